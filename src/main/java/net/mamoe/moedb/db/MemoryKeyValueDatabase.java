/*
 * Stores every key in one insertion-ordered map whose values are plain objects, string-keyed hash
 * maps or linked lists, and serves Redis-style value, hash and list commands over that map. Reads
 * go through hash(key, false) and list(key, false), which return an unsaved empty container for a
 * missing key, so reads, pops, inserts and trims on a missing key never add it. Only the set and
 * push paths pass true, which creates and stores the container. List indexes go through position()
 * so that negative ones count from the tail, and callers bounds-check the result. Overloads that
 * take no default or result argument delegate to the fuller form.
 */
package net.mamoe.moedb.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <b>内存键值数据库</b>
 * <p>
 * 所有数据都保存在内存中的一个键值表里: 哈希表为 {@code Map<String, Object>}, 列表为 {@code LinkedList<Object>}.
 * 负数索引从列表末尾倒数.
 */
public class MemoryKeyValueDatabase implements KeyValueDatabase {
    private final String name;
    /**
     * LinkedHashMap keeps first-insertion order, so getKeys lists keys in the order they were
     * first written, and re-putting an existing key does not move it.
     */
    private final Map<String, Object> data = new LinkedHashMap<>();

    /**
     * @param name 数据库名称
     */
    public MemoryKeyValueDatabase(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Collection<String> getKeys() {
        // Returns a copy, so callers cannot change the map through it and later writes do not show
        // in it.
        return new ArrayList<>(data.keySet());
    }

    @Override
    public Object get(String key) {
        return get(key, null);
    }

    @Override
    public Object get(String key, Object defaultValue) {
        // The default is used only when the key is absent, so a key stored with a null value still
        // returns null.
        return data.getOrDefault(key, defaultValue);
    }

    @Override
    public boolean set(String key, Object value) {
        data.put(key, value);
        return true;
    }

    @Override
    public Object getSet(String key, Object value) {
        return getSet(key, value, null);
    }

    @Override
    public Object getSet(String key, Object value, Object defaultValue) {
        // Reads before writing, so the previous value (or the default for a missing key) is
        // returned, and the key is stored either way.
        Object old = get(key, defaultValue);
        set(key, value);
        return old;
    }

    @Override
    public LinkedList<Object> multiGet(String... keys) {
        return multiGet(new LinkedList<>(), keys);
    }

    @Override
    public LinkedList<Object> multiGet(LinkedList<Object> result, String... keys) {
        // Appends to whatever the given result already holds, one entry per key in argument order,
        // with null for each missing key.
        for (String key : keys) {
            result.add(get(key));
        }
        return result;
    }

    @Override
    public boolean hashDelete(String key, String field) {
        // Removing through the key set deletes the field from the stored map; a missing key yields
        // the empty map, so the result is false.
        return hash(key, false).keySet().remove(field);
    }

    @Override
    public boolean hashExits(String key, String field) {
        return hash(key, false).containsKey(field);
    }

    @Override
    public Object hashGet(String key, String field) {
        return hashGet(key, field, null);
    }

    @Override
    public Object hashGet(String key, String field, Object defaultValue) {
        return hash(key, false).getOrDefault(field, defaultValue);
    }

    @Override
    public Map<String, Object> hashGetAll(String key) {
        return hashGetAll(key, new LinkedHashMap<>());
    }

    @Override
    public Map<String, Object> hashGetAll(String key, Map<String, Object> result) {
        result.putAll(hash(key, false));
        return result;
    }

    @Override
    public long hashGetLength(String key) {
        return hashGetLength(key, 0);
    }

    @Override
    public long hashGetLength(String key, long defaultValue) {
        // The default applies only when the key is absent; a stored hash emptied by deletes
        // reports 0.
        return data.containsKey(key) ? hash(key, false).size() : defaultValue;
    }

    @Override
    public List<Object> hashMultiGet(String key, String... fields) {
        return hashMultiGet(key, new ArrayList<>(), fields);
    }

    @Override
    public List<Object> hashMultiGet(String key, List<Object> result, String... fields) {
        for (String field : fields) {
            result.add(hashGet(key, field));
        }
        return result;
    }

    @Override
    public boolean hashSet(String key, Map<String, Object> values) {
        // Creates and stores the hash if needed; existing fields are overwritten by the new
        // values.
        hash(key, true).putAll(values);
        return true;
    }

    @Override
    public boolean hashSet(String key, String field, Object value) {
        return hashSet(key, Collections.singletonMap(field, value));
    }

    @Override
    public boolean hashSetIfNx(String key, String field, Object value) {
        // Short-circuits: the write runs only when the field is absent, even if its stored value
        // is null, so an existing field keeps its value and false is returned.
        return !hashExits(key, field) && hashSet(key, field, value);
    }

    @Override
    public List<Object> hashGetValues(String key) {
        return hashGetValues(key, new ArrayList<>());
    }

    @Override
    public List<Object> hashGetValues(String key, List<Object> result) {
        result.addAll(hash(key, false).values());
        return result;
    }

    @Override
    public Object listGet(String key, long index) {
        return listGet(key, index, null);
    }

    @Override
    public Object listGet(String key, long index, Object defaultValue) {
        LinkedList<Object> list = list(key, false);
        // Example with 4 elements: index -1 gives position 3; index 4 and index -5 (position -1)
        // fall outside and return the default.
        long position = position(list, index);
        return position >= 0 && position < list.size() ? list.get((int) position) : defaultValue;
    }

    @Override
    public boolean listInsert(String key, InsertPosition place, Object pivot, Object newValue) {
        LinkedList<Object> list = list(key, false);
        // Only the first element equal to the pivot is used; a missing key gives an unsaved empty
        // list, so this fails without creating the key.
        int position = list.indexOf(pivot);
        if (position < 0) {
            return false;
        }
        // LEFT inserts at the pivot's own index, pushing the pivot right; otherwise the new value
        // goes just after it.
        list.add(place == InsertPosition.LEFT ? position : position + 1, newValue);
        return true;
    }

    @Override
    public long listLength(String key) {
        return listLength(key, 0);
    }

    @Override
    public long listLength(String key, long defaultValue) {
        return data.containsKey(key) ? list(key, false).size() : defaultValue;
    }

    @Override
    public Object listLeftPop(String key) {
        return listLeftPop(key, null);
    }

    @Override
    public Object listLeftPop(String key, Object defaultValue) {
        LinkedList<Object> list = list(key, false);
        // An empty or missing list gives the default; a list emptied by pops stays stored under
        // its key.
        return list.isEmpty() ? defaultValue : list.removeFirst();
    }

    @Override
    public Object listRightPop(String key) {
        return listRightPop(key, null);
    }

    @Override
    public Object listRightPop(String key, Object defaultValue) {
        LinkedList<Object> list = list(key, false);
        return list.isEmpty() ? defaultValue : list.removeLast();
    }

    @Override
    public boolean listLeftPush(String key, Object... values) {
        LinkedList<Object> list = list(key, true);
        // Each value goes to the front in turn, so pushing a, b, c leaves c, b, a at the head.
        for (Object value : values) {
            list.addFirst(value);
        }
        return true;
    }

    @Override
    public boolean listLeftPushIfNx(String key, Object... values) {
        // Checks only whether the key exists, not whether its list is empty.
        return !data.containsKey(key) && listLeftPush(key, values);
    }

    @Override
    public boolean listRightPush(String key, Object... values) {
        Collections.addAll(list(key, true), values);
        return true;
    }

    @Override
    public boolean listRightPushIfNx(String key, Object... values) {
        return !data.containsKey(key) && listRightPush(key, values);
    }

    @Override
    public List<Object> listRange(String key, long start, long end) {
        LinkedList<Object> list = list(key, false);
        // Both ends are inclusive and clamped; with 4 elements, start -10 gives -6 then 0, and end
        // 10 gives 11 then 4, so the whole list is returned.
        long from = Math.max(position(list, start), 0);
        long to = Math.min(position(list, end) + 1, list.size());
        // start 3 and end 1 give from 3 and to 2, hence an empty list; otherwise the sublist view
        // is copied so the result is independent of the stored list.
        return from < to ? new ArrayList<>(list.subList((int) from, (int) to)) : new ArrayList<>();
    }

    @Override
    public List<Object> listRange(String key, long start) {
        // End -1 maps to the last element.
        return listRange(key, start, -1);
    }

    @Override
    public List<Object> listGetAll(String key) {
        return listRange(key, 0);
    }

    @Override
    public long listRemove(String key, long removeHead, Object value) {
        LinkedList<Object> list = list(key, false);
        // A positive count walks from the head, a negative one from the tail, and zero removes
        // every match.
        Iterator<Object> iterator = removeHead < 0 ? list.descendingIterator() : list.iterator();
        long removed = 0;
        // Example: for a, b, a, c, a, a with count 2, the first two a's go, leaving b, c, a, a.
        while (iterator.hasNext() && (removeHead == 0 || removed < Math.abs(removeHead))) {
            if (Objects.equals(iterator.next(), value)) {
                iterator.remove();
                removed++;
            }
        }
        return removed;
    }

    @Override
    public long listDelete(String key, long removeHead, Object value) {
        return listRemove(key, removeHead, value);
    }

    @Override
    public long listRemove(String key, Object value) {
        return listRemove(key, 0, value);
    }

    @Override
    public long listDelete(String key, Object value) {
        return listRemove(key, value);
    }

    @Override
    public boolean listSet(String key, long index, Object newValue) {
        LinkedList<Object> list = list(key, false);
        long position = position(list, index);
        if (position < 0 || position >= list.size()) {
            return false;
        }
        list.set((int) position, newValue);
        return true;
    }

    @Override
    public boolean listTrim(String key, long startIndex, long endIndex) {
        // The kept range is computed before clearing, because listRange reads the same list; a
        // range outside the list empties it but leaves the key stored.
        List<Object> kept = listRange(key, startIndex, endIndex);
        LinkedList<Object> list = list(key, false);
        list.clear();
        list.addAll(kept);
        return true;
    }

    /**
     * <b>获取哈希表</b>
     *
     * @param key    哈希表的键
     * @param create 不存在时是否创建并保存
     * @return 哈希表, 不存在且不创建时为一个空表
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> hash(String key, boolean create) {
        // A key holding a non-map value makes this cast throw ClassCastException; the shared empty
        // map returned for a missing key is only queried by the read paths.
        return (Map<String, Object>) (create ? data.computeIfAbsent(key, k -> new LinkedHashMap<>())
                : data.getOrDefault(key, Collections.emptyMap()));
    }

    /**
     * <b>获取列表</b>
     *
     * @param key    列表的键
     * @param create 不存在时是否创建并保存
     * @return 列表, 不存在且不创建时为一个未保存的空列表
     */
    @SuppressWarnings("unchecked")
    private LinkedList<Object> list(String key, boolean create) {
        // Without create, a fresh list is returned each time and never stored, so a clear or pop
        // on it does not create the key.
        return (LinkedList<Object>) (create ? data.computeIfAbsent(key, k -> new LinkedList<>())
                : data.getOrDefault(key, new LinkedList<>()));
    }

    /**
     * <b>把索引换算为从头开始的位置</b>
     *
     * @param list  列表
     * @param index 索引, 负数从末尾倒数
     * @return 位置, 可能越界
     */
    private static long position(List<Object> list, long index) {
        // With 5 elements, -1 gives 4 and -6 gives -1; results may be negative or at least the
        // size, and callers check that.
        return index < 0 ? list.size() + index : index;
    }
}
