/*
 * Multimap that keeps a stack of values for each key and orders the keys in a circular doubly
 * linked list around a sentinel head. get moves a key's group to the front, put adds new groups at
 * the back, and evict walks from the back, so values are taken first from groups that were not
 * recently read. The HashMap and the list hold the same entries, and every add or removal touches
 * both. A key that duplicates a stored key is recycled, so callers must not reuse a key after
 * passing it to put or get.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends PoolableKey, V> {
    public final LinkedEntry<K, V> head;
    public final Map<K, LinkedEntry<K, V>> keyToEntry;

    public GroupedLinkedMap() {
        head = new LinkedEntry<>();
        keyToEntry = new HashMap<>();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);

        if (entry == null) {
            entry = new LinkedEntry<>(key);
            makeTail(entry);
            keyToEntry.put(key, entry);
        } else {
            // The stored key already stands for this group, so the duplicate passed in is recycled
            // and the stored one is kept.
            key.recycle();
        }

        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }

        entry.values.add(value);
    }

    @Nullable
    public V get(K key) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);

        // A miss still creates and registers an empty group, so a later put for this key finds it;
        // the call then returns null.
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            key.recycle();
        }

        makeHead(entry);

        return entry.popValue();
    }

    @Nullable
    public V evict() {
        // Walks backwards from the tail; removeEntry leaves entry.prev intact, so the loop can
        // still step on after an empty group is unlinked. Returns null only once every group has
        // been emptied and dropped.
        for (LinkedEntry<K, V> entry = head.prev; !entry.equals(head); entry = entry.prev) {
            final V removed = entry.popValue();
            if (removed != null) {
                return removed;
            }

            // the only entry value has been removed, remove the entry
            removeEntry(entry);
            // remove entry from map
            keyToEntry.remove(entry.key);
            entry.key.recycle();
        }

        return null;
    }

    private void makeHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        updateEntry(entry);
    }

    private void makeTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        updateEntry(entry);
    }

    private static <K, V> void removeEntry(LinkedEntry<K, V> entry) {
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
    }

    private static <K, V> void updateEntry(LinkedEntry<K, V> entry) {
        entry.prev.next = entry;
        entry.next.prev = entry;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean entryFound = false;
        for (LinkedEntry<K, V> current = head.next; !current.equals(head); current = current.next) {
            entryFound = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (entryFound) {
            // Drops the trailing ", "; two groups print as GroupedLinkedMap( {a:2}, {b:1} ).
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    public static class LinkedEntry<K, V> {
        public final K key;
        public List<V> values;
        public LinkedEntry<K, V> next;
        public LinkedEntry<K, V> prev;

        // used only for the head element
        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            // A new entry points to itself, so the removeEntry call in makeHead or makeTail does
            // no harm before it is first linked.
            this.next = this;
            this.prev = this;
            this.key = key;
        }

        @Nullable
        public V popValue() {
            final V value;
            final int valueSize = size();
            if (valueSize > 0) {
                // Values come off the end of the list, so within a group the last value put is the
                // first one returned.
                value = values.remove(valueSize - 1);
            } else {
                value = null;
            }
            return value;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }
}
