package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the settings home (layout_settings_home): the included settings header shows the
 * settings view model (its title). The settings view model has no list of its own, so the list is
 * left as laid out. The rows (slots 3 to 9) each open one settings screen through the view model
 * (onPositionClick); the payment history row is hidden for a child account. Dirty bits: 1 new view
 * model, 2 full invalidate, 4 isChildAccount (BR 133).
 */
public class SettingsHomeBindingImpl extends SettingsHomeBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        includedLayouts.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{2}, new int[]{net.synovo.um.android.bossrevapp.R.layout.layout_settings_header});
    }

    public final TextView helpRow;
    public final TextView ratesRow;
    public final TextView userDetailsRow;
    public final TextView usageDetailsRow;
    public final TextView accountSettingsRow;
    public final TextView paymentHistoryRow;
    public final TextView callTypesRow;
    public long mDirtyFlags = -1L;

    public SettingsHomeBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, includedLayouts, null));
    }

    private SettingsHomeBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1, (ImageViewBinding) bindings[2], (RecyclerView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setContainedBinding(settingsHeader);
        settingsList.setTag(null);
        helpRow = (TextView) bindings[3];
        ratesRow = (TextView) bindings[4];
        userDetailsRow = (TextView) bindings[5];
        usageDetailsRow = (TextView) bindings[6];
        accountSettingsRow = (TextView) bindings[7];
        paymentHistoryRow = (TextView) bindings[8];
        callTypesRow = (TextView) bindings[9];
        for (int slot = 3; slot <= 9; slot++) {
            ((View) bindings[slot]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        // Registered as local field 0, so isChildAccount changes (BR 133) reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2L) != 0) {
            // Cases of onPositionClick: 1 help, 2 rates, 3 user details, 4 usage details (privacy),
            // 5 account settings (notifications), 6 payment history, 7 settings panel (call types).
            helpRow.setOnClickListener(new PositionClickListener(this, 1));
            ratesRow.setOnClickListener(new PositionClickListener(this, 2));
            userDetailsRow.setOnClickListener(new PositionClickListener(this, 3));
            usageDetailsRow.setOnClickListener(new PositionClickListener(this, 4));
            accountSettingsRow.setOnClickListener(new PositionClickListener(this, 5));
            paymentHistoryRow.setOnClickListener(new PositionClickListener(this, 6));
            callTypesRow.setOnClickListener(new PositionClickListener(this, 7));
        }
        if ((dirtyFlags & 7L) != 0) {
            paymentHistoryRow.setVisibility(viewModel != null && viewModel.isChildAccount ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 3L) != 0) {
            settingsHeader.setModel(viewModel);
        }
        ViewDataBinding.executeBindingsOn(settingsHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return settingsHeader.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        settingsHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object object, int fieldId) {
        if (index == 0 && (fieldId == 0 || fieldId == 133)) {
            synchronized (this) {
                mDirtyFlags |= fieldId == 0 ? 1L : 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        settingsHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setViewModel((SettingsViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void onPositionClick(int position, View view) {
        SettingsViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        switch (position) {
            case 1:
                viewModel.openHelp();
                break;
            case 2:
                viewModel.openInternationalRates();
                break;
            case 3:
                viewModel.openUserDetails();
                break;
            case 4:
                viewModel.openUsageDetails();
                break;
            case 5:
                viewModel.openAccountSettings();
                break;
            case 6:
                viewModel.openPaymentHistory();
                break;
            case 7:
                viewModel.openSettingsPanel();
                break;
            default:
                break;
        }
    }
}
