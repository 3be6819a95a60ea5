/*
 * Sends a chat colour in a RequestBundle built with 259 and resolves the Single with the User from
 * the matching response. It uses the same register, send and set-id order as the other user
 * requests.
 */
package com.obnezo.sdk.user;

import com.obnezo.sdk.data.User;

import io.reactivex.SingleOnSubscribe;
import unnamed.RequestBundle;
import io.reactivex.SingleEmitter;

public class ChatColorSubscription implements SingleOnSubscribe<User> {
    public final int chatColor;
    public final UserController controller;

    public ChatColorSubscription(UserController controller, int chatColor) {
        this.controller = controller;
        this.chatColor = chatColor;
    }

    @Override
    public void subscribe(SingleEmitter<User> emitter) throws Exception {
        UserController.UserRequestCallback callback = new UserController.UserRequestCallback(emitter);
        controller.requestManager.register(callback);
        // Only zero is rejected; any other int, negative ones included, is sent unchanged.
        if (chatColor == 0) {
            throw new IllegalArgumentException("Chat color cannot be zero");
        }
        RequestBundle request = new RequestBundle(259);
        request.params.putInt("chatcolor", chatColor);
        // The returned id lets the callback pick out its own response from the others it receives.
        int requestId = controller.requestManager.sendRequest(request, true);
        callback.setRequestId(requestId);
    }
}
