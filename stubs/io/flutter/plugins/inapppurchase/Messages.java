// Stand-in for in_app_purchase_android's io.flutter.plugins.inapppurchase.Messages (pigeon API; renamed handler members kept as the code calls them).
package io.flutter.plugins.inapppurchase;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The in_app_purchase API between the host and the Dart side.
 * Each host API call arrives as a list of arguments; the answer goes back as a one-element list, or as the list
 * from wrapError. The single-letter static members are the message handlers, under the names the code calls
 * them by; they follow the API's declaration order.
 */
public class Messages {
    private Messages() {
    }

    /** An error with a code, passed to the Dart side as it is. */
    public static class FlutterError extends RuntimeException {
        public final String code;
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /** An error as the three-element list the Dart side reads: code, message, details. */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<>(3);
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(exception));
        }
        return errorList;
    }

    interface Call {
        Object run() throws Throwable;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<Object> args(Object message) {
        return message == null ? new ArrayList<>() : (ArrayList<Object>) message;
    }

    static Long id(Object number) {
        return number == null ? null : ((Number) number).longValue();
    }

    static Double dbl(Object number) {
        return number == null ? null : ((Number) number).doubleValue();
    }

    /** Runs the call and replies with its result in a one-element list, or with the wrapped error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void answer(BasicMessageChannel.Reply reply, Call call) {
        ArrayList<Object> wrapped = new ArrayList<>();
        try {
            wrapped.add(0, call.run());
        } catch (Throwable exception) {
            wrapped = wrapError(exception);
        }
        reply.reply(wrapped);
    }

    /** An answer that comes later. */
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    /** A Result that replies on the channel: a one-element list, or the wrapped error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Result<T> later(BasicMessageChannel.Reply reply) {
        return new Result<T>() {
            @Override
            public void success(T result) {
                ArrayList<Object> wrapped = new ArrayList<>();
                wrapped.add(0, result);
                reply.reply(wrapped);
            }

            @Override
            public void error(Throwable error) {
                reply.reply(wrapError(error));
            }
        };
    }

    /** A call to the Dart side whose answer carries no value. */
    public interface VoidResult {
        void success();

        void error(Throwable error);
    }

    /** Calls from the host to the Dart side of in_app_purchase. */
    public static class InAppPurchaseCallbackApi {
        private final io.flutter.plugin.common.BinaryMessenger binaryMessenger;

        public InAppPurchaseCallbackApi(io.flutter.plugin.common.BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        /** Sends one call; the result hears whether the Dart side took it. */
        public void send(String method, List<Object> arguments, VoidResult result) {
            String channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi." + method;
            new BasicMessageChannel<>(binaryMessenger, channelName, io.flutter.plugin.common.StandardMessageCodec.INSTANCE)
                    .send(new ArrayList<>(arguments), channelReply -> a(result, channelName, channelReply));
        }

        /** Reads the Dart side's answer: an empty or one-element list is success, three elements an error. */
        public static void a(VoidResult result, String channelName, Object channelReply) {
            if (channelReply instanceof List) {
                List<?> list = (List<?>) channelReply;
                if (list.size() > 1) {
                    result.error(new FlutterError((String) list.get(0), (String) list.get(1), list.get(2)));
                } else {
                    result.success();
                }
            } else {
                result.error(new FlutterError("channel-error", "Unable to establish connection on channel: " + channelName + ".", ""));
            }
        }
    }
    /** Host side of in_app_purchase (Play Billing). */
    public interface InAppPurchaseApi {
        Boolean isReady();

        void startConnection(Long callbackHandle, Long billingMode, Result<Object> result);

        void endConnection();

        void getBillingConfigAsync(Result<Object> result);

        void queryProductDetailsAsync(List<Object> products, Result<Object> result);

        Object launchBillingFlow(Object params);

        void acknowledgePurchase(String purchaseToken, Result<Object> result);

        void consumeAsync(String purchaseToken, Result<Object> result);

        void queryPurchasesAsync(Long productType, Result<Object> result);

        void queryPurchaseHistoryAsync(Long productType, Result<Object> result);

        Boolean isFeatureSupported(String feature);

        void isAlternativeBillingOnlyAvailableAsync(Result<Object> result);

        void showAlternativeBillingOnlyInformationDialog(Result<Object> result);

        void createAlternativeBillingOnlyReportingDetailsAsync(Result<Object> result);

        /** isReady */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void a(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.isReady());
        }

        /** startConnection (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.startConnection(id(a.get(0)), id(a.get(1)), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** endConnection */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> { api.endConnection(); return null; });
        }

        /** getBillingConfigAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.getBillingConfigAsync(later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** queryProductDetailsAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.queryProductDetailsAsync((List<Object>) a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** launchBillingFlow */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.launchBillingFlow(a.get(0)));
        }

        /** acknowledgePurchase (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void g(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.acknowledgePurchase((String) a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** consumeAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void h(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.consumeAsync((String) a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** queryPurchasesAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void i(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.queryPurchasesAsync(id(a.get(0)), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** queryPurchaseHistoryAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void j(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.queryPurchaseHistoryAsync(id(a.get(0)), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** isFeatureSupported */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void k(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            answer(reply, () -> api.isFeatureSupported((String) a.get(0)));
        }

        /** isAlternativeBillingOnlyAvailableAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void l(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.isAlternativeBillingOnlyAvailableAsync(later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** showAlternativeBillingOnlyInformationDialog (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void m(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.showAlternativeBillingOnlyInformationDialog(later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** createAlternativeBillingOnlyReportingDetailsAsync (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void n(InAppPurchaseApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.createAlternativeBillingOnlyReportingDetailsAsync(later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
}
