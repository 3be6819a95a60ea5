/*
 * A toolbar that inflates its own buttons, opens a funds screen from one of them and uses another
 * to open or close a nested CallTypeFragment that offers three calling modes: auto, data and wifi.
 * The toolbar keeps one CallTypeFragment, reusing one that the host's fragment manager already
 * holds under TAG; opening replaces container as.cn and adds a back-stack entry, and closing hides
 * the fragment and pops that entry, the same path removeTypePopUp takes. After its first layout
 * the fragment measures its bottom edge and places a MaskDialogFragment over the activity content.
 * When the user picks a mode, the fragment writes it to shared preferences, applies it, asks the
 * host for a network check and closes. onNetworkChange posts message 100 to a handler that holds
 * the fragment weakly, and the fragment then redraws its checks; most paths do nothing unless the
 * context is a BaseActivity.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.lang.ref.WeakReference;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.ui.activity.AddFundsActivity;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.TabConversationActivity;
import net.synovo.um.android.ui.activity.TabTimeLineActivity;
import net.synovo.um.android.ui.dialog.CallTypeInfoFragment;
import net.synovo.um.android.ui.dialog.MaskDialogFragment;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Utility for the {@link View} to add/remove the {@link CallTypeFragment} at
 * runtime.
 *
 */
@Deprecated
public class CallTypeToolBar extends BaseRelativeLayout {

	/**
	 * Found only in onFinishInflate and passed to DisplayHelper.updateCallTypeButton on each
	 * network change, so it stays null until inflation finishes.
	 */
	private ImageButton callTypeButton;
	private View callTypeButtonView;
	private View balanceView;
	/**
	 * Opening and closing the popup both do nothing while this is null; the fragment itself goes
	 * into the container with id as.cn.
	 */
	View fragmentContainer;
	/**
	 * Either a fragment that the manager already holds under TAG or a detached placeholder;
	 * checkCallType swaps in a fresh instance each time it opens the popup.
	 */
	CallTypeFragment callTypeFragment;
	/**
	 * Loaded lazily by the first checkCallType call and kept afterwards, so later taps reuse the
	 * same LoginData.
	 */
	LoginData loginData = null;
	/**
	 * Serializes the open and close transactions in checkCallType and removeTypePopUp so they
	 * cannot interleave.
	 */
	final Object lock = new Object();
	private SharedPreferences preferences = null;
	/**
	 * Static, so it is shared by every toolbar and fragment; it is non-null while an info dialog
	 * is showing, which blocks a second one, and each new toolbar's initView resets it to null.
	 */
	static CallTypeInfoFragment callTypeInfoFragment = null;
	/**
	 * Stays -1 unless the host is one of the two tab activities; it is passed along when the
	 * balance view is clicked.
	 */
	int tabType = -1;


	/**
	 * Constructor.
	 *
	 * @param context the activity. If the activity is not of type {@link
	 *                BaseActivity}, the class won't work properly.
	 */
	public CallTypeToolBar(Context context) {
		super(context);
		initView();
	}

	/**
	 * Constructor.
	 *
	 * @param context the activity. If the activity is not of type {@link
	 *                BaseActivity}, the class won't work properly.
	 * @param attrs   the attributes.
	 */
	public CallTypeToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Constructor.
	 *
	 * @param context  the activity. If the activity is not of type {@link
	 *                 BaseActivity},the class won't work properly.
	 * @param attrs    the attributes.
	 * @param defStyle the style.
	 */
	public CallTypeToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Method to init some variables.
	 */
	private void initView() {
		try {

			a_2.c("CallTypeToolBar - init", 5);

			Context context = getContext();
			// Clears the shared info-dialog reference so a new toolbar can open the info dialog
			// again even if an old reference was left behind.
			callTypeInfoFragment = null;

			// Null for any context that is not a BaseActivity, as in a layout preview; the
			// preference and fragment lookup below is then skipped.
			BaseActivity base = getActivity();

			if(base != null) {
				if(preferences == null) {
					preferences = base.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
				}

				if(base instanceof TabTimeLineActivity){
					tabType = 1;
				}
				if(base instanceof TabConversationActivity){
					tabType = 53;
				}

				// Binding to a fragment that the manager still holds under TAG keeps a toolbar
				// created again from making a second instance alongside the live one.
				if(base.getSupportFragmentManager() != null) {
					Fragment createFragment =
							base.getSupportFragmentManager().findFragmentByTag(CallTypeFragment.TAG);
					if(createFragment != null && createFragment instanceof CallTypeFragment) {
						callTypeFragment = (CallTypeFragment) createFragment;
					}
				}
			}

			// This instance is never added here; checkCallType only checks isAdded on it and
			// replaces it before showing anything.
			if(callTypeFragment == null && context != null) {
				callTypeFragment = CallTypeFragment.newInstance(context);
			}

			LayoutInflater inflater = null;
			if(context != null) {
				inflater = LayoutInflater.from(context);
			}
			
			if(inflater != null) {
				// A failed inflate is caught so construction still succeeds; the view lookups
				// below then return null and no listener is attached.
				try {
					inflater.inflate(bi.cP, this);
				}
				catch(Throwable t) {
					a_2.a(t);
				}
			}

			// set the click listener
			callTypeButtonView = findViewById(as.cw);
			// The same as.cw view is looked up again as callTypeButton in onFinishInflate.
			if(callTypeButtonView != null) {
				callTypeButtonView.setOnClickListener(clickListener);
			}
		}
		catch(Throwable t) {
			// Any failure during set-up leaves a constructed but partly initialized view instead
			// of throwing from the constructor.
			a_2.a(t);
		}
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		a_2.c("CallTypeToolBar - onFinishInflate", 5);

		// callTypeButton, fragmentContainer and balanceView are looked up only here, so they stay
		// null until inflation finishes.
		callTypeButton = (ImageButton) findViewById(as.cw);
		fragmentContainer = findViewById(as.cn);
		balanceView = findViewById(as.C);

		// set the click listener
		if(balanceView != null) {
			balanceView.setOnClickListener(clickListener);
		}

		// In the layout editor preview no preferences or activity are touched.
		if(!isInEditMode()) {

			Context context = getContext();
			if(context != null) {

				if(preferences == null) {
					preferences = context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
				}

				if(getActivity() != null) {
					BaseActivity activity = getActivity();
					FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
				}
			}
		}
	}

	/**
	 * Method to return the host {@link BaseActivity}.
	 *
	 * @return the host {@link BaseActivity}.
	 */
	final BaseActivity getActivity() {
		// Returns the context only when it is itself a BaseActivity; any other context, including
		// a wrapper around one, gives null.
		Context context = getContext();
		BaseActivity activity =
				context != null && context instanceof BaseActivity ?
						(BaseActivity) context :
						null;
		return activity;
	}

	/**
	 * Method to remove the popup.
	 */
	public void removeTypePopUp() {

		// Closes the popup the same way the second tap in checkCallType does. The mask comes off
		// first, then the hide is committed, and then the back stack is popped through the entry
		// named TAG, so the popup's entry and any entries above it are undone.
		a_2.c("CallTypeToolBar - removeTypePopUp", 5);

		synchronized(lock) {

			// Get the activity
			BaseActivity activity = getActivity();
			if(activity != null && (activity != null && !activity.isFinishing())) {

				if(fragmentContainer != null) {

					FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
					if(supportFragmentManager != null && callTypeFragment != null) {

						try {

							// Create the transaction to remove the fragment
							FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
							// When a mask is held, it is removed before the popup is
							// hidden and popped.
							callTypeFragment.toggleMask(false);
							beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
							beginTransaction.hide(callTypeFragment);
							activity.commitTransaction(beginTransaction);

							// The mask and the popup both use CallTypeFragment.TAG as their
							// back-stack name, so this inclusive pop can reach both entries.
							boolean popBackStackImmediate =
									supportFragmentManager.popBackStackImmediate(CallTypeFragment.TAG,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);

							// Lays the toolbar out again after the container's content has
							// changed.
							requestLayout();
						}
						catch(Exception e) {
							// Exceptions from the transaction or the pop, such as a commit after
							// state was saved, are swallowed so closing never throws to the
							// caller.
							a_2.a(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Interface that must be implemented if we need to know when the fragment is
	 * closed.
	 */
	public interface CallTypeToolBarImpl {
		/**
		 * Method to tell the implementor that the listener ask to remove the
		 * fragment.
		 */
		void requestTypePopupRemove();
	}

	public void setCheckToolTip(boolean hasFeature){

	}

	DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {

		}
	};

	/**
	 * Routes clicks by view id: as.cw toggles the call-type popup and as.C opens another screen
	 * through the host activity.
	 */
	private SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onSingleClick(View view) {

			if(view != null) {

				int id = view.getId();

				if(id == as.cw) {

					a_2.c("CallTypeToolBar - clickListener - call type click", 5);

					checkCallType();
				}
				else if(id == as.C) {

					a_2.c("CallTypeToolBar - clickListener - balance click", 5);

					BaseActivity activity = getActivity();
					if(activity != null && (activity != null && !activity.isFinishing())) {
						// No launch happens when the host is already an AddFundsActivity, so that
						// screen never starts itself again; tabType tells the launched screen
						// which tab it came from.
						if (!(activity instanceof AddFundsActivity)) {
							activity.startActivity(9, Integer.valueOf(tabType));
						}
					}
				}
			}
		}
	};

	/**
	 * Method to check the call type
	 */
	private void checkCallType() {

		// Works only when the host is a BaseActivity that is not restarting and the device is
		// online. When offline, nothing happens and no dialog is shown.
		a_2.c("CallTypeToolBar - checkCallType", 5);

		BaseActivity activity = getActivity();
		if(activity != null && activity != null && !activity.isRestarting()) {

			boolean isOnline = NetworkUtil.isOnline(activity);
			if(isOnline) {

				if(loginData == null) {
					if(activity != null && activity.getApplicationContext() != null) {
						loginData = LoginData.getInstance(activity.getApplicationContext());
					}
				}

				// Goes on unless the login's feature data is loaded and OfferMinutesConn is true.
				// For example, loaded features with OfferMinutesConn false go on, and so does a
				// missing LoginData.
				if(loginData == null ||
						loginData.excludedFeatures == null ||
						(!loginData.excludedFeatures.featuresLoaded) ||
						(!loginData.excludedFeatures.OfferMinutesConn)) {
					// The popup needs auto calling to be available and at least one of data or
					// wifi; otherwise the user gets the network dialog.
					if(activity != null &&
							DisplayHelper.isAutoCallAvailable(activity) &&
							((DisplayHelper.isDataAvailable(activity)) || (DisplayHelper.isWifiAvailable(activity)))) {

						a_2.c("CallTypeToolBar - showCallTypeFragment", 5);

						synchronized(lock) {

							// Get the activity
							activity = getActivity();
							if(activity != null && (activity != null && !activity.isFinishing()) &&
									fragmentContainer != null) {

								FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
								if(supportFragmentManager != null && callTypeFragment != null) {

									try {

										// Create the transaction to add the fragment
										FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
										// A tap toggles the popup. If the fragment is not added, a
										// fresh one replaces the contents of as.cn under the
										// back-stack name TAG; if it is added, the same close
										// steps as removeTypePopUp run.
										if(!callTypeFragment.isAdded()) {
											callTypeFragment = CallTypeFragment.newInstance(activity);
											beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
											beginTransaction.replace(as.cn,
													callTypeFragment,
													CallTypeFragment.TAG);

											beginTransaction.addToBackStack(CallTypeFragment.TAG);
											activity.commitTransaction(beginTransaction);
										}
										else {

											callTypeFragment.toggleMask(false);
											beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
											beginTransaction.hide(callTypeFragment);
											activity.commitTransaction(beginTransaction);

											boolean popBackStackImmediate =
													supportFragmentManager.popBackStackImmediate(CallTypeFragment.TAG,
															FragmentManager.POP_BACK_STACK_INCLUSIVE);
										}

										requestLayout();
									}
									catch(Exception e) {
										a_2.a(e);
									}
								}
							}
						}
					}
					else {
						// With a null message the dialog picks its own label. With neither network
						// up it shows DLGNNET; with wifi up but no data it shows DLGNDATA; with
						// both up, even though auto calling is unavailable, no dialog appears.
						showNoNetworkDialog(activity, null);
					}
				}
			}
		}
	}

	/**
	 * Method to show no network dialog
	 *
	 * @param context the host activity.
	 * @param message the label key of the dialog, or null to choose it from the network state.
	 */
	static void showNoNetworkDialog(Context context, String message) {

		// Static so the fragment can call it with its own activity. An empty or null message makes
		// it choose a label from the network state.
		a_2.c("CallTypeToolBar - showNoNetworkDialog", 5);

		BaseActivity activity = null;
		if(context != null && context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}

		if(activity != null && (activity != null && !activity.isFinishing())) {

			DlgLabel dlgLabel = null;
			if(!TextUtils.isEmpty(message)) {
				dlgLabel = new DlgLabel(message);
			}
			else if((DisplayHelper.isDataAvailable(context)) || (DisplayHelper.isWifiAvailable(context))) {
				// Exactly one network is up here: missing wifi gives DLGNWIFI and missing data
				// gives DLGNDATA.
				if(!DisplayHelper.isWifiAvailable(context)) {
					dlgLabel =
							new DlgLabel("DLGNWIFI");
				}
				else if(!DisplayHelper.isDataAvailable(context)) {
					dlgLabel =
							new DlgLabel("DLGNDATA");
				}
				else {
					// both networks are available, no dialog is needed
				}
			}
			else {
				dlgLabel =
						new DlgLabel("DLGNNET");
			}

			if(dlgLabel != null) {

				// Captures context, which the check above has proved to be a BaseActivity, and
				// closes the alert through it on any click.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if(v != null) {
							a_2.c("CallTypeToolbar - No network Alert Dialog - onClick - " + v.getTag(), 5);
							((BaseActivity) context).stopAlertDialog();
						}
					}
				};

				activity.startAlertDialog(null, dlgLabel, "E", onClickListener);
			}
		}
	}

	/**
	 * Method to notify the call type when the network changes
	 */
	public void onNetworkChange() {

		// Posts message 100 rather than calling the fragment directly, so updateCheckStates runs
		// on the handler's looper, the thread that built the fragment.
		a_2.c("CallTypeToolBar - onNetworkChange", 5);

		if(getContext() != null) {
			DisplayHelper.updateCallTypeButton(getContext(), callTypeButton);
			if(callTypeFragment != null) {
				callTypeFragment.handler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * Handler class for {@link CallTypeFragment}
	 *
	 */
	static class mHandler extends Handler {

		/**
		 * A weak reference, so a pending message does not keep a destroyed fragment alive; a
		 * message that arrives after collection is dropped.
		 */
		private final WeakReference<CallTypeFragment> fragmentRef;

		/**
		 * Constructor.
		 *
		 * @param fragment the {@link CallTypeFragment}.
		 */
		public mHandler(CallTypeFragment fragment) {
			fragmentRef = new WeakReference<CallTypeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {

			if(msg != null && fragmentRef.get() != null) {
				switch(msg.what) {

					// Message 100 is the only one handled; it redraws the three checks from the
					// stored call type.
					case 100:
						fragmentRef.get().updateCheckStates();
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Dialog to allow user choose the calling mode
	 */
	public static class CallTypeFragment extends BaseFragment implements
			CompoundButton.OnCheckedChangeListener
	{

		/**
		 * Layout inflated by onCreateView when a container is given.
		 */
		private final int layoutId = bi.aT;
		/**
		 * Used as the tag for the popup in as.cn and as the back-stack name for both the popup and
		 * its mask.
		 */
		public static final String TAG = CallTypeFragment.class.getSimpleName();

		private SharedPreferences preferences = null;
		private BaseLinearLayout groupLayout = null;
		private CheckButton autoCheck;
		private CheckButton dataCheck;
		private CheckButton wifiCheck;
		private View contentView;

		/**
		 * Distance from below the status bar to the popup's bottom edge, set by layoutListener and
		 * handed to the mask under the key "topOffSet".
		 */
		int topOffset;
		View rootView;
		/**
		 * Non-null while a mask is shown; toggleMask sets it, and detachListener clears it when
		 * the mask detaches.
		 */
		net.synovo.um.android.ui.dialog.BaseDialogFragment maskFragment;

		private final Handler handler = new mHandler(this);

		/**
		 * Constructor.
		 */
		public CallTypeFragment() {
		}

		/**
		 * Factory method to create a {@link CallTypeFragment}
		 *
		 * @param context the Context.
		 *
		 * @return The {@link CallTypeFragment} instance or null.
		 */
		public static final CallTypeFragment newInstance(Context context) {
			// Creates the fragment by class name with no arguments; a null context gives null, so
			// callers have to check the result.
			return (context == null) ? null :
					(CallTypeFragment) CallTypeFragment.instantiate(context,
							CallTypeFragment.class.getName());
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		/**
		 * Without a container it returns the superclass view and leaves the rootView field unset,
		 * so no checks are bound and no layout listener is registered later.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater,
			@Nullable
			ViewGroup container,
			@Nullable
			Bundle savedInstanceState) {
			View rootView = null;

			if(container == null) {
				rootView = super.onCreateView(inflater, container, savedInstanceState);
			}
			else {
				a_2.c("CallTypeFragment - onCreateView", 5);

				// inflate the view
				if(inflater != null) {
					try {
						// A failed inflate is ignored, which leaves rootView null and returns
						// null.
						rootView = inflater.inflate(layoutId, container, false);
					}
					catch(Throwable t) {
					}
				}

				if(rootView != null) {

					this.rootView = rootView;
					autoCheck = (CheckButton) rootView.findViewById(as.ig);
					dataCheck = (CheckButton) rootView.findViewById(as.ib);
					wifiCheck = (CheckButton) rootView.findViewById(as.ij);

					View groupView = rootView.findViewById(as.ia);
					if(groupView != null && groupView instanceof BaseLinearLayout) {
						groupLayout = (BaseLinearLayout) groupView;
					}

					final View infoLayout = rootView.findViewById(as.if__2);
					if(infoLayout != null) {
						infoLayout.setOnClickListener(clickListener);
					}
				}

				if(groupLayout != null) {
					// The group gets the same listener as the info row, so taps on it reach
					// mSingleClick.
					groupLayout.setGroupClickListener(clickListener);
				}

				preferences = getPreferences();
			}

			return rootView;
		}

		@Override
		public void onActivityCreated(@Nullable
		Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The listener removes itself on its first call, so the offset is measured and the
			// mask added only once per activity creation.
			if(rootView != null && rootView.getViewTreeObserver() != null) {
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}

			if(contentView == null && getActivity() != null) {
				contentView = getActivity().findViewById(android.R.id.content);
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// Syncs the checks with the stored call type each time the fragment becomes visible.
			updateCheckStates();
		}

		/**
		 * Finishes this fragment.
		 */
		@Override
		public final void finishFragment2() {
			// The mask is removed after the fragment finishes, so the overlay does not outlive the
			// popup.
			super.finishFragment2();
			toggleMask(false); // remove the mask
		}

		/**
		 * Method to ensure if the mask needs to be toggled
		 */
		final synchronized void ensureHandler() {

			// Adds the mask when none is held and removes it otherwise; layoutListener calls this
			// once, when maskFragment is still null.
			if(maskFragment == null) {
				// toggle the mask
				toggleMask(true);
			}
			else {
				// toggle the mask
				toggleMask(false);
			}
		}

		/**
		 * Method to toggle the mask
		 *
		 * @param addMask <code>true</code> if the mask needs to be added;<code>false</code> to
		 *                remove
		 *                the mask.
		 */
		private synchronized void toggleMask(boolean addMask) {

			// Does nothing unless the host is a live BaseActivity and a fragment manager and
			// content view exist.
			BaseActivity activity = null;
			if(getActivity() != null && getActivity() instanceof BaseActivity) {
				activity = (BaseActivity) getActivity();
			}

			if(activity != null && (activity != null && !activity.isFinishing())) {

				if(contentView == null) {
					contentView = activity.findViewById(android.R.id.content);
				}

				FragmentManager fragmentManager = getFragmentManager();
				if(fragmentManager != null && contentView != null) {

					if(addMask) {

						Bundle bundle = new Bundle();

						bundle.putInt("topOffSet", topOffset);

						// The bundle carries topOffset under "topOffSet", with a capital S, for
						// the mask to read.
						maskFragment = MaskDialogFragment.newInstance(getActivity(), bundle);
						if(maskFragment != null) {

							maskFragment.setOnDetachListener(detachListener);
							try {
								// Create the transaction to add the fragment
								FragmentTransaction beginTransaction =
										fragmentManager.beginTransaction();
								beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
								// Replacing android.R.id.content puts the mask over the whole
								// activity content; the back-stack entry lets a later pop undo it.
								beginTransaction.replace(android.R.id.content,
										maskFragment,
										TAG);
								beginTransaction.addToBackStack(TAG);
								activity.commitTransaction(beginTransaction);
							}
							catch(Exception e) {
								a_2.a(e);
							}
						}
					}
					else {
						if(maskFragment != null) {
							try {
								// Create the transaction to remove the fragment
								FragmentTransaction beginTransaction =
										fragmentManager.beginTransaction();
								beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
								// Hides and removes the mask, then pops entries named TAG so its
								// back-stack entry goes too.
								beginTransaction.hide(maskFragment);
								beginTransaction.remove(maskFragment);
								activity.commitTransaction(beginTransaction);

								boolean popBackStackImmediate =
										fragmentManager.popBackStackImmediate(TAG,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
							catch(Exception e) {
								a_2.a(e);
							}
						}
					}
				}
			}
		}

		/**
		 * Method to show the {@link net.synovo.um.android.ui.dialog.CallTypeInfoFragment}
		 */
		private synchronized void showInfoDialog() {

			// The static callTypeInfoFragment being non-null means a dialog is already showing, so
			// a repeated tap opens nothing.
			if(getActivity() != null && (getActivity() != null && !getActivity().isFinishing()) &&
					callTypeInfoFragment == null &&
					getFragmentManager() != null) {

				// Create a new call type info fragment
				callTypeInfoFragment =
						(CallTypeInfoFragment) CallTypeInfoFragment.newInstance(getActivity());

				// Clears the shared reference on dismiss so the info row works again.
				callTypeInfoFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						callTypeInfoFragment = null;
					}
				});

				if(callTypeInfoFragment != null) {
					// Show the callTypeInfoFragment
					callTypeInfoFragment.show(getFragmentManager(), "info");
				}
			}
		}

		/**
		 * Method to initialize the call type check status
		 */
		private synchronized void updateCheckStates() {

			if(getActivity() != null) {

				// Maps the stored type to the checks: 4 checks all three, 1 only auto, 3 only data
				// and 2 only wifi. Any other value leaves all three unchecked.
				int type = DisplayHelper.getCallType(getActivity());
				boolean isAuto = false;
				boolean isData = false;
				boolean isWifi = false;
				if(type == 4) {
					isAuto = true;
					isData = true;
					isWifi = true;
				}
				else if(type == 1) {
					isAuto = true;
				}
				else if(type == 3) {
					isData = true;
				}
				else if(type == 2) {
					isWifi = true;
				}

				// update the checks
				if(autoCheck != null) {
					autoCheck.setCheckWithoutNotify(isAuto);
				}
				if(dataCheck != null) {
					dataCheck.setCheckWithoutNotify(isData);
				}
				if(wifiCheck != null) {
					wifiCheck.setCheckWithoutNotify(isWifi);
				}
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			a_2.c("CallTypeToolBar - CallTypeFragment - onCheckedChanged - isChecked:" + isChecked,
					5);

			// Stores the new state under "callTypeCheckbox" and closes the popup, whichever button
			// changed.
			if(buttonView != null) {
				SharedPreferences.Editor editor = null;

				if(preferences != null) {
					editor = preferences.edit();
				}
				if(editor != null) {
					PrefsUtils.apply(editor.putBoolean("callTypeCheckbox", isChecked));
				}

				finishFragment2();
			}
		}

		/**
		 * Method to handle single clicks.
		 *
		 * @param view the View.
		 */
		public void mSingleClick(View view) {

			// Each mode button has the same shape: if that network is available and its preference
			// flag (default true) allows the switch, it writes callTypeTemp, applies the type,
			// asks for a network check and closes. If the flag is false nothing happens and the
			// popup stays open.
			a_2.c("CallTypeToolBar - CallTypeFragment - mSingleClick", 5);

			if(view != null && getActivity() != null && (getActivity() != null &&
					!getActivity().isFinishing())) {

				int id = view.getId();
				if(id == as.if__2) {
					showInfoDialog();

				}
				else if(id == as.ig) {

					if(DisplayHelper.isAutoCallAvailable(getActivity())) {
						if(preferences != null) {
							boolean allowSwitch =
									preferences.getBoolean("GCTMIA", true);
							if(allowSwitch) {

								// Auto is stored as 1, matching the value updateCheckStates treats
								// as auto only.
								PrefsUtils.apply(preferences.edit().putInt("callTypeTemp",
										1));

								DisplayHelper.applyCallType(getActivity());

								requestNetworkCheck();

								finishFragment2();
							}
						}
					}
					else {
						// The stored type is unchanged, so posting 100 resets the checks to it and
						// undoes the visual toggle.
						showNoNetworkDialog(getActivity(), null);
						handler.sendEmptyMessage(100);
					}
				}
				else if(id == as.ib) {

					if(DisplayHelper.isDataAvailable(getActivity())) {
						if(preferences != null) {
							boolean allowSwitch =
									preferences.getBoolean("GCTDIA", true);
							if(allowSwitch) {

								PrefsUtils.apply(preferences.edit()
										.putInt("callTypeTemp",
												3));

								DisplayHelper.applyCallType(getActivity());

								requestNetworkCheck();

								finishFragment2();
							}
						}
					}
					else {
						// The data branch also reports the missing data connection before showing
						// the dialog.
						NetworkUtil.onDataUnavailable(getActivity());
						showNoNetworkDialog(getActivity(), null);
						handler.sendEmptyMessage(100);
					}
				}
				else if(id == as.ij) {

					if(DisplayHelper.isWifiAvailable(getActivity())) {
						if(preferences != null) {
							boolean allowSwitch =
									preferences.getBoolean("GCTWIA", true);
							if(allowSwitch) {

								PrefsUtils.apply(preferences.edit()
										.putInt("callTypeTemp",
												2));

								DisplayHelper.applyCallType(getActivity());

								requestNetworkCheck();

								finishFragment2();
							}
						}
					}
					else {
						showNoNetworkDialog(getActivity(), null);
						handler.sendEmptyMessage(100);
					}
				}
			}
		}

		/**
		 * Method to request a network check on the host {@link BaseActivity}
		 */
		private synchronized void requestNetworkCheck() {

			// Does nothing if the fragment has no BaseActivity host.
			BaseActivity activity = null;
			if(getActivity() != null && getActivity() instanceof BaseActivity) {
				activity = (BaseActivity) getActivity();
			}

			if(activity != null) {
				activity.requestCheckNetwork();
			}
		}

		private OnDetachListener detachListener = new OnDetachListener() {
			@Override
			public void onDetach(int runtimeSecondsLeft, int callId, Bundle bundle) {
				// The detach arguments are ignored; clearing the reference lets ensureHandler add
				// a new mask next time.
				maskFragment = null;
			}
		};

		private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				if(rootView != null) {

					ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
					// The listener unregisters itself first so the measuring below runs only once;
					// the older removal call is needed below API level 16.
					if(viewTreeObserver != null && this != null) {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							viewTreeObserver.removeOnGlobalLayoutListener(this);
						}
						else {
							viewTreeObserver.removeGlobalOnLayoutListener(this);
						}

						FragmentActivity activity = getActivity();

						if(activity != null) {

							final int[] loc = new int[2];
							rootView.getLocationOnScreen(loc);

							int statusBarHeight = KeyboardHelper.getStatusBarHeight(activity);
							// For example, a top at screen y 300, a height of 400 and a 75-pixel
							// status bar give a topOffset of 625, the popup's bottom edge measured
							// from below the status bar.
							topOffset = loc[1] + rootView.getHeight() - statusBarHeight;

							ensureHandler();
						}
					}
				}
			}
		};

		private SingleClickListener clickListener = new SingleClickListener() {

			@Override
			public void onSingleClick(View view) {
				// Forwards every click to mSingleClick, which routes by view id.
				mSingleClick(view);
			}
		};
	}
}
