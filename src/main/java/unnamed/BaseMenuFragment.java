/*
 * Base fragment whose subclasses must answer back presses; the menu and context item hooks return
 * false by default, meaning the item was not handled.
 */
package unnamed;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

public abstract class BaseMenuFragment extends Fragment {

    abstract public boolean onBackPressed();

    public boolean handleMenuItem(MenuItem onItemSelected) {
        return false;
    }

    public boolean handleContextItem(MenuItem onContextItemSelected) {
        return false;
    }
}
