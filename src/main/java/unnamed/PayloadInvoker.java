/*
 * Function1 that, given a Continuation, calls
 * MessageDao2.MessageDaoTransactions.deleteTriggerChatInvites with the stored DAO, deviceId and
 * key and returns that call's result; an argument that is not a Continuation fails the cast.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class PayloadInvoker implements Function1 {
    public final MessageDaoImpl target;

    public final String deviceId;

    public final String key;

    public PayloadInvoker(MessageDaoImpl target0, String deviceId0, String key0) {
        this.target = target0;
        this.deviceId = deviceId0;
        this.key = key0;
    }

    @Override
    public final Object invoke(Object continuation0) {
        MessageDaoImpl target = this.target;
        String deviceId = this.deviceId;
        String key = this.key;
        Continuation continuation = (Continuation) continuation0;

        return MessageDao2.MessageDaoTransactions.deleteTriggerChatInvites(target, deviceId, key, continuation);
    }
}
