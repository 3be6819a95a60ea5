/*
 * Shows and edits the settings of one conversation: its member list, the group avatar, a mute
 * checkbox and a leave or delete button. Each onResume registers SDK listeners and starts an
 * InitTask that loads the user, the conversation, address-book matches for members and an optional
 * just-created contact off the main thread. handleInitTaskResult then fills the views. Results
 * from launched activities (a picked avatar, a created contact) are only stored in fields, because
 * Android delivers them before the fragment resumes; the next load applies them. onPause clears
 * those fields, removes the listeners and cancels a running load.
 */
package com.obnezo.app.conversations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import androidx.core.app.NavUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.MainActivity;
import com.obnezo.app.R;
import com.obnezo.app.avatar.TopAvatarHandler;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.contacts.ContactActivity;
import com.obnezo.app.media.MediaHandlerActivity;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactCallbacks;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationCallbacks;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ListDialogListener so the picture-source dialog shown by handleChangeAvatar can
 * report the chosen item back through onListDialogClicked.
 */
public final class ConvSettingsFragment extends Fragment implements ListDialogListener {
    private static final String TAG = "app_" + ConvSettingsFragment.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and the camera
     * and gallery codes are handled identically.
     */
    private static final int ACTION_TAKE_PICTURE = 0;
    private static final int ACTION_FROM_GALLERY = 1;
    private static final int ACTION_ADD_CONTACTS = 2;
    private static final int ACTION_CREATE_CONTACT = 3;

    /**
     * Action ids carried by the picture-source dialog items, checked in onListDialogClicked; the
     * gallery id works out to 2.
     */
    private static final int DIALOG_PICTURE_SRC_CAMERA = 1;
    private static final int DIALOG_PICTURE_SRC_GALLERY = DIALOG_PICTURE_SRC_CAMERA + 1;

    /**
     * Comes from casting the host activity in onAttach, so a host that does not implement
     * ConvSettingsFragmentParent fails there with a ClassCastException.
     */
    private ConvSettingsFragmentParent fragmentParent;
    /**
     * The user and conversation fields stay null until the first background load delivers, which
     * is why most handlers return early on a null conversation.
     */
    private User user;
    private Conversation conversation;
    /**
     * Maps a member's userId to the first address-book entry found for that member's mobile
     * number; members with no match have no key.
     */
    private HashMap<String, AddressBookContact> lookupMap;
    /**
     * Set in onPause so that a background result arriving afterwards is dropped instead of
     * touching views.
     */
    private boolean paused;
    /**
     * Id of the pending leave or delete request, with 0 meaning none; it blocks a second
     * submission and selects which SDK response to react to.
     */
    private int removeRequestId;
    private ConversationCallbacks convCallbacks;
    private ContactCallbacks contactCallbacks;
    private CompoundButton.OnCheckedChangeListener notificationListener;
    private InitTask initTask;
    /**
     * String form of a contact created through the system insert screen; it is passed to the next
     * InitTask and cleared once used or on pause.
     */
    private String contactUri;
    private int avatarRequestId;
    /**
     * A picked avatar waits here from onActivityResult until the following load result uploads it.
     */
    private Uri avatarUri;
    private String avatarMimeType;
    private TopAvatarHandler avatarHandler;

    private Comparator<Contact> comparator = new ContactsComparator();

    public static ConvSettingsFragment newInstance() {
        final ConvSettingsFragment f = new ConvSettingsFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentParent = (ConvSettingsFragmentParent) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback objects are created once per fragment so the very same instances can be
        // added in onResume and removed in onPause.
        initCallbacks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(
                R.layout.convsettings_fragment, container, false);
        layout.findViewById(R.id.addnew_field).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddNewMembers();
            }
        });
        final Button button = (Button) layout.findViewById(R.id.button_leave);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRemoveButton();
            }
        });
        layout.findViewById(R.id.top_avatar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleChangeAvatar();
            }
        });
        notificationListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is inverted before being sent; setNotifications likewise
                // checks the box only when isMuted() is false.
                changeNotifications(!isChecked);
            }
        };
        avatarHandler = new TopAvatarHandler(layout);
        // The avatar stays hidden until the conversation has been loaded.
        avatarHandler.showAvatar(false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because the button lives in the activity's layout,
        // not in this fragment's view.
        registerActionButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When exitOnLoggedOut returns true, no listener is added and no load starts.
        if (App.exitOnLoggedOut()) {
            return;
        }
        paused = false;
        // Clears request ids from the previous resume so stale responses no longer match.
        avatarRequestId = 0;
        removeRequestId = 0;
        avatarHandler.setBackground(fragmentParent.isGroup());
        AppManager.getConversationManager().addListener(convCallbacks);
        AppManager.getContactManager().addListener(contactCallbacks);
        final String conv = fragmentParent.getConversationId();
        // Content stays hidden until handleInitTaskResult calls setLoading(false); if the load
        // returns null it stays hidden.
        setLoading(true);
        // Load the data in background (need to pass the contactUri because of threading)
        initTask = new InitTask();
        // The task reads args[1] only when it is non-null, so a null contactUri simply skips the
        // contact lookup.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, conv, contactUri);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Discarding these makes a picked avatar or created contact apply only to the resume that
        // directly follows its activity result.
        avatarUri = null;
        avatarMimeType = null;
        contactUri = null;
        AppManager.getConversationManager().removeListener(convCallbacks);
        AppManager.getContactManager().removeListener(contactCallbacks);
        if (initTask != null) {
            // Cancelling means onCancelled runs instead of onPostExecute, and isCancelled lets
            // doInBackground stop between its steps.
            initTask.cancel(true);
        }
    }

    public final void onChangeTopicFinished(String title) {
        // Rebinds the activity's action button to rename once the topic change is done.
        registerActionButton();
    }

    private void initCallbacks() {
        convCallbacks = new ConversationCallbacks() {
            @Override
            public void onConversationRequestFinished(AppResponse response) {
                handleOnConversationRequestFinished(response);
            }

            @Override
            public void onConversationDeleted(String convId) {
                handleOnConversationDeleted(convId);
            }
        };

        contactCallbacks = new ContactCallbacks() {
            @Override
            public void onContactsStored(List<Contact> contactList) {
                handleOnContactsStored(contactList);
            }
        };
    }

    private void registerActionButton() {
        // Register the action button as rename
        final Button b = (Button) getActivity().findViewById(R.id.action_button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonRename();
            }
        });
    }

    final void handleOnConversationRequestFinished(AppResponse response) {
        // An authentication failure that leads to the logged-out exit stops all further handling.
        if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }
        // Only the response to the pending leave or delete is considered; success needs no action
        // here because the deletion callback navigates away.
        if (response.isRequest(removeRequestId)) {
            removeRequestId = 0;
            if (response.hasError()) {
                showWarningDialog(R.string.app_dialog_conversation_delete_failed);
            }
        }
    }

    final void handleOnConversationDeleted(String conv) {
        // Ignores deletions of other conversations and any deletion before the conversation has
        // loaded.
        if ((conversation != null) && conversation.id.equals(conv)) {
            removeRequestId = 0;
            final Intent i = new Intent(getActivity(), MainActivity.class);
            NavUtils.navigateUpTo(getActivity(), i);
        }
    }

    final void handleOnContactsStored(List<Contact> list) {
        if (conversation == null) {
            return;
        }
        // Member rows are rebuilt only when updateContacts reports that the stored contacts
        // changed.
        if (conversation.updateContacts(list)) {
            setProfiles();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored in every case.
        switch (requestCode) {
            case ACTION_FROM_GALLERY:
            case ACTION_TAKE_PICTURE: {
                // Data contains the avatar picture
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    handleAvatarResult(data);
                }
                break;
            }
            case ACTION_ADD_CONTACTS: {
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    handleAddContactsResult(data);
                }
                break;
            }
            case ACTION_CREATE_CONTACT: {
                if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // Kept as a string and resolved to an address-book contact by the InitTask
                        // that the following onResume starts.
                        contactUri = uri.toString();
                    }
                }
                break;
            }
        }
    }

    final void changeNotifications(boolean onoff) {
        if (conversation == null) {
            return;
        }
        final ConversationManager manager = AppManager.getConversationManager();
        // Both branches pass the flag through unchanged.
        if (onoff) {
            manager.updateConversationNotification(conversation.id, true);
        } else {
            manager.updateConversationNotification(conversation.id, false);
        }
    }

    final void handleButtonRename() {
        if ((conversation != null) && (user != null)) {
            // Rename needs both the conversation and the user to be loaded; before that, taps do
            // nothing.
            fragmentParent.showChangeTopicFragment(conversation.getAvatarUrl());
        }
    }

    private void handleAddContactsResult(Intent data) {
        final String convId = data.getStringExtra("conversationid");
        if (convId != null) {
            // When the member picker reports a different conversation id, that chat is opened; the
            // same id or no id leaves this screen unchanged.
            if (!convId.equals(fragmentParent.getConversationId())) {
                final Intent intent = ChatActivity.createChatActivityIntent(getActivity(), convId, false);
                startActivity(intent);
            }
        }
    }

    private void handleAvatarResult(Intent data) {
        final String mimetype = data.getStringExtra("mimetype");
        final Uri uri = data.getParcelableExtra("uri");
        // Both the mime type and the uri must be present, otherwise the result is dropped.
        if ((mimetype != null) && (uri != null)) {
            avatarUri = uri;
            avatarMimeType = mimetype;
        }
    }

    @Override
    public final void onListDialogClicked(ListDialogItem item, String title, int code, String data) {
        if (conversation == null) {
            return;
        }
        // Dispatches on the item action id; any other value is ignored.
        switch (item.action) {
            case DIALOG_PICTURE_SRC_CAMERA:
                handleTakePicture();
                break;
            case DIALOG_PICTURE_SRC_GALLERY:
                handleFromGallery();
                break;
        }
    }

    private void handleTakePicture() {
        // Camera and gallery launch the same activity and differ only in the type extra and
        // request code.
        final Intent intent = new Intent(getActivity(), MediaHandlerActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, ACTION_TAKE_PICTURE);
    }

    private void handleFromGallery() {
        final Intent intent = new Intent(getActivity(), MediaHandlerActivity.class);
        intent.putExtra("type", 3);
        startActivityForResult(intent, ACTION_FROM_GALLERY);
    }

    final void handleChangeAvatar() {
        // Only group conversations allow an avatar change; taps in a private chat are ignored.
        if ((conversation == null) || !conversation.isGroup) {
            return;
        }
        final Resources r = getResources();
        ArrayList<ListDialogItem> list = new ArrayList<>();
        list.add(new ListDialogItem(DIALOG_PICTURE_SRC_CAMERA,
                r.getString(R.string.app_dialog_item_take_picture)));
        list.add(new ListDialogItem(DIALOG_PICTURE_SRC_GALLERY,
                r.getString(R.string.app_dialog_item_from_gallery)));
        final String title = r.getString(R.string.app_title_change_avatar);
        final ListDialogFragment fragment = ListDialogFragment.newInstance(list, title, 0, conversation.id);
        // Setting the target fragment routes the dialog's click back to this fragment's
        // onListDialogClicked.
        fragment.setTargetFragment(this, 0);
        fragment.show(getActivity().getSupportFragmentManager(), "list_dialog");
    }

    private void showConfirmDialog(String text) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(text);
        // Only the positive button removes the conversation; No and cancel close the dialog
        // without doing anything.
        builder.setPositiveButton(R.string.app_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                handleRemoveConversation();
            }
        });
        builder.setNegativeButton(R.string.app_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    final void handleRemoveButton() {
        final String title = conversation.getTitle();
        final Resources res = getResources();
        // A group gets the leave wording and a private chat the delete wording, each formatted
        // with the conversation title.
        final String text = conversation.isGroup
                ? String.format(res.getString(R.string.app_dialog_conversation_leave), title)
                : String.format(res.getString(R.string.app_dialog_conversation_delete), title);
        showConfirmDialog(text);
    }

    private void handleOpenContact(Contact contact) {
        // Returns silently when the member has no matching address-book entry.
        if ((contact == null) ||
                !lookupMap.containsKey(contact.userId)) {
            return;
        }
        final AddressBookContact local = lookupMap.get(contact.userId);
        openContactActivity(contact.getDisplayName(), local.lookupKey, local.contactId);
    }

    private void openContactActivity(String name, String key, long id) {
        final Intent intent = ContactActivity.createContactActivityIntent(getActivity(), name, key, id);
        startActivity(intent);
    }

    private void handleAddContact(Contact contact) {
        if (contact == null) {
            return;
        }
        // Opens the system insert screen prefilled with the member's name and, when present, the
        // mobile number tagged as mobile.
        final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // Asks the contacts app to return here once the new contact is saved, so its uri reaches
        // onActivityResult.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getDisplayName());
        if (contact.containsMobileNumber()) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.mobileNumber);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }
        // Any exception while launching, such as no activity handling the insert action, is
        // swallowed and nothing is shown.
        try {
            startActivityForResult(intent, ACTION_CREATE_CONTACT);
        } catch (Exception e) {
        }
    }

    private void handleCall(Contact contact) {
        if ((contact == null) || (!contact.containsMobileNumber())) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.mobileNumber));
        try {
            startActivity(intent);
        } catch (Exception ex) {
        }
    }

    final void handleRemoveConversation() {
        // A non-zero id means a request is already pending, so repeated confirmations are ignored
        // until the response resets it.
        if ((conversation == null) || (removeRequestId != 0)) {
            return;
        }
        final ConversationManager manager = AppManager.getConversationManager();
        if (conversation.isGroup) {
            // The returned id is what handleOnConversationRequestFinished matches the response
            // against.
            removeRequestId = manager.leaveConversation(conversation.id);
        } else {
            removeRequestId = manager.deleteConversation(conversation.id);
        }
    }

    final void handleAddNewMembers() {
        if (conversation != null) {
            final Intent intent = new Intent(getActivity(), ConvContactsActivity.class);
            // The picker receives the current id, and its answer comes back under
            // ACTION_ADD_CONTACTS.
            intent.putExtra("conversationid", conversation.id);
            startActivityForResult(intent, ACTION_ADD_CONTACTS);
        }
    }

    private void showWarningDialog(int resId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(resId);
        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    private void setLoading(boolean onoff) {
        final View layout = getView();
        final View v = layout.findViewById(R.id.content);
        // GONE while loading, VISIBLE once data is shown.
        v.setVisibility(onoff ? View.GONE : View.VISIBLE);
    }

    private void setProfileAvatar(String url, ImageView img) {
        // Cleared first so a view that is reused never keeps a stale picture; an empty url leaves
        // it blank.
        img.setImageDrawable(null);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity())
                    .load(SdkUtils.createImageURL(url, 1))
                    .noPlaceholder()
                    .resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .into(img);
        }
    }

    private void setNotifications(boolean notifications) {
        final View layout = getView();
        final View v = layout.findViewById(R.id.notification_layout);
        v.setVisibility(View.VISIBLE);
        CheckBox cb = (CheckBox) layout.findViewById(R.id.notification_checkbox);
        // Detaching the listener before setChecked keeps this programmatic change from calling
        // changeNotifications and sending an update.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(!notifications);
        cb.setOnCheckedChangeListener(notificationListener);
    }

    private void setProfiles() {
        final Activity a = getActivity();
        final LayoutInflater inflater = a.getLayoutInflater();
        final LinearLayout layout = (LinearLayout) getView().findViewById(R.id.field_layout);
        // Rows are rebuilt from scratch on every call, so calling it repeatedly creates no
        // duplicates.
        layout.removeAllViews();
        // Sorts conversation.contacts in place, so the shared list keeps this order afterwards.
        Collections.sort(conversation.contacts, comparator);
        for (Contact c : conversation.contacts) {
            // Shows a row only for members other than the current user who have a mobile number;
            // for example, the user plus two members where one has no number yields one row.
            if ((!user.id.equals(c.userId)) &&
                    c.containsMobileNumber() &&
                    conversation.isMember(c.userId)) {
                final View v = inflater.inflate(R.layout.convsettings_item, layout, false);
                setProfile(v, c);
                layout.addView(v);
            }
        }
    }

    final void handleProfileClicked(Contact contact) {
        // A member known from the address book opens its contact page; an unknown member opens the
        // insert form instead.
        if (lookupMap.containsKey(contact.userId)) {
            handleOpenContact(contact);
        } else {
            handleAddContact(contact);
        }
    }

    private void setProfile(View view, final Contact contact) {
        final TextView textName = (TextView) view.findViewById(R.id.title);
        final Resources r = getResources();
        String displayName = contact.getDisplayName();
        // An empty display name is replaced by a placeholder string so the row is never blank.
        displayName = (displayName.length() == 0)
                ? r.getString(R.string.app_name_empty)
                : displayName;
        textName.setText(displayName);

        final TextView textInitials = (TextView) view.findViewById(R.id.initials);
        String initials = contact.getInitials();
        initials = (initials.length() == 0)
                ? r.getString(R.string.app_initials_title_empty)
                : initials;
        // Initials are upper-cased for display; empty initials use a placeholder resource.
        textInitials.setText(initials.toUpperCase());

        final ImageView img = (ImageView) view.findViewById(R.id.avatar);
        setProfileAvatar(contact.getAvatarUrl(), img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleProfileClicked(contact);
            }
        });
    }

    private void setConversationView(boolean group) {
        getView();
        avatarHandler.setBackground(group);
    }

    private void setGroupConversation(Conversation conv) {
        final View view = getView();
        setConversationView(true);
        // Group layout shows the avatar, its label and the add-members row, then sets the leave
        // wording and builds the member rows.
        final String avatarUrl = conv.getAvatarUrl();
        avatarHandler.setAvatar(getActivity(), avatarUrl);
        avatarHandler.showAvatar(true);
        final View v1 = view.findViewById(R.id.top_avatar_label);
        v1.setVisibility(View.VISIBLE);
        final View v2 = view.findViewById(R.id.addnew_field);
        v2.setVisibility(View.VISIBLE);
        // true = the Group one
        setButton(true);
        setProfiles();
    }

    private void setButton(boolean group) {
        final View view = getView();
        final Button button = (Button) view.findViewById(R.id.button_leave);
        if (group) {
            button.setText(R.string.app_button_leavechat);
        } else {
            button.setText(R.string.app_button_deletechat);
        }
    }

    private void setPrivateConversation(Conversation conv) {
        final View view = getView();
        setConversationView(false);
        final String avatarUrl = conv.getAvatarUrl();
        avatarHandler.setAvatar(getActivity(), avatarUrl);
        // The private layout shows the avatar too but hides its label; the add-members row stays
        // visible.
        avatarHandler.showAvatar(true);
        final View v1 = view.findViewById(R.id.top_avatar_label);
        v1.setVisibility(View.GONE);
        final View v2 = view.findViewById(R.id.addnew_field);
        v2.setVisibility(View.VISIBLE);
        // false = private one
        setButton(false);
        setProfiles();
    }

    private void handleInitTaskResult(List<Object> list) {
        // Results that arrive after a pause, or a null result when the user or conversation was
        // missing, leave the screen unchanged.
        if (paused || (list == null)) {
            return;
        }
        // Positions 0 to 3 follow the order fixed at the end of doInBackground.
        user = (User) list.get(0);
        conversation = (Conversation) list.get(1);
        lookupMap = (HashMap<String, AddressBookContact>) list.get(2);
        final boolean updateAvatar;
        // A picked avatar is shown on the conversation object at once and uploaded only after the
        // views are filled.
        if ((avatarUri != null) && (avatarMimeType != null)) {
            updateAvatar = true;
            conversation.avatarUri = avatarUri;
        } else {
            updateAvatar = false;
        }
        if (conversation.isGroup) {
            setGroupConversation(conversation);
        } else {
            setPrivateConversation(conversation);
        }
        // Binds the checkbox from the mute state without triggering its listener.
        setNotifications(conversation.isMuted());
        setLoading(false);
        if (updateAvatar) {
            final ConversationManager manager = AppManager.getConversationManager();
            avatarRequestId = manager.updateConversationAvatar(conversation.id, avatarUri, avatarMimeType);
        }
        // A stored contactUri means a contact was just created; slot 3 holds its lookup result,
        // and a failed lookup shows a warning instead.
        if (!TextUtils.isEmpty(contactUri)) {
            final AddressBookContact contact = (AddressBookContact) list.get(3);
            if (contact != null) {
                openContactActivity(contact.getDisplayName(), contact.lookupKey, contact.contactId);
            } else {
                showWarningDialog(R.string.app_dialog_contact_missing);
            }
            // Cleared so that later loads do not open the contact again.
            contactUri = null;
        }
    }

    /**
     * Orders members by display name, placing names whose first character is dialable after all
     * others; for example, if B starts with a dialable character and A does not, compare(A, B)
     * returns -1 so A comes first.
     */
    class ContactsComparator implements Comparator<Contact> {
        private ContactsComparator() {
        }

        @Override
        public int compare(Contact c1, Contact c2) {
            int result = 0;
            String s1 = c1.getDisplayName();
            String s2 = c2.getDisplayName();
            boolean first = false;
            // An empty name counts as not dialable, so it sorts among the ordinary names.
            if ((s1.length() > 0) && SdkUtils.isDialable(s1.charAt(0))) {
                first = true;
            }
            boolean second = false;
            if ((s2.length() > 0) && SdkUtils.isDialable(s2.charAt(0))) {
                second = true;
            }
            if (first && !second) {
                result = 1;
            } else if (!first && second) {
                result = -1;
            } else {
                // Within the same group, names are compared case-insensitively.
                result = s1.compareToIgnoreCase(s2);
            }
            return result;
        }
    }

    /**
     * Takes the conversation id as args[0] and an optional contact uri as args[1], and returns
     * null or a four-slot list for handleInitTaskResult.
     */
    class InitTask extends AsyncTask<String, Void, List<Object>> {
        private InitTask() {
        }

        @Override
        protected void onPostExecute(List<Object> list) {
            handleInitTaskResult(list);
            // Cleared once the result is delivered, so onPause finds nothing to cancel.
            initTask = null;
        }

        @Override
        protected void onCancelled() {
            // Cleared only when this task is still the current one, so a newer task started by a
            // later resume is not forgotten.
            if (initTask == this) {
                initTask = null;
            }
        }

        @Override
        protected List<Object> doInBackground(String... args) {
            AppManager.getInstance();
            final UserManager userManager = AppManager.getUserManager();
            final ContactManager contactManager = AppManager.getContactManager();
            final ConversationManager conversationManager = AppManager.getConversationManager();
            final User user = userManager.getUser();
            // Checking isCancelled between steps stops the work early after onPause, skipping the
            // address-book searches.
            if ((user == null) || isCancelled()) {
                return null;
            }
            final Conversation conversation = conversationManager.getConversation(args[0], true, false);
            if ((conversation == null) || isCancelled()) {
                return null;
            }
            AddressBookContact contact = null;
            // If a contact uri was passed we will open it in the handler
            if ((args.length == 2) && (args[1] != null)) {
                // Resolves the created contact's uri; the result may be null, and
                // handleInitTaskResult treats that as missing.
                contact = contactManager.getAddressBookContact(null, args[1]);
            }
            HashMap<String, AddressBookContact> map = new HashMap<>();
            // Each member with a mobile number is searched in the address book and only the first
            // match is kept; members without a match stay absent, so a click on them offers to
            // create a contact.
            for (Contact contact2 : conversation.contacts) {
                if (contact2.containsMobileNumber()) {
                    List<AddressBookContact> list = contactManager.searchAddressBookContacts(contact2.mobileNumber);
                    if ((list != null) && (list.size() > 0)) {
                        map.put(contact2.userId, list.get(0));
                    }
                }
            }
            // Slot order is user, conversation, lookup map, contact, and handleInitTaskResult
            // reads them by these exact indices.
            final List<Object> list = new ArrayList<>();
            list.add(user);
            list.add(conversation);
            list.add(map);
            list.add(contact);
            return list;
        }
    }
}
