package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import com.obnezo.app.calling.CallActivityViewModel;

/**
 * Binding of the in-call dialpad (ongoing_call_dialpad_activity): the twelve included keys, the
 * dialed digits, the callee's name and number, and the end-call and back-to-call buttons.
 * CallDialpadBindingImpl binds a CallActivityViewModel.
 */
public abstract class OngoingDialpadBinding extends ViewDataBinding {
    @NonNull public final ImageView toggleOngoingButton;
    @NonNull public final DialpadLayBtnBinding zeroBinding;
    @NonNull public final DialpadLayBtnBinding oneBinding;
    @NonNull public final DialpadLayBtnBinding twoBinding;
    @NonNull public final DialpadLayBtnBinding threeBinding;
    @NonNull public final DialpadLayBtnBinding fourBinding;
    @NonNull public final DialpadLayBtnBinding fiveBinding;
    @NonNull public final DialpadLayBtnBinding sixBinding;
    @NonNull public final DialpadLayBtnBinding sevenBinding;
    @NonNull public final DialpadLayBtnBinding eightBinding;
    @NonNull public final DialpadLayBtnBinding nineBinding;
    @NonNull public final DialpadLayBtnBinding asteriskBinding;
    @NonNull public final DialpadLayBtnBinding hashBinding;
    @NonNull public final ImageButton endCallButton;
    @NonNull public final GridLayout dialpadGrid;
    @NonNull public final TextView digitsView;
    @NonNull public final Guideline guidelineDialpadLeftMargin;
    @NonNull public final Guideline guidelineDialpadRightMargin;
    @NonNull public final TextView phoneLabelView;
    @NonNull public final TextView phoneNumberView;
    @NonNull public final TextView subtitle;
    @NonNull public final TextView nameView;
    @NonNull public final LinearLayout topContainer;

    @Bindable
    protected CallActivityViewModel mViewModel;

    protected OngoingDialpadBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView toggleOngoingButton, DialpadLayBtnBinding zeroBinding,
            DialpadLayBtnBinding oneBinding, DialpadLayBtnBinding twoBinding,
            DialpadLayBtnBinding threeBinding, DialpadLayBtnBinding fourBinding,
            DialpadLayBtnBinding fiveBinding, DialpadLayBtnBinding sixBinding,
            DialpadLayBtnBinding sevenBinding, DialpadLayBtnBinding eightBinding,
            DialpadLayBtnBinding nineBinding, DialpadLayBtnBinding asteriskBinding,
            DialpadLayBtnBinding hashBinding, ImageButton endCallButton, GridLayout dialpadGrid,
            TextView digitsView, Guideline guidelineDialpadLeftMargin,
            Guideline guidelineDialpadRightMargin, TextView phoneLabelView,
            TextView phoneNumberView, TextView subtitle, TextView nameView,
            LinearLayout topContainer) {
        super(bindingComponent, root, localFieldCount);
        this.toggleOngoingButton = toggleOngoingButton;
        this.zeroBinding = zeroBinding;
        this.oneBinding = oneBinding;
        this.twoBinding = twoBinding;
        this.threeBinding = threeBinding;
        this.fourBinding = fourBinding;
        this.fiveBinding = fiveBinding;
        this.sixBinding = sixBinding;
        this.sevenBinding = sevenBinding;
        this.eightBinding = eightBinding;
        this.nineBinding = nineBinding;
        this.asteriskBinding = asteriskBinding;
        this.hashBinding = hashBinding;
        this.endCallButton = endCallButton;
        this.dialpadGrid = dialpadGrid;
        this.digitsView = digitsView;
        this.guidelineDialpadLeftMargin = guidelineDialpadLeftMargin;
        this.guidelineDialpadRightMargin = guidelineDialpadRightMargin;
        this.phoneLabelView = phoneLabelView;
        this.phoneNumberView = phoneNumberView;
        this.subtitle = subtitle;
        this.nameView = nameView;
        this.topContainer = topContainer;
    }

    public abstract void setViewModel(@Nullable CallActivityViewModel viewModel);
}
