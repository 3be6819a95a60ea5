/*
 * Card view holder for the video card layout that, after the base bind, also hands reminder items
 * to the binding inflated from the layout's media view stub.
 */
package unnamed;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

@StabilityInferred(parameters = 0)
public final class ItemBindingViewHolder extends CardItemViewHolder {
    public final KoalaHubVideoBinding binding4;

    public ItemBindingViewHolder(KoalaHubVideoBinding binding, FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>> adapter) {
        super(binding, adapter, true);
        this.binding4 = binding;
    }

    @Override
    public void bind(BaseFlexibleItem item) {
        super.bind(item);

        if (item instanceof ReminderCardItem) {
            ViewStubProxy mediaStub;
            ViewDataBinding stubBinding;
            // The stub yields no binding until it is inflated, and a binding of another type is
            // skipped, so a reminder reaches setModel only when a ReminderItemBindingBase is
            // present.
            if (binding4 != null && (mediaStub = binding4.mediaStub) != null) {
                stubBinding = mediaStub.getBinding();
            } else {
                stubBinding = null;
            }
            if (stubBinding instanceof ReminderItemBindingBase) {
                ((ReminderItemBindingBase) stubBinding).setModel((ReminderCardItem) item);
            }
        }
    }
}
