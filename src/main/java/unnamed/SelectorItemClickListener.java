/*
 * Forwards a list click to the owning SelectorFragment: first onItemClick with the position, then
 * onItemSelected with the item at that position in its items list, which the position must index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class SelectorItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectorFragment owner;

    public SelectorItemClickListener(SelectorFragment table) {
        this.owner = table;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.onItemClick(position);
        SelectorFragment selectorFragment = this.owner;
        selectorFragment.onItemSelected(selectorFragment.items.get(position));
    }
}
