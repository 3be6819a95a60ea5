/*
 * Describes a contact-list section header for a FlexibleAdapter list and shows its title through a
 * data-bound layout. The adapter calls createViewHolder to bind an inflated view, then
 * bindViewHolder to push this header into that binding. filter keeps a header when its title
 * contains the query text. equals identifies a header by section id, or by title when the section
 * id is negative. The hidden flag starts true, and setHidden reports each change to binding
 * observers.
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

public class ContactHeaderItem extends BaseObservable implements IHeader<ContactHeaderItem.ContactHeaderViewHolder>, IFilterable {

    public String title;
    public final boolean sticky;
    /**
     * Both constructors replace the default -1, so a header compares by title only when a negative
     * section is passed in.
     */
    public int sectionId = -1;
    /**
     * Starts true, so a new header reports itself hidden until setHidden(false) is called.
     */
    public boolean hidden = true;

    public ContactHeaderItem(@NonNull String title, int section) {
        this.title = title;
        sectionId = section;
        sticky = false;
    }

    public ContactHeaderItem(@NonNull String title, boolean sticky, int section) {
        this.title = title;
        sectionId = section;
        this.sticky = sticky;
    }

    @Override
    public String getBubbleText(int position) {
        return "";
    }

    @Override
    public int getItemViewType() {
        // Returns the layout resource as the view type, so every header of this class shares one
        // type and one kind of holder.
        return R.layout.item_imtu_contact_header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_imtu_contact_header;
    }

    @Override
    public int getSpanSize(int spanCount, int position) {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        // The header reports itself disabled and, below, not draggable, selectable or swipeable.
        // The matching setters ignore their arguments, so these answers never change.
        return false;
    }

    @Override
    public void setDraggable(boolean b) {
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public void setEnabled(boolean b) {
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectable(boolean b) {
    }

    @Override
    public void setSwipeable(boolean b) {
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ContactHeaderViewHolder holder, int position, List payloads) {
        // Hands this header to the layout binding, then executes pending bindings so the views
        // show the title at once rather than on a later frame.
        holder.binding.setProfile(this);
        holder.binding.executePendingBindings();
    }

    @Override
    public ContactHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // Binds the view the adapter has already inflated instead of inflating a new one.
        ProfileBinding binding = DataBindingUtil.bind(view);
        return new ContactHeaderViewHolder(binding, adapter);
    }

    @Override
    public boolean filter(Serializable constraint) {
        // The constraint must be a FilterQuery, and a null constraint fails on the next line with
        // a NullPointerException. Matching is a case-sensitive substring test: title Family
        // matches text mil but not fam.
        FilterQuery filterValue = (FilterQuery) constraint;
        Objects.requireNonNull(filterValue);
        return title.contains(filterValue.getText());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ContactHeaderItem) {
            ContactHeaderItem inItem = (ContactHeaderItem) o;
            // This header's own section id picks the rule. With section 3, headers titled A and B
            // are equal; with section -1, only the titles are compared.
            return (sectionId < 0) ? title.equals(inItem.title) : sectionId == inItem.sectionId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Constant, because equals may match headers by title or by section id, so no field
        // gives the same hash for every pair of equal headers.
        return 0;
    }

    public static class ContactHeaderViewHolder extends FlexibleViewHolder {

        public ProfileBinding binding;

        /**
         * @param b       the binding of the header layout
         * @param adapter the adapter
         */
        public ContactHeaderViewHolder(ProfileBinding b, FlexibleAdapter adapter) {
            // The true flag tells FlexibleViewHolder that this holder serves a sticky header.
            super(b.getRoot(), adapter, true);
            binding = b;
        }
    }


    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;

        // Raises a change for binding property id 276 so that bound views observing it update.
        notifyPropertyChanged(276);
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, ContactHeaderViewHolder holder, int position) {

    }

    @Override
    public void onViewAttached(FlexibleAdapter adapter, ContactHeaderViewHolder holder, int position) {

    }

    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, ContactHeaderViewHolder holder, int position) {

    }
}
