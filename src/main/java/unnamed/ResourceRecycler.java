/*
 * Recycles Glide resources, deferring to a main-thread handler when a recycle is already running
 * or the load was cleared. The recycling flag is read and written under the instance lock. Since
 * the lock is reentrant, a recycle that calls back into recycleOrPost on the same thread finds the
 * flag set and is queued instead of recursing.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResourceRecycler {

    public final Handler handler;
    public boolean recycling;

    public ResourceRecycler() {
        handler = new Handler(Looper.getMainLooper(), new MainThreadCallback());
    }

    public synchronized void recycleOrPost(Resource<?> resource2, boolean isLoadCleared) {
        // A nested recycle or a cleared load is deferred to the main thread.
        if (recycling || isLoadCleared) {
            // Message code 1 is the only one MainThreadCallback handles.
            handler.obtainMessage(1, resource2).sendToTarget();
            return;
        }
        recycling = true;
        resource2.recycle();
        recycling = false;
    }


    public static final class MainThreadCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                Resource<?> resource2 = (Resource<?>) msg.obj;
                resource2.recycle();
                return true;
            }
            return false;
        }
    }
}
