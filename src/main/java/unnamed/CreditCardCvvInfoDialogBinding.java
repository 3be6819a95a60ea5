/*
 * Binds the views of a CVV info dialog layout. The constructor collects the views into a 13-slot
 * array, passes most of them to the base class and keeps the dismiss button here. invalidateAll
 * and setViewModel set bits in mDirtyFlags and request a rebind; executeBindings then clears the
 * mask and applies only what changed. A click on dismiss calls back into onPositionClick, which
 * closes the view model's dialog.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.creditcard.CreditCardCVVInfoDialogViewModel;

import net.synovo.um.android.bossrevapp.R;

public class CreditCardCvvInfoDialogBinding extends CreditCardCvvInfoDialogBindingBase implements PositionClickListener.Callback2 {
   @Nullable
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   @Nullable
   public final View.OnClickListener mCallback5;
   /**
    * Bit 1 marks a newly set view model and bit 2 a full invalidation; zero means nothing is
    * pending.
    */
   public long mDirtyFlags;
   @NonNull
   public final Button dismissButton;

   static {
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.top_guideline, 2);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.bottom_guideline, 3);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.left_guideline, 4);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.right_guideline, 5);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.center_guideline, 6);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.credit_card_cvv_info_most_icon, 7);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.credit_card_cvv_info_most_label, 8);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.credit_card_cvv_info_amex_icon, 9);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.credit_card_cvv_info_amex_label, 10);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.credit_card_cvv_info_heading, 11);
      CreditCardCvvInfoDialogBinding.sViewsWithIds.put(R.id.text_bottom_barrier, 12);
   }

   public CreditCardCvvInfoDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 13, (ViewDataBinding.IncludedLayouts)null, sViewsWithIds));
   }

   private CreditCardCvvInfoDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (Guideline)bindings[3], (Guideline)bindings[6], (ImageView)bindings[9], (TextView)bindings[10], (TextView)bindings[11], (ImageView)bindings[7], (TextView)bindings[8], (Guideline)bindings[4], (Guideline)bindings[5], (Barrier)bindings[12], (Guideline)bindings[2]);
      this.mDirtyFlags = -1L;
      ((ConstraintLayout)bindings[0]).setTag((Object)null);
      this.dismissButton = (Button)bindings[1];
      this.dismissButton.setTag((Object)null);
      this.setRootTag(root);
      // Callback id 1; when clicked, the listener calls back into onPositionClick of this binding.
      this.mCallback5 = new PositionClickListener(this, 1);
      // Resets the flags to 2, replacing the -1 set above, and schedules the first bind, which is
      // what installs the click listener.
      this.invalidateAll();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }

         return false;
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
      // No observable fields are tracked, because zero local fields go to the base class, so this
      // never asks for a rebind.
      return false;
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // The flags are read and reset under the lock, so a bit that a setter sets cannot be lost
      // between the read and the reset.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Only a full invalidation reattaches the listener. A new view model alone does not need it,
      // because the click handler reads viewModel at click time.
      if ((dirtyFlags & 2L) != 0L) {
         this.dismissButton.setOnClickListener(this.mCallback5);
      }
   }

   @Override
   public final void onPositionClick(int position, View view) {
      CreditCardCVVInfoDialogViewModel viewModel = super.viewModel;
      if (viewModel != null) {
         viewModel.dialog.dismiss();
      }
   }

   @Override
   public void setViewModel(@Nullable CreditCardCVVInfoDialogViewModel viewModel) {
      super.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(622);
      super.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // 622 is the binding id of the view model variable
      if (622 == variableId) {
         this.setViewModel((CreditCardCVVInfoDialogViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
