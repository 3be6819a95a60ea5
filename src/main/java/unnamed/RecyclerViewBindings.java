package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Binding adapter that SearchSettingsBinding calls: hands a list's items to the list adapter that
 * is attached to it (a null animate flag updates without animation).
 */
public final class RecyclerViewBindings {

    private RecyclerViewBindings() {
    }

    public static void setItems(RecyclerView recyclerView, List items, Boolean animate) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof FlexibleAdapter && items != null) {
            ((FlexibleAdapter) adapter).updateDataSet(items, Boolean.TRUE.equals(animate));
        }
    }
}
