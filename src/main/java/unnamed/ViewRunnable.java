/*
 * Runs one fixed action on a view, chosen by kind: refreshing a toolbar menu, or invoking a static
 * helper on a progress bar or search bar.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.search.SearchBar;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewRunnable(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // The target is cast by kind, so a view of the wrong type throws ClassCastException. Any
        // kind other than 0 or 1 is treated as a SearchBar.
        switch (kind) {
            case 0:
                ((Toolbar) target).invalidateMenu();
                return;
            case 1:
                ContentLoadingProgressBar.b((ContentLoadingProgressBar) target);
                return;
            default:
                SearchBar.b((SearchBar) target);
                return;
        }
    }
}
