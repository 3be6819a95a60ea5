/*
 * List item drawn with the item_contacts_own layout and view type 6. createViewHolder wraps the
 * bound view in an OwnViewHolder. Both bindViewHolder overloads pass the adapter's item at the
 * position to setItem, which feeds it into the binding. Equality and hashing follow the user's
 * display name, ignoring case.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class OwnContactItem extends UserItem {
    @Override
    public int getLayoutRes() {
        return R.layout.item_contacts_own;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
        return new OwnViewHolder((ItemContactsOwnBinding) DataBindingUtil.bind(view), flexibleAdapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter flexibleAdapter, HubSwipeViewHolder viewHolder, int i, List list) {
        // Binds the adapter's item at position i, not this instance; the other overload does the
        // same after casting the holder.
        viewHolder.setItem((BaseFlexibleItem) flexibleAdapter.getItem(i));
    }

    @Override
    public void bindViewHolder(FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        ((HubSwipeViewHolder) viewHolder).setItem((BaseFlexibleItem) flexibleAdapter.getItem(i));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OwnContactItem)) {
            return false;
        }
        return this.user.getDisplayName().equalsIgnoreCase(((OwnContactItem) obj).user.getDisplayName());
    }

    @Override
    public int hashCode() {
        String name = this.user.getDisplayName();
        int h = 0;
        // Each char is upper- then lower-cased, which matches equalsIgnoreCase so equal names hash
        // alike: "Ann" and "ANN" both hash 'a','n','n' as 97, then 97*31+110 = 3117, then
        // 3117*31+110 = 96737.
        for (int k = 0; k < name.length(); k++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(k)));
        }
        return h;
    }

    protected OwnContactItem() {
        super(null, null, null);
    }

    public class OwnViewHolder extends HubSwipeViewHolder {
        public ItemContactsOwnBinding binding;

        public OwnViewHolder(ItemContactsOwnBinding itemContactsOwnBinding, FlexibleAdapter flexibleAdapter) {
            super(itemContactsOwnBinding.getRoot(), flexibleAdapter);
            this.binding = itemContactsOwnBinding;
        }

        @Override
        public void setItem(BaseFlexibleItem baseFlexibleItem) {
            this.item = baseFlexibleItem;
            // Any item is stored, but only an OwnContactItem goes into the binding, and
            // executePendingBindings applies it at once.
            if (baseFlexibleItem instanceof OwnContactItem) {
                this.binding.setUser((OwnContactItem) baseFlexibleItem);
                this.binding.executePendingBindings();
            }
        }
    }
}
