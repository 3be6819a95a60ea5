/*
 * Tints the dialog's positive button with the accent color for the host fragment's activity once
 * the dialog is shown, which is when AlertDialog's buttons exist.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.zoho.livechat.android.modules.messages.ui.ChatFragment;

public final class ThemedDialogShowListener implements DialogInterface.OnShowListener
{

    public final AlertDialog dialog;
    public final ChatFragment host;

    public ThemedDialogShowListener( final AlertDialog dialog, final ChatFragment host ) {
        this.dialog = dialog;
        this.host = host;
    }

    @Override
    public final void onShow( final DialogInterface di )
    {
        Button positiveButton = dialog.getButton( DialogInterface.BUTTON_POSITIVE );
        positiveButton.setTextColor( ThemeUtils.getAccentColor( host.getActivity() ) );
    }
}
