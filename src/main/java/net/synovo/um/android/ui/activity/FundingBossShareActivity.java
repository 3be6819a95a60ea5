/*
 * Lets the user send an amount from their balance to a phone-number contact, optionally followed
 * by a chat message to that contact. Startup reads the phone number or contact id from the intent
 * or saved state. init then fills in the balance, currency and amount field, and getClassName
 * starts a background contact lookup and a contacts query; both results feed clearReferences,
 * which draws the avatar and title. Pressing the confirm view checks the amount against the stored
 * raw balance, shows a confirmation dialog and calls BossShare.share with this activity as
 * listener. BossShareEvent then refreshes the balance, may send the message, and stacks a
 * FundingReceiptFragment that a back press pops.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.BossShare;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.BossShareListener;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.fragment.FundingReceiptFragment;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.currency.CurrencyEditText;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.FundingType;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Activity for performing Boss Share. The Boss Share Phone number, amount
 * and message to be sent are entered.
 * 
 */
public final class FundingBossShareActivity
        extends BaseChatActivity
        implements TextWatcher,
        OnClickListener,
        AccountListener,
        BossShareListener,
        KeyboardDismissListener {

    static final public String TAG = FundingBossShareActivity.class
            .getSimpleName();

    /**
     * Used as the saved-instance-state key for sendMessageEnabled, so the checkbox choice survives
     * recreation.
     */
    public static final String sendMsgKey = "pref_sendMsgKey";

    private TextView balanceView2;
    private Button confirmButton;
    private CheckBox sendMessageCheckBox;
    private TextView messageView;
    /**
     * getRawValue gives the amount as a long; that value gates the confirm button and is what
     * share receives, while the formatted text appears in dialogs and helper text.
     */
    CurrencyEditText amountInput;
    private AvatarImageLayout avatarView;
    private TextView titleView2;
    private TextView phoneView;
    private TextView errorView;
    private TextView availableBalanceView;

    /**
     * Starts true and is restored from saved state. init pushes it into the checkbox, each confirm
     * press re-reads it, and BossShareEvent sends the chat message only while it is true.
     */
    private boolean sendMessageEnabled = true;
    /**
     * Set by handleContactResult from the background lookup and passed to loadByPhoneNumber; it
     * can stay or become null.
     */
    private Contact contact;
    /**
     * Comes from the intent or saved state, and SyncContactData fills it from the found contact
     * when empty. It is the recipient number passed to share.
     */
    String phoneNumber;
    /**
     * Only read from the intent and never written in onSaveInstanceState, so after recreation it
     * is null and contact loading falls back to the phone number.
     */
    String contactId;
    /**
     * First row of the contacts query, set by contactInfoListener and passed to both loader calls;
     * it stays null until that query returns a row.
     */
    Bundle contactBundle;
    /**
     * Only the value contactLevel makes handleContactResult call resolveContact; the field starts
     * as phoneLevel.
     */
    private String lookupLevel = "phoneLevel";
    private ContactHelper2 contactLoader;
    /**
     * The latest contact lookup task; onCancelled clears it and onDestroy cancels it.
     */
    private SyncContactData syncContactTask;
    /**
     * Non-null while a contacts query is running, which makes handleInit skip starting another;
     * contactInfoListener resets it to null on any result.
     */
    AsyncTask<Void, Void, Void> queryTask;

    /**
     * All three managers are fetched once in onCreate; SyncContactData reads the user and contact
     * managers off the main thread.
     */
    private UserManager userManager4;
    private ContactManager contactManager4;
    private ConversationManager conversationManager4;

    /**
     * Overridden method called when the activity is started
     *
     * @param savedInstanceState
     *            Bundle containing the data the most recently supplied
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bi.C);

        setToolbarWithIds(0, a_2.fd);
        setToolbarVisibility(View.VISIBLE);
        setToolbarWithIds(View.VISIBLE, a_2.fd);

        // Any of these lookups may return null, so most later code null-checks the views before
        // use.
        confirmButton = (Button) findViewById(bo.app.as.bN);
        balanceView2 = (TextView) findViewById(bo.app.as.C);
        sendMessageCheckBox = (CheckBox) findViewById(bo.app.as.nw);
        messageView = (TextView) findViewById(bo.app.as.nx);
        amountInput = (CurrencyEditText) findViewById(bo.app.as.jE);
        avatarView = (AvatarImageLayout) findViewById(bo.app.as.cZ);
        titleView2 = (TextView) findViewById(bo.app.as.da);
        phoneView = (TextView) findViewById(bo.app.as.cT);
        errorView = (TextView) findViewById(bo.app.as.oO);
        availableBalanceView = (TextView) findViewById(bo.app.as.D);

        // On recreation only the phone number and the message flag come back. A fresh start reads
        // the contact id and phone number from the intent extras, leaving either null when absent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("PhoneNumberHDMNormalized")){
                phoneNumber = savedInstanceState.getString("PhoneNumberHDMNormalized");
            }
            if (savedInstanceState.containsKey(sendMsgKey)) {
                sendMessageEnabled = savedInstanceState.getBoolean(sendMsgKey);
            }
        } else {
            Intent intent = getIntent();
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            if (bundle != null) {
                contactId = bundle.getString("userId", null);
                phoneNumber = bundle.getString("PhoneNumberHDMNormalized", null);
            }
        }
        
        a_2.c("FundingBossShareActivity - onCreate - hdmContactId=" + contactId, 5);
        a_2.c("FundingBossShareActivity - onCreate - msisdn=" + phoneNumber, 5);
        
        contactLoader = ContactHelper2.getInstance(this);
        
        userManager4 = AppManager.getUserManager();
        contactManager4 = AppManager.getContactManager();
        conversationManager4 = AppManager.getConversationManager();

        // The button is enabled only for a positive raw amount, the same rule afterTextChanged
        // applies on every edit.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
            if (amountInput.getRawValue() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }

        // Here the helper text's placeholder is filled with the currency symbol; afterTextChanged
        // later fills the same string with the typed amount text.
        String stringToShow = getStringById(a_2.fa);
        a_2.c("FundingBossShareActivity - onCreate - stringToShow=" + stringToShow, 5);
        if (stringToShow != null && messageView != null && amountInput != null) {
            stringToShow = KeyboardHelper.fillPlaceholders(stringToShow, amountInput.getCurrency().getSymbol());
            a_2.c("FundingBossShareActivity - onCreate - stringToShow substituted=" + stringToShow, 5);
            messageView.setText(stringToShow);
        }
        
        // setupConversation gets no contact id, only the phone number and the bottom layout view.
        View bottomLayout = findViewById(bo.app.as.aw);
        setupConversation(null, phoneNumber, bottomLayout);
    }

    /**
     * Overridden method called prior to the activity being stopped
     *
     * @param savedInstanceState
     *            Bundle containing the current state of the activity
     */
    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        a_2.c("MessageActivity - onSaveInstanceState", 5);
        super.onSaveInstanceState(savedInstanceState);
        // An empty number is not written, so a restore then leaves phoneNumber null; the message
        // flag is always written.
        if (savedInstanceState != null) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                savedInstanceState.putString("PhoneNumberHDMNormalized", phoneNumber);
            }
            savedInstanceState.putBoolean(sendMsgKey, sendMessageEnabled);
        }
    }

    /**
     * Overridden method Overridden method called when the activity is resumed
     */
    @Override
    protected void onResume() {
        overridePendingTransition(a_2.o, a_2.h);
        super.onResume();

        a_2.c("FundingBossShareActivity - OnResume", 5);
        // The watcher added here is removed in onPause, so edits made while paused do not reach
        // afterTextChanged.
        if (amountInput != null) {
            amountInput.addTextChangedListener(this);
        }
        if (amountInput != null) {
            // fragCount stays -1 when the fragment manager is missing or destroyed, and -1 takes
            // the same branch as a shown fragment.
            int fragCount = -1;
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null && !fm.isDestroyed()) {
                fragCount = fm.getBackStackEntryCount();
            }
            int visibility = amountInput.getVisibility();
            String logMsg = "FundingBossShareActivity - OnResume";
            logMsg += " - fragCount:" + fragCount;
            logMsg += " - visibility:";
            a_2.c(logMsg + visibility, 5);
            // The keyboard opens only when the amount field is visible and the back stack is
            // empty. Otherwise focus moves to the container that holds the receipt fragment,
            // keeping the keyboard closed behind it.
            if (visibility == View.VISIBLE && fragCount == 0) {
                amountInput.requestFocus();
                KeyboardHelper.setKeyboardVisible(this, amountInput, true);
            } else {
                KeyboardHelper.setKeyboardVisible(this, amountInput, false);
                View overlayLayout = findViewById(bo.app.as.ab);
                if (overlayLayout != null) {
                    overlayLayout.requestFocus();
                }
            }
        }

        // The contact listener is registered only when isRestarting returns false; onPause and
        // onDestroy both remove it.
        if (!isRestarting()){
            if (contactManager4 != null) {
                contactManager4.addListener(contactListener);
            }
        }
    }

    /**
     * Overridden method called when the activity is paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(a_2.h, a_2.p);
        if (amountInput != null) {
            amountInput.removeTextChangedListener(this);
        }
        if (contactManager4 != null) {
            contactManager4.removeListener(contactListener);
        }

        // The keyboard is hidden only when the activity is going away, not on a plain pause.
        if (this.isFinishing()) {
            KeyboardHelper.setKeyboardVisible(this, amountInput, false);
        }
    }

    /**
     * Overridden method Overridden method called when the activity is destroyed
     */
    @Override
    public void onDestroy() {
    	a_2.c("IncomingCallFragment - onDestroy", 5);
        super.onDestroy();
        // Cancelled tasks deliver to onCancelled instead of onPostExecute, so their results no
        // longer reach this activity after destruction; cancel(true) also interrupts a running
        // background thread.
        if (syncContactTask != null){
            syncContactTask.cancel(true);
        }
        if (queryTask != null){
            queryTask.cancel(true);
        }
        if (contactManager4 != null) {
            contactManager4.removeListener(contactListener);
            // With the manager nulled, onPause and the manager check in SyncContactData skip it
            // from now on.
            contactManager4 = null;
        }
    }

    /**
     * Overridden method Called when the Android back button is pressed
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        a_2.c("FundingBossShareActivity - onBackPressed - count:" + count, 5);
        // With an empty back stack the activity closes; otherwise only the top fragment, such as
        // the receipt, is popped.
        if (count == 0) {
			super.onBackPressed();
		} else {
        	fm = getSupportFragmentManager();
            if (fm != null) {
	            // popBackStack throws IllegalStateException once state has been saved; the
	            // exception goes to a_2.a and the back press has no other effect.
	            try {
	            	fm.popBackStack();
                } catch (IllegalStateException e) {
                    a_2.a(e);
                }
            }
		}
    }

    /**
     * Initiate functionality with Message manager functionality and sets the
     * phone number
     */
    @Override
    protected void init() {
        Currency currency;

        a_2.c("FundingBossShareActivity - init", 5);
        // One catch covers every step below, so a step that throws skips all later steps,
        // including the contact loading at the end.
        try {
            AccountData accountData = null;
            if (getApplicationContext() != null) {
                accountData = AccountData.getInstance(getApplicationContext());
            }
            if (accountData != null) {
                // The stored balance string goes through showConversationInfo, which shrinks and
                // raises any leading currency symbol.
                showConversationInfo(accountData.balance);
                if (availableBalanceView != null) {
                    availableBalanceView.setText("");
                }

                if (amountInput != null) {
                    // Currency.getInstance throws on a null or unknown code. The input then keeps
                    // its current currency and the rest of init still runs.
                    try {
                        currency = Currency.getInstance(accountData.currencyCode);
                        amountInput.setCurrency(currency);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        a_2.c("FundingBossShareActivity - init - currency " + e.toString(), 5);
                    }
                    amountInput.setDefaultHintEnabled(true);
                }
            }

            if (phoneView != null) {
                phoneView.setText(phoneNumber);
            }

            if (sendMessageCheckBox != null) {
                sendMessageCheckBox.setChecked(sendMessageEnabled);
            }

            // The field is set to the formatted value of 0. Because the watcher is added first,
            // that setText fires afterTextChanged, which disables the confirm button and refreshes
            // the helper text.
            if (amountInput != null) {
                amountInput.addTextChangedListener(this);
                long defaultAmt = 0L;
                String formatCurrencyStr = amountInput.formatCurrency(defaultAmt);
                String logMsg = "FundingBossShareActivity - init";
                logMsg += " - formatCurrencyStr:" + formatCurrencyStr;
                amountInput.setText(formatCurrencyStr);
                a_2.c(logMsg, 5);
            }

            // The contact lookup and contacts query start last, once the phone number and field
            // are on screen.
            getClassName();
        } catch (Exception e) {
            a_2.c("FundingBossShareActivity - init - Exception " + e.toString(),
                    5);
        }
    }

    /**
     * Starts loading the contact data and the contact info query
     */
    final synchronized void getClassName() {
        a_2.c("IncomingCallFragment - syncContactData", 5);
        // The early return happens only when the activity is finishing and a task already exists;
        // otherwise a new task replaces the field, even while an earlier one still runs.
        if (isFinishing() && syncContactTask != null) {
            return;
        } else {
            syncContactTask = new SyncContactData();
            // On API 11 and above the thread pool lets this task run alongside the contacts query
            // instead of queueing behind it on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                syncContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                syncContactTask.execute();
            }
            
            // The contacts query starts right away, independent of the lookup result; handleInit
            // skips it if a query is already in flight.
            handleInit();
        }
    }
    
    /**
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        a_2.c("FundingBossShareActivity - onClick", 5);
        // Only the view with the confirm button's id is handled; that button got this listener in
        // onCreate.
        if (view.getId() == bo.app.as.bN) {
            // The literal text is the fallback when resources are unavailable.
            String errorMsg = "error";
            if (getResources() != null) {
                errorMsg = getResources().getString(a_2.fb);
            }
            String inputAmount = "";
            long rawAmount = 0;
            if (amountInput != null) {
                inputAmount = amountInput.getText().toString();
                rawAmount = amountInput.getRawValue();
            }
            if (sendMessageCheckBox != null) {
                sendMessageEnabled = sendMessageCheckBox.isChecked();
            }
            String nameToSend = "";
            if (titleView2 != null) {
                nameToSend = titleView2.getText().toString();
            }

            a_2.c("FundingBossShareActivity - onClick - amount " + inputAmount + " rawAmount " + rawAmount, 5);
            // The press does anything only when all three hold: non-empty field text, a known
            // phone number and a raw amount above zero.
            if (!TextUtils.isEmpty(inputAmount) && !TextUtils.isEmpty(phoneNumber) && rawAmount > 0) {
                try {
                    // The raw amount is compared with the stored raw balance parsed as a float.
                    // For example, 1500 against 1200.0 shows the error text and error background
                    // and returns. If parsing or the lookup throws, the throwable goes to a_2.a
                    // and the dialog still opens.
                    if (rawAmount > Float.valueOf(AccountData.getInstance(this).rawBalance)) {
                        if (errorView != null) {
                            errorView.setText(errorMsg);
                        }
                        if (amountInput != null) {
                            Drawable drawable = getResources().getDrawable(ao.bU);
                            // noinspection deprecation
                            amountInput.setBackground(drawable);
                        }
                        return;
                    }
                } catch (Throwable e) {
                    a_2.a(e);
                }
                // These final copies are captured by the dialog listener, which runs later when a
                // dialog button is clicked.
                final String amount = inputAmount;
                final long finalAmount = rawAmount;
                final String msisdn = phoneNumber;
                String nameToShow = nameToSend;
                
                a_2.c("FundingBossShareActivity - showDialogConfirm" + " - amount=" + amount
                        + " nameToSend=" + nameToSend + " msisdn=" + msisdn, 5);
                if (!isFinishing()) {
                    // The label is built from the DLGBSCONFIRM key. Its title gets the formatted
                    // field text and the name loaded into titleView2 as placeholder values.
                    DlgLabel label = new DlgLabel("DLGBSCONFIRM");
                    a_2.c("FundingBossShareActivity - showDialogConfirm - label text=" + label.titleText, 5);
                    label.titleText = KeyboardHelper.fillPlaceholders(label.titleText, amount, nameToShow);
                    if (label.titleText != null) {
                        a_2.c("FundingBossShareActivity - showDialogConfirm - substituted value for body:"
                                + label.titleText.toString(), 5);
                    }
                    startAlertDialog(null, label, "", new OnClickListener() {
                        private String amount2 = amount;
                        private long finalAmount2 = finalAmount;
                        private String msisdn2 = msisdn;

                        @Override
                        public void onClick(final View view) {
                            a_2.c("FundingBossShareActivity - showDialogConfirm - onClick", 5);
                            if (view != null) {
                                a_2.c("FundingBossShareActivity - showDialogConfirm - onClick - " + view.getTag(), 5);
                                // Every button closes the dialog, but the share starts only for a
                                // view tagged as the primary button.
                                stopAlertDialog();
                                if (view.getTag().equals("alert_dialog_pributton_tag")) {
                                    // The progress dialog stays up until BossShareEvent or
                                    // ErrorEvent stops it.
                                    showProgressDialog(true);
                                    a_2.c("FundingBossShareActivity - sendBossShare - msisdn=" + msisdn2
                                            + " amount=" + amount2, 5);
                                    
                                    BossShare inst = BossShare.getInstance(getApplicationContext());
                                    try {
                                        String dialingCode = "+1";
                                        String msisdnToSend = msisdn2;
                                        if (!TextUtils.isEmpty(msisdn2)) {
                                            // A +1 number with exactly ten digits after it loses
                                            // the prefix, so +10123456789 is sent as 0123456789;
                                            // any other form is sent unchanged.
                                            if (msisdn2.matches("^\\" + dialingCode + "\\d{10}$")) {
                                                msisdnToSend = msisdn2.substring(dialingCode.length());
                                            }
                                        }
                                        String classId = null;
                                        // When the contact has external data, its class value is
                                        // sent with the share; otherwise classId stays null.
                                        ExternalData externData = ContactHelper.getExternalData(FundingBossShareActivity.this, msisdn2, false);
                                        String logMsg;
                                        if (externData != null){
                                            logMsg = "FundingBossShareActivity - sendBossShare";
                                            logMsg += " - has externalData";
                                            classId = externData.getString("class");
                                            logMsg += " - classId:" + classId;
                                        } else {
                                            logMsg = "FundingBossShareActivity - sendBossShare";
                                            logMsg += " - no externalData";
                                        }
                                        a_2.c(logMsg, 5);
                                        a_2.c(
                                                "FundingBossShareActivity - sendBossShare - msisdnToSend="
                                                        + msisdnToSend, 5);
                                        // share receives the raw long amount as a decimal string
                                        // such as 1500, not the formatted field text.
                                        String rawAmountStr = String.valueOf(finalAmount2);
                                        // This activity is passed as the BossShareListener that
                                        // receives the result.
                                        inst.share(FundingBossShareActivity.this, rawAmountStr, msisdnToSend, classId);
                                    } catch (Exception e) {
                                       a_2.a(e);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Does nothing when the view is missing or the string is null or empty.
     */
    private void showConversationInfo(String infoMessage) {
        if (this.balanceView2 == null) {
            return;
        }

        if (infoMessage != null && !TextUtils.isEmpty(infoMessage)) {
            //separate currency symbol from amount
            int indexToStartBlue = infoMessage.length();
            // Scans for the first digit; if there is none, the prefix spans the whole string.
            for (int i=0;i < infoMessage.length(); i++){
                //stop at the first digit
                if (Character.isDigit(infoMessage.charAt(i))){
                    indexToStartBlue = i;
                    break;
                }
            }
            // Index 0 means the text starts with a digit, so there is no prefix to style. For
            // $12.50 the index is 1 and only the $ is shrunk and raised.
            if (indexToStartBlue > 0){
                SpannableStringBuilder spannedMessage = new SpannableStringBuilder(infoMessage);
                //style the currency symbol separately from the amount
                spannedMessage.setSpan(new RelativeSizeSpan(0.6f), 0, indexToStartBlue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedMessage.setSpan(new SuperscriptSpan(), 0, indexToStartBlue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.balanceView2.setText(spannedMessage);
            } else {
                this.balanceView2.setText(infoMessage);
            }
        }
    }
    
    /**
     * Called after both the contact lookup and the contacts query, so it can run twice, each time
     * with whatever contact and bundle have arrived so far.
     */
    final synchronized void clearReferences() {
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("FundingBossShareActivity - setupScreen");
        // Nothing is loaded while the activity is finishing.
        if (contactLoader != null && !this.isFinishing()) {
            BaseViewHolder hldr = new BaseViewHolder();
            hldr.setAvatarView(this.avatarView);
            hldr.setTitle(this.titleView2);
            // A contact id takes priority. Without one, loading uses the phone number plus the
            // contact found in the background, either of which may be null.
            if (!TextUtils.isEmpty(contactId)) {
                logMsg.append(" - hdmContactId:").append(contactId);
                logMsg.append(" - contactBundle:").append(contactBundle);
                a_2.c(logMsg.toString(), 5);
                contactLoader.loadByContactId(hldr, contactId, contactBundle, lookupLevel);
            } else {
                logMsg.append(" - msisdn:").append(phoneNumber);
                logMsg.append(" - contact:").append(contact);
                logMsg.append(" - contactBundle:").append(contactBundle);
                a_2.c(logMsg.toString(), 5);
                contactLoader.loadByPhoneNumber(hldr, phoneNumber, contact, contactBundle, lookupLevel);
            }
        } else {
            logMsg.append(" - invalid argument");
            a_2.c(logMsg.toString(), 5);
        }
    }

    /**
     * Overridden method called when an error is encountered during funding use
     * case
     *
     * @param methodName
     *            String containing the name of the method that reported the
     *            error
     * @param errorObject
     *            ErrorData containing information about the error
     */
    @Override
    public void ErrorEvent(final String methodName, final ErrorData errorObject) {
        a_2.c("FundingBossShareActivity ErrorEvent status "
                + methodName, 5);
        // The progress dialog from the confirm flow is stopped for every error, before any checks.
        stopProgressDialog(false);

        if (this != null) {
            if (!this.isFinishing()) {
                if (errorObject != null) {
                    // Only DlgErrorData carrying a label opens a dialog, tagged E followed by the
                    // error code; other errors just end the progress.
                    if (errorObject instanceof DlgErrorData) {
                        DlgErrorData dlgErrorData = (DlgErrorData) errorObject;
                        // check if there is a dialog message for the error
                        if (dlgErrorData != null
                                && dlgErrorData.dlgLabel != null) {
                            a_2.c("ErrorEvent - dlgLabel: "
                                            + dlgErrorData.dlgLabel
                                            .toString(),
                                    5);
                            startAlertDialog(null,
                                    dlgErrorData.dlgLabel,
                                    "E" + dlgErrorData.errorCode,
                                    new OnClickListener() {
                                        /**
                                         * (non-Javadoc)
                                         *
                                         * @see android.view.View.OnClickListener#onClick(android.view.View)
                                         */
                                        @Override
                                        public void onClick(final View view) {
                                            a_2
                                                    .c("ErrorEvent - alertDialog - onClick - "
                                                            + view.getTag(),
                                                            5);
                                            // The error dialog has no follow-up action; any button
                                            // only closes it.
                                            stopAlertDialog();
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Overridden method called after the boss share use case has completed
     *
     * @param methodName
     *            String containing the name of the method that was executed
     * @param bossShareData
     *            HashMap containing the data regarding the boss share
     */
    @Override
    public void BossShareEvent(final String methodName,
            final HashMap<String, String> bossShareData) {
        try {
            a_2.c("FundingBossShareActivity - BossShareEvent - statusCode:" + methodName, 5);
    		// A null map throws here, and the outer catch then skips everything below.
    		for(Map.Entry<String, String> gsonEntry: bossShareData.entrySet()) {
                a_2.c("FundingBossShareActivity - BossShareEvent - balanceData"
                        + " - key:" + gsonEntry.getKey()
                        + " value:" + gsonEntry.getValue()
                        , 5);
            }
            stopProgressDialog(false);
            // Both strings are passed to a_2.a with the application context once a result arrives.
            a_2.a(getApplicationContext(),
                    "Add Funds/Boss Share Submit",
                    null, 1);
            a_2.a(getApplicationContext(),
                    "Add Funds/Boss Share Success",
                    null, 1);
            // The custom user counter and date attribute are updated only when the feature check
            // allows it.
            if (FeatureUtils.isAppboyEnabled(getApplicationContext())) {
                com.braze.Braze.getInstance((Context) this).getCurrentUser().incrementCustomUserAttribute("boss_share", 1);
                com.braze.Braze.getInstance((Context) this).getCurrentUser().setCustomUserAttributeToNow("boss_share_date");
            }
            
            ActivityInitializer.initialize(this);
            
            //send boss share msg
            if (sendMessageEnabled && bossShareData != null && bossShareData
                    .containsKey("amount")) {
                // The chat message needs both the flag and an amount key in the result, and it
                // uses the amount from the result, not from the field.
                String amount = bossShareData.get("amount");
                sendConfirmationMessage(amount);
            }

            if (this != null && !this.isFinishing()) {
                // An empty map may still send the message above, but it shows no balance and no
                // receipt.
                if (bossShareData != null && bossShareData.size() > 0) {
                    String retrievedBalance = bossShareData.get("balance");
                    // A missing balance key yields null, which showConversationInfo ignores,
                    // leaving the old balance on screen.
                    showConversationInfo(retrievedBalance);
                    
                    // The receipt gets the new balance twice, as balance and availableBalance,
                    // plus the raw balance under balanceRaw.
                    Bundle bundle = new Bundle();
                    bundle.putInt("fundingType",
                            FundingType.BOSS_SHARE);
                    bundle.putString("prevBalance",
                            bossShareData.get("prevBalance"));
                    bundle.putString("balance",
                            bossShareData.get("balance"));
                    bundle.putString("balanceRaw",
                            bossShareData.get("rawBalance"));
                    bundle.putString("availableBalance",
                            bossShareData.get("balance"));

                    bundle.putString("amount",
                            bossShareData.get("amount"));

                    // The keyboard is hidden and focus moved to the receipt container so the
                    // keyboard does not reopen over the receipt.
                    KeyboardHelper.setKeyboardVisible(this, amountInput, false);
                    View overlayLayout = findViewById(bo.app.as.ab);
                    if (overlayLayout != null) {
                        overlayLayout.requestFocus();
                    }
                    Window window = getWindow();
                    if (window != null) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }

                    FragmentTransaction fragTrans = getSupportFragmentManager()
                            .beginTransaction();

                    FundingReceiptFragment receiptFragment = new FundingReceiptFragment();
                    receiptFragment.setArguments(bundle);

                    fragTrans
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragTrans.add(bo.app.as.ab, receiptFragment,
                            FundingReceiptFragment.TAG);
                    // The back stack entry is what lets onBackPressed pop the receipt and makes
                    // onResume keep the keyboard closed.
                    fragTrans.addToBackStack(FundingReceiptFragment.TAG);
                    // After state is saved, commit would throw IllegalStateException, so the
                    // inherited onSaveInstance flag switches to commitAllowingStateLoss.
                    if (!this.onSaveInstance) {
                        fragTrans.commit();
                    } else {
                        fragTrans.commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
           a_2.a(e);
        }
    }

    /**
     * Nothing is sent when the resource text or the conversation id is empty, or when the manager
     * is missing.
     */
    private synchronized void sendConfirmationMessage(String sentAmt) {
        a_2.c("FundingBossShareActivity - handleSendMessage"
                + " - sentAmt=" + sentAmt + " convId=" + getConversationId()
                , 5);
        try {
            String convId = getConversationId();
            String textToSend = getResources().getString(
                    a_2.fc);
            if (!TextUtils.isEmpty(textToSend)) {
                // For example, a sent amount of $15.00 replaces the placeholder in the resource
                // text before sending.
                textToSend = KeyboardHelper.fillPlaceholders(textToSend,
                        sentAmt);
                a_2.c("FundingBossShareActivity - handleSendMessage - replacement textToSend=" + textToSend, 5);
                
                if (!TextUtils.isEmpty(convId) && conversationManager4 != null) {
                    a_2.c("FundingBossShareActivity - handleSendMessage - send", 5);
                    conversationManager4.sendMessage(convId, textToSend, null);
                }
            }
        } catch (Throwable e) {
            a_2.a(e);
        }
    }
    
    /**
     * Overridden method called when the amount entered in the editText box is
     * changed
     */
    @Override
    public void afterTextChanged(final Editable inputAmt) {
        try {
            a_2.c("FundingBossShareActivity - afterTextChanged" + " - inputAmount=" + amountInput.getText()
                    , 5);
            // Every edit clears the over-balance error text and swaps the field back from the
            // error drawable that onClick sets.
            if (errorView != null) {
                errorView.setText("");
            }
            if (amountInput != null) {
            	Drawable drawable = getResources().getDrawable(ao.bT);
            	// noinspection deprecation
                amountInput.setBackground(drawable);
            }
            // The same positive-amount rule as in onCreate, so clearing the field or typing zero
            // disables the confirm button.
            if (amountInput != null && amountInput.getRawValue() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }

            String stringToShow = getStringById(a_2.fa);
            a_2.c("FundingBossShareActivity - afterTextChanged - stringToShow before substituted="
                    + stringToShow, 5);
            if (stringToShow != null && messageView != null && amountInput != null) {
                // Here the placeholder takes the typed field text, replacing the currency symbol
                // value set in onCreate.
                stringToShow = KeyboardHelper.fillPlaceholders(stringToShow, amountInput.getText().toString());
                a_2.c(
                        "FundingBossShareActivity - afterTextChanged - stringToShow substituted="
                                + stringToShow, 5);
                messageView.setText(stringToShow);
            }
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    /**
     * Overridden method called after the use case for the account has completed
     *
     * @param methodName
     *            String containing the name of the account method that returned
     *            the result
     * @param accountData
     *            AccountData containing data from the account
     */
    @Override
    public void AccountsEvent(final String methodName,
            final AccountData accountData) {
    }

    /**
     * Overridden method called after the use case to update the account has
     * completed You are not using this method to update the account
     *
     * @param methodName
     *            String containing the name of the account method that returned
     *            the result
     * @param response
     *            String containing the response message
     */
    @Override
    public void AccountsUpdateEvent(final String methodName,
            final String response) {
    }

    /**
     * Only afterTextChanged does work; the other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
    }

    @Override
    public void requestKeyboardDismiss() {
        // Posting to the UI thread lets callers on any thread request the dismiss. The runnable
        // checks isFinishing again because the activity may start finishing before it runs.
        if (!this.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	if(amountInput != null && !isFinishing()) {
                		KeyboardHelper.setKeyboardVisible(FundingBossShareActivity.this, amountInput, false);
                	}
                }
            });
        }
    }

    /**
     * Looks up the contact off the main thread and hands the result to handleContactResult on the
     * main thread.
     */
    class SyncContactData extends AsyncTask<Void, Void, Object[]> {
        private FundingBossShareActivity activity;

        SyncContactData() {
            super();
            // Background code reads and writes the activity's fields through this reference.
            activity = FundingBossShareActivity.this;
        }

        @Override
        protected Object[] doInBackground(Void... params) {
            Object[] resultObjs = null;
            a_2.c("FundingBossShareActivity - SyncContactData - doInBackground", 5);
            // Returns null, which handleContactResult ignores, when either manager is missing or
            // the user is not logged in.
            if (activity.contactManager4 != null && activity.userManager4 != null) {
                Contact foundContact = null;
                User user = activity.userManager4.getUser();
                if (user != null && activity.userManager4.isLoggedIn()) {
                    // A contact id wins over the phone number, the same order clearReferences
                    // uses.
                    if (!TextUtils.isEmpty(activity.contactId)) {
                        foundContact = activity.contactManager4.getContact(activity.contactId);
                    } else if (!TextUtils.isEmpty(activity.phoneNumber)) {
                        foundContact = ContactHelper.findContact(activity.contactManager4,
                                user, activity.phoneNumber);
                    }
                    
                    if (foundContact != null) {
                        // When phoneNumber was empty, this fills it from the background thread, so
                        // a share can go to a contact that was opened by id alone.
                        if (TextUtils.isEmpty(activity.phoneNumber)) {
                            activity.phoneNumber = foundContact.mobileNumber;
                        }
                    }
                    // A logged-in lookup returns a one-element array holding null when no contact
                    // was found, so clearReferences still runs.
                    resultObjs = new Object[1];
                    if (foundContact != null) {
                        resultObjs[0] = foundContact;
                    }
                }
            }
            
            return resultObjs;
        }

        @Override
        protected void onPostExecute(Object[] contactObjs) {
            super.onPostExecute(contactObjs);
            activity.handleContactResult(contactObjs);
        }

        @Override
        protected void onPreExecute() {
            // With neither an id nor a number there is nothing to look up; the cancelled task then
            // delivers to onCancelled instead of onPostExecute.
            if (TextUtils.isEmpty(activity.contactId) && TextUtils.isEmpty(activity.phoneNumber)) {
                this.cancel(true);
            }

        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets a later getClassName call start a fresh task.
            activity.syncContactTask = null;
        }
    }

    private synchronized void handleContactResult(Object[] contactObjs) {
        a_2.c("FundingBossShareActivity - onHandleContact", 5);
        if (contactObjs != null) {
            if (contactObjs.length > 0) {
                // A null element replaces any earlier contact with null.
                contact = (Contact) contactObjs[0];
                // Only the contactLevel lookup level resolves the contact further through
                // ContactHelper.
                if (!TextUtils.isEmpty(lookupLevel)
                        && lookupLevel.equals("contactLevel")) {
                    contact = ContactHelper.resolveContact(
                            FundingBossShareActivity.this,
                            contact);
                }
            }
            // Runs for any non-null result, even an empty array.
            clearReferences();
        }
    }

    private BundleResultListener contactInfoListener = new BundleResultListener() {

        @Override
        public void onResult(int resultCode, ArrayList<Bundle> bundles) {
            a_2.c("FundingBossShareActivity - contactInfoResultsListener - onResult", 5);
            // Reset first, for every result code, so handleInit can start a new query later.
            queryTask = null;
            // Only result code 0 with at least one bundle updates contactBundle; other outcomes
            // keep the previous bundle.
            if (resultCode == 0) {
                a_2.c("FundingBossShareActivity - contactInfoResultsListener - onResult - OK", 5);
                if (bundles != null && !bundles.isEmpty()) {
                    Bundle bundle = bundles.get(0);
                    if (bundle != null) {
                        contactBundle = bundle;
                        clearReferences();
                    }
                }
            }
        }
    };
    
    private ContactListener contactListener = new ContactListener() {
        @Override
        public void onContactRequestFinished(AppResponse response) {
        }
        @Override
        public void onContactsStored(List<Contact> contacts) {            
            // Stored contacts and stored message deliveries both rerun the lookup and query; the
            // other callbacks do nothing.
            if (contacts != null && !contacts.isEmpty()) {
                refreshContacts();
            }
        }
        @Override
        public void onAddressBookChanged(boolean success, Uri uri) {
        }
        @Override
        public void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries) {
            if (messageDeliveries != null && !messageDeliveries.isEmpty()) {
                refreshContacts();
            }            
        }
        private synchronized void refreshContacts() {
            // Refreshing stops once the activity is finishing or the destroyed flag is set.
            if (!FundingBossShareActivity.this.isFinishing() && !destroyed) {
                getClassName();
            }             
        }
    };
    
    /**
     * Queries contact rows matching the phone number and delivers the result bundles to
     * contactInfoListener.
     */
    private synchronized void handleInit(){
        a_2.c("FundingBossShareActivity - queryContactInfo", 5);
        // queryTask acts as an in-flight guard, so at most one query runs at a time; without a
        // phone number no query starts.
        if (!this.isFinishing() && queryTask == null) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                CallHelper.QueryParams params = new CallHelper.QueryParams();
                params.projection = new String[]{"_id", "ContactId", "LookUpKey", "PrimaryDisplayName", "PhotoId",
                        "PrimaryContactType"};
                // sqlEscapeString quotes the number as an SQL string literal, so quote characters
                // in it cannot change the selection. Header rows are excluded.
                params.selection = "IsHeader = 0"
                        + " AND "
                        + "PhoneNumberHDMNormalized = "
                        + DatabaseUtils.sqlEscapeString(phoneNumber);
                // Grouping by ContactId gives one row per contact, ordered by display name in the
                // device locale.
                params.groupByColumns = new String[]{"ContactId"};
                // ascending order by name
                params.sortOrder = "DisplayName COLLATE LOCALIZED ASC";
                queryTask = CallHelper.createQueryTask(this, params, contactInfoListener);
                // createQueryTask may return null, in which case no query runs and queryTask stays
                // null.
                if (queryTask != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        queryTask.execute();
                    }
                }
            }
        }
    }
    
}
