/*
 * Shows a progress message in a dialog that fills the window, with no title. Each of the two
 * newInstance factories puts a single argument into the fragment's arguments: the text itself, or
 * a string resource id. onCreateView inflates the layout and fills its text view from that
 * argument, onCreateDialog removes the title, and onStart stretches the window and sets its
 * background. Dismissal is forwarded to the hosting activity when that activity implements
 * DialogInterface.OnDismissListener.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.util.Logger;

import prirovan.AppColors;

/*
 * ProgressDialogFragment shows a full-screen progress dialog with a message
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String SAVED_CONFIG =
        ProgressDialogFragment.class.getSimpleName();
    /**
     * Layout resource inflated in onCreateView, resolved once when the class loads.
     */
    private static final int layoutId;

    static {
        layoutId = bi.aI;
    }

    /**
     * Used to create a progress dialog
     *
     * @param text the message to show
     * @return the new fragment
     */
    public static ProgressDialogFragment newInstance(String text) {
        Logger.log("ProgressDialogFragment - newInstance - msg: " +
                text, 5);
        ProgressDialogFragment pdf = new ProgressDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("progress_text_msg", text);
        pdf.setArguments(bundle);
        return pdf;
    }

    public static ProgressDialogFragment newInstance(int msgId) {
        Logger.log("ProgressDialogFragment - newInstance - msgId: " +
                msgId, 5);
        ProgressDialogFragment pdf = new ProgressDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("progress_text_msg_id", msgId);
        pdf.setArguments(bundle);
        return pdf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Logger.log("ProgressDialogFragment - onCreateView", 5);

        View disableView = null;
        if (inflater != null) {
            try {
                // An inflation failure is swallowed, so onCreateView then returns null and the
                // dialog has no content view.
                disableView = inflater.inflate(layoutId, container, false);
            } catch (Throwable e) {
                // inflation failed; continue without a view
            }
        }

        if (disableView != null) {
            TextView textview = (TextView)disableView.findViewById(
                    as.mu);
            if (textview != null) {
                // The resource-id key is checked first; each factory sets only one key, and if
                // neither is present the text defaults to "".
                if (getArguments().containsKey("progress_text_msg_id")) {
                    int msgId = getArguments().getInt("progress_text_msg_id");
                    textview.setText(getActivity().getString(msgId));
                } else {
                    String message = getArguments().getString(
                            "progress_text_msg", "");
                    textview.setText(message);
                }
            }
        }
        // Lets back press or an outside touch dismiss the progress dialog.
        setCancelable(true);
        return disableView;
    }

    @Override
    public void remove() {
        Logger.log("ProgressDialogFragment - remove", 5);
        // stateSaved comes from BaseDialogFragment; once the activity state is saved, a plain
        // dismiss() would throw IllegalStateException, so the state-loss variant is used then.
        if (stateSaved) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.log("ProgressDialogFragment - onCreateDialog", 5);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is attached to the window, which is
        // why it is done right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("ProgressDialogFragment - onStart", 5);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart, after the dialog's window has been set up, so the match-parent
            // layout and background override the defaults.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(
                AppColors.progressBackground);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.log("ProgressDialogFragment - onDismiss", 5);

        FragmentActivity act = getActivity();
        // Forwards the dismissal so the activity can react when progress ends.
        if (act instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)act).onDismiss(dialog);
        }
    }
}
