/*
 * Supplies shared lifecycle, toolbar, progress and alert-dialog plumbing for subclass fragments,
 * and forwards most UI requests to the host when it is a BaseActivity, keyed by this fragment's
 * tag. Lifecycle callbacks pick where the subclass hook init() runs: in onActivityCreated on a
 * normal start, or deferred to onResume while the host reports it is restarting. restoreState()
 * runs after a saved-instance restore or at the end of an animation, at most once per
 * onActivityCreated. The stateSaved flag, set in onSaveInstanceState and cleared on view restore
 * and resume, decides how dialogs are dismissed. Alert dialogs are shown directly or queued
 * through a Handler that holds the fragment weakly, and a detach listener receives the request and
 * result codes.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import bo.app.a_2;
import bo.app.as;

import java.lang.ref.WeakReference;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.object.ContactSection;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;

public class BaseFragment extends Fragment
{
	/**
	 * Set in onAttach and filled lazily from getActivity() by getPreferences and
	 * isActivityRestarting, so it is null only before attach.
	 */
	protected Activity activity;
	protected ActivityListener activityListener;

	/**
	 * True from onSaveInstanceState until the next onViewStateRestored or onResume; in that window
	 * a plain fragment commit throws IllegalStateException, so stopAlertDialog dismisses with
	 * state loss instead.
	 */
	protected boolean stateSaved = false;
	/**
	 * animating and moving are true from the start of a fragment animation until its end; moving
	 * is also set again on each repeat and is what isMoving reports.
	 */
	protected boolean animating;
	boolean moving = false;
	/**
	 * Guards restoreState so it runs at most once per onActivityCreated, whether a saved bundle
	 * triggers it or an animation end does.
	 */
	boolean stateRestoring = false;
	/**
	 * onCreate sets exactly one of these two flags; whichever of onActivityCreated or onResume
	 * runs init() first clears them, so init() runs at most once per onCreate.
	 */
	private boolean startInitOnResume = false;
	private boolean startInitOnActivityCreated = false;

	/**
	 * Serialises the configuration and show of each newly built alert fragment.
	 */
	private final Object dialogLock = new Object();
	/**
	 * Set only through setOnDetachListener(int, listener); like resultCode, it is written to and
	 * read back from the instance-state bundle and handed to the detach listener.
	 */
	private int requestCode = 0;
	/**
	 * Stays -4 until a subclass assigns a result.
	 */
	protected int resultCode = -4;
	private Bundle savedState = null;
	/**
	 * Created on first use by ensureHandler.
	 */
	private FragmentHandler handler = null;
	private OnDetachListener detachListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

        a_2.c("BaseFragment onAttach - activity", 5);

		this.activity = activity;
	}

	/**
	 * The instanceof test also rejects null, so a non-Activity context leaves the field unchanged.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

        a_2.c("BaseFragment onAttach - context", 5);

		if (context != null && (context instanceof Activity)) {
			this.activity = (Activity) context;
		}
	}

	/**
	 * Returns null for id 0, or when getString throws, for example on an unknown id or before the
	 * fragment is attached.
	 */
	protected final String getStringById(final int stringId) {
		String text = null;
		if (stringId != 0) {
			try {
				text = getString(stringId);
			} catch (final Throwable t) {
			}
		}
		return text;
	}

	/**
	 * Used to get value for specified key from CacheLabels 
	 * @param label
	 * @return String value for specified key
	 */
	protected final String getLabelValue2(final String label) {
		// Starts empty, so an empty label, a null cache or any exception (including a
		// NullPointerException from getActivity() before attach) yields an empty string rather
		// than null.
		String result = "";
		try {
			final CacheLabels labels = CacheLabels.getInstance(getActivity().getApplicationContext());
			if (labels != null && !TextUtils.isEmpty(label)) {
				result = labels.getLabelValue(label);
			}
		} catch (final Exception err) {
		}
		return result;
	}

	/**
	 * Returns null when there is no activity yet; callers must check before reading or editing.
	 */
	protected final SharedPreferences getPreferences() {
		if (activity == null) {
			activity = getActivity();
		}

		SharedPreferences prfs = null;
		if (activity != null) {
			prfs = activity.getSharedPreferences("IDT_UMA_PREFERENCES", Activity.MODE_PRIVATE);
		}
		return prfs;
	}

	/**
	 * False unless the host is a BaseActivity that reports it is restarting.
	 */
	final boolean isActivityRestarting() {
		if (activity == null) {
			activity = getActivity();
		}

		boolean result = false;
		if (activity != null && (activity instanceof BaseActivity)) {
			result = ((BaseActivity)activity).isRestarting();
		}
		return result;
	}

	final boolean isFragmentAdded(final String fragTag) {
		final FragmentManager fragManager = getFragmentManager();
		// True only when a manager exists, the tag is non-empty and a fragment is registered under
		// that tag.
		return (fragManager != null && !TextUtils.isEmpty(fragTag)) ? (fragManager.findFragmentByTag(fragTag) != null ? true : false) : false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        final StringBuilder logBuilder = new StringBuilder()
                .append("BaseFragment - onCreate ")
                .append(" - isRestarting:").append(isActivityRestarting());
        stateSaved = false;
        // Example: a normal start sets startInitOnActivityCreated, so init() runs in
        // onActivityCreated; during a restart startInitOnResume is set and init() waits for an
        // onResume in which the host no longer reports restarting.
        if (!isActivityRestarting()) {
            startInitOnActivityCreated = true;
        } else {
            startInitOnResume = true;
        }
        logBuilder.append(" - startInitOnActivityCreated:").append(startInitOnActivityCreated).append(" - startInitOnResume:")
                .append(startInitOnResume);

        // Brings back the codes written in onSaveInstanceState so a recreated fragment reports the
        // same codes to its listener.
        if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("requestCode")) {
				requestCode = savedInstanceState.getInt("requestCode");
			}
			if (savedInstanceState.containsKey("resultCode")) {
				resultCode = savedInstanceState.getInt("resultCode");
			}
		}

        a_2.c(logBuilder.toString(), 5);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        a_2.c("BaseFragment - onActivityCreated" + " - isRestarting:"
				+ isActivityRestarting() + " - startInitOnActivityCreated:" + startInitOnActivityCreated, 5);

		// The restart check is made again here, because the host may still be restarting; init()
		// then stays pending for onResume, since onResume also accepts this flag.
		if (!isActivityRestarting() && startInitOnActivityCreated) {
			startInitOnActivityCreated = false;
			init();
		}

		// Reset first so this creation may restore once; the "onSaveInstance" key is present only
		// in a bundle written by onSaveInstanceState, so first launches skip restoreState here.
		stateRestoring = false;
		if (savedInstanceState != null && savedInstanceState.containsKey("onSaveInstance") && !stateRestoring) {
			stateRestoring = true;
			restoreState();
		}

		// activityListener is null until this point and stays null for hosts that are not a
		// BaseActivity.
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			activityListener = ((BaseActivity)getActivity()).getActivityListener();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        a_2.c("BaseFragment - onViewCreated", 5);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

        a_2.c("BaseFragment - onViewStateRestored", 5);

		stateSaved = false;
	}

	@Override
	public void onStart() {
		super.onStart();

        a_2.c("BaseFragment - onStart - isVisible()=" + isVisible(), 5);

		// The same call with the application and the concrete subclass name is made here, in
		// onHiddenChanged when shown, and in setUserVisibleHint when shown while resumed, so each
		// path to becoming visible triggers it.
		if (isVisible() && getActivity() != null) {
            a_2.a((IdtApplication) getActivity().getApplication(), this.getClass().getName().toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

        a_2.c("BaseFragment - onResume" + " - isRestarting:" + isActivityRestarting()
				+ " - startInitOnActivityCreated" + startInitOnActivityCreated + " - startInitOnResume:"
				+ startInitOnResume, 5);

		// Runs init() if it is still pending from either path and the host has finished
		// restarting; clearing both flags keeps a later onResume from repeating it.
		if (!isActivityRestarting() && (startInitOnResume || startInitOnActivityCreated)) {
			startInitOnResume = false;
			startInitOnActivityCreated = false;
			init();
		}
		stateSaved = false;
	}

	@Override
	public void onPause() {
		super.onPause();
        a_2.c("BaseFragment - onPause", 5);
	}

	@Override
	public void onStop() {
		super.onStop();
        a_2.c("BaseFragment - onStop", 5);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        a_2.c("BaseFragment - onSaveInstanceState", 5);
		// Flagged before writing the bundle so any dismiss after this point takes the state-loss
		// path.
		stateSaved = true;
		if (outState != null) {
			outState.putBoolean("onSaveInstance", true);
			outState.putInt("requestCode", requestCode);
			outState.putInt("resultCode", resultCode);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

        a_2.c("BaseFragment onDetach", 5);

		if (detachListener != null) {
			// The bundle is always null. A fragment closed through finishFragment2 has already
			// notified the listener and cleared it, so the listener is not called again.
			detachListener.onDetach(requestCode, resultCode, null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragmentDestroyed = true;
	}

	/** Set once onDestroy has run; late callbacks check it before they touch the views. */
	private boolean fragmentDestroyed;

	public boolean isFragmentDestroyed() {
		return fragmentDestroyed;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        a_2.c("BaseFragment - onHiddenChanged - hidden=" + hidden + "- isVisible()=" + isVisible(), 5);
		if (!hidden) {
			try {
				if (getActivity() != null) {
                    a_2.a((IdtApplication) getActivity().getApplication(), this.getClass().getName().toString());
				}
			} catch (final Exception e) {
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        a_2.c("BaseFragment - setUserVisibleHint - isVisibleToUser=" + isVisibleToUser + "- isVisible()=" + isVisible(), 5);
		if (!isVisibleToUser && isResumed()) {

		} else if (isVisibleToUser && isResumed()) {
			try {
				if (getActivity() != null) {
                    a_2.a((IdtApplication) getActivity().getApplication(), this.getClass().getName().toString());
				}
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Reports the current codes, always with a null bundle; the listener is kept, so a later
	 * onDetach would report again unless it is cleared.
	 */
	public void onNotifyDetach() {
		if (detachListener != null) {
			detachListener.onDetach(requestCode, resultCode, null);
		}
	}

	protected void init() {
        a_2.c("BaseFragment - init", 5);
	}


	protected void restoreState() {
		
	}

	protected void onAnimationStarted() {

	}

	protected void onAnimationFinished() {

	}

	protected void onAnimationRepeated() {

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        a_2.c("BaseFragment - onCreateAnimation", 5);
		Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
		// When super supplies no animation but a resource id is given, it is loaded here; if
		// loading throws, anim stays null and the transition runs with no listener.
		if (anim == null && nextAnim != 0) {
			try {
				anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			} catch (Throwable e) {
                a_2.a(e);
			}
		}

		if (anim != null) {
			// The listener drives the moving and animating flags and the subclass animation hooks.
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					onAnimationStarted();
					moving = true;
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animating = false;
					moving = false;
					// Runs restoreState once after the animation, so subclasses can restore after
					// the transition as well as after a saved-state restore.
					if (!stateRestoring) {
						stateRestoring = true;
						restoreState();
					}
					onAnimationFinished();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					moving = true;
					onAnimationRepeated();
				}
			});

		}
		return anim;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Ignored unless a view is given and the cached activity is a BaseActivity; the tag tells the
	 * host which fragment was clicked.
	 */
	final void onFragmentClick2(final View view) {
		if (view != null && activity != null && activity instanceof BaseActivity) {
			((BaseActivity)activity).onFragmentClick(getTag(), view);
		}
	}

	final void setToolbarData(final ContactSection contactSection) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).setToolBarData(getTag(), contactSection);
		}
	}

	final void setToolbarVisible(final int visibility) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).setToolBarVisible(getTag(), visibility);
		}
	}

	final void showToolbarView(final int toolbarId) {
		if (getView() != null) {
			final View toolbarView = getView().findViewById(as.ou);
			if (toolbarView != null) {
				toolbarView.setVisibility(View.VISIBLE);
			}
		}
	}

	final void setFragToolbar2(final int startIconId, final int titleId, final String stringTitle) {
		if (getActivity() != null && getView() != null && (getActivity() instanceof BaseActivity)) {
			// When the found view is not a Toolbar, null is passed and the host decides how to
			// handle it.
			final View view = getView().findViewById(as.ou);
			final Toolbar toolbar = (view != null && (view instanceof Toolbar)) ? (Toolbar)view : null;
			((BaseActivity)getActivity()).setFragToolbar(toolbar, startIconId, titleId, stringTitle, null);
		}	
	}

	final void setToolbar2(final int startIconId, final int titleId, final String stringTitle) {
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			// A non-empty string title takes precedence; otherwise titleId is used. Example: ("",
			// 5) calls the resource-id overload.
			if (stringTitle == null || stringTitle.isEmpty()) {
				((BaseActivity)getActivity()).setToolbar(getTag(), startIconId, titleId);
			} else {
				((BaseActivity)getActivity()).setToolbar(getTag(), startIconId, stringTitle);
			}
		}
	}

	public void requestDismiss() {
        a_2.c("BaseFragment - requestDismiss", 5);
		finishFragment2();
	}

	public void finishFragment2() {
        a_2.c("BaseFragment finish", 5);

		// Does nothing when the fragment is not added or the host is not a BaseActivity; the
		// listener is then kept and is called later from onDetach.
		if (getActivity() != null && isAdded() && getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).finishFragment(getTag());
			onNotifyDetach();
			detachListener = null;
		}
	}

	final void startProgressDialog2() {
        a_2.c("BaseFragment - startProgressDialog", 5);
		showProgressDialog(true);
	}

	final void showProgressDialog(final boolean isCancelable) {
        a_2.c("BaseFragment startProgressDialog", 5);
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).startProgressDialog(getTag(), isCancelable);
		}
	}

	/**
	 * Always asks the host to stop the dialog with its state flag set to true, without passing
	 * this fragment's tag.
	 */
	final void stopProgressDialogWithState() {
		BaseActivity activity = null;
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			activity = (BaseActivity)getActivity();
		}
		if (activity != null) {
			activity.stopProgressDialogWithState(true);
		}
	}

	final void hideProgressDialog(final boolean isCancelable) {
        a_2.c("BaseFragment stopProgressDialog", 5);
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity)getActivity()).stopProgressDialog(getTag(), isCancelable);
		}
	}

	/**
	 * Synchronised so two threads calling ensureHandler cannot each create a handler.
	 */
	private synchronized void ensureHandler() {
		if (handler == null) {
			handler = new FragmentHandler(this);
		}
	}

	/**
	 * Only what == 1 is handled; an obj that is not an AlertBuilder becomes null, and
	 * startAlertDialog(null) then does nothing.
	 */
	private synchronized void onHandleMessage2(final Message message) {
        a_2.c("BaseFragment - onHandleMessage", 5);
		if (message != null) {
			if (message.what == 1) {
				final AlertBuilder builder = (message.obj != null && message.obj instanceof AlertBuilder) ? (AlertBuilder)message.obj
						: null;
				startAlertDialog(builder);
			}
		}
	}

	public boolean isMoving() {
		return moving;
	}

	/**
	 * Extends the dialog fragment's listener type, so the same listener can serve dialogs and
	 * fragments.
	 */
	public interface OnDetachListener extends net.synovo.um.android.ui.dialog.BaseDialogFragment.OnDetachListener {
		void onDetach(final int requestCode, final int resultCode, final Bundle savedInstance);
	}

	public void setOnDetachListener(final OnDetachListener detachListener) {
		this.detachListener = detachListener;
	}

	/**
	 * The requestCode set here is echoed back in onDetach, so one listener can tell several
	 * fragments apart.
	 */
	public void setOnDetachListener(final int requestCode, final OnDetachListener detachListener) {
		this.requestCode = requestCode;
		this.detachListener = detachListener;
	}

	public AlertDialogFragment startAlertDialog(final Bundle args, final DlgLabel dlgLabel, final String dlgErrorCode, final OnClickListener onClickListener) {
		return startAlertDialog("alert_dialog_tag", true, args, dlgLabel, dlgErrorCode, onClickListener);
	}

	public AlertDialogFragment startAlertDialog(final String tag, final Bundle args, final DlgLabel dlgLabel, final String dlgErrorCode,
			final OnClickListener onClickListener) {
		return startAlertDialog(tag, true, args, dlgLabel, dlgErrorCode, onClickListener);
	}

	/**
	 * onAlertDialogCreated is called even when no dialog was made, so subclass overrides must
	 * accept a null fragment.
	 */
	public void startAlertDialog(final AlertBuilder builder) {
		if (builder != null) {
			final AlertDialogFragment alertFragment = startAlertDialog(builder.tag, builder.cancelable, builder.arguments, builder.dlgLabel,
					builder.errorCode, builder.clickListener);
			onAlertDialogCreated(builder.tag, builder.dlgLabel, alertFragment);
		}
	}

	/**
	 * Three outcomes: null without a fragment manager, the existing fragment when the tag is
	 * already registered, otherwise a newly built dialog shown under the tag.
	 */
	public AlertDialogFragment startAlertDialog(String tag, final boolean isCancelable, final Bundle args, final DlgLabel dlgLabel,
			final String dlgErrorCode, final OnClickListener onClickListener) {
		final StringBuilder logBuilder = new StringBuilder();
		logBuilder.append("BaseFragment - startAlertDialog");
		logBuilder.append(" - tag:"); logBuilder.append(tag);
		logBuilder.append(" - isOnSaveInstance:"); logBuilder.append(stateSaved);

		final FragmentManager fragManager = getFragmentManager();
		AlertDialogFragment alertFragment = null;
		if (fragManager == null) {
			logBuilder.append(" - fragment manager is null");
            a_2.c(logBuilder.toString(), 5);
		} else if (isFragmentAdded(tag)) {
			logBuilder.append(" - isFragmentAdded");
            a_2.c(logBuilder.toString(), 5);
			alertFragment = (AlertDialogFragment) fragManager.findFragmentByTag(tag);
		} else {
			// dlgLabel takes precedence over args when both are given.
			if (dlgLabel != null) {
				alertFragment = AlertDialogFragment.newInstance(dlgLabel);
			} else {
				alertFragment = AlertDialogFragment.newInstance(args);
			}
			synchronized (dialogLock) {
				if (alertFragment != null) {
					try {
						alertFragment.setDlgErrorCode(dlgErrorCode);
						if (onClickListener != null) {
							alertFragment.setOnClickListener(onClickListener);
						}
						alertFragment.setCancelable(isCancelable);
						// show commits the transaction; after state was saved it throws
						// IllegalStateException, which is caught, and the unshown fragment is
						// still returned.
						final FragmentTransaction ft = fragManager.beginTransaction();
						alertFragment.show(ft, tag);
					} catch (final IllegalStateException e) {
                        a_2.c(logBuilder.toString(), 5);
                        a_2.a(e);
					}
				}
			}
            a_2.c(logBuilder.toString(), 5);
		}
		return alertFragment;
	}

	final void startAlertDialogWithDefaultTag(final Bundle args, final DlgLabel dlgLabel, final String dlgErrorCode,
			final OnClickListener onClickListener) {
        // Queues a non-cancelable dialog under the default tag, with no arguments bundle.
        startAlertDialogWithState("alert_dialog_tag", false, null, dlgLabel, dlgErrorCode, onClickListener);
	}

	final void startAlertDialogWithState(String tag, final boolean isCancelable, final Bundle args, final DlgLabel dlgLabel,
			final String dlgErrorCode, final OnClickListener onClickListener) {
		final StringBuilder logBuilder = new StringBuilder();
		logBuilder.append("BaseFragment - startAlertDialogWithState");
		logBuilder.append(" - tag:"); logBuilder.append(tag);
		if (TextUtils.isEmpty(tag)) {
			tag = "alert_dialog_tag";
			logBuilder.append(" - set tag default");
		}
		logBuilder.append(" - isCancelable:"); logBuilder.append(isCancelable);
		logBuilder.append(" - dlgLabel:"); logBuilder.append(dlgLabel);
		
		// The dialog is shown later on the thread whose Looper the handler was created with, since
		// Handler() binds to the creating thread; without a dlgLabel nothing is queued.
		ensureHandler();
		if (handler == null || dlgLabel == null) {
			logBuilder.append(" - handler/dlgLable is null");
            a_2.c(logBuilder.toString(), 5);
		} else {
            a_2.c(logBuilder.toString(), 5);
			final AlertBuilder builder = new AlertBuilder();
			builder.arguments = args;
			builder.cancelable = isCancelable;
			builder.dlgLabel = dlgLabel;
			builder.errorCode = dlgErrorCode;
			builder.tag = tag;
			builder.clickListener = onClickListener;
			final Message message = new Message();
			message.what = 1;
			message.obj = builder;
			handler.sendMessage(message);
		}
	}

	public void onAlertDialogCreated(final String tag, final DlgLabel dlgLabel, final AlertDialogFragment alertFragment) {

	}

	/**
	 * Dismisses only the dialog registered under the default tag.
	 */
	public void stopAlertDialog() {
        a_2.c("BaseFragment - stopAlertDialog", 5);
		if (isFragmentAdded("alert_dialog_tag")) {
            a_2.c("BaseFragment - stopAlertDialog - frag is added", 5);
			stopAlertDialog("alert_dialog_tag");
		} else {
            a_2.c("BaseFragment - stopAlertDialog - frag is NOT added", 5);
		}
	}

	public void stopAlertDialog(final String tag) {
        a_2.c("BaseFragment - stopAlertDialog - tag " + tag, 5);

		final FragmentManager fragManager = getFragmentManager();
		if (fragManager != null && !TextUtils.isEmpty(tag)) {
			final Fragment alertFragment = fragManager.findFragmentByTag(tag);
			if (alertFragment != null) {
                a_2.c("BaseFragment - stopAlertDialog - frag found", 5);
				// After onSaveInstanceState a plain dismiss would throw, so the state-loss variant
				// is used until the state flag is cleared again.
				if (stateSaved) {
					((DialogFragment)alertFragment).dismissAllowingStateLoss();
				} else {
					((DialogFragment)alertFragment).dismiss();
				}
			}
		} else {
            a_2.c("BaseFragment - stopAlertDialog - fragManager or tag is empty " + tag, 5);
		}
	}

	/**
	 * Inner class with a private constructor, so only this fragment builds these message payloads;
	 * cancelable defaults to false.
	 */
	class AlertBuilder {
		String tag, errorCode;
		Bundle arguments;
		DlgLabel dlgLabel;
		boolean cancelable = false;
		OnClickListener clickListener;

		private AlertBuilder() {
		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep the fragment alive; a message
	 * arriving after the fragment was collected is dropped.
	 */
	static class FragmentHandler extends Handler {
		private final WeakReference<BaseFragment> fragmentRef;
		public FragmentHandler(final BaseFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}
		
		@Override
		public void handleMessage(final Message message) {
            a_2.c("BaseFragment - handleMessage", 5);
			if (fragmentRef.get() != null) {
				fragmentRef.get().onHandleMessage2(message);
			}
		}
	}

	public interface UtilsListener {

	}
}
