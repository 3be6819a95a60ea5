/*
 * Routes each API response for an instance request back through the controller's bridge, choosing
 * the reply by where the request id is tracked. Non-200 codes return a JSON error object; pending
 * ids return the parsed instance state, active ids the controller's instance JSON, the pending URL
 * records the created instance id, and other ids get the raw body. Failures go to the controller's
 * audio result handler.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.obnezo.app.poppers.sdk.data.PoppersInstanceInfo;

public class InstanceResponseCallback extends NoOpImpl {
    public final PoppersWebController owner;

    public InstanceResponseCallback(PoppersWebController controller) {
        this.owner = controller;
    }

    @Override
    public void onResponse(@NonNull String requestId, @NonNull ApiResponse apiResponse) {
        PoppersWebController controller = this.owner;
        // Only an exact 200 counts as success; any other code returns the error text with that
        // code and leaves the id in the pending and active sets.
        boolean success = apiResponse.code == 200;
        if (!success) {
            JsonObject json = new JsonObject();
            json.addProperty("error", apiResponse.error);
            controller.bridge.handleResult(requestId, json.toString(), apiResponse.code);
        } else if (controller.pendingRequestIds.contains(requestId)) {
            PoppersInstanceInfo info = PoppersJson.fromJson(apiResponse.body, PoppersInstanceInfo.class);
            // Unparseable bodies answer with code 604 and the id stays tracked, because removal
            // happens only after a successful parse.
            if (info == null) {
                controller.bridge.handleResult(requestId, "Client received invalid data", 604);
            } else if (controller.pendingRequestIds.remove(requestId)) {
                JsonObject json2 = new JsonObject();
                json2.addProperty("state", info.state.getValue());
                controller.bridge.handleResult(requestId, json2.toString(), apiResponse.code);
            }
        } else if (controller.activeRequestIds.contains(requestId)) {
            PoppersInstanceInfo activeInfo = PoppersJson.fromJson(apiResponse.body, PoppersInstanceInfo.class);
            if (activeInfo == null) {
                controller.bridge.handleResult(requestId, "Client received invalid data", 604);
            } else if (controller.activeRequestIds.remove(requestId)) {
                controller.bridge.handleResult(requestId, controller.buildInstanceJson(activeInfo), apiResponse.code);
            }
        } else if (requestId.equals(controller.pendingUrl)) {
            // The URL is cleared before parsing, so only the first matching response records the
            // created id; later responses with that id fall to the last branch, and the raw body
            // is returned in both cases.
            if (!TextUtils.isEmpty(controller.pendingUrl)) {
                controller.pendingUrl = null;
                PoppersInstanceInfo createdInfo = PoppersJson.fromJson(apiResponse.body, PoppersInstanceInfo.class);
                if (createdInfo != null) {
                    controller.descriptor.id = createdInfo.id;
                }
            }
            controller.bridge.handleResult(requestId, apiResponse.body, apiResponse.code);
        } else {
            controller.bridge.handleResult(requestId, apiResponse.body, apiResponse.code);
        }
    }

    @Override
    public void onFailure(@NonNull String requestId, @NonNull ApiResponse apiResponse) {
        this.owner.handleAudioResult(requestId, apiResponse);
    }
}
