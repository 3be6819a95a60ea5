/*
 * Wraps one of three static calls as a Runnable so it can be run later. The call is chosen by
 * kind, and target and argument are cast to the types that call expects.
 */
package unnamed;

import android.media.AudioTrack;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;

import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.util.ConditionVariable;

public final class DelegatingRunnable implements Runnable {
    public final int kind;
    public final Object argument;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: 
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) argument);
                return;
            case 1: 
                com.applovin.impl.e0.u((com.applovin.impl.e0) target, (MotionEvent) argument);
                return;
            // Any kind other than 0 or 1 lands here, with target used as the AudioTrack and
            // argument as the ConditionVariable.
            default: 
                DefaultAudioSink.a((AudioTrack) target, (ConditionVariable) argument);
                return;
        }
    }

    /**
     * A kind that does not match the stored objects' types fails with ClassCastException only when
     * run executes.
     */
    public DelegatingRunnable(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.argument = obj2;
    }
}
