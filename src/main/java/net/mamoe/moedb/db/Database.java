package net.mamoe.moedb.db;

/**
 * 数据库基接口
 */
public interface Database {
    /**
     * 获取数据库名称
     *
     * @return 数据库名称
     */
    String getName();
}
