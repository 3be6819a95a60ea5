// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat screen ChatActivity (the SDK is not served).
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zoho.salesiqembed.ZohoSalesIQ;

/**
 * The SDK's chat screen: a toolbar (f, hidden while a full-screen image is shown) over a container
 * (R.id.fragment_container) that the chat's fragments go in.
 */
public class ChatActivity extends AppCompatActivity {
    /** The toolbar. */
    public View f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ZohoSalesIQ.getStyleForCurrentThemeMode());
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        f = toolbar;
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(net.synovo.um.android.bossrevapp.R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
