/*
 * Tests a list subclass whose ensureMutable hook guards changes. A subclass that throws once it is
 * locked must block every mutator and keep its contents. Left unlocked, it must act like an
 * ordinary list.
 */
package app.guarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.junit.Test;

public class GuardedListTest {
    static class Lockable extends GuardedList<String> {
        boolean locked;

        Lockable() {
            super(4);
        }

        @Override
        public void ensureMutable() {
            // Throwing here turns each mutating call into the expected
            // UnsupportedOperationException.
            if (locked) {
                throw new UnsupportedOperationException("locked");
            }
        }
    }

    @Test
    public void aLockedListRefusesEveryChangeAndKeepsItsContents() {
        Lockable list = new Lockable();
        list.addAll(List.of("a", "b", "c"));
        list.locked = true;
        // Covers each mutator, including removeRange and an out-of-range add(99). That last one
        // must fail with the lock error, not an index error, so the lock check has to come before
        // index checks.
        List<Runnable> changes = List.of(() -> list.add("d"), () -> list.add(0, "d"),
                () -> list.addAll(List.of("d")), () -> list.addAll(0, List.of("d")), list::clear,
                () -> list.remove(0), () -> list.remove("a"), () -> list.removeAll(List.of("a")),
                () -> list.removeRange(0, 1), () -> list.retainAll(List.of("a")), () -> list.set(0, "d"),
                () -> list.add(99, "d"));
        for (Runnable change : changes) {
            assertThrows(UnsupportedOperationException.class, change::run);
        }
        // The contents must still be a, b, c, so no change went through before a throw.
        assertEquals(List.of("a", "b", "c"), list);
    }

    @Test
    public void anOpenListBehavesAsAList() {
        Lockable list = new Lockable();
        assertEquals(0, list.size());
        list.add("b");
        list.add(0, "a");
        list.addAll(List.of("c", "d", "e"));
        list.addAll(1, List.of("x"));
        list.set(1, "y");
        list.remove("y");
        list.removeRange(3, 5);
        // Trace: b; a b; a b c d e; a x b c d e; set gives a y b c d e; removing y gives a b c d
        // e; removeRange(3, 5) drops d and e.
        assertEquals(List.of("a", "b", "c"), list);
        // retainAll keeps a and c. remove(0) then returns a, and removeAll leaves the list empty
        // before z is added and cleared.
        list.retainAll(List.of("a", "c"));
        assertEquals("a", list.remove(0));
        list.removeAll(List.of("c"));
        list.add("z");
        list.clear();
        assertEquals(List.of(), list);
    }
}
