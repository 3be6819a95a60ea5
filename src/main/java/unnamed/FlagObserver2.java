/*
 * A Glide lifecycle listener type with a nested callback that receives a boolean.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface FlagObserver2 extends LifecycleListener {

    interface BooleanListener {
        void onChanged(boolean value);
    }

}
