/*
 * Exercises HashTable through growth and removal, checking that put returns the value it
 * displaces, that size counts only the keys still held, and that keySet gives the keys back in
 * first-insertion order. A second test checks that the platform NodeFactory creates builds an
 * allocator whose objects are TextBuilder instances.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HashTableTest {
    @Test
    public void keepsEveryKeyAsItGrowsAndShrinks() {
        HashTable map = new HashTable();
        // Seven keys are added and removed before the real load, so the later puts meet a table
        // that has already held and freed entries.
        for (int i = 0; i < 7; i++) {
            map.put("k" + i, "old");
        }
        for (int i = 0; i < 7; i++) {
            map.remove("k" + i);
        }
        for (int i = 0; i < 3000; i++) {
            assertNull(map.put("k" + i, new Integer(i)));
        }
        for (int i = 0; i < 2500; i++) {
            assertEquals(new Integer(i), map.remove("k" + i));
        }
        for (int i = 3000; i < 6000; i++) {
            map.put("k" + i, new Integer(i));
        }
        // Replacing k2999 returns the old Integer and keeps both the count and the key's place in
        // iteration order: 500 old keys plus 3000 new ones make 3500.
        assertEquals(new Integer(2999), map.put("k2999", "x"));
        assertEquals(3500, map.size());
        for (int i = 0; i < 6000; i++) {
            Object expected = i < 2500 ? null : i == 2999 ? (Object) "x" : new Integer(i);
            assertEquals(expected, map.get("k" + i));
        }
        Iterator keys = map.keySet().iterator();
        for (int i = 2500; i < 6000; i++) {
            assertEquals("k" + i, keys.next());
        }
        assertFalse(keys.hasNext());
    }

    @Test
    public void nodeGivesTheBuilderAnAllocator() {
        Allocator pool = ((Platform) new NodeFactory().create()).createAllocator(new PooledRecordFactory());
        assertTrue(pool.create() instanceof TextBuilder);
    }
}
