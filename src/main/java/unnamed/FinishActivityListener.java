/*
 * Closes the hosting activity of a chat fragment when any dialog button is clicked; the button
 * index is not read.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment;

    public FinishActivityListener(com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // A fragment that is not attached has no activity, and then the click does nothing.
        if (activity != null) {
            activity.finish();
        }
    }
}
