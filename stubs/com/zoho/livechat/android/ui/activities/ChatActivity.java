// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat screen ChatActivity (the SDK is not served).
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.ChatFragment;
import com.zoho.salesiqembed.ZohoSalesIQ;

import unnamed.ChatBackStackListener;
import unnamed.ChatState;
import unnamed.WmsReadyRunnable;

/**
 * The SDK's chat screen: a toolbar (f, hidden while a full-screen image is shown) over a container
 * (R.id.fragment_container) that the chat's fragments go in, each on the back stack; it opens on the chat the intent
 * names. The program's ChatBackStackListener follows the back stack: the chat counts as visible (ChatState) while its
 * fragment is the top one, and no longer once the screen is gone. Back on the last fragment closes the screen.
 */
public class ChatActivity extends AppCompatActivity {
    /** The toolbar. */
    public View f;
    /** The view shown while the start step (PreChatStartTask) picks the chat's fragment; hidden once it is shown. */
    public View b;
    /** The question the visitor starts the chat with, if any. */
    public String h;
    /** The chat shown, once there is one. */
    public SalesIQChat i;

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
        b = new ProgressBar(this);
        b.setVisibility(View.GONE);
        container.addView(b, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        getSupportFragmentManager().addOnBackStackChangedListener(new ChatBackStackListener(this));
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
        if (savedInstanceState == null) {
            // The chat named by the intent ("chid" / "convID") is shown in the container.
            p(getIntent().getExtras(), new ChatFragment());
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            ChatState.isChatVisible = false;
        }
        super.onDestroy();
    }

    /** While the chat is on screen, the live chat's realtime client is connected (the operator's answers come through it). */
    @Override
    protected void onResume() {
        super.onResume();
        WmsReadyRunnable.INSTANCE.run();
    }

    /** Shows [fragment] in the container with [bundle] as its arguments (the start step's choice). */
    public void p(Bundle bundle, Fragment fragment) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(net.synovo.um.android.bossrevapp.R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
