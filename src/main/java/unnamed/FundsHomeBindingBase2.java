package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;

/**
 * Base of FundsHomeBinding2: the funds pager's calling plans page (layout_funds_calling_plans), with the balance, its
 * currency, a progress bar, the plans' summary and the action that opens the plans. Written from its Impl.
 */
public abstract class FundsHomeBindingBase2 extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView actionText;
    @Bindable
    protected FundsHomeViewModel viewModel;

    protected FundsHomeBindingBase2(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView messageText, ProgressBar progressBar, TextView descriptionText, TextView actionText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.descriptionText = descriptionText;
        this.actionText = actionText;
    }

    public abstract void setViewModel(@Nullable FundsHomeViewModel value);
}
