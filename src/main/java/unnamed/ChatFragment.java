/*
 * Fragment that, once injected through the hosting ChatActivity's component, sets the
 * contact-picker view model to contact mode 1. When the parent conversation has a chat session, it
 * copies that session into the picker view model. It then hands the picker view model, the chat
 * view model and the parent's conversation panel to the data binding. The binding comes from the
 * root view in onCreateView. The picker view model is disposed on each pause, and its onBack runs
 * on each resume.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.chat.ChatViewModel2;

import java.util.Objects;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ChatFragment extends BaseActivityFragment {

    public static final int DEFAULT_VALUE;

    @Inject
    public ContactPickerViewModel viewModel;
    @Inject
    public ChatViewModel2 chatSource;
    public BaseChatListItemBinding binding;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void attachViewModel() {
        ((ChatComponent) ((ChatActivity)getActivity()).getComponent()).injectChatFragment(this);
        // Injection must come first, because viewModel and chatSource stay null until
        // injectChatFragment fills the @Inject fields.
        viewModel.contactMode = 1;

        ConversationChatViewModel parent = chatSource.getPresenter();
        ChatViewModel2 parentChat = parent.chatSession;
        Objects.requireNonNull(viewModel);
        // With no parent chat session, chatInfo keeps whatever value it had, and no change is
        // notified.
        if (parentChat != null) {
            viewModel.chatInfo = parentChat;
            viewModel.notifyChange();
        }

        // binding is assigned only in onCreateView, so this throws a NullPointerException if
        // attachViewModel runs before the view exists.
        binding.setChatListViewModel(viewModel);
        binding.setChatViewModel(chatSource);
        binding.setSearchViewModel(parent.conversationPanel);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_to_chat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onBack();
    }
}
