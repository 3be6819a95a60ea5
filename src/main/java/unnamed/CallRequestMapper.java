package unnamed;

import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallRequest;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.functions.Function;

/**
 * The conversation's details become a CallRequest carrying the caller's name as the call screen
 * shows it (a one-to-one chat has no topic), the conversation's avatar and its mute flag. The log
 * origin is fcm when fromFcm is true and mqtt otherwise.
 */
public final class CallRequestMapper implements Function<DisplayDetails, CallRequest> {
    public final Call call;
    public final boolean fromFcm;

    @Override
    public final CallRequest apply(DisplayDetails details) {
        Conversation conversation = details.conversation;
        Call call = this.call;
        boolean fromFcm = this.fromFcm;
        CallRequest request;
        request = new CallRequest(call, details.getTitle(), conversation.getAvatarUri(), conversation.isMuted(),
                new CallRequest.callRequestLog(fromFcm ? CallRequest.callRequestLog.Origin.fcm
                : CallRequest.callRequestLog.Origin.mqtt));
        return request;
    }

    public CallRequestMapper(Call call, boolean fromFcm) {
        this.call = call;
        this.fromFcm = fromFcm;
    }
}
