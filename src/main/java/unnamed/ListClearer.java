/*
 * Pool resetter that empties each returned List so its next user starts with no elements.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class ListClearer implements com.bumptech.glide.util.pool.FactoryPools.Resetter<Object> {
    @Override
    public void reset(@NonNull Object object) {
        ((List) object).clear();
    }
}
