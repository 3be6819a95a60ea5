package net.synovo.um.android.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher for one EditText that reports each change of its text to a Callback, with the
 * view and the new text.
 */
public class TextWatcherAdapter implements TextWatcher {

	public interface Callback {
		void onTextChanged(EditText view, String text);
	}

	private final EditText view;
	private final Callback callback;

	public TextWatcherAdapter(EditText view, Callback callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (callback != null) {
			callback.onTextChanged(view, s != null ? s.toString() : null);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
