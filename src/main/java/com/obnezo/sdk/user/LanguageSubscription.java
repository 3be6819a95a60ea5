/*
 * Sends a language code in a RequestBundle built with 261 and resolves the Single with the User
 * from the matching response, after checking the code. The callback is registered first and is
 * given the request id once sendRequest returns, as in the other user requests.
 */
package com.obnezo.sdk.user;

import android.text.TextUtils;

import com.obnezo.sdk.data.User;

import io.reactivex.SingleOnSubscribe;
import unnamed.RequestBundle;
import io.reactivex.SingleEmitter;

public class LanguageSubscription implements SingleOnSubscribe<User> {
    public final String languageCode;
    public final UserController controller;

    public LanguageSubscription(final UserController controller, final String languageCode) {
        this.controller = controller;
        this.languageCode = languageCode;
    }

    @Override
    public void subscribe(final SingleEmitter<User> emitter) throws Exception {
        final UserController.UserRequestCallback callback = new UserController.UserRequestCallback(emitter);
        controller.requestManager.register(callback);
        // A null code fails here, so the length check below never calls length() on null.
        if (TextUtils.isEmpty(languageCode)) {
            throw new IllegalArgumentException("Language code cannot be empty");
        }
        // Only the length is checked and not the characters: "en" passes, while "e" and "eng"
        // throw.
        if (languageCode.length() != 2) {
            throw new IllegalArgumentException("Language code must have two letters");
        }
        final RequestBundle request = new RequestBundle(261);
        request.params.putString("language", languageCode);
        final int requestId = controller.requestManager.sendRequest(request, true);
        callback.setRequestId(requestId);
    }
}
