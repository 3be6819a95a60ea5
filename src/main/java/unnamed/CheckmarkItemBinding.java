/*
 * Binds one text variable into a layout made of a root LinearLayout, a title TextView and a
 * checkmark ImageView. Dirty bit 1 marks a new text value and bit 2 marks a full invalidation.
 * executeBindings clears both bits and pushes the text if either was set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class CheckmarkItemBinding extends TextBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  /**
   * Every bit starts set so the first binding pass applies everything.
   */
  public long mDirtyFlags = -1L;
  
  static {
    // The checkmark is found by view id at index 2 of the bindings array, while the root (index 0)
    // and the title (index 1) are mapped through their tags.
    sViewsWithIds.put(R.id.checkmark, 2);
  }
  
  public CheckmarkItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, sViewsWithIds));
  }
  
  private CheckmarkItemBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    super(component, view, 0, (ImageView)bindings[2], (TextView)bindings[1]);
    ((LinearLayout)bindings[0]).setTag(null);
    this.titleView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long l;
    synchronized (this) {
      // The flags are read and cleared under the lock, so a change made during binding marks the
      // binding dirty again instead of being lost.
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    String str = this.text;
    // 0x3 covers both the text bit (1) and the invalidate bit (2).
    if ((l & 0x3L) != 0L)
      TextViewBindingAdapter.setText(this.titleView, str); 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public void setText(@Nullable String text) {
    this.text = text;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(83);
    super.requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Only variable id 83, the text, is accepted, and its value must be a String or null.
    if (83 == variableId) {
      setText((String)value);
      return true;
    } 
    return false;
  }
}
