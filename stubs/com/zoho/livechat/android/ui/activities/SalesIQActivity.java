// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQActivity, the SDK's home screen (the SDK is not served).
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.salesiqembed.ZohoSalesIQ;

import unnamed.ActivityInsetsListener;
import unnamed.AppFonts;

/**
 * The SDK's home screen with its tabs (MobilistenUtil.a() lists them). Opened with EXTRA_RESOURCE_ID it shows that
 * stored knowledge-base article.
 */
public class SalesIQActivity extends AppCompatActivity {
    public static final String EXTRA_RESOURCE_ID = "resource_id";
    private int currentTab;
    /** The screen's content. */
    public View g;
    /** The tabs' pager. */
    public final Pager c = new Pager();
    /** The screen's toolbar; this screen has none (null), it shows the platform action bar. */
    public Toolbar f;
    private int tabsVisibility = View.VISIBLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ZohoSalesIQ.getStyleForCurrentThemeMode());
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) currentTab = savedInstanceState.getInt("tab", 0);
        g = content(getIntent().getStringExtra(EXTRA_RESOURCE_ID));
        ViewCompat.setOnApplyWindowInsetsListener(g, new ActivityInsetsListener(new b(this)));
        setContentView(g);
    }

    /** The screen's content: the stored resource [id] as text. */
    protected View content(String id) {
        TextView text = new TextView(this);
        int pad = AppFonts.dpToPx(16f);
        text.setPadding(pad, pad, pad, pad);
        text.setTypeface(AppFonts.regular);
        for (Resource r : ZohoSalesIQ.KnowledgeBase.stored()) {
            if (id != null && id.equals(r.getId())) {
                setTitle(r.getTitle());
                text.setText(Html.fromHtml(r.getContent() == null ? "" : r.getContent(), Html.FROM_HTML_MODE_COMPACT));
                currentTab = com.zoho.livechat.android.utils.MobilistenUtil.a().indexOf(ZohoSalesIQ.Tab.KnowledgeBase);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        return scroll;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    /** Keeps the content clear of the system bars: pads it by their insets. */
    public static void o(SalesIQActivity activity, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        activity.g.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }

    /** Shows or hides the tab strip (View.VISIBLE, View.GONE): an article opened full screen hides it. */
    public void w(int visibility) {
        tabsVisibility = visibility;
    }

    /** The pager of the screen's tabs: whether swiping moves between them. */
    public static final class Pager {
        private boolean pagingEnabled = true;

        public void setPagingEnabled(boolean enabled) {
            pagingEnabled = enabled;
        }
    }

    /** The screen as its insets listener holds it. */
    public static final class b {
        public final SalesIQActivity activity;

        public b(SalesIQActivity activity) {
            this.activity = activity;
        }
    }

    /** The fragments on top changed (a page of the articles tab came or went): the menu is built again for them. */
    public void s() {
        invalidateOptionsMenu();
    }

    /** The index of the tab shown now, in MobilistenUtil.a(). */
    public int r() {
        return Math.max(currentTab, 0);
    }
}
