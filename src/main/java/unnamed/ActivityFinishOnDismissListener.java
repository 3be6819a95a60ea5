/*
 * Dialog dismiss listener that closes the activity hosting the given chat fragment as soon as the
 * dialog goes away.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityFinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment;

    public ActivityFinishOnDismissListener(com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a dismiss after detachment
        // leaves everything as it is.
        if (activity != null) {
            activity.finish();
        }
    }
}
