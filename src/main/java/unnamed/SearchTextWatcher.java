/*
 * Filters a dropdown card's options as the user types a search query. Each change swaps the
 * adapter's items to the matching subset, or to the full list for an empty query, and shows
 * emptyView only when a non-empty query matches nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class SearchTextWatcher implements TextWatcher {

    public final DropdownCardViewHolder owner;
    public final TextView emptyView;

    public SearchTextWatcher(DropdownCardViewHolder owner, TextView emptyView) {
        this.owner = owner;
        this.emptyView = emptyView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A query that trims to empty restores the full option list and hides emptyView.
        if (s.toString().trim().length() > 0) {
            // filterByLabel runs twice, once for the emptiness check and once for the adapter. It
            // gets the untrimmed text, so a query like " a" keeps its leading space when
            // filtering. A query matching no labels shows emptyView and gives the adapter an empty
            // list.
            if (owner.filterByLabel(s, owner.options).size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            owner.dropdownAdapter.items = owner.filterByLabel(s, owner.options);
            owner.dropdownAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
            owner.dropdownAdapter.items = owner.options;
            owner.dropdownAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
