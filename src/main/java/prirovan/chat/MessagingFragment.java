package prirovan.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bo.app.ao;

import com.obnezo.app.chat.ChatConvHandler;
import com.obnezo.app.chat.ChatFragment;
import com.obnezo.app.chat.ChatFragmentParent;
import com.obnezo.app.chat.ChatInfoHeader;
import com.obnezo.app.chat.ChatInputHandlerImpl;
import com.obnezo.app.chat.ChatItem;
import com.obnezo.app.chat.ChatListState;
import com.obnezo.app.chat.SingleChatAdapter;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.LocationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * The older app's chat view of one conversation (BaseChatActivity shows it under the tag
 * "messaging"). It lists the conversation's messages with the messaging SDK's chat list and input
 * bar, and talks to its activity through ChatFragmentParent (conversation id, keyboard), ChatHost
 * (toolbar, input handler, contact data, log) and ChatFragmentListener (detach). Arguments: "recordAudio"
 * (false: the audio-note button does not record). The background is the one picked in
 * ChatBackgroundFragment (preferences "IDT_CHAT_BACKGROUND": the conversation id, else
 * "ChatBackgroundDefault").
 */
public class MessagingFragment extends ChatFragment implements ChatAdapterListener {

    /** The hosting activity hears when the fragment leaves it. */
    public interface ChatFragmentListener {
        void onChatFragmentDetach();
    }

    private ChatHost chatHost;
    private ChatFragmentListener fragmentListener;
    private boolean brHero;
    private SingleChatAdapter adapter;
    private ListView listView;
    private ChatConvHandler convHandler;
    private TextView typingTextView;
    private View headerLayout;

    /** Marks the conversation as the BR hero's: its info header is not shown (the host shows a fixed title). */
    public void setBRHero(boolean brHero) {
        this.brHero = brHero;
        if (headerLayout != null) {
            headerLayout.setVisibility(brHero ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        chatHost = context instanceof ChatHost ? (ChatHost) context : null;
        fragmentListener = context instanceof ChatFragmentListener ? (ChatFragmentListener) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.singlechat_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        View view = getView();
        chatParent = (ChatFragmentParent) activity;
        mtHandler = new MimeTypeHandler(activity);
        inputHandler = new ChatInputHandlerImpl(chatParent, this);

        listView = (ListView) view.findViewById(R.id.list);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.singlechat_header, null);
        listView.addHeaderView(headerView);
        headerLayout = view.findViewById(R.id.conversation_info_layout);
        ChatInfoHeader infoHeader = new ChatInfoHeader(this, headerLayout,
                (TextView) view.findViewById(R.id.conversation_title),
                (ImageView) view.findViewById(R.id.conversation_avatar),
                (TextView) view.findViewById(R.id.conversation_initials));
        setBRHero(brHero);
        typingTextView = (TextView) view.findViewById(R.id.typing_text);

        convHandler = new ChatConvHandler(this, listView, headerView, infoHeader, new ArrayList<ChatItem>(), 0,
                createList(ChatMessage.MessageType.TEXT, ChatMessage.MessageType.SYSTEM, ChatMessage.MessageType.ATTACHMENT),
                SHOW_DATE_BETWEEN, true, getResources().getDimension(R.dimen.singlechat_unreadbanner_offset));
        adapter = new SingleChatAdapter(0, activity, this, mtHandler, convHandler);
        convHandler.setAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setFriction(ViewConfiguration.getScrollFriction() * 2.0f);

        Bundle args = getArguments();
        if (args != null && !args.getBoolean("recordAudio", true)) {
            View recordButton = view.findViewById(R.id.button_record);
            if (recordButton != null) {
                recordButton.setEnabled(false);
            }
        }

        if (chatHost != null) {
            chatHost.setupToolBar(view);
            chatHost.setChatInputHandler(inputHandler);
            chatHost.addAdapterListener(this);
        }
        onBackgroundChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        chatParent.registerQSView(listView);
        LocationManager locationManager = getLocationManager();
        if (locationManager != null) {
            locationManager.addListener(adapter);
        }
        convHandler.setConversation(chatParent.getConversationId(), true);
        typingTextView.setVisibility(View.GONE);
        inputHandler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        chatParent.unregisterQSView(listView);
        inputHandler.onPause();
        convHandler.stop();
        unregisterVisibleConversation(convHandler.getConversationId());
        LocationManager locationManager = getLocationManager();
        if (locationManager != null) {
            locationManager.removeListener(adapter);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (chatHost != null) {
            chatHost.addAdapterListener(null);
            chatHost.setChatInputHandler(null);
        }
        if (fragmentListener != null) {
            fragmentListener.onChatFragmentDetach();
        }
        chatHost = null;
        fragmentListener = null;
    }

    @Override
    protected void storeChatListStates(HashMap<String, ChatListState> scrollStateMap) {
        if (convHandler != null) {
            convHandler.storeChatListState(scrollStateMap);
        }
    }

    @Override
    public int setConversation(View sender, String conversationId) {
        if (!isActive()) {
            return -1;
        }
        inputHandler.saveEditText();
        unregisterVisibleConversation(convHandler.getConversationId());
        convHandler.setConversation(conversationId, true);
        onBackgroundChanged();
        return 0;
    }

    @Override
    public String getConversationId() {
        return convHandler != null ? convHandler.getConversationId() : null;
    }

    @Override
    public void notifyInitialized(ChatConvHandler handler, String conversationId) {
        registerVisibleConversation(conversationId);
        inputHandler.restoreEditText();
    }

    @Override
    public boolean isActive() {
        return !paused && convHandler != null && convHandler.isInitialized();
    }

    /** Shows "... is typing" for the open conversation; an empty text hides the line. */
    @Override
    public void notifyTyping(Conversation conversation, List<TypingData> typers) {
        if (typingTextView == null || !isAdded()) {
            return;
        }
        String typing = AppUtils.getTypingString(getResources(), conversation, typers);
        if (TextUtils.isEmpty(typing)) {
            typingTextView.setVisibility(View.GONE);
        } else {
            typingTextView.setText(typing);
            typingTextView.setVisibility(View.VISIBLE);
        }
    }

    /** Puts the background picked for this conversation (or the default one) behind the messages. */
    public void onBackgroundChanged() {
        View view = getView();
        if (view == null || getActivity() == null) {
            return;
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("IDT_CHAT_BACKGROUND", Context.MODE_PRIVATE);
        String conversationId = chatParent != null ? chatParent.getConversationId() : null;
        int id = 0;
        if (!TextUtils.isEmpty(conversationId) && preferences.contains(conversationId)) {
            id = preferences.getInt(conversationId, 0);
        }
        if (id == 0) {
            id = preferences.getInt("ChatBackgroundDefault", ao.ai);
        }
        view.setBackgroundResource(id);
    }

    /** The host loaded its members' contact data: the rows are drawn again with it. */
    @Override
    public void onContactBundlesLoaded(Hashtable<String, Bundle> contactBundles) {
        if (chatHost != null) {
            chatHost.log("MessagingFragment - onContactBundlesLoaded - count:" + (contactBundles != null ? contactBundles.size() : 0), 5);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
