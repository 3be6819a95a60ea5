/*
 * Click handler that removes an overlay view from the current activity's window. It then launches
 * OverlayDismissBlock on the app coroutine scope with whether the user is outside the chat screen,
 * and marks the overlay as no longer showing.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.zoho.livechat.android.ui.activities.ChatActivity;

public final class OverlayCloseListener implements View.OnClickListener {
    public final View view;

    @Override
    public final void onClick(View view2) {
        View view = this.view;
        ((WindowManager) ApplicationManager.currentActivity.getSystemService("window")).removeViewImmediate(view);
        // outsideChat is true unless the current activity is ChatActivity. It is passed to
        // OverlayDismissBlock.
        boolean outsideChat = !(ApplicationManager.currentActivity instanceof ChatActivity);
        AppContainer container = AppContainer.INSTANCE;
        CoroutineScopes coroutineScopes = CoroutineScopes.INSTANCE;
        CoroutineLauncher.launch(CoroutineScopes.appScope, null, 0, new OverlayDismissBlock(outsideChat, null), 3, null);
        // The flag is cleared only after the view is removed, so it matches the window state.
        ApplicationManager.setOverlayShowing(false);
    }

    public OverlayCloseListener(View view) {
        this.view = view;
    }
}
