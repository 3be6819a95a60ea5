/*
 * Hosts the sticker tray: a ViewPager driven by StickerAdapter, with a TabSliderBar for the page
 * tabs, sized to the tray height the hosting activity reports. The activity must implement
 * ChatFragmentParent, because onAttach casts it and onCreateView reads its tray height before
 * onActivityCreated builds the adapter. Clicks reach the listener set through
 * setStickerClickedListener.
 */
package com.obnezo.app.stickers;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obnezo.app.R;
import com.obnezo.app.chat.ChatFragmentParent;
import com.obnezo.app.util.TabSliderBar;

public class StickerFragment extends Fragment {
    //============================
    // Members
    //============================
    private static final String TAG = "app_StickerFragment";
    private StickerAdapter adapter;
    private ChatFragmentParent fragmentParent;
    /**
     * Package-private so StickerAdapter can read it on each click; when it is null, clicks are
     * only recorded as recent.
     */
    StickerClickedListener listener;
    private ViewPager viewPager;

    //============================
    // Fragment methods
    //============================
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentParent = (ChatFragmentParent) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new StickerAdapter(getActivity(), this);
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        // With no recent stickers page 0 would be empty, so the pager opens on the first asset
        // page instead.
        if (adapter.getRecentStickers().size() == 0)
            viewPager.setCurrentItem(1);

        TabSliderBar tabslider = (TabSliderBar) getView().findViewById(R.id.tabslider);
        tabslider.setViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sticker_fragment, container, false);

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.fragment_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Changes the inflated layout's existing params in place rather than setting new ones.
        params.height = fragmentParent.getTrayHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        return rootView;
    }

    public void setStickerClickedListener(StickerClickedListener listener) {
        this.listener = listener;
    }
}
