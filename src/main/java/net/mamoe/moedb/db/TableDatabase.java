package net.mamoe.moedb.db;

/**
 * <b>表数据库</b>
 */
public interface TableDatabase extends Database {
}
