/*
 * Abstract data-binding base for an OTP verification layout that exposes the toolbar binding, code
 * input, progress bar, texts and root layout as fields, plus a bindable
 * PhoneVerificationViewModel. The constructor stores seven of the passed views; the two
 * guidelines, the image view and the extra text view are dropped. Subclasses implement
 * setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.broooapps.otpedittext2.OtpEditText;

public abstract class OtpVerificationBinding extends ViewDataBinding {

    /**
     * Binding of the included toolbar layout; its views are reached through this nested object.
     */
    @NonNull
    public final ToolbarBossBinding layoutHelper;
    @NonNull
    public final OtpEditText otpInput;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @Bindable
    public PhoneVerificationViewModel viewModel;

    /**
     * Argument order differs from field order: titleTxt is the sixth argument, tvErrorText the
     * eleventh and the toolbar binding the last, after the unused imageView and textView.
     */
    public OtpVerificationBinding(Object obj, View view, int localFieldCount,
                                     Guideline guideline, Guideline guideline2,
                                     TextView titleTxt, ProgressBar progressBar,
                                     TextView subtitleText,
                                     OtpEditText otpEditText,
                                     ConstraintLayout cl,
                                     TextView tvErrorText,
                                     ImageView imageView, TextView textView,
                                     ToolbarBossBinding toolbarBossBinding) {
        //Binds the given root View to a newly created ViewDataBinding instance
        super(obj, view, localFieldCount);
        this.titleText = titleTxt;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.otpInput = otpEditText;
        this.rootLayout = cl;
        this.errorText = tvErrorText;
        // Only the assignments above survive construction; the guidelines, imageView and textView
        // are never stored.
        this.layoutHelper = toolbarBossBinding;
    }

    /**
     * Implementations receive the model that bound views read; null is allowed.
     */
    public abstract void setViewModel(@Nullable PhoneVerificationViewModel phoneVerificationViewModel);
}
