/*
 * Turns a Call into an Observable of one CallRequest. It loads the call's conversation, passes it
 * through DispatchFunction and then CallRequestMapper, and falls back to a bare request if any
 * step fails.
 */
package unnamed;

import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final /* synthetic */ class CallConversationRequestMapper implements Function {
    public final /* synthetic */ CallPushHandler owner;
    /**
     * Chooses the origin written into the request log: true gives fcm and false gives mqtt, in
     * both the normal and the fallback path.
     */
    public final /* synthetic */ boolean fromFcm;

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        final CallPushHandler callPushHandler = this.owner;
        final boolean fromFcm = this.fromFcm;
        // onErrorResumeNext absorbs any upstream error, so subscribers receive a request built
        // from the call with an empty string, null and false instead of an error.
        return ((Observable) callPushHandler.conversationController.getConversation(((Call) obj).conversationId)).flatMap(new DispatchFunction(callPushHandler, 3)).map(new CallRequestMapper((Call) obj, fromFcm)).onErrorResumeNext(Observable.just(new CallRequest((Call) obj, "", null, false, new CallRequest.callRequestLog(!fromFcm ? CallRequest.callRequestLog.Origin.mqtt : CallRequest.callRequestLog.Origin.fcm))));
    }

    public CallConversationRequestMapper(CallPushHandler callPushHandler, boolean fromFcm) {
        this.owner = callPushHandler;
        this.fromFcm = fromFcm;
    }
}
