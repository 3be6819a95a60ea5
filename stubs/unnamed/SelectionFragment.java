// Stand-in for the Zoho SalesIQ Mobilisten SDK's selection screen (the SDK is not served): a list of choices; a tap
// reports the choice to selectionListener (HideKeyboardClickListener), then the screen closes.
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class SelectionFragment extends Fragment {

    /** Told of the chosen entry. */
    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelected(Map selection);
    }

    /** The list of choices. */
    public static class SelectionAdapter {
        public final SelectionFragment owner;

        public SelectionAdapter(SelectionFragment owner) {
            this.owner = owner;
        }

        /** One choice's row. */
        public static class SelectionViewHolder extends RecyclerView.ViewHolder {
            public final SelectionAdapter parent;

            public SelectionViewHolder(View itemView, SelectionAdapter parent) {
                super(itemView);
                this.parent = parent;
            }
        }
    }
}
