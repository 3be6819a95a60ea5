package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * In charge of intent launches and checking if intents are resolvable.
 */
public final class IntentLauncher {

    // Activity used to start intents when set
    @Nullable
    public Activity activity = null;

    // Context used to get the PackageManager and start Activities
    @Nullable
    public Context context = null;

    public IntentLauncher(@Nullable Activity activity, @Nullable Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Check if the passed in intent can be handled by other apps.
     *
     * @return true if there is an activity that can receive the passed in intent
     */
    public boolean canResolve(Intent intent) {
        // Without a context the answer is false rather than an exception.
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities that accept CATEGORY_DEFAULT, the ones
        // an implicit startActivity can reach.
        if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }

        return true;
    }

    /**
     * Launch the passed in intent. If the activity field has been set, the intent is launched
     * from the activity, otherwise from the context as a new task.
     */
    public void launch(Intent intent) {
        // With no context, launching is skipped silently even if an activity is set.
        if (context == null) {
            return;
        }

        Objects.toString(intent);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The flag is
            // added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
