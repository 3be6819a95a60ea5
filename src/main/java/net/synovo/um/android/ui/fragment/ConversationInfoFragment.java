/*
 * Shows the details of one conversation, identified by the "conversationId" argument: its topic,
 * its participants, a mute switch, a chat background and rows that open child screens or a leave
 * dialog. SyncConversationTask loads the conversation off the main thread and fills the rows. It
 * then starts ProcessConversationTask, which looks up each participant's number in the address
 * book and works out which numbers still need delivery or external data. That result sets the list
 * bundles, the contact info row and an address-book observer that re-runs the sync. Listeners on
 * the managers are held from onResume to onPause.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.widget.toggle.AnimatedSwitch;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.ExternalDataListener;
import com.obnezo.sdk.app.ExternalDataManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;

/**
 * Receives contact, conversation and external-data callbacks once onResume registers it with the
 * managers. Only the stored-conversation, deleted-conversation, external-data-stored and
 * message-deliveries-stored callbacks do any work; the others have empty bodies.
 */
public final class ConversationInfoFragment extends BaseFragment implements ContactListener, ConversationListener, ExternalDataListener{

    /**
     * Simple class name, usable as this fragment's tag in a fragment transaction.
     */
    public static final String TAG = ConversationInfoFragment.class.getSimpleName();

    /**
     * Read from the "conversationId" argument in onCreate. While it is null or empty,
     * ensureHandler and the three show methods return without doing anything, so the screen stays
     * unfilled.
     */
    String conversationId;
    /**
     * Written on the main thread by ProcessConversationTask.onPostExecute. It is non-null only for
     * a one-to-one conversation whose first other participant is not the hero and has no ContactId
     * in its address-book bundle. It decides whether the contact info row is shown and is the
     * contact that row opens.
     */
    Contact otherContact = null;
    /**
     * Obtained in onCreate only when a user is present and logged in, and set to null in
     * onDestroy. Every use checks for null first.
     */
    ConversationManager conversationManager;
    /**
     * Each of these three references is non-null while its child fragment is attached. That blocks
     * a second copy from being added on a repeated click, until detachListener clears the
     * reference for listener id 0, 1 or 2.
     */
    BaseFragment topicEditFragment;
    BaseFragment createConversationFragment;
    BaseFragment backgroundFragment;
    /**
     * The delete dialog currently on screen. While it is non-null, showDeleteDialog does nothing;
     * dismissListener sets it back to null.
     */
    AlertDialogFragment dialog;

    private UserManager userManager;
    private ContactManager contactManager;
    private ExternalDataManager externalDataManager;
    /**
     * ensureHandler starts syncTask only while the field is null, so only one sync runs at a time.
     * processConversation cancels any running processTask before it replaces it.
     */
    private AsyncTask<Void, Void, List<Object>> syncTask, processTask;
    private ConversationContactAdapter contactAdapter;
    /**
     * Registered by ProcessConversationTask.onPostExecute, and only when otherContact is non-null
     * and no observer exists yet. It is unregistered and set to null in both onPause and
     * onDestroy.
     */
    private DelayedContentObserver contactObserver;
    /**
     * Deduplicated participant numbers from the last ProcessConversationTask result. The two store
     * callbacks use it to decide whether a stored item concerns this list and a redraw is needed.
     */
    private ArrayList<String> msisdnList;

    private ListView listView;
    private View topicRow, topicEditRow, createRow, deleteRow, contactInfoRow;
    private TextView topicText;
    private CompoundButton muteSwitch;
    private ImageView backgroundImage;
    private View backgroundRow;
    private View container;
    /**
     * Resource id last applied to backgroundImage. It starts at 0, so the first
     * applyChatBackground call with a non-zero id sets the image.
     */
    private int backgroundResId;
    /**
     * heroPrefs comes from getPreferences in onActivityCreated and is read by both the background
     * task and the adapter; onDestroy sets it to null. backgroundPrefs holds per-conversation and
     * default background ids.
     */
    private SharedPreferences heroPrefs, backgroundPrefs;
    private ContactHelper2 avatarHelper;

    /**
     * Dispatches clicks by view id. The ids match the rows found in onCreateView: as.gw is the
     * delete row, as.gu the topic edit row, as.gv the create row, as.gn the background row and
     * as.gm the contact info row.
     */
    private SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (v != null && getActivity() != null) {
                // Ignores clicks while the activity is finishing or this fragment is being
                // removed, because every branch either commits a fragment transaction, shows a
                // dialog or starts the contact screen.
                if ((getActivity() == null || !getActivity().isFinishing()) && !isRemoving()) {
                    int id = v.getId();
                    if (id == as.gw) {
                        showDeleteDialog();
                    } else if (id == as.gu) {
                        showTopicEdit();
                    } else if (id == as.gv) {
                        showCreateConversation();
                    } else if (id == as.gn) {
                        showChatBackground();
                    } else if (id == as.gm) {
                        // The contact info row is visible only while otherContact is non-null (see
                        // ProcessConversationTask.onPostExecute), so this opens the participant
                        // found there.
                        PhoneNumberHelper.openContact(getActivity(), otherContact);
                    }
                }
            }
        }
    };

    /**
     * Clearing the field on dismiss lets showDeleteDialog open the dialog again. Without it, the
     * dialog could be shown only once.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            ConversationInfoFragment.this.dialog = null;
        }
    };

    /**
     * listenerId is the id each show method passed to setOnDetachListener: 0 for topic edit, 1 for
     * create conversation and 2 for chat background. requestCode and data are not used.
     */
    private OnDetachListener detachListener = new OnDetachListener() {

        @Override
        public void onDetach(int listenerId, int requestCode, Bundle data) {
            if (listenerId == 0) {
                topicEditFragment = null;
            } else if (listenerId == 1) {
                createConversationFragment = null;
            } else if (listenerId == 2) {
                backgroundFragment = null;

                // apply changes
                applyChatBackground();
            }
        }
    };

    /**
     * Reacts only to the switch whose id is as.gx, which is muteSwitch. SyncConversationTask
     * removes this listener while it sets the switch from data, so loading a state does not send
     * it back to the manager.
     */
    private CompoundButton.OnCheckedChangeListener muteListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView != null && buttonView.getId() == as.gx) {
                if (!TextUtils.isEmpty(conversationId) && conversationManager != null) {
                    // Passes the new checked state straight through as the conversation's
                    // notification setting.
                    conversationManager.updateConversationNotification(conversationId, isChecked);
                }
            }
        }
    };

    /**
     * Returns null for a null context. No arguments are set here, so the caller has to supply a
     * "conversationId" argument before onCreate runs; without it the screen stays empty.
     */
    public static Fragment newInstance(Context context) {
        if (context == null)
            return null;

        return Fragment.instantiate(context, ConversationInfoFragment.class.getName());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments
        Bundle bundle = getArguments();
        if (bundle != null)
            conversationId = bundle.getString("conversationId", null);

        // The three managers are fetched only if a user exists and is logged in. Otherwise they
        // stay null, and each later use skips its work because of its null check.
        if ((userManager = AppManager.getUserManager()) != null)
            if (userManager.getUser() != null)
                if (userManager.isLoggedIn()) {
                    conversationManager = AppManager.getConversationManager();
                    contactManager = AppManager.getContactManager();
                    externalDataManager = AppManager.getExternalDataManager();
                }

        // Created with the row layout bi.ce before any view exists. The adapter is attached to
        // listView in onActivityCreated.
        contactAdapter = new ConversationContactAdapter(getActivity(), bi.ce);
        avatarHelper = ContactHelper2.getInstance(getContext());
    }

    /**
     * If inflation throws, the Throwable is caught and null is returned. Every view field then
     * stays null, and later code checks each one for null before using it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnView = null;
        // inflate view
        if (inflater != null)
            try {
                // attachToRoot is false because the fragment manager adds the returned view to its
                // container itself.
                returnView = inflater.inflate(bi.be, container, false);
            } catch (Throwable e) {
                bo.app.a_2.a(e);
            }

        // initialize views
        if (returnView != null) {
            listView = (ListView)returnView.findViewById(as.gy);
            topicRow = returnView.findViewById(as.gs);
            topicEditRow = returnView.findViewById(as.gu);
            topicText = (TextView)returnView.findViewById(as.gt);
            createRow = returnView.findViewById(as.gv);
            deleteRow = returnView.findViewById(as.gw);
            // The field this.container is set here, not the parameter of the same name. It is the
            // view with id as.gr that hosts the child fragments, and the show methods require it
            // to be non-null.
            this.container = returnView.findViewById(as.gr);
            backgroundRow = returnView.findViewById(as.gn);
            backgroundImage = (ImageView)returnView.findViewById(as.go);
            muteSwitch = (CompoundButton)returnView.findViewById(as.gx);
            contactInfoRow = returnView.findViewById(as.gm);
        }

        return returnView;
    }

    @Override
    protected final void init() {
        super.init();

        if (getActivity() != null) {
            if (getActivity() != null) {
                Context context = getActivity().getApplicationContext();
                if (context != null) {
                }
            }
        }
    }

    /**
     * The order matters. The preferences are read before ensureHandler because the tasks it leads
     * to read heroPrefs. backgroundPrefs is read before applyChatBackground, which does nothing
     * while the preferences are null.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get the shared preferences
        heroPrefs = getPreferences();

        // set the toolbar on the host activity
        showToolbarView(0);
        setFragToolbar2(0, bo.app.a_2.dP, "");

        // set up the views
        if (listView != null)
            listView.setAdapter(contactAdapter);

        // get background preferences
        if (getActivity() != null) {
            Picasso.with(getActivity());
            backgroundPrefs = getActivity().getSharedPreferences("IDT_CHAT_BACKGROUND", Context.MODE_PRIVATE);
        }

        // start the loading process
        ensureHandler();

        // add button click listeners
        if (topicEditRow != null)
            topicEditRow.setOnClickListener(clickListener);
        if (deleteRow != null)
            deleteRow.setOnClickListener(clickListener);
        if (contactInfoRow != null)
            contactInfoRow.setOnClickListener(clickListener);
        if (createRow != null)
            createRow.setOnClickListener(clickListener);
        if (backgroundRow != null)
            backgroundRow.setOnClickListener(clickListener);

        // add the switch change listener
        if (muteSwitch != null)
            muteSwitch.setOnCheckedChangeListener(muteListener);

        // apply chat background
        applyChatBackground();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // if the activity was not restarting
        if (!isActivityRestarting()) {
            // track page navigation
            AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(getActivity());
            if (analyticsHelper != null)
                analyticsHelper.trackScreen("APPC");

            // add listeners
            if (conversationManager != null) {
                TextUtils.isEmpty(conversationId);
                // listen for new messages
                conversationManager.addListener(this);
            }

            if (contactManager != null) {
                contactManager.addListener(this);
            }

            if (externalDataManager != null) {
                externalDataManager.addListener(this);
            }

            // make sure we're loading/synchronizing the content
            ensureHandler();
        }
    }

    /**
     * The address-book observer is removed here too. Changes made while paused are therefore not
     * observed, but the next ProcessConversationTask result registers a new observer, because the
     * field is null again.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // remove listeners
        if (conversationManager != null)
            // stop listening for new messages
            conversationManager.removeListener(this);

        if (contactManager != null) {
            contactManager.removeListener(this);
        }

        if (externalDataManager != null) {
            externalDataManager.removeListener(this);
        }

        // remove address book observer
        Activity activity = getActivity();
        if (activity != null) {
            ContentResolver resolver = activity.getContentResolver();
            if (resolver != null && contactObserver != null) {
                try {
                    resolver.unregisterContentObserver(contactObserver);
                } catch (Throwable ignored) {
                }
                // Released after unregistering, and the field is set to null so that a later task
                // result can register a fresh observer.
                contactObserver.onDestroy();
                contactObserver = null;
            }

            // handle the dialog
            if (activity.isFinishing() && dialog != null) {
                // dismiss
                try {
                    if (!stateSaved)
                        dialog.dismiss();
                    else
                        dialog.dismissAllowingStateLoss();
                } catch (IllegalStateException ignored) {
                } catch (Throwable e) {
                    bo.app.a_2.a(e);
                }
            }
        }
    }

    /**
     * cancel(true) on each task means onCancelled runs instead of onPostExecute, so no view is
     * touched after destruction. A task still in doInBackground then reads the managers as null
     * and returns null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (syncTask != null)
            syncTask.cancel(true);
        if (processTask != null)
            processTask.cancel(true);

        if (conversationManager != null)
            // stop listening for new messages
            conversationManager.removeListener(this);

        heroPrefs = null;

        if (contactObserver != null) {
            Activity activity = getActivity();
            if (activity != null) {
                try {
                    activity.getContentResolver().unregisterContentObserver(contactObserver);
                } catch (Throwable ignored) {
                }
            }
            contactObserver.onDestroy();
            contactObserver = null;
        }

        conversationManager = null;
        contactManager = null;
        userManager = null;
    }

    /**
     * Synchronized so that two callers cannot both see syncTask as null and start two syncs. On
     * Honeycomb and later, the thread pool executor lets this task run alongside processTask
     * instead of waiting behind it on the serial executor.
     */
    final synchronized void ensureHandler() {
        if (!TextUtils.isEmpty(conversationId)) {
            // check the activity
            if (getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
                if (!isRemoving()) {
                    if (syncTask == null) {
                        syncTask = new SyncConversationTask();
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            syncTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Adds the topic edit child over the as.gr container and records it on the back stack, so Back
     * removes it and returns to this screen. The reference stays set until detachListener receives
     * id 0.
     */
    final synchronized void showTopicEdit() {
        if (!TextUtils.isEmpty(conversationId) && getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
            if (!isRemoving() && container != null) {
                // check the fragment
                if (topicEditFragment == null && getFragmentManager() != null) {
                    topicEditFragment = (BaseFragment) ConversationTopicEditFragment.newInstance(getActivity());

                    // add arguments
                    Bundle args = new Bundle();
                    args.putString("conversationId", conversationId);
                    topicEditFragment.setArguments(args);

                    // add the listener
                    topicEditFragment.setOnDetachListener(0, detachListener);

                    // begin the transaction
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The same enter and exit animation pair is used for both the forward
                    // transaction and its back-stack pop.
                    transaction.setCustomAnimations(bo.app.a_2.o, bo.app.a_2.p, bo.app.a_2.o, bo.app.a_2.p);
                    transaction.add(as.gr, topicEditFragment, ConversationTopicEditFragment.TAG);
                    transaction.addToBackStack(ConversationTopicEditFragment.TAG);

                    // commit the transaction
                    if (!stateSaved)
                        transaction.commit();
                    else
                        transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Same flow as showTopicEdit, for the create-conversation child with detach id 1. The activity
     * check here has no null-or-finishing alternative, so a null activity stops it.
     */
    final synchronized void showCreateConversation() {
        if (!TextUtils.isEmpty(conversationId) && getActivity() != null && !getActivity().isFinishing()) {
            if (!isRemoving() && container != null) {
                // check the fragment
                if (createConversationFragment == null && getFragmentManager() != null) {
                    createConversationFragment = (BaseFragment) CreateConversationFragment.newInstance(getActivity());

                    // add arguments
                    Bundle args = new Bundle();
                    args.putString("conversationId", conversationId);
                    createConversationFragment.setArguments(args);

                    // add the listener
                    createConversationFragment.setOnDetachListener(1, detachListener);

                    // begin the transaction
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.setCustomAnimations(bo.app.a_2.o, bo.app.a_2.p, bo.app.a_2.o, bo.app.a_2.p);
                    transaction.add(as.gr, createConversationFragment, CreateConversationFragment.TAG);
                    transaction.addToBackStack(CreateConversationFragment.TAG);

                    // commit the transaction
                    if (!stateSaved)
                        transaction.commit();
                    else
                        transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Same flow as showTopicEdit, for the background chooser with detach id 2, whose detach also
     * re-applies the background. The commit is wrapped more defensively than in the other show
     * methods.
     */
    final synchronized void showChatBackground() {
        if (!TextUtils.isEmpty(conversationId) && getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
            if (!isRemoving() && container != null) {
                // check the fragment
                if (backgroundFragment == null && getFragmentManager() != null) {
                    backgroundFragment = (BaseFragment)ChatBackgroundFragment.newInstance(getActivity());
                    if (!TextUtils.isEmpty(conversationId)) {
                        // create a bundle
                        Bundle b = new Bundle();
                        b.putString("conversationId", conversationId);
                        backgroundFragment.setArguments(b);
                    }

                    // add the listener
                    backgroundFragment.setOnDetachListener(2, detachListener);

                    // begin the transaction
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.setCustomAnimations(bo.app.a_2.o, bo.app.a_2.p, bo.app.a_2.o, bo.app.a_2.p);
                    transaction.add(as.gr, backgroundFragment, ChatBackgroundFragment.TAG);
                    transaction.addToBackStack(ChatBackgroundFragment.TAG);

                    // commit the transaction
                    try {
                        if (!stateSaved)
                            try {
                                transaction.commit();
                            } catch (IllegalStateException e) {
                                transaction.commitAllowingStateLoss();
                            }
                        else
                            transaction.commitAllowingStateLoss();
                    } catch (Throwable e) {
                        bo.app.a_2.a(e);
                    }
                }
            }
        }
    }

    /**
     * Shows at most one leave dialog at a time, using the "DLGDELGRP" label. Each click dismisses
     * the dialog first. The conversation is left only when the clicked view has id as.dM; any
     * other button just closes the dialog.
     */
    final synchronized void showDeleteDialog() {
        // check that the dialog is not showing
        if (dialog == null && getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
            if (!isRemoving()) {
                // show the info alert
                dialog = startAlertDialog(null, new DlgLabel("DLGDELGRP"), "", new SingleClickListener() {

                    @Override
                    public final void onSingleClick(View v) {
                        if (ConversationInfoFragment.this.dialog != null && v != null) {
                            // dismiss dialog
                            if (!stateSaved)
                                ConversationInfoFragment.this.dialog.dismiss();
                            else
                                ConversationInfoFragment.this.dialog.dismissAllowingStateLoss();
                            if (v.getId() == as.dM) {
                                // proceed with leaving the conversation
                                if (!TextUtils.isEmpty(conversationId) && conversationManager != null)
                                    conversationManager.leaveConversation(conversationId);
                            }
                        }
                    }
                });
                // If startAlertDialog returned null, dialog stays null and the next click simply
                // tries again.
                if (dialog != null)
                    dialog.setOnDismissListener(dismissListener);
            }
        }
    }

    @Override
    public final void onExternalDataRequestFinished(AppResponse appResponse) {

    }

    /**
     * Redraws the participant list only when a stored item's msisdn is in msisdnList. Example:
     * msisdnList [A, B] and stored items for C then B give contain = true at B, the loop stops
     * there, and the adapter is notified. Before the first process result, msisdnList is null, so
     * no redraw happens.
     */
    @Override
    public final void onExternalDataStored(List<ExternalData> externalDataList) {
        if(externalDataList != null && !externalDataList.isEmpty()) {
            StringBuilder builder = new StringBuilder();

            builder.append("ConversationInfoFragment - onExternalDataStored");
            builder.append(" - externalData:");
            builder.append(externalDataList);

            boolean contain = false;

            if(msisdnList != null && !msisdnList.isEmpty()) {
                builder.append(" - msisdnList");
                // joinMsisdns returns null only for a null list, and that case is excluded by the
                // check above.
                builder.append(joinMsisdns(msisdnList));

                for (ExternalData externalData : externalDataList) {
                    if(externalData != null) {
                        String msisdn = externalData.msisdn;
                        if(!TextUtils.isEmpty(msisdn) && msisdnList.contains(msisdn)) {
                            contain = true;
                            break;
                        }
                    }
                }
            }

            builder.append(" - contain:");
            builder.append(contain);

            if(contactAdapter != null && contain) {
                builder.append(" - notify");
                contactAdapter.notifyDataSetChanged();
            }

            bo.app.a_2.c(builder.toString(), 5);
        }
    }

    @Override
    public final void onContactRequestFinished(AppResponse appResponse) {

    }

    @Override
    public final void onContactsStored(List<Contact> contacts) {

    }

    @Override
    public final void onAddressBookChanged(boolean b, Uri uri) {

    }

    /**
     * Same matching as onExternalDataStored, but against MessageDelivery.mobileNumber. Null
     * deliveries and empty numbers are skipped.
     */
    @Override
    public final void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries) {
        if(messageDeliveries != null && !messageDeliveries.isEmpty()) {
            StringBuilder builder = new StringBuilder();

            builder.append("ConversationInfoFragment - onMessageDeliveriesStored");
            builder.append(" - messageDeliveries:");
            builder.append(messageDeliveries);

            boolean contain = false;

            if(msisdnList != null && !msisdnList.isEmpty()) {
                builder.append(" - msisdnList:");
                builder.append(joinMsisdns(msisdnList));

                for (MessageDelivery messageDelivery : messageDeliveries) {
                    if(messageDelivery != null) {
                        String msisdn = messageDelivery.mobileNumber;
                        if(!TextUtils.isEmpty(msisdn) && msisdnList.contains(msisdn)) {
                            contain = true;
                            break;
                        }
                    }
                }
            }

            builder.append(" - contain:");
            builder.append(contain);

            if(contactAdapter != null && contain) {
                builder.append(" - notify");
                contactAdapter.notifyDataSetChanged();
            }

            bo.app.a_2.c(builder.toString(), 5);
        }
    }

    /**
     * Cancels the previous task before replacing it, so only the newest conversation's result
     * reaches onPostExecute. The cancelled task's onCancelled then finds processTask pointing at
     * the new task and leaves it alone.
     */
    private synchronized void processConversation(Conversation conversation) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(!isRemoving()) {
                if(conversation != null) {
                    if(processTask != null)
                        processTask.cancel(true);
                    processTask = new ProcessConversationTask(getActivity(), conversation);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        processTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        processTask.execute();
                }
            }
        }
    }

    @Override
    public final void onFavoriteConversationsStored(List<Conversation> favoriteConversationList) {

    }

    @Override
    public final void onConversationRequestFinished(AppResponse appResponse) {

    }

    /**
     * Only a stored conversation with this fragment's id triggers a re-sync. Because ensureHandler
     * does nothing while a sync is running, repeated stores during one sync do not queue more
     * syncs.
     */
    @Override
    public final void onConversationStored(Conversation conversation) {
        bo.app.a_2.c("ConversationInfoFragment - onConversationStored - convesations:" + conversation, 5);

        if(getActivity() != null && !getActivity().isFinishing()) {
            if(!isRemoving()) {
                if(conversation != null && !TextUtils.isEmpty(conversationId) && conversationId.equals(conversation.id)) {
                    ensureHandler();
                }
            }
        }
    }

    @Override
    public final void onConversationDeleted(String deletedConversationId) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            if(!isRemoving()) {
                // Both ids must be non-empty and equal. When the conversation shown here is
                // deleted, including after leaving it from the dialog, the fragment closes itself.
                if(!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(deletedConversationId) && conversationId.equals(deletedConversationId)) {
                    finishFragment2();
                }
            }
        }
    }

    @Override
    public final void onMessagesStored(String s, List<ChatMessage> list) {

    }

    @Override
    public final void onMessagesDeleted(List<String> list) {

    }

    @Override
    public final void onMessageReplaced(String s, ChatMessage chatMessage) {

    }

    @Override
    public final void onMessageStateChanged(String s, String s1, ChatMessage.ChatMessageStatus chatMessageStatus) {

    }

    @Override
    public final void onReadUpToChanged(String s, String s1, long l) {

    }

    @Override
    public final void onTyping(String s, List<TypingData> list) {

    }

    /**
     * Resolves the image in two steps. The per-conversation key is read with ao.ai as its default.
     * Only if that yields 0 is the "ChatBackgroundDefault" entry used, read with the same default.
     * The image is set only when the result differs from backgroundResId, which avoids reloading
     * the same resource.
     */
    final void applyChatBackground() {
        if (backgroundImage != null && backgroundPrefs != null) {
            int resId = 0;
            if (!TextUtils.isEmpty(conversationId))
                // check for a conversation-specific background
                resId = backgroundPrefs.getInt(conversationId, ao.ai);

            // check the default
            int defId = backgroundPrefs.getInt("ChatBackgroundDefault", ao.ai);

            // get the background resource
            if (resId == 0)
                resId = defId;

            // check the background
            if (resId != backgroundResId) {
                // set background
                backgroundResId = Integer.valueOf(resId);
                backgroundImage.setImageResource(backgroundResId);
            }
        }
    }

    /**
     * Builds a diagnostic string in which each element is followed by a comma. Example: ["1","2"]
     * gives "[1,2,]" and an empty list gives "[]"; a null list returns null.
     */
    private static String joinMsisdns(ArrayList<String> msisdnList) {
        if (msisdnList == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Object s : msisdnList) {
                sb.append(s).append(",");
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Keeps an explicit reference to the outer fragment and reads its manager fields from the
     * background thread. onDestroy nulls those fields, so a late run returns null.
     */
    class SyncConversationTask extends AsyncTask<Void, Void, List<Object>> {

        private ConversationInfoFragment fragment;

        private SyncConversationTask() {
            super();

            fragment = ConversationInfoFragment.this;
        }

        @Override
        protected final List<Object> doInBackground(Void... voidArr) {
            List<Object> conversationList = null;

            // check the id and the manager
            if (!isCancelled() && !TextUtils.isEmpty(fragment.conversationId) && fragment.conversationManager != null) {
                // check the user
                if (fragment.userManager != null && fragment.userManager.getUser() != null && fragment.userManager.isLoggedIn()) {
                    // get this conversation
                    Conversation conversation = fragment.conversationManager.getConversation(fragment.conversationId, true, false);
                    if (conversation != null) {
                        // The conversation is wrapped in a list so that onPostExecute can check
                        // the size. A null result, meaning no id, no managers, no logged-in user
                        // or no conversation, leaves the screen unchanged.
                        conversationList = new ArrayList<Object>();
                        conversationList.add(conversation);
                    }
                }
            }

            return conversationList;
        }

        @Override
        protected final void onPostExecute(List<Object> objList) {
            // Cleared first so that callbacks arriving while this result is applied can start a
            // new sync through ensureHandler.
            fragment.syncTask = null;
            if (objList != null && !objList.isEmpty()) {
                // check the user
                if (fragment.userManager != null && fragment.userManager.getUser() != null && fragment.userManager.isLoggedIn()) {
                    // look for our objects
                    Conversation object;
                    // Exactly one element is expected; any other size leaves object null and
                    // nothing is updated.
                    if (objList.size() == 1)
                        object = (Conversation)objList.get(0);
                    else
                        object = null;

                    if (object != null) {
                        // process the group
                        fragment.processConversation(object);

                        // get the group members
                        List<String> msisdnList = object.members;
                        List<Contact> participantList = new ArrayList<Contact>();
                        if (msisdnList != null) {
                            // get the user's id
                            String userId = fragment.userManager.getUser().id;

                            // iterate through the users
                            for (String contactId : msisdnList) {
                                if (!TextUtils.isEmpty(contactId)) {
                                    // get the contact
                                    Contact cont = null;
                                    if (fragment.contactManager != null)
                                        cont = fragment.contactManager.getContact(contactId);

                                    // don't include the user or duplicate contacts
                                    if (cont != null && !TextUtils.isEmpty(userId) && !userId.equals(contactId))
                                        if (!participantList.contains(cont))
                                            participantList.add(cont);
                                }
                            }
                        }

                        // set the topic
                        if (topicRow != null && topicText != null) {
                            topicText.setText(object.topic);
                            // The topic, create-conversation and delete rows are visible only for
                            // group conversations; one-to-one conversations hide all three.
                            if (object.isGroup)
                                topicRow.setVisibility(View.VISIBLE);
                            else
                                topicRow.setVisibility(View.GONE);
                        }

                        // set the create conversation option
                        if (createRow != null) {
                            if (object.isGroup)
                                createRow.setVisibility(View.VISIBLE);
                            else
                                createRow.setVisibility(View.GONE);
                        }

                        // set the delete group/leave conversation option
                        if (deleteRow != null) {
                            if (object.isGroup)
                                deleteRow.setVisibility(View.VISIBLE);
                            else
                                deleteRow.setVisibility(View.GONE);
                        }

                        // set the adapter content
                        if (contactAdapter != null) {
                            // With notifications off, clear and addAll do not each redraw the
                            // list. The single notifyDataSetChanged after re-enabling them redraws
                            // it once.
                            contactAdapter.setNotifyOnChange(false);
                            contactAdapter.clear();
                            contactAdapter.addAll(participantList);
                            contactAdapter.setNotifyOnChange(true);
                            contactAdapter.notifyDataSetChanged();
                        }

                        // set the mute state
                        if (muteSwitch != null) {
                            // remove the listener
                            muteSwitch.setOnCheckedChangeListener(null);

                            // set the state
                            if (muteSwitch instanceof AnimatedSwitch)
                                ((AnimatedSwitch) muteSwitch).setCheckedImmediately(object.isMuted());
                            else
                                muteSwitch.setChecked(object.isMuted());

                            // set the listener
                            muteSwitch.setOnCheckedChangeListener(muteListener);
                        }
                    }
                }
            }
        }

        @Override
        protected final void onCancelled() {
            fragment.syncTask = null;
        }

    }

    /**
     * Builds a four-element result: index 0 is the msisdn-to-bundle map, 1 is otherContact or
     * null, 2 is the processed numbers and 3 is the numbers still lacking delivery or external
     * data. onPostExecute reads them by these positions.
     */
    class ProcessConversationTask extends AsyncTask<Void, Void, List<Object>> {

        private Context context;
        private Conversation conversation;

        ProcessConversationTask(Context context, Conversation conversation) {
            super();

            this.context = context;
            this.conversation = conversation;
        }

        @Override
        protected final List<Object> doInBackground(Void... voids) {
            return buildResult();
        }

        /**
         * Runs on a background thread and reads the outer fragment's managers and heroPrefs
         * directly. A null userManager or an empty member list gives a null result, and
         * onPostExecute then does nothing.
         */
        private List<Object> buildResult() {
            List<Object> resultList = null;

            Context appContext = null;
            if (context != null)
                appContext = context.getApplicationContext();
            if (!isCancelled() && conversation != null && context != null && appContext != null) {
                if (userManager != null) {
                    // check the user
                    User user = userManager.getUser();
                    if (user != null && userManager.isLoggedIn()) {
                        // get the group members
                        List<String> msisdnList = conversation.members;
                        if (msisdnList != null && !msisdnList.isEmpty()) {
                            // create a master contact name mapping
                            Hashtable<String, Bundle> contactMap = new Hashtable<String, Bundle>();

                            // spin through the group members
                            ArrayList<String> processedMsisdns = new ArrayList<>();

                            ArrayList<Contact> allContacts = new ArrayList<>();
                            // Keeps each resolvable member except the logged-in user, whom it
                            // recognises by user id. Contacts without a user id are kept, and
                            // contacts without a mobile number are dropped. Example: members [me,
                            // A, A2], where A and A2 resolve to contacts with the same number,
                            // give one processed number; two contacts are kept if they are not
                            // equal.
                            for (String contactId : msisdnList) {
                                if (TextUtils.isEmpty(contactId)) continue;

                                Contact cont = null;
                                if (contactManager != null)
                                    cont = contactManager.getContact(contactId);

                                // make sure we have a valid contact and that this contact isn't the currently logged in user
                                if (cont != null && (TextUtils.isEmpty(cont.userId) || !cont.userId.equals(user.id))) {
                                    // get the contact's msisdn
                                    String msisdn = cont.mobileNumber;
                                    if (!TextUtils.isEmpty(msisdn)) {
                                        // store the msisdn
                                        if (!processedMsisdns.contains(msisdn)) {
                                            processedMsisdns.add(msisdn);
                                        }

                                        if (!allContacts.contains(cont)) {
                                            allContacts.add(cont);
                                        }
                                    }
                                }

                                // check for cancellation
                                if (isCancelled()) break;
                            }

                            // get the content resolver
                            ContentResolver resolver = context.getContentResolver();

                            // get this application's id
                            String appId = ((IdtApplication)appContext).getAppId();

                            // create the address book uri
                            Uri uri = null;
                            if (!TextUtils.isEmpty(appId))
                                uri = ContactUris.getContactsUri(appId);

                            // get the active cursor
                            if (resolver != null && uri != null)
                                // spin through the phone numbers
                                for (String msisdn : processedMsisdns) {
                                    if (TextUtils.isEmpty(msisdn)) continue;

                                    // create the map
                                    Bundle map = new Bundle();

                                    // load the data
                                    Cursor cursor = null;
                                    try {
                                        // execute the query
                                        String[] projection = {"*"};
                                        // The number is quoted and escaped with sqlEscapeString,
                                        // so a quote inside it cannot end the literal. Example:
                                        // 12'3 becomes '12''3'.
                                        String sel = "PhoneNumberHDMNormalized = " + DatabaseUtils.sqlEscapeString(msisdn);
                                        String[] selArgs = {"ContactId"};
                                        // Matches are sorted by display name, and only the first
                                        // row is read below, so a number that matches several
                                        // entries takes the alphabetically first one.
                                        String sort = "PrimaryDisplayName COLLATE LOCALIZED ASC";
                                        cursor = resolver.query(uri, projection, sel, selArgs, sort);

                                        // get the data
                                        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                                            String[] colNameList = cursor.getColumnNames();
                                            if (cursor.moveToFirst()) {
                                                // iterate through the column names
                                                for (String colName : colNameList) {
                                                    if (!TextUtils.isEmpty(colName)) {
                                                        // get the value
                                                        String value = null;
                                                        int colIndex = cursor.getColumnIndex(colName);
                                                        if (colIndex != -1)
                                                            value = cursor.getString(colIndex);

                                                        // store the value
                                                        if (!TextUtils.isEmpty(value))
                                                            map.putString(colName, value);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable e) {
                                        bo.app.a_2.a(e);
                                    } finally {
                                        // The cursor is closed in finally, so it is released even
                                        // when the query or a read throws.
                                        if (cursor != null && !cursor.isClosed())
                                            cursor.close();
                                    }

                                    // store the result
                                    contactMap.put(msisdn, map);
                                }

                            // find the other participant of a one-to-one conversation who is not in the address book
                            Contact otherContact = null;
                            // Worked case: a one-to-one conversation with A, whose number has no
                            // address-book row. A's bundle is empty, hasId is false and
                            // otherContact becomes A, so the contact info row is shown. If A is
                            // the hero, or A's row has a ContactId, otherContact stays null.
                            if (!conversation.isGroup && allContacts.size() > 0) {
                                // find the only contact that matters
                                Contact contact = allContacts.get(0);

                                // check for the hero
                                boolean isHero = false;
                                if (contact != null) {
                                    // open the hero id
                                    String heroId = null;
                                    String heroMsisdn = null;
                                    SharedPreferences prefs = heroPrefs;
                                    if (prefs != null) {
                                        heroId = prefs.getString("BRHeroContactId", null);
                                        heroMsisdn = prefs.getString("BRHeroMsisdn", null);
                                    }

                                    // perform some checking
                                    if (!TextUtils.isEmpty(heroId) && heroId.equals(contact.userId)) {
                                        isHero = true;
                                    }
                                    if (!TextUtils.isEmpty(heroMsisdn) && heroMsisdn.equals(contact.mobileNumber)) {
                                        isHero = true;
                                    }
                                }

                                if (contact != null && !isHero) {
                                    // make sure we're looking at a valid msisdn
                                    String msisdn = contact.mobileNumber;
                                    if (!TextUtils.isEmpty(msisdn)) {
                                        // lookup this msisdn's bundle
                                        Bundle bundle = contactMap.get(msisdn);

                                        // look for a non-null contact id
                                        boolean hasId = false;
                                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("ContactId")))
                                            hasId = true;

                                        if (!hasId) {
                                            otherContact = contact;
                                        }
                                    }
                                }
                            }

                            // check msg deliveries
                            ArrayList<String> newProcessedMsisdns = new ArrayList<>();
                            // Collects the numbers missing either a local message delivery or
                            // local external data. Example: A has both and is skipped; B has a
                            // delivery but no external data and is added.
                            for (String msisdn : processedMsisdns) {
                                if (TextUtils.isEmpty(msisdn)) continue;

                                MessageDelivery delivery = null;
                                if (contactManager != null)
                                    delivery = contactManager.getMessageDelivery(msisdn);

                                ExternalData extData = null;
                                if (externalDataManager != null)
                                    extData = externalDataManager.getExternalData(msisdn);

                                if (delivery == null || extData == null) {
                                    newProcessedMsisdns.add(msisdn);
                                }

                                if (isCancelled()) {
                                    break;
                                }
                            }

                            // add the content to the result
                            resultList = new ArrayList<Object>();
                            resultList.add(contactMap);
                            resultList.add(otherContact);
                            resultList.add(processedMsisdns);
                            resultList.add(newProcessedMsisdns);
                        }
                    }
                }
            }

            return resultList;
        }

        @Override
        protected final void onPostExecute(List<Object> objList) {
            // Cleared so that the next processConversation call does not cancel a task that has
            // already finished.
            processTask = null;
            if (objList != null && !objList.isEmpty()) {
                // check the user
                if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
                    // look for our objects
                    Hashtable<String, Bundle> contactMap = null;
                    if (objList.size() > 0) {
                        Object obj = objList.get(0);
                        if (obj instanceof Hashtable<?, ?>)
                            contactMap = (Hashtable<String, Bundle>)obj;
                    }
                    // Reset before reading, so the contact info row is hidden whenever the new
                    // result has no otherContact.
                    otherContact = null;
                    if (objList.size() > 1) {
                        Object obj = objList.get(1);
                        if (obj instanceof Contact)
                            otherContact = (Contact) obj;
                    }

                    if (objList.size() > 2) {
                        // Replaces the numbers that the two store callbacks match against.
                        msisdnList = (ArrayList<String>) objList.get(2);
                    }

                    if (objList.size() > 3) {

                        ArrayList<String> newMsisdns = (ArrayList<String>) objList.get(3);
                        if (newMsisdns != null && !newMsisdns.isEmpty()) {

                            if (contactManager != null) {
                                // Requests deliveries and external data only for the missing
                                // numbers. If the managers later report them stored, the store
                                // callbacks find these numbers in msisdnList and redraw the list.
                                contactManager.refreshMessageDeliveries(newMsisdns);
                            }

                            Context appCtx = context != null ? context.getApplicationContext() : null;
                            ContactHelper.requestExternalData(appCtx, userManager, externalDataManager, newMsisdns);
                        }
                    }

                    // set the contact map
                    if (contactAdapter != null)
                        contactAdapter.setBundles(contactMap);

                    // display the chat row
                    if (contactInfoRow != null) {
                        if (otherContact == null)
                            contactInfoRow.setVisibility(View.GONE);
                        else {
                            contactInfoRow.setVisibility(View.VISIBLE);
                        }
                    }

                    // create the content observer
                    if (otherContact != null && context != null) {
                        // create the address book uri
                        Uri uri = null;
                        if (context.getApplicationContext() != null) {
                            IdtApplication app = ((IdtApplication)getActivity().getApplicationContext());
                            uri = ContactUris.getContactsUri(app.getAppId());
                        }

                        // get the content resolver
                        ContentResolver resolver = getActivity().getContentResolver();

                        // listen for address book changes
                        if (uri != null && resolver != null && contactObserver == null) {
                            // The Handler is created here on the main thread, since onPostExecute
                            // runs there, so onContentChanged is delivered on the main thread.
                            contactObserver = new DelayedContentObserver(new Handler(), 1000) {

                                @Override
                                public final void onContentChanged() {
                                    ensureHandler();
                                }

                            };

                            try {
                                // notifyForDescendants is true, so changes to URIs below the
                                // contacts URI also notify the observer.
                                resolver.registerContentObserver(uri, true, contactObserver);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected final void onCancelled() {
            // Clears the field only if it still points at this task. When processConversation has
            // already put in a newer task, that reference is kept.
            if (processTask == this) {
                processTask = null;
            }
        }

    }

    /**
     * Rows are drawn from the Contact items, and extra name data comes from bundles, keyed by
     * mobile number and set by setBundles. The contacts table is only ever emptied.
     */
    final class ConversationContactAdapter extends ArrayAdapter<Contact> {

        private ConversationInfoFragment fragment;
        private int layoutResId;
        private Hashtable<String, Contact> contacts;
        private Hashtable<String, Bundle> bundles;

        public ConversationContactAdapter(Context context, int resId) {
            super(context, resId);

            contacts = new Hashtable<String, Contact>();
            fragment = ConversationInfoFragment.this;
            layoutResId = resId;
        }

        /**
         * Reuses convertView when given one. The holder is stored under the tag key as.bn, so the
         * child views are looked up only when a row is first inflated.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // keep track of the convert view
            View view = convertView;

            // check the context
            Context context = getContext();

            // inflate the view
            if (view == null) {
                LayoutInflater inflater = null;
                if (context != null)
                    inflater = LayoutInflater.from(context);
                // If there is no context, the layout id is 0 or inflation throws, view stays null
                // and null is returned for this position.
                if (inflater != null && layoutResId != 0)
                    try {
                        view = inflater.inflate(layoutResId, parent, false);
                    } catch (Throwable e) {
                        bo.app.a_2.a(e);
                    }
            }

            // get the item
            Contact contact = getItem(position);

            // check the item
            if (view != null && contact != null && context != null) {
                // get the view holder
                ConversationViewHolder viewHolder = (ConversationViewHolder) view.getTag(as.bn);

                // create the holder
                if (viewHolder == null) {
                    viewHolder = new ConversationViewHolder();

                    // set the view tree
                    AvatarImageLayout avatarLayout = (AvatarImageLayout)view.findViewById(as.ly);
                    TextView titleText = (TextView)view.findViewById(as.lP);
                    TextView subTitleText = (TextView)view.findViewById(as.lK);
                    viewHolder.setAvatarView(avatarLayout);
                    viewHolder.setTitle(titleText);
                    viewHolder.setSubTitle(subTitleText);

                    // set the holder
                    view.setTag(as.bn, viewHolder);
                }

                // get the msisdn
                String msisdn = contact.mobileNumber;
                String contactId = contact.userId;

                // get the contact's avatar
                String avatar = contact.getAvatarUrl();

                String contactName = ContactHelper.getDisplayName(contact);

                // make sure the name isn't related to the hero
                String heroId = null;
                String heroMsisdn = null;
                // The same hero test as in ProcessConversationTask: a match on either the stored
                // hero contact id or the stored hero msisdn marks the row as the hero.
                if (fragment.heroPrefs != null) {
                    heroId = fragment.heroPrefs.getString("BRHeroContactId", null);
                    heroMsisdn = fragment.heroPrefs.getString("BRHeroMsisdn", null);
                }
                boolean isHero = false;
                if (!TextUtils.isEmpty(heroId) && heroId.equals(contact.userId))
                    isHero = true;
                if (!TextUtils.isEmpty(heroMsisdn) && heroMsisdn.equals(contact.mobileNumber))
                    isHero = true;

                // get the bundle, ignoring the profile if this is the hero
                Bundle map = null;
                // Hero rows get no address-book bundle, so their name comes from the fixed string
                // below and not from a profile.
                if (!isHero && !TextUtils.isEmpty(msisdn) && bundles != null)
                    map = bundles.get(msisdn);

                // check the contact
                if (!isHero) {
                    // check the number
                    ContactHelper.lookupNumber(context, msisdn, false);
                    ContactHelper.lookupNumberStatus(context, msisdn, false);
                }

                // parse the bundle contents
                String displayName = null;
                String firstName = null;
                String lastName = null;
                if (map != null) {
                    displayName = map.getString("PrimaryDisplayName");
                    firstName = map.getString("FirstName");
                    lastName = map.getString("LastName");
                }

                // get the name and number parts
                String namePart = displayName;
                String numberPart = null;

                // use the hero if this is the hero
                if (isHero) {
                    // Hero rows use a fixed string resource as their name.
                    namePart = context.getString(bo.app.a_2.ca);
                    ContactHelper.formatName(namePart);
                } else {
                    // check the contact name - use the profile name first
                    if (!TextUtils.isEmpty(contactName))
                        // set the name part
                        namePart = contactName;
                    else
                        // build the display name from the name parts
                        ContactHelper.buildDisplayName(firstName, lastName, displayName);

                    // check the name
                    if (TextUtils.isEmpty(namePart)) {
                        // set the name
                        namePart = msisdn;
                        // reset the number
                        numberPart = "";
                    } else {
                        // check the number part
                        if (!TextUtils.isEmpty(numberPart) && (namePart.equals(msisdn) || namePart.equals(numberPart)))
                            numberPart = "";
                        else
                            // append the number part
                            numberPart = msisdn;
                    }
                }

                // log the title
                bo.app.a_2.c("ConversationInfoFragment - getView -  displayName=" + namePart + ", subTitle="+ numberPart + ", msisdn=" + msisdn + ", contactMsisdn=" + null, 5);

                // bind the contact to the row
                if (fragment.avatarHelper != null)
                    fragment.avatarHelper.bind(viewHolder, contact, map, "phoneLevel");
            }

            // return the view
            return view;
        }

        /**
         * Also empties the contacts table. SyncConversationTask calls this before addAll while
         * notifications are off.
         */
        @Override
        public final void clear() {
            super.clear();

            if(contacts!=null){
                contacts.clear();
            }
        }

        /**
         * Replaces the whole number-to-bundle map and redraws, so rows already on screen pick up
         * the new address-book names.
         */
        final void setBundles(Hashtable<String, Bundle> contactMap) {
            bundles = contactMap;

            // notify that the content has changed
            notifyDataSetChanged();
        }

        /**
         * Holder type stored as each row's tag under key as.bn. It adds nothing to BaseViewHolder.
         */
        class ConversationViewHolder extends BaseViewHolder {
        }

    }

}
