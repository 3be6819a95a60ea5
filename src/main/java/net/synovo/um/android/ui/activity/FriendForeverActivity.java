/*
 * Runs the refer-a-friend screen, which shows a splash fragment and a contact-selection fragment
 * and sends invites by SMS, email or WhatsApp. Fragments reach the activity through
 * FriendForeverActivityListener, which is registered in onCreate: requestSplashScreen and
 * requestSelectContactScreen add the matching fragment, and requestInvite reaches
 * handleInviteRequest. For SMS and email, handleInviteRequest first starts ReferAFriendTask, which
 * builds a JSON payload and passes it to ReferAFriendAttempts on a background thread, and then
 * opens the device composer. Composer text comes from CacheLabels, looked up with keys taken from
 * string resources. The splash and select fields, cleared by a shared detach listener, keep a
 * second copy of either fragment from being added.
 */
package net.synovo.um.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;

import net.synovo.um.android.api.com.ReferAFriendAttempts;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.listener.ReferAFriendListener;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.fragment.FriendForeverSelectFragment;
import net.synovo.um.android.ui.fragment.FriendForeverSplashFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.FeatureUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen host for the refer-a-friend flow, using the network and menu handling of
 * FacebookInviteBaseActivity and taking label callbacks through MissingLabelListener.
 */
public final class FriendForeverActivity extends FacebookInviteBaseActivity implements MissingLabelListener{

    /**
     * Non-null while a splash fragment is attached; onCreate restores it by tag after recreation,
     * and the detach listener sets it back to null for request code 0.
     */
    FriendForeverSplashFragment splashFragment;
    FriendForeverSelectFragment selectFragment;
    /**
     * Kept together with selectFragment so that showSelectContactScreen refuses to add a second
     * select fragment until the detach listener clears both for request code 1.
     */
    Bundle selectArguments;
    /**
     * Looked up once in onCreate; both show methods return without adding anything while it is
     * null.
     */
    View fragmentContainer = null;

    /**
     * Passes each fragment request to the matching private method, so fragments never touch the
     * fragment manager of this activity directly.
     */
    private final FriendForeverActivityListener listener = new FriendForeverActivityListener() {
        @Override
        public void requestSplashScreen() {
            showSplashScreen();
        }

        @Override
        public void requestSelectContactScreen(Bundle args) {
            showSelectContactScreen(args);
        }

        @Override
        public void requestInvite(String rafMethod, ArrayList<String> mContactList) {
            handleInviteRequest(rafMethod, mContactList);
        }
    };

    @Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		a_2.c("FriendForeverActivity - " + "onCreate", 5);
        setContentView(bi.P);

        //get the fragment container to add the fragments
        fragmentContainer = findViewById(as.ac);

        // After a configuration change the fragment manager restores the splash fragment on its
        // own, so it is found again by tag; without this, checkNetwork would not reach it and
        // showSplashScreen would add a duplicate.
        if (getSupportFragmentManager() != null) {
            splashFragment = (FriendForeverSplashFragment) getSupportFragmentManager().findFragmentByTag(FriendForeverSplashFragment.TAG);
        }

        attachPanelMenu();
        enableNetworkReceiver(true);

        // Registered last, after the container and splash lookups, so that fragment requests
        // arriving through the listener see a ready screen.
        setActivityListener(listener);
	}

    @Override
    protected final void init() {
        super.init();
        final Context context = getApplicationContext();
        if (null != context) {
            // The instance that getInstance returns is not kept; the send methods fetch it again
            // through the application context when they need labels.
            CacheLabels.getInstance(context);
        }
    }

    @Override
    final void getClassName() {
		a_2.c("FriendForeverActivity - " + "finishActivity", 5);
	}

    @Override
    protected final void checkNetwork() {
        // The base class does its own network handling first, then the change is passed to the
        // splash fragment if one is attached.
        super.checkNetwork();

        if (null != splashFragment) {
            splashFragment.onNetworkChange();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void MissingLabelEvent(String action, String result) {

    }

    @Override
    public final void MissingLabelErrorEvent(String result) {

    }

    @Override
    public final void ErrorEvent(String action, ErrorData errorData) {

    }

    /**
     * Shared by both fragments and told apart by the request code each one was given: 0 for
     * splash, 1 for select. Clearing the field lets the matching show method add a fresh fragment
     * later.
     */
    BaseFragment.OnDetachListener detachListener = new BaseFragment.OnDetachListener() {
        @Override
        public void onDetach(int requestCode, int resultCode, Bundle args) {
            a_2.c("FriendForeverActivity - onDetach", 5);
            if (requestCode == 0){
                splashFragment = null;
            } else if (requestCode == 1) {
                selectFragment = null;
                selectArguments = null;
            }
        }
    };

    private synchronized void showSelectContactScreen(Bundle extras) {
        a_2.c("FriendForeverActivity - showSelectContactScreen", 5);
        // Returns early while a select fragment or its arguments are still held, which makes
        // repeated requests, such as a double tap, add only one fragment.
        if (isFinishing() || null == fragmentContainer || null != selectFragment
                || null != selectArguments) {
            return;
        }
        // The arguments are stored before the fragment is built, so they also count as the marker
        // that a select screen is in progress.
        selectArguments = extras;
        selectFragment = FriendForeverSelectFragment.newInstance(this);
        selectFragment.setArguments(extras);

        if (null == selectFragment || null == getSupportFragmentManager()) {
            return;
        }

        // Request code 1 makes the detach listener clear selectFragment and selectArguments.
        selectFragment.setOnDetachListener(1, detachListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
        transaction.add(as.ac, selectFragment, FriendForeverSelectFragment.TAG);
        // Only the select screen goes on the back stack, so Back removes it and shows whatever was
        // under it, such as the splash screen.
        transaction.addToBackStack(FriendForeverSelectFragment.TAG);
        // Commit throws IllegalStateException once the activity has saved its state, so after
        // saving the transaction is committed allowing state loss.
        if(!onSaveInstance) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    private void showSplashScreen(){
        a_2.c("FriendForeverActivity - showSplashScreen" , 5);

        if (isFinishing() || null == fragmentContainer ||
                null != splashFragment) {
            return;
        }

        // Fragment.instantiate builds the splash through its public no-argument constructor, with
        // no arguments attached.
        splashFragment = (FriendForeverSplashFragment) Fragment.instantiate(this, FriendForeverSplashFragment.class.getName());
        if (null == splashFragment || null == getSupportFragmentManager()) {
            return;
        }

        // Request code 0 makes the detach listener null out splashFragment when this fragment goes
        // away.
        splashFragment.setOnDetachListener(0, detachListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
        // Unlike the select screen, the splash is not put on the back stack, so Back does not pop
        // it on its own.
        transaction.add(as.ac, splashFragment, FriendForeverSplashFragment.TAG);

        if(!onSaveInstance) {
            transaction.commit();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    private synchronized void handleInviteRequest(String rafMethod, ArrayList<String> mContactList) {
        a_2.c("FriendForeverActivity - onHandleInviteRequest", 5);
        // Without a method name nothing happens; a list is also needed for SMS and email, while
        // facebook works without one.
        if (this == null
                || isFinishing()
                || TextUtils.isEmpty(rafMethod)) {
            return;
        }

        final Activity mActivity = this;
        Bundle args = new Bundle();
        // These two keys are the ones ReferAFriendTask reads back in doInBackground, so they must
        // stay in step with it.
        args.putStringArrayList("friendList", mContactList);
        args.putString("rafMethod", rafMethod);
        if (mContactList != null) {
            a_2.c("FriendForeverActivity - onHandleInviteRequest - list size=" + mContactList.size(), 5);
        }

        // For SMS and email a null or empty list sends nothing and reports nothing; with at least
        // one entry the referral is reported first and the composer opened second.
        if (rafMethod.equals("sms")) {
            if (mContactList != null
                    && mContactList.size() > 0) {
                // The report starts as soon as the composer is requested, so it does not wait on
                // whether the user actually sends the message.
                this.startReferAFriendTask(mActivity, args);
                this.sendInviteSMS(mActivity, mContactList);
            }
        } else if (rafMethod.equals("email")) {
            if (mContactList != null
                    && mContactList.size() > 0) {
                this.startReferAFriendTask(mActivity, args);
                this.sendInviteEmail(mActivity, mContactList);
            }
        } else if (rafMethod.equals("facebook")) {
            // For facebook nothing is sent or reported here; only the inherited clearReferences is
            // called. Any other method string is ignored.
            clearReferences();
        }
    }

    /**
     * Starts the task that reports the invited friends to the server
     */
    public static void startReferAFriendTask(Context context, Bundle args) {
        a_2.c("FriendForeverActivity - startReferAFriendTask", 5);
        if (context != null
                && args != null) {
            final ReferAFriendTask asyncTask = new ReferAFriendTask(context);
            // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
            // executor is used to let the report run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            } else {
                asyncTask.execute(args);
            }
        }
    }

    @SuppressLint("NewApi")
    public static void sendInviteSMS(Context context, ArrayList<String> contactList) {
        a_2.c("FriendForeverActivity - sendInviteSMS", 5);
        if (context == null) {
            return;
        }

        if (contactList == null) {
            return;
        }

        // Sending needs a BaseActivity that is neither finishing nor restarting; any other
        // context, or one in those states, returns without action.
        final BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity == null
                || baseActivity.isFinishing()
                || baseActivity.isRestarting()) {
            return;
        }

        CacheLabels labelMap = null;
        if (null != context && null != context.getApplicationContext()) {
            labelMap = CacheLabels.getInstance(context.getApplicationContext());
        }

        // The message text comes from CacheLabels, using the key held in string resource a_2.aM; a
        // null value becomes empty.
        if (labelMap != null) {
            String rafSmsTextValue = "";
            String rafSmsTextLabel = context.getString(a_2.aM);
            if (!TextUtils.isEmpty(rafSmsTextLabel)) {
                rafSmsTextValue = labelMap.getLabelValue(rafSmsTextLabel);
            }

            if (rafSmsTextValue == null) {
                rafSmsTextValue = "";
            }

            a_2.c("FriendForeverActivity - sendInviteSMS - rafSmsTextValue= " + rafSmsTextValue, 5);
            a_2.c("FriendForeverActivity - sendInviteSMS - rafSmsTextLabel= " + rafSmsTextLabel, 5);
            // An empty value, or a value equal to the key itself, counts as no text, and no SMS is
            // composed.
            if (!TextUtils.isEmpty(rafSmsTextValue)
                    && !rafSmsTextValue.equals(rafSmsTextLabel)) {
                // Replaces each literal occurrence of the escape sequence written in the Java
                // string with the platform line separator, then trims the ends.
                final String smsBody = rafSmsTextValue.replace("\\\\n", System.getProperty("line.separator")).trim();
                a_2.c("FriendForeverActivity - requestInvite - sms data: " + smsBody, 5);

                String mobileList = null;
                // Empty entries are skipped and the rest are joined with a space before the
                // separator; for example ["111", "", "222"] becomes "111 ;222", or "111 ,222" on
                // the manufacturer matched below.
                for (String contact : contactList) {
                    if (!TextUtils.isEmpty(contact)) {
                        if (TextUtils.isEmpty(mobileList)) {
                            mobileList = contact;
                        } else {
                            if (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                                mobileList = mobileList + " ," + contact;
                            } else {
                                mobileList = mobileList + " ;" + contact;
                            }
                        }
                    }
                }

                a_2.c("FriendForeverActivity - requestInvite - contact list: " + mobileList, 5);
                if (!TextUtils.isEmpty(smsBody)) {
                    // Before KitKat there is no default-SMS-app API, so a VIEW intent with the SMS
                    // MIME type carries the body and addresses as extras.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        a_2.c("FriendForeverActivity - requestInvite - API < 4.4", 5);
                        a_2.c("FriendForeverActivity - requestInvite - manufacturer " + android.os.Build.MANUFACTURER + " model " + android.os.Build.MODEL, 5);
                        final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("sms_body", smsBody);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
                        sendIntent.putExtra("address", mobileList);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.putExtra("exit_on_sent", true);
                        try {
                            // Started for a result with request code 1, while the email path uses
                            // 0, so the caller can tell the two results apart.
                            baseActivity.startActivityForResult(sendIntent, 1);
                        } catch (ActivityNotFoundException e) {
                            a_2.c("FriendForeverActivity - requestInvite - ActivityNotFoundException - ", 5);
                            a_2.c("FriendForeverActivity - requestInvite - ActivityNotFoundException - " + e.toString(), 5);
                            // The retry leaves out EXTRA_TEXT but is otherwise the same; if it
                            // also finds no activity, the failure is swallowed and nothing is
                            // shown.
                            final Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                            shareIntent.putExtra("sms_body", smsBody);
                            shareIntent.putExtra("address", mobileList);
                            shareIntent.setType("vnd.android-dir/mms-sms");
                            shareIntent.putExtra("exit_on_sent", true);
                            try {
                                baseActivity.startActivityForResult(shareIntent, 1);
                            } catch (ActivityNotFoundException ex2) {
                            }
                        }
                    } else {
                        a_2.c("FriendForeverActivity - requestInvite - API >= 4.4", 5);
                        // From KitKat on the intent is pinned to the default SMS app when one is
                        // set; a null package leaves the choice to the system.
                        String defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(context);
                        // The joined address list is URI-encoded so that its spaces and separators
                        // survive as one smsto recipient string.
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(mobileList)));
                        sendIntent.putExtra("sms_body", smsBody);
                        sendIntent.putExtra("exit_on_sent", true);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, smsBody);

                        if (defaultSmsPkg != null) {
                            a_2.c("FriendForeverActivity - requestInvite - sms default pkg " + defaultSmsPkg, 5);
                            sendIntent.setPackage(defaultSmsPkg);
                        }
                        try {
                            baseActivity.startActivity(sendIntent);
                        } catch (ActivityNotFoundException ex) {
                            a_2.c("FriendForeverActivity - requestInvite - ActivityNotFoundException - " + ex.toString(), 5);
                            // When the pinned or unpinned intent finds no handler, a chooser is
                            // shown instead; an exception from this second start is not caught.
                            baseActivity.startActivity(Intent.createChooser(sendIntent, null));
                        }
                    }
                }
            }
        }
    }

    public static void sendInviteEmail(Context context, ArrayList<String> contactList) {
        StringBuilder log = new StringBuilder();
        log.append("FriendForeverActivity - sendInviteEmail");
        if (context == null) {
            a_2.c(log.append(" - context is null").toString(), 5);
            return;
        }

        // Same state checks as the SMS path, except that each failed check appends its reason to
        // the message passed to a_2.c before returning.
        final BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity == null) {
            a_2.c(log.append(" - baseActivity is null").toString(), 5);
            return;
        }

        if (baseActivity.isFinishing()
                || baseActivity.isRestarting()) {
            a_2.c(log.append(" - invalid state").toString(), 5);
            return;
        }

        CacheLabels labelMap = null;
        if (null != context && null != context.getApplicationContext()) {
            labelMap = CacheLabels.getInstance(context.getApplicationContext());
        }

        if (labelMap == null) {
            a_2.c(log.append(" - labelMapping is null").toString(), 5);
            return;
        }

        String rafEmailTextValue = "";
        // The body key comes from string resource a_2.aO; as with SMS, an empty text, or one equal
        // to the key, stops the send.
        String rafEmailTextLabel = context.getString(a_2.aO);
        if (!TextUtils.isEmpty(rafEmailTextLabel)) {
            rafEmailTextValue = labelMap.getLabelValue(rafEmailTextLabel);
        }

        if (rafEmailTextValue == null) {
            rafEmailTextValue = "";
        }

        log.append(" - rafEmailTextValue:").append(rafEmailTextValue)
                .append(" - rafEmailTextLabel:").append(rafEmailTextLabel);

        if (TextUtils.isEmpty(rafEmailTextValue)
                || rafEmailTextValue.equals(rafEmailTextLabel)) {
            a_2.c(log.append(" - invalid label").toString(), 5);
            return;
        }

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String emailList = null;
        // Contacts are joined just like the SMS numbers, so for example ["x@a", "y@b"] becomes
        // "x@a ;y@b".
        if (contactList != null) {
            for (String contact : contactList) {
                if (!TextUtils.isEmpty(contact)) {
                    if (TextUtils.isEmpty(emailList)) {
                        emailList = contact;
                    } else {
                        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                            emailList = emailList + " ," + contact;
                        } else {
                            emailList = emailList + " ;" + contact;
                        }
                    }
                }
            }
        }

        log.append(" - contact list:").append(emailList);
        if (!TextUtils.isEmpty(emailList)) {
            // EXTRA_EMAIL gets an array with a single element holding the whole joined string, not
            // one element per contact.
            String[] emailContact = {emailList};
            sendIntent.putExtra(Intent.EXTRA_EMAIL, emailContact);
        }

        // The subject key comes from string resource a_2.aN, and it is added only when its label
        // resolves to a non-empty value different from the key; otherwise the mail goes without a
        // subject.
        final String subject = context.getString(a_2.aN);
        if (!TextUtils.isEmpty(subject)) {
            final String rafEmailSubLabel = labelMap.getLabelValue(subject);
            if (!TextUtils.isEmpty(rafEmailSubLabel)
                    && !rafEmailSubLabel.equals(subject)) {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, rafEmailSubLabel);
            }
        }

        log.append(" - html text:").append(Html.fromHtml(rafEmailTextValue));
        a_2.c(log.toString(), 5);

        // The label text is parsed as HTML, so the extra holds styled text instead of raw markup.
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(rafEmailTextValue));
        sendIntent.setType("message/html");
        sendIntent.putExtra("exit_on_sent", true);
        try {
            baseActivity.startActivityForResult(sendIntent, 0);
        } catch (ActivityNotFoundException e) {
            a_2.c("FriendForeverActivity - sendInviteEmail - ActivityNotFoundException - " + e.toString(), 5);
            // With no direct handler a chooser is started for a result with the same request code
            // 0; an exception here is not caught.
            baseActivity.startActivityForResult(Intent.createChooser(sendIntent, null), 0);
        }
    }

    /**
     * Shares the label text keyed by string resource a_2.aP; no contacts are involved and no
     * referral task is started.
     */
    public static final void sendInviteWhatsApp(Context context) {
        a_2.c("FriendForeverActivity - sendInviteWhatsApp", 5);
        if (context == null) {
            return;
        }

        final BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
        if (baseActivity == null
                || baseActivity.isFinishing()
                || baseActivity.isRestarting()) {
            return;
        }

        CacheLabels labelMap = null;
        if (null != context && null != context.getApplicationContext()) {
            labelMap = CacheLabels.getInstance(context.getApplicationContext());
        }

        if (labelMap != null) {
            String rafWhatsAppTextValue = "";
            String rafWhatsAppTextLabel = context.getString(a_2.aP);
            if (!TextUtils.isEmpty(rafWhatsAppTextLabel)) {
                rafWhatsAppTextValue = labelMap.getLabelValue(rafWhatsAppTextLabel);
            }

            if (rafWhatsAppTextValue == null) {
                rafWhatsAppTextValue = "";
            }

            if (!TextUtils.isEmpty(rafWhatsAppTextValue)
                    && !rafWhatsAppTextValue.equals(rafWhatsAppTextLabel)) {
                // The same escape-sequence replacement and trimming as the SMS body; a text that
                // is blank after trimming sends nothing.
                final String whatsAppData = rafWhatsAppTextValue.replace("\\\\n", System.getProperty("line.separator")).trim();

                if (!TextUtils.isEmpty(whatsAppData)) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, whatsAppData);
                    intent.setType("text/plain");
                    // Pinning the package sends the share straight to WhatsApp; if it is not
                    // installed, startActivity throws ActivityNotFoundException.
                    intent.setPackage("com.whatsapp");
                    try {
                        baseActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When WhatsApp cannot be opened, a dialog built from the DLGWHATS label
                        // is shown, and its click handler dismisses it.
                        baseActivity.startAlertDialog(null, new DlgLabel("DLGWHATS"), "", new AlertDialogClickListener(baseActivity));
                    }
                }
            }
        }
    }

    /**
     * The only way fragments ask this activity to change screens or send invites; the instance in
     * the listener field maps each call to a private method.
     */
    public interface FriendForeverActivityListener extends ActivityListener{
        public void requestSplashScreen();
        public void requestSelectContactScreen(Bundle args);
        public void requestInvite(String rafMethod, ArrayList<String> contactList);
    }

    /**
     * Holds the activity that showed the dialog and calls stopAlertDialog on it when clicked; a
     * null activity makes the click do nothing.
     */
    static class AlertDialogClickListener extends SingleClickListener {

        private BaseActivity baseActivity;

        public AlertDialogClickListener(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public void onSingleClick(View v) {
            if (baseActivity != null) {
                baseActivity.stopAlertDialog();
            }
        }
    }

    /**
     * Reports one invite batch built from a Bundle carrying "rafMethod" and "friendList". It
     * returns null when input is missing or the method is skipped, false when an exception is
     * caught, and true once the payload has been handed over.
     */
    static class ReferAFriendTask extends AsyncTask<Bundle, Void, Boolean> {
        private Context context;
        private ReferAFriendAttempts attempts;

        private ArrayList<String> friendList;
        private String rafMethod;

        ReferAFriendTask(Context context) {
            a_2.c("FriendForeverActivity - ReferAFriendTask", 5);
            this.context = context;
            // A new ReferAFriendAttempts is created for each task, so separate tasks share no
            // request object.
            this.attempts = ReferAFriendAttempts.createInstance();
        }

        @Override
        protected Boolean doInBackground(Bundle... params) {
            try {
                a_2.c("FriendForeverActivity - ReferAFriendTask - doInBackground", 5);
                // No Bundle, an empty array, or a cancelled task ends the work with null before
                // anything is built.
                if (params == null
                        || isCancelled()) {
                    return null;
                }

                if (params != null
                        && params.length == 0) {
                    return null;
                }

                final Bundle args = params[0];
                if (args == null) {
                    return null;
                }

                if (args.containsKey("rafMethod")) {
                    rafMethod = args.getString("rafMethod", "");
                }

                if (TextUtils.isEmpty(rafMethod)) {
                    return null;
                }

                if (args.containsKey("friendList")) {
                    friendList = args.getStringArrayList("friendList");
                }

                final JSONObject jsonData = new JSONObject();
                final JSONArray jsonArray = new JSONArray();

                String contact = null;
                // The method name becomes a short code in the payload: "sms" gives "s" and "email"
                // gives "e". Any other name except WhatsApp and facebook goes on without a
                // rafMethod entry.
                if (rafMethod.equals("sms")) {
                    jsonData.put("rafMethod", "s");
                } else if (rafMethod.equals("email")) {
                    jsonData.put("rafMethod", "e");
                } else if (rafMethod.equals("WhatsApp") || rafMethod.equals("facebook")) {
                    return null;
                }

                // Each non-empty entry becomes one object; for example SMS with ["555"] gives
                // {"mobilePhone":"555","rafType":"ra"}, and email puts the address under "email"
                // instead.
                if (friendList != null
                        && friendList.size() > 0) {
                    for (String contactSend : friendList) {
                        if (!TextUtils.isEmpty(contactSend)) {
                            final JSONObject jsonContact = new JSONObject();
                            contact = contactSend;

                            a_2.c("FriendForeverActivity - refer task - contact=" + contact, 5);
                            if (rafMethod.equals("sms")) {
                                // The character passed to replaceAll is removed from the value
                                // stored in the JSON, while the value passed to a_2.a further down
                                // keeps it.
                                jsonContact.put("mobilePhone", contact.replaceAll("\u0010", ""));
                            } else if (rafMethod.equals("email")) {
                                jsonContact.put("email", contact.replaceAll("\u0010", ""));
                            }

                            // When FeatureUtils reports analytics enabled, each non-empty contact
                            // is also passed to a_2.a with the fixed "Friends Forever" label.
                            if (FeatureUtils.isAnalyticsEnabled(context.getApplicationContext())) {
                                a_2.a(context.getApplicationContext(), "Friends Forever", contact, 2);
                            }

                            jsonContact.put("rafType", "ra");

                            jsonArray.put(jsonContact);
                            a_2.c("FriendForeverActivity - ReferAFriend JSON" + jsonContact.toString(), 5);
                        }
                    }
                }

                // Contacts go under "friends" and the string "true" under "isNative", even when
                // the array is empty.
                jsonData.put("friends", jsonArray);
                jsonData.put("isNative", "true");

                // The attribute count is the number of contacts that made it into the JSON; for
                // example an SMS batch with two non-empty numbers adds 2 to raf_sms and sets
                // raf_sms_date to now.
                if (FeatureUtils.isAppboyEnabled(context.getApplicationContext())) {
                    if (rafMethod.equals("email")) {
                        com.braze.Braze.getInstance(context).getCurrentUser().incrementCustomUserAttribute("raf_email", jsonArray.length());
                        com.braze.Braze.getInstance(context).getCurrentUser().setCustomUserAttributeToNow("raf_email_date");
                    } else if (rafMethod.equals("sms")) {
                        com.braze.Braze.getInstance(context).getCurrentUser().incrementCustomUserAttribute("raf_sms", jsonArray.length());
                        com.braze.Braze.getInstance(context).getCurrentUser().setCustomUserAttributeToNow("raf_sms_date");
                    } else if (rafMethod.equals("facebook")) {
                        com.braze.Braze.getInstance(context).getCurrentUser().incrementCustomUserAttribute("raf_fb", 1);
                        com.braze.Braze.getInstance(context).getCurrentUser().setCustomUserAttributeToNow("raf_fb_date");
                    } else if (rafMethod.equals("WhatsApp")) {
                        com.braze.Braze.getInstance(context).getCurrentUser().incrementCustomUserAttribute("raf_whatsapp", 1);
                        com.braze.Braze.getInstance(context).getCurrentUser().setCustomUserAttributeToNow("raf_whatsapp_date");
                    }
                }

                // The listener callbacks are empty, so the result of the call is not acted on
                // here, and the task returns true as soon as referAFriend returns.
                attempts.referAFriend(new ReferAFriendListener() {
                    @Override
                    public void ReferAFriendEvent(String action, String result) {

                    }

                    @Override
                    public void ReferAFriendReferralUsedEvent(String action, String result) {

                    }

                    @Override
                    public void ErrorEvent(String action, ErrorData errorData) {

                    }
                }, jsonData);
                return true;
            } catch (Exception e) {
                a_2.c("FriendForeverActivity - ReferAFriend:Error:" + e.toString(), 5);
                a_2.a(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null
                    && result) {
                a_2.c("FriendForeverActivity - ReferAFriendTask - onPostExecute", 5);
            }
        }
    }
}
