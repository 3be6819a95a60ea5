/*
 * Data-binding holder for a calling-plan card: text views for name, price, duration, units,
 * renewal, expiry, status, usage and limit, separated by four divider views, plus three bindable
 * variables (the active plan, a presenter and an enabled flag) set through abstract setters.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;

public abstract class CallingPlanBinding extends ViewDataBinding {
    @Bindable
    public CallingPlanActive callingPlan;
    /**
     * Stays false until setEnabledFlag is called.
     */
    @Bindable
    public boolean enabledFlag;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final TextView duration;
    @NonNull
    public final TextView expiry;
    @NonNull
    public final TextView limit;
    @Bindable
    public CallingPlanPresenter model;
    @NonNull
    public final TextView planName;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView renewal;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView units;
    @NonNull
    public final TextView usage;

    /**
     * Arguments map by position: the first two text views become planName and price, the third
     * argument divider1, and textView3, textView4 and textView6 fill duration, units and renewal;
     * textView5, textView8, textView10, textView13 and the ImageView are not stored.
     */
    public CallingPlanBinding(Object provider, View view, int length, TextView textView, TextView textView2, View obj, TextView textView3, TextView textView4, TextView textView5, TextView textView6, View view2, TextView textView7, TextView textView8, TextView textView9, TextView textView10, View view3, TextView textView11, TextView textView12, View view4, ImageView imageView, TextView textView13) {
        super(provider, view, length);
        this.planName = textView;
        this.price = textView2;
        this.divider1 = obj;
        this.duration = textView3;
        this.units = textView4;
        this.renewal = textView6;
        this.divider2 = view2;
        this.expiry = textView7;
        this.status = textView9;
        this.divider3 = view3;
        this.usage = textView11;
        this.limit = textView12;
        this.divider4 = view4;
    }

    public abstract void setEnabledFlag(boolean z);

    public abstract void setCallingPlan(@Nullable CallingPlanActive callingPlanActive);

    public abstract void setModel(@Nullable CallingPlanPresenter callingPlanViewModel);
}
