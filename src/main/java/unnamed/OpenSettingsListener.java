package unnamed;

import android.content.DialogInterface;

/** Opens the app's system settings from the chat screen's dialog, so a permission can be granted. */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final ChatContentFragment fragment;

    public OpenSettingsListener(ChatContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils2.openAppSettings(fragment.getActivity());
    }
}
