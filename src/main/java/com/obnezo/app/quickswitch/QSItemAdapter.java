package com.obnezo.app.quickswitch;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for the quick-switch strip. It holds conversation items plus one helper item, which
 * QSComparator always sorts last. It works directly on the list it is given.
 */
public class QSItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "app_QSItemAdapter";

    private static final int ITEM_TYPE_CONVERSATION = 0;
    private static final int ITEM_TYPE_HELPER = 1;

    Activity activity;
    private List<QSItem> items;
    QSEventListener listener;
    private final boolean draggingEnabled;
    private QSComparator comparator = new QSComparator();

    /**
     * The list is not copied and the helper item is appended to it, so the caller's list holds the
     * helper too and must accept add().
     */
    public QSItemAdapter(Activity activity, List<QSItem> items, QSEventListener listener, boolean draggingEnabled) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;

        // add always the helper item
        this.items.add(QSItem.createHelperItem());

        this.draggingEnabled = draggingEnabled;
    }

    /**
     * The helper item gets its own layout. Every other item is shown as a conversation.
     */
    @Override
    public int getItemViewType(int position) {
        QSItem item = items.get(position);
        return item.isHelperButton ? ITEM_TYPE_HELPER : ITEM_TYPE_CONVERSATION;
    }

    /**
     * The helper is re-added so the strip still shows it after clearing.
     */
    public void clear() {
        items.clear();
        items.add(QSItem.createHelperItem());
        notifyDataSetChanged();
    }

    /**
     * Drops the activity reference so the adapter no longer keeps the screen alive.
     */
    public void destroy() {
        activity = null;
    }

    /**
     * Linear scan that returns null when no item has this id. The id must be non-null; item ids
     * may be null.
     */
    public QSItem getItem(String id) {
        for (QSItem i : items) {
            if (id.equals(i.id)) {
                return i;
            }
        }
        return null;
    }

    /**
     * An id that is already present is rejected with -1. Otherwise the list is re-sorted and the
     * new position is returned. No change notification is sent here.
     */
    public int addItem(QSItem item) {
        if (indexOf(item.id) != -1) {
            return -1;
        }
        items.add(item);
        Collections.sort(items, comparator);
        int index = indexOf(item.id);
        return index;
    }

    /**
     * Replaces the item with the same id and re-sorts. The returned position can differ from the
     * old one when modifiedOn changed. Returns -1 for an unknown id and sends no notification.
     */
    public int updateItem(QSItem item) {
        int oldIndex = indexOf(item.id);
        if (oldIndex != -1) {
            items.set(oldIndex, item);
            Collections.sort(items, comparator);
            int newIndex = indexOf(item.id);
            return newIndex;
        }
        return -1;
    }

    /**
     * Returns the removed position, or -1 if the id is unknown. No notification is sent here.
     */
    public int removeItem(String id) {
        int index = indexOf(id);
        if (index != -1) {
            items.remove(index);
        }
        return index;
    }

    public boolean containsItem(String id) {
        return indexOf(id) != -1;
    }

    /**
     * The id must be non-null because equals is called on it.
     */
    private int indexOf(String id) {
        int len = items.size();
        for(int i=0; i<len; i++) {
            if(id.equals(items.get(i).id)) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case ITEM_TYPE_CONVERSATION:
                ConversationViewHolder conversationViewHolder = (ConversationViewHolder) viewHolder;
                fillConversationViewHolder(conversationViewHolder, i);
                break;

            case ITEM_TYPE_HELPER:
                HelperItemViewHolder helperItemViewHolder = (HelperItemViewHolder) viewHolder;
                fillHelperItemViewHolder(helperItemViewHolder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType) {
            case ITEM_TYPE_CONVERSATION: {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.qs_item_layout, viewGroup, false);
                viewHolder = new ConversationViewHolder(layout);
            } break;
            case ITEM_TYPE_HELPER: {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.qs_helper_item_layout, viewGroup, false);
                viewHolder = new HelperItemViewHolder(layout);
            } break;
        }
        return viewHolder;
    }

    /**
     * A new popup is built on every tap, using the current activity.
     */
    private void fillHelperItemViewHolder(final HelperItemViewHolder holder) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QSPopupWindow popupWindow = new QSPopupWindow(activity);
                popupWindow.show(holder.image);
            }
        });
    }

    /**
     * Views are recycled, so every field and listener is set on each bind.
     */
    private void fillConversationViewHolder(ConversationViewHolder holder, int position) {
        final QSItem item = items.get(position);

        // Null initials show as empty text.
        holder.initials.setText(item.initials != null ? item.initials.toUpperCase() : "");

        // Cancel any pending image request for this recycled view before loading a new one
        holder.avatar.setImageBitmap(null);
        Picasso.with(activity).cancelRequest(holder.avatar);
        // With no avatar URL the image stays cleared.
        if (!TextUtils.isEmpty(item.avatarUrl)) {
            Picasso.with(activity).load(SdkUtils.createImageURL(item.avatarUrl, 1)).noPlaceholder()
                    .resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatar);
        }

        // The badge shows only for counts above zero.
        if (item.unread > 0) {
            holder.unreadLayout.setVisibility(View.VISIBLE);
            holder.unreadCount.setText("" + item.unread);
        } else {
            holder.unreadLayout.setVisibility(View.GONE);
        }

        // The listener captures this bind's item and replaces the previous one.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.notifyQSItemClicked(item, false);
            }
        });

        // draggingEnabled is final, so either every row of this adapter gets the long-click drag
        // or none does.
        if (draggingEnabled) {
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // still send click event
                    listener.notifyQSItemClicked(item, true);

                    // drag and drop
                    Intent intent = new Intent();
                    // The dragged item travels in the clip's Intent under the key "qsitem".
                    intent.putExtra("qsitem", item);
                    ClipData.Item ci = new ClipData.Item(intent);
                    // This clip type label identifies quick-switch drags.
                    String[] clipDescription = new String[] { "quickswitch/item" };
                    ClipData data = new ClipData(null, clipDescription, ci);
                    View.DragShadowBuilder dsb = new QSDragShadowBuilder(view);
                    // No local state is passed, so the item is carried only in the ClipData.
                    view.startDrag(data, dsb, null, 0);
                    // consume the event
                    return true;
                }
            });
        }
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView avatar;
        TextView initials;
        RelativeLayout unreadLayout;
        TextView unreadCount;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView;
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            initials = (TextView) itemView.findViewById(R.id.initials);
            unreadLayout = (RelativeLayout) itemView.findViewById(R.id.unread_count_layout);
            unreadCount = (TextView) itemView.findViewById(R.id.unread_count);
        }
    }

    static class HelperItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public HelperItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.qs_helper_item);
        }
    }

    /**
     * Newest modifiedOn comes first; for example 200 sorts before 100. Ties are ordered by title,
     * then initials, then id.
     */
    final class QSComparator implements Comparator<QSItem> {

        private QSComparator() {
        }

        @Override
        public final int compare(QSItem left, QSItem right) {
            // Always on the very end, excluded from other ordering actions
            if (left.isHelperButton) {
                return 1;
            } else if (right.isHelperButton) {
                return -1;

                // Reversed time ordering
            } else if (left.modifiedOn > right.modifiedOn) {
                return -1;
            } else if (left.modifiedOn < right.modifiedOn) {
                return 1;

                // Alphabetical ordering
            } else if (left.title != null && right.title != null) {
                return left.title.compareTo(right.title);
            } else if (left.initials != null && right.initials != null) {
                return left.initials.compareTo(right.initials);
            } else if (left.id != null && right.id != null) {
                return left.id.compareTo(right.id);
            } else {
                return 0;
            }
        }
    };
}
