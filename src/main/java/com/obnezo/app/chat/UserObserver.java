/*
 * Receives the current user that ChatActivity.onResume requests, stores it in the view model, and
 * notifies each registered listener. It then asks the chat presenter, when one is set, to load the
 * conversation for the session id. Errors are only printed.
 */
package com.obnezo.app.chat;

import com.obnezo.sdk.data.User;

import unnamed.DisposableObserverBase2;

/**
 * Stores the loaded user in the chat view model and notifies its listeners.
 */
public class UserObserver extends DisposableObserverBase2 {

    public final ChatViewModel2 presenter;

    public UserObserver(ChatViewModel2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public void onSuccess(Object result) {
        User user = (User) result;
        ChatViewModel2 cp = presenter;
        cp.user = user;
        for (ChatViewModel2.ChatEventListener listener : cp.listeners) {
            listener.onUserChanged(presenter.user);
        }

        if (cp.chatPresenter != null) {
            String conversationId = cp.sessionId;
            cp.chatPresenter.loadConversation(conversationId);
        }
    }
}
