package unnamed;

import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallRequest;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.functions.Function;

/**
 * The conversation becomes a CallRequest carrying its title, avatar and mute flag. The log origin
 * is fcm when fromFcm is true and mqtt otherwise.
 */
public final class CallRequestMapper implements Function<Conversation, CallRequest> {
    public final Call call;
    public final boolean fromFcm;

    @Override
    public final CallRequest apply(Conversation conversation) {
        Call call = this.call;
        boolean fromFcm = this.fromFcm;
        CallRequest request;
        request = new CallRequest(call, conversation.getTitle(), conversation.getAvatarUri(), conversation.isMuted(),
                new CallRequest.callRequestLog(fromFcm ? CallRequest.callRequestLog.Origin.fcm
                : CallRequest.callRequestLog.Origin.mqtt));
        return request;
    }

    public CallRequestMapper(Call call, boolean fromFcm) {
        this.call = call;
        this.fromFcm = fromFcm;
    }
}
