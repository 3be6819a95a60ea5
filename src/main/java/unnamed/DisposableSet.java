package unnamed;

/**
 * The set behind CompositeDisposable: open addressing with linear probing, a power-of-two table
 * (mask = length - 1) that keeps at least one empty slot, so a probe always ends at a null.
 */
public final class DisposableSet<T> {
    private static final int INT_PHI = 0x9E3779B9;
    private static final float LOAD_FACTOR = 0.75f;

    public int mask;
    public int size;
    public int maxSize;
    public Object[] keys;

    public DisposableSet() {
        int capacity = 16;
        mask = capacity - 1;
        maxSize = (int) (LOAD_FACTOR * capacity);
        keys = new Object[capacity];
    }

    /** Spreads the hash bits so that nearby hash codes land in different slots. */
    public static int mix(int x) {
        int h = x * INT_PHI;
        return h ^ (h >>> 16);
    }

    /** Adds value unless an equal one is present; returns whether it was added. */
    public boolean add(T value) {
        Object[] a = keys;
        int m = mask;
        int pos = mix(value.hashCode()) & m;
        Object current = a[pos];
        while (current != null) {
            if (current.equals(value)) {
                return false;
            }
            pos = (pos + 1) & m;
            current = a[pos];
        }
        a[pos] = value;
        if (++size >= maxSize) {
            rehash();
        }
        return true;
    }

    /** Empties slot pos and moves later entries of the same probe run back into the gap. */
    public boolean removeEntry(int pos, Object[] a, int m) {
        size--;
        int last;
        int slot;
        Object current;
        for (;;) {
            last = pos;
            pos = (last + 1) & m;
            for (;;) {
                current = a[pos];
                if (current == null) {
                    a[last] = null;
                    return true;
                }
                slot = mix(current.hashCode()) & m;
                // The entry can move back only when its home slot is not between last and pos.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    break;
                }
                pos = (pos + 1) & m;
            }
            a[last] = current;
        }
    }

    private void rehash() {
        Object[] a = keys;
        int i = a.length;
        int newCap = i << 1;
        int m = newCap - 1;
        Object[] b = new Object[newCap];
        for (int j = size; j-- != 0; ) {
            while (a[--i] == null) { }
            int pos = mix(a[i].hashCode()) & m;
            if (b[pos] != null) {
                for (;;) {
                    pos = (pos + 1) & m;
                    if (b[pos] == null) {
                        break;
                    }
                }
            }
            b[pos] = a[i];
        }
        mask = m;
        maxSize = (int) (newCap * LOAD_FACTOR);
        keys = b;
    }
}
