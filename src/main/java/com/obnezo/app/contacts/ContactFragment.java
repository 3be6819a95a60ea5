/*
 * Shows one address-book contact's details and lets the user start a chat with them, send an SMS
 * invite, block or unblock them, or open their phone, email and web fields. On resume it registers
 * contact callbacks and starts a background InitTask that loads the user, the address-book entry,
 * its normalized numbers, one stored message delivery per number, the primary delivery and the
 * matching Contact. The result comes back on the main thread to handleInitTaskResult, which either
 * fills the UI or asks the ContactManager to refresh deliveries and keeps that request id. When a
 * tracked request finishes, handleOnContactRequestFinished reloads from storage without refresh,
 * which ends the cycle. The hosting activity must implement ContactFragmentParent, and onPause
 * undoes everything onResume and sendInviteSMS set up.
 */
package com.obnezo.app.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.avatar.TopAvatarHandler;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.conversations.CreateConversationActivity;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactCallbacks;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.AddressBookField;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ListDialogListener so the number-selection dialog, shown with this fragment as its
 * target, can report the chosen item back through onListDialogClicked.
 */
public final class ContactFragment extends Fragment implements ListDialogListener
{
    private static final String TAG = "app_ContactFragment";
    /**
     * The same action string is used for the receiver's IntentFilter and for the PendingIntent
     * broadcast, so the two must match for the receiver to fire.
     */
    private static final String SMS_SENT_INTENT = "SMS_SENT";
    /**
     * Request code for CreateConversationActivity, checked again in onActivityResult.
     */
    private static final int REQ_CREATE_CONVERSATION = 16;
    /**
     * buttonAction is looked up in the activity's layout rather than in this fragment's view,
     * while the other views come from the inflated fragment view.
     */
    private Button buttonAction, buttonChat, buttonInvite;
    private TextView blockContact, unblockContact;
    private ContactFragmentParent fragmentParent;
    private TopAvatarHandler avatarHandler;
    /**
     * Non-null only from the first sendInviteSMS until onPause unregisters it and clears it.
     */
    private BroadcastReceiver smsSentReceiver;
    /**
     * The current background load; InitTask clears it itself when it finishes or is cancelled, but
     * only while it is still the current task.
     */
    private InitTask initTask;
    /**
     * Ids of outstanding ContactManager requests, with 0 meaning none is tracked; they are matched
     * against responses in handleOnContactRequestFinished.
     */
    private int loadRequestId;
    /**
     * Set in onPause so a load that completes after the fragment is paused is dropped in
     * handleInitTaskResult.
     */
    private boolean paused;
    private ContactCallbacks contactCallbacks;
    /**
     * Stays null when there is no primary delivery or when no Contact matches its number, which
     * hides both block options.
     */
    Contact contact;
    int blockRequestId, unblockRequestId;
    private AddressBookContact addrContact;
    private User user;
    /**
     * Holds at most one delivery per normalized number; fewer deliveries than numbers means some
     * numbers have none stored yet.
     */
    private ArrayList<String> normalizedNumbers;
    private ArrayList<MessageDelivery> msgDeliveries;
    /**
     * Set by handleButtonChat and indexed by the item action that the selection dialog reports
     * back.
     */
    private List<MessageDelivery> filteredDeliveries;
    private MessageDelivery primaryMsgDelivery;

    public static ContactFragment newInstance()
    {
        return new ContactFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException unless the activity implements ContactFragmentParent.
        fragmentParent = (ContactFragmentParent) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The callbacks are created once per instance, so the same object is added in onResume and
        // removed in onPause.
        initCallbacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);

        buttonChat = (Button) view.findViewById(R.id.button_chat);
        buttonChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleButtonChat();
            }
        });

        buttonAction = (Button) getActivity().findViewById(R.id.action_button);
        buttonAction.setText(R.string.app_button_edit);
        // Hidden until setLoading(false) makes it visible after the first successful load.
        buttonAction.setVisibility(View.GONE);
        buttonAction.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleButtonEdit();
            }
        });

        buttonInvite = (Button) view.findViewById(R.id.button_invite);
        buttonInvite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleButtonInvite();
            }
        });

        blockContact = (TextView) view.findViewById(R.id.block_contact);
        unblockContact = (TextView) view.findViewById(R.id.unblock_contact);
        blockContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showBlockContactDialog();
            }
        });
        unblockContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showUnblockContactDialog();
            }
        });

        avatarHandler = new TopAvatarHandler(view);

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Set before the listener is removed and the task is cancelled, so any result still
        // delivered is ignored.
        paused = true;
        AppManager.getContactManager().removeListener(contactCallbacks);
        if (smsSentReceiver != null)
        {
            getActivity().unregisterReceiver(smsSentReceiver);
            smsSentReceiver = null;
        }
        if (initTask != null)
        {
            // Once cancelled, the task gets onCancelled instead of onPostExecute, and onCancelled
            // clears initTask.
            initTask.cancel(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // When this returns true, nothing is registered and paused keeps its earlier value.
        if (App.exitOnLoggedOut()) return;

        paused = false;
        // Resetting the ids means responses to requests sent before the pause are ignored, because
        // no id matches them any more.
        loadRequestId = 0;
        blockRequestId = 0;
        unblockRequestId = 0;
        AppManager.getContactManager().addListener(contactCallbacks);
        // Passing true allows the first load after resume to ask the server to refresh message
        // deliveries.
        loadFromStorage(true);
    }

    private void initCallbacks()
    {
        contactCallbacks = new ContactCallbacks()
        {
            @Override
            public void onContactRequestFinished(AppResponse response)
            {
                handleOnContactRequestFinished(response);
            }

            @Override
            public void
            onMessageDeliveriesStored(List<MessageDelivery> msgDeliveries)
            {
                handleOnMessageDeliveriesStored(msgDeliveries);
            }
        };
    }

    /**
     * Each tracked success reloads with refresh set to false, so a finished refresh never starts
     * another one. For example, if loadRequestId is 7 and the response for 7 arrives, the id
     * becomes 0 and loadFromStorage(false) runs. The next handleInitTaskResult then shows the
     * details, along with a warning if deliveries are still missing. Responses matching none of
     * the three ids are ignored.
     */
    final void handleOnContactRequestFinished(AppResponse response)
    {
        // An authentication error leaves the screen when App.exitOnLoggedOut returns true, and
        // nothing else happens.
        if (response.hasAuthenticationError() &&
            App.exitOnLoggedOut()) return;

        if (response.isSuccess())
        {
            if (response.isRequest(loadRequestId))
            {
                loadRequestId = 0;
                loadFromStorage(false);
            }
            else if (response.isRequest(blockRequestId))
            {
                blockRequestId = 0;
                loadFromStorage(false);
            }
            else if (response.isRequest(unblockRequestId))
            {
                unblockRequestId = 0;
                loadFromStorage(false);
            }
        }
        else
        {
            // A failed load still shows whatever is stored locally.
            if (response.isRequest(loadRequestId))
            {
                loadRequestId = 0;
                loadFromStorage(false);
            }
            else if (response.isRequest(blockRequestId))
            {
                // A failed block or unblock only clears its id, so the screen keeps its previous
                // state.
                blockRequestId = 0;
            }
            else if (response.isRequest(unblockRequestId))
            {
                unblockRequestId = 0;
            }
        }
    }

    /**
     * Merges freshly stored deliveries into the loaded list through indexOf, so it relies on
     * MessageDelivery equality. Only entries already in the list are replaced and no new ones are
     * added. Nothing happens before the first load, because the list is still null.
     */
    final void handleOnMessageDeliveriesStored(List<MessageDelivery> msgDeliveries)
    {
        if (this.msgDeliveries == null) return;
        boolean changed = false;
        for (MessageDelivery msgDelivery : msgDeliveries)
        {
            int index = this.msgDeliveries.indexOf(msgDelivery);
            if (index != -1)
            {
                changed = true;
                this.msgDeliveries.set(index, msgDelivery);
            }
        }

        if (changed)
        {
            // The primary delivery is recomputed from the merged list, but contact is not looked
            // up again.
            primaryMsgDelivery =
                    MessageDelivery.getPrimaryMessageDelivery(this.msgDeliveries);
            showContactDetails();
            initActionButton();
            initBlockButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data)
    {
        // After a conversation is created, this opens its chat using the returned "conversationid"
        // extra and finishes the host activity.
        if (requestCode == REQ_CREATE_CONVERSATION &&
            resultCode == Activity.RESULT_OK)
        {
            String conversationId =
                    data.getStringExtra("conversationid");
            Intent intent =
                    ChatActivity.createChatActivityIntent(getActivity(),
                                                          conversationId,
                                                          false);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onListDialogClicked(ListDialogItem item,
                                    String adapterId,
                                    int position,
                                    String itemText)
    {
        // item.action carries the list index given in showSelectionDialog, and it is checked
        // against the current filteredDeliveries size before use.
        if (filteredDeliveries != null &&
                item.action < filteredDeliveries.size())
        {
            MessageDelivery msgDelivery =
                    filteredDeliveries.get(item.action);
            createConversation(msgDelivery);
        }
    }

    /**
     * Shows a one-button message; the empty listeners mean closing or cancelling only dismisses
     * it.
     */
    private void showWarningDialog(int warningId)
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setMessage(warningId);
        builder.setNeutralButton(R.string.app_button_close,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,
                                        int which) {}
                });
        builder.setOnCancelListener(
                new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog) {}
                });
        builder.show();
    }

    @SuppressLint("NewApi")
    private void loadFromStorage(boolean refresh)
    {
        String lookupKey = fragmentParent.getLookupKey();
        // The spinner is shown only when switching to a different contact. On the first load
        // addrContact is null, so setLoading(true) is skipped here.
        if (addrContact != null &&
            !addrContact.lookupKey.equals(lookupKey))
        {
            setLoading(true);
        }

        // AsyncTask params are all Strings, so the flag travels as "true" or "false" and is parsed
        // back in doInBackground.
        String refreshStr = refresh ? "true" : "false";
        if (initTask != null)
        {
            // Cancelling the previous task means only the newest load can reach onPostExecute.
            initTask.cancel(true);
        }
        initTask = new InitTask();
        // The thread-pool executor lets this load run without waiting behind other AsyncTasks on
        // the default serial executor.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                   lookupKey, refreshStr);
    }

    final void handleButtonEdit()
    {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // Builds a lookup URI from the parent's contact id and lookup key. The extra asks the
        // contacts editor to finish after saving, and any failure to start it is swallowed.
        intent.setDataAndType(ContactsContract.Contacts.getLookupUri(fragmentParent.getContactId(),
                                                                     fragmentParent.getLookupKey()),
                              ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra("finishActivityOnSaveCompleted", true);
        try
        {
            getActivity().startActivity(intent);
        }
        catch (Exception e) {}
    }

    /**
     * Filters all deliveries down to those with the primary delivery's route and keeps them in
     * filteredDeliveries for the selection dialog. NOT_ALLOWED shows a warning, one match starts a
     * conversation directly, and several matches open the chooser. An unknown route or no match
     * shows the delivery-unknown warning. For example, a primary SMS delivery with two SMS numbers
     * gives a two-item chooser.
     */
    final void handleButtonChat()
    {
        MessageDelivery.DeliveryVia deliveryVia = MessageDelivery.DeliveryVia.UNKNOWN;
        int msgDeliverySize = 0;
        if (primaryMsgDelivery != null)
        {
            deliveryVia = primaryMsgDelivery.deliveryVia;
            List<MessageDelivery> altDeliveries = new ArrayList<MessageDelivery>();
            filteredDeliveries = MessageDelivery.filter(msgDeliveries, altDeliveries, deliveryVia);
            msgDeliverySize = filteredDeliveries.size();
        }
        if (msgDeliverySize != 0 &&
            deliveryVia != MessageDelivery.DeliveryVia.UNKNOWN)
        {
            if (deliveryVia == MessageDelivery.DeliveryVia.NOT_ALLOWED)
            {
                showWarningDialog(R.string.app_dialog_conversation_create_not_allowed);
            }
            else if (msgDeliverySize == 1)
            {
                MessageDelivery msgDelivery = filteredDeliveries.get(0);
                createConversation(msgDelivery);
            }
            else
            {
                showSelectionDialog(filteredDeliveries);
            }
        }
        else
        {
            showWarningDialog(R.string.app_dialog_contact_delivery_unknown);
        }
    }

    final void handleButtonInvite()
    {
        // The invite dialog opens only for validate results other than 0, 2 and 3; for those three
        // values the click does nothing.
        int result = PermissionManager.validate(getActivity(),
                                                "android.permission.SEND_SMS",
                                                0);
        switch (result)
        {
            case 0:
            case 2:
            case 3:
                break;

            default:
                showInviteDialog();
                break;
        }
    }

    final void sendInviteSMS()
    {
        // Needs the user from a completed load, because their display name goes into the invite
        // text.
        if (user == null) return;

        // The receiver is created once and reused until onPause unregisters it and resets it to
        // null.
        if (smsSentReceiver == null)
        {
            smsSentReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // The send status is read but not acted upon.
                    getResultCode();
                }
            };
        }

        try
        {
            getActivity().registerReceiver(smsSentReceiver,
                                           new IntentFilter(SMS_SENT_INTENT));

            SmsManager smsManager = SmsManager.getDefault();
            String displayName = user.getDisplayName();
            // The user's own display name is formatted into the invite string resource.
            String text = String.format(getString(R.string.app_invite_sms_content),
                                        displayName);
            // The system broadcasts this PendingIntent with the SMS_SENT action once the message
            // has been sent, and it reaches smsSentReceiver.
            PendingIntent sentIntent = PendingIntent.getBroadcast(getActivity(),
                                                                  0,
                                                                  new Intent(SMS_SENT_INTENT),
                                                                  0);

            // The invite goes to the address-book contact's primary mobile number. Any exception
            // during registration or sending is only logged.
            smsManager.sendTextMessage(addrContact.getPrimaryMobileNumber(),
                                       null, text, sentIntent, null);
        }
        catch (Exception e)
        {
            Log.w(TAG, "sendInviteSMS: " + e.toString());
        }
    }

    private void showInviteDialog()
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.app_dialog_invite_message);
        builder.setPositiveButton(R.string.app_button_send,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sendInviteSMS();
                    }
                });
        builder.setNegativeButton(R.string.app_button_cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {}
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog) {}
        });
        builder.show();
    }

    /**
     * Each item's action is its index i and its text is the delivery's mobile number, which lets
     * onListDialogClicked map the choice back. The contact's lookup key is passed as the adapter
     * id, and setTargetFragment routes the click to this fragment.
     */
    private void showSelectionDialog(List<MessageDelivery> msgDeliveries)
    {
        Resources resources = getResources();
        ArrayList<ListDialogItem> listItems = new ArrayList<ListDialogItem>();
        int length = msgDeliveries.size();
        for (int i = 0; i < length; i++)
        {
            MessageDelivery msgDelivery = msgDeliveries.get(i);
            listItems.add(new ListDialogItem(i, msgDelivery.mobileNumber));
        }
        ListDialogFragment dialog =
                ListDialogFragment.newInstance(listItems,
                        resources.getString(R.string.app_title_select_number),
                        0,
                        addrContact.lookupKey);
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "list_dialog");
    }

    /**
     * Builds a single Contact from the address-book given and family names and the chosen
     * delivery's number, with null as its first argument. The result comes back to
     * onActivityResult under REQ_CREATE_CONVERSATION.
     */
    private void createConversation(MessageDelivery msgDelivery)
    {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        contacts.add(new Contact(null,
                                 addrContact.givenName,
                                 addrContact.familyName,
                                 msgDelivery.mobileNumber));
        Intent intent = new Intent(getActivity(), CreateConversationActivity.class);
        intent.putExtra("contacts", contacts);
        startActivityForResult(intent, REQ_CREATE_CONVERSATION);
    }

    /**
     * Needs getView to be non-null, so it works only after onCreateView. Loading hides the invite,
     * chat and edit buttons. Finishing shows only the edit button and hides the spinner; chat and
     * invite visibility is left to initActionButton.
     */
    private void setLoading(boolean loading)
    {
        View parent = getView();
        ProgressBar progressBar = (ProgressBar) parent.findViewById(R.id.progressbar);

        if (loading)
        {
            buttonInvite.setVisibility(View.GONE);
            buttonChat.setVisibility(View.GONE);
            buttonAction.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonAction.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * IP and SMS routes show chat and hide invite. Any other route, including NOT_ALLOWED, UNKNOWN
     * or no primary delivery, shows invite instead.
     */
    private void initActionButton()
    {
        MessageDelivery.DeliveryVia deliveryVia = MessageDelivery.DeliveryVia.UNKNOWN;
        if (primaryMsgDelivery != null)
        {
            deliveryVia = primaryMsgDelivery.deliveryVia;
        }

        switch (deliveryVia)
        {
            case IP:
            case SMS:
                buttonInvite.setVisibility(View.GONE);
                buttonChat.setVisibility(View.VISIBLE);
                break;

            default:
                buttonInvite.setVisibility(View.VISIBLE);
                buttonChat.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Exactly one of block and unblock is visible when a Contact exists, chosen by its blocked
     * flag; with no Contact both are hidden.
     */
    private void initBlockButton()
    {
        if (contact == null)
        {
            blockContact.setVisibility(View.GONE);
            unblockContact.setVisibility(View.GONE);
        }
        else if (contact.blocked)
        {
            blockContact.setVisibility(View.GONE);
            unblockContact.setVisibility(View.VISIBLE);
        }
        else
        {
            blockContact.setVisibility(View.VISIBLE);
            unblockContact.setVisibility(View.GONE);
        }
    }

    private void showContactDetails()
    {
        fragmentParent.setTitle(addrContact.getDisplayName());

        getActivity().findViewById(R.id.avatar);
        // The address-book photo takes priority; otherwise the Contact's avatar URL is used, or
        // null when there is no Contact.
        if (addrContact.avatarUri != null)
        {
            avatarHandler.setAvatar(getActivity(), addrContact.avatarUri);
        }
        else
        {
            String avatarUrl = contact != null  ? contact.getAvatarUrl() : null;
            avatarHandler.setAvatar(getActivity(), avatarUrl);
        }

        LinearLayout fieldLayout = (LinearLayout) getView().findViewById(R.id.field_layout);
        // Clearing the old rows first keeps reloads, such as after a delivery update, from
        // stacking duplicate fields.
        fieldLayout.removeAllViews();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = null;

        // Phone, email and web.
        addFields(fieldLayout, inflater, view, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        addFields(fieldLayout, inflater, view, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        addFields(fieldLayout, inflater, view, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
    }

    /**
     * Walks every field of addrContact and adds one row for each field whose mimeType equals the
     * requested type, filled by the setter for that type.
     */
    private void addFields(LinearLayout fieldLayout,
                           LayoutInflater inflater,
                           View view,
                           String mimeType)
    {
        ArrayList<AddressBookField> fields = new ArrayList<AddressBookField>();
        addrContact.getFields(mimeType, fields);

        for (final AddressBookField field : addrContact.fields)
        {
            // Each row is inflated without attaching, and only rows whose type matches are added
            // to the layout.
            view = inflater.inflate(R.layout.contact_field, fieldLayout, false);
            if (field.mimeType.equals(mimeType))
            {
                if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
                {
                    setMobileNumber(field, view);
                    fieldLayout.addView(view);
                }
                if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE))
                {
                    setEmail(field, view);
                    fieldLayout.addView(view);
                }
                if (mimeType.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE))
                {
                    setWebPage(field, view);
                    fieldLayout.addView(view);
                }
            }
        }
    }

    private void setMobileNumber(final AddressBookField field, View view)
    {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.button);
        imageButton.setImageResource(R.drawable.phone_icon);
        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleMobileNumber(field);
            }
        });

        TextView label = (TextView) view.findViewById(R.id.label);
        // A custom label wins; otherwise the label is the platform's string resource for the phone
        // type code.
        if (field.label != null)
        {
            label.setText(field.label);
        }
        else
        {
            label.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(field.type));
        }

        TextView value = (TextView) view.findViewById(R.id.value);
        value.setText(field.value1);
    }

    private void setEmail(final AddressBookField field, View view)
    {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.button);
        imageButton.setImageResource(R.drawable.email_icon);
        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleEmail(field);
            }
        });

        TextView title = (TextView) view.findViewById(R.id.label);
        // The title is the email prefix string followed by either the custom label or the
        // platform's label for the email type.
        StringBuilder sb = new StringBuilder(getResources().getString(R.string.app_title_email));
        if (field.label != null)
        {
            sb.append(field.label);
        }
        else
        {
            int tags =  ContactsContract.CommonDataKinds.Email.getTypeLabelResource(field.type);
            sb.append(getResources().getString(tags));
        }
        title.setText(sb.toString());

        TextView email = (TextView) view.findViewById(R.id.value);
        email.setText(field.value2);
    }

    private void setWebPage(final AddressBookField field, View view)
    {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.button);
        imageButton.setImageResource(R.drawable.web_icon);
        imageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                handleWebPage(field);
            }
        });

        TextView title = (TextView) view.findViewById(R.id.label);
        StringBuilder sb = new StringBuilder(getResources().getString(R.string.app_title_web_page));
        title.setText(sb.toString());

        TextView web = (TextView) view.findViewById(R.id.value);
        web.setText(field.value2);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. A
     * failure, such as no dialer app, is ignored.
     */
    final void handleMobileNumber(AddressBookField field)
    {
        try
        {
            Intent intent =
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + field.value2));
            startActivity(intent);
        }
        catch (Exception e) {}
    }

    /**
     * Opens a mail composer addressed to value2 through the mailto scheme, and ignores a failure
     * to start it.
     */
    final void handleEmail(AddressBookField field)
    {
        try
        {
            Intent intent =
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + field.value2));
            startActivity(intent);
        }
        catch (Exception e) {}
    }

    final void handleWebPage(AddressBookField field)
    {
        String url = field.value2;
        if (!url.startsWith("http://") &&
            !url.startsWith("https://"))
        {
            url = "http://" + url;
        }
        try
        {
            Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception e) {}
    }

    /**
     * Confirming stores the request id, and a successful response reloads from storage, which
     * flips the block and unblock views. The dialog can only be opened while contact is non-null,
     * since the view is hidden otherwise.
     */
    final void showBlockContactDialog()
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.app_dialog_block_contact);
        builder.setPositiveButton(R.string.app_button_block,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int button)
                    {
                        blockRequestId = AppManager.getContactManager().blockContact(contact.userId, true);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.app_button_cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int button)
                    {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Mirrors the block dialog but passes false and tracks the request in unblockRequestId.
     */
    final void showUnblockContactDialog()
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.app_dialog_unblock_contact);
        builder.setPositiveButton(R.string.app_button_unblock,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int button)
                    {
                        unblockRequestId = AppManager.getContactManager().blockContact(contact.userId, false);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.app_button_cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int button)
                    {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Runs on a worker thread. It returns null when there is no logged-in user, no address-book
     * entry, or the task was cancelled, and cancellation is checked before each number's lookup.
     * Numbers with no stored delivery are skipped, so the list can be shorter than the numbers.
     * The seven result entries are placed by position, and handleInitTaskResult reads them back by
     * the same indexes 0 to 6.
     */
    private List<Object> handleInitBackground(AsyncTask task,
                                              String lookupKey,
                                              boolean refresh)
    {
        User user = AppManager.getUserManager().getUser();
        if (user == null) return null;

        List<Object> result = null;
        ContactManager contactManager = AppManager.getContactManager();
        AddressBookContact addressBookContact =
                contactManager.getAddressBookContact(lookupKey, null);
        if (addressBookContact != null &&
            !task.isCancelled())
        {
            ArrayList<String> normalizedNumbers =
                    addressBookContact.getNormalizedNumbers(new ArrayList<String>());
            ArrayList<MessageDelivery> msgDeliveries = new ArrayList<MessageDelivery>();
            for (String num : normalizedNumbers)
            {
                if (task.isCancelled()) return null;
                MessageDelivery msgDelivery = contactManager.getMessageDelivery(num);
                if (msgDelivery != null)
                {
                    msgDeliveries.add(msgDelivery);
                }
            }

            MessageDelivery primaryMsgDelivery =
                    MessageDelivery.getPrimaryMessageDelivery(msgDeliveries);
            Contact contact = null;
            if (primaryMsgDelivery != null)
            {
                contact =
                        contactManager.getContactByMsisdn(primaryMsgDelivery.mobileNumber);
            }

            result = new ArrayList<Object>();
            result.add(user);
            result.add(addressBookContact);
            result.add(normalizedNumbers);
            result.add(msgDeliveries);
            result.add(refresh);
            result.add(contact);
            result.add(primaryMsgDelivery);
        }
        return result;
    }

    /**
     * Runs on the main thread. A null result is reported to the parent through notifyError, and a
     * result arriving while paused is discarded.
     */
    private void handleInitTaskResult(List<Object> result)
    {
        if (paused) return;
        if (result == null)
        {
            fragmentParent.notifyError();
        }
        else
        {
            user = (User) result.get(0);
            addrContact = (AddressBookContact) result.get(1);
            normalizedNumbers = (ArrayList<String>) result.get(2);
            msgDeliveries = (ArrayList<MessageDelivery>) result.get(3);
            boolean refresh = (Boolean) result.get(4);
            contact = (Contact) result.get(5);
            primaryMsgDelivery = (MessageDelivery) result.get(6);

            // Refresh MessageDelivery if:
            // . Passed in parameter "refresh" is true AND
            // . One of the following is true:
            //   . Message deliveries not complete OR
            //   . Message deliveries details not fully retrieved yet
            ContactManager contactManager = AppManager.getContactManager();
            // Missing deliveries with refresh set start a server refresh tracked in loadRequestId,
            // and its completion reloads with refresh false. For example, with 3 numbers and 2
            // deliveries the first pass sends the request. If the reload still finds 2, the
            // details are shown with the delivery-unknown warning.
            if (normalizedNumbers.size() > msgDeliveries.size())
            {
                if (refresh)
                {
                    setLoading(true);

                    loadRequestId =
                            contactManager.refreshMessageDeliveries(normalizedNumbers);
                }
                else
                {
                    // Display everything because there's nothing else left to
                    // refresh anyway (past this point).
                    showContactDetails();
                    initActionButton();
                    initBlockButton();
                    setLoading(false);

                    showWarningDialog(R.string.app_dialog_contact_delivery_unknown);
                }
            }
            else
            {
                showContactDetails();
                initActionButton();
                initBlockButton();
                setLoading(false);

                // This refresh's id is not kept, so its completion triggers no reload; updated
                // deliveries arrive through onMessageDeliveriesStored instead.
                if (refresh && normalizedNumbers.size() > 0)
                {
                    // Refresh anyway even though no message deliveries are missing.
                    contactManager.refreshMessageDeliveries(normalizedNumbers);
                }
            }
        }
    }

//////////////////////////////////////////////////////////////////////////////
// End of ContactFragment methods
//////////////////////////////////////////////////////////////////////////////

    class InitTask extends AsyncTask<String, Void, List<Object>>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onCancelled()
        {
            // The identity check stops an older cancelled task from clearing the reference to a
            // newer one.
            if (initTask == this) initTask = null;
        }

        @Override
        protected List<Object> doInBackground(String... values)
        {
            String lookupKey = values[0];
            // Any value other than exactly "true" means no refresh.
            boolean refresh = "true".equals(values[1]);
            return handleInitBackground(this, lookupKey, refresh);
        }

        @Override
        protected void onPostExecute(List<Object> result)
        {
            // The result is handled before the reference is cleared, so loads started from the
            // result replace initTask, and the identity check then leaves them in place.
            handleInitTaskResult(result);
            if (initTask == this) initTask = null;
        }
    }
}
