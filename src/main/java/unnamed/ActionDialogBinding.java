/*
 * Binds a dialog layout with a title, a list and one button to a ContactSelectionDialog item.
 * setItem and item property changes set bits in dirtyFlags and request a rebind. executeBindings
 * later takes a snapshot of those bits and clears them under the object lock, then pushes the
 * item's title, adapter and a spacing decoration into the views. Bit 1 means the item changed, and
 * bit 2 means a full refresh, which is the only case that wires the button. Button clicks come
 * back through onPositionClick, which dismisses the item's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import net.synovo.um.android.bossrevapp.R;

public class ActionDialogBinding extends DialogProfileSelectBinding implements PositionClickListener.Callback2 {
   @NonNull
   public final TextView titleView;
   @NonNull
   public final RecyclerView listView;
   @NonNull
   public final Button actionButton;
   @Nullable
   public final View.OnClickListener clickListener;
   /**
    * Pending-change bits, read and written under this object's lock. Bit 1 is the item, bit 2 a
    * full refresh, and 4 or 8 record whether the title was non-empty or empty.
    */
   public long dirtyFlags;

   public ActionDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
      super(component, view, 1);
      this.dirtyFlags = -1L;
      // Four views are mapped: index 0 is the root LinearLayout, and 1 to 3 are the title, the
      // list and the button.
      Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, null);
      ((LinearLayout)bindings[0]).setTag(null);
      this.titleView = (TextView)bindings[1];
      this.titleView.setTag(null);
      this.listView = (RecyclerView)bindings[2];
      this.listView.setTag(null);
      this.actionButton = (Button)bindings[3];
      this.actionButton.setTag(null);
      this.setRootTag(view);
      // Button clicks are routed back to this binding's onPositionClick with id 1.
      this.clickListener = new PositionClickListener(this, 1);
      // Sets the full-refresh bit, so the first executeBindings fills every view and attaches the
      // click listener.
      this.invalidateAll();
   }

   @Override
   public void setItem(@Nullable ContactSelectionDialog item) {
      // Observes the item under local field id 0, so onFieldChange receives its property changes.
      this.updateRegistration(0, item);
      this.item = item;
      synchronized (this) {
         this.dirtyFlags |= 1L;
      }
      // 622 is the id of the item variable, the same id that setVariable accepts.
      this.notifyPropertyChanged(622);
      super.requestRebind();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      ContactSelectionDialog item = this.item;
      // Either bit 1 or bit 2 means the item-dependent views must be refreshed.
      long itemFlags = dirtyFlags & 3L;
      int titleVisibility = 0;
      String title = null;
      SpacingItemDecoration decoration;
      ProfileSelectAdapter adapter;
      if (itemFlags != 0L) {
         if (item != null) {
            adapter = item.adapter;
            // The divider colour comes from the app_medium_light resource, and its thickness is 1
            // dp converted to pixels for the item's context.
            decoration = new SpacingItemDecoration(ContextCompat.getColor(item.getContext(), R.color.app_medium_light), AppUtils2.dpToPx(item.getContext(), 1.0F));
            title = item.title;
         } else {
            adapter = null;
            decoration = null;
         }
         // A null item leaves title null, which counts as empty and hides the title view.
         boolean titleEmpty = TextUtils.isEmpty(title);
         if (itemFlags != 0L) {
            // Example: title "" sets bit 8 and visibility GONE, while title "Pick" sets bit 4 and
            // keeps visibility 0, which is View.VISIBLE.
            dirtyFlags |= titleEmpty ? 8L : 4L;
         }
         if (titleEmpty) {
            // View.GONE
            titleVisibility = View.GONE;
         }
      } else {
         adapter = null;
         decoration = null;
      }
      if ((3L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.titleView, title);
         this.titleView.setVisibility(titleVisibility);
         this.listView.setAdapter(adapter);
         this.listView.addItemDecoration(decoration);
      }
      // Only a full refresh rebinds the listener; setItem alone sets bit 1 and leaves the button
      // untouched.
      if ((dirtyFlags & 2L) != 0L) {
         this.actionButton.setOnClickListener(this.clickListener);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 2L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      ContactSelectionDialog item = (ContactSelectionDialog)object;
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void onPositionClick(int position, View view) {
      ContactSelectionDialog item = this.item;
      if (item != null) {
         Dialog dialog = item.dialog;
         if (dialog != null) {
            dialog.dismiss();
         }
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object value) {
      if (622 == variableId) {
         this.setItem((ContactSelectionDialog)value);
         return true;
      }
      return false;
   }
}
