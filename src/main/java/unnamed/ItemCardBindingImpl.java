/*
 * Binds one contact card item. setViewModel stores a NewContactItem and sets dirty bit 0x1,
 * invalidateAll replaces the flags with 0x2, and each of them requests a rebind. executeBindings
 * snapshots and clears the flags under the lock, then derives the avatar text, title, formatted
 * phone number and badge visibility from the item and writes them to the views. Clicks on the root
 * layout pass through a PositionClickListener back to onPositionClick, which runs the item's
 * onClick.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.regex.Pattern;

public class ItemCardBindingImpl extends ItemCardBindingBase implements PositionClickListener.Callback2
{
   /**
    * Bit 0x1 means the view model changed and 0x2 means a full rebind. The initial -1 is replaced
    * by 0x2 when the constructor calls invalidateAll.
    */
   public long dirtyFlags = -1L;
   @NonNull
   public final ConstraintLayout rootLayout;
   @Nullable
   public final View.OnClickListener clickListener;

   public ItemCardBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
      this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, null));
   }

   private ItemCardBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
      super(dataBindingComponent, view, 0, (ImageView) bindings[2], (CardView) bindings[0], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[5]);
      // Clears the binding tags that mapBindings used to find each view, once the views have been
      // read.
      this.avatar.setTag(null);
      this.card.setTag(null);
      this.title.setTag(null);
      this.rootLayout = (ConstraintLayout) bindings[1];
      this.rootLayout.setTag(null);
      this.subtitle.setTag(null);
      this.badge.setTag(null);
      this.setRootTag(view);
      // Listener id 1 comes back to onPositionClick; this is the only listener, so the id is not
      // checked there.
      this.clickListener = new PositionClickListener(this, 1);
      this.invalidateAll();
   }
   
   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }
   
   @Override
   public void invalidateAll() {
      synchronized (this) {
         // This is an assignment, not an OR. The value 0x2 satisfies both the content mask 0x3 and
         // the click-listener mask 0x2 in executeBindings.
         this.dirtyFlags = 2L;
      }
      this.requestRebind();
   }
   
   @Override
   public boolean setVariable(final int variableId, @Nullable final Object viewModel) {
      boolean handled = true;
      // Only id 622, the same id setViewModel reports, is handled; any other id returns false. A
      // value that is not a NewContactItem throws ClassCastException.
      if (622 == variableId) {
         this.setViewModel((NewContactItem) viewModel);
      }
      else {
         handled = false;
      }
      return handled;
   }
   
   @Override
   public void setViewModel(@Nullable final NewContactItem viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         dirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(622);
      super.requestRebind();
   }
   
   @Override
   public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
      return false;
   }
   
   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Reading and clearing under the lock means a setter called during binding marks new bits
         // for the next pass instead of being lost.
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      final NewContactItem viewModel = this.viewModel;
      long changed = dirtyFlags & 0x3L;
      Pattern cachedRegexPattern;
      String phoneNumber;
      int badgeVisibility;
      String contactName;
      String rateTitle;
      if (changed != 0L) {
         ChatItemsHolder.Entry holder;
         boolean visible;
         // A null item leaves every value null and the badge GONE.
         if (viewModel != null) {
            holder = viewModel.entry;
            cachedRegexPattern = viewModel.pattern;
            visible = viewModel.showBadge;
         }
         else {
            visible = false;
            holder = null;
            cachedRegexPattern = null;
         }
         if (changed != 0L) {
            // Bits 8 and 4 only record which badge branch ran. The later tests use masks 0x3 and
            // 0x2, so these bits change no output.
            dirtyFlags |= visible ? 8L : 4L;
         }
         CallingRateInfo callingRateInfo;
         if (holder != null) {
            callingRateInfo = holder.rateInfo;
            // Formats the number with the rate info's code; when the formatter returns null, the
            // raw number is shown instead.
            phoneNumber = PhoneFormatter.format(holder.number, callingRateInfo.code);
            if (phoneNumber == null) {
               phoneNumber = holder.number;
            }
         }
         else {
            callingRateInfo = null;
            phoneNumber = null;
         }
         badgeVisibility = visible ? View.VISIBLE : View.GONE;
         if (callingRateInfo != null) {
            // The rate code becomes the avatar text, and the rate title becomes the card title.
            contactName = callingRateInfo.code;
            rateTitle = callingRateInfo.title;
         }
         else {
            rateTitle = null;
            contactName = null;
         }
      }
      else {
         // Placeholder values only: the block that reads them runs under the same 0x3 mask, so
         // they are never applied.
         badgeVisibility = 0;
         rateTitle = null;
         contactName = null;
         cachedRegexPattern = null;
         phoneNumber = null;
      }
      if ((dirtyFlags & 0x3L) != 0x0L) {
         BindingAdapters.setAvatar(this.avatar, null, contactName, false);
         BindingAdapters.setHighlightedText(this.title, rateTitle, cachedRegexPattern);
         BindingAdapters.setHighlightedText(this.subtitle, phoneNumber, cachedRegexPattern);
         this.badge.setVisibility(badgeVisibility);
      }
      // The click listener is set only on a full rebind, such as the first bind after
      // construction.
      if ((dirtyFlags & 0x2L) != 0x0L) {
         this.rootLayout.setOnClickListener(this.clickListener);
      }
   }
   
   @Override
   public final void onPositionClick(final int position, final View view) {
      // The position is ignored, and a click with no item bound does nothing.
      final NewContactItem viewModel = this.viewModel;
      if (viewModel != null) {
         viewModel.onClick.invoke();
      }
   }
}
