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
import net.synovo.um.android.ui.fragment.FAQsQnAFragment;

/**
 * A FAQ topic's questions (FAQsTopicFragment): one row per question-and-answer map, showing its
 * "question"; a tap opens the answer (FAQsQnAFragment) in the FAQ screen.
 */
public final class FaqTopicAdapter extends ArrayAdapter<Object> {
    private final Fragment fragment;

    public FaqTopicAdapter(Context context, Fragment fragment, int listViewId, List<Object> questions) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, questions);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Object item = getItem(position);
        TextView text = view.findViewById(android.R.id.text1);
        Object question = item instanceof HashMap ? ((HashMap<?, ?>) item).get("question") : null;
        text.setText(question instanceof String ? (String) question : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof FAQsActivity && item instanceof HashMap) {
                    ((FAQsActivity) activity).addFragment(fragment,
                            new FAQsQnAFragment((HashMap<String, Object>) item), FAQsQnAFragment.TAG);
                }
            }
        });
        return view;
    }
}
