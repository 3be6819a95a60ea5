/*
 * Shows a fatal error screen. The launching intent's "fatalErrorMsg" extra replaces the text
 * view's content, and without that extra the layout's own text stays.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

public class FatalActivity extends BaseActivity {

    public static final String TAG = FatalActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("FatalActivity - Application launched!", 5);
        setContentView(bi.ag);
        Intent bundle = getIntent();
        String message = bundle.getStringExtra("fatalErrorMsg");
        TextView errorMsg = (TextView) findViewById(as.eR);
        if (message != null) errorMsg.setText(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
