/*
 * Sends the given capabilities, encoded by Capability.toJsonArrayString, in a RequestBundle built
 * with 262, and resolves the subscribing Single with the User that the matching response carries.
 * It follows the same order as the requests in UserController: register the callback, build the
 * bundle, send it, then hand the returned id to the callback.
 */
package com.obnezo.sdk.user;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.User;

import java.util.Set;

import io.reactivex.SingleOnSubscribe;
import unnamed.RequestBundle;
import io.reactivex.SingleEmitter;

public class CapabilitiesSubscription implements SingleOnSubscribe<User> {
    public final Set capabilities;
    public final UserController controller;

    public CapabilitiesSubscription(final UserController controller, final Set capabilities) {
        this.controller = controller;
        this.capabilities = capabilities;
    }

    @Override
    public void subscribe(final SingleEmitter<User> emitter) throws Exception {
        final UserController.UserRequestCallback callback = new UserController.UserRequestCallback(emitter);
        // The callback is registered before sending, so it is already listening if the response
        // comes back quickly.
        controller.requestManager.register(callback);
        final RequestBundle request = new RequestBundle(262);
        request.params.putString("capabilities", Capability.toJsonArrayString(capabilities));
        final int requestId = controller.requestManager.sendRequest(request, true);
        // The id is known only after sendRequest returns; if a response arrives sooner, the
        // callback waits up to 250 ms for this call.
        callback.setRequestId(requestId);
    }
}
