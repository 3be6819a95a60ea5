/*
 * Coroutine exception handler that, on Android API levels 26 and 27 only, finds
 * Thread.getUncaughtExceptionPreHandler by reflection and passes the exception to the handler it
 * returns, together with the current thread. The reflected method is looked up on first use and
 * cached in _preHandler; a failed lookup is cached as null so it is not retried. On other API
 * levels it does nothing. Any throwable raised along the way is rethrown unchecked.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
    // Holds "this" until the lookup has run, then the found method or null.
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandler.Key2.INSTANCE);
        this._preHandler = this;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable e) {
        try {
            Object invoke;
            int sdkInt = Build.VERSION.SDK_INT;
            // O is 26 and P is 28, so this is true for levels 26 and 27.
            boolean is26 = Build.VERSION_CODES.O <= sdkInt && sdkInt < Build.VERSION_CODES.P;
            if (is26) {
                Object cached = this._preHandler;
                Method method = null;
                // A field that still holds this means no lookup has run yet. Afterwards it holds
                // the method or null, and either is reused without looking again.
                if (cached != this) {
                    method = (Method) cached;
                } else {
                    try {
                        Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                        // Only a public static method is used, since it is invoked with a null
                        // receiver and no arguments.
                        if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                            method = declaredMethod;
                        }
                    } catch (Throwable th) {
                        // no usable pre-handler accessor on this runtime
                    }
                    // Concurrent first calls may each run the lookup; volatile makes the stored
                    // value visible to later calls.
                    this._preHandler = method;
                }
                if (method != null) {
                    invoke = method.invoke(null, new Object[0]);
                } else {
                    invoke = null;
                }
                // A result that is null or not an UncaughtExceptionHandler is skipped.
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }
            }
        } catch (Throwable undeclared) {
            // Going through rethrow lets checked exceptions from reflection leave a method that
            // declares none. The throw keyword satisfies the compiler, although rethrow never
            // returns.
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
