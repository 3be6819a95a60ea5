/*
 * Binds a HomeLandingFragment and its presenter to a drawer screen: drawer open state, lock mode
 * and listener, a connection-status title, a loading spinner, call-dependent home content, and
 * included incoming-call and bottom-nav layouts. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind; executeBindings takes and clears the bits under the lock,
 * recomputes just the values whose bits are set, applies them, then flushes both included
 * bindings. Bit 1 means a new or wholly changed view model, bit 2 the presenter's
 * connectionStatus, bits 4 to 128 single view model properties, and bit 256 a full invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.App;

import net.synovo.um.android.bossrevapp.R;

public class HomeDrawerBinding2 extends HomeDrawerBaseBinding implements PositionClickListener.Callback2 {
	@Nullable
	public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(11);
	@Nullable
	public static final SparseIntArray VIEW_IDS;
	@Nullable
	public final IncomingCallNotificationBinding incomingCallInclude;
	@Nullable
	public final View.OnClickListener clickListener;
	@NonNull
	public final FrameLayout rootContainer;
	@NonNull
	public final LinearLayout homeContent;
	@Nullable
	public final BaseItemBinding bottomNavInclude;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final ProgressBar loadingProgress;
	/**
	 * Every access in this class after construction holds the lock on this.
	 */
	public long mDirtyFlags;
	/**
	 * The listener added on the last bind, kept so it can be removed before another is added.
	 */
	private DrawerLayout.DrawerListener mOldDrawerListener;

	static {
		// Slot 0 (the root) holds the notification layout in slot 7, and the LinearLayout in slot
		// 2 holds the bottom nav in slot 6.
		INCLUDES.setIncludes(0, new String[]{"incoming_call_notification"}, new int[]{7}, new int[]{R.layout.incoming_call_notification});
		INCLUDES.setIncludes(2, new String[]{"layout_bottom_nav"}, new int[]{6}, new int[]{R.layout.layout_bottom_nav});
		// These views are found by id only, filling slots 8 to 10 that go to the base constructor.
		VIEW_IDS = new SparseIntArray();
		VIEW_IDS.put(R.id.ad_warmup_container, 8);
		VIEW_IDS.put(R.id.boss_home_content, 9);
		VIEW_IDS.put(R.id.boss_left_panel_content, 10);
	}

	public HomeDrawerBinding2(@Nullable DataBindingComponent component, @NonNull View view) {
		// mapBindings walks the inflated view tree and fills an 11-slot array that the private
		// constructor unpacks by index.
		this(component, view, ViewDataBinding.mapBindings(component, view, 11, INCLUDES, VIEW_IDS));
	}

	private HomeDrawerBinding2(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
		// The 2 is the number of observables this binding can track: the view model at local id 0
		// and the connection-status field at local id 1.
		super(component, view, 2, (FrameLayout) bindings[8], (FrameLayout) bindings[9], (FrameLayout) bindings[10], (DrawerLayout) bindings[1]);
		// -1 marks everything dirty until invalidateAll below resets it to the single full-refresh
		// bit 256.
		this.mDirtyFlags = -1;
		this.drawerLayout.setTag(null);
		this.rootContainer = (FrameLayout) bindings[0];
		this.rootContainer.setTag(null);
		this.incomingCallInclude = (IncomingCallNotificationBinding) bindings[7];
		this.setContainedBinding(this.incomingCallInclude);
		((LinearLayout) bindings[2]).setTag(null);
		this.homeContent = (LinearLayout) bindings[3];
		this.homeContent.setTag(null);
		this.titleText = (TextView) bindings[4];
		this.titleText.setTag(null);
		this.loadingProgress = (ProgressBar) bindings[5];
		this.loadingProgress.setTag(null);
		this.bottomNavInclude = (BaseItemBinding) bindings[6];
		this.setContainedBinding(this.bottomNavInclude);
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
		}
		if (this.bottomNavInclude.hasPendingBindings()) {
			return true;
		}
		if (this.incomingCallInclude.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0: {
				return this.onChangeViewModel((HomeLandingFragment) object, fieldId);
			}
			case 1: {
				return this.onChangePresenterConnectionStatus((ObservableField<String>) object, fieldId);
			}
		}
		return false;
	}

	private boolean onChangePresenterConnectionStatus(ObservableField<String> connectionStatus, int fieldId) {
		// Only a change to the whole field (id 0) marks the title dirty; other ids return false so
		// nothing is rebound.
		if (fieldId != 0) {
			return false;
		}
		synchronized (this) {
			this.mDirtyFlags |= 2;
		}
		return true;
	}

	// Field ids are the generated BR values.
	private boolean onChangeViewModel(HomeLandingFragment homeLandingFragment, int fieldId) {
		// Each recognised id sets one bit that executeBindings tests through its masks; for
		// example 399 sets 16, which only mask 273 contains, so only the home content visibility
		// is refreshed.
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}
			return true;
		}
		if (fieldId == 402) {
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}
			return true;
		}
		if (fieldId == 215) {
			synchronized (this) {
				this.mDirtyFlags |= 8L;
			}
			return true;
		}
		if (fieldId == 399) {
			synchronized (this) {
				this.mDirtyFlags |= 16L;
			}
			return true;
		}
		if (fieldId == 336) {
			synchronized (this) {
				this.mDirtyFlags |= 32L;
			}
			return true;
		}
		if (fieldId == 310) {
			synchronized (this) {
				this.mDirtyFlags |= 64L;
			}
			return true;
		}
		if (fieldId == 308) {
			synchronized (this) {
				this.mDirtyFlags |= 128L;
			}
			return true;
		}
		return false;
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		// Passed on so both included bindings use the same lifecycle owner as this one.
		super.setLifecycleOwner(lifecycleOwner);
		this.bottomNavInclude.setLifecycleOwner(lifecycleOwner);
		this.incomingCallInclude.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public void executeBindings() {
		long mDirtyFlags;
		synchronized (this) {
			// Copy and clear under the lock so changes arriving while views are updated set fresh
			// bits for the next pass instead of being lost.
			mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		HomeLandingFragment homeLandingFragment = this.viewModel;
		int drawerLockMode;
		int loadingVisibility;
		int homeContentVisibility;
		DisplayDetails callInfo;
		boolean drawerOpen;
		DrawerLayout.DrawerListener drawerListener;
		String connectionStatus;
		int callingActivityVisibility;
		// 511 is the union of all nine input bits; each mask below is 256 plus 1 plus at most one
		// property bit, so a full invalidation or a new view model recomputes everything.
		if ((511L & mDirtyFlags) != 0L) {
			// Mask 265 = 256 + 8 + 1. Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED and 1 is
			// LOCK_MODE_LOCKED_CLOSED; with no view model the drawer stays unlocked, and with the
			// boolean account config on it is locked closed.
			if ((265L & mDirtyFlags) != 0L && homeLandingFragment != null) {
				if (!App.getAccountManager().getBooleanConfig("use_flutter_settings", false)) {
					// Outside the first five tabs the drawer is locked closed.
					final int currentTab = homeLandingFragment.currentTab;
					if (currentTab == 0 || currentTab == 1 || currentTab == 2 || currentTab == 3 || currentTab == 4) {
						drawerLockMode = 0;
					} else {
						drawerLockMode = 1;
					}
				} else {
					drawerLockMode = 1;
				}
			} else {
				drawerLockMode = 0;
			}
			// Mask 289 = 256 + 32 + 1; the spinner shows only while the presenter reports contacts
			// loading, and is GONE otherwise or without a view model.
			long loadingFlags = mDirtyFlags & 289L;
			if (loadingFlags != 0L) {
				boolean loading;
				if (homeLandingFragment != null) {
					loading = homeLandingFragment.presenter.isContactLoading;
				} else {
					loading = false;
				}
				if (loadingFlags != 0L) {
					mDirtyFlags |= loading ? 1024L : 512L;
				}
				if (!loading) {
					loadingVisibility = View.GONE;
				} else {
					loadingVisibility = View.VISIBLE;
				}
			} else {
				loadingVisibility = 0;
			}
			// Mask 273 = 256 + 16 + 1; the home content is visible only during an active call.
			long ongoingCallFlags = mDirtyFlags & 273L;
			if (ongoingCallFlags != 0L) {
				boolean ongoingCall;
				if (homeLandingFragment != null) {
					ongoingCall = homeLandingFragment.presenter.isCallActive();
				} else {
					ongoingCall = false;
				}
				if (ongoingCallFlags != 0L) {
					mDirtyFlags |= ongoingCall ? 16384L : 8192L;
				}
				if (!ongoingCall) {
					homeContentVisibility = View.GONE;
				} else {
					homeContentVisibility = View.VISIBLE;
				}
			} else {
				homeContentVisibility = 0;
			}
			// Mask 321 = 256 + 64 + 1; without an incoming ring the notification is INVISIBLE, so
			// it still takes its layout space, unlike GONE.
			long incomingCallFlags = mDirtyFlags & 321L;
			if (incomingCallFlags != 0L) {
				boolean incomingCall;
				if (homeLandingFragment != null) {
					incomingCall = homeLandingFragment.presenter.isIncomingRinging();
				} else {
					incomingCall = false;
				}
				if (incomingCallFlags != 0L) {
					mDirtyFlags |= incomingCall ? 4096L : 2048L;
				}
				if (!incomingCall) {
					callingActivityVisibility = View.INVISIBLE;
				} else {
					callingActivityVisibility = View.VISIBLE;
				}
			} else {
				callingActivityVisibility = 0;
			}
			// Masks 385 (256 + 128 + 1) and 261 (256 + 4 + 1) pick the incoming call info and the
			// drawer-open state.
			callInfo = (mDirtyFlags & 385L) != 0L && homeLandingFragment != null ? homeLandingFragment.presenter.getIncomingCallInfo() : null;
			drawerOpen = (mDirtyFlags & 261L) != 0L && homeLandingFragment != null ? homeLandingFragment.settingsOpen : false;
			if ((mDirtyFlags & 259L) != 0L) {
				ObservableField<String> connectionStatus2;
				if (homeLandingFragment != null) {
					connectionStatus2 = homeLandingFragment.presenter.connectionStatus;
				} else {
					connectionStatus2 = null;
				}
				// Registering slot 1 replaces any earlier connectionStatus observable, so later
				// changes to the current field arrive through onFieldChange as bit 2.
				this.updateRegistration(1, connectionStatus2);
				if (connectionStatus2 != null) {
					connectionStatus = connectionStatus2.get();
				} else {
					connectionStatus = null;
				}
			} else {
				connectionStatus = null;
			}
			if ((mDirtyFlags & 257L) != 0L && homeLandingFragment != null) {
				drawerListener = homeLandingFragment.drawerListener;
			} else {
				drawerListener = null;
			}
		} else {
			drawerLockMode = 0;
			loadingVisibility = 0;
			callingActivityVisibility = 0;
			homeContentVisibility = 0;
			drawerOpen = false;
			callInfo = null;
			drawerListener = null;
			connectionStatus = null;
		}
		// Opening and closing follow the bound state only while the boolean account config is off.
		if ((mDirtyFlags & 261L) != 0L) {
			final DrawerLayout drawerLayout = this.drawerLayout;
			if (!App.getAccountManager().getBooleanConfig("use_flutter_settings", false)) {
				if (drawerOpen) {
					drawerLayout.openDrawer(GravityCompat.START);
				} else {
					drawerLayout.closeDrawer(GravityCompat.START);
				}
			}
		}
		if ((mDirtyFlags & 265L) != 0L) {
			this.drawerLayout.setDrawerLockMode(drawerLockMode);
		}
		// The old listener is removed first so the drawer never holds two listeners from this
		// binding; with the config on, none is added back.
		if ((mDirtyFlags & 257L) != 0L) {
			final DrawerLayout drawerLayout2 = this.drawerLayout;
			if (this.mOldDrawerListener != null) {
				drawerLayout2.removeDrawerListener(this.mOldDrawerListener);
				this.mOldDrawerListener = null;
			}
			if (!App.getAccountManager().getBooleanConfig("use_flutter_settings", false)) {
				drawerLayout2.addDrawerListener(drawerListener);
				this.mOldDrawerListener = drawerListener;
			}
			// The notification's buttons go to the call screen attached to the presenter.
			this.incomingCallInclude.setHeader(homeLandingFragment != null ? homeLandingFragment.presenter.callView : null);
			this.bottomNavInclude.setItem(homeLandingFragment);
		}
		if ((mDirtyFlags & 321L) != 0L) {
			this.incomingCallInclude.getRoot().setVisibility(callingActivityVisibility);
		}
		if ((mDirtyFlags & 385L) != 0L) {
			this.incomingCallInclude.setItem(callInfo);
		}
		// Bit 256 is set only by invalidateAll, so the click listener is attached on full
		// refreshes.
		if ((mDirtyFlags & 256L) != 0L) {
			this.homeContent.setOnClickListener(this.clickListener);
		}
		if ((273L & mDirtyFlags) != 0L) {
			this.homeContent.setVisibility(homeContentVisibility);
		}
		if ((mDirtyFlags & 259L) != 0L) {
			TextViewBindingAdapter.setText(this.titleText, connectionStatus);
		}
		if ((mDirtyFlags & 289L) != 0L) {
			this.loadingProgress.setVisibility(loadingVisibility);
		}
		executeBindingsOn(this.bottomNavInclude);
		executeBindingsOn(this.incomingCallInclude);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces rather than ORs the flags; 256 alone hits every mask, so the next pass
			// redoes all values, and both included bindings are invalidated as well.
			this.mDirtyFlags = 256;
		}
		this.bottomNavInclude.invalidateAll();
		this.incomingCallInclude.invalidateAll();
		this.requestRebind();
	}

	@Override
	public final void onPositionClick(int n, View view) {
		final HomeLandingFragment homeLandingFragment = this.viewModel;
		if ((homeLandingFragment != null)) {
			final CallViewModel2 presenter = homeLandingFragment.presenter;
			if (presenter.isCallActive()) {
				presenter.callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_ONGOING");
				return;
			}
		}
	}

	@Override
	public void setViewModel(@Nullable HomeLandingFragment homeLandingFragment) {
		// Registering slot 0 routes view model property changes to onFieldChange; 285 is the id
		// this variable answers to in setVariable.
		this.updateRegistration(0, homeLandingFragment);
		this.viewModel = homeLandingFragment;
		synchronized (this) {
			this.mDirtyFlags |= 1L;
		}
		this.notifyPropertyChanged(285);
		super.requestRebind();
	}

	@Override
	public boolean setVariable(int n, @Nullable Object o) {
		// Only variable id 285 is known; other ids are rejected with false.
		if (285 != n) {
			return false;
		}
		this.setViewModel((HomeLandingFragment) o);
		return true;
	}
}
