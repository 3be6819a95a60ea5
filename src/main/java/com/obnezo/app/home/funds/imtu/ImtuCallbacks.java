/*
 * Shows one contact or top-up entry as a filterable row under a contact header in a
 * FlexibleAdapter list, binding itself as the view model of the item_imtu_contact layout. The
 * adapter asks it for its layout, then calls createViewHolder to wrap the bound view and
 * bindViewHolder to push the item at a position into that binding. Two rows are equal when their
 * display details share a unique id. When both rows carry a top-up entry, their creation times
 * must match as well.
 */
package com.obnezo.app.home.funds.imtu;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ImtuContactBinding;
import unnamed.ContactHeaderItem;
import unnamed.DisplayDetails;
import unnamed.ErrorMessageHolder;
import unnamed.TopUpEntry;
import unnamed.FilterableSectionItem;

public class ImtuCallbacks extends FilterableSectionItem {

  /**
   * Held as the abstract holder type; only a TopUpEntry with a non-null entry adds a creation time
   * to equality.
   */
  @NonNull public ErrorMessageHolder data;
  public ImtuListener listener;
  @NonNull public Context context;

  public ImtuCallbacks(
      ContactHeaderItem header,
      @NonNull ErrorMessageHolder data,
      ImtuListener listener,
      Pattern pattern,
      @NonNull Context context) {
    super(header, pattern);
    this.data = data;
    this.listener = listener;
    this.context = context;
  }

  /**
   * True only when data is a TopUpEntry whose entry is set. Any other holder type, or a TopUpEntry
   * with a null entry, gives false.
   */
  public boolean hasCreatedAt() {
    return data instanceof TopUpEntry && ((TopUpEntry) data).entry != null;
  }

  @Override
  public void bindViewHolder(
      FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
    ContactViewHolder contactHolder = (ContactViewHolder) holder;
    // The bound item comes from the adapter by position rather than from this instance. So the
    // item there must be an ImtuCallbacks, and the holder a ContactViewHolder.
    ImtuCallbacks item = (ImtuCallbacks) adapter.getItem(position);
    contactHolder.binding.setViewModel(item);
    contactHolder.binding.executePendingBindings();
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
    // Binds an already inflated view; it only yields an ImtuContactBinding for the
    // item_imtu_contact layout returned by getLayoutRes.
    ImtuContactBinding binding = DataBindingUtil.bind(view);
    return new ContactViewHolder(binding, adapter);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ImtuCallbacks) {
      ImtuCallbacks other = ((ImtuCallbacks) o);
      DisplayDetails identifier = other.data.displayDetails;
      if (!data.displayDetails.getUniqueId().equals(identifier.getUniqueId())) {
        return false;
      }

      // For example, with equal ids, an entry created at 100 and one created at 200 are unequal.
      // If only one side has an entry, the ids alone make them equal.
      if (other.hasCreatedAt() && hasCreatedAt()) {
        return ((TopUpEntry) data).entry.getCreatedAt()
            == ((TopUpEntry) other.data).entry.getCreatedAt();
      }
      return true;
    }

    return false;
  }

  @Override
  public int hashCode() {
    int hashCode = data.displayDetails.getUniqueId().hashCode();
    // The creation time is left out, because equals lets the unique id alone decide when only one
    // side has a time.
    return hashCode;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_imtu_contact;
  }

  public interface ImtuListener {}

  /**
   * Non-static inner class, so each holder keeps a reference to the item that created it.
   */
  public class ContactViewHolder extends FlexibleViewHolder {

    public ImtuContactBinding binding;

    public ContactViewHolder(ImtuContactBinding binding, FlexibleAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
    }
  }
}
