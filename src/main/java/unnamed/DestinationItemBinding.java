/*
 * Binds one calling-plan destination row. A CallingPlanDestination supplies the description text
 * and its icon, and a LocaleInfo adds a localized country name and a list of labels shown in a
 * nested RecyclerView. Each setter sets a bit in dirtyFlags (1 for the destination, 2 for the
 * locale info) and requests a rebind. executeBindings takes and clears the flags, then updates
 * only the views whose inputs changed, while bit 4 from invalidateAll refreshes them all. The
 * field flags are only read or written inside synchronized blocks on this instance.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;

import java.util.ArrayList;
import java.util.Locale;

public class DestinationItemBinding extends CallingPlanDestinationsBinding {

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 4 before any
     * binding pass.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final TextView countryView;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final ImageView iconView;

    public DestinationItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 5 views: 0 the root LinearLayout, 1 the RecyclerView, 2 the country
        // text, 3 the description text, 4 the icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private DestinationItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        // Tags are cleared once the views are mapped, so they no longer carry the layout's binding
        // tags.
        this.recyclerView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.countryView = (TextView) bindings[2];
        this.countryView.setTag(null);
        this.descriptionView = (TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.iconView = (ImageView) bindings[4];
        this.iconView.setTag(null);
        setRootTag(root);

        // Sets the flags to 4 so the first executeBindings refreshes every view.
        invalidateAll();
    }

    @Override
    public void setDestination(@Nullable CallingPlanDestination callingPlan) {
        this.destination = callingPlan;
        synchronized (this) {
            // Bit 1 marks the destination as changed; 197 is the id setVariable routes to this
            // setter.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(197);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable DestinationAdapter.LocaleInfo state) {
        this.state = state;
        synchronized (this) {
            // Bit 2 marks the locale info as changed; 622 is its id in setVariable.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a setter called during this pass
            // sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CallingPlanDestination destination = this.destination;
        DestinationAdapter.LocaleInfo state = this.state;
        int iconViewShow = 0;
        String countryViewShow;
        ArrayList<CallingPlanLabelAdapter.LabelData> listB;
        CallingPlanLabelAdapter recyclerViewCallingPlanAdapter;
        String destinationDescriptionIconUrl;
        String destinationDescription;

        // Mask 7 covers the destination, the locale info or a full refresh; mask 5 covers only the
        // destination or a full refresh. For example, after setState alone the flags are 2: 2 & 7
        // is nonzero but 2 & 5 is zero, so the country and labels are rebuilt while the
        // description views are left alone.
        if ((dirtyFlags & 7) != 0) {
            long descriptionDirtyFlags = dirtyFlags & 5;
            if (descriptionDirtyFlags != 0) {
                if (destination != null) {
                    destinationDescriptionIconUrl = destination.getDescriptionIconUrl();
                    destinationDescription = destination.getDescription();
                } else {
                    destinationDescriptionIconUrl = null;
                    destinationDescription = null;
                }
                boolean iconUrlEmpty;
                // A null URL counts as not empty, so the icon stays VISIBLE; only an empty string
                // hides it with GONE.
                if (destinationDescriptionIconUrl != null) {
                    iconUrlEmpty = destinationDescriptionIconUrl.isEmpty();
                } else {
                    iconUrlEmpty = false;
                }
                if (descriptionDirtyFlags != 0) {
                    // Records the chosen branch in the local flag copy: bit 0x10 for an empty URL,
                    // 0x8 otherwise.
                    dirtyFlags |= iconUrlEmpty ? 0x10 : 0x8;
                }
                iconViewShow = iconUrlEmpty ? View.GONE : View.VISIBLE;
            } else {
                iconViewShow = 0;
                destinationDescriptionIconUrl = null;
                destinationDescription = null;
            }
            if (state != null) {
                // The name comes from new Locale(state.countryCode, destination code), displayed
                // in state.locale; for example, code "DE" with an English display locale gives
                // "Germany". An empty destination code gives "".
                countryViewShow = TextUtils.isEmpty(destination.getCountryCode()) ? ""
                        : new Locale(state.countryCode, destination.getCountryCode()).getDisplayCountry(state.locale);
                listB = new ArrayList<>();

                // Image labels come first as type 1 and skip empty URLs; the country code label
                // follows as type 0 if present. Two image URLs and the code "FR" give three items.
                for (String destinationImageUrl : destination.getImageUrls())
                    if (!TextUtils.isEmpty(destinationImageUrl))
                        listB.add(new CallingPlanLabelAdapter.LabelData(destinationImageUrl, 1));

                if (!TextUtils.isEmpty(destination.getCountryCode()))
                    listB.add(new CallingPlanLabelAdapter.LabelData(destination.getCountryCode(), 0));
            } else {
                countryViewShow = null;
                listB = null;
            }
            // A new adapter is created only when the locale info or a full refresh is pending and
            // the locale info is set; otherwise the RecyclerView gets null.
            if ((dirtyFlags & 6) != 0 && state != null) {
                recyclerViewCallingPlanAdapter = new CallingPlanLabelAdapter();
            } else {
                recyclerViewCallingPlanAdapter = null;
            }
        } else {
            destinationDescription = null;
            destinationDescriptionIconUrl = null;
            countryViewShow = null;
            listB = null;
            recyclerViewCallingPlanAdapter = null;
        }

        // This runs before bindItems, so the label list is handed over once this pass's adapter is
        // in place.
        if ((dirtyFlags & 6) != 0) this.recyclerView.setAdapter(recyclerViewCallingPlanAdapter);

        // With only the destination changed (flags 1) this block still runs, building the country
        // name and labels from the current locale info.
        if ((dirtyFlags & 7) != 0) {
            CallingPlanLabelAdapter.bindItems(this.recyclerView, listB);
            TextViewBindingAdapter.setText(this.countryView, countryViewShow);
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, destinationDescription);
            BindingAdapters.bindSrcFromUrlNoScaling(this.iconView, destinationDescriptionIconUrl);
            this.iconView.setVisibility(iconViewShow);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 4, means a binding pass is still owed.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean z;
        switch (variableId) {
            // These ids must match the notifyPropertyChanged ids in the setters; any other id
            // returns false, meaning the variable is not part of this layout.
            case 197:
                setDestination((CallingPlanDestination) object);
                z = true;
                break;
            case 622:
                setState((DestinationAdapter.LocaleInfo) object);
                z = true;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }
}
