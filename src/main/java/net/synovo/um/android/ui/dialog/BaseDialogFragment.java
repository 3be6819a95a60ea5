package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import bo.app.a_2;
import bo.app.as;

/**
 * Base of the older app's dialogs, the dialog counterpart of ui.fragment.BaseFragment: init()
 * runs once the host activity exists, remove() closes the dialog (allowing state loss once the
 * state is saved) and the detach listener gets the request and result codes when it goes.
 */
public class BaseDialogFragment extends DialogFragment {

	/** Told when a dialog closes; ui.fragment.BaseFragment.OnDetachListener is one of these. */
	public interface OnDetachListener {
		void onDetach(final int requestCode, final int resultCode, final Bundle savedInstance);
	}

	/** Callbacks of the screens that build and show these dialogs; each implements what it needs. */
	public interface DialogBuildListener {
		default void buildDialog(@Nullable BaseDialogFragment dialog) {
		}

		default void onDialogDismiss(String tag, int which) {
		}

		default void onContactSelected(View view) {
		}

		default void onDetach(String tag) {
		}

		default void dismissKeypad() {
		}

		/** The newer screens' shape: the platform dialog that was built. */
		default void onBuild(android.app.AlertDialog dialog) {
		}
	}

	protected Activity activity;
	/** True from onSaveInstanceState until the next onResume. */
	protected boolean stateSaved = false;
	protected int requestCode = 0;
	/** Passed to the detach listener: -4 (cancelled) unless the dialog sets another. */
	protected int resultCode = -4;
	private OnDetachListener detachListener;
	private boolean initDone = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDone = false;
		if (savedInstanceState != null) {
			requestCode = savedInstanceState.getInt("requestCode", requestCode);
			resultCode = savedInstanceState.getInt("resultCode", resultCode);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!initDone && getActivity() != null && !getActivity().isFinishing()) {
			initDone = true;
			init();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		stateSaved = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
		outState.putInt("requestCode", requestCode);
		outState.putInt("resultCode", resultCode);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		a_2.c("BaseDialogFragment onDetach", 5);
		if (detachListener != null) {
			detachListener.onDetach(requestCode, resultCode, null);
		}
		activity = null;
	}

	/** Hook for subclasses: runs once per onCreate, when the host activity exists. */
	protected void init() {
		a_2.c("BaseDialogFragment - init", 5);
	}

	/** Closes the dialog. */
	public void remove() {
		if (!isAdded()) {
			return;
		}
		if (stateSaved) {
			dismissAllowingStateLoss();
		} else {
			dismiss();
		}
	}

	/** Shows (View.VISIBLE = 0) or hides the dialog's content. */
	protected void showView(int visibility) {
		View view = getView();
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Sets the dialog's own toolbar (view id as.ou): the title text (else the string titleId) and,
	 * for startIconType 1, a navigation click that closes the dialog.
	 */
	protected void setToolbar(int startIconType, int titleId, String title) {
		View root = getView();
		View view = root != null ? root.findViewById(as.ou) : null;
		if (view == null) {
			return;
		}
		String text = title;
		if (TextUtils.isEmpty(text) && titleId != 0 && getContext() != null) {
			text = getContext().getString(titleId);
		}
		if (view instanceof Toolbar) {
			Toolbar toolbar = (Toolbar) view;
			toolbar.setTitle(text != null ? text : "");
			if (startIconType == 1) {
				toolbar.setNavigationOnClickListener(v -> remove());
			}
		} else if (view instanceof TextView) {
			((TextView) view).setText(text != null ? text : "");
		}
		view.setVisibility(View.VISIBLE);
	}

	public void setOnDetachListener(final OnDetachListener detachListener) {
		this.detachListener = detachListener;
	}

	public void setOnDetachListener(final int requestCode, final OnDetachListener detachListener) {
		this.requestCode = requestCode;
		this.detachListener = detachListener;
	}

	public void requestDismiss() {
		remove();
	}

	/** Hook: the host activity showed an alert dialog (tag, its label); dialogs that care override it. */
	public void onAlertDialogCreated(String tag, net.synovo.um.android.api.com.config.data.DlgLabel dlgLabel,
			AlertDialogFragment alertFragment) {
	}

	/** True while the app restarts its screens (the flag the older activities keep, "IsRestarting"). */
	protected boolean isRestarting() {
		Activity host = activity != null ? activity : getActivity();
		return host != null && host.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE)
				.getBoolean("IsRestarting", false);
	}

	/** Lets the back key close the dialog while view (the dialog's content) has the focus. */
	protected void bindKeyView(final View view) {
		if (view == null) {
			return;
		}
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
					requestDismiss();
					return true;
				}
				return false;
			}
		});
	}
}
