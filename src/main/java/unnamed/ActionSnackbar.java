/*
 * Base for a fragment that shows an action icon and text with undo and cancel buttons. bindViews
 * looks each view up in rootView, attaches a click listener where the view exists, and then calls
 * onViewsBound so subclasses can act after binding. rotateViews turns the cancel button, the text
 * and the undo button to the given angle.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import net.synovo.um.android.bossrevapp.R;

import org.greenrobot.eventbus.EventBus;

public abstract class ActionSnackbar extends AbstractFragment {

    public TextView actionText;
    public ImageView actionIcon;
    public View cancelButton;
    public View undoButton;

    @CallSuper
    @Override
    public void bindViews() {
        actionIcon = this.rootView.findViewById(R.id.action_button_drawable);
        if (actionIcon != null) {
            actionIcon.setOnClickListener(new PostEventClickListener(this));
        }
        actionText = this.rootView.findViewById(R.id.action_button_text);
        undoButton = this.rootView.findViewById(R.id.undo_button);
        if (undoButton != null) {
            undoButton.setOnClickListener(new EventPostClickListener(this));
        }
        cancelButton = this.rootView.findViewById(R.id.cancel_button);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new DismissEventClickListener(this));
        }
        // This runs last, so subclasses see every field already assigned; a view missing from the
        // layout stays null.
        onViewsBound();
    }

    public void postEvent() {
        EventBus.getDefault().post(new BuilderConfig());
    }

    @CallSuper
    @Override
    public void rotateViews(int rotation) {
        // actionIcon is not rotated here; only these three views turn.
        if (cancelButton != null) {
            cancelButton.setRotation(rotation);
        }
        if (actionText != null) {
            actionText.setRotation(rotation);
        }
        if (undoButton != null) {
            undoButton.setRotation(rotation);
        }
    }
}
