/*
 * Data-binding holder for a credit-card detail screen that combines several nested bindings (a
 * toggle item, an info summary, two list items, an SSL info block, a funds-options footer and a
 * toolbar binding) with a scroll view, two dividers and a title text; the view model is supplied
 * through the abstract setter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentCreditCardDetail extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final FundsOptionsCcBinding footer;
    @NonNull
    public final TextView title;
    @NonNull
    public final ListItemBinding4 start;
    @NonNull
    public final ItemInfoBinding summary;
    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final ToggleItemBinding toolbar;
    @NonNull
    public final SslInfoBinding details;
    @NonNull
    public final ListItemBinding4 end;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final ToolbarBinding error;
    @Bindable
    public AddCreditCardViewModel2 viewModel;

    /**
     * Only the third text view becomes title, divider2 becomes divider and divider3 footerDivider;
     * the first two text views and both barriers are not stored.
     */
    public FragmentCreditCardDetail(Object provider, View view, int length, ToggleItemBinding toolbar2, ItemInfoBinding summary2, TextView textView, TextView textView2, TextView textView3, ListItemBinding4 start2, ListItemBinding4 end2, SslInfoBinding details2, NestedScrollView scrollView, View divider2, Barrier header, Barrier footer2, FundsOptionsCcBinding options, View divider3, ToolbarBinding error2) {
        super(provider, view, length);
        this.toolbar = toolbar2;
        this.summary = summary2;
        this.title = textView3;
        this.start = start2;
        this.end = end2;
        this.details = details2;
        this.scroll = scrollView;
        this.divider = divider2;
        this.footer = options;
        this.footerDivider = divider3;
        this.error = error2;
    }

    public abstract void setViewModel(@Nullable AddCreditCardViewModel2 viewModel);
}
