/*
 * Fragment hosting the emoji picker: a ViewPager of EmojiAdapter pages, a tab slider bound to that
 * pager, and a backspace button. Its height comes from the hosting activity's tray height. Taps on
 * emojis and on backspace are passed to the listener set through setEmojiClickedListener, which
 * may be null.
 */
package com.obnezo.app.emojis;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obnezo.app.R;
import com.obnezo.app.chat.ChatFragmentParent;
import com.obnezo.app.util.TabSliderBar;

public class EmojiFragment extends Fragment {

    private static final String TAG = "app_EmojiFragment";

    private ChatFragmentParent fragmentParent;
    /**
     * Package-private so EmojiAdapter can forward clicks through it; it stays null until a
     * listener is set.
     */
    EmojiClickedListener listener;
    private EmojiAdapter adapter;
    private ViewPager viewPager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ChatFragmentParent, or this cast throws
        // ClassCastException.
        fragmentParent = (ChatFragmentParent) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here because it needs both the activity and the view inflated in onCreateView.
        adapter = new EmojiAdapter(getActivity(), this);
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);

        viewPager.setAdapter(adapter);
        //If there aren't any recent emoji, show next page instead
        if(adapter.getRecentEmojis().size() == 0)
            viewPager.setCurrentItem(1);

        TabSliderBar slider = (TabSliderBar) getView().findViewById(R.id.tabslider);
        slider.setViewPager(viewPager);

        //Configure backspace button
        ImageButton backspace = (ImageButton) getView().findViewById(R.id.backspace);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backspace goes straight to the listener and not through the adapter, whose
                // onEmojiBackspaceClicked does nothing.
                if (listener != null)
                    listener.onEmojiBackspaceClicked();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.emoji_fragment, container, false);

        LinearLayout fragmentLayout = (LinearLayout) rootView.findViewById(R.id.fragment_layout);
        ViewGroup.LayoutParams layoutParams = fragmentLayout.getLayoutParams();
        // Sizes the picker to the parent's tray height, which relies on onAttach having already
        // set fragmentParent.
        layoutParams.height = fragmentParent.getTrayHeight();

        return rootView;
    }

    public void setEmojiClickedListener(EmojiClickedListener listener) {
        this.listener = listener;
    }
}
