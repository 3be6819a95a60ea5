package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import net.synovo.um.android.bossrevapp.R;

/**
 * Tells the user why a picked file cannot be used, by MediaPickerException code: 5 the file is
 * over the size limit, 6 its type is unknown, any other the file could not be read. Code 1 (a pick
 * is already open) shows nothing, since the open pick goes on.
 */
public final class MediaErrorDialogs {
    private MediaErrorDialogs() {
    }

    public static void show(Activity activity, int errorCode) {
        if (activity == null || activity.isFinishing() || errorCode == 1) {
            return;
        }
        int message;
        switch (errorCode) {
            case 5:
                message = R.string.media_error_file_too_large;
                break;
            case 6:
                message = R.string.media_error_unsupported_type;
                break;
            default:
                message = R.string.error_view_message;
                break;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error_view_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
