/*
 * Forwards spinner selection changes to a SelectorFragment and keeps its selectedPosition in step.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SelectorFragment presenter;

    public ItemSelectedListener(SelectorFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // onItemClick runs before selectedPosition is updated, so during that call the field still
        // holds the previous position.
        this.presenter.onItemClick(pos);
        this.presenter.selectedPosition = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> p0) {
        // -1 marks that nothing is selected.
        this.presenter.selectedPosition = -1;
    }
}
