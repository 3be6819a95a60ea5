package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of plain text under a title: the top-up order screen opens it for the products' terms.
 * The third argument of newInstance is passed as null by its one caller and is kept unread.
 */
public class TextContentFragment extends Fragment {

    public static final String TAG = TextContentFragment.class.getName();

    public static TextContentFragment newInstance(@Nullable String title, @Nullable String content, @Nullable String extra) {
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_CONTENT", content);
        args.putString("EXTRA_EXTRA", extra);
        TextContentFragment fragment = new TextContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // the page covers the order screen it is added over
        page.setClickable(true);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString("EXTRA_TITLE"));
        page.addView(title);
        ScrollView scroll = new ScrollView(inflater.getContext());
        TextView content = new TextView(inflater.getContext());
        content.setText(args.getString("EXTRA_CONTENT"));
        scroll.addView(content);
        page.addView(scroll);
        return page;
    }
}
