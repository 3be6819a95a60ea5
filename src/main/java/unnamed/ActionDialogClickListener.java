/*
 * Handles a dialog button press in one of two ways, picked by the type given at construction. Type
 * 0 passes the host, the dialog and the button index to CallkitNotificationManager.d. Any other
 * type treats the host as a ChatFragment.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.hiennv.flutter_callkit_incoming.CallkitNotificationManager;
import com.zoho.livechat.android.modules.messages.ui.ChatFragment;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    public final Object host;

    public final int type;
    
    /**
     * In the ChatFragment case the dialog is dismissed first, then DialogActionTask is launched in
     * the fragment's lifecycle scope.
     */
    @Override public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                CallkitNotificationManager.d((Activity) host, dialogInterface, i);
                break;
            default: {
                ChatFragment fragment =
                        (ChatFragment) host;
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                int flags = ChatFragment.S;
                CoroutineLaunch.launchDefault(LifecycleOwnerKt.getLifecycleScope(fragment), null, 0,
                        new DialogActionTask(fragment, null), 3, null);
                break;
            }
        }
    }

    public ActionDialogClickListener(Object host, int type) {
        this.type = type;
        this.host = host;
    }
}
