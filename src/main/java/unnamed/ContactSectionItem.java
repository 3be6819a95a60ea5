/*
 * List row for FlexibleAdapter that shows one contact entry under a section header, bound to its
 * layout through data binding. createViewHolder binds the inflated view and wraps it in a
 * ContactSectionViewHolder. bindViewHolder then sets the adapter's item at that position as the
 * binding's view model. The row always reports itself disabled but selectable, and never
 * draggable, hidden or swipeable. The matching setters ignore their arguments.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

@SuppressWarnings("unchecked")
public class ContactSectionItem<T extends IHeader> extends BaseObservable implements ISectionable {

    /**
     * Contact data shown by the row; isEligible delegates to it and equals compares its unique id.
     */
    @NonNull
    public final DisplayDetails model;
    /**
     * Not read within this class; a ContactFilter decides a match from an app flag, the details
     * and a query that may be null.
     */
    @NonNull
    public final ContactFilter filter;
    /**
     * Optional regex, stored here but not read by any method of this class.
     */
    @Nullable
    public Pattern pattern;

    public boolean expanded;
    /**
     * Section header; setHeader replaces it through an unchecked cast, so a header of the wrong
     * type only fails later, where it is used as T.
     */
    public T header;

    public String title;

    public ContactSectionItem(@NonNull DisplayDetails model, @Nullable String title,
        @NonNull T header, @NonNull ContactFilter filter, Pattern pattern, boolean expanded) {
        this.header = header;
        this.model = model;
        this.title = title;
        this.filter = filter;
        this.expanded = expanded;
        this.pattern = pattern;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position,
        List payloads) {
        ContactItemBinding2 binding = ((ContactSectionViewHolder) holder).binding;
        // Binds the item the adapter holds at this position rather than this instance, so the view
        // model follows the adapter's current list.
        ContactSectionItem item = (ContactSectionItem) adapter.getItem(position);
        binding.setViewModel(item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // Attaches the generated binding to the view already inflated from add_contact_list_item.
        ContactItemBinding2 binding = DataBindingUtil.bind(view);
        return new ContactSectionViewHolder(binding, adapter);
    }

    @Override
    public String getBubbleText(int position) {
        return null;
    }

    /**
     * The layout id doubles as the view type, so every row of this class shares one type with
     * getLayoutRes.
     */
    @Override
    public int getItemViewType() {
        return R.layout.add_contact_list_item;
    }

    @Override
    public T getHeader() {
        return header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.add_contact_list_item;
    }

    /**
     * Each row fills exactly one column when the list uses a grid.
     */
    @Override
    public int getSpanSize(int spanCount, int position) {
        return 1;
    }

    /**
     * Fixed false; setEnabled below ignores its argument, so this cannot change.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public void setHeader(IHeader header) {
        this.header = (T) header;
    }

    /**
     * Each setter here is a no-op; the flags are fixed by the getters above.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void setHidden(boolean hidden) {

    }

    @Override
    public void setSwipeable(boolean swipeable) {

    }

    @Override
    public boolean shouldNotifyChange(IFlexible newItem) {
        return false;
    }

    /** Whether the row can be a share target: a confirmed contact or a group. */
    public boolean isEligible() {
        return model.isContactOrGroup();
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }

    /**
     * Equality rests on the model's unique id and the title (the row's number), so each number
     * of one contact is a row of its own; header, pattern and expanded are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ContactSectionItem) {
            ContactSectionItem item = (ContactSectionItem) obj;
            return model.getUniqueId().equals(item.model.getUniqueId()) && TextUtils.equals(title, item.title);
        }
        return false;
    }

    /**
     * Attach, detach and unbind only cast the holder, so a holder of another class throws
     * ClassCastException.
     */
    @Override
    public void onViewAttached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        ContactSectionViewHolder viewHolder = (ContactSectionViewHolder) holder;
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        ContactSectionViewHolder viewHolder = (ContactSectionViewHolder) holder;
    }

    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        ContactSectionViewHolder viewHolder = (ContactSectionViewHolder) holder;
    }

    /**
     * Callers pass whether the contact is an app user, the contact details and a search query that
     * may be null.
     */
    public interface ContactFilter {

        boolean matches(boolean isApp, DisplayDetails details, @Nullable String query);
    }
}
