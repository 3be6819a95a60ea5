// Stand-in for the Zoho SalesIQ Mobilisten SDK's article screen ArticlesActivity (the SDK is not served).
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ArticleInfoFragment;

/** Shows one stored knowledge-base article, named by the extra "article_id", in the article page (ArticleInfoFragment). */
public class ArticlesActivity extends SalesIQActivity {
    public static final String EXTRA_ARTICLE_ID = "article_id";
    /** The screen's toolbar; this screen has none (null), it shows the platform action bar. */
    public androidx.appcompat.widget.Toolbar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArticleInfoFragment page = new ArticleInfoFragment();
            Bundle arguments = new Bundle();
            arguments.putString(EXTRA_ARTICLE_ID, getIntent().getStringExtra(EXTRA_ARTICLE_ID));
            page.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(net.synovo.um.android.bossrevapp.R.id.siq_article_base_frame, page).commit();
        }
    }

    /** The frame the article page goes in. */
    @Override
    protected View content(String id) {
        FrameLayout frame = new FrameLayout(this);
        frame.setId(net.synovo.um.android.bossrevapp.R.id.siq_article_base_frame);
        return frame;
    }
}
