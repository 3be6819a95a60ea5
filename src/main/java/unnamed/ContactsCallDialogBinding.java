/*
 * Binds a dialog layout with a title, a contacts RecyclerView and a close button to a
 * RecipientRatesViewModel. setItem and field-change callbacks set dirty bits and request a rebind.
 * executeBindings then reads and clears those bits under the lock and pushes the title, adapter
 * and decoration, or the close listener, to the views. The close button's listener calls back into
 * onPositionClick, which dismisses the item's dialog.
 */
package unnamed;

import android.app.Dialog;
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

public class ContactsCallDialogBinding extends DetailItemBinding implements PositionClickListener.Callback2 {
   // Bit 0: item changed, bit 1: static bindings pending.
   public long mDirtyFlags;
   @NonNull
   public final TextView mTitleView;
   @NonNull
   public final RecyclerView mContactsList;
   @NonNull
   public final Button mCloseButton;
   @Nullable
   public final View.OnClickListener mCloseClickListener;

   public ContactsCallDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // The layout yields four views, mapped as root, title, list and close button at indices 0 to
      // 3.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
   }

   private ContactsCallDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1);
      // invalidateAll at the end of the constructor overwrites this value with 2, so the first
      // pass starts from bit 1 only.
      this.mDirtyFlags = -1L;
      LinearLayout rootLayout = (LinearLayout)bindings[0];
      rootLayout.setTag(null);
      this.mTitleView = (TextView)bindings[1];
      this.mTitleView.setTag(null);
      this.mContactsList = (RecyclerView)bindings[2];
      this.mContactsList.setTag(null);
      this.mCloseButton = (Button)bindings[3];
      this.mCloseButton.setTag(null);
      this.setRootTag(root);
      // onPositionClick never reads the id or the view it gets back, so the 1 passed here has no
      // effect on what the click does.
      this.mCloseClickListener = new PositionClickListener(this, 1);
      this.invalidateAll();
   }

   @Override
   public void setItem(@Nullable RecipientRatesViewModel item) {
      // Registering the item as local field 0 routes its property changes to onFieldChange.
      this.updateRegistration(0, item);
      this.item = item;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(622);
      super.requestRebind();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      RecipientRatesViewModel item = this.item;
      // Mask 3 covers bits 0 and 1, so the title, adapter and decoration are rebuilt after a new
      // item and also after an invalidateAll pass.
      long itemDirty = 3L & dirtyFlags;
      String title = null;
      ContactAdapter adapter;
      SpacingItemDecoration decoration;
      if (itemDirty != 0L) {
         DisplayDetails contact;
         if (item != null) {
            adapter = item.listModel;
            // Spacing is 1 dp converted to pixels for the item's activity, drawn in the app's
            // medium-light colour.
            decoration = new SpacingItemDecoration(ContextCompat.getColor(item.activity, R.color.app_medium_light), AppUtils2.dpToPx(item.activity, 1.0F));
            contact = item.displayDetails;
         } else {
            contact = null;
            adapter = null;
            decoration = null;
         }

         if (contact != null) {
            title = contact.getDisplayName();
         }

         // The string is formatted even when contact is null, in which case a null name is passed
         // into the string resource.
         title = String.format(this.mTitleView.getResources().getString(R.string.contacts_call_dialog_title), title);
      } else {
         adapter = null;
         decoration = null;
      }

      if (itemDirty != 0L) {
         TextViewBindingAdapter.setText(this.mTitleView, title);
         this.mContactsList.setAdapter(adapter);
         this.mContactsList.addItemDecoration(decoration);
      }

      // Only invalidateAll sets bit 1, so the close listener is attached on a full invalidation
      // and not on item changes.
      if ((dirtyFlags & 2L) != 0L) {
         this.mCloseButton.setOnClickListener(this.mCloseClickListener);
      }
   }

   @Override
   public final void onPositionClick(int position, View v) {
      RecipientRatesViewModel item = this.item;
      boolean hasItem;
      if (item != null) {
         hasItem = true;
      } else {
         hasItem = false;
      }

      if (hasItem) {
         Dialog dialog = item.dialog;
         if (dialog != null) {
            dialog.dismiss();
         }
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         if (this.mDirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      // Only local field 0 (the item) with property id 0 marks the item dirty; any other
      // combination returns false and triggers no rebind.
      if (localFieldId != 0) {
         return false;
      } else if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // 622 is the only variable id this binding accepts, and it is also the id setItem notifies.
      if (622 == variableId) {
         this.setItem((RecipientRatesViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
