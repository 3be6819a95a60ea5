package unnamed;

/**
 * Broadcast actions of the in-app-connect exchange between this app and its partner apps: a
 * request ("p"), the answer to it ("q") and the SSO answer ("s"). com.obnezo.app.Receiver takes all
 * three and tells them apart by the extra "c".
 */
public final class IntentActions {
    public static final String REQUEST = "net.synovo.um.android.iac.REQUEST";
    public static final String RESPONSE = "net.synovo.um.android.iac.RESPONSE";
    public static final String SSO_RESPONSE = "net.synovo.um.android.iac.SSO_RESPONSE";

    private IntentActions() {
    }

    public static String requestAction() {
        return REQUEST;
    }

    public static String responseAction() {
        return RESPONSE;
    }

    public static String ssoResponse() {
        return SSO_RESPONSE;
    }
}
