/*
 * Data binding implementation for a toolbar layout with title and subtitle text views. Each setter
 * stores its value, sets one bit in mDirtyFlags under the object lock, notifies the property
 * change and requests a rebind. executeBindings later takes and clears the flags in one step and
 * updates only the views whose inputs changed. setVariable maps binding variable ids to those
 * setters.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarDataBinding extends ToolbarBinding {
	/**
	 * One bit per input: 1 click listener, 2 icon, 4 title, 8 subtitle, 0x10 navigation, 0x20 view
	 * model, 0x40 full invalidation. Bits 128 and 256 mark the subtitle as non-empty or empty. The
	 * field starts at -1 so every bit is set.
	 */
	public long mDirtyFlags = -1L;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final TextView subtitleView;

	public ToolbarDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings collects 4 views: index 0 is the app bar, 1 the toolbar, 2 the title and 3
		// the subtitle, matching the casts in the private constructor.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
	}

	private ToolbarDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (Toolbar) bindings[1]);
		((AppBarLayout) bindings[0]).setTag(null);
		titleView = (TextView) bindings[2];
		titleView.setTag(null);
		subtitleView = (TextView) bindings[3];
		subtitleView.setTag(null);
		toolbar.setTag(null);
		setRootTag(root);
		// Marks everything dirty so the first executeBindings applies all values.
		invalidateAll();
	}

	@Override
	public void setViewModel(@Nullable BaseActivity viewModel) {
		this.mViewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(6);
		super.requestRebind();
	}

	@Override
	public void setIcon(@Nullable Drawable icon) {
		this.mIcon = icon;
		synchronized (this) {
			mDirtyFlags |= 2L;
		}
		notifyPropertyChanged(59);
		super.requestRebind();
	}

	@Override
	public void setClickListener(@Nullable View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
		synchronized (this) {
			mDirtyFlags |= 1L;
		}
		notifyPropertyChanged(231);
		super.requestRebind();
	}

	@Override
	public void setSubtitle(@Nullable String subtitle) {
		this.mSubtitle = subtitle;
		synchronized (this) {
			mDirtyFlags |= 8L;
		}
		notifyPropertyChanged(233);
		super.requestRebind();
	}

	@Override
	public void setShowNavigation(boolean showNavigation) {
		this.mShowNavigation = showNavigation;
		synchronized (this) {
			mDirtyFlags |= 0x10L;
		}
		notifyPropertyChanged(540);
		super.requestRebind();
	}

	@Override
	public void setTitle(@Nullable String title) {
		this.mTitle = title;
		synchronized (this) {
			mDirtyFlags |= 4L;
		}
		notifyPropertyChanged(586);
		super.requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			// Flags are read and reset under one lock, so a setter running concurrently lands in
			// the next pass instead of being lost.
			this.mDirtyFlags = 0L;
		}
		View.OnClickListener clickListener = this.mClickListener;
		Drawable icon = this.mIcon;
		String title = this.mTitle;
		String subtitle = this.mSubtitle;
		boolean showNavigation = this.mShowNavigation;
		BaseActivity viewModel = this.mViewModel;
		// The mask 0x48 means a subtitle change or full invalidation. Example: after
		// setSubtitle("") the flags are 8 and subtitleEmpty is true, so the view becomes GONE.
		// Otherwise visibility stays 0, which is VISIBLE.
		long subtitleFlags = dirtyFlags & 0x48L;
		int subtitleVisibility = 0;
		if (subtitleFlags != 0L) {
			boolean subtitleEmpty = TextUtils.isEmpty(subtitle);
			if (subtitleFlags != 0L) {
				dirtyFlags |= subtitleEmpty ? 256L : 128L;
			}
			// hide the subtitle view when there is no subtitle
			if (subtitleEmpty) {
				subtitleVisibility = View.GONE;
			}
		}
		if ((0x44L & dirtyFlags) != 0L) {
			TextViewBindingAdapter.setText(titleView, title);
		}
		if ((0x48L & dirtyFlags) != 0L) {
			subtitleView.setVisibility(subtitleVisibility);
			TextViewBindingAdapter.setText(subtitleView, subtitle);
		}
		// The click listener is attached to the subtitle view, not to the toolbar.
		if ((0x41L & dirtyFlags) != 0L) {
			subtitleView.setOnClickListener(clickListener);
		}
		// 0x72 covers icon, navigation, view model and full invalidation, because bindToolbar
		// takes all of them at once.
		if ((dirtyFlags & 0x72L) != 0L) {
			BindingAdapters.bindToolbar(toolbar, showNavigation, viewModel, icon);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets only the full-invalidation bit, which every branch of executeBindings checks,
			// so all views refresh.
			mDirtyFlags = 64L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (231 == variableId) {
			setClickListener((View.OnClickListener) variable);
		} else if (59 == variableId) {
			setIcon((Drawable) variable);
		} else if (586 == variableId) {
			setTitle((String) variable);
		} else if (233 == variableId) {
			setSubtitle((String) variable);
		} else if (540 == variableId) {
			// Unboxing means a null value for id 540 throws NullPointerException.
			setShowNavigation((Boolean) variable);
		} else {
			if (6 != variableId) {
				// Returns false for any id it does not handle, and true once a setter has run.
				return false;
			}
			setViewModel((BaseActivity) variable);
		}
		return true;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
}
