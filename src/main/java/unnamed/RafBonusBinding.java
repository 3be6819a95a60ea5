/*
 * Binds a ProcessAction and a CounterHolder.Listener to a clickable bonus card with a balance text
 * and a gradient bonus label. Setters set a dirty bit and request a rebind; executeBindings clears
 * the bits under the lock and updates only the affected views. Bit 1 is the item, bit 2 the
 * listener and bit 4 a full invalidation; nothing is observed, so onFieldChange always returns
 * false.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class RafBonusBinding extends RafBonusBaseBinding implements PositionClickListener.Callback2 {
	@Nullable
	public final View.OnClickListener clickListener;
	@NonNull
	public final ConstraintLayout rootLayout;
	public long mDirtyFlags;

	public RafBonusBinding(@Nullable DataBindingComponent component, @NonNull View view) {
		this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
	}

	private RafBonusBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
		super(component, view, 0, (TextView) bindings[2], (TextView) bindings[1]);
		// -1 marks everything dirty until invalidateAll below resets it to bit 4.
		this.mDirtyFlags = -1;
		this.balanceText.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.bonusText.setTag(null);
		this.setRootTag(view);
		this.clickListener = new PositionClickListener(this, 1);
		this.invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean onFieldChange(int n, Object object, int fieldId) {
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0;
		}
		ProcessAction rafItemField = this.rafItem;
		String label = null;
		// Mask 5 covers a new item or a full invalidation; with a null item, null is passed to
		// setRecentItemText and the bonus label is cleared.
		long rafItemFlags = 0x5L & dirtyFlags;
		if (rafItemFlags != 0L && rafItemField != null) {
			label = rafItemField.state.label;
		}
		if (rafItemFlags != 0L) {
			RecentItemsViewModel.setRecentItemText(this.balanceText, rafItemField);
			TextViewBindingAdapter.setText(this.bonusText, label);
		}
		// The click listener and the gradient colors come from fixed resources, so they are
		// applied only on full invalidation.
		if ((dirtyFlags & 0x4L) != 0L) {
			this.rootLayout.setOnClickListener(this.clickListener);
			final TextView bonusText = this.bonusText;
			BindingAdapters.bindTextViewGradient(bonusText, ViewDataBinding.getColorFromResource(bonusText, R.color.raf_bonus_text_gradient_start), ViewDataBinding.getColorFromResource(this.bonusText, R.color.raf_bonus_text_gradient_end));
		}
	}

	@Override
	public final void onPositionClick(int n, View view) {
		// The item and listener are read at click time, so a listener change needs no view update.
		final ProcessAction rafItem = this.rafItem;
		final CounterHolder.Listener listener = this.listener;
		if ((listener != null)) {
			// The item may be null here; only a missing listener skips the call.
			listener.onChanged(rafItem);
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 4;
		}
		this.requestRebind();
	}

	@Override
	public void setListener(@Nullable CounterHolder.Listener listener) {
		this.listener = listener;
		synchronized (this) {
			// Setting only the listener leaves bit 2, which matches neither mask 5 nor mask 4, so
			// the rebind changes no view.
			this.mDirtyFlags |= 2L;
		}
		this.notifyPropertyChanged(138);
		super.requestRebind();
	}

	@Override
	public void setRafItem(@Nullable ProcessAction model) {
		this.rafItem = model;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}
		this.notifyPropertyChanged(470);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int n, @Nullable Object o) {
		// 470 selects the item and 138 the listener, the same ids each setter announces through
		// notifyPropertyChanged.
		if (470 != n) {
			if (138 != n) {
				return false;
			}
			this.setListener((CounterHolder.Listener) o);
			return true;
		}
		this.setRafItem((ProcessAction) o);
		return true;
	}
}
