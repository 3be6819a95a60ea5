package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of BossRevFundsBinding: the funds result screen (toolbar, success layout or full receipt).
 * Written from its Impl.
 */
public abstract class BaseBossRevBinding extends ViewDataBinding {
    @NonNull
    public final FullReceiptBinding includeFullReceipt;
    @NonNull
    public final FundsSuccessBinding includeFundsSuccess;
    @NonNull
    public final ToolbarBinding includeToolbar;
    @Bindable
    protected BaseActivity mViewModel;
    @Bindable
    protected String mTitle;
    @Bindable
    protected String mSubtitle;
    @Bindable
    protected FundsTopUpViewModel3 mTopUpViewModel;
    @Bindable
    protected HomeLandingFragment mListener;

    protected BaseBossRevBinding(Object bindingComponent, View root, int localFieldCount, FullReceiptBinding includeFullReceipt, FundsSuccessBinding includeFundsSuccess, ToolbarBinding includeToolbar) {
        super(bindingComponent, root, localFieldCount);
        this.includeFullReceipt = includeFullReceipt;
        this.includeFundsSuccess = includeFundsSuccess;
        this.includeToolbar = includeToolbar;
    }

    public abstract void setListener(@Nullable HomeLandingFragment value);

    public abstract void setViewModel(@Nullable BaseActivity value);

    public abstract void setSubtitle(@Nullable String value);

    public abstract void setTitle(@Nullable String value);

    public abstract void setTopUpViewModel(@Nullable FundsTopUpViewModel3 value);
}
