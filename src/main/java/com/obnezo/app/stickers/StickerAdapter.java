/*
 * Supplies the pages of the sticker pager. Page 0 shows recently used stickers read from
 * preferences, and each later page lists numbered PNG assets built from a path prefix and a count.
 * Pages are built lazily in instantiateItem and cached in pages until destroyItem drops them.
 * Every grid reports clicks to onStickerClicked, which moves the sticker to the front of the
 * stored recent list, refreshes page 0 through notifyDataSetChanged, and then forwards the click
 * to the fragment's listener. The recent list is persisted as one string under the key
 * recentstickers.
 */
package com.obnezo.app.stickers;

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

class StickerAdapter extends PagerAdapter implements StickerClickedListener, TabIconProvider {
    private static final String TAG = "app_StickerAdapter";

    /**
     * Index-aligned with assetSizes and with the icons in getPageIconResId. Entry 0 is only a
     * placeholder because page 0 is built from the recent list; each other entry is a prefix that
     * gets a three-digit number and the extension appended.
     */
    private static final String[] assetPaths = {"_recent_stickers_place_holder_",
            "stickers/bird/bird_",
            "stickers/cats/cat_0",
            "stickers/cute/cute_0",
            "stickers/emotions/emotion_0",
            "stickers/foods/foods_drinks_0"
    };
    /**
     * Sticker count per page, numbered from 1; the -1 for page 0 is not read because
     * createGridView handles position 0 separately. For example, page 2 yields
     * stickers/cats/cat_0001.png through stickers/cats/cat_0012.png.
     */
    private static final int[] assetSizes = {-1, 62, 12, 24, 27, 24};
    /**
     * Adding a ninth distinct sticker drops the oldest one, which is the last entry.
     */
    private static final int RECENT_STICKERS_LIMIT = 8;

    private Context context;
    private StickerFragment fragment;
    private ArrayList<StickerItem> recentStickers;
    /**
     * One slot per position; a null slot means the page is rebuilt on the next instantiateItem.
     */
    private StickerGridView[] pages = new StickerGridView[assetSizes.length];

    public StickerAdapter(Context context, StickerFragment fragment) {
        this.recentStickers = new ArrayList<StickerItem>();
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Clear the reference
        pages[position] = null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses a cached page, including a page 0 created ahead of time by
        // updateRecentStickerPage, and builds one only when the slot is empty.
        StickerGridView scrollView = pages[position];
        if (scrollView == null) {
            scrollView = createGridView(position, ".png", "image/png");
            pages[position] = scrollView;
        }
        container.addView(scrollView.rootView);
        return scrollView.rootView;
    }

    @Override
    public int getCount() {
        return assetPaths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getPageIconResId(int position) {
        // Positions outside 0..5 keep -1, meaning no icon.
        int resid = -1;

        switch (position) {
            case 0:
                resid = R.drawable.stickers0;
                break;

            case 1:
                resid = R.drawable.stickers1;
                break;

            case 2:
                resid = R.drawable.stickers2;
                break;

            case 3:
                resid = R.drawable.stickers3;
                break;

            case 4:
                resid = R.drawable.stickers4;
                break;

            case 5:
                resid = R.drawable.stickers5;
                break;
        }

        return resid;
    }

    @Override
    public void notifyDataSetChanged() {
        // The pager refresh runs first, then page 0's list is reloaded from preferences so the
        // recent grid shows the latest stored order.
        super.notifyDataSetChanged();
        updateRecentStickerPage();
    }

    /**
     * The count argument is not read; the call only refreshes the pager and the recent page.
     */
    public void setCount(int count) {
        notifyDataSetChanged();
    }

    private StickerGridView createGridView(int position, String extension, String mediaType) {
        ArrayList<StickerItem> tmpList = new ArrayList<StickerItem>();
        StickerGridView gridView;

        // Page 0 is backed by the shared recentStickers list, so updateRecentStickerPage can
        // refill that same list and notify its grid adapter in place.
        if (position == 0) {
            recentStickers.clear();
            recentStickers.addAll(getRecentStickers());
            gridView = new StickerGridView(context, recentStickers, this);
        } else {
            // Runs from 1 to assetSizes[position] inclusive; the mediaType stored with each item
            // is kept in the persisted recent string.
            for (int i = 1; i <= assetSizes[position]; i++)
                tmpList.add(new StickerItem(assetPaths[position] + String.format("%03d", i) + extension, mediaType));

            gridView = new StickerGridView(context, tmpList, this);
        }

        return gridView;
    }

    @Override
    public void onStickerClicked(StickerItem sticker) {
        // Recording happens before the listener check, so the recent page updates even when no
        // listener is set.
        addToRecentStickers(sticker);

        if (fragment.listener != null)
            fragment.listener.onStickerClicked(sticker);
    }

    private void addToRecentStickers(StickerItem sticker) {
        ArrayList<StickerItem> arrayList = getRecentStickers();
        // Matching is by asset path (StickerItem.equals), so a sticker already in the list keeps
        // its position and nothing is written.
        if (!arrayList.contains(sticker)) {
            arrayList.add(0, sticker);
            if (arrayList.size() > RECENT_STICKERS_LIMIT)
                arrayList.remove(arrayList.size() - 1);
            PreferencesStorage.storeString(context, "recentstickers", generateRecentStickersPrefString(arrayList));
            notifyDataSetChanged();
        }
    }

    /**
     * Reverses generateRecentStickersPrefString by splitting on spaces into entries, then each
     * entry on a comma into asset and mime type. A null or empty string yields an empty list, and
     * "a.png,image/png b.png,image/png" gives two items.
     */
    private ArrayList<StickerItem> parseRecentStickers(String recentStr) {
        ArrayList<StickerItem> arrayList = new ArrayList<StickerItem>();
        if (!TextUtils.isEmpty(recentStr)) {
            String[] arr = TextUtils.split(recentStr, " ");
            String[] tmp;
            for (int i = 0; i < arr.length; i++) {
                tmp = TextUtils.split(arr[i], ",");
                arrayList.add(new StickerItem(tmp[0], tmp[1]));
            }
        }

        return arrayList;
    }

    /**
     * Joins asset,mimeType pairs with single spaces, so two items give "a.png,image/png
     * b.png,image/png"; a null or empty list gives an empty string.
     */
    private String generateRecentStickersPrefString(ArrayList<StickerItem> list) {
        String result = "";

        if ((list != null) && (list.size() != 0)) {
            List<String> strList = new ArrayList<String>();
            for (StickerItem item : list)
                strList.add(item.asset + "," + item.mimeType);

            result = TextUtils.join(" ", strList);
        }

        return result;

    }

    public ArrayList<StickerItem> getRecentStickers() {
        // Reads preferences on every call and builds a new list each time, so callers may change
        // the result without touching the stored value.
        return parseRecentStickers(PreferencesStorage.getString(context, "recentstickers", ""));
    }

    private void updateRecentStickerPage() {
        recentStickers.clear();
        recentStickers.addAll(getRecentStickers());
        // If page 0 is not cached, a grid is created and stored now so the next instantiateItem
        // for position 0 reuses it; otherwise the existing grid's adapter is told that its backing
        // list changed.
        if (pages[0] == null)
            pages[0] = new StickerGridView(context, recentStickers, this);
        else
            pages[0].adapter.notifyDataSetChanged();
    }
}
