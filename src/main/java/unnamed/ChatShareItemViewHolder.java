/*
 * Wraps a binding's root view as a FlexibleAdapter row and keeps the binding in a public field for
 * later access.
 */
package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class ChatShareItemViewHolder extends FlexibleViewHolder {

    public ViewModelBinding binding;

    public ChatShareItemViewHolder(ViewModelBinding view, FlexibleAdapter adapter) {
        super(view.getRoot(), adapter);
        this.binding = view;
    }
}
