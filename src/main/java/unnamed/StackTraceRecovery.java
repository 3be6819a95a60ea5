/*
 * Builds three constants once at class load: a synthetic stack-trace element whose class name
 * joins a fixed prefix with a class's simple name, plus two class names resolved by reflection
 * with fixed fallbacks.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public final class StackTraceRecovery {
    public static final StackTraceElement STACK_TRACE_ELEMENT;
    public static final String BASE_CONTINUATION_NAME;
    public static final String STACK_TRACE_RECOVERY_NAME;

    static {
        Throwable cause = new Exception();
        String coroutineClassName = CoroutineClass.class.getSimpleName();
        // Frame 0 of an exception created here is this static initializer, so the synthetic
        // element takes this file's name and line number.
        StackTraceElement prevStackTraceElement = cause.getStackTrace()[0];
        STACK_TRACE_ELEMENT = new StackTraceElement(BulletListFormatter.join("_COROUTINE", '.', coroutineClassName), "_", prevStackTraceElement.getFileName(), prevStackTraceElement.getLineNumber());
        Object obj;
        try {
            // Each lookup is wrapped in a Result, so a missing class or any other failure yields
            // the fixed name instead of failing class initialisation.
            obj = Result.constructor_impl(Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").getCanonicalName());
        } catch (Throwable th) {
            obj = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // Fall back to the known name when the lookup failed
        BASE_CONTINUATION_NAME = (String) (Result.exceptionOrNull_impl(obj) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : obj);
        Object obj2;
        try {
            obj2 = Result.constructor_impl(StackTraceRecovery.class.getCanonicalName());
        } catch (Throwable th2) {
            obj2 = Result.constructor_impl(ResultKt.createFailure(th2));
        }
        STACK_TRACE_RECOVERY_NAME = (String) (Result.exceptionOrNull_impl(obj2) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : obj2);
    }
}
