package net.mamoe.moedb.db;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <b>有键&值结构的数据库</b>
 */
public interface KeyValueDatabase extends Database {
    /**
     * <b>获取所有键</b>
     *
     * @return 所有键组成的集合
     */
    Collection<String> getKeys();

    /**
     * <b>获取一个值</b>
     *
     * @param key 键
     * @return 值
     */
    Object get(String key);

    /**
     * <b>获取一个值</b>
     *
     * @param key          键
     * @param defaultValue 键不存在时返回的默认对象
     * @return 值
     */
    Object get(String key, Object defaultValue);

    /**
     * <b>设置一个值</b>
     *
     * @param key   键
     * @param value 值
     * @return 是否修改成功
     */
    boolean set(String key, Object value);

    /**
     * <b>获取并设置一个值</b>
     *
     * @param key   键
     * @param value 值
     * @return 对应的值
     */
    Object getSet(String key, Object value);

    /**
     * <b>获取并设置一个值</b>
     *
     * @param key          键
     * @param value        值
     * @param defaultValue 键不存在时返回的默认对象
     * @return 对应的值
     */
    Object getSet(String key, Object value, Object defaultValue);

    /**
     * <b>取出多个值</b>
     *
     * @param keys 多个键
     * @return 值列表
     */
    LinkedList<Object> multiGet(String... keys);

    /**
     * <b>取出多个值</b>
     *
     * @param result 值列表
     * @param keys   多个键
     * @return result 值列表
     */
    LinkedList<Object> multiGet(LinkedList<Object> result, String... keys);

    /**
     * <b>删除哈希表中的一个值</b>
     *
     * @param key   哈希表的键
     * @param field 值的键
     * @return 是否删除成功
     */
    boolean hashDelete(String key, String field);

    /**
     * <b>检查哈希表中是否有这个值</b>
     *
     * @param key   哈希表的键
     * @param field 值的键
     * @return 是否存在
     */
    boolean hashExits(String key, String field);

    /**
     * <b>获取哈希表中的一个值</b>
     *
     * @param key   哈希表的键
     * @param field 值的键
     * @return 值
     */
    Object hashGet(String key, String field);

    /**
     * <b>获取哈希表中的一个值</b>
     *
     * @param key          哈希表的键
     * @param field        值的键
     * @param defaultValue 不存在时返回的默认值
     * @return 值
     */
    Object hashGet(String key, String field, Object defaultValue);

    /**
     * <b>获取哈希表中的全部值</b>
     *
     * @param key 哈希表的键
     * @return 值的哈希表
     */
    Map<String, Object> hashGetAll(String key);

    /**
     * <b>获取哈希表中的全部值</b>
     *
     * @param key    哈希表的键
     * @param result 结果哈希表
     * @return 值的哈希表
     */
    Map<String, Object> hashGetAll(String key, Map<String, Object> result);

    /**
     * <b>获取哈希表中的数据数量</b>
     *
     * @param key 哈希表的键
     * @return 数据数量
     */
    long hashGetLength(String key);

    /**
     * <b>获取哈希表中的数据数量</b>
     *
     * @param key          哈希表的键
     * @param defaultValue 不存在时返回的默认值
     * @return 数据数量
     */
    long hashGetLength(String key, long defaultValue);

    /**
     * <b>获取哈希表中的多个数据</b>
     *
     * @param key    哈希表的键
     * @param fields 数据的键列表
     * @return 值的列表
     */
    List<Object> hashMultiGet(String key, String... fields);

    /**
     * <b>获取哈希表中的多个数据</b>
     *
     * @param key    哈希表的键
     * @param result 结果列表
     * @param fields 数据的键列表
     * @return 值的列表
     */
    List<Object> hashMultiGet(String key, List<Object> result, String... fields);

    /**
     * <b>设置哈希表中的多个数据</b>
     *
     * @param key    哈希表的键
     * @param values 数据的键哈希表
     * @return 是否修改成功
     */
    boolean hashSet(String key, Map<String, Object> values);

    /**
     * <b>设置哈希表中的一个数据</b>
     *
     * @param key   哈希表的键
     * @param field 值的键
     * @param value 值
     * @return 是否修改成功
     */
    boolean hashSet(String key, String field, Object value);

    /**
     * <b>设置哈希表中的一个数据</b>
     *
     * @param key   哈希表的键
     * @param field 值的键
     * @param value 值
     * @return 是否修改成功
     */
    boolean hashSetIfNx(String key, String field, Object value);

    /**
     * <b>获取哈希表中全部内容</b>
     *
     * @param key 哈希表的键
     * @return 值列表
     */
    List<Object> hashGetValues(String key);

    /**
     * <b>获取哈希表中全部内容</b>
     *
     * @param key    哈希表的键
     * @param result 结果列表
     * @return 值列表
     */
    List<Object> hashGetValues(String key, List<Object> result);

    /**
     * <b>获取列表中的一项</b>
     *
     * @param key   列表的键
     * @param index 列表的索引
     * @return 值
     */
    Object listGet(String key, long index);

    /**
     * <b>获取列表中的一项</b>
     *
     * @param key          列表的键
     * @param index        列表的索引
     * @param defaultValue 不存在时返回的默认值
     * @return 值
     */
    Object listGet(String key, long index, Object defaultValue);

    /**
     * <b>插入列表</b>
     *
     * @param key      列表的键
     * @param place    插入值的位置
     * @param pivot    插入点值
     * @param newValue 新的值
     * @return 是否插入成功
     */
    boolean listInsert(String key, InsertPosition place, Object pivot, Object newValue);

    /**
     * <b>获取列表的长度</b>
     *
     * @param key 列表的键
     * @return 列表的长度
     */
    long listLength(String key);

    /**
     * <b>获取列表的长度</b>
     *
     * @param key          列表的键
     * @param defaultValue 不存在时返回的默认值
     * @return 列表的长度
     */
    long listLength(String key, long defaultValue);

    /**
     * <b>左弹出</b>
     *
     * @param key 列表的键
     * @return 弹出的值
     */
    Object listLeftPop(String key);

    /**
     * <b>左弹出</b>
     *
     * @param key          列表的键
     * @param defaultValue 不存在时返回的默认值
     * @return 弹出的值
     */
    Object listLeftPop(String key, Object defaultValue);

    /**
     * <b>右弹出</b>
     *
     * @param key 列表的键
     * @return 弹出的值
     */
    Object listRightPop(String key);

    /**
     * <b>右弹出</b>
     *
     * @param key          列表的键
     * @param defaultValue 不存在时返回的默认值
     * @return 弹出的值
     */
    Object listRightPop(String key, Object defaultValue);

    /**
     * <b>左推入</b>
     *
     * @param key    列表的键
     * @param values 要推入的多个值
     * @return 是否推入成功
     */
    boolean listLeftPush(String key, Object... values);

    /**
     * <b>左推入</b>
     *
     * @param key    列表的键
     * @param values 要推入的多个值
     * @return 是否推入成功
     */
    boolean listLeftPushIfNx(String key, Object... values);

    /**
     * <b>右推入</b>
     *
     * @param key    列表的键
     * @param values 要推入的多个值
     * @return 是否推入成功
     */
    boolean listRightPush(String key, Object... values);

    /**
     * <b>右推入</b>
     *
     * @param key    列表的键
     * @param values 要推入的多个值
     * @return 是否推入成功
     */
    boolean listRightPushIfNx(String key, Object... values);

    /**
     * <b>列表取范围</b>
     *
     * @param key   列表的键
     * @param start 开始位置
     * @param end   结束位置
     * @return 值表
     */
    List<Object> listRange(String key, long start, long end);

    /**
     * <b>列表取范围</b>
     *
     * @param key   列表的键
     * @param start 开始位置
     * @return 值表
     */
    List<Object> listRange(String key, long start);

    /**
     * <b>列表取范围</b>
     *
     * @param key 列表的键
     * @return 值表
     */
    List<Object> listGetAll(String key);

    /**
     * <b>列表删除</b>
     *
     * @param key        列表的键
     * @param removeHead 删除方向
     * @param value      要删除的值
     * @return 被删除的数量
     */
    long listRemove(String key, long removeHead, Object value);

    /**
     * <b>列表删除</b>
     *
     * @param key        列表的键
     * @param removeHead 删除方向
     * @param value      要删除的值
     * @return 被删除的数量
     */
    long listDelete(String key, long removeHead, Object value);

    /**
     * <b>列表删除</b>
     *
     * @param key   列表的键
     * @param value 要删除的值
     * @return 被删除的数量
     */
    long listRemove(String key, Object value);

    /**
     * <b>列表删除</b>
     *
     * @param key   列表的键
     * @param value 要删除的值
     * @return 被删除的数量
     */
    long listDelete(String key, Object value);

    /**
     * <b>列表修改</b>
     *
     * @param key      列表的键
     * @param index    索引
     * @param newValue 要设置的新值
     * @return 是否设置成功
     */
    boolean listSet(String key, long index, Object newValue);

    /**
     * <b>列表精简</b>
     *
     * @param key        列表的键
     * @param startIndex 开始索引
     * @param endIndex   结束索引
     * @return 是否精简成功
     */
    boolean listTrim(String key, long startIndex, long endIndex);

    /**
     * <b>插入位置</b>
     */
    enum InsertPosition {
        /**
         * 前
         */
        LEFT,
        /**
         * 后
         */
        RIGHT
    }
}
