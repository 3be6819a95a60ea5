/*
 * Runs the chat screen for a single conversation. It finds or creates the conversation, hosts the
 * messaging fragment, and keeps the toolbar title, member list, call button and group-topic editor
 * in step with stored conversation data. setupConversation fixes conversationId and the keyboard
 * handler; showChatFragment then attaches the fragment and starts ProcessConversationTask, which
 * builds names off the main thread and hands them to updateToolbar. Conversation listener
 * callbacks restart that task, and appRequestId ties an asynchronous create or topic request to
 * its later response. ActivityHandler delays contact-card selections and permission results onto
 * its looper, while the fragment reaches keyboard, permission and contact-name services through
 * the host interfaces.
 */
package net.synovo.um.android.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NavUtils;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.ao;

import com.obnezo.app.chat.ChatFragmentParent;
import com.obnezo.app.chat.ChatInputHandler;
import com.obnezo.app.chat.ChatListState;
import com.obnezo.app.util.KeyboardHandler;
import com.obnezo.app.util.LocationManager;
import com.obnezo.app.util.OnBackPressedListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import ezvcard.Ezvcard;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.P2PDialogBuilder;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.fragment.ChatBackgroundFragment;
import net.synovo.um.android.ui.fragment.ContactSelectFragment;
import net.synovo.um.android.ui.fragment.ConversationInfoFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.PermissionCallback;
import prirovan.chat.ChatAdapterListener;
import prirovan.chat.ChatHost;
import prirovan.chat.MessagingFragment;
import prirovan.core.BrHeroChecker;

/**
 * Expected call order is setupToolBar first, so updateToolbar finds its title views; then
 * setupConversation, which sets fragmentContainer; then showChatFragment, which needs that
 * container and a non-empty conversationId. showChatFragment also creates activityHandler, and
 * without it contact selections and permission results are dropped.
 */
class BaseChatActivity extends BaseActivity implements ChatFragmentParent, ConversationListener, KeyboardDismissListener, KeyboardHandlerHost, ChatBackgroundFragment.ChatBackgroundListener, BrHeroChecker, ChatHost, MessagingFragment.ChatFragmentListener, prirovan.chat.PermissionHost {
    /**
     * Saved-state key for subtitleText; onCreate and onSaveInstanceState use the same literal
     * rather than this constant.
     */
    public static final String subtitleKey = "subtitleKey";
    /**
     * Key for titleText in the saved state and in intent extras; onNewIntent switches conversation
     * only when this extra comes with conversationId.
     */
    public static final String titleKey = "titleKey";
    private View actionButton;
    /**
     * Id of the last request sent through ConversationManager, either creating a conversation or
     * changing its topic; 0 means none is pending. onConversationRequestFinished acts only on a
     * response carrying this id and then resets it to 0.
     */
    private int appRequestId;
    /**
     * Shows the topic save button only while the trimmed text is non-empty: three spaces trim to
     * "" and hide it, while " Team " shows it. updateToolbar attaches it to topicEditText.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String text = charSequence == null ? null : charSequence.toString().trim();
            // topicSaveButton stays null until updateToolbar inflates the topic stub, so typing
            // before then changes nothing.
            if (BaseChatActivity.this.topicSaveButton != null) {
                if (!TextUtils.isEmpty(text)) {
                    BaseChatActivity.this.topicSaveButton.setVisibility(View.VISIBLE);
                } else {
                    BaseChatActivity.this.topicSaveButton.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Set on topicEditText only in edit mode, updateInputMode(1), and removed in the other modes,
     * so the IME done action saves only while editing; returning false leaves every other action
     * to the default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // IME "done" saves the typed topic
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                BaseChatActivity.this.updateTopic();
                return true;
            }
            return false;
        }
    };
    /**
     * Created only in showChatFragment; until then the contact-select listener and
     * onRequestPermissionsResult find it null and drop their results. Handler's no-argument
     * constructor binds it to the looper of the thread running showChatFragment.
     */
    ActivityHandler activityHandler;
    /**
     * Set by the fragment through addAdapterListener; it receives the contact bundles each time
     * ProcessConversationTask finishes, and onDestroy clears it.
     */
    private ChatAdapterListener adapterListener;
    private View callButton;
    /**
     * Clears p2pDialogBuilder when its dialog closes, so initCallRequest only destroys a builder
     * whose dialog is still open.
     */
    private BaseDialogFragment.DialogBuildListener dialogBuildListener = new BaseDialogFragment.DialogBuildListener() {
        @Override
        public final void onDialogDismiss(String tag, int which) {
            BaseChatActivity.this.p2pDialogBuilder = null;
        }
    };
    /**
     * Non-null while a contact-select overlay is attached; showContactSelect opens a new one only
     * when this is null, and detachListener clears it.
     */
    BaseFragment contactSelectFragment;
    /**
     * Posts the selected view as message 100 after 200 ms instead of handling it inline;
     * ActivityHandler then calls handleContactSelect, which reads the lookup key from the view's
     * tag. With no activityHandler yet the selection is lost.
     */
    private ContactSelectFragment.ContactSelectResultListener contactSelectResultListener = new ContactSelectFragment.ContactSelectResultListener() {
        @Override
        public final void onItemSelect(Object view) {
            if (BaseChatActivity.this.activityHandler != null) {
                BaseChatActivity.this.activityHandler.sendMessageDelayed(Message.obtain(BaseChatActivity.this.activityHandler, 100, view), 200L);
            }
        }
    };
    /**
     * Registered with request code 2 on the conversation-info fragment and 1 on the contact-select
     * fragment, both in onCreate after recreation and when each fragment is first shown.
     */
    private BaseFragment.OnDetachListener detachListener = new BaseFragment.OnDetachListener() {
        @Override
        public final void onDetach(int requestCode, int resultCode, Bundle data) {
            // Clearing these fields lets showConversationInfo and showContactSelect open the
            // fragment again (request 2 is the conversation info, 1 the contact select).
            if (requestCode == 2) {
                BaseChatActivity.this.conversationInfoFragment = null;
            } else if (requestCode == 1) {
                BaseChatActivity.this.contactSelectFragment = null;
            }
        }
    };
    /**
     * Root view handed to setupConversation; showChatFragment, showConversationInfo,
     * showContactSelect and onNewIntent all refuse to act while it is null.
     */
    private View fragmentContainer;
    /**
     * One listener shared by the header, call, topic display, action and topic save views; the
     * clicked view's id picks the action.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public final void onSingleClick(View view) {
            int id = view.getId();
            if (id == bo.app.as.os) {
                BaseChatActivity.this.showConversationInfo(BaseChatActivity.this.conversationId);
            } else if (id == bo.app.as.og) {
                BaseChatActivity.this.initCallRequest();
            } else if (id == bo.app.as.ol) {
                // Tapping the read-only topic switches the topic bar into edit mode.
                BaseChatActivity.this.updateInputMode(1);
            } else if (id == bo.app.as.oi || id == bo.app.as.ok) {
                BaseChatActivity.this.updateTopic();
            }
        }
    };
    /**
     * May be empty until setupConversation finds an existing one-to-one conversation, or until
     * onConversationRequestFinished receives the id of a newly created one; most methods do
     * nothing while it is empty.
     */
    String conversationId;
    BaseFragment conversationInfoFragment;
    /**
     * The manager references are fetched from AppManager in onCreate and nulled in onDestroy. The
     * background task and the listener callbacks test them for null, so work arriving after
     * destruction stops early.
     */
    private ConversationManager conversationManager2;
    /**
     * Supplied by the messaging fragment through setChatInputHandler; used to close its keyboard
     * before overlays open, before calls start and on dismiss requests.
     */
    ChatInputHandler chatInputHandler;
    /**
     * These fragment options survive recreation through onSaveInstanceState and are reapplied when
     * onNewIntent rebuilds the chat fragment.
     */
    private boolean backStack = false;
    private boolean enableAudioRecord = false;
    private boolean chatBarFlag;
    /**
     * Whether the toolbar call button may be shown; showChatFragment overwrites it with
     * chatBarFlag.
     */
    private boolean toolbarCall = true;
    /**
     * The fragment tagged "messaging"; showChatFragment reuses one already held by the
     * FragmentManager before creating a new one.
     */
    MessagingFragment chatFragment;
    /**
     * Non-null only during the 200 ms after updateKeyboardHandler(true) posts its reset; while it
     * is set, further enable calls do nothing.
     */
    private Handler keyboardDelayHandler;
    /**
     * Created in setupConversation from the keyboard layout inside the container; both height
     * getters return 0 while it is null.
     */
    KeyboardHandler keyboardHandler;
    /**
     * Extra keyboard-dismiss listeners keyed by id. Hashtable accepts neither null keys nor null
     * values, and addKeyboardHandler's checks keep both out.
     */
    private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<>();
    /**
     * The other member of a one-to-one conversation, set by ProcessConversationTask on its worker
     * thread. It is null for groups or when no member has a contact, and the call button and
     * initCallRequest depend on it.
     */
    Contact peerContact;
    private ContactManager contactManager2;
    /**
     * Maps a member's mobile number to the contact-provider row copied by queryContactBundle; each
     * task run replaces it whole, and getChatInitialfromNative reads it.
     */
    private Hashtable<String, Bundle> contactBundles;
    /**
     * Peer name computed by the task for one-to-one chats, and empty for groups; initCallRequest
     * passes it as the call's DisplayName when it is non-empty.
     */
    String displayName;
    private String titleText;
    private String subtitleText;
    private TextView titleView;
    private TextView subtitleView;
    private TextView moreCountView;
    private View headerButton;
    private LocationManager locationManager;
    /**
     * Attached to the subtitle's view tree only while a group subtitle is shown; it removes itself
     * once a layout pass changes nothing.
     */
    private MoreLayoutGlobalLayoutListener moreLayoutListener;
    /**
     * Holds at most one conversation-processing task at a time; cleared when the task finishes or
     * is cancelled, so initProcessConversationTask can start another.
     */
    private AsyncTask<Void, Void, List<Object>> processTask;
    /**
     * Chooses where names come from. "contactLevel" maps members to native device contacts through
     * ContactHelper.getNativeContact before naming them; any other value, including this initial
     * one, uses the SDK contact as given.
     */
    private String nameDisplayLevel = "phoneLevel";
    P2PDialogBuilder p2pDialogBuilder;
    /**
     * Callback for the single permission request in flight; a new check replaces it, and
     * deliverPermissionResult clears it after one use.
     */
    private PermissionCallback permissionCallback;
    private UserManager userManager2;
    /**
     * The topic views stay null until updateToolbar inflates topicStub for a group whose topic
     * still equals the default string; until then updateInputMode does nothing.
     */
    EditText topicEditText;
    private View topicContainer;
    private View topicDisplayView;
    private View topicEditView;
    View topicSaveButton;
    /**
     * Inflated at most once, because updateToolbar sets this field to null right after inflating
     * it.
     */
    private ViewStub topicStub;

    // Shows "+N" next to the member list when the subtitle is ellipsized
    class MoreLayoutGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private BaseChatActivity owner = BaseChatActivity.this;

        MoreLayoutGlobalLayoutListener() {
        }

        /**
         * Counts the members hidden by the subtitle's ellipsis. The last ellipsisCount characters
         * of subtitleText are taken as hidden, and each comma followed by another character counts
         * as one name. For "Ann, Bob, Cy, Dee" with 9 characters ellipsized, the tail ", Cy, Dee"
         * holds two such commas, giving "+2 " followed by the a_2.eb string.
         */
        @Override
        public void onGlobalLayout() {
            int visibility = View.GONE;
            boolean changed = false;
            if (this.owner.subtitleView != null) {
                Layout layout = this.owner.subtitleView.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    // Stays -1 when the layout has no lines, which skips the whole count; the
                    // ellipsis count is read from the last line only.
                    int ellipsisCount = -1;
                    if (lineCount > 0) {
                        ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                    }
                    // When nothing is ellipsized, the listener stays attached and the more-count
                    // view is left as it was.
                    if (ellipsisCount > 0) {
                        String hidden = this.owner.subtitleText.substring(this.owner.subtitleText.length() - ellipsisCount);
                        if (!TextUtils.isEmpty(hidden)) {
                            boolean afterComma = false;
                            int hiddenCount = 0;
                            for (int index = 0; index < hidden.length(); index++) {
                                if (hidden.charAt(index) == ',') {
                                    afterComma = true;
                                } else if (afterComma) {
                                    hiddenCount++;
                                    afterComma = false;
                                }
                            }
                            String moreText;
                            int moreVisibility;
                            if (hiddenCount > 0) {
                                moreText = "+" + hiddenCount + " " + this.owner.getStringById(bo.app.a_2.eb);
                                moreVisibility = View.VISIBLE;
                            } else {
                                moreVisibility = View.GONE;
                                moreText = null;
                            }
                            // With no hidden names, moreText becomes "" and visibility stays GONE.
                            if (TextUtils.isEmpty(moreText)) {
                                moreText = "";
                            } else {
                                visibility = moreVisibility;
                            }
                            CharSequence text = this.owner.moreCountView.getText();
                            String current = text != null ? text.toString() : null;
                            if (TextUtils.isEmpty(current)) {
                                current = "";
                            }
                            int currentVisibility = this.owner.moreCountView.getVisibility();
                            // A change in text or visibility triggers another layout pass, so the
                            // listener is kept for that pass. Only a pass that changes nothing
                            // removes it, which ends the layout loop.
                            if (!moreText.equals(current) || currentVisibility != visibility) {
                                changed = true;
                            }
                            this.owner.moreCountView.setText(moreText);
                            this.owner.moreCountView.setVisibility(visibility);
                        }
                        if (!changed) {
                            ViewTreeObserver viewTreeObserver = this.owner.subtitleView.getViewTreeObserver();
                            // removeOnGlobalLayoutListener exists from API 16; older releases only
                            // offer the deprecated removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            } else {
                                viewTreeObserver.removeGlobalOnLayoutListener(this);
                            }
                            // Clearing the field lets updateToolbar create and attach a fresh
                            // listener next time.
                            this.owner.moreLayoutListener = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so it does not capture the activity implicitly, but it holds owner strongly, so
     * queued messages keep the activity reachable until they run. Message 100 carries a selected
     * contact view; message 101 carries a permission request code in arg1 and the grant flag in
     * obj.
     */
    static class ActivityHandler extends Handler {
        private BaseChatActivity owner;

        ActivityHandler(BaseChatActivity baseChatActivity) {
            this.owner = baseChatActivity;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null && this.owner != null) {
                int what = message.what;
                Object obj = message.obj;
                if (what == 100) {
                    this.owner.handleContactSelect(obj);
                } else if (what == 101) {
                    // A null or non-Boolean obj counts as denied.
                    this.owner.deliverPermissionResult(message.arg1, message.obj != null && (message.obj instanceof Boolean) ? ((Boolean) message.obj).booleanValue() : false);
                }
            }
        }
    }

    /**
     * Builds toolbar text for the conversation on a worker thread and applies it on the main
     * thread. doInBackground returns a list in fixed order (conversation, number-to-bundle map,
     * title, subtitle, name) and onPostExecute reads it by index, so both sides must change
     * together.
     */
    class ProcessConversationTask extends AsyncTask<Void, Void, List<Object>> {
        private BaseChatActivity owner;
        private Context context;

        ProcessConversationTask(Context context) {
            this.owner = BaseChatActivity.this;
            this.context = context;
        }

        /**
         * Returns null, and onPostExecute then does nothing, when a manager is null, the id is
         * empty, no user is logged in, or the conversation cannot be loaded.
         */
        @Override
        protected List<Object> doInBackground(Void... voids) {
            List<Object> result = null;
            if (this.owner.conversationManager2 != null && this.owner.userManager2 != null && !TextUtils.isEmpty(this.owner.conversationId)) {
                User user = this.owner.userManager2.getUser();
                if (user != null && this.owner.userManager2.isLoggedIn()) {
                    String userId = user.id;
                    Conversation conversation = this.owner.conversationManager2.getConversation(this.owner.conversationId, true, false);
                    if (conversation != null) {
                        Hashtable<String, Bundle> bundles = new Hashtable<>();
                        ArrayList<Contact> contacts = new ArrayList<>();
                        List<String> members = conversation.members;
                        if (members != null) {
                            // Skips empty ids and the current user. Only members with an SDK
                            // contact contribute, and a contact's provider row is kept only when
                            // both its number and the row are non-empty.
                            for (String member : members) {
                                if (!TextUtils.isEmpty(member) && !member.equals(userId)) {
                                    Contact contact = this.owner.contactManager2 != null ? this.owner.contactManager2.getContact(member) : null;
                                    if (contact != null) {
                                        contacts.add(contact);
                                        String mobileNumber = contact.mobileNumber;
                                        Bundle bundle = BaseChatActivity.queryContactBundle(this.context, mobileNumber);
                                        if (!TextUtils.isEmpty(mobileNumber) && bundle != null && !bundle.isEmpty()) {
                                            bundles.put(mobileNumber, bundle);
                                        }
                                        // Cancellation is checked only after each resolved
                                        // contact, so onPause's cancel stops the loop between
                                        // contact-provider queries.
                                        if (isCancelled()) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Reset on each run, so a conversation that is now a group, or that has
                        // lost its peer, no longer shows a call target.
                        this.owner.peerContact = null;
                        String title = null;
                        String subtitle;
                        String name;
                        // For a group, the title is the topic, the subtitle is every member's name
                        // joined with ", ", and name stays empty. Each name prefers
                        // ContactHelper's display name, then the row's PrimaryDisplayName, then
                        // the mobile number; members Ann (display name) and Bob (only a provider
                        // row) give "Ann, Bob".
                        if (conversation.isGroup) {
                            String topic = conversation.topic;
                            String names = null;
                            for (Contact member : contacts) {
                                if (member == null) {
                                    continue;
                                }
                                String memberDisplayName = ContactHelper.getDisplayName(!TextUtils.isEmpty(this.owner.nameDisplayLevel)
                                        && this.owner.nameDisplayLevel.equals("contactLevel") ? ContactHelper.getNativeContact(this.context, member)
                                        : member);
                                String mobileNumber = member.mobileNumber;
                                Bundle bundle = !TextUtils.isEmpty(mobileNumber) ? bundles.get(mobileNumber) : null;
                                String memberName = bundle != null ? bundle.getString("PrimaryDisplayName", null) : null;
                                if (TextUtils.isEmpty(memberDisplayName)) {
                                    if (TextUtils.isEmpty(memberName)) {
                                        memberName = mobileNumber;
                                    }
                                } else {
                                    memberName = memberDisplayName;
                                }
                                if (!TextUtils.isEmpty(names)) {
                                    memberName = names + ", " + memberName;
                                }
                                names = memberName;
                                if (isCancelled()) {
                                    break;
                                }
                            }
                            subtitle = names;
                            name = null;
                            title = topic;
                        } else {
                            // For a one-to-one chat, the first contact found is the peer; any
                            // further non-self members are ignored in this branch.
                            if (contacts.size() > 0) {
                                this.owner.peerContact = contacts.get(0);
                            }
                            if (this.owner.peerContact != null) {
                                String mobileNumber = this.owner.peerContact.mobileNumber;
                                Contact peer = this.owner.peerContact;
                                if (!TextUtils.isEmpty(this.owner.nameDisplayLevel) && this.owner.nameDisplayLevel.equals("contactLevel")) {
                                    peer = ContactHelper.getNativeContact(this.context, this.owner.peerContact);
                                }
                                name = ContactHelper.getDisplayName(peer);
                                Bundle bundle = !TextUtils.isEmpty(mobileNumber) ? bundles.get(mobileNumber) : null;
                                String primaryName;
                                String firstName;
                                if (bundle != null) {
                                    primaryName = bundle.getString("PrimaryDisplayName", null);
                                    firstName = bundle.getString("FirstName", null);
                                    subtitle = bundle.getString("LastName", null);
                                } else {
                                    firstName = null;
                                    primaryName = null;
                                    subtitle = null;
                                }
                                // An SDK display name gives the peer's first and last names as
                                // title and subtitle. Failing that, a provider PrimaryDisplayName
                                // gives the row's FirstName and LastName, with the primary name as
                                // name; otherwise the mobile number is both title and name. A row
                                // {PrimaryDisplayName "Ann Lee", FirstName "Ann", LastName "Lee"}
                                // with no SDK name yields title "Ann", subtitle "Lee" and name
                                // "Ann Lee".
                                if (!TextUtils.isEmpty(name)) {
                                    title = peer.firstName;
                                    subtitle = peer.lastName;
                                } else if (!TextUtils.isEmpty(primaryName)) {
                                    title = firstName;
                                    name = primaryName;
                                } else {
                                    title = this.owner.peerContact.mobileNumber;
                                    name = this.owner.peerContact.mobileNumber;
                                    subtitle = null;
                                }
                            } else {
                                name = null;
                                subtitle = null;
                            }
                        }
                        // Nulls become empty strings, so the main-thread side always receives
                        // strings at indexes 2 to 4.
                        result = new ArrayList<>();
                        result.add(conversation);
                        result.add(bundles);
                        result.add(title == null ? "" : title);
                        result.add(subtitle == null ? "" : subtitle);
                        result.add(name == null ? "" : name);
                    }
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(List<Object> list) {
            // Cleared first so a refresh requested later can start a new task.
            this.owner.processTask = null;
            if (list != null && !list.isEmpty()) {
                // The previous map is dropped even when the new list has no map entry, so old rows
                // never survive a refresh.
                this.owner.contactBundles = null;
                Conversation conversation = list.size() > 0 ? (Conversation) list.get(0) : null;
                if (list.size() > 1) {
                    this.owner.contactBundles = (Hashtable<String, Bundle>) list.get(1);
                }
                if (list.size() > 2) {
                    this.owner.titleText = (String) list.get(2);
                }
                if (list.size() > 3) {
                    this.owner.subtitleText = (String) list.get(3);
                }
                if (list.size() > 4) {
                    this.owner.displayName = (String) list.get(4);
                }
                // Does nothing until setupToolBar has found the title and subtitle views.
                this.owner.updateToolbar(conversation, this.owner.titleText, this.owner.subtitleText);
                if (this.owner.adapterListener != null) {
                    this.owner.adapterListener.onContactBundlesLoaded(this.owner.contactBundles);
                }
            }
        }

        /**
         * onPostExecute is not called for a cancelled task, so the field must be cleared here as
         * well, or no new task could ever start.
         */
        @Override
        protected void onCancelled() {
            this.owner.processTask = null;
        }
    }

    /**
     * True only when the stored "BRHeroConvId" is non-empty and equals the current conversation
     * id; preferences are read again on every call.
     */
    private boolean isBRHeroConversation() {
        boolean result = false;
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("BRHeroConvId", "");
            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(getConversationId())) {
                result = string.equals(getConversationId());
            }
        }
        return result;
    }

    /**
     * State is restored only when the saved bundle holds conversationId, and onSaveInstanceState
     * always writes that key, even with a null value. Fragments that the FragmentManager recreates
     * are looked up by tag, so this new instance rewires their detach and result listeners, which
     * were fields of the old instance.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The SDK is initialised before the manager getters below are called.
        AppManager.getInstance().init(getApplicationContext());
        if (bundle != null && bundle.containsKey("conversationId")) {
            this.conversationId = bundle.getString("conversationId");
            this.titleText = bundle.getString("titleKey");
            this.subtitleText = bundle.getString("subtitleKey");
            this.appRequestId = bundle.getInt("appRequest", 0);
            // toolbarCall and chatBarFlag are both read from the "toolbarCall" key, which
            // onSaveInstanceState writes last with chatBarFlag, so both come back equal; when the
            // key is absent they default to true and false.
            this.toolbarCall = bundle.getBoolean("toolbarCall", true);
            this.backStack = bundle.getBoolean("backStack", false);
            this.chatBarFlag = bundle.getBoolean("toolbarCall", false);
            this.enableAudioRecord = bundle.getBoolean("enableAudioRecord", false);
        }
        this.userManager2 = AppManager.getUserManager();
        this.conversationManager2 = AppManager.getConversationManager();
        this.contactManager2 = AppManager.getContactManager();
        this.locationManager = new LocationManager(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            if (this.conversationInfoFragment == null) {
                this.conversationInfoFragment = (BaseFragment) supportFragmentManager.findFragmentByTag(ConversationInfoFragment.TAG);
            }
            if (this.conversationInfoFragment != null) {
                this.conversationInfoFragment.setOnDetachListener(2, this.detachListener);
            }
            if (this.contactSelectFragment == null) {
                this.contactSelectFragment = (BaseFragment) supportFragmentManager.findFragmentByTag(ContactSelectFragment.TAG);
            }
            if (this.contactSelectFragment != null) {
                if (this.contactSelectFragment instanceof ContactSelectFragment) {
                    ((ContactSelectFragment) this.contactSelectFragment).setResultListener(this.contactSelectResultListener);
                }
                this.contactSelectFragment.setOnDetachListener(1, this.detachListener);
            }
        }
    }

    /**
     * Switches to another conversation only when the intent carries both conversationId and
     * titleKey, the id differs from the current one, and setupConversation has already supplied a
     * container; otherwise the current chat stays. showChatFragment then reuses the existing
     * "messaging" fragment rather than recreating it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            bo.app.a_2.c("BaseChatActivity - onNewIntent null intent", 5);
        } else {
            String newConversationId = intent.getStringExtra("conversationId");
            String newTitle = intent.getStringExtra("titleKey");
            if (newConversationId != null && newTitle != null && !newConversationId.equals(this.conversationId)) {
                if (this.fragmentContainer == null) {
                    bo.app.a_2.c("BaseChatActivity - onNewIntent fragmentContainer is null", 5);
                } else {
                    bo.app.a_2.c("BaseChatActivity - onNewIntent - showChatFrag", 5);
                    this.conversationId = newConversationId;
                    this.titleText = newTitle;
                    setupConversation(newConversationId, null, this.fragmentContainer);
                    showChatFragment(this.backStack, this.chatBarFlag, this.enableAudioRecord);
                }
            } else {
                bo.app.a_2.c("BaseChatActivity - onNewIntent - save convId", 5);
            }
        }
    }

    /**
     * Undoes onResume: stops listener callbacks, hides the topic keyboard and cancels a running
     * task, whose onCancelled then clears processTask.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.conversationManager2 != null) {
            this.conversationManager2.removeListener(this);
        }
        if (this.topicEditText != null) {
            KeyboardHelper.setKeyboardVisible(this, this.topicEditText, false);
        }
        if (this.processTask != null) {
            this.processTask.cancel(true);
        }
    }

    /**
     * Acts only with a conversation id or a pending request id. The listener is added only for a
     * logged-in user, and the task restarts unless isRestarting() reports true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bo.app.a_2.c("BaseChatActivity - onResume", 5);
        if (!TextUtils.isEmpty(this.conversationId) || this.appRequestId != 0) {
            updateKeyboardHandler(true);
            if (this.userManager2 != null && this.conversationManager2 != null && this.userManager2.getUser() != null && this.userManager2.isLoggedIn()) {
                this.conversationManager2.addListener(this);
            }
            if (!isRestarting()) {
                initProcessConversationTask();
            }
        }
    }

    /**
     * Mirrors onCreate's keys. appRequest is written only when it is non-zero, and onCreate's
     * default of 0 covers its absence.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putString("conversationId", this.conversationId);
            bundle.putString("titleKey", this.titleText);
            bundle.putString("subtitleKey", this.subtitleText);
            bundle.putBoolean("toolbarCall", this.toolbarCall);
            if (this.appRequestId != 0) {
                bundle.putInt("appRequest", this.appRequestId);
            }
            bundle.putBoolean("backStack", this.backStack);
            bundle.putBoolean("toolbarCall", this.chatBarFlag);
            bundle.putBoolean("enableAudioRecord", this.enableAudioRecord);
        }
    }

    /**
     * Nulling the managers makes a still-running task or a late listener callback stop at its null
     * checks. The keyboard and location handlers are destroyed inside try blocks, so a failure in
     * one does not skip the rest of the teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.conversationManager2 = null;
        this.contactManager2 = null;
        this.userManager2 = null;
        this.adapterListener = null;
        if (this.keyboardHandler != null) {
            try {
                this.keyboardHandler.destroy();
            } catch (Throwable th) {
                bo.app.a_2.a(th);
            }
            this.keyboardHandler = null;
        }
        this.contactBundles = null;
        if (this.processTask != null) {
            this.processTask.cancel(true);
        }
        this.chatInputHandler = null;
        if (this.keyboardHandlers != null) {
            this.keyboardHandlers.clear();
        }
        // The global-layout listener holds the activity through owner, so it is detached from the
        // subtitle's view tree here.
        ViewTreeObserver viewTreeObserver = this.subtitleView != null ? this.subtitleView.getViewTreeObserver() : null;
        if (viewTreeObserver != null && this.moreLayoutListener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver.removeOnGlobalLayoutListener(this.moreLayoutListener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(this.moreLayoutListener);
            }
            this.moreLayoutListener = null;
        }
        if (this.locationManager != null) {
            try {
                this.locationManager.destroy();
            } catch (Throwable th) {
                bo.app.a_2.a(th);
            }
        }
    }

    /**
     * Handles only request codes 200 to 204, the ones handlePermissionCheck issues, and only when
     * a callback, a grant array and activityHandler all exist. The request counts as granted
     * unless some entry equals -1, so an empty grant array reads as granted. The result is posted
     * as message 101 one second later.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bo.app.a_2.c("BaseChatActivity - onRequestPermissionResult - requestCode=" + requestCode, 5);
        if (this.permissionCallback != null && grantResults != null && this.activityHandler != null) {
            if (requestCode != 200 && requestCode != 201 && requestCode != 203 && requestCode != 204 && requestCode != 202) {
                bo.app.a_2.c("BaseChatActivity - onRequestPermissionResult - not part of handle request", 5);
            } else {
                boolean granted = true;
                for (int result : grantResults) {
                    if (result == -1) {
                        granted = false;
                    }
                }
                Message message = new Message();
                message.what = 101;
                message.arg1 = requestCode;
                message.obj = granted;
                this.activityHandler.sendMessageDelayed(message, 1000L);
            }
        } else {
            bo.app.a_2.c("BaseChatActivity - onRequestPermissionResult - empty", 5);
        }
    }

    /**
     * Sets conversationId even when the arguments are rejected. With an empty id and a phone
     * number, it scans stored conversations for a one-to-one chat containing the number's MSISDN
     * form. If none exists and ContactHelper reports IP delivery, it asks the manager to create
     * one and keeps the request id, and onConversationRequestFinished later fills in
     * conversationId; without IP delivery the id stays empty.
     */
    final void setupConversation(String conversationId, String phoneNumber, View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseChatActivity - setupConversation");
        sb.append(" - cId:");
        sb.append(conversationId);
        sb.append(" - phoneNumber:");
        sb.append(phoneNumber);
        this.conversationId = conversationId;
        if (view != null && (!TextUtils.isEmpty(conversationId) || !TextUtils.isEmpty(phoneNumber)) && this.conversationManager2 != null) {
            String msisdn = ContactHelper.toMsisdn(this, phoneNumber);
            bo.app.a_2.c(sb.append(" - msisdn:").append(msisdn).toString(), 5);
            if (TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(msisdn)) {
                List<Conversation> conversations = this.conversationManager2.getConversations(true);
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation != null) {
                            bo.app.a_2.c("BaseChatActivity - setupConversation - c:" + conversation, 5);
                            if (!conversation.isGroup && conversation.containsContactWithMobileNumber(msisdn)) {
                                bo.app.a_2.c("BaseChatActivity - setupConversation - found converstaion - "
                                        + conversation.id, 5);
                                this.conversationId = conversation.id;
                                break;
                            }
                        }
                    }
                }
            }
            if (this.conversationManager2 != null) {
                this.conversationManager2.addListener(this);
            }
            if (TextUtils.isEmpty(this.conversationId)) {
                // Without both managers no conversation can be created, so the activity finishes
                // instead of showing an empty chat.
                if (this.contactManager2 == null || this.conversationManager2 == null) {
                    bo.app.a_2.c("BaseChatActivity - setupConversation - invalid create Conv", 5);
                    if (!isFinishing()) {
                        finish();
                    }
                    return;
                }
                bo.app.a_2.c("BaseChatActivity - setupConversation - create new Conv", 5);
                MessageDelivery delivery = ContactHelper.getMessageDelivery(this, msisdn, false);
                if (delivery != null && delivery.deliveryVia == MessageDelivery.DeliveryVia.IP) {
                    Contact contactByMsisdn = this.contactManager2.getContactByMsisdn(msisdn);
                    // A number unknown to the SDK is sent as a new Contact holding only the
                    // MSISDN.
                    Contact contact = contactByMsisdn == null ? new Contact(null, "", "", msisdn) : contactByMsisdn;
                    ArrayList<Contact> contacts = new ArrayList<>();
                    contacts.add(contact);
                    this.appRequestId = this.conversationManager2.createConversation(contacts, "");
                }
            }
            // The container is kept for showChatFragment and the overlay methods; a keyboard
            // handler is created only when the container holds the view with id bo.app.as.cE.
            this.fragmentContainer = view;
            View keyboardLayout = this.fragmentContainer.findViewById(bo.app.as.cE);
            if (keyboardLayout != null) {
                this.keyboardHandler = new KeyboardHandler(this, keyboardLayout);
            }
            updateKeyboardHandler(true);
        } else {
            bo.app.a_2.c(sb.append(" - invalid arguments").toString(), 5);
        }
    }

    /**
     * Looks up the toolbar views from the given layout; the call button is wired and shown only
     * when toolbarCall is set. The topic stub and container are only located here, and
     * updateToolbar inflates the stub when it is needed.
     */
    @Override
    public void setupToolBar(View view) {
        if (view != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(bo.app.as.ou);
            if (toolbar != null) {
                setFragToolbar(toolbar, 0, 0, this.titleText, null);
                ImageView imageView = (ImageView) toolbar.findViewById(bo.app.as.ov);
                if (imageView != null) {
                    imageView.setImageResource(ao.y);
                }
                this.titleView = (TextView) toolbar.findViewById(bo.app.as.oB);
                this.subtitleView = (TextView) toolbar.findViewById(bo.app.as.oz);
                this.moreCountView = (TextView) toolbar.findViewById(bo.app.as.oA);
                this.headerButton = view.findViewById(bo.app.as.os);
                if (this.headerButton != null) {
                    this.headerButton.setOnClickListener(this.clickListener);
                }
                this.callButton = view.findViewById(bo.app.as.og);
                if (this.callButton != null) {
                    if (this.toolbarCall) {
                        this.callButton.setOnClickListener(this.clickListener);
                        this.callButton.setVisibility(View.VISIBLE);
                    } else {
                        this.callButton.setVisibility(View.GONE);
                    }
                }
                this.actionButton = view.findViewById(bo.app.as.oi);
                this.topicStub = (ViewStub) view.findViewById(bo.app.as.oy);
                this.topicContainer = view.findViewById(bo.app.as.oo);
            }
        }
    }

    /**
     * The flags are stored before any check, so they are saved and reused by onNewIntent even when
     * nothing is shown. The fragment goes into the as.cD container only when conversationId is
     * non-empty, the FragmentManager is alive and the container holds that layout.
     */
    public void showChatFragment(boolean backStack, boolean chatBarFlag, boolean enableAudioRecord) {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseChatActivity - showChatFragment");
        this.backStack = backStack;
        this.chatBarFlag = chatBarFlag;
        this.enableAudioRecord = enableAudioRecord;
        if (isFinishing()) {
            bo.app.a_2.c(sb.append(" - isFinishing").toString(), 5);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            View chatLayout = null;
            if (this.fragmentContainer != null) {
                chatLayout = this.fragmentContainer.findViewById(bo.app.as.cD);
            }
            sb.append(" - conversationId:");
            sb.append(this.conversationId);
            if (TextUtils.isEmpty(this.conversationId)) {
                bo.app.a_2.c(sb.append(" - conversationId is null").toString(), 5);
            } else if (supportFragmentManager != null && !supportFragmentManager.isDestroyed() && chatLayout != null) {
                bo.app.a_2.c(sb.toString(), 5);
                this.toolbarCall = chatBarFlag;
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                this.chatFragment = (MessagingFragment) supportFragmentManager.findFragmentByTag("messaging");
                // A new fragment gets the recordAudio argument and the BR-hero flag; a reused
                // fragment keeps the ones it was created with.
                if (this.chatFragment == null) {
                    this.chatFragment = new MessagingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("recordAudio", enableAudioRecord);
                    this.chatFragment.setArguments(bundle);
                    this.chatFragment.setBRHero(isBRHeroConversation());
                }
                beginTransaction.replace(bo.app.as.cD, this.chatFragment, "messaging");
                if (backStack) {
                    beginTransaction.addToBackStack("messaging");
                }
                // An IllegalStateException, which commit throws once state has been saved, is
                // swallowed, and the fragment is then simply not shown.
                try {
                    beginTransaction.commit();
                } catch (IllegalStateException e) {
                } catch (Throwable th) {
                    bo.app.a_2.a(th);
                }
                bo.app.a_2.c("BaseChatActivity - showChatFragment - isBRHero:" + isBRHeroConversation(), 5);
                // For the BR-hero conversation, the Braze SDK records a feed display and the
                // stored unread count is reset to 0, saving only when the count was above 0.
                if (isBRHeroConversation()) {
                    com.braze.Braze appboy = com.braze.Braze.getInstance(getApplicationContext());
                    if (appboy != null) {
                        appboy.logFeedDisplayed();
                    }
                    StorageHandler instance = StorageFactory.getInstance(this);
                    if (instance != null) {
                        Conversation conversation = instance.getConversation(getConversationId(), true, false);
                        if (conversation != null && conversation.nrUnread > 0) {
                            conversation.nrUnread = 0;
                            instance.saveConversation(conversation);
                        }
                    }
                }
                // Runs whether or not the commit succeeded; activityHandler is created once and
                // then kept.
                initProcessConversationTask();
                if (this.activityHandler == null) {
                    this.activityHandler = new ActivityHandler(this);
                }
            } else {
                bo.app.a_2.c(sb.append(" - invalid args").toString(), 5);
            }
        }
    }

    @Override
    public void onChatFragmentDetach() {
    }

    /**
     * Synchronized on the activity, like several other methods here, so two callers cannot both
     * see a null processTask. From API 11, executeOnExecutor uses the thread pool, so the task
     * does not wait behind other AsyncTasks on the default serial executor. A request made while a
     * task runs is dropped, not queued.
     */
    private synchronized void initProcessConversationTask() {
        bo.app.a_2.c("BaseChatActivity - initProcessConversationTask ", 5);
        if (!isFinishing() && this.processTask == null) {
            this.processTask = new ProcessConversationTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.processTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                this.processTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Opens conversation info as an overlay added over the as.aC layout with a back-stack entry,
     * so Back removes it. The null check on conversationInfoFragment blocks a second overlay while
     * one is attached, and detachListener clears the field on detach. Both keyboards are closed
     * before the transaction.
     */
    private synchronized void showConversationInfo(String conversationId) {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseChatActivity - onHandleRequestConversationInfo");
        sb.append(" - conversationId:");
        sb.append(conversationId);
        if (!isFinishing() && this.fragmentContainer != null && this.conversationInfoFragment == null) {
            if (TextUtils.isEmpty(conversationId)) {
                bo.app.a_2.c(sb.append(" - conversationId is empty").toString(), 5);
            } else {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                View view = findViewById(bo.app.as.aC);
                if (supportFragmentManager != null && !supportFragmentManager.isDestroyed() && view != null) {
                    this.conversationInfoFragment = (BaseFragment) ConversationInfoFragment.newInstance(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", conversationId);
                    if (this.conversationInfoFragment == null) {
                        bo.app.a_2.c(sb.append(" - frag null").toString(), 5);
                    } else {
                        bo.app.a_2.c(sb.toString(), 5);
                        if (this.topicEditText != null) {
                            KeyboardHelper.setKeyboardVisible(this, this.topicEditText, false);
                        }
                        if (this.chatInputHandler != null) {
                            this.chatInputHandler.closeKeyboard();
                        }
                        this.conversationInfoFragment.setArguments(bundle);
                        this.conversationInfoFragment.setOnDetachListener(2, this.detachListener);
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        beginTransaction.setTransition(4097);
                        beginTransaction.setCustomAnimations(bo.app.a_2.o, bo.app.a_2.p, bo.app.a_2.o, bo.app.a_2.p);
                        beginTransaction.add(bo.app.as.aC, this.conversationInfoFragment, ConversationInfoFragment.TAG);
                        beginTransaction.addToBackStack(ConversationInfoFragment.TAG);
                        try {
                            // When onSaveInstance is set, a plain commit would throw.
                            // commitAllowingStateLoss lets the transaction go through but it may
                            // be lost on restore.
                            if (!onSaveInstance) {
                                beginTransaction.commit();
                            } else {
                                beginTransaction.commitAllowingStateLoss();
                            }
                        } catch (IllegalStateException e) {
                        } catch (Throwable th) {
                            bo.app.a_2.a(th);
                        }
                    }
                } else {
                    bo.app.a_2.c(sb.append(" - invalid fragmentManager or layout").toString(), 5);
                }
            }
        } else {
            bo.app.a_2.c(sb.append(" - invalid args").toString(), 5);
        }
    }

    /**
     * Runs from ActivityHandler with the selected view, whose String tag is the contact lookup
     * key. The contact's vCard is read through the ContactsContract vCard URI into a buffer of the
     * declared length with one read, decoded with the platform charset, and converted by ez-vcard
     * to JSON for its first card. Any read failure leaves vcard null.
     */
    private synchronized void handleContactSelect(Object obj) {
        String vcard = null;
        bo.app.a_2.c("BaseChatActivity - onHandleContactSelect -", 5);
        if (!isFinishing()) {
            View view = (obj != null && obj instanceof View) ? (View) obj : null;
            if (view != null && !TextUtils.isEmpty(this.conversationId) && this.conversationManager2 != null) {
                Object tag = view.getTag();
                String lookupKey = (tag != null && tag instanceof String) ? (String) tag : null;
                if (!TextUtils.isEmpty(lookupKey)) {
                    bo.app.a_2.c("BaseChatActivity - onHandleContactSelect - lookupkey=" + lookupKey, 5);
                    ContentResolver contentResolver = getContentResolver();
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                    try {
                        AssetFileDescriptor descriptor = contentResolver != null ? contentResolver.openAssetFileDescriptor(uri, "r") : null;
                        if (descriptor != null) {
                            try {
                                FileInputStream stream = descriptor.createInputStream();
                                try {
                                    byte[] buffer = new byte[(int) descriptor.getDeclaredLength()];
                                    if (stream.read(buffer) > 0) {
                                        vcard = new String(buffer);
                                    }
                                } finally {
                                    stream.close();
                                }
                            } finally {
                                descriptor.close();
                            }
                        }
                    } catch (Throwable th) {
                        bo.app.a_2.a(th);
                    }
                    bo.app.a_2.c("BaseChatActivity - onHandleContactSelect - result - vcardStr" + vcard, 5);
                    if (!TextUtils.isEmpty(vcard)) {
                        String json = Ezvcard.writeJson(Ezvcard.parse(vcard).first()).go();
                        bo.app.a_2.c("BaseChatActivity - onHandleContactSelect - result -jsonStr=" + json, 5);
                    }
                }
            }
        }
    }

    /**
     * Starts a call only when the bundle names a contact id or a phone number, and it always
     * returns null. The source is the FROM_ACTIVITY int when present, else the FROM_FRAGMENT
     * string, so initCallRequest, which sets both, passes the Integer 59.
     */
    private synchronized Object handleRequestCall(Context context, Bundle bundle) {
        bo.app.a_2.c("BaseChatActivity - onHandleRequestCall", 5);
        // bundle must be non-null, because isEmpty is called on it directly.
        if (!isFinishing() && context != null && !bundle.isEmpty()) {
            String contactId = bundle.getString("ContactId", null);
            String displayName = bundle.getString("DisplayName", null);
            String phoneNumber = bundle.getString("PhoneNumber", null);
            String callAttemptType = bundle.getString("CallAttemptType", null);
            boolean isP2P = bundle.getBoolean("IsP2P", false);
            Object source = bundle.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")
                    ? Integer.valueOf(bundle.getInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY"))
                    : bundle.containsKey("net.synovo.um.android.ui.fragment.FROM_FRAGMENT")
                    ? bundle.getString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", null) : null;
            if (!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(phoneNumber)) {
                CallHelper.startCall(context, source, contactId, phoneNumber, displayName, null, isP2P, callAttemptType);
            }
        }
        return null;
    }

    /**
     * Possible only once ProcessConversationTask has found a peer with a mobile number, which
     * happens only for one-to-one conversations. Any open P2P dialog builder is destroyed before
     * the call request.
     */
    private void initCallRequest() {
        bo.app.a_2.c("BaseChatActivity - initCallRequest", 5);
        if (this.peerContact != null && !isFinishing()) {
            String mobileNumber = this.peerContact.mobileNumber;
            if (!TextUtils.isEmpty(mobileNumber)) {
                if (this.chatInputHandler != null) {
                    this.chatInputHandler.closeKeyboard();
                }
                if (this.p2pDialogBuilder != null) {
                    this.p2pDialogBuilder.destroy();
                    this.p2pDialogBuilder = null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("PhoneNumber", mobileNumber);
                bundle.putString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", TAG);
                bundle.putInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 59);
                bundle.putBoolean("IsP2P", true);
                if (!TextUtils.isEmpty(this.displayName)) {
                    bundle.putString("DisplayName", this.displayName);
                }
                handleRequestCall(this, bundle);
            }
        }
    }

    /**
     * Mode 0 hides the topic bar and shows the header button; mode 1 shows the editor with the
     * action button and IME listener; mode 2 shows the read-only topic. Every call first clears
     * the text and hides the save button, and other mode values do only that. Nothing happens
     * until all the topic views exist.
     */
    private synchronized void updateInputMode(int mode) {
        bo.app.a_2.c("BaseChatActivity - onHandleCreateGroupNameDisplay", 5);
        if (this != null && this.topicContainer != null && this.topicDisplayView != null && this.topicEditView != null && this.topicEditText != null && this.topicSaveButton != null) {
            this.topicEditText.setText("");
            this.topicSaveButton.setVisibility(View.GONE);
            if (mode == 0) {
                this.topicContainer.setVisibility(View.GONE);
                this.topicDisplayView.setVisibility(View.GONE);
                this.topicEditView.setVisibility(View.GONE);
                this.topicEditText.setOnEditorActionListener(null);
                if (this.actionButton != null) {
                    this.actionButton.setOnClickListener(null);
                    this.actionButton.setVisibility(View.GONE);
                }
                if (this.headerButton != null) {
                    this.headerButton.setVisibility(View.VISIBLE);
                }
                if (this.topicEditText.hasFocus()) {
                    KeyboardHelper.setKeyboardVisible(this, this.topicEditText, false);
                }
            } else if (mode == 1) {
                this.topicContainer.setVisibility(View.VISIBLE);
                this.topicDisplayView.setVisibility(View.GONE);
                this.topicEditView.setVisibility(View.VISIBLE);
                // Focus is requested on the edit container, so the keyboard opens only if that
                // focus lands on the EditText itself.
                this.topicEditView.requestFocus();
                this.topicEditText.setOnEditorActionListener(this.editorActionListener);
                if (this.actionButton != null) {
                    this.actionButton.setOnClickListener(this.clickListener);
                    this.actionButton.setVisibility(View.VISIBLE);
                }
                if (this.headerButton != null) {
                    this.headerButton.setVisibility(View.GONE);
                }
                if (this.topicEditText.hasFocus()) {
                    KeyboardHelper.setKeyboardVisible(this, this.topicEditText, true);
                }
            } else if (mode == 2) {
                this.topicContainer.setVisibility(View.VISIBLE);
                this.topicDisplayView.setVisibility(View.VISIBLE);
                this.topicEditView.setVisibility(View.GONE);
                this.topicEditText.setOnEditorActionListener(null);
                if (this.actionButton != null) {
                    this.actionButton.setOnClickListener(null);
                    this.actionButton.setVisibility(View.GONE);
                }
                if (this.headerButton != null) {
                    this.headerButton.setVisibility(View.VISIBLE);
                }
                if (this.topicEditText.hasFocus()) {
                    KeyboardHelper.setKeyboardVisible(this, this.topicEditText, false);
                }
            }
        }
    }

    /**
     * Returns the first matching row of the account's contacts URI as a Bundle of its non-empty
     * string columns. It returns null with no number, no account id, no rows or an error. The
     * number is quoted with sqlEscapeString inside the selection, and rows are sorted by
     * PrimaryDisplayName, so among several matches the alphabetically first wins. The application
     * context must be an IdtApplication, and the method is called from the task's worker thread.
     */
    private static Bundle queryContactBundle(Context context, String phoneNumber) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            Context applicationContext = context.getApplicationContext();
            ContentResolver contentResolver = context.getContentResolver();
            String accountId = ((IdtApplication) applicationContext).getAccountId();
            Uri uri = !TextUtils.isEmpty(accountId) ? ContactUris.getContactsUri(accountId) : null;
            if (uri != null && contentResolver != null) {
                String[] projection = {"*"};
                String selection = "PhoneNumberHDMNormalized = " + DatabaseUtils.sqlEscapeString(phoneNumber);
                String[] selectionArgs = {"ContactId"};
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(uri, projection, selection, selectionArgs,
                            "PrimaryDisplayName COLLATE LOCALIZED ASC");
                    if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                        String[] columnNames = cursor.getColumnNames();
                        if (cursor.moveToFirst()) {
                            bundle = new Bundle();
                            for (String columnName : columnNames) {
                                if (!TextUtils.isEmpty(columnName)) {
                                    int columnIndex = cursor.getColumnIndex(columnName);
                                    String string = columnIndex != -1 ? cursor.getString(columnIndex) : null;
                                    if (!TextUtils.isEmpty(string)) {
                                        bundle.putString(columnName, string);
                                    }
                                }
                            }
                        }
                    }
                } catch (SQLException e) {
                } catch (IllegalStateException e) {
                } catch (Throwable th) {
                    bo.app.a_2.a(th);
                } finally {
                    // The cursor is closed on every path, including after a caught exception.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Stores the callback first, then adds only the permissions whose matching a_2 method returns
     * false: 200 and 201 ask for camera and storage, 202 for storage, 203 for fine location, and
     * 204 for microphone and storage. Any other code asks for nothing. Returns true only when a
     * request was sent; on false the callback stays stored without being called.
     */
    private synchronized boolean handlePermissionCheck(int requestCode, PermissionCallback callback) {
        boolean requested = false;
        StringBuilder sb = new StringBuilder();
        sb.append("BaseChatActivity - onHandlePermissionCheck");
        sb.append(" - requestCode:");
        sb.append(requestCode);
        if (this != null && !isFinishing()) {
            this.permissionCallback = callback;
            ArrayList<String> permissions = new ArrayList<>();
            if (requestCode != 200 && requestCode != 201) {
                if (requestCode == 202) {
                    if (!bo.app.a_2.R(this)) {
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        sb.append(" write file permission invalid");
                    }
                } else if (requestCode == 203) {
                    if (!bo.app.a_2.X(this)) {
                        permissions.add("android.permission.ACCESS_FINE_LOCATION");
                        sb.append(" location permission invalid");
                    }
                } else if (requestCode == 204) {
                    if (!bo.app.a_2.W(this)) {
                        permissions.add("android.permission.RECORD_AUDIO");
                        sb.append(" mic permission invalid");
                    }
                    if (!bo.app.a_2.R(this)) {
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        sb.append(" write file permission invalid");
                    }
                }
            } else {
                if (!bo.app.a_2.aa(this)) {
                    permissions.add("android.permission.CAMERA");
                    sb.append(" camera permission invalid");
                }
                if (!bo.app.a_2.R(this)) {
                    permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    sb.append(" write file permission invalid");
                }
            }
            int size = permissions.size();
            bo.app.a_2.c(sb.append(" size:").append(size).toString(), 5);
            // The list is copied into an array because requestPermissions takes a String[].
            if (size > 0) {
                String[] permissionArray = new String[permissions.size()];
                for (int index = 0; index < permissions.size(); index++) {
                    permissionArray[index] = permissions.get(index);
                }
                requestPermissions(null, permissionArray, requestCode);
                requested = true;
            }
        } else {
            bo.app.a_2.c(sb.append(" this is null || is finishing").toString(), 5);
        }
        return requested;
    }

    /**
     * Saves the trimmed topic only if it is non-empty and differs from the stored one, or when the
     * conversation is not in storage; only then does the bar return to mode 0. Typing " Team "
     * when "Team" is stored leaves the editor open. The new request id replaces appRequestId.
     */
    private synchronized void updateTopic() {
        bo.app.a_2.c("BaseChatActivity - onHandleUpdateTopic", 5);
        if (!isFinishing() && this.topicEditText != null && this.conversationManager2 != null && this.userManager2 != null && !TextUtils.isEmpty(this.conversationId) && this.userManager2.getUser() != null
                && this.userManager2.isLoggedIn()) {
            Editable text = this.topicEditText.getText();
            String topic = null;
            if (text != null) {
                topic = text.toString();
            }
            if (topic != null) {
                topic = topic.trim();
            }
            if (!TextUtils.isEmpty(topic)) {
                Conversation conversation = this.conversationManager2.getConversation(this.conversationId, false, false);
                if (conversation == null || !topic.equals(conversation.topic)) {
                    this.appRequestId = this.conversationManager2.updateConversationTopic(this.conversationId, topic);
                    updateInputMode(0);
                }
            }
        }
    }

    /**
     * First hides the title, subtitle and call button and resets the topic bar, then rebuilds.
     * Groups show both lines, and when the topic still equals the a_2.dy string, the stub is
     * inflated on first need and the bar opens in display mode, ready to be tapped for editing.
     * One-to-one chats show each line only when its text is non-empty, and the call button only
     * with toolbarCall and a peer. The BR-hero conversation replaces the title with the a_2.ca
     * string, drops the subtitle and hides the header and call buttons.
     */
    private synchronized void updateToolbar(Conversation conversation, String title, String subtitle) {
        bo.app.a_2.c("BaseChatActivity - setupToolBar", 5);
        String defaultTopic = getString(bo.app.a_2.dy);
        if (conversation != null && this.titleView != null && this.subtitleView != null) {
            this.titleView.setVisibility(View.GONE);
            this.subtitleView.setVisibility(View.GONE);
            if (this.callButton != null) {
                this.callButton.setVisibility(View.GONE);
            }
            updateInputMode(0);
            if (conversation.isGroup) {
                if (!TextUtils.isEmpty(defaultTopic) && defaultTopic.equals(conversation.topic)) {
                    if (this.topicStub != null) {
                        this.topicContainer = this.topicStub.inflate();
                        if (this.topicContainer != null) {
                            this.topicDisplayView = this.topicContainer.findViewById(bo.app.as.ol);
                            this.topicEditView = this.topicContainer.findViewById(bo.app.as.on);
                            this.topicEditText = (EditText) this.topicContainer.findViewById(bo.app.as.om);
                            this.topicSaveButton = this.topicContainer.findViewById(bo.app.as.ok);
                        }
                        this.topicStub = null;
                    }
                    updateInputMode(2);
                }
                if (this.topicDisplayView != null) {
                    this.topicDisplayView.setOnClickListener(this.clickListener);
                }
                if (this.topicSaveButton != null) {
                    this.topicSaveButton.setOnClickListener(this.clickListener);
                }
                if (this.topicEditText != null) {
                    this.topicEditText.addTextChangedListener(this.textWatcher);
                }
                this.titleView.setVisibility(View.VISIBLE);
                this.subtitleView.setVisibility(View.VISIBLE);
            } else {
                if (this.callButton != null) {
                    if (this.toolbarCall) {
                        if (this.peerContact != null) {
                            this.callButton.setVisibility(View.VISIBLE);
                        } else {
                            this.callButton.setVisibility(View.GONE);
                        }
                    } else {
                        this.callButton.setVisibility(View.GONE);
                    }
                }
                if (isBRHeroConversation()) {
                    title = getString(bo.app.a_2.ca);
                    subtitle = null;
                }
                if (!TextUtils.isEmpty(title)) {
                    this.titleView.setVisibility(View.VISIBLE);
                } else {
                    this.titleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subtitle)) {
                    this.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    this.subtitleView.setVisibility(View.GONE);
                }
            }
            this.titleView.setText(title);
            this.subtitleView.setText(subtitle);
            ViewTreeObserver viewTreeObserver = this.subtitleView.getViewTreeObserver();
            // The more-count listener is attached only for a group with a non-empty subtitle; in
            // any other case an existing listener is detached so it stops recomputing the count.
            if (conversation.isGroup && viewTreeObserver != null && !TextUtils.isEmpty(subtitle) && this.moreCountView != null) {
                if (this.moreLayoutListener == null) {
                    this.moreLayoutListener = new MoreLayoutGlobalLayoutListener();
                }
                viewTreeObserver.addOnGlobalLayoutListener(this.moreLayoutListener);
            } else if (viewTreeObserver != null && this.moreLayoutListener != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this.moreLayoutListener);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this.moreLayoutListener);
                }
                this.moreLayoutListener = null;
            }
            if (isBRHeroConversation()) {
                this.headerButton.setVisibility(View.GONE);
                this.callButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same overlay pattern as showConversationInfo on the same layout. It opens only
     * when no contact-select fragment is attached, wires the result listener that posts selections
     * to ActivityHandler, and adds a back-stack entry.
     */
    private synchronized void showContactSelect() {
        bo.app.a_2.c("BaseChatActivity - onHandleRequestVCardContact", 5);
        if (!isFinishing() && this.fragmentContainer != null && this.contactSelectFragment == null) {
            this.contactSelectFragment = ContactSelectFragment.newInstance(this);
            if (this.contactSelectFragment != null && getSupportFragmentManager() != null) {
                if (this.contactSelectFragment instanceof ContactSelectFragment) {
                    ((ContactSelectFragment) this.contactSelectFragment).setResultListener(this.contactSelectResultListener);
                }
                if (this.topicEditText != null) {
                    KeyboardHelper.setKeyboardVisible(this, this.topicEditText, false);
                }
                this.contactSelectFragment.setOnDetachListener(1, this.detachListener);
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.setTransition(4097);
                beginTransaction.setCustomAnimations(bo.app.a_2.o, bo.app.a_2.p, bo.app.a_2.o, bo.app.a_2.p);
                beginTransaction.add(bo.app.as.aC, this.contactSelectFragment, ContactSelectFragment.TAG);
                beginTransaction.addToBackStack(ContactSelectFragment.TAG);
                try {
                    if (!onSaveInstance) {
                        beginTransaction.commit();
                    } else {
                        beginTransaction.commitAllowingStateLoss();
                    }
                } catch (IllegalStateException e) {
                } catch (Throwable th) {
                    bo.app.a_2.a(th);
                }
            }
        }
    }

    @Override
    public String getConversationId() {
        return this.conversationId;
    }

    /**
     * Navigates up to the parent activity, then finishes if navigating did not already do so.
     */
    @Override
    public void notifyError() {
        NavUtils.navigateUpFromSameTask(this);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public ChatListState getChatListState(String id) {
        return null;
    }

    @Override
    public LocationManager getLocationManager() {
        return this.locationManager;
    }

    /**
     * Returns 0 without a keyboard handler. When getScreenOrientation() returns 1 the portrait
     * height is used; any other value uses the landscape height.
     */
    @Override
    public int getKeyboardHeight() {
        int height;
        if (this.keyboardHandler == null) {
            height = 0;
        } else {
            switch (this.keyboardHandler.getScreenOrientation()) {
                case 1:
                    height = this.keyboardHandler.getPortraitHeight();
                    break;
                default:
                    height = this.keyboardHandler.getLandscapeHeight();
                    break;
            }
        }
        return height;
    }

    @Override
    public void toggleChatType(String type) {
    }

    /**
     * Uses the last measured height for the current orientation, falling back to the a_2.Y or
     * a_2.X dimension while that height is still 0.
     */
    @Override
    public int getTrayHeight() {
        int height;
        if (this.keyboardHandler == null) {
            height = 0;
        } else {
            switch (this.keyboardHandler.getScreenOrientation()) {
                case 1:
                    height = this.keyboardHandler.getLastPortraitHeight();
                    if (height == 0) {
                        height = (int) getResources().getDimension(bo.app.a_2.Y);
                    }
                    break;
                default:
                    height = this.keyboardHandler.getLastLandscapeHeight();
                    if (height == 0) {
                        height = (int) getResources().getDimension(bo.app.a_2.X);
                    }
                    break;
            }
        }
        return height;
    }

    @Override
    public void toggleMultiChat() {
    }

    @Override
    public void registerQSView(View view) {
    }

    @Override
    public void unregisterQSView(View view) {
    }

    @Override
    public KeyboardHandler getKeyboardHandler() {
        return this.keyboardHandler;
    }

    @Override
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
    }

    /**
     * Handles only the response whose requestId equals the pending appRequestId. While
     * conversationId is empty the response belongs to conversation creation, and success takes the
     * new id from "key_conversationid". A failure with no error object, or one arriving while
     * finishing, returns early and leaves appRequestId set; one with an error object falls
     * through. Otherwise appRequestId returns to 0 and the toolbar data is reloaded.
     */
    @Override
    public void onConversationRequestFinished(AppResponse appResponse) {
        ServiceError serviceError = null;
        bo.app.a_2.c("BaseChatActivity - onConversationRequestFinished", 5);
        if (appResponse != null && this.appRequestId != 0 && appResponse.requestId == this.appRequestId) {
            if (TextUtils.isEmpty(this.conversationId)) {
                if (appResponse.isSuccess()) {
                    Bundle data = appResponse.data;
                    this.conversationId = data != null ? data.getString("key_conversationid") : null;
                } else {
                    if (appResponse.hasError()) {
                        serviceError = appResponse.error;
                    }
                    if (this == null || isFinishing() || serviceError == null) {
                        return;
                    }
                    bo.app.a_2.c("BaseChatActivity - onConversationRequestFinished - error:" + serviceError.toString(), 5);
                }
            }
            this.appRequestId = 0;
            initProcessConversationTask();
        }
    }

    @Override
    public void onFavoriteConversationsStored(List<Conversation> list) {
    }

    /**
     * Reloads toolbar data when this conversation changes; if a task is already running, the
     * change is skipped rather than queued.
     */
    @Override
    public void onConversationStored(Conversation conversation) {
        bo.app.a_2.c("BaseChatActivity - onConversationStored - conversations:" + conversation, 5);
        if (conversation != null && !TextUtils.isEmpty(this.conversationId) && this.conversationId.equals(conversation.id)) {
            initProcessConversationTask();
        }
    }

    /**
     * Closes the screen when its own conversation is deleted.
     */
    @Override
    public void onConversationDeleted(String id) {
        bo.app.a_2.c("BaseChatActivity - onConversationDeleted - conversationId=" + id, 5);
        if (!TextUtils.isEmpty(id) && id.equals(this.conversationId)) {
            finish();
        }
    }

    @Override
    public void onMessagesStored(String id, List<ChatMessage> list) {
    }

    @Override
    public void onMessagesDeleted(List<String> list) {
    }

    @Override
    public void onMessageReplaced(String id, ChatMessage chatMessage) {
    }

    @Override
    public void onMessageStateChanged(String id, String messageId, ChatMessage.ChatMessageStatus chatMessageStatus) {
    }

    @Override
    public void onReadUpToChanged(String id, String messageId, long time) {
    }

    /**
     * Forwards typing updates to the chat fragment only for this conversation, reloading the
     * conversation from the manager first; updates for other ids or an empty id are ignored.
     */
    @Override
    public void onTyping(String id, List<TypingData> list) {
        String message = "BaseChatActivity - onTyping - conversationId:" + id;
        if (list == null) {
            message = message + " - typingData is null";
        }
        if (this.chatFragment != null && this.conversationManager2 != null) {
            if (TextUtils.isEmpty(id)) {
                bo.app.a_2.c(message + " - conversationId is null", 5);
            } else {
                String withActivityId = message + " - activity convId:" + this.conversationId;
                if (!id.equals(this.conversationId)) {
                    bo.app.a_2.c(withActivityId + " - conversation does not match", 5);
                } else {
                    Conversation conversation = this.conversationManager2.getConversation(id, true, false);
                    if (conversation == null) {
                        bo.app.a_2.c(withActivityId + " - conversation is null", 5);
                    } else {
                        bo.app.a_2.c(withActivityId, 5);
                        this.chatFragment.notifyTyping(conversation, list);
                    }
                }
            }
        } else {
            bo.app.a_2.c(message + " - fragment or conversationManager is null", 5);
        }
    }

    /**
     * The chat and topic keyboards are closed on the main thread through runOnUiThread, which runs
     * at once when already on that thread. Registered listeners are called directly on the calling
     * thread, even while finishing.
     */
    @Override
    public void requestKeyboardDismiss() {
        bo.app.a_2.c("BaseChatActivity - requestKeyboardDismiss", 5);
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseChatActivity.this.chatInputHandler != null) {
                        BaseChatActivity.this.chatInputHandler.closeKeyboard();
                    }
                    if (BaseChatActivity.this.topicEditText != null) {
                        KeyboardHelper.setKeyboardVisible(BaseChatActivity.this, BaseChatActivity.this.topicEditText, false);
                    }
                }
            });
        }
        if (this.keyboardHandlers != null && !this.keyboardHandlers.isEmpty()) {
            for (Map.Entry<String, KeyboardDismissListener> entry : this.keyboardHandlers.entrySet()) {
                if (entry != null) {
                    KeyboardDismissListener value = entry.getValue();
                    if (value != null) {
                        value.requestKeyboardDismiss();
                    }
                }
            }
        }
    }

    /**
     * A second listener under the same id replaces the first.
     */
    @Override
    public void addKeyboardHandler(String id, KeyboardDismissListener keyboardDismissListener) {
        if (this.keyboardHandlers != null && !TextUtils.isEmpty(id) && keyboardDismissListener != null) {
            this.keyboardHandlers.put(id, keyboardDismissListener);
        }
    }

    @Override
    public void removeKeyboardHandler(String id) {
        if (this.keyboardHandlers != null && !TextUtils.isEmpty(id)) {
            this.keyboardHandlers.remove(id);
        }
    }

    @Override
    public boolean getChatMessageIsP2P(String id) {
        return false;
    }

    @Override
    public boolean getChatMessageIsBR(String id) {
        return false;
    }

    /**
     * Maps to the native device contact only in "contactLevel" mode; otherwise returns the contact
     * unchanged, including null.
     */
    @Override
    public Contact getChatInfofromNative(Contact contact) {
        return contact != null && !TextUtils.isEmpty(this.nameDisplayLevel) && this.nameDisplayLevel.equals("contactLevel") ? ContactHelper.getNativeContact(this, contact) : contact;
    }

    /**
     * Takes initials from the contact, mapped to its native contact in "contactLevel" mode. The
     * number is read before that mapping, so when no initials come back the number's provider row
     * is tried instead. That row supplies first and last names plus PrimaryDisplayName in
     * "contactLevel" mode, or DisplayName otherwise.
     */
    @Override
    public String getChatInitialfromNative(Contact contact) {
        String initials = null;
        if (contact != null) {
            String mobileNumber = contact.mobileNumber;
            if (!TextUtils.isEmpty(this.nameDisplayLevel) && this.nameDisplayLevel.equals("contactLevel")) {
                contact = ContactHelper.getNativeContact(this, contact);
            }
            if (contact != null) {
                initials = ContactHelper.getInitials(contact);
            } else {
                initials = null;
            }
            if (TextUtils.isEmpty(initials) && !TextUtils.isEmpty(mobileNumber) && this.contactBundles != null) {
                Bundle bundle = this.contactBundles.get(mobileNumber);
                if (bundle != null) {
                    String primaryDisplayName = bundle.getString("PrimaryDisplayName", null);
                    String displayName = bundle.getString("DisplayName", null);
                    String firstName = bundle.getString("FirstName", null);
                    String lastName = bundle.getString("LastName", null);
                    if (!TextUtils.isEmpty(this.nameDisplayLevel) && this.nameDisplayLevel.equals("contactLevel")) {
                        initials = ContactHelper.getInitialsFromNames(firstName, lastName, primaryDisplayName);
                    } else {
                        initials = ContactHelper.getInitialsFromNames(firstName, lastName, displayName);
                    }
                }
            }
        }
        return initials;
    }

    @Override
    public String getChatDisplayName(Contact contact) {
        return contact == null ? null : ContactHelper.getDisplayName(contact);
    }

    /**
     * Joins title and subtitle with a space, so "Ann" and "Lee" give "Ann Lee"; with an empty
     * title, the subtitle is returned alone.
     */
    public String getConversationTitle() {
        String title = this.titleText;
        return !TextUtils.isEmpty(title) ? title + " " + this.subtitleText : this.subtitleText;
    }

    @Override
    public void addAdapterListener(ChatAdapterListener chatAdapterListener) {
        this.adapterListener = chatAdapterListener;
    }

    /**
     * True when the user id equals the stored "BRHeroUserId", or else when the stored
     * "BRHeroMsisdn" equals the mobile number of that user's contact. The msisdn is read only when
     * the user-id key exists, and the contact is looked up only for a logged-in user. Example:
     * stored id "u2" and msisdn "+100", with user "u7" whose contact number is "+100", gives true.
     */
    @Override
    public boolean isBRHero(String userId) {
        String heroMsisdn = null;
        boolean result;
        if (TextUtils.isEmpty(userId)) {
            result = false;
        } else {
            Contact contact;
            String mobileNumber;
            if (this.userManager2 != null && this.contactManager2 != null && this.userManager2.getUser() != null && this.userManager2.isLoggedIn() && (contact = this.contactManager2.getContact(userId)) != null) {
                mobileNumber = contact.mobileNumber;
            } else {
                mobileNumber = null;
            }
            SharedPreferences preferences = getAppPreferences();
            String heroUserId;
            if (preferences != null && preferences.contains("BRHeroUserId")) {
                heroUserId = preferences.getString("BRHeroUserId", null);
                heroMsisdn = preferences.getString("BRHeroMsisdn", null);
            } else {
                heroUserId = null;
            }
            result = !TextUtils.isEmpty(heroUserId) && heroUserId.equals(userId) ? true
                    : !TextUtils.isEmpty(heroMsisdn) && heroMsisdn.equals(mobileNumber);
        }
        return result;
    }

    @Override
    public void setChatInputHandler(ChatInputHandler chatInputHandler) {
        this.chatInputHandler = chatInputHandler;
    }

    @Override
    public boolean checkPermissions(int requestCode, PermissionCallback callback) {
        return handlePermissionCheck(requestCode, callback);
    }

    @Override
    public void requestAlert(int type) {
    }

    @Override
    public void requestVCardContactSelect() {
        bo.app.a_2.c("BaseChatActivity - requestVCardContactSelect", 5);
        showContactSelect();
    }

    /**
     * Empty messages are dropped before reaching a_2.c.
     */
    @Override
    public void log(String message, int level) {
        if (!TextUtils.isEmpty(message)) {
            bo.app.a_2.c(message, level);
        }
    }

    @Override
    public void logThrowable(Throwable throwable) {
        if (throwable != null) {
            bo.app.a_2.a(throwable);
        }
    }

    @Override
    public void logException(Exception exception) {
        if (exception != null) {
            bo.app.a_2.a(exception);
        }
    }

    @Override
    public void notifyBackgroundChange() {
        if (this.chatFragment != null) {
            this.chatFragment.onBackgroundChanged();
        }
    }

    /**
     * Delivers one result only: the callback is cleared after its first result, so a duplicate
     * message 101 reaches no one.
     */
    private synchronized void deliverPermissionResult(int requestCode, boolean granted) {
        if (this.permissionCallback != null) {
            this.permissionCallback.onPermissionResult(requestCode, granted);
            this.permissionCallback = null;
        }
    }

    /**
     * Enabling opens a 200 ms window, but only when a keyboard handler exists and no window is
     * already open; the posted reset then disables it again. Disabling just clears the field,
     * which is all the reset does.
     */
    private synchronized void updateKeyboardHandler(boolean enable) {
        if (!enable) {
            this.keyboardDelayHandler = null;
        } else if (this.keyboardDelayHandler == null && this.keyboardHandler != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // allow the keyboard handler to be initialised again
                    BaseChatActivity.this.updateKeyboardHandler(false);
                }
            }, 200L);
            this.keyboardDelayHandler = handler;
        }
    }
}
