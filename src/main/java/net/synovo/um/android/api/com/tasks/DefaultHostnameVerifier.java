package net.synovo.um.android.api.com.tasks;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that delegates to the platform's default verifier
 */
final class DefaultHostnameVerifier implements HostnameVerifier {
        /**
         * Reads the platform default on each call, so later replacements of it apply here.
         */
        public final boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
}
