/*
 * Data binding for a layout made of a root LinearLayout and one button, whose click dismisses
 * whichever dialog is bound at that moment. In dirtyFlags, bit 1 marks a dialog change and bit 2 a
 * full invalidation. executeBindings takes and clears the flags under the lock, and only bit 2
 * attaches the click listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DismissDialogBinding extends AbstractDismissDialogBinding implements PositionClickListener.Callback2 {
	public long dirtyFlags = -1L;
	@Nullable
	public final View.OnClickListener clickListener;
	@NonNull
	public final Button dismissButton;

	public DismissDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		Object[] bindings = mapBindings(bindingComponent, root, 2, (ViewDataBinding.IncludedLayouts)null, null);
		((LinearLayout)bindings[0]).setTag((Object)null);
		this.dismissButton = (Button)bindings[1];
		this.dismissButton.setTag((Object)null);
		this.setRootTag(root);
		// Passes this binding as the callback with id 1, and the same listener object is reused on
		// every rebind.
		this.clickListener = new PositionClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public void setDialog(@Nullable Dialog dialog) {
		this.dialog = dialog;
		synchronized(this) {
			this.dirtyFlags |= 1L;
		}
		this.notifyPropertyChanged(206);
		super.requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Only invalidation sets bit 2, so a later setDialog does not re-attach the listener. None
		// is needed, because the click reads this.dialog at the moment it happens.
		if ((dirtyFlags & 2L) != 0L) {
			this.dismissButton.setOnClickListener(this.clickListener);
		}

	}

	@Override
	public final void onPositionClick(int position, View view) {
		Dialog dialog = this.dialog;
		// A click with no dialog bound does nothing.
		boolean hasDialog = dialog != null;
		if (hasDialog) {
			dialog.dismiss();
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return this.dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			this.dirtyFlags = 2L;
		}

		this.requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		boolean handled;
		// Only variable id 206 is handled; any other id returns false.
		if (206 == variableId) {
			this.setDialog((Dialog)value);
			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}


	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
