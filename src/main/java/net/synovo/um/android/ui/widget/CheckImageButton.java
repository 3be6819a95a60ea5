package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * An ImageButton that toggles its checked state on each click (the in-call speaker, mute,
 * keypad and Bluetooth buttons). Its drawable shows android:state_checked while checked; the
 * listener hears every change made by a click or setChecked, not those of setCheckWithoutNotify.
 */
public class CheckImageButton extends ImageButton implements Checkable {

	public interface OnCheckedChangeListener {
		void onCheckChanged(CheckImageButton button, boolean isChecked);
	}

	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
	private boolean checked = false;
	private OnCheckedChangeListener checkedChangeListener;
	private View.OnClickListener clickListener;

	public CheckImageButton(Context context) {
		super(context);
		init();
	}

	public CheckImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CheckImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled()) {
					return;
				}
				toggle();
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			setCheckWithoutNotify(checked);
			if (checkedChangeListener != null) {
				checkedChangeListener.onCheckChanged(this, checked);
			}
		}
	}

	/** Changes the state without telling the listener (to mirror the call engine's state). */
	public void setCheckWithoutNotify(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
