/*
 * javax.net.ssl socket factory that passes every call to an SSLContext set up with one custom
 * trust manager. A server chain must pass the platform's default X509 trust manager and then
 * contain a certificate whose subject DN includes one of a fixed list of domain strings; a client
 * chain gets only the list check. Every createSocket and cipher-suite method delegates to
 * sslContext's own factory, so this class adds no host name handling. getInstance builds one
 * shared instance lazily under a class lock.
 */
package net.synovo.um.android.api.com.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.synovo.um.android.api.com.util.Logger;

public class MobileSSLFactory extends SSLSocketFactory {

	Context appContext;

	/**
	 * Created in a field initializer, hence the NoSuchAlgorithmException on the constructor; it is
	 * usable only after the init call at the constructor's end.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	TrustManager tm = null;

	private static MobileSSLFactory sharedInstance = null;

	/**
	 * Trust decisions come only from the trust manager built in this constructor; there is no
	 * superclass state to set up.
	 */
	public MobileSSLFactory(KeyStore truststore, Context p_appContext)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {

		appContext = p_appContext;

		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		// A null KeyStore makes the factory load the platform's default trust anchors.
		tmf.init((KeyStore) null);

		// System trust manager used to validate the server chain
		X509TrustManager systemTrustManager = null;
		// The first X509TrustManager is kept; if there is none, server chains get only the
		// domain-string check.
		for (TrustManager candidate : tmf.getTrustManagers()) {
			if (candidate instanceof X509TrustManager) {
				systemTrustManager = (X509TrustManager) candidate;
				break;
			}
		}
		final X509TrustManager defaultTrustManager = systemTrustManager;

		tm = (X509TrustManager) new X509TrustManager() {

			// Client chains are matched against the list without any platform validation.
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {

				int certi;
				boolean certOk = false;

				// Stops at the first certificate that matches; each non-matching certificate
				// before it is logged with its subject, issuer and serial number.
				for (certi = 0; certi < chain.length; certi++) {

					Logger.log("UURR:CN:"
							+ chain[certi].getSubjectDN().toString(), 4);

	                /*
                     * Accept the chain only if a certificate's subject names a known host.
                     */
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".service-one.example") >= 0) {
						certOk = true;
											Logger.log(
								"MobileSSLFactory:validating certificate", 4); 
						break;
					}
					// In this method "service-two.example" and "cdn-host.example" have no leading
					// dot, so a DN naming exactly that domain also matches.
					if (chain[certi].getSubjectDN().toString()
							.indexOf("service-two.example") >= 0) {
						certOk = true;
											Logger.log(
								"MobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf("cdn-host.example") >= 0) {
						certOk = true;
											Logger.log(
								"MobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".wunderground.com") >= 0) {
						certOk = true;
										     Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".weather.com") >= 0) {
						certOk = true;
											Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".w-x.co") >= 0) {
						certOk = true;
											Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".wsi.com") >= 0) {
						certOk = true;
											Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".wxug.com") >= 0) {
						certOk = true;
											Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".imwx.com") >= 0) {
						certOk = true;
											Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}

					// Reached only for a certificate that matched nothing, because every match
					// breaks out first.
					if (certOk == false) {
						Logger.log("MobileSSLFactory:Client certificate information:",4);
						Logger.log("MobileSSLFactory:Subject DN: "+chain[certi].getSubjectDN(),4);
						Logger.log("MobileSSLFactory:Issuer DN: "+chain[certi].getIssuerDN(),4);
						Logger.log("MobileSSLFactory:Serial number: "+chain[certi].getSerialNumber(),4);
					}
				}

				// An empty chain skips the loop and is rejected here along with any fully
				// unmatched chain.
				if (certOk == false) {
					Logger.log(
							"Invalid certificate: throwing certificate exception", 1);
					throw (new CertificateException());
				}

			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {

				// The chain must be trusted by the system before the host names are checked
				if (defaultTrustManager != null) {
					// A rejection by the platform throws here and stops the handshake before the
					// list is consulted.
					defaultTrustManager.checkServerTrusted(chain, authType);
				}

				int certi;
				boolean certOk = false;

				// Same list as checkClientTrusted, except that "service-two.example" keeps its
				// leading dot here while "cdn-host.example" does not.
				for (certi = 0; certi < chain.length; certi++) {

					Logger.log("UURR:CN:"
							+ chain[certi].getSubjectDN().toString(), 4);

	                /*
                     * Accept the chain only if a certificate's subject names a known host.
                     */
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".service-one.example") >= 0) {
						certOk = true;
								            Logger.log(
								"MobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".service-two.example") >= 0) {
						certOk = true;
								            Logger.log(
								"MobileSSLFactory:validating certificate", 4); 
						break;
					}
					// Without a leading dot this matches "cdn-host.example" anywhere in the DN
					// string, including the bare domain.
					if (chain[certi].getSubjectDN().toString()
							.indexOf("cdn-host.example") >= 0) {
						certOk = true;
								            Logger.log(
								"MobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".wunderground.com") >= 0) {
						certOk = true;
          					 Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".weather.com") >= 0) {
						certOk = true;
												Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".w-x.co") >= 0) {
						certOk = true;
												Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".wsi.com") >= 0) {
						certOk = true;
												Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".wxug.com") >= 0) {
						certOk = true;
												Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}
					if (chain[certi].getSubjectDN().toString()
							.indexOf(".imwx.com") >= 0) {
						certOk = true;
												Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4); 
						break;
					}

					if (certOk == false) {
						Logger.log("MobileSSLFactory:Server certificate information:",4);
						Logger.log("MobileSSLFactory:Subject DN: "+chain[certi].getSubjectDN(),4);
						Logger.log("MobileSSLFactory:Issuer DN: "+chain[certi].getIssuerDN(),4);
						Logger.log("MobileSSLFactory:Serial number: "+chain[certi].getSerialNumber(),4);
					}
				}

				// The thrown CertificateException makes the TLS handshake fail for this
				// connection.
				if (certOk == false) {
					Logger.log(
							"Invalid certificate: throwing certificate exception", 1);
					throw (new CertificateException());
				}

			}

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

		};

		try {
			// A failed init is swallowed, leaving the context uninitialised, so every delegating
			// method below then throws IllegalStateException from getSocketFactory.
			sslContext.init(null, new TrustManager[] { tm }, null);

		} catch (Exception e) {

		}

	}

    @Override
    public String[] getDefaultCipherSuites() {
        // The cipher-suite lists come from the context, so they match what the created sockets
        // actually offer.
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean flag) throws IOException {
        // Layers TLS over an existing connected socket; flag decides whether closing the TLS
        // socket closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, s, i, flag);
    }

    @Override
    public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
        // Connects and handshakes through the custom trust manager; these overloads add no
        // hostname check of their own.
        return sslContext.getSocketFactory().createSocket(s, i);
    }

    @Override
    public Socket createSocket(String s, int i, InetAddress localHost, int j) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(s, i, localHost, j);
    }

    @Override
    public Socket createSocket(InetAddress inetaddress, int i) throws IOException {
        return sslContext.getSocketFactory().createSocket(inetaddress, i);
    }

    @Override
    public Socket createSocket(InetAddress inetaddress, int i, InetAddress localAddress, int j) throws IOException {
        return sslContext.getSocketFactory().createSocket(inetaddress, i, localAddress, j);
    }

	/**
	 * createInstance - get the instance of the MobileSSLFactory
	 * 
	 * @param ctx
	 * @return MobileSSLFactory
	 */
	public static MobileSSLFactory createInstance(Context ctx){

		// Delegates to getInstance, so an existing instance is returned rather than a new one.
		return (getInstance(ctx));
	}

	/**
	 * getInstance - get the instance of the MobileSSLFactory
	 * 
	 * @param ctx
	 * @return MobileSSLFactory
	 */
	public static MobileSSLFactory getInstance(Context ctx) {
		MobileSSLFactory instance = null;

		// The class lock makes creation happen once even when threads call at the same time.
		synchronized (MobileSSLFactory.class) {
			if (sharedInstance == null) {

				try {

					KeyStore trustStore = KeyStore
							.getInstance(KeyStore.getDefaultType());
					// Loading with a null stream gives an empty key store, passed to a constructor
					// that builds its trust from the platform instead.
					trustStore.load(null, null);
					// The first caller's context is kept; ctx on later calls has no effect.
					sharedInstance = new MobileSSLFactory(trustStore, ctx);

				} catch (Exception e) {
					// Failure returns null and leaves sharedInstance null, so a later call retries
					// creation.
					return null;
				}
			}
		}
		instance = sharedInstance;

		return instance;
	}

}
