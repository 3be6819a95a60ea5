/*
 * FlexibleAdapter list item for sharing to a chat. It wraps one contact's DisplayDetails together
 * with a context, a search-filter callback and an optional filter pattern. createViewHolder
 * attaches a data binding to the inflated view, and bindViewHolder hands the item itself to that
 * binding as its view model. equals compares contacts by unique id, so the adapter treats two
 * items for the same contact as the same entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class ChatShareItem extends AbstractFlexibleItem {
    @NonNull
    public DisplayDetails contact;
    @NonNull
    public Context context;
    @NonNull
    public SearchFilterViewModel callback;
    @Nullable
    public Pattern filterPattern;

    public ChatShareItem(@NonNull DisplayDetails contact, @NonNull Context context, @NonNull SearchFilterViewModel callback, @Nullable Pattern filterPattern) {
        this.contact = contact;
        this.context = context;
        this.callback = callback;
        this.filterPattern = filterPattern;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The holder must be the ChatShareItemViewHolder built by createViewHolder, or this cast fails.
        ViewModelBinding binding = ((ChatShareItemViewHolder) holder).binding;
        // The item itself is the view model, so the layout reads contact, context, callback and
        // filterPattern straight from it; each bind replaces whatever item the recycled holder
        // showed before.
        binding.setViewModel(this);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // DataBindingUtil.bind returns the binding for the view's layout. The cast assumes
        // chat_share_list_item produces a ViewModelBinding.
        ViewModelBinding binding = (ViewModelBinding) DataBindingUtil.bind(view);
        return new ChatShareItemViewHolder(binding, adapter);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChatShareItem)) {
            return false;
        } else {
            ChatShareItem item = (ChatShareItem) other;
            // Items whose contacts share a unique id are equal even when their context, callback
            // or pattern differ.
            return item.contact.getUniqueId().equals(this.contact.getUniqueId());
        }
    }

    @Override
    public int getItemViewType() {
        // The layout resource id doubles as the view type, so every item of this class shares one
        // type and one holder kind.
        return R.layout.chat_share_list_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_share_list_item;
    }

    @Override
    public int hashCode() {
        return this.contact.hashCode();
    }
}
