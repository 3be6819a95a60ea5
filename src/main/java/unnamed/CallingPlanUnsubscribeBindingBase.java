/*
 * Abstract data-binding base for a calling-plan unsubscribe layout. It keeps the root, back-button
 * and title views, plus three bindable variables: the active plan, the dialog and the dialog
 * state. Subclasses implement the three setters for these variables.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

public abstract class CallingPlanUnsubscribeBindingBase extends ViewDataBinding {

    /**
     * The ImageView and LinearLayout arguments are accepted but not stored; only view2, the image
     * button and the text view are kept.
     */
    public CallingPlanUnsubscribeBindingBase(Object obj, View view, int i, View view2, ImageView imageView, LinearLayout linearLayout, ImageButton appCompatImageButton, TextView appCompatTextView) {
        super(obj, view, i);
        this.rootView = view2;
        this.backButton = appCompatImageButton;
        this.titleView = appCompatTextView;
    }

    public abstract void setCallingPlan(@Nullable CallingPlanActive callingPlanActive);

    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setState(@Nullable CallingPlanDialogState state);

    @Bindable
    public CallingPlanActive callingPlan;
    @Bindable
    public Dialog dialog;
    @Bindable
    public CallingPlanDialogState state;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView titleView;
}
