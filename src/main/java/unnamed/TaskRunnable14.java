/*
 * Runs one of three fixed static calls on its stored object, chosen by the type code: 0 with a
 * Room QueryInterceptorStatement, 1 with a Context, and any other value with a WebRTC
 * SurfaceTextureHelper.
 */
package unnamed;

import android.content.Context;

import androidx.room.QueryInterceptorStatement;

import com.zoho.livechat.android.ZohoLiveChat;

import org.webrtc.SurfaceTextureHelper;

public final class TaskRunnable14 implements Runnable {
    public final int type;
    public final Object target;

    /**
     * The object must have the class that the type expects, or run throws ClassCastException.
     */
    public TaskRunnable14(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                QueryInterceptorStatement.c((QueryInterceptorStatement) this.target);
                return;
            case 1:
                ZohoLiveChat.g((Context) this.target);
                return;
            default:
                SurfaceTextureHelper.f((SurfaceTextureHelper) this.target);
                return;
        }
    }
}
