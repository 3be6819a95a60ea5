package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * the fragment handles editing the conversation's topic
 *
 */
public final class ConversationTopicEditFragment extends BaseFragment implements ConversationListener {

    public static final String TAG = ConversationTopicEditFragment.class.getSimpleName();

    /**
     * Written only while a topic update is pending, so a missing entry on restore means no request
     * is outstanding.
     */
    private static final String REQUEST_ID_KEY = "requst";

    private ConversationManager conversationManager;
    private SyncConversationTask syncTask;
    private UserManager userManager;

    /**
     * Zero means no update is pending. Any other value blocks new submissions until the matching
     * response arrives.
     */
    private int requestId; //holds the id of the pending topic update request
    private String conversationId; //holds the id of the conversation we are editing

    //the UI widget where the user enters the topic
    UMV3CustomEditTextLayout topicLayout;
    private View submitButton;

    /**
     * create a new instance of the fragment
     *
     * @param context the context whose package will be used when creating the fragment
     * @return the fragment if the context is valid, and null otherwise.
     */
    public static Fragment newInstance(final Context context) {
        // Stays null when context is null. No arguments are set here, so conversationId stays null
        // unless arguments are supplied elsewhere.
        Fragment ret = null;

        if (context != null) {
            ret = Fragment.instantiate(context, ConversationTopicEditFragment.class.getName());
        }

        return ret;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //we expect the ID of the conversation we are editing to be included in the arguments
        final Bundle args = getArguments();

        if (args != null) {
            // Without arguments or this key, conversationId stays null, and both the topic sync
            // and the submit step do nothing.
            conversationId = args.getString("conversationId", null);
        }

        userManager = AppManager.getUserManager();

        //if the user is logged-in get the conversation manager
        if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
            // Left null when no user is logged in. Listener registration, sync and submit all skip
            // a null manager.
            conversationManager = AppManager.getConversationManager();
        }

        //restore  our state.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(REQUEST_ID_KEY)) {
                requestId = savedInstanceState.getInt(REQUEST_ID_KEY, 0);
            }

            // A request was still pending when the state was saved, so the progress dialog is
            // shown again until its response arrives.
            if (requestId != 0) {
                startProgressDialog2();
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inf, @Nullable final ViewGroup container,
                                   @Nullable final Bundle inState) {

        View ret = null;

        //inflate our UI
        if (inf != null) {
            try {
                // An inflation failure is handed to a_2.a and null is returned. The widgets then
                // stay null, and every later step that needs them is skipped.
                ret = inf.inflate(bi.bd,
                        container, false);
            } catch (final Throwable th) {
                a_2.a(th);
            }
        }

        //store the topic widget.
        if (ret != null) {
            topicLayout = (UMV3CustomEditTextLayout) ret.findViewById(as.gp);
            submitButton = ret.findViewById(as.oi);
        }

        return ret;
    }

    @Override
    public final void onActivityCreated(@Nullable final Bundle inState) {
        super.onActivityCreated(inState);

        //set the title
        showToolbarView(0);
        setFragToolbar2(0, a_2.dQ, "");
        // Does nothing if a sync task already exists, so a repeated call does not start a second
        // load.
        startTopicSync();

        //register to listen to conversation manager events
        if (conversationManager != null) {
            conversationManager.addListener(this);
        }

        //register to handle the submit event
        if (submitButton != null) {
            submitButton.setOnClickListener(submitClickListener);
        }

        //register to get the text change events.
        if (topicLayout != null) {
            topicLayout.addTextChangedListener(topicTextWatcher);
            topicLayout.setOnEditorActionListener(editorActionListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        //register for keyboard handling if required
        if (!isActivityRestarting() && getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).addKeyboardHandler(TAG, keyboardHandler);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        //remove ourself as a keyboard handler
        if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).removeKeyboardHandler(TAG);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        //save the pending request id, so that we can come back to it later
        if (outState != null && requestId != 0) {
            outState.putInt(REQUEST_ID_KEY, requestId);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        //dismiss the keyboard.
        if (topicLayout != null) {
            // Runs before the sync task is cancelled and the listener removed, while topicLayout
            // is still set.
            KeyboardHelper.setKeyboardVisible(getActivity(), topicLayout, false);
        }

        //cancel sync operations
        if (syncTask != null) { syncTask.cancel(true); };

        //remove ourself from conversation manager callbacks
        if (conversationManager != null) {
            conversationManager.removeListener(this);
        }

        //cancel sync operations
        if (syncTask != null) { syncTask.cancel(true); };
    }

    /**
     * make sure the conversation's topic update is submitted
     */
    synchronized void ensureHandler() {
        //check if the request is already submitted or if we are not operating in a valid state
        if (getActivity() == null || getActivity().isFinishing() || isRemoving() || requestId != 0 || topicLayout == null) {
            // Returning early when requestId is nonzero stops a double tap or DONE key from
            // sending a second update while one is pending.
            return;
        }

        //get the topic string from the widget
        String newTopic = null;

        if (topicLayout.getText() != null) {
            newTopic = topicLayout.getText().toString();
        }

        if (newTopic != null) {
            // Trimming first means a topic of only spaces counts as empty and gets the error.
            newTopic = newTopic.trim();
        }

        //check if we have a topic string
        if (TextUtils.isEmpty(newTopic)){
            //set an error on the widget
            String errorMessage = getString(a_2.dR);
            topicLayout.setError(errorMessage);
        //check if this is a difference from the current topic
        } else if (!TextUtils.isEmpty(newTopic) && !TextUtils.isEmpty(conversationId) && conversationManager != null &&
                userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
            //check if the user set the same topic
            boolean sameTopic = false;

            //get the conversation
            final Conversation conv = conversationManager.getConversation(conversationId, false , false);

            // Compares the trimmed input with the stored topic. If they match, no request is sent,
            // no dialog is shown and the screen stays open.
            if (conv != null && newTopic.equals(conv.topic)) {
                sameTopic = true;
            }

            //if the topic is different
            if (!sameTopic) {
                //send the update request
                startProgressDialog2();
                // The dialog is started before the request, so it is already showing if the
                // response comes back quickly. The returned id is matched later in
                // onConversationRequestFinished.
                requestId = conversationManager.updateConversationTopic(conversationId, newTopic);
            }
        }
    }

    /**
     * starts loading the conversation's topic from the conversation manager
     */
    private synchronized void startTopicSync() {
        //make sure we are in a valid state
        if (!TextUtils.isEmpty(conversationId) && getActivity() != null && !getActivity().isFinishing() && !isRemoving() && syncTask == null) {
            //attempt to sync the conversation from conversation manager
            syncTask = new SyncConversationTask();

            // From HONEYCOMB on, execute() runs tasks one at a time on a shared serial executor.
            // The thread pool lets this load run without waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                //executeOnExecutor is available from 11=HONEYCOMB
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                syncTask.execute();
            }
        }
    }

    /**
     * listens to favorite conversations from conversation manager
     */
    @Override
    public final void onFavoriteConversationsStored(final List<Conversation> conversations) {
        //ignored
    }

    /**
     * listens to request callback from conversation manager
     */
    @Override
    public final void onConversationRequestFinished(final AppResponse response) {
        //make sure we are still alive and the response belongs to our request
        if (getActivity() == null || getActivity().isFinishing() || isRemoving() || response == null ||
                response.requestId != requestId) {
            // Responses to other requests, or ones arriving after the screen is closing, are
            // ignored and leave requestId as it is.
            return;
        }

        //if the request was successful
        if (response.isSuccess()) {
            hideProgressDialog(false);
            // Cleared before finishing, so a success response that arrives twice cannot match
            // again.
            requestId = 0;
            //return to the conversation screen
            finishFragment2();
        } else {
            // On failure the dialog is hidden and the screen stays open with the text unchanged,
            // so the user can submit again.
            hideProgressDialog(false);
            //make sure we will be able to send again
            requestId = 0;
        }
    }

    /**
     * listens to new/updated conversations
     */
    @Override
    public final void onConversationStored(final Conversation conversation) {
        a_2.c("ConversationTopicEditFragment - onConversationStored - convesations:" + conversation,5);
    }

    /**
     * listens to deleted conversations
     */
    @Override
    public final void onConversationDeleted(final String conversationId) {
        //ignored
    }

    /**
     * listens to new/updated messages
     */
    @Override
    public final void onMessagesStored(final String conversationId, final List<ChatMessage> messages) {
        //ignored
    }

    /**
     * listens to deleted messages
     */
    @Override
    public final void onMessagesDeleted(final List<String> ids) {
        //ignored
    }

    /**
     * listens to replaced messages
     */
    @Override
    public final void onMessageReplaced(final String oldId, final ChatMessage message) {
        //ignored
    }

    /**
     * listens to changed messages
     */
    @Override
    public final void onMessageStateChanged(final String messageId, final String conversationId, final ChatMessage.ChatMessageStatus status) {
        //ignored
    }

    /**
     * is called by the conversation manager to tell us to which point the message have been read
     */
    @Override
    public final void onReadUpToChanged(final String conversationId, final String readerIMPU, final long timeStamp) {
        //ignored
    }

    /**
     * is called by the conversation manager when participants are typing
     */
    @Override
    public final void onTyping(final String conversationId, final List<TypingData> typingList) {
        //ignored
    }

    /**
     * handles clicks on the submit button
     */
    private SingleClickListener submitClickListener = new SingleClickListener() {

        @Override
        public void onSingleClick(final View view) {
            //make sure we are not attempting to work if we have no UI.
            if (view == null || getActivity() == null || (getActivity() != null && getActivity().isFinishing()) || isRemoving()) {
                return;
            }

            //check which UI elements were clicked
            if (view.getId() == as.oi) {
                // The same view id as submitButton was found with in onCreateView.
                ensureHandler();
            }
        }
    };

    /**
     * listens to view editor action events
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId,
                                      final KeyEvent event) {
            boolean ret = false;

            //make sure we are not attempting to work if we have no UI.
            if (v == null || getActivity() == null || (getActivity() != null && getActivity().isFinishing()) || topicLayout == null) {
                return ret;
            }

            //check if the topic view has the focus
            if (topicLayout.hasFocus()) {
                // Only DONE on the focused topic field is consumed. Other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //clear the focus from the topic view
                    topicLayout.clearFocus();

                    //dismiss the keyboard.
                    KeyboardHelper.setKeyboardVisible(getActivity(), topicLayout, false);
                    //we handle this event
                    ret = true;

                    //we can now submit the topic
                    ensureHandler();
                }

            }


            return ret;
        }
    };

    /**
     * listens to topic text changes to dismiss the error status when we got new input
     */
    private TextWatcher topicTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            //ignored
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            //ignored
        }

        @Override
        public void afterTextChanged(final Editable s) {

            //make sure we are in a valid state
            if (topicLayout != null) {
                // Any edit clears the empty-topic error that ensureHandler set.
                topicLayout.setError(null);
            }
        }
    };

    /**
     * the fragment's keyboard handler
     */
    private KeyboardDismissListener keyboardHandler = new KeyboardDismissListener() {
        @Override
        public void requestKeyboardDismiss() {
            //make sure we are in a valid state
            if (getActivity() == null || getActivity().isFinishing() || topicLayout == null) {
                return;
            }

            //dismiss the keyboard
            getActivity().runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    KeyboardHelper.setKeyboardVisible(getActivity(), topicLayout, false);
                }
            });
        }
    };

    /**
     * queries the conversation manager for updated conversation in order to show the topic
     */
    class SyncConversationTask extends AsyncTask<Void, Void, List<Conversation>> {

        @Override
        protected List<Conversation> doInBackground(final Void... params) {
            List<Conversation> ret = null;

            //make sure we are not cancelled
            if (!isCancelled() && !TextUtils.isEmpty(conversationId) && conversationManager != null &&
                    userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {

                //get the conversation
                final Conversation fullConversation = conversationManager.getConversation(conversationId, true, false);

                //make sure the manager has it.
                if (fullConversation != null) {
                    ret = new ArrayList<>();
                    ret.add(fullConversation);
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(final List<Conversation> conversations) {

            //we are done, clear the handler.
            syncTask = null;

            //if we got conversation data based on which we need to update the UI
            if (conversations != null && !conversations.isEmpty() && userManager != null
                    && userManager.getUser() != null && userManager.isLoggedIn()) {

                //get the first conversation in the list
                Conversation conversation = null;

                // Only a list of exactly one conversation updates the widget.
                if (conversations.size() == 1) {
                    conversation = conversations.get(0);
                }

                if (conversation != null) {
                    //store the topic
                    String topic = conversation.topic;

                    //inflate into our topic UI widget
                    if (topicLayout != null) {
                        // This replaces whatever the user has typed so far with the stored topic.
                        // The text change also clears any error through topicTextWatcher.
                        topicLayout.setText(topic);
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            //we are done, clear the handler.
            syncTask = null;
        }



    }

}
