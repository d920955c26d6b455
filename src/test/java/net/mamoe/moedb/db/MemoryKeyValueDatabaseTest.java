/*
 * Drives the in-memory database through the KeyValueDatabase interface, checking return values
 * and, for lists, the stored contents after each change. The tests cover plain values, defaults
 * for missing keys, hash commands, and list push, pop, index, range, insert, remove, set and trim.
 */
package net.mamoe.moedb.db;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static net.mamoe.moedb.db.KeyValueDatabase.InsertPosition.LEFT;
import static net.mamoe.moedb.db.KeyValueDatabase.InsertPosition.RIGHT;
import static org.junit.jupiter.api.Assertions.*;

class MemoryKeyValueDatabaseTest {
    /**
     * JUnit Jupiter creates a new test instance per method by default, so each test starts with an
     * empty database.
     */
    private final KeyValueDatabase db = new MemoryKeyValueDatabase("test");

    @Test
    void plainValues() {
        assertEquals("test", db.getName());
        assertTrue(db.set("a", 1));
        db.hashSet("h", "f", 2);
        db.listRightPush("l", 3);
        // Keys come back in first-write order, whatever the kind of value.
        assertEquals(List.of("a", "h", "l"), List.copyOf(db.getKeys()));
        assertEquals(1, db.get("a"));
        assertEquals(1, db.getSet("a", 5));
        assertEquals(5, db.get("a"));
        // Arrays.asList is used because List.of rejects the null expected for the missing key.
        assertEquals(Arrays.asList(5, null), db.multiGet("a", "x"));
        assertEquals(List.of("r", 5), db.multiGet(new LinkedList<>(List.of("r")), "a"));
    }

    @Test
    void missingKeysGiveDefaults() {
        assertNull(db.get("x"));
        assertEquals("d", db.get("x", "d"));
        // getSet returns the default for a missing key but still stores it, which is why x and y
        // are the only keys at the end.
        assertEquals("d", db.getSet("x", 1, "d"));
        assertNull(db.getSet("y", 1));
        assertEquals("d", db.hashGet("h", "f", "d"));
        assertEquals(7, db.hashGetLength("h", 7));
        assertEquals(0, db.hashGetLength("h"));
        assertEquals("d", db.listGet("l", 0, "d"));
        assertEquals(7, db.listLength("l", 7));
        // Pops and reads on missing keys return defaults without creating them, as the final key
        // check confirms.
        assertEquals("d", db.listLeftPop("l", "d"));
        assertNull(db.listRightPop("l"));
        assertEquals(List.of(), db.listGetAll("l"));
        assertEquals(List.of("x", "y"), List.copyOf(db.getKeys()));
    }

    @Test
    void hashes() {
        assertTrue(db.hashSet("h", "a", 1));
        assertTrue(db.hashSet("h", Map.of("b", 2)));
        assertTrue(db.hashSetIfNx("h", "c", 3));
        // An existing field is refused and keeps its value 1.
        assertFalse(db.hashSetIfNx("h", "a", 9));
        assertEquals(1, db.hashGet("h", "a"));
        assertTrue(db.hashExits("h", "b"));
        assertEquals(Map.of("a", 1, "b", 2, "c", 3), db.hashGetAll("h"));
        // The list comparison checks field order, unlike the map equality above.
        assertEquals(List.of(1, 2, 3), db.hashGetValues("h"));
        assertEquals(Arrays.asList(3, null), db.hashMultiGet("h", "c", "x"));
        assertEquals(3, db.hashGetLength("h"));
        assertTrue(db.hashDelete("h", "a"));
        assertFalse(db.hashDelete("h", "a"));
        assertFalse(db.hashExits("h", "a"));
        assertEquals(2, db.hashGetLength("h"));
    }

    @Test
    void pushAndPop() {
        assertTrue(db.listLeftPush("l", "a", "b", "c"));
        assertTrue(db.listRightPush("l", "d", "e"));
        // Left push reverses a, b, c, and right push appends d, e after them.
        assertEquals(List.of("c", "b", "a", "d", "e"), db.listGetAll("l"));
        // Both IfNx pushes fail because the key already exists.
        assertFalse(db.listLeftPushIfNx("l", "x"));
        assertFalse(db.listRightPushIfNx("l", "x"));
        assertTrue(db.listRightPushIfNx("m", "x", "y"));
        assertTrue(db.listLeftPushIfNx("n", "x", "y"));
        assertEquals(List.of("y", "x"), db.listGetAll("n"));
        assertEquals("c", db.listLeftPop("l"));
        assertEquals("e", db.listRightPop("l"));
        assertEquals(3, db.listLength("l"));
    }

    @Test
    void readByIndexAndRange() {
        db.listRightPush("l", "a", "b", "c", "d");
        assertEquals("b", db.listGet("l", 1));
        assertEquals("d", db.listGet("l", -1));
        // Index 4 and index -5 fall outside the 4 elements, so both give null.
        assertNull(db.listGet("l", 4));
        assertNull(db.listGet("l", -5));
        assertEquals(List.of("b", "c"), db.listRange("l", 1, 2));
        assertEquals(List.of("c", "d"), db.listRange("l", -2));
        assertEquals(List.of("a", "b", "c", "d"), db.listRange("l", -10, 10));
        assertEquals(List.of(), db.listRange("l", 3, 1));
        assertEquals(4, db.listLength("l"));
    }

    @Test
    void insertAtPivot() {
        db.listRightPush("l", "a", "b", "a");
        // Only the first a is a pivot, so x lands at the front; y then lands right after b.
        assertTrue(db.listInsert("l", LEFT, "a", "x"));
        assertTrue(db.listInsert("l", RIGHT, "b", "y"));
        assertEquals(List.of("x", "a", "b", "y", "a"), db.listGetAll("l"));
        assertFalse(db.listInsert("l", LEFT, "z", "x"));
        assertFalse(db.listInsert("m", LEFT, "a", "x"));
        // A failed insert on a missing key leaves it absent.
        assertFalse(db.getKeys().contains("m"));
    }

    @Test
    void removeByValue() {
        db.listRightPush("l", "a", "b", "a", "c", "a", "a");
        assertEquals(2, db.listRemove("l", 2, "a"));
        assertEquals(List.of("b", "c", "a", "a"), db.listGetAll("l"));
        db.listLeftPush("l", "a");
        // A negative count removes from the tail: only the last a of a, b, c, a, a goes.
        assertEquals(1, db.listDelete("l", -1, "a"));
        assertEquals(List.of("a", "b", "c", "a"), db.listGetAll("l"));
        // Without a count every match is removed, so a second call finds none.
        assertEquals(2, db.listDelete("l", "a"));
        assertEquals(0, db.listRemove("l", "a"));
        assertEquals(1, db.listRemove("l", 0, "c"));
        assertEquals(List.of("b"), db.listGetAll("l"));
    }

    @Test
    void setByIndexAndTrim() {
        db.listRightPush("l", "a", "b", "c", "d", "e");
        assertTrue(db.listSet("l", 0, "A"));
        assertTrue(db.listSet("l", -1, "E"));
        assertFalse(db.listSet("l", 5, "x"));
        assertFalse(db.listSet("l", -6, "x"));
        assertEquals(List.of("A", "b", "c", "d", "E"), db.listGetAll("l"));
        // With 5 elements, 1 to -2 keeps positions 1 to 3.
        assertTrue(db.listTrim("l", 1, -2));
        assertEquals(List.of("b", "c", "d"), db.listGetAll("l"));
        // A start past the end leaves the list empty.
        assertTrue(db.listTrim("l", 5, 9));
        assertEquals(0, db.listLength("l"));
    }
}
