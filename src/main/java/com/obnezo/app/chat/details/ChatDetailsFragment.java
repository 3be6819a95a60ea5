/*
 * Shows a chat's detail screen. onCreateView inflates the view through the base class and
 * data-binds it, and attachViewModel injects the chat view model from the host activity's
 * component. It then hands the presenter's parts to the binding's item, header, detail and footer
 * slots.
 */
package com.obnezo.app.chat.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.chat.ChatViewModel2;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseActivityFragment;
import unnamed.ConversationChatViewModel;
import unnamed.ListLayoutBinding;

public class ChatDetailsFragment extends BaseActivityFragment
{
    @Inject
    public ChatViewModel2 viewModel;

    public ListLayoutBinding binding;

    @Override
    public String getScreenName() {
        return "Chat/Detail";
    }

    /**
     * Casts the host to ChatActivity and its component to ChatComponent, so this fragment works
     * only inside that activity. It needs binding already set by onCreateView, or the setters
     * below hit a null binding.
     */
    @Override
    public void attachViewModel()
    {
        ((ChatComponent) ((ChatActivity) getActivity()).getComponent())
                .injectChatDetailsFragment( this );

        // One presenter object feeds all four slots: itself as the item state, and its state
        // holder, panel and sender fields for the other three.
        ConversationChatViewModel conversationChatViewModel = viewModel.getPresenter();
        binding.setItemState( conversationChatViewModel );
        binding.setHeaderState( conversationChatViewModel.chatStateHolder );
        binding.setDetailState( conversationChatViewModel.conversationPanel );
        binding.setFooterState( conversationChatViewModel.messageSender );
    }

    @Override
    public View onCreateView( LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState )
    {
        View view = super.onCreateView( inflater, container, savedInstanceState );
        // Binds the view the base class inflated, so attachViewModel can fill its variables later.
        binding = DataBindingUtil.bind( view );
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_details_layout;
    }
}
