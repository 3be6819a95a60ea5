/*
 * Handles window insets for the activity reached through activityListener. It passes the insets to
 * SalesIQActivity.o, makes view g visible when conversations are disabled, and then lets the
 * container apply the insets normally.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zoho.livechat.android.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ActivityInsetsListener implements OnApplyWindowInsetsListener {

    public final SalesIQActivity.b activityListener;

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View containerView, WindowInsetsCompat systemWindowInsets) {
        SalesIQActivity.b listener = activityListener;
        SalesIQActivity.o(listener.activity, systemWindowInsets);
        if (!LiveChatUtil.isConversationEnabled()) {
            listener.activity.g.setVisibility(View.VISIBLE);
        }

        // Delegating to ViewCompat.onApplyWindowInsets keeps the container's default inset
        // handling and returns its result instead of consuming the insets here.
        return ViewCompat.onApplyWindowInsets(containerView, systemWindowInsets);
    }

    public ActivityInsetsListener(SalesIQActivity.b listener) {
        this.activityListener = listener;
    }
}
