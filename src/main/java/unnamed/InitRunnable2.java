/*
 * Runnable that dispatches by type. Type 0 runs the profile installer initializer's static step
 * with a Context, and any other value runs a Firebase Messaging static step with a task completion
 * source. Both arguments are cast at run time, so they must match the type.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class InitRunnable2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public InitRunnable2(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public final void run() {
        switch (type) {
            case 0:
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) target, (Context) argument);
                return;
            default:
                FirebaseMessaging.c((FirebaseMessaging) target, (TaskCompletionSource) argument);
                return;
        }
    }
}
