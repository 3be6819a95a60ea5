package net.synovo.um.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A see-through dialog laid over the screen below "topOffSet" pixels while a menu or the call
 * type bar is open: a touch on it closes it (and so the menu, through the detach listener)
 * unless the MaskEventListener (set on it, or a fragment of the host that implements it) says
 * the screen may not finish yet.
 */
public class MaskDialogFragment extends BaseDialogFragment {

	public static final String TAG = "MaskDialogFragment";
	public static final String TOP_OFFSET = "topOffSet";

	public interface MaskEventListener {
		boolean allowFinish();
	}

	private MaskEventListener maskEventListener;

	@Nullable
	public static MaskDialogFragment newInstance(@Nullable Context context, @Nullable Bundle args) {
		if (context == null) {
			return null;
		}
		MaskDialogFragment fragment = new MaskDialogFragment();
		fragment.setArguments(args != null ? args : new Bundle());
		return fragment;
	}

	public void setMaskEventListener(MaskEventListener listener) {
		maskEventListener = listener;
	}

	MaskEventListener findListener() {
		if (maskEventListener != null) {
			return maskEventListener;
		}
		if (getActivity() != null) {
			for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
				if (f instanceof MaskEventListener && f != this) {
					return (MaskEventListener) f;
				}
			}
		}
		return null;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View mask = new View(requireContext());
		mask.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					MaskEventListener listener = findListener();
					if (listener == null || listener.allowFinish()) {
						resultCode = 0;
						remove();
					}
				}
				return true;
			}
		});
		dialog.setContentView(mask);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = window.getAttributes();
			int topOffset = getArguments() != null ? getArguments().getInt(TOP_OFFSET, 0) : 0;
			params.gravity = Gravity.TOP;
			params.y = Math.max(0, topOffset);
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		return dialog;
	}
}
