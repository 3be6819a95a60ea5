/*
 * Shows an optionally titled list of option items taken from the fragment arguments and, when a
 * row is tapped, closes and hands the chosen item, the fragment tag and the two caller values to
 * the listener. onCreate reads the arguments and builds the adapter, onCreateView inflates the
 * list and its click handler, and onActivityCreated joins them, so both exist before they meet.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public final class OptionsDialogFragment extends DialogFragment {
    public static final int TAG_INDEX;
    public List<OptionItem> items;
    public ListView listView;
    public ItemAdapter itemAdapter;
    public String title;
    /**
     * data0 and data1 come from the arguments and go back to the listener unchanged.
     */
    public int data0;
    public String data1;

    /**
     * Never assigned in this class; when null, a tap only closes the dialog.
     */
    public OptionsListener listener;

    static {
        TAG_INDEX = 0;
    }

    public class ItemViewHolder {
        public TextView label;
    }

    public class ItemAdapter extends ArrayAdapter<OptionItem> {
        public ItemAdapter(Context context, int itemResource, List<OptionItem> items) {
            super(context, itemResource, items);
        }

        @Override
        public final int getItemViewType(int position) {
            return 0;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // A recycled row keeps its holder in the view tag, so findViewById runs only the first
            // time a row is inflated.
            if (convertView == null) {
                LayoutInflater inflater = OptionsDialogFragment.this.getActivity().getLayoutInflater();
                itemView = inflater.inflate(R.layout.list_dialog_item, parent, false);
            } else {
                itemView = convertView;
            }
            OptionItem item = getItem(position);
            // A null item leaves the recycled row showing its previous text.
            if (item != null) {
                ItemViewHolder viewHolder = (ItemViewHolder) itemView.getTag();
                if (viewHolder == null) {
                    viewHolder = new ItemViewHolder();
                    viewHolder.label = (TextView) itemView.findViewById(R.id.label);
                    itemView.setTag(viewHolder);
                }

                viewHolder.label.setText(item.label);
            }
            return itemView;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(itemAdapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; the items list also backs the
        // adapter and the click lookup by position.
        Bundle args = getArguments();
        items = args.getParcelableArrayList("items");
        title = args.getString("title");
        data0 = args.getInt("data0");
        data1 = args.getString("data1");
        itemAdapter = new ItemAdapter(getActivity(), R.layout.list_dialog_item, items);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform dialog title; the layout supplies its own title row.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_dialog, container, false);
        // An empty or missing title hides the whole title container.
        if (TextUtils.isEmpty(title)) {
            view.findViewById(R.id.title_container).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(com.hbb20.R.id.title)).setText(title);
        }
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The dialog closes on a pick; the listener gets the row, the tag and the opening values.
            dismiss();
            if (listener != null) {
                listener.onPickerItemClick(items.get(position), getTag(), data0, data1);
            }
        });
        return view;
    }
}
