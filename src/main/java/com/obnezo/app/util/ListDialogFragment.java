/*
 * Shows a titled list of ListDialogItem labels in a dialog and reports the tapped item, with
 * caller-supplied int and string values, to a ListDialogListener. newInstance stores everything in
 * the fragment arguments. onCreate reads them back and builds the adapter, onCreateView inflates
 * the layout and wires clicks, and onActivityCreated attaches the adapter to the list. A click
 * goes to the target fragment if it implements the listener, otherwise to the hosting activity.
 */
package com.obnezo.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.app.R;

import java.util.ArrayList;
import java.util.List;

public final class ListDialogFragment extends DialogFragment {
    private static final String TAG = "app_ListDialogFragment";

    private ListView listView;
    private ListAdapter adapter;
    private List<ListDialogItem> items;
    private String title;
    private int intData;
    private String stringData;

    /**
     * Arguments are used because the framework keeps them when it re-creates the fragment. intData
     * and stringData are not used by the dialog itself; they are handed back unchanged with the
     * clicked item.
     */
    public static ListDialogFragment newInstance(
            ArrayList<ListDialogItem> items,
            String title,
            int intData,
            String stringData) {
        ListDialogFragment listFragment = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("items", items);
        args.putString("title", title);
        args.putInt("data0", intData);
        args.putString("data1", stringData);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since these values are read only from the
        // arguments.
        Bundle args = getArguments();
        items = args.getParcelableArrayList("items");
        title = args.getString("title");
        intData = args.getInt("data0");
        stringData = args.getString("data1");
        adapter = new ListAdapter(getActivity(), R.layout.list_dialog_item, items);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_dialog, viewGroup, false);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(this.title);
        listView = (ListView)view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClicked(position);
            }
        });
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(adapter);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window's title bar, since the layout shows the title in its own view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The target fragment takes precedence over the activity. The dialog dismisses only after a
     * listener has received the click, so if neither implements ListDialogListener a tap leaves it
     * open. A null item is ignored.
     */
    final void handleItemClicked(int position) {
        ListDialogItem item = adapter.getItem(position);
        if (item != null) {
            ListDialogListener listener;
            Fragment fragment = getTargetFragment();
            if (fragment != null && fragment instanceof ListDialogListener) {
                listener = (ListDialogListener)fragment;
                listener.onListDialogClicked(item, title, intData, stringData);
                dismiss();
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof ListDialogListener) {
                    listener = (ListDialogListener)activity;
                    listener.onListDialogClicked(item, title, intData, stringData);
                    dismiss();
                }
            }
        }
    }

    /**
     * Caches the label view in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView label;
    }

    class ListAdapter extends ArrayAdapter<ListDialogItem> {
        public ListAdapter(Context context, int resource, List<ListDialogItem> items) {
            super(context, resource, items);
        }

        /**
         * There is one row layout, so any recycled convertView can be reused for any position.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated with the activity's inflater, so the adapter depends on the
                // fragment being attached.
                LayoutInflater inflater = getActivity().getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_dialog_item, parent, false);
            }

            ListDialogItem item = getItem(position);
            if (item != null) {
                fillView(convertView, item);
            }

            return convertView;
        }
    }

    /**
     * Fills a row with the item's label, creating and attaching the ViewHolder the first time that
     * row view is seen.
     */
    private void fillView(View view, ListDialogItem item) {
        ViewHolder holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.label = (TextView)view.findViewById(R.id.label);
           view.setTag(holder);
        }

        holder.label.setText(item.label);
    }
}
