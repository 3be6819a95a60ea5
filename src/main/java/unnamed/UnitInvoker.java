/*
 * Kotlin no-argument function that reads BotTransferTask.counter and always returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitInvoker implements Function0 {
	public static final UnitInvoker INSTANCE = new UnitInvoker();

	@Override
	public final Object invoke() {
		int i = BotTransferTask.counter;
		return Unit.INSTANCE;
	}
}
