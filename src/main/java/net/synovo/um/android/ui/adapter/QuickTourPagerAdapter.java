package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.ui.fragment.QuickTourActivityFragment;

/**
 * The quick tour's pages: one QuickTourActivityFragment per PageData (image, background colour,
 * title and two body texts as its arguments); the buttons' texts stay with the page for the activity.
 */
public class QuickTourPagerAdapter extends FragmentStatePagerAdapter {

    /** One quick tour screen as the tour's data describes it. */
    public static class PageData {
        private String image;
        private String backgroundColor;
        private String topButtonText;
        private String title;
        private String body1;
        private String body2;
        private String navButtonText;

        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getBackgroundColor() { return backgroundColor; }
        public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
        public String getTopButtonText() { return topButtonText; }
        public void setTopButtonText(String topButtonText) { this.topButtonText = topButtonText; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getBody1() { return body1; }
        public void setBody1(String body1) { this.body1 = body1; }
        public String getBody2() { return body2; }
        public void setBody2(String body2) { this.body2 = body2; }
        public String getNavButtonText() { return navButtonText; }
        public void setNavButtonText(String navButtonText) { this.navButtonText = navButtonText; }
    }

    private final Context context;
    private final int fromActivity;
    private final List<PageData> pages = new ArrayList<PageData>();

    public QuickTourPagerAdapter(Context context, FragmentManager fm, int fromActivity, List<PageData> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.fromActivity = fromActivity;
        if (pages != null) {
            this.pages.addAll(pages);
        }
    }

    public PageData getPage(int position) {
        return position >= 0 && position < pages.size() ? pages.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        PageData page = pages.get(position);
        Bundle args = new Bundle();
        args.putString("image", page.getImage());
        args.putString("backgroundcolor", page.getBackgroundColor());
        args.putString("title", page.getTitle());
        args.putString("body1", page.getBody1());
        args.putString("body2", page.getBody2());
        args.putInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", fromActivity);
        return QuickTourActivityFragment.newInstance(context, args);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
