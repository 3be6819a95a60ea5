/*
 * A stateless RxJava action that only logs "unexpected completion" when run; INSTANCE is created
 * once at class load.
 */
package unnamed;

import io.reactivex.functions.Action;

public final class UnexpectedCompletionAction implements Action
{
	public static final UnexpectedCompletionAction INSTANCE;

	static {
		INSTANCE = new UnexpectedCompletionAction();
	}

	@Override
	public final void run() {
		Logger.info("unexpected completion");
	}
}
