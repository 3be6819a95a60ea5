package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;

import net.synovo.um.android.ui.activity.FAQsActivity;
import net.synovo.um.android.ui.fragment.FAQsTopicFragment;

/**
 * The FAQ's topics (FAQsFragment): one row per topic map, showing its "topic"; a tap opens the
 * topic's questions (FAQsTopicFragment) in the FAQ screen.
 */
public final class FaqAdapter extends ArrayAdapter<Object> {
    private final Fragment fragment;

    public FaqAdapter(Context context, Fragment fragment, int listViewId, List<Object> topics) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, topics);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Object item = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        Object topic = item instanceof HashMap ? ((HashMap<?, ?>) item).get("topic") : null;
        text.setText(topic instanceof String ? (String) topic : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof FAQsActivity && item instanceof HashMap) {
                    ((FAQsActivity) activity).addFragment(fragment,
                            new FAQsTopicFragment((HashMap<String, Object>) item), FAQsTopicFragment.TAG);
                }
            }
        });
        return view;
    }
}
