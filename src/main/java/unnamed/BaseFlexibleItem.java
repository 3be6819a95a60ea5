/*
 * Adapts list items to both a FlexibleAdapter and data binding, giving every item fixed list
 * behaviour and a header it can notify bindings about. Enabled, selectable and swipeable are
 * always true, draggable and hidden are always false, and each setter leaves them unchanged. The
 * adapter's bind, unbind, attach and detach calls come in with a plain RecyclerView holder. Each
 * is cast to HubSwipeViewHolder and passed on to a typed overload that subclasses may override.
 * Binding hands the adapter's current item to the holder.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The class is abstract and does not implement getLayoutRes, so each concrete subclass must supply
 * it; that value also becomes the view type.
 */
public abstract class BaseFlexibleItem extends BaseObservable implements ISectionable, SectionableItem {

  @NonNull
  public BaseActivity model;

  @Nullable
  public ChatCardContext header;

  @Nullable
  public Pattern pattern;

  @NonNull
  public ActivityNavigator itemHelper;

  /**
   * Creates a new abstract item with its header.
   */
  public BaseFlexibleItem(@NonNull BaseActivity model, @Nullable ChatCardContext header) {
    this.model = model;
    this.header = header;
    // Built once here from the model, so assigning a different model to the public field later
    // leaves itemHelper tied to the first one.
    this.itemHelper = new ActivityNavigator(model);
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Like the other flag setters, this ignores its argument, so the flags keep the values their
   * getters return.
   */
  @Override
  public void setEnabled(boolean status) {

  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public void setSelectable(boolean selectable) {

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
    return true;
  }

  @Override
  public void setSwipeable(boolean swipeable) {

  }

  @Override
  public boolean isHidden() {
    return false;
  }

  @Override
  public void setHidden(boolean hidden) {

  }

  @Override
  public boolean shouldNotifyChange(IFlexible newItem) {
    // This returns true for every compared item, so every replacement counts as a change.
    return true;
  }

  @Bindable
  public ChatCardContext getHeaderModel() {
    return header;
  }

  /** {@inheritDoc} */
  @Override
  @Bindable
  public IHeader getHeader() {
    // Goes through getHeaderModel, so a subclass that overrides that getter also changes the
    // header the adapter sees.
    return getHeaderModel();
  }

  public void refresh() {}

  @Override
  public int getItemViewType() {
    // Reusing the layout id as the view type means items with the same layout share pooled view
    // holders.
    return getLayoutRes();
  }

  @Override
  public int getSpanSize(int spanCount, int position) {
    // Each item fills one span, whatever spanCount the grid uses.
    return 1;
  }

  @Override
  public String getBubbleText(int position) {
    return "";
  }

  @Override
  public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder,
      int position, List payloads) {
    // A holder of any other type fails this cast with ClassCastException, and the attach, detach
    // and unbind bridges below cast the same way.
    bindViewHolder(adapter, (HubSwipeViewHolder) holder, position, payloads);
  }

  public void bindViewHolder(FlexibleAdapter adapter, HubSwipeViewHolder holder,
      int position, List payloads) {
    // The holder binds the adapter's item at this position, not necessarily this object. That item
    // must be a BaseFlexibleItem.
    holder.bind((BaseFlexibleItem) adapter.getItem(position));
  }

  @Override
  public void unbindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder,
      int position) {
    unbindViewHolder(adapter, (HubSwipeViewHolder) holder, position);
  }

  public void unbindViewHolder(FlexibleAdapter adapter, HubSwipeViewHolder holder,
      int position) {

  }


  @Override
  public void onViewAttached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder,
      int position) {
    onViewAttached(adapter, (HubSwipeViewHolder) holder, position);
  }

  public void onViewAttached(FlexibleAdapter adapter, HubSwipeViewHolder holder, int position) {

  }

  @Override
  public void onViewDetached(FlexibleAdapter adapter, RecyclerView.ViewHolder holder,
      int position) {
    onViewDetached(adapter, (HubSwipeViewHolder) holder, position);
  }

  public void onViewDetached(FlexibleAdapter adapter, HubSwipeViewHolder holder, int position) {

  }

  /**
   * Called when the item's card is completely on screen once scrolling settles
   * (ConversationListViewModel.notifyVisibleItems); cards that count views override it.
   */
  public void onShown() {

  }

  @Bindable
  public String getTitle() {
    return null;
  }

  public long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public void setHeader(IHeader header) {
    // A header of any other IHeader type fails the cast with ClassCastException, while null passes
    // the cast and clears the header.
    setHeader((ChatCardContext) header);
  }

  /**
   * Sets the header for this item.
   *
   * @param header the header of this item
   */
  public void setHeader(ChatCardContext header) {
    // The field is assigned before the notification so that observers that re-read getHeaderModel
    // see the new header.
    this.header = header;
    // binding property id of the header model
    notifyPropertyChanged(273);
  }

}
