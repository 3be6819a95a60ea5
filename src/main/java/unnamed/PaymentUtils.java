/*
 * Collects payment-screen helpers: a styleable attribute array for a swipe layout, card-number
 * formatting that groups digits by card length, and RxJava utilities that set a disposable once
 * and send a repeated subscription to RxJavaPlugins.onError. The constructor ignores its
 * arguments.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.card.payment.CardType;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import net.synovo.um.android.bossrevapp.R;

public class PaymentUtils {
    // Styleable attributes of the swipe layout
    public static final int[] SWIPE_LAYOUT_ATTRS = {R.attr.dragEdge, R.attr.flingVelocity, R.attr.minDistRequestDisallowParent,
            R.attr.mode};

    public PaymentUtils(long firstValue, int intValue, float floatValue, long secondValue) {}

    /**
     * Returns input unchanged unless the number has exactly the card type's length. Sixteen digits
     * come back as four groups of four and fifteen as 4-6-5 groups; any other matching length is
     * also returned unchanged.
     */
    public static String formatCardNumber(String input, boolean shouldClean, CardType forceType) {
        String number = input;
        // Without cleaning, separators count towards the length: "1234 5678 1234 5678" is 19
        // characters, fails the length check and is returned as typed.
        if (shouldClean) {
            // Cleaning keeps the digits only, so spaces and dashes typed with the number go.
            number = input.replaceAll("[^0-9]", "");
        }

        // A forced type overrides detection; otherwise the type is detected from the number after
        // any cleaning.
        CardType cardType = forceType != null ? forceType : CardType.fromCardNumber(number);
        int targetLength = cardType.numberLength();

        // Numbers of an unexpected length are returned as they were given
        if (number.length() != targetLength) {
            return input;
        }

        if (targetLength == 16) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                // A space goes before indexes 4, 8 and 12, so 1234567812345678 becomes 1234 5678
                // 1234 5678.
                if (i != 0 && i % 4 == 0) {
                    sb.append(' ');
                }
                sb.append(number.charAt(i));
            }
            return sb.toString();
        }

        if (targetLength == 15) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                // Spaces before indexes 4 and 10 give the 4-6-5 grouping: 123456789012345 becomes
                // 1234 567890 12345.
                if (i == 4 || i == 10) {
                    sb.append(' ');
                }
                sb.append(number.charAt(i));
            }
            return sb.toString();
        }

        return input;
    }

    /**
     * The error is passed to RxJavaPlugins.onError rather than thrown, so the caller carries on.
     */
    public static void reportDuplicateSubscription(Class<?> subscriberClass) {
        String name = subscriberClass.getName();
        ProtocolViolationException exception =
                new ProtocolViolationException(
                        "It is not allowed to subscribe with a(n) "
                                + name
                                + " multiple times. Please create a fresh instance of "
                                + name
                                + " and subscribe that to the target source instead.");
        io.reactivex.plugins.RxJavaPlugins.onError(exception);
    }

    public static boolean setOnce(
            AtomicReference field,
            Disposable next,
            Class<?> subscriberClass) {
        // next is installed only into an empty field. Otherwise next is disposed and false
        // returned, and the duplicate is reported only when the field holds something other than
        // the DISPOSED marker, so setting after disposal is silent.
        Objects.requireNonNull(next, "next is null");
        if (!field.compareAndSet(null, next)) {
            next.dispose();
            if (field.get() != DisposableHelper.DISPOSED) {
                reportDuplicateSubscription(subscriberClass);
            }
            return false;
        }
        return true;
    }
}
