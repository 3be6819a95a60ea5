package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.Bindable;

/**
 * Binding of the dialpad (dialpad_lay): the twelve keys (dialpad_lay_btn), the actions row and the paid-call button. DialpadBindingImpl2 binds the DialPadViewModel and the DialpadCountrySearch state; the home dialpad screen includes it.
 */
public abstract class DialpadBinding extends ViewDataBinding {
    @NonNull public final FrameLayout dialpadRoot;
    @NonNull public final DialpadLayBtnBinding buttonZero;
    @NonNull public final DialpadLayBtnBinding buttonOne;
    @NonNull public final DialpadLayBtnBinding buttonTwo;
    @NonNull public final DialpadLayBtnBinding buttonThree;
    @NonNull public final DialpadLayBtnBinding buttonFour;
    @NonNull public final DialpadLayBtnBinding buttonFive;
    @NonNull public final DialpadLayBtnBinding buttonSix;
    @NonNull public final DialpadLayBtnBinding buttonSeven;
    @NonNull public final DialpadLayBtnBinding buttonEight;
    @NonNull public final DialpadLayBtnBinding buttonNine;
    @NonNull public final LinearLayout actionsLayout;
    @NonNull public final LinearLayout dialPaidCall;
    @NonNull public final Guideline guidelineDialpadEndMargin;
    @NonNull public final Guideline guidelineDialpadStartMargin;

    @Bindable
    protected DialPadViewModel mViewModel;

    @Bindable
    protected DialpadCountrySearch mState;

    protected DialpadBinding(Object bindingComponent, View rootView, int localFieldCount,
            FrameLayout dialpadRoot, DialpadLayBtnBinding buttonZero, DialpadLayBtnBinding buttonOne, DialpadLayBtnBinding buttonTwo, DialpadLayBtnBinding buttonThree, DialpadLayBtnBinding buttonFour, DialpadLayBtnBinding buttonFive, DialpadLayBtnBinding buttonSix, DialpadLayBtnBinding buttonSeven, DialpadLayBtnBinding buttonEight, DialpadLayBtnBinding buttonNine, LinearLayout actionsLayout, LinearLayout dialPaidCall, Guideline guidelineDialpadEndMargin, Guideline guidelineDialpadStartMargin) {
        super(bindingComponent, rootView, localFieldCount);
        this.dialpadRoot = dialpadRoot;
        this.buttonZero = buttonZero;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.buttonFive = buttonFive;
        this.buttonSix = buttonSix;
        this.buttonSeven = buttonSeven;
        this.buttonEight = buttonEight;
        this.buttonNine = buttonNine;
        this.actionsLayout = actionsLayout;
        this.dialPaidCall = dialPaidCall;
        this.guidelineDialpadEndMargin = guidelineDialpadEndMargin;
        this.guidelineDialpadStartMargin = guidelineDialpadStartMargin;
    }

    public abstract void setViewModel(@Nullable DialPadViewModel viewModel);

    public abstract void setState(@Nullable DialpadCountrySearch state);
}
