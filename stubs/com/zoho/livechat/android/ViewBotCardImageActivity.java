// Stand-in for the Zoho SalesIQ Mobilisten SDK's full-screen bot-card image screen (the SDK is not served): b is its
// top bar, which a tap on the image shows or hides (ImageCardToggleReceiver).
package com.zoho.livechat.android;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ViewBotCardImageActivity extends AppCompatActivity {

    /** The screen's top bar. */
    public View b;
}
