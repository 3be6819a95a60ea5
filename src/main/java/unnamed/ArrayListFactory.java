package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Creates empty ArrayLists for an object pool.
 */
public class ArrayListFactory implements ObjectPools.Factory {

    @Override
    @NonNull
    public Object create() {
        // Returns a new empty list on every call, so no list is shared between pooled entries.
        return new ArrayList<>();
    }
}
