/*
 * Tests the ArrayList, Iterator and DictionaryKeyValue of this package, which are used here with
 * no java.util imports. The cases are removing items through an iterator during a walk, removing
 * by index versus by item, and replacing map entries while walking the keys.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void removingWhileIteratingVisitsEveryItemOnce() {
        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        list.add("b");
        list.add("c");
        StringBuilder seen = new StringBuilder();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String s = it.next();
            seen.append(s);
            if (!s.equals("b")) {
                // a and c are removed during the walk, yet seen still ends as abc, so no item
                // after a removal is skipped.
                it.remove();
            }
        }
        assertEquals("abc", seen.toString());
        assertEquals(1, list.size());
        assertEquals("b", list.get(0));
    }

    @Test
    public void removeByIndexAndByItemDiffer() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(5);
        list.add(0);
        // insert(0, 7) gives [7, 5, 0], so remove(1) takes out 5 by index and returns it.
        list.insert(0, 7);
        assertEquals(Integer.valueOf(5), list.remove(1));
        assertEquals("[7, 0]", list.toString());
        // An Integer argument removes by item, and 5 is already gone, so the result is false.
        assertFalse(list.remove(Integer.valueOf(5)));
    }

    /**
     * ControllerManager.resetControllers replaces each entry by keys.remove() then put while
     * walking the keys.
     */
    @Test
    public void replacingEntriesWhileWalkingKeys() {
        DictionaryKeyValue<Integer, String> map = new DictionaryKeyValue<>();
        map.put(1, "keyboard");
        map.put(2, "pad");
        Iterator<Integer> keys = map.keys();
        int visited = 0;
        while (keys.hasNext()) {
            Integer key = keys.next();
            // Each entry is removed through the key iterator and then put back, and visited must
            // stay at 2, so a re-added key is not walked again.
            keys.remove();
            map.put(key, "joystick" + key);
            visited++;
        }
        assertEquals(2, visited);
        assertEquals("joystick1", map.get(1));
        assertEquals("joystick2", map.get(2));
        assertEquals("none", map.getOrDefault(3, "none"));
    }
}
