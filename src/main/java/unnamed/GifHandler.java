/*
 * Main-thread Handler that forwards messages to a GIF drawable it holds only weakly, so a queued
 * message does not keep the drawable alive.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class GifHandler extends Handler {

    @NonNull
    public final WeakReference<pl.droidsonroids.gif.b> drawableRef;

    public GifHandler(@NonNull pl.droidsonroids.gif.b gifDrawable) {
        // Bound to the main looper, so handleMessage, invalidateSelf and the listener calls run on
        // the UI thread whichever thread sends the message.
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(gifDrawable);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final pl.droidsonroids.gif.b gifDrawable = drawableRef.get();
        // The drawable has already been collected, so the message is dropped.
        if (gifDrawable == null) {
            return;
        }
        // -1 requests a redraw; any other value is passed on to the listeners
        if (msg.what == -1) {
            gifDrawable.invalidateSelf();
        } else {
            for (GifAnimationListener listener : gifDrawable.j) {
                listener.onAnimationEvent(msg.what);
            }
        }
    }
}
