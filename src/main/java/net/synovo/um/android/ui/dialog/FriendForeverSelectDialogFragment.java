/*
 * Shows a chooser of invite channels (email, SMS, Facebook, WhatsApp), in full-screen or embedded
 * mode, and turns a pick into an invite. onCreate reads the arguments, onCreateView binds views,
 * init inflates only the channel buttons that the login data does not exclude, and
 * onActivityCreated sets up the footer and touch-to-dismiss. A click goes through handleSelection,
 * which sends at once, queries the contact's addresses in the background, or asks the host's
 * listener for a contact picker. Query rows pass through FFResultsListener into showOptionDialog,
 * which sends directly for zero or one address and otherwise opens a chooser whose pick reaches
 * sendInvite.
 */
package net.synovo.um.android.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.FacebookInviteActivity;
import net.synovo.um.android.ui.activity.FriendForeverActivity;
import net.synovo.um.android.ui.activity.FriendForeverActivity.FriendForeverActivityListener;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.FeatureUtils;

/**
 * Create instances through newInstance and give them an arguments bundle keyed by the constants
 * below. Without arguments the dialog runs in full-screen mode with no contact hints and no
 * footer.
 */
public final class FriendForeverSelectDialogFragment extends BaseDialogFragment {

    static {
        // The final statics are assigned in this block when the class loads, so the keys already
        // hold these strings before any caller builds an arguments bundle.
        TAG = FriendForeverSelectDialogFragment.class.getSimpleName();
        modeKey = "mode";
        bottomMarginKey = "bottomMargin";
        headerDisplayKey = "header";
        footerDisplayKey = "footer";
        backPress = "backpress";
        modeFull = "fullscreen";
        modeFrag = "frag";

    }

    /**
     * Channel name for Facebook, matched in handleSelection and sendInvite. The other channels use
     * literals that must match exactly, including the mixed-case "WhatsApp".
     */
    public final String tagFB = "facebook";

    /** Told when the dialog is dismissed (the tab screens clear their reference to it). */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Only one listener is held, so a second call replaces the first.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the dialog is already dismissed when the external listener is told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }


    /**
     * Channel tags for showButton and selectedTags. They run consecutively from 0, so init treats
     * a count of RequestInviteWhatsApp + 1 (4) as all channels shown.
     */
    public static final int RequestInviteEmail = 0;
    public static final int RequestInviteSMS = 1;
    public static final int RequestInviteFB = 2;
    public static final int RequestInviteWhatsApp = 3;

    public static final String TAG;
    public static final String modeKey;

    public static final String bottomMarginKey;
    public static final String headerDisplayKey;
    public static final String footerDisplayKey;

    public static final String backPress;

    public static final String modeFull;
    public static final String modeFrag;


    /**
     * Returns null when context is null, so callers must check before use. No arguments are
     * attached here.
     */
    public static FriendForeverSelectDialogFragment newInstance(Context context) {
        FriendForeverSelectDialogFragment frag = null;

        if (context != null) {
            frag = (FriendForeverSelectDialogFragment) Fragment.instantiate(
                    context, FriendForeverSelectDialogFragment.class.getName());
        }
        return frag;
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a_2.c(TAG + " - onCreate", 5);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to full-screen mode, bottomMargin -1 (no footer height) and
            // null contact hints. With no bundle at all, the field initialisers give the same mode
            // and margin.
            mode = bundle.getString(modeKey, modeFull);
            bottomMargin = bundle.getInt(bottomMarginKey, -1);
            contactId = bundle.getString("ContactId", null);
            phoneNumber = bundle.getString("PhoneNumber", null);
            emailAddress = bundle.getString("EmailAddress", null);
            lookUpKey = bundle.getString("LookUpKey", null);

            headerDisplay = bundle.getBoolean(headerDisplayKey, false);
            footerDisplay = bundle.getBoolean(footerDisplayKey, false);

            backPressEnabled = bundle.getBoolean(backPress, false);
        }

        // Only full-screen mode gets the translucent, title-less theme. The embedded mode keeps
        // the base dialog style.
        if (!TextUtils.isEmpty(mode) && mode.equals(modeFull)) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        }

        // A fresh list on each onCreate, so the tags recorded by showButton start empty.
        selectedTags = new ArrayList<Integer>();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle bundle) {

        a_2.c(TAG + " - onCreateView", 5);

        View parent = null;
       
        if (inflater != null) {
        	 // The layout depends on mode, so onCreate must have set mode already. A failed
        	 // inflation is swallowed and null is returned, which leaves every view field null;
        	 // later methods check for null and then show nothing.
        	 if (!TextUtils.isEmpty(mode) && mode.equals(modeFull)) {
                 try {
                     parent = inflater.inflate(bi.aB, container, false);
                 } catch (Throwable e) {
                     parent = null;
                 }
             } else {
                 try {
                     parent = inflater.inflate(bi.cJ, container, false);
                 } catch (Throwable e) {
                     parent = null;
                 }
             }
        }
        
        if (parent != null) {
            // The root view goes to bindKeyView only when the arguments asked for back-press
            // handling.
            if (backPressEnabled)
                bindKeyView(parent);

            // The four stubs stay uninflated until showButton allows their channel.
            emailButtonStub = (ViewStub) parent.findViewById(as.kV);

            smsButtonStub = (ViewStub) parent.findViewById(as.kX);

            facebookButtonStub = (ViewStub) parent.findViewById(as.kW);

            whatsAppButtonStub = (ViewStub) parent.findViewById(as.kZ);

            earningsText = (TextView) parent.findViewById(as.kS);
            offerLayout = parent.findViewById(as.kT);
            noOfferLayout = parent.findViewById(as.kU);

            footerView = parent.findViewById(as.ec);

            descriptionText = (TextView) parent.findViewById(as.kY);

            dismissArea = parent.findViewById(as.ed);
        }
        return parent;
    }

    @Override
    protected final void init() {
        // Needs the stubs and text views bound in onCreateView, because the showButton calls below
        // inflate those stubs.
        super.init();

        a_2.c(TAG + " - init", 5);

        FragmentActivity activity;
        if ((activity = getActivity()) != null) {
            Context appContext;
            if ((appContext = activity.getApplicationContext()) != null) {
                AccountData accountData = AccountData.getInstance(appContext);
                loginData = LoginData.getInstance(appContext);

                final StringBuilder log = new StringBuilder(TAG).append(" - init");

                if (loginData == null) {
                    log.append(" - loginData is null");
                } else {
                    log.append(" - loginData is not null");
                    if (loginData.excludedFeatures == null) {
                        log.append(" - excludedFeature is null");
                    } else {
                        log.append(" - excludedFeature is not null");
                        log.append(" - featureLoaded:").append(loginData.excludedFeatures.featuresLoaded);
                    }
                }

                // Buttons and offer layouts are touched only after the feature data has loaded.
                // Before that, no channel button appears, and the description uses the second text
                // because selectedTags stays empty.
                if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded) {
                    // Each result is used as an exclusion flag: true keeps that channel's button
                    // hidden.
                    boolean emailExclude = a_2.j(appContext);
                    boolean smsExclude = a_2.l(appContext);
                    boolean fbExclude = a_2.n(appContext);
                    boolean wtpExclude = a_2.p(appContext);

                    log.append(" - referAFriendViaEmail:").append(emailExclude)
                            .append(" - referAFriendViaSms:").append(smsExclude)
                            .append(" - rafViaFacebook:").append(fbExclude)
                            .append(" - rafViaWhatsApp:").append(wtpExclude);

                    if (!emailExclude)
                        showButton(RequestInviteEmail);

                    if (!smsExclude)
                        showButton(RequestInviteSMS);

                    // Facebook needs both its exclusion flag clear and FeatureUtils reporting
                    // Facebook enabled for the activity.
                    if (!fbExclude && FeatureUtils.isFacebookEnabled(getActivity())) {
                        showButton(RequestInviteFB);
                    }

                    if (!wtpExclude) {
                        showButton(RequestInviteWhatsApp);
                    }

                    log.append(" - RAFRewardOffered:").append(loginData.excludedFeatures.RAFRewardOffered)
                            .append(" - headerDisplay:").append(headerDisplay);
                    if (offerLayout != null && noOfferLayout != null) {
                        log.append(" - layout is not null");
                        // Exactly one of the two layouts ends up visible. offerLayout is also
                        // disabled while hidden and re-enabled when shown.
                        if (loginData.excludedFeatures.RAFRewardOffered || headerDisplay) {
                            offerLayout.setVisibility(View.GONE);
                            offerLayout.setEnabled(false);
                            noOfferLayout.setVisibility(View.VISIBLE);
                        } else {
                            offerLayout.setVisibility(View.VISIBLE);
                            offerLayout.setEnabled(true);
                            noOfferLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Set whether or not the feature data has loaded.
                if (accountData != null && earningsText != null) {
                    earningsText.setText(accountData.ffEarnings);
                }

                // Must follow the showButton calls, because it counts the tags they recorded: 4
                // tags pick the first text, and 3 or fewer pick the second.
                if (descriptionText != null) {
                    // All four invite buttons shown
                    if (selectedTags != null && selectedTags.size() == RequestInviteWhatsApp + 1) {
                        descriptionText.setText(a_2.da);
                    } else {
                        descriptionText.setText(a_2.dd);
                    }
                }

                cacheLabels = CacheLabels.getInstance(appContext);
                if (cacheLabels != null) {
                    String labelStr;

                    if (!TextUtils.isEmpty(labelStr = getString(a_2.aO))) {
                        cacheLabels.getLabelValue(labelStr);
                    }

                    if (!TextUtils.isEmpty(labelStr = getString(a_2.aN))) {
                        cacheLabels.getLabelValue(labelStr);
                    }
                }

            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        a_2.c(TAG + " - onActivityCreated", 5);

        // activityListener stays null unless the host is a BaseActivity whose listener is a
        // FriendForeverActivityListener. In that case the contact-picker request in
        // handleSelection and the Facebook path inside FriendForeverActivity do nothing.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ActivityListener listener = ((BaseActivity) getActivity()).getActivityListener();
            if (listener != null && listener instanceof FriendForeverActivityListener)
                activityListener = (FriendForeverActivityListener) listener;
        }

        if (footerView != null) {
            // The footer shows if a positive margin was passed or footerDisplay is set, and the
            // margin becomes its minimum height in pixels. Example: bottomMargin 120 gives a
            // footer at least 120 px tall; the default -1 with footerDisplay false hides it.
            if (bottomMargin > 0 || footerDisplay) {
                footerView.setVisibility(View.VISIBLE);
                if (bottomMargin > 0)
                    footerView.setMinimumHeight(bottomMargin);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

        if (dismissArea != null) {
            // getActionIndex is 0 for down, move and up events of the first pointer, so each of
            // those calls remove() and is consumed. Only secondary-pointer down or up events
            // return false.
            dismissArea.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean result = false;
                    if (view != null && motionEvent != null) {
                        final int pointerIndex = MotionEventCompat.getActionIndex(motionEvent);
                        if (pointerIndex == 0) {
                            remove();
                            result = true;
                        }
                    }
                    return result;
                }
            });
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Drops the references obtained in init and empties the tag list. The list itself stays
        // non-null.
        loginData = null;
        cacheLabels = null;

        if (selectedTags != null)
            selectedTags.clear();
    }

    // Inflates the invite button for the tag once and records the tag as shown
    private synchronized void showButton(int tag) {
        a_2.c(TAG + " - setButton - tag=" + tag, 5);

        Activity activity;

        // Stops when the activity is gone or finishing, or the fragment is being removed, so no
        // stub is inflated into a view that is being torn down.
        if ((activity = getActivity()) == null || activity.isFinishing() || isRemoving())
            return;

        if (tag == RequestInviteEmail) {
            // The stub is inflated only while its button field is null. A repeated call for the
            // same tag returns early, which matters because a ViewStub can inflate only once and
            // throws on a second inflate.
            if (emailButtonStub != null && emailButton == null) {
                View rootView = emailButtonStub.inflate();
                if (rootView != null) {
                    emailButton = rootView.findViewById(as.kO);
                }
                if (emailButton != null) {
                    emailButton.setOnClickListener(clickListener);
                }
            } else {
                return;
            }
        } else if (tag == RequestInviteSMS) {
            if (smsButtonStub != null && smsButton == null) {
                View rootView = smsButtonStub.inflate();
                if (rootView != null) {
                    smsButton = rootView.findViewById(as.kQ);
                }
                if (smsButton != null) {
                    smsButton.setOnClickListener(clickListener);
                }
            } else {
                return;
            }
        } else if (tag == RequestInviteFB) {
            if (facebookButtonStub != null && facebookButton == null) {
                View rootView = facebookButtonStub.inflate();
                if (rootView != null) {
                    facebookButton = rootView.findViewById(as.kP);
                }
                if (facebookButton != null) {
                    facebookButton.setOnClickListener(clickListener);
                }
            } else {
                return;
            }
        } else if (tag == RequestInviteWhatsApp) {
            if (whatsAppButtonStub != null && whatsAppButton == null) {
                View rootView = whatsAppButtonStub.inflate();
                if (rootView != null) {
                    whatsAppButton = rootView.findViewById(as.kR);
                }
                if (whatsAppButton != null) {
                    whatsAppButton.setOnClickListener(clickListener);
                }
            } else {
                return;
            }
        }

        // The tag is recorded even if the inflated view lacked the button id, since only the
        // stub's state is checked. The contains check keeps each tag at most once.
        if (selectedTags != null) {
            if (!selectedTags.contains(tag))
                selectedTags.add(tag);
        }

    }

    /**
     * Shared by all four buttons. It maps the clicked view id back to the channel string that
     * handleSelection expects.
     */
    private SingleClickListener clickListener = new SingleClickListener() {

        private FriendForeverSelectDialogFragment fragment = FriendForeverSelectDialogFragment.this;

        @Override
        public void onSingleClick(View view) {
            a_2.c(TAG + " - onSingleClickListener", 5);
            Activity activity;
            // Clicks are ignored once the activity is gone or finishing, or the fragment is being
            // removed.
            if (view != null && fragment != null
                    && (activity = fragment.getActivity()) != null
                    && (fragment.getActivity() == null || !fragment.getActivity().isFinishing()) && !fragment.isRemoving()) {
                int id = view.getId();
                if (id == as.kO) {
                    handleSelection("email");
                } else if (id == as.kQ) {
                    handleSelection("sms");
                } else if (id == as.kR) {
                    handleSelection("WhatsApp");
                } else if (id == as.kP) {
                    handleSelection("facebook");
                }
            }
        }
    };

    /**
     * Chooses how to reach the contact. A known address is sent at once; otherwise a contact id
     * starts a background query; otherwise email and SMS fall through to the contact-picker
     * request. WhatsApp and Facebook always send with no recipient.
     */
    private synchronized void handleSelection(String tag) {
        final StringBuilder log = new StringBuilder(TAG).append(" - HandleSelection");

        Activity activity;
        if ((activity = getActivity()) == null || activity.isFinishing() || isRemoving()) {
            a_2.c(log.append(" - invalid state").toString(), 5);
            return;
        }

        log.append(" - tag:").append(tag);

        if (TextUtils.isEmpty(tag)) {
            a_2.c(log.append(" - invalid tag").toString(), 5);
            return;
        }

        log.append(" - contactId:").append(contactId)
                .append(" - lookupKey:").append(lookUpKey)
                .append(" - mobileNumber:").append(phoneNumber)
                .append(" - emailAddr:").append(emailAddress);

        a_2.c(log.toString(), 5);

        // Email example: a non-empty emailAddress is sent to directly. With an empty address,
        // contactId "-1" sends with no recipient, contactId "42" starts a query, and no id at all
        // falls through to the picker.
        if (tag.equals("email")) {
            if (!TextUtils.isEmpty(emailAddress)) {
                sendInvite(tag, emailAddress);
                return;
            } else if (!TextUtils.isEmpty(contactId)) {
                if (contactId.equals("-1")) {
                    sendInvite(tag, null);
                } else {
                    loadContactData(getActivity(), contactId, tag);
                }
                return;
            }
        } else if (tag.equals("sms")) {
            // SMS has no "-1" special case: any non-empty contactId, "-1" included, starts a
            // query.
            if (!TextUtils.isEmpty(phoneNumber)) {
                sendInvite(tag, phoneNumber);
                return;
            } else if (!TextUtils.isEmpty(contactId)) {
                loadContactData(getActivity(), contactId, tag);
                return;
            }
        } else if (tag.equals("WhatsApp")) {
            sendInvite(tag, null);
            return;
        }else if (tag.equals(tagFB)) {
            sendInvite(tag, null);
            return;
        }

        // No address known: let the user pick a contact
        if (activityListener != null && (tag.equals("email") || tag.equals("sms"))) {
            Bundle bundle = new Bundle();
            bundle.putString("type", tag);
            activityListener.requestSelectContactScreen(bundle);
        }
    }

    /**
     * Builds a per-channel query for the contact's usable addresses and runs it off the main
     * thread. The rows arrive in FFResultsListener.onResult.
     */
    private void loadContactData(Context context, String contactId, String tag) {
        a_2.c(TAG + " - getContactData - contactid=" + contactId, 5);
        if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(tag))
            return;

        // Only one query may be in flight. Both fields are set below and cleared in onResult, so
        // taps made while a query runs are dropped.
        if (resultsListener != null || contactDataTask != null)
            return;

        CallHelper.QueryParams query = new CallHelper.QueryParams();
        // Any tag other than sms or email leaves the query fields unset. handleSelection only
        // calls this method for those two.
        if (tag.equals("sms")) {
            query.projection = new String[]{"_id", "PhoneNumber"};

            // sqlEscapeString quotes the id as an SQL string literal, so its content cannot alter
            // the structure of the selection.
            query.selection = "MeetTnRules = 1 AND IsHeader = 0 AND MeetRafRules = 1 AND ContactId = "
                    + DatabaseUtils.sqlEscapeString(contactId);

            query.uniqueColumns = new String[]{"PhoneNumberNormalized"};

            query.sortOrder = "PhoneNumber COLLATE NOCASE ASC";

        } else if (tag.equals("email")) {
            query.projection = new String[]{"_id", "EmailAddress"};

            query.selection = "MeetRafRules = 1 AND IsHeader = 0 AND ContactId = "
                    + DatabaseUtils.sqlEscapeString(contactId);

            query.uniqueColumns = new String[]{"EmailAddress"};

            query.sortOrder = "EmailAddress COLLATE LOCALIZED ASC";
        }

        resultsListener = new FFResultsListener(contactId, tag);
        contactDataTask = CallHelper.createQueryTask(context, query, resultsListener);

        if (contactDataTask != null) {
            // On API 11 and later the task runs on the shared thread pool instead of the default
            // serial executor, so it does not wait behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                contactDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                contactDataTask.execute();
        }
    }

    /**
     * Reduces the query rows to addresses for the channel, then decides: two or more open a
     * chooser, exactly one is sent to directly, and none sends with no recipient.
     */
    private synchronized void showOptionDialog(String contactId, String contactType,
                                               ArrayList<Bundle> resultsList) {
        a_2.c(TAG + " - showOptionDialog", 5);

        Activity activity;
        if ((activity = getActivity()) == null || activity.isFinishing())
            return;

        // Only one chooser at a time. OptionDialogSelectListener.onSelect clears optionDialog
        // again.
        if (optionDialog != null) {
            return;
        }

        FragmentManager manager;
        if ((manager = getFragmentManager()) == null || resultsList == null ||
                TextUtils.isEmpty(contactId) || TextUtils.isEmpty(contactType)) {
            return;
        }

        Bundle dialogBundle = new Bundle();

        ArrayList<Bundle> displayList = new ArrayList<Bundle>();
        ArrayList<Object> tagList = new ArrayList<Object>();

        // Null rows and rows with an empty value in the channel's column are skipped, so the count
        // below is of non-empty addresses. Example: rows "555", "" and "777" give two entries and
        // open the chooser.
        for (Bundle bundlePersonal : resultsList) {
            if (bundlePersonal == null)
                continue;

            String content = null;
            if (contactType.equals("sms")) {
                content = bundlePersonal.getString("PhoneNumber");
            } else if (contactType.equals("email")) {
                content = bundlePersonal.getString("EmailAddress");
            }

            a_2.c(TAG + " - showOptionDialog - value=" + content, 5);

            if (!TextUtils.isEmpty(content)) {
                Bundle displayBundle = new Bundle();
                displayBundle.putString("DialogAdapterDisplay", content);
                displayList.add(displayBundle);

                // Both lists grow together, so index i in each refers to the same address.
                tagList.add(content);
            }
        }

        // Several addresses: let the user choose one
        if (displayList.size() >= 2 || tagList.size() >= 2) {
            String contactName = null;
            if (contactType.equals("sms")) {
                contactName = getString(a_2.ds);
            } else if (contactType.equals("email")) {
                contactName = getString(a_2.dr);
            }

            dialogBundle.putString("defaultArrayTitle", contactName);
            dialogBundle.putSerializable("defaultArrayDisplay", displayList);
            dialogBundle.putSerializable("defaultArrayTags", tagList);

            // If newInstance returns null, optionDialog stays null and nothing is shown.
            optionDialog = DefaultArrayDialogFragment.newInstance(getActivity(), dialogBundle);
            if (optionDialog != null) {
                optionDialog.setOnSelectListener(new OptionDialogSelectListener(contactType));
                optionDialog.show(manager, "option");
            }
        } else if (displayList.size() == 1 && tagList.size() == 1) {
            String contactInfo = null;
            Object object;
            if ((object = tagList.get(0)) != null && object instanceof String) {
                contactInfo = (String) object;
            }
            sendInvite(contactType, contactInfo);
        } else {
            // With no usable address the invite still goes out, with an empty recipient list.
            sendInvite(contactType, null);
        }
    }

    /**
     * Records the referral through startReferAFriendTask, then hands off to the channel's own
     * sender. In full-screen mode the dialog then removes itself.
     */
    private synchronized void sendInvite(String inviteType, String inviteTo) {
        final StringBuilder log = new StringBuilder(TAG).append(" - sendInvite")
                .append(" - inviteType:").append(inviteType);

        Activity activity;
        if (TextUtils.isEmpty(inviteType) || (activity = getActivity()) == null || activity.isFinishing()) {
            a_2.c(log.append(" - invalid state").toString(), 5);
            return;
        }

        a_2.c(log.toString(), 5);

        ArrayList<String> friendList = new ArrayList<String>();
        // A null or empty recipient gives an empty friendList rather than a list that holds null.
        if (!TextUtils.isEmpty(inviteTo))
            friendList.add(inviteTo);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("friendList", friendList);
        bundle.putString("rafMethod", inviteType);

        // Runs for every channel, before the channel-specific call.
        FriendForeverActivity.startReferAFriendTask(getActivity(), bundle);

        if (inviteType.equals("email")) {
            FriendForeverActivity.sendInviteEmail(getActivity(), friendList);
        } else if (inviteType.equals("sms")) {
            FriendForeverActivity.sendInviteSMS(getActivity(), friendList);
        }else if (inviteType.equals(tagFB)){
            // Inside FriendForeverActivity, Facebook goes through activityListener and is skipped
            // if none was bound in onActivityCreated. Under any other host, FacebookInviteActivity
            // is started directly.
            if(getActivity() instanceof FriendForeverActivity){
                if(activityListener != null)
                    activityListener.requestInvite(tagFB, null);
            }else
            if(getActivity()!=null)
                startActivity(new Intent(getActivity(), FacebookInviteActivity.class));
        }
        else if (inviteType.equals("WhatsApp")) {
            FriendForeverActivity.sendInviteWhatsApp(getActivity());
        }

        // Embedded mode stays open after sending; only full-screen mode closes.
        if (!TextUtils.isEmpty(mode) && mode.equals(modeFull))
            remove();
    }

    /**
     * Compared with modeFull in onCreate, onCreateView and sendInvite. Any other value, modeFrag
     * included, gives the embedded layout and keeps the dialog open after an invite.
     */
    private String mode = modeFull;

    /**
     * -1 means no margin. Only values above 0 set the footer's minimum height.
     */
    private int bottomMargin = -1;

    private boolean backPressEnabled = false;

    private View footerView;

    private View dismissArea;

    private FriendForeverActivityListener activityListener;

    /**
     * Channel tags whose stub showButton has inflated. init counts them to choose the description
     * text.
     */
    private ArrayList<Integer> selectedTags;
    /**
     * Non-null while a chooser is open, which blocks showOptionDialog from opening another.
     */
    private DefaultArrayDialogFragment optionDialog;

    private LoginData loginData;
    private CacheLabels cacheLabels;

    private ViewStub emailButtonStub;

    private ViewStub smsButtonStub;

    private ViewStub facebookButtonStub;
    private ViewStub whatsAppButtonStub;


    /**
     * Each stays null until showButton inflates its stub. A non-null value also blocks a second
     * inflation.
     */
    private View emailButton;
    private View smsButton;
    private View facebookButton;
    private View whatsAppButton;

    private TextView earningsText;
    private TextView descriptionText;
    private View offerLayout;
    private View noOfferLayout;

    private boolean headerDisplay;
    private boolean footerDisplay;

    /**
     * Contact hints from the arguments. handleSelection prefers an address over contactId.
     */
    private String contactId;
    private String phoneNumber;
    private String emailAddress;
    private String lookUpKey;

    /**
     * Both are non-null while a query runs. loadContactData checks them, and
     * FFResultsListener.onResult clears them.
     */
    private AsyncTask<Void, Void, Void> contactDataTask;
    private FFResultsListener resultsListener;

    /**
     * Keeps the id and channel the query was started for and passes them on to showOptionDialog
     * with the rows.
     */
    final class FFResultsListener implements BundleResultListener {

        private FriendForeverSelectDialogFragment owner = FriendForeverSelectDialogFragment.this;

        private String contactId;
        private String type;

        public FFResultsListener(String contactId, String type) {
            this.contactId = contactId;
            this.type = type;
        }

        @Override
        public final void onResult(int resultCode, final ArrayList<Bundle> resultsList) {
            // Both fields are cleared before the result code is checked, so a new query can start
            // even after an unsuccessful one.
            owner.contactDataTask = null;

            a_2.c("FFResultListener - onResult - resultCode=" + resultCode, 5);

            owner.resultsListener = null;

            // Any non-zero code ends the flow with no invite.
            if (resultCode == 0)
                owner.showOptionDialog(contactId, type, resultsList);
        }
    }

    final class OptionDialogSelectListener implements DefaultArrayDialogFragment.OnSelectListener {

        private FriendForeverSelectDialogFragment owner = FriendForeverSelectDialogFragment.this;

        private String type;

        OptionDialogSelectListener(String type) {
            this.type = type;
        }

        @Override
        public final void onSelect(int which, Object tag) {
            a_2.c(TAG + " - OptionDialogSelectListener - onSelect", 5);

            // Cleared before any check, so a later selection can open a new chooser even when this
            // one is ignored.
            owner.optionDialog = null;

            Activity activity;
            if ((activity = owner.getActivity()) == null || activity.isFinishing())
                return;

            // Only which == 0 sends; any other value ends without an invite. The address comes
            // from tag, not from which.
            if (which != 0) {
                return;
            }

            if (TextUtils.isEmpty(type)) {
                return;
            }

            String value = null;
            // A non-string tag leaves value null, so the invite goes out with no recipient.
            if (tag != null && tag instanceof String)
                value = (String) tag;

            owner.sendInvite(type, value);
        }
    }
}
