/*
 * Adapts one stored target object to several callback interfaces. Each callback casts target to
 * the type it expects and forwards its arguments, together with target, to a static helper. The
 * exception is subscribe, which does its own work against a ContactController. Only the callbacks
 * that match target's real type can be used; any other throws ClassCastException at the cast.
 */
package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.gms.tasks.Continuation;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.obnezo.sdk.app.ContactController;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.Objects;

/**
 * Forwards callbacks of several interfaces to the wrapped target object.
 * */
public final class DelegateAdapter
        implements RequirementsWatcher.Listener, Continuation,
        EmitterSubscriber,
        BasicMessageChannel.MessageHandler<Object>,
        BasicMessageChannel.Reply<Object> {

    /**
     * Held as a plain Object; its type is checked only by the cast inside whichever callback is
     * invoked.
     */
    public final Object target;

    public DelegateAdapter(Object target) {
        this.target = target;
    }
    @Override
    public void onMessage(@Nullable Object o, @NonNull BasicMessageChannel.Reply<Object> reply) {
        io.flutter.plugins.sharedpreferences.a.b((Messages.SharedPreferencesApi) target, o, reply);
    }

    @Override
    public void subscribe(ResultEmitter emitter) {
        // The cast lets null through, so requireNonNull turns a null target into a
        // NullPointerException before any query runs.
        ContactController controller = (ContactController) target;
        Objects.requireNonNull(controller);
        Cursor cursor = null;
        int maxPhotoDimension = 0;
        try {
            // Asks the contacts provider for the largest display photo dimension. If the cursor is
            // null or has no rows, the emitted value stays 0.
            cursor = controller.context.getContentResolver().query(
                    ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI,
                    new String[]{ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                maxPhotoDimension
                        = cursor.getInt(cursor.getColumnIndex(ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM));
            }
        } finally {
            // Closing in finally releases the cursor even if getInt throws, and the close happens
            // before the result is emitted.
            if (cursor != null
                    && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // maxPhotoDimension is boxed to an Integer on its way to onSuccess.
        emitter.onSuccess(maxPhotoDimension);
    }

    @Override
    public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int stateChanges) {
        DownloadManager.a((DownloadManager)target, requirementsWatcher, stateChanges);
    }

    @Override
    public void reply(Object o) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.i((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) target, o);
    }

    @Override
    public java.lang.Object then(@NonNull com.google.android.gms.tasks.Task task) {
        return SessionReportingCoordinator.a((SessionReportingCoordinator)target, task);
    }
}
