package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;

/**
 * The dial pad's pager: what the keypad puts back in its container (as.fs) after a failed call
 * attempt's dialog, so the user starts again from a fresh keypad page (KeypadFragment).
 */
public class DialpadPagerFragment extends BaseFragment {

    public static final String TAG = "DialpadPagerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a_2.c(TAG + " - onCreateView", 5);
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(R.id.old_dialpad_pager);
        pager.setAdapter(new KeypadPagerAdapter(getChildFragmentManager()));
        return pager;
    }

    /** One page: a new keypad. */
    static class KeypadPagerAdapter extends FragmentPagerAdapter {

        KeypadPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return KeypadFragment.getNewInstance();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
