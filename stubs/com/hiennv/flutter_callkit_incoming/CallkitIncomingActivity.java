// Stand-in for flutter_callkit_incoming's com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity (full-screen ringing screen).
package com.hiennv.flutter_callkit_incoming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Shows who is calling with accept and decline buttons; the call times out after its duration. */
public class CallkitIncomingActivity extends Activity {
    static final String EXTRA_CALLKIT_INCOMING_DATA = "EXTRA_CALLKIT_INCOMING_DATA";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Data data;

    public static Intent getIntent(Context context, Data data) {
        Intent intent = new Intent(context, CallkitIncomingActivity.class);
        intent.putExtra(EXTRA_CALLKIT_INCOMING_DATA, data.toBundle());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterCallkitIncomingPlugin.setContext(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        Bundle bundle = getIntent().getBundleExtra(EXTRA_CALLKIT_INCOMING_DATA);
        if (bundle == null) {
            finish();
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("id", bundle.getString("EXTRA_CALLKIT_ID"));
        args.put("nameCaller", bundle.getString("EXTRA_CALLKIT_NAME_CALLER"));
        args.put("handle", bundle.getString("EXTRA_CALLKIT_HANDLE"));
        args.put("avatar", bundle.getString("EXTRA_CALLKIT_AVATAR"));
        args.put("type", bundle.getInt("EXTRA_CALLKIT_TYPE"));
        args.put("duration", bundle.getLong("EXTRA_CALLKIT_DURATION"));
        args.put("textAccept", bundle.getString("EXTRA_CALLKIT_TEXT_ACCEPT"));
        args.put("textDecline", bundle.getString("EXTRA_CALLKIT_TEXT_DECLINE"));
        Serializable extra = bundle.getSerializable("EXTRA_CALLKIT_EXTRA");
        if (extra instanceof Map) {
            args.put("extra", extra);
        }
        data = new Data(args);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(data.nameCaller);
        TextView number = new TextView(this);
        number.setText(data.handle);
        Button accept = new Button(this);
        accept.setText(data.textAccept);
        accept.setOnClickListener(view -> b(this, view));
        Button decline = new Button(this);
        decline.setText(data.textDecline);
        decline.setOnClickListener(view -> onDeclineClick());
        root.addView(name);
        root.addView(number);
        root.addView(accept);
        root.addView(decline);
        setContentView(root);

        handler.postDelayed(() -> a(this), data.duration);
    }

    /** The call was not answered in time. */
    public static void a(CallkitIncomingActivity activity) {
        if (activity.data != null && !activity.isFinishing()) {
            FlutterCallkitIncomingPlugin.getInstance().finishCall(activity.data, FlutterCallkitIncomingPlugin.ACTION_CALL_TIMEOUT);
            d(activity);
        }
    }

    /** The accept button. */
    public static void b(CallkitIncomingActivity activity, View view) {
        FlutterCallkitIncomingPlugin.getInstance().finishCall(activity.data, FlutterCallkitIncomingPlugin.ACTION_CALL_ACCEPT);
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null) {
            activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        d(activity);
    }

    private void onDeclineClick() {
        FlutterCallkitIncomingPlugin.getInstance().finishCall(data, FlutterCallkitIncomingPlugin.ACTION_CALL_DECLINE);
        d(this);
    }

    /** Closes the screen and its task. */
    public static void d(CallkitIncomingActivity activity) {
        activity.handler.removeCallbacksAndMessages(null);
        activity.finishAndRemoveTask();
    }
}
