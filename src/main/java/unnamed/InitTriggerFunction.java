package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stateless, so share INSTANCE. The value read is discarded, and Unit is always returned.
 */
public final class InitTriggerFunction implements Function0 {
    public static final InitTriggerFunction INSTANCE = new InitTriggerFunction();

    @Override
    public final Object invoke() {
        // Reading the static field makes sure the class is initialized.
        int state = DeviceRegistrationTask.state;
        return Unit.INSTANCE;
    }
}
