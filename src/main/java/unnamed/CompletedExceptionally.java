package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.JvmField;
import kotlin.jvm.Volatile;

/**
 * Holds a failure cause together with a flag telling whether it has been handled.
 */
public class CompletedExceptionally {
	@JvmField
	public final Throwable cause;
	@Volatile
	private volatile int _handled;
	/**
	 * Updates _handled atomically. The field name string must match the field declared above.
	 */
	public static final AtomicIntegerFieldUpdater handledUpdater;

	static {
		handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");
	}

	public CompletedExceptionally(Throwable cause, boolean handled) {
		this.cause = cause;
		this._handled = handled ? 1 : 0;
	}

	// Bit 2 of mask means "handled" was not given and defaults to false.
	public CompletedExceptionally(Throwable cause, boolean handled, int mask) {
		// Example: mask 2 with handled true still gives false. Any mask without bit 2 keeps the
		// given value.
		boolean handledValue = (mask & 2) != 0 ? false : handled;
		this.cause = cause;
		this._handled = handledValue ? 1 : 0;
	}

	public String toString() {
		return getClass().getSimpleName() + '[' + this.cause + ']';
	}
}
