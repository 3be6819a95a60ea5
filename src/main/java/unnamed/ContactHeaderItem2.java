/*
 * Section header for a FlexibleAdapter list, shown through data binding with the
 * item_boss_share_contact_header layout. The adapter creates a HeaderViewHolder by binding the
 * inflated view, and each bind sets this item on that binding and flushes it at once. Headers
 * start hidden, report themselves as never draggable, swipeable, selectable or enabled, and their
 * setters for those flags do nothing. Filtering matches on the title, and equality uses either the
 * header id or the title.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class ContactHeaderItem2 extends BaseObservable implements IHeader, IFilterable {

    public String title;
    public boolean hidden = true;
    /**
     * A negative id, -1 by default, makes equals fall back to comparing titles.
     */
    public int headerId = -1;

    public ContactHeaderItem2(@NonNull String text, int headerId) {
        this.title = text;
        this.headerId = headerId;
    }

    @Override
    public String getBubbleText(int position) {
        return "";
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return 1;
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
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.binding.setHeader(this);
        // Pending bindings are applied immediately, so the row shows this header's values right
        // away instead of after the next frame.
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        HeaderItemBinding binding = DataBindingUtil.bind(view);
        return new HeaderViewHolder(binding, adapter);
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
    public int getLayoutRes() {
        return R.layout.item_boss_share_contact_header;
    }

    @Override
    public int getItemViewType() {
        return R.layout.item_boss_share_contact_header;
    }

    @Override
    public boolean filter(Serializable constraint) {
        // The constraint must be a FilterQuery, and a null one fails requireNonNull. Matching is a
        // case-sensitive substring test, so the title "Family" passes the query "Fam" but not
        // "fam".
        FilterQuery query = (FilterQuery) constraint;
        Objects.requireNonNull(query);
        return title.contains(query.getText());
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // Listeners bound to this observable item are notified after the flag changes.
        notifyPropertyChanged(276);
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        return false;
    }

    @Override
    public boolean equals(Object inObject) {
        boolean equals = false;

        if (inObject instanceof ContactHeaderItem2) {
            ContactHeaderItem2 header = (ContactHeaderItem2) inObject;
            // The rule follows this header's id only: with id 3 it equals any header whose id is
            // 3, whatever the titles; with id -1 it equals any header with the same title,
            // whatever that header's id.
            equals = headerId < 0 ? title.equals(header.title) : headerId == header.headerId;
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Constant, because equals may match headers by title or by header id, so no field gives
        // the same hash for every pair of equal headers.
        return 0;
    }

    public static class HeaderViewHolder extends FlexibleViewHolder {
        /**
         * Kept so each bind reuses the same binding instead of binding the view again.
         */
        public HeaderItemBinding binding;

        public HeaderViewHolder(HeaderItemBinding binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter, true);
            this.binding = binding;
        }
    }

}
