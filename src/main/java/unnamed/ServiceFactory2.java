/*
 * Gathers static helpers for integer arithmetic, string building and RxJava error mapping, and
 * serves as the SessionFactory2 singleton whose createSession returns a DefaultChatService for the
 * given context and key wrapper.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.network.DtcApiException;

import io.reactivex.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.UInt;

import retrofit2.HttpException;

public final class ServiceFactory2 implements SessionFactory2 {
    public static final ServiceFactory2 INSTANCE = new ServiceFactory2();

    public static int divideMultiplyAdd(int dividend, int divisor, int factor, int addend) {
        // Integer division truncates before the multiply: divideMultiplyAdd(7, 2, 3, 1) gives 7 /
        // 2 = 3, times 3 is 9, plus 1 is 10. A zero divisor throws ArithmeticException.
        return dividend / divisor * factor + addend;
    }

    public static int lengthPlus(String text, int extra) {
        // String.valueOf turns null into the text null, so lengthPlus(null, 1) returns 5.
        return String.valueOf(text).length() + extra;
    }

    public static int addToUInt(UInt value, int increment) {
        // Parses the UInt's unsigned decimal text back into its bits, so values above
        // Integer.MAX_VALUE become negative before the add, and the sum wraps on overflow.
        return Integer.parseUnsignedInt(value.toString()) + increment;
    }

    /**
     * An HTTP error answer of the request becomes a DtcApiException, whose status code and error
     * payload the callers read; other errors (an IOException when offline) pass unchanged.
     */
    public static <T> Single<T> subscribeQuietly(Single<T> request) {
        return request.onErrorResumeNext(error -> error instanceof HttpException
                ? Single.error(new DtcApiException((HttpException) error)) : Single.error(error));
    }

    public static Single applyTransform(Single single) {
        // SingleTransform was the error mapping subscribeQuietly does.
        return subscribeQuietly(single);
    }

    public static String concat(String prefix, int number, String middle, String suffix) {
        return prefix + number + middle + suffix;
    }

    public static Map newSynchronizedMap() {
        // Each call returns a new synchronized map; iterating it still needs manual locking on the
        // map.
        return Collections.synchronizedMap(new HashMap<>());
    }

    public static void appendAndWrite(StringBuilder builder, String text, StringSink sink) {
        // The builder keeps the appended text, so repeated calls write everything accumulated so
        // far.
        builder.append(text);
        sink.write(builder.toString());
    }

    @Override // unnamed.SessionFactory2
    public BytesCipher createSession(Context context, KeyWrapper keyWrapper) throws Exception {
        return new DefaultChatService(context, keyWrapper);
    }
}
