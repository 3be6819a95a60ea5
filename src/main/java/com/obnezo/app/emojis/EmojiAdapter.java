/*
 * Pager adapter for the emoji picker with six pages: page 0 shows recently used emojis and pages 1
 * to 5 show the emoji categories from EmojiCategories. Grid pages are built lazily and cached in
 * pages until the pager destroys them. Recent emojis are stored in preferences as a
 * comma-separated list of emoji strings. A click adds the emoji to that list, refreshes page 0 and
 * forwards the click to the fragment's listener.
 */
package com.obnezo.app.emojis;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obnezo.app.R;
import com.obnezo.app.util.PreferencesStorage;
import com.obnezo.app.util.TabIconProvider;

import java.util.ArrayList;
import java.util.List;

class EmojiAdapter extends PagerAdapter implements EmojiClickedListener, TabIconProvider {

    public static final String TAG = "app_EmojiAdapter";
    /**
     * Cap on stored recents; once a new click pushes the list past it, the oldest entry is
     * dropped.
     */
    private static final int RECENT_EMOJIS_LIMIT = 42;

    private Context context;
    private EmojiFragment fragment;

    // One EmojiGridView for each category, and one for the recent emojis category
    private EmojiGridView[] pages = new EmojiGridView[6];

    /**
     * A single list shared with the page 0 grid adapter, so it is refilled in place rather than
     * replaced, which lets that adapter see the updates.
     */
    private ArrayList<EmojiItem> recentEmojis = new ArrayList<>();

    public EmojiAdapter(Context context, EmojiFragment fragment) {

        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Drops the cached page so the next instantiateItem rebuilds it, and for page 0 that
        // reloads the recents.
        pages[position] = null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmojiGridView view = pages[position];

        if (view == null) {
            view = createGridView(position);
            pages[position] = view;
        }

        container.addView(view.rootView);
        return view.rootView;
    }

    @Override
    public int getCount() {
        // Must match the length of pages and the cases in getPageIconResId.
        return 6; // includes the recent emojis page
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getPageIconResId(int index) {

        switch (index) {
            case 0:
                return R.drawable.emojis0;
            case 1:
                return R.drawable.emojis1;
            case 2:
                return R.drawable.emojis2;
            case 3:
                return R.drawable.emojis3;
            case 4:
                return R.drawable.emojis4;
            case 5:
                return R.drawable.emojis5;
            default:
                return -1;
        }

    }

    public void setCount(int count) {
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every data change also reloads the recents from preferences into page 0.
        updateRecentEmojiPage();
    }

    private void updateRecentEmojiPage() {
        recentEmojis.clear();
        recentEmojis.addAll(getRecentEmojis());

        // When page 0 is not cached, its grid is built here and instantiateItem reuses it later.
        if (pages[0] == null) {
            pages[0] = new EmojiGridView(context, recentEmojis, this);
        } else {
            // The grid adapter wraps recentEmojis directly, so notifying it is enough to show the
            // refilled list.
            pages[0].adapter.notifyDataSetChanged();
        }
    }

    private EmojiGridView createGridView(int index) {

        EmojiGridView view;

        if(index == 0){
            recentEmojis.clear();
            recentEmojis.addAll(getRecentEmojis());
            view = new EmojiGridView(context, recentEmojis, this);
        } else {
            // Pages 1 to 5 map straight to a category index; for example, position 3 shows a copy
            // of the values of EmojiCategories.getCategory(3).
            view = new EmojiGridView(context, new ArrayList<>(EmojiCategories.getCategory(index).values()), this);
        }

        return view;
    }

    @Override
    public void onEmojiBackspaceClicked() {
    }

    @Override
    public void onEmojiClicked(EmojiItem emoji) {
        addToRecentEmojis(emoji);
        if (null != fragment.listener) {
            fragment.listener.onEmojiClicked(emoji);
        }
    }

    private void addToRecentEmojis(EmojiItem emoji) {

        ArrayList<EmojiItem> emojis = getRecentEmojis();

        // An emoji already in the recents is not moved to the front, and order and storage stay
        // unchanged; equality is by drawable resource id.
        if (!emojis.contains(emoji)) {
            emojis.add(0, emoji);

            // Only one item is added per call, so removing the last entry is enough; for example,
            // 43 entries drop the 43rd and leave 42.
            int diff = emojis.size() - RECENT_EMOJIS_LIMIT;
            if (diff > 0) {
                emojis.remove(emojis.size() - 1);
            }

            // Stored before notifying, because notifyDataSetChanged reloads the recents from
            // preferences.
            PreferencesStorage.storeString(context, "recentemojis", generateRecentEmojisPrefString(emojis));

            notifyDataSetChanged();
        }
    }

    public ArrayList<EmojiItem> getRecentEmojis() {

        String recentEmojiString = PreferencesStorage.getString(context,
                "recentemojis", "");
        return parseRecentEmojis(recentEmojiString);
    }

    private ArrayList<EmojiItem> parseRecentEmojis(String recentEmojiString) {

        ArrayList<EmojiItem> emojis = new ArrayList<>();

        // An empty stored string yields an empty list rather than a single blank entry.
        if (!TextUtils.isEmpty(recentEmojiString)) {
            String[] resIds = TextUtils.split(recentEmojiString, ",");
            for (int i = 0; i < resIds.length; i++) {
                // Each comma-separated part is the getValue string of one emoji, mapped back to
                // its item by EmojiCategories.
                emojis.add(EmojiCategories.getEmojiItem(resIds[i]));
            }
        }
        return emojis;
    }

    private String generateRecentEmojisPrefString(ArrayList<EmojiItem> emojiItems) {

        String result = "";

        if (null != emojiItems && !emojiItems.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (EmojiItem item : emojiItems) {
                ids.add(item.getValue());
            }

            // Joined in list order with the newest first, which parseRecentEmojis reads back in
            // the same order.
            result = TextUtils.join(",", ids);
        }

        return result;
    }
}
