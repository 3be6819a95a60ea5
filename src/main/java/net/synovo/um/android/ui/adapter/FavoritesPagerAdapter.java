package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ArgumentProvider;
import net.synovo.um.android.ui.fragment.FavoriteCarouselItemFragment;

/**
 * The favourites carousel: one page (FavoriteCarouselItemFragment) per favourite contact, then a
 * page to add one. A page gets its contact's row (plus its count of recent calls, "RecentCount")
 * through {@link #getArguments}; only the centred page takes taps. Selecting a page shows its name
 * in the title view and asks for the contact's option grid; the options below the carousel exist
 * when the selected page is a contact.
 */
public final class FavoritesPagerAdapter extends FragmentStatePagerAdapter
        implements ArgumentProvider, ViewPager.OnPageChangeListener {

    public interface ScrollToTopListener {
        void requestScrollToTop();
    }

    public interface OptionGridRefreshListener {
        void requestOptionGridRefresh(String contactId);
    }

    public interface ClickGuard {
        boolean isClickable(int position);
    }

    private static final String KEY_POSITION = "FavoritesPagerAdapter.position";
    private static final float PAGE_SCALE = 1.0f;

    private final Context context;
    private final List<Bundle> contacts = new ArrayList<Bundle>();
    private Map<String, Integer> recentCounts;
    private OptionGridRefreshListener optionGridRefreshListener;
    private OptionGridAdapter optionGridAdapter;
    private TextView titleView;
    private ViewPager viewPager;
    private View tabStrip;
    private ImageButton toggleButton;
    private ActivityListener activityListener;
    private int currentPosition;

    /** What the pages ask: their arguments, and whether they take a tap. */
    private final class PageSource implements ArgumentProvider, ClickGuard {
        @Override
        public Bundle getArguments(int position) {
            return FavoritesPagerAdapter.this.getArguments(position);
        }

        @Override
        public boolean isClickable(int position) {
            return FavoritesPagerAdapter.this.isClickable(position);
        }
    }

    private final PageSource pages = new PageSource();

    public FavoritesPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setContacts(List<Bundle> list) {
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        if (currentPosition >= getCount()) {
            currentPosition = Math.max(0, getCount() - 1);
        }
        notifyDataSetChanged();
        showSelection();
    }

    /** Counts of recent calls by ContactId. */
    public void setRecentCounts(Map<String, Integer> counts) {
        this.recentCounts = counts;
    }

    public void setCounts(Map<String, Integer> counts) {
        setRecentCounts(counts);
    }

    public void setOptionGridRefreshListener(OptionGridRefreshListener listener) {
        this.optionGridRefreshListener = listener;
    }

    public void setOptionGridAdapter(OptionGridAdapter adapter) {
        this.optionGridAdapter = adapter;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
        showSelection();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
    }

    public void setTabStrip(View tabStrip) {
        this.tabStrip = tabStrip;
    }

    public void setToggleButton(ImageButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    public void setActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The page the carousel opens on: the first favourite. */
    public int getStartPage() {
        return 0;
    }

    /** True when the selected page is a contact, whose options can be shown. */
    public boolean hasOptions() {
        return currentPosition >= 0 && currentPosition < contacts.size();
    }

    /** Shows the options of the selected contact; false when it has none. */
    public boolean expandList() {
        if (!hasOptions()) {
            return false;
        }
        showSelection();
        return true;
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt(KEY_POSITION, currentPosition);
        }
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            currentPosition = savedState.getInt(KEY_POSITION, currentPosition);
        }
    }

    /** Lets go of the screen's views and listeners. */
    public void release() {
        setViewPager(null);
        titleView = null;
        tabStrip = null;
        toggleButton = null;
        activityListener = null;
        optionGridRefreshListener = null;
        optionGridAdapter = null;
    }

    @Override
    public int getCount() {
        return contacts.size() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = FavoriteCarouselItemFragment.newInstance(context, getArguments(position),
                R.layout.old1_favorite_item, PAGE_SCALE);
        ((FavoriteCarouselItemFragment) fragment).setArgumentListener(pages);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** The page's arguments: its contact's row (none for the add page) and its position. */
    @Override
    public Bundle getArguments(int position) {
        Bundle args = position >= 0 && position < contacts.size() ? new Bundle(contacts.get(position)) : new Bundle();
        args.putInt(FavoriteCarouselItemFragment.positionKey, position);
        String contactId = args.getString("ContactId");
        Integer count = recentCounts != null && contactId != null ? recentCounts.get(contactId) : null;
        args.putInt("RecentCount", count != null ? count : 0);
        return args;
    }

    /** Only the centred page takes taps. */
    public boolean isClickable(int position) {
        return viewPager == null || viewPager.getCurrentItem() == position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        showSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showSelection() {
        Bundle selected = currentPosition >= 0 && currentPosition < contacts.size() ? contacts.get(currentPosition) : null;
        if (titleView != null) {
            String name = selected != null ? selected.getString("DisplayName") : null;
            titleView.setText(name != null ? name : context.getString(R.string.old1_add_favorite));
        }
        if (toggleButton != null) {
            toggleButton.setVisibility(selected != null ? View.VISIBLE : View.INVISIBLE);
        }
        if (optionGridRefreshListener != null) {
            optionGridRefreshListener.requestOptionGridRefresh(selected != null ? selected.getString("ContactId") : null);
        }
    }
}
