package com.obnezo.app.chat;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Recycler adapter responsible for displaying the read up to items on the chat view
 */
public class ReadUpToAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View holder with the avatar and initials views of an item.
     */
    static class ReadUpToViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView initials;

        public ReadUpToViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.readupto_avatar);
            initials = (TextView) view.findViewById(R.id.readupto_initials);
        }
    }

    public static final String TAG = "app_" + ReadUpToAdapter.class.getSimpleName();

    /**
     * Context for retrieving the view inflater for our adapter view holder
     */
    private Context context;

    /**
     * Items shown by the adapter, sorted by contact display name
     */
    private List<ReadUpToItem> items;

    /**
     * Case-insensitive display-name order. Each insert or replace re-sorts, so the list stays in
     * this order.
     */
    private ReadUpToComparator comparator = new ReadUpToComparator();

    /**
     * Initialize everything needed to make this adapter working with our recycler view interface.
     *
     * @param context Activity context
     */
    public ReadUpToAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onBindViewHolder can always cast to ReadUpToViewHolder.
        return 0;
    }


    /**
     * Clear adapter dataset. Especially use to restart the adapter recyclerview content
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Applying the `readup to` dataset passed as param. This method is suited whenever the items
     * are not added through add/remove annotated methods.
     *
     * @param newItems
     */
    public void setItems(List<ReadUpToItem> newItems) {
        // The elements are copied into the adapter's own list. Unlike addItem, duplicate ids are
        // not filtered here.
        items.clear();
        items.addAll(newItems);
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }


    public void destroy() {
    }

    /**
     * Retrieve the object based on its id passed down as argument.
     *
     * @param id
     * @return the item with that id, or null
     */
    public ReadUpToItem getItem(String id) {
        // Linear scan by contact id. id must be non-null because equals is called on it.
        for (ReadUpToItem item : items) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }


    /**
     * Add new {@link com.obnezo.app.chat.ReadUpToItem} to the list in order to display both avatar ad read
     * timestamp. Once adding it the recyclerview is properly notified.
     *
     * @param item New item to display on the readupto recyclerview
     * <p>
     */
    public int addItem(ReadUpToItem item) {
        int index = -1;
        // An item whose id is already present is ignored and -1 returned. The index is looked up
        // after sorting, because the sort decides the position. For example, adding "Bob" to
        // [Alice, Carl] gives 1.
        if (indexOf(item.getId()) == -1) {
            items.add(item);
            Collections.sort(items, comparator);
            index = indexOf(item.getId());
            notifyItemInserted(index);
        }
        return index;
    }


    /**
     * Update item on the data source passed through the item
     *
     * @param item
     * @return the new index of the item, or -1 when it is not in the list
     */
    public int updateItem(ReadUpToItem item) {
        int index = -1;
        // The replacement may carry a different display name. The returned index is the position
        // after re-sorting and can differ from the old one.
        index = indexOf(item.getId());
        if (index != -1) {
            items.set(index, item);
            Collections.sort(items, comparator);
            int oldIndex = index;
            index = indexOf(item.getId());
            notifyItemMoved(oldIndex, index);
            notifyItemChanged(index);
        }
        return index;
    }

    /**
     * Remove item passed as argument.
     *
     * @param item Item to remove
     * @return Returns the items position
     */
    public int removeItem(ReadUpToItem item) {
        int index = -1;
        index = indexOf(item.getId());
        if (index != -1) {
            // Removing keeps the remaining items in sorted order, so no re-sort is needed.
            items.remove(index);
            notifyItemRemoved(index);
        }
        return index;
    }

    /**
     * @param id
     * @return true if items list contains the ReadUpToItem.getId() equals id, otherwirse returns false
     */
    public boolean containsItem(String id) {
        return indexOf(id) != -1;
    }

    /**
     * Find the id on the list of items and return its index. If item is not found returns `-1`
     *
     * @param id Id of the item we want to find and return
     * @return `-1` when no elements with `id` on the id is found. Index otherwise
     */
    private int indexOf(String id) {
        // Only the first match is returned. addItem keeps ids unique, so there is normally only
        // one.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((ReadUpToViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.singlechat_readupto_item, parent, false);
        return new ReadUpToViewHolder(view);
    }


    /**
     * Binds the item at the given position to the holder
     *
     * @param holder   ViewHolder on which we are going to bind the position
     * @param position Position inside the list we are going to get and {@link java.util.List}
     */
    private void fillViewHolder(ReadUpToViewHolder holder, int position) {
        ReadUpToItem item = items.get(position);
        holder.initials.setText(item.contact.getInitials());
        // Holders are recycled, so the previous contact's avatar is cleared before this item is
        // bound.
        holder.avatar.setImageBitmap(null);
        Picasso.with(context).cancelRequest(holder.avatar);

        final String avatarUrl = item.contact.getAvatarUrl();
        // With a null or empty avatar URL, no image is requested and only the initials show.
        if (!TextUtils.isEmpty(avatarUrl)) {
            final Picasso picasso = Picasso.with(context);
            picasso
                    .load(SdkUtils.createImageURL(avatarUrl, 2)).noPlaceholder()
                    .resizeDimen(R.dimen.singlechat_readupto_dimen, R.dimen.singlechat_readupto_dimen).centerCrop()
                    .transform(new CircleTransform()).into(holder.avatar);
        }
    }

    final class ReadUpToComparator implements Comparator<ReadUpToItem> {

        private ReadUpToComparator() {
        }

        @Override
        public final int compare(ReadUpToItem lhs, ReadUpToItem rhs) {
            // Both contacts need a non-null display name. Collections.sort is stable, so equal
            // names keep their relative order.
            return lhs.contact.getDisplayName().compareToIgnoreCase(rhs.contact.getDisplayName());
        }
    }
}
