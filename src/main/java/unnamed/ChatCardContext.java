package unnamed;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;

import java.util.Calendar;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Section header of the home, search and contact lists (BaseFlexibleItem.getHeaderModel). Items
 * are ordered by sortIndex; headers are equal when their sortIndex matches, or, for a negative
 * sortIndex, their titles.
 */
public class ChatCardContext extends BaseObservable implements IHeader {

    /** Title shown in the header row. */
    @NonNull
    public String tag;
    /** Position of the section in the list. */
    public int sortIndex;
    public long headerId;
    /** A collapsed header keeps its items but shows no row of its own. */
    public boolean collapsed;
    public boolean hidden;

    public ChatCardContext(@NonNull String tag, int sortIndex, long headerId, @Nullable Boolean collapsed) {
        this.tag = tag;
        this.sortIndex = sortIndex;
        this.headerId = headerId;
        this.collapsed = Boolean.TRUE.equals(collapsed);
    }

    /**
     * Header of the day a conversation was last changed: "Today", "Yesterday", or the date. The
     * day's start is the header id, so all items of one day share an equal header.
     */
    @NonNull
    public static ChatCardContext forDate(long time, @NonNull BaseActivity activity, boolean collapsed) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        String title = DateUtils.getRelativeTimeSpanString(day.getTimeInMillis(), now, DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_SHOW_DATE).toString();
        ChatCardContext header = new ChatCardContext(title, -1, day.getTimeInMillis(), collapsed);
        return header;
    }

    @Bindable
    public String getTitle() {
        return tag;
    }

    @Bindable
    public int getVisibility() {
        return collapsed || hidden ? View.GONE : View.VISIBLE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectable(boolean selectable) {
    }

    @Override
    public String getBubbleText(int position) {
        return tag.isEmpty() ? "" : tag.substring(0, 1);
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public void setDraggable(boolean draggable) {
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public void setSwipeable(boolean swipeable) {
    }

    @Override
    public int getItemViewType() {
        return getLayoutRes();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_card_context_header;
    }

    /** The row holder; subclasses return their own bound holder. */
    public FlexibleItemViewHolder createFlexibleViewHolder(View view, FlexibleAdapter adapter) {
        return new TitleViewHolder(view, adapter);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createFlexibleViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        ((FlexibleItemViewHolder) holder).bindItem(this);
    }

    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatCardContext)) {
            return false;
        }
        ChatCardContext other = (ChatCardContext) obj;
        return sortIndex < 0 ? tag.equals(other.tag) && headerId == other.headerId : sortIndex == other.sortIndex;
    }

    @Override
    public int hashCode() {
        return sortIndex < 0 ? tag.hashCode() : sortIndex;
    }

    /** Shows the title in the header row's text view. */
    public static class TitleViewHolder extends FlexibleItemViewHolder {

        public TitleViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
        }

        @Override
        public void bindItem(ChatCardContext chatItem) {
            TextView title = itemView.findViewById(R.id.header_title);
            title.setText(chatItem.tag);
            itemView.setVisibility(chatItem.getVisibility());
        }
    }
}
