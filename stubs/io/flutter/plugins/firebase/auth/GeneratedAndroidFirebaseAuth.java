// Stand-in for firebase_auth's io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth (pigeon API; renamed handler members kept as the code calls them).
package io.flutter.plugins.firebase.auth;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The firebase_auth API between the host and the Dart side.
 * Each host API call arrives as a list of arguments; the answer goes back as a one-element list, or as the list
 * from wrapError. The single-letter static members are the message handlers, under the names the code calls
 * them by; they follow the API's declaration order.
 */
public class GeneratedAndroidFirebaseAuth {
    private GeneratedAndroidFirebaseAuth() {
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
    /** Host side of FirebaseAuth. */
    public interface FirebaseAuthHostApi {
        void registerIdTokenListener(Object app, Result<String> result);

        void registerAuthStateListener(Object app, Result<String> result);

        void useEmulator(Object app, String host, Long port, Result<Void> result);

        void applyActionCode(Object app, String code, Result<Void> result);

        void checkActionCode(Object app, String code, Result<Object> result);

        void confirmPasswordReset(Object app, String code, String newPassword, Result<Void> result);

        void createUserWithEmailAndPassword(Object app, String email, String password, Result<Object> result);

        void fetchSignInMethodsForEmail(Object app, String email, Result<List<String>> result);

        void sendPasswordResetEmail(Object app, String email, Object actionCodeSettings, Result<Void> result);

        void sendSignInLinkToEmail(Object app, String email, Object actionCodeSettings, Result<Void> result);

        void setLanguageCode(Object app, String languageCode, Result<String> result);

        void setSettings(Object app, Object settings, Result<Void> result);

        void signInAnonymously(Object app, Result<Object> result);

        void signInWithCredential(Object app, Map<String, Object> input, Result<Object> result);

        void signInWithCustomToken(Object app, String token, Result<Object> result);

        void signInWithEmailAndPassword(Object app, String email, String password, Result<Object> result);

        void signInWithEmailLink(Object app, String email, String emailLink, Result<Object> result);

        void signInWithProvider(Object app, Object signInProvider, Result<Object> result);

        void signOut(Object app, Result<Void> result);

        void verifyPasswordResetCode(Object app, String code, Result<String> result);

        void verifyPhoneNumber(Object app, Object request, Result<String> result);

        void revokeTokenWithAuthorizationCode(Object app, String authorizationCode, Result<Void> result);

        void initializeRecaptchaConfig(Object app, Result<Void> result);

        /** registerIdTokenListener (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void a(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.registerIdTokenListener(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** registerAuthStateListener (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.registerAuthStateListener(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** useEmulator (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.useEmulator(a.get(0), (String) a.get(1), id(a.get(2)), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** applyActionCode (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.applyActionCode(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** checkActionCode (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.checkActionCode(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** confirmPasswordReset (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.confirmPasswordReset(a.get(0), (String) a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** createUserWithEmailAndPassword (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void g(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.createUserWithEmailAndPassword(a.get(0), (String) a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** fetchSignInMethodsForEmail (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void h(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.fetchSignInMethodsForEmail(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** sendPasswordResetEmail (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void i(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.sendPasswordResetEmail(a.get(0), (String) a.get(1), a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** sendSignInLinkToEmail (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void j(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.sendSignInLinkToEmail(a.get(0), (String) a.get(1), a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** setLanguageCode (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void k(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.setLanguageCode(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** setSettings (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void l(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.setSettings(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signInAnonymously (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void m(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signInAnonymously(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signInWithCredential (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void n(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signInWithCredential(a.get(0), (Map<String, Object>) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signInWithCustomToken (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void o(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signInWithCustomToken(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signInWithEmailAndPassword (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void p(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signInWithEmailAndPassword(a.get(0), (String) a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signInWithEmailLink (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void q(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signInWithEmailLink(a.get(0), (String) a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signInWithProvider (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void r(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signInWithProvider(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** signOut (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void s(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.signOut(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** verifyPasswordResetCode (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void t(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.verifyPasswordResetCode(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** verifyPhoneNumber (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void u(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.verifyPhoneNumber(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** revokeTokenWithAuthorizationCode (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void v(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.revokeTokenWithAuthorizationCode(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** initializeRecaptchaConfig (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void w(FirebaseAuthHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.initializeRecaptchaConfig(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
    /** Host side of the signed-in user. */
    public interface FirebaseAuthUserHostApi {
        void delete(Object app, Result<Void> result);

        void getIdToken(Object app, Boolean forceRefresh, Result<Object> result);

        void linkWithCredential(Object app, Map<String, Object> input, Result<Object> result);

        void linkWithProvider(Object app, Object signInProvider, Result<Object> result);

        void reauthenticateWithCredential(Object app, Map<String, Object> input, Result<Object> result);

        void reauthenticateWithProvider(Object app, Object signInProvider, Result<Object> result);

        void reload(Object app, Result<Object> result);

        void sendEmailVerification(Object app, Object actionCodeSettings, Result<Void> result);

        void unlink(Object app, String providerId, Result<Object> result);

        void updateEmail(Object app, String newEmail, Result<Object> result);

        void updatePassword(Object app, String newPassword, Result<Object> result);

        void updatePhoneNumber(Object app, Map<String, Object> input, Result<Object> result);

        void updateProfile(Object app, Object profile, Result<Object> result);

        void verifyBeforeUpdateEmail(Object app, String newEmail, Object actionCodeSettings, Result<Void> result);

        /** delete (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.delete(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** getIdToken (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.getIdToken(a.get(0), (Boolean) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** linkWithCredential (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.linkWithCredential(a.get(0), (Map<String, Object>) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** linkWithProvider (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.linkWithProvider(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** reauthenticateWithCredential (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.reauthenticateWithCredential(a.get(0), (Map<String, Object>) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** reauthenticateWithProvider (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void g(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.reauthenticateWithProvider(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** reload (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void h(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.reload(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** sendEmailVerification (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void i(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.sendEmailVerification(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** unlink (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void j(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.unlink(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** updateEmail (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void k(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.updateEmail(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** updatePassword (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void l(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.updatePassword(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** updatePhoneNumber (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void m(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.updatePhoneNumber(a.get(0), (Map<String, Object>) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** updateProfile (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void n(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.updateProfile(a.get(0), a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** verifyBeforeUpdateEmail (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void o(FirebaseAuthUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.verifyBeforeUpdateEmail(a.get(0), (String) a.get(1), a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
    /** Host side of a user's second factors. */
    public interface MultiFactorUserHostApi {
        void enrollPhone(Object app, Object assertion, String displayName, Result<Void> result);

        void enrollTotp(Object app, String assertionId, String displayName, Result<Void> result);

        void getSession(Object app, Result<Object> result);

        void unenroll(Object app, String factorUid, Result<Void> result);

        void getEnrolledFactors(Object app, Result<List<Object>> result);

        /** enrollPhone (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(MultiFactorUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.enrollPhone(a.get(0), a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** enrollTotp (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(MultiFactorUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.enrollTotp(a.get(0), (String) a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** getSession (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void d(MultiFactorUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.getSession(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** unenroll (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void e(MultiFactorUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.unenroll(a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** getEnrolledFactors (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void f(MultiFactorUserHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.getEnrolledFactors(a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
    /** Host side of a second-factor sign-in. */
    public interface MultiFactoResolverHostApi {
        void resolveSignIn(String resolverId, Object assertion, String totpAssertionId, Result<Object> result);

        /** resolveSignIn (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(MultiFactoResolverHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.resolveSignIn((String) a.get(0), a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
    /** Host side of TOTP second factors. */
    public interface MultiFactorTotpHostApi {
        void generateSecret(String sessionId, Result<Object> result);

        void getAssertionForEnrollment(String secretKey, String oneTimePassword, Result<String> result);

        void getAssertionForSignIn(String enrollmentId, String oneTimePassword, Result<String> result);

        /** generateSecret (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void a(MultiFactorTotpHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.generateSecret((String) a.get(0), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** getAssertionForEnrollment (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(MultiFactorTotpHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.getAssertionForEnrollment((String) a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** getAssertionForSignIn (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(MultiFactorTotpHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.getAssertionForSignIn((String) a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
    /** Host side of a TOTP secret. */
    public interface MultiFactorTotpSecretHostApi {
        void generateQrCodeUrl(String secretKey, String accountName, String issuer, Result<String> result);

        void openInOtpApp(String secretKey, String qrCodeUrl, Result<Void> result);

        /** generateQrCodeUrl (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void b(MultiFactorTotpSecretHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.generateQrCodeUrl((String) a.get(0), (String) a.get(1), (String) a.get(2), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

        /** openInOtpApp (answers later) */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static void c(MultiFactorTotpSecretHostApi api, Object message, BasicMessageChannel.Reply reply) {
            ArrayList<Object> a = args(message);
            try {
                api.openInOtpApp((String) a.get(0), (String) a.get(1), later(reply));
            } catch (RuntimeException exception) {
                reply.reply(wrapError(exception));
            }
        }

    }
}
