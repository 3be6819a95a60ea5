package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.obnezo.app.calling.DialPadSuggestionEditText;

/**
 * The text action bar of the dial pad field: only cut, copy, paste and select all are offered, and
 * the field's onTextContextMenuItem carries them out.
 */
public final class SelectionActionModeCallback implements ActionMode.Callback {
    public final DialPadSuggestionEditText editText;

    public SelectionActionModeCallback(DialPadSuggestionEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        for (int i = menu.size() - 1; i >= 0; i--) {
            int id = menu.getItem(i).getItemId();
            if (id != android.R.id.cut && id != android.R.id.copy && id != android.R.id.paste
                    && id != android.R.id.selectAll) {
                menu.removeItem(id);
            }
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled = editText.onTextContextMenuItem(item.getItemId());
        mode.finish();
        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
