package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import bo.app.a_2;
import bo.app.as;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.FavoritesHelper;
import net.synovo.um.android.ui.adapter.CallSummaryControlAdapter;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.FriendForeverSelectDialogFragment;
import net.synovo.um.android.util.FeatureUtils;

/**
 * Shown once after a call (the dial pad starts it with the call's id "Extra_activityLpidKey", its
 * attempt type "EXTRA_activityAttKey" and direction "EXTRA_directionKey"): who was called and how,
 * a call-back button and actions on the number (funding, favorites, contacts, invite, Facebook). It
 * closes by itself after CLOSE_DELAY_MS unless the user acts on it. Its listeners are the package's
 * CallSummary*, CloseTimerTask, ContactsChangeObserver, SyncCompleteReceiver, ... classes.
 */
public class CallSummaryActivity extends BaseActivity {

    public static final String TAG = "CallSummaryActivity";
    static final long CLOSE_DELAY_MS = 10000L;

    View contentView;
    View overlayView;
    View animationView;
    ContactsChangeObserver contactsObserver;
    Timer closeTimer;
    boolean keepOpen;
    String contactId;
    String phoneNumber;
    String attemptType;
    String callId;
    int direction;
    boolean isP2P;
    List<String> controlItems = new ArrayList<String>();

    private boolean closeTimerEnabled;
    private boolean animating;
    private BaseDialogFragment baseDialog;
    private FriendForeverSelectDialogFragment inviteDialog;
    private final List<String> favoriteList = new ArrayList<String>();
    private SyncCompleteReceiver syncReceiver;
    private CallSummaryControlAdapter controlAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_call_summary);

        Intent intent = getIntent();
        if (intent != null) {
            callId = intent.getStringExtra("Extra_activityLpidKey");
            attemptType = intent.getStringExtra("EXTRA_activityAttKey");
            direction = intent.getIntExtra("EXTRA_directionKey", 2);
        }
        SharedPreferences prefs = getAppPreferences();
        if (prefs != null) {
            contactId = prefs.getString("callAttemptContactId", null);
            phoneNumber = prefs.getString("callAttemptNum", null);
        }
        isP2P = "p2p".equalsIgnoreCase(attemptType);
        a_2.c(TAG + " - onCreate - callId=" + callId + " attemptType=" + attemptType + " direction=" + direction, 5);

        contentView = findViewById(R.id.old_summary_content);
        overlayView = findViewById(R.id.old_summary_overlay);
        animationView = findViewById(R.id.old_summary_animation);
        CallSummaryClickListener clickListener = new CallSummaryClickListener(this);
        View close = findViewById(as.aN);
        if (close != null) {
            close.setOnClickListener(clickListener);
        }
        View callBack = findViewById(as.aQ);
        if (callBack != null) {
            callBack.setOnClickListener(clickListener);
        }

        RecyclerView controls = findViewById(R.id.old_summary_controls);
        controlAdapter = new CallSummaryControlAdapter(this, controlItems, new CallSummaryControlListener(this));
        if (controls != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
            layoutManager.setSpanSizeLookup(new ColumnSpanSizeLookup(this));
            controls.setLayoutManager(layoutManager);
            controls.setAdapter(controlAdapter);
        }

        contactsObserver = new ContactsChangeObserver(this, new Handler(Looper.getMainLooper()), 1000);
        try {
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        } catch (RuntimeException e) {
            // no READ_CONTACTS permission: the summary shows the number only
            a_2.a(e);
        }
        syncReceiver = new SyncCompleteReceiver(this);
        ContextCompat.registerReceiver(this, syncReceiver, new IntentFilter("APPC"), ContextCompat.RECEIVER_NOT_EXPORTED);

        refreshContacts(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!closeTimerEnabled && closeTimer == null) {
            closeTimer = new Timer();
            closeTimer.schedule(new CloseTimerTask(this), CLOSE_DELAY_MS);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !animating && animationView != null
                && animationView.getBackground() instanceof android.graphics.drawable.AnimationDrawable) {
            animationView.post(new WindowFocusAnimationTask(this));
        } else if (hasFocus && !animating && animationView != null) {
            animationView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer.purge();
            closeTimer = null;
        }
        if (contactsObserver != null) {
            getContentResolver().unregisterContentObserver(contactsObserver);
            contactsObserver.onDestroy();
        }
        if (syncReceiver != null) {
            try {
                unregisterReceiver(syncReceiver);
            } catch (IllegalArgumentException e) {
                a_2.a(e);
            }
        }
        if (baseDialog != null) {
            baseDialog.dismissAllowingStateLoss();
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------ used by the listeners

    static void setBaseDialog(CallSummaryActivity activity, BaseDialogFragment dialog) {
        activity.baseDialog = dialog;
    }

    static void setInviteDialog(CallSummaryActivity activity, FriendForeverSelectDialogFragment dialog) {
        activity.inviteDialog = dialog;
    }

    /** true once the close timer has run or was stopped by the user: it is not started again. */
    static void setCloseTimerEnabled(CallSummaryActivity activity, boolean stopped) {
        activity.closeTimerEnabled = stopped;
    }

    static void setAnimating(CallSummaryActivity activity, boolean animating) {
        activity.animating = animating;
    }

    static List<String> getFavoriteList(CallSummaryActivity activity) {
        return activity.favoriteList;
    }

    /** Opens the funding screen for the action: top-up, money transfer, credit share, or all funding. */
    static void startMoneyAction(CallSummaryActivity activity, String action, Bundle extras) {
        int to;
        if ("topUp".equals(action)) {
            to = 46;
        } else if ("moneyTransfer".equals(action)) {
            to = 61;
        } else if ("bossShare".equals(action)) {
            to = 63;
        } else {
            to = 9;
        }
        activity.startActivity(to, TAG, extras, false);
    }

    /** Stars (1) or unstars (0) the contact and shows the other button. */
    static void updateFavorite(CallSummaryActivity activity, Context context, String contactId,
            List<String> favorites, int favorite) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        if (FavoritesHelper.setFavorite(context, contactId, null, favorite)) {
            if (favorite == 1) {
                if (!favorites.contains(contactId)) {
                    favorites.add(contactId);
                }
            } else {
                favorites.remove(contactId);
            }
        }
        activity.updateControls();
    }

    static void addToExistingContact(CallSummaryActivity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startExternal(intent);
    }

    static void createContact(CallSummaryActivity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        activity.startExternal(intent);
    }

    /** Looks the number up in the address book again and refreshes the header and the actions. */
    static void refreshContacts(CallSummaryActivity activity) {
        String name = null;
        if (!TextUtils.isEmpty(activity.phoneNumber)) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(activity.phoneNumber));
            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                        ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.STARRED}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    activity.contactId = cursor.getString(0);
                    name = cursor.getString(1);
                    activity.favoriteList.remove(activity.contactId);
                    if (cursor.getInt(2) == 1) {
                        activity.favoriteList.add(activity.contactId);
                    }
                } else {
                    activity.contactId = null;
                }
            } catch (RuntimeException e) {
                a_2.a(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        TextView title = activity.findViewById(R.id.old_summary_title);
        if (title != null) {
            title.setText(!TextUtils.isEmpty(name) ? name : activity.phoneNumber);
        }
        TextView subtitle = activity.findViewById(R.id.old_summary_subtitle);
        if (subtitle != null) {
            subtitle.setText(DisplayHelper.format(activity.attemptType, activity));
        }
        activity.updateControls();
    }

    // ------------------------------------------------------------ actions

    void updateControls() {
        controlItems.clear();
        controlItems.add("topUp");
        controlItems.add("moneyTransfer");
        controlItems.add("bossShare");
        if (TextUtils.isEmpty(contactId)) {
            controlItems.add("createNew");
            controlItems.add("addToExist");
        } else {
            controlItems.add(favoriteList.contains(contactId) ? "removeFavorite" : "addFavorite");
        }
        controlItems.add("invite");
        if (FeatureUtils.isFacebookEnabled(this)) {
            controlItems.add("FBpost");
        }
        if (controlAdapter != null) {
            controlAdapter.setItems(controlItems);
        }
    }

    /** Calls the number again the same way (app-to-app stays app-to-app) and closes the summary. */
    void callBack() {
        if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(contactId)) {
            return;
        }
        CallHelper.startCall(this, TAG, contactId, phoneNumber, null, null, isP2P, null);
        finish();
    }

    /** Shows the invite choices over the summary until they close (InviteDetachListener). */
    void invite() {
        if (inviteDialog != null) {
            return;
        }
        keepOpen = true;
        setCloseTimerEnabled(this, true);
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer.purge();
        }
        FriendForeverSelectDialogFragment dialog = FriendForeverSelectDialogFragment.newInstance(this);
        dialog.setOnDetachListener(new InviteDetachListener(this));
        inviteDialog = dialog;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
        dialog.show(getSupportFragmentManager(), FriendForeverSelectDialogFragment.TAG);
    }

    void postToFacebook() {
        Intent intent = new Intent(this, FacebookShareActivity.class);
        intent.putExtra("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", TAG);
        startExternal(intent);
    }

    private void startExternal(Intent intent) {
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            a_2.a(e);
            startAlertDialog(null, new net.synovo.um.android.api.com.config.data.DlgLabel("DLGMISS"), "E",
                    new AlertDialogClickListener(this));
        }
    }
}
