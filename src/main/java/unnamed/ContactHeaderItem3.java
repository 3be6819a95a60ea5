/*
 * Header row in a FlexibleAdapter contacts list that starts hidden and is shown or hidden through
 * data binding. Both view-holder factories bind the given view to the contact header binding and
 * wrap it in the nested holder, which pushes the item into the binding when it is bound.
 * Visibility is derived from the hidden flag, and setHidden notifies binding observers so the
 * layout re-reads it. Equality goes by sortIndex, and by tag when sortIndex is negative.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class ContactHeaderItem3 extends ChatCardContext {
    /**
     * Starts true, so getVisibility returns GONE until setHidden(false) is called.
     */
    public boolean hidden = true;

    public ContactHeaderItem3(boolean paramBoolean, @NonNull String paramString, int paramInt) {
        super(paramString, paramInt, 0L, paramBoolean);
    }

    @Override
    public FlexibleItemViewHolder createFlexibleViewHolder(View paramView, FlexibleAdapter paramFlexibleAdapter) {
        // Both holder factories bind the view as ItemContactsContactHeaderBinding; the cast fails if the layout's
        // binding is another type.
        return new ContactHeaderViewHolder((ItemContactsContactHeaderBinding) DataBindingUtil.bind(paramView), paramFlexibleAdapter);
    }

    @Override
    @Bindable
    public int getVisibility() {
        // Example: hidden true gives View.GONE, so the header takes no space; false gives
        // View.VISIBLE.
        return this.hidden ? View.GONE : View.VISIBLE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_contacts_contact_header;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View paramView, FlexibleAdapter paramFlexibleAdapter) {
        return new ContactHeaderViewHolder((ItemContactsContactHeaderBinding) DataBindingUtil.bind(paramView), paramFlexibleAdapter);
    }

    @Override
    public boolean equals(Object paramObject) {
        // Only another ContactHeaderItem3 can be equal; any other type, null included, leaves
        // equal false.
        boolean isHeaderItem = paramObject instanceof ContactHeaderItem3;
        boolean equal = false;
        if (isHeaderItem) {
            ContactHeaderItem3 headerItem3 = (ContactHeaderItem3) paramObject;
            int i = this.sortIndex;
            // A negative sortIndex compares tags; otherwise only the sortIndex values count.
            // Example: indexes 2 and 2 are equal whatever their tags; -1 with tags "A" and "A" is
            // equal, and -1 with "A" and "B" is not.
            if (i < 0)
                equal = this.tag.equals(headerItem3.tag);
            else if (i == headerItem3.sortIndex)
                equal = true;
        }
        return equal;
    }

    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public void setHidden(boolean paramBoolean) {
        this.hidden = paramBoolean;
        // Notifies binding observers after the field has changed, so bound expressions such as the
        // visibility are evaluated against the new value.
        notifyPropertyChanged(276);
    }




    /**
     * Holder that keeps the header binding so bindItem can hand items to it.
     */
    public static class ContactHeaderViewHolder extends FlexibleItemViewHolder {
        public ItemContactsContactHeaderBinding binding;

        public ContactHeaderViewHolder(ItemContactsContactHeaderBinding param1ItemBinding7, FlexibleAdapter param1FlexibleAdapter) {
            super(param1ItemBinding7.getRoot(), param1FlexibleAdapter, true);
            this.binding = param1ItemBinding7;
        }

        @Override
        public void bindItem( ChatCardContext chatCardContext) {
            // Items of any other type are ignored, and the binding keeps its previous item.
            if (chatCardContext instanceof ContactHeaderItem3)
                this.binding.setItem((ContactHeaderItem3) chatCardContext);
        }
    }
}
