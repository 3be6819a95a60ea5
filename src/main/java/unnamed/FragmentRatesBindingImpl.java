package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding of the settings rates screen (fragment_rates) to its RatesViewModel: slot 1 the back button
 * (navigateBack), slot 2 the title, slot 3 the list of countries (the model's rates by display name; a click
 * selects that rate), slot 4 the progress shown while loading. The model is observed (notifyChange).
 * Dirty bits: 1 model or its properties, 2 full rebind.
 */
public class FragmentRatesBindingImpl extends FragmentRatesBinding {
    @NonNull
    private final ImageView backButton;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final ListView ratesList;
    @NonNull
    private final ProgressBar progress;
    /** The rates the list shows, in its order. */
    private List<CallingRateInfo> shownRates = new ArrayList<>();
    private long mDirtyFlags = -1L;

    public FragmentRatesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private FragmentRatesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.ratesList = (ListView) bindings[3];
        this.ratesList.setTag(null);
        this.progress = (ProgressBar) bindings[4];
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable RatesViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 3L) == 0L) {
            return;
        }
        final RatesViewModel model = this.viewModel;
        TextViewBindingAdapter.setText(this.titleView, model != null ? model.getTitle() : null);
        this.progress.setVisibility(model != null && model.loading ? View.VISIBLE : View.GONE);
        this.backButton.setOnClickListener(model == null ? null : v -> model.navigateBack());
        List<CallingRateInfo> rates = model != null && model.rates != null ? model.rates : new ArrayList<>();
        if (rates != this.shownRates) {
            this.shownRates = rates;
            List<String> names = new ArrayList<>();
            for (CallingRateInfo info : rates) {
                // name is the country's ISO code, note its display name.
                names.add(info.note);
            }
            this.ratesList.setAdapter(new ArrayAdapter<>(this.ratesList.getContext(), android.R.layout.simple_list_item_1, names));
        }
        final List<CallingRateInfo> clickable = rates;
        this.ratesList.setOnItemClickListener(model == null ? null
                : (parent, view, position, id) -> model.onRateSelected(clickable.get(position)));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
