/*
 * Abstract data binding for a calling plan dialog. It keeps the root, close button and title
 * views, and it declares bindable dialog, plan and presenter variables that a subclass sets
 * through the abstract setters.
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

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

public abstract class CallingPlanDialogBinding extends ViewDataBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView titleView;

    /**
     * These bindable variables stay null until their setters run, so any code that reads them must
     * handle null.
     */
    @Bindable
    public Dialog dialog;

    @Bindable
    public CallingPlan callingPlan;

    @Bindable
    public CallingPlanDialogHandler presenter;

    /**
     * The imageView and linearLayout arguments are accepted but not stored, so only root,
     * closeButton and titleView can be reached from this class.
     */
    public CallingPlanDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View root,
            ImageView imageView,
            LinearLayout linearLayout,
            ImageButton closeButton,
            TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.closeButton = closeButton;
        this.titleView = titleView;
    }

    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setCallingPlan(@Nullable CallingPlan callingPlan);

    public abstract void setPresenter(@Nullable CallingPlanDialogHandler presenter);
}
