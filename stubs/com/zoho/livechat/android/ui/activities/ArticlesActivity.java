// Stand-in for the Zoho SalesIQ Mobilisten SDK's article screen ArticlesActivity (the SDK is not served).
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;

/**
 * Shows one stored knowledge-base article, named by the extra "article_id" (as the SDK's home screen
 * shows one named by EXTRA_RESOURCE_ID).
 */
public class ArticlesActivity extends SalesIQActivity {
    public static final String EXTRA_ARTICLE_ID = "article_id";
    /** The screen's toolbar; this screen has none (null), it shows the platform action bar. */
    public androidx.appcompat.widget.Toolbar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        if (articleId != null && getIntent().getStringExtra(EXTRA_RESOURCE_ID) == null) {
            getIntent().putExtra(EXTRA_RESOURCE_ID, articleId);
        }
        super.onCreate(savedInstanceState);
    }
}
