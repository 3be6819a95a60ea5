/*
 * Apache HttpClient socket factory whose TLS context uses one custom trust manager. A server chain
 * must first pass the platform's default X509 trust manager, and then some certificate's subject
 * DN must contain one of a fixed set of domain strings; otherwise CertificateException ends the
 * handshake. Layered sockets have the target host name written into the underlying socket's
 * address before TLS is set up, and the inherited hostname verifier checks them afterward.
 * getInstance builds one shared instance lazily under a class lock.
 */
package net.synovo.um.android.api.com.ssl;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Field;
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
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class IDTMobileSSLFactory extends SSLSocketFactory {

	Context appContext;
	
	/**
	 * SSLContext.getInstance runs in a field initializer, which is why the constructor declares
	 * NoSuchAlgorithmException; the context is usable only after the init call at the end of the
	 * constructor.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	TrustManager tm = null;

	private static IDTMobileSSLFactory sharedInstance = null;
	
	/**
	 * super(truststore) sets up the parent class, but both createSocket overrides below take their
	 * sockets from sslContext.
	 */
	public IDTMobileSSLFactory(KeyStore truststore, Context p_appContext)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		appContext = p_appContext;

		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		// Initialising with a null KeyStore loads the platform's default trust anchors.
		tmf.init((KeyStore) null);

		// System trust manager used to validate the server chain
		X509TrustManager systemTrustManager = null;
		// The first X509TrustManager found is kept; if there is none, defaultTrustManager stays
		// null and server chains get only the domain-string check.
		for (TrustManager candidate : tmf.getTrustManagers()) {
			if (candidate instanceof X509TrustManager) {
				systemTrustManager = (X509TrustManager) candidate;
				break;
			}
		}
		final X509TrustManager defaultTrustManager = systemTrustManager;

		tm = (X509TrustManager) new X509TrustManager() {

			// Client chains get only the domain-string check, with no platform validation.
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {

				int certi;
				boolean certOk = false;

				// The loop stops at the first certificate that matches. Example: if only the
				// intermediate at index 1 has CN=api.service-one.example, index 0 is logged in
				// detail and the match at index 1 sets certOk.
				for (certi=0; certi < chain.length; certi++) {

					Logger.log("UURR:CN:"
							+ chain[certi].getSubjectDN().toString(), 4);

					/*
					 * Accept the chain only if a certificate's subject names a known host.
					 */
					if (chain[certi].getSubjectDN().toString().indexOf(".service-one.example") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);						
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".service-two.example") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".cdn-host.example") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".wunderground.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".weather.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".w-x.co") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".wsi.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					
					if (chain[certi].getSubjectDN().toString().indexOf(".wxug.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".imwx.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}

					// Reached only when no string matched this certificate, because each match
					// breaks out of the loop first.
					if(certOk == false){
						Logger.log("IDTMobileSSLFactory:Client certificate information:",4);
						Logger.log("IDTMobileSSLFactory:Subject DN: "+chain[certi].getSubjectDN(),4);
						Logger.log("IDTMobileSSLFactory:Issuer DN: "+chain[certi].getIssuerDN(),4);
						Logger.log("IDTMobileSSLFactory:Serial number: "+chain[certi].getSerialNumber(),4);
					}
				}
				
				// An empty chain never enters the loop, so certOk stays false and the chain is
				// rejected just like a fully unmatched one.
				if(certOk == false){
					Logger.log("Invalid certificate: throwing certificate exception", 1);
					throw(new CertificateException());
				}
					
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {

				// The chain must be trusted by the system before the host names are checked
				if (defaultTrustManager != null) {
					// If the platform rejects the chain it throws here and the handshake stops, so
					// the string loop below sees only chains the platform has already accepted.
					defaultTrustManager.checkServerTrusted(chain, authType);
				}

				int certi;
				boolean certOk = false;

				// The same string list as in checkClientTrusted, checked the same way, first match
				// wins.
				for (certi=0; certi < chain.length; certi++) {

					Logger.log("UURR:CN:"
							+ chain[certi].getSubjectDN().toString(), 4);

					/*
					 * Accept the chain only if a certificate's subject names a known host.
					 */
					if (chain[certi].getSubjectDN().toString().indexOf(".service-one.example") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".service-two.example") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".cdn-host.example") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".wunderground.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".weather.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".w-x.co") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".wsi.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					
					if (chain[certi].getSubjectDN().toString().indexOf(".wxug.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}
					if (chain[certi].getSubjectDN().toString().indexOf(".imwx.com") >= 0){
						certOk = true;
						Logger.log(
								"IDTMobileSSLFactory:validating certificate", 4);
						break;
					}

					if(certOk == false){
						Logger.log("IDTMobileSSLFactory:Server certificate information:",4);
						Logger.log("IDTMobileSSLFactory:Subject DN: "+chain[certi].getSubjectDN(),4);
						Logger.log("IDTMobileSSLFactory:Issuer DN: "+chain[certi].getIssuerDN(),4);
						Logger.log("IDTMobileSSLFactory:Serial number: "+chain[certi].getSerialNumber(),4);
					}
				}
				
				// The thrown CertificateException makes the TLS handshake fail for this
				// connection.
				if(certOk == false){
					Logger.log("Invalid certificate: throwing certificate exception", 1);
					throw(new CertificateException());
				}
					
			
			}

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

		};
		
		try{
			// If init fails the exception is dropped and the context stays uninitialised, so a
			// later getSocketFactory call throws IllegalStateException.
			sslContext.init(null, new TrustManager[] { tm }, null);
			
		}
		catch(Exception e){
			
		}

	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
				Logger.log("IDTMobileSSLFactory:Creating socket to host:"+host+": port:"+port+":", 4);
		injectHostname(socket, host);
		// Layers TLS over an already-connected plain socket; autoClose decides whether closing the
		// TLS socket also closes the underlying one.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// The layered socket is checked against the requested host name before it is returned.
		getHostnameVerifier().verify(host, sslSocket);
		// Returned only after verify succeeds, because verify throws on a mismatch.
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException, UnknownHostException {
				Logger.log("IDTMobileSSLFactory:Creating socket", 4);
		// Unconnected socket straight from this factory's context; no host is known yet, so no
		// name is injected and no hostname is verified here.
		return sslContext.getSocketFactory().createSocket();
	}

	// Sets the host name on the socket's address so the TLS layer sees it
	private void injectHostname(Socket socket, String host) {
		try {
			// Reflection on InetAddress's private hostName field; if the field is missing or
			// cannot be made accessible, the exception is ignored and the socket is used
			// unchanged.
			Field field = InetAddress.class.getDeclaredField("hostName");
			field.setAccessible(true);
			// getInetAddress is the remote address of the connected socket; if it is null, set
			// throws and the catch below absorbs it.
			field.set(socket.getInetAddress(), host);
		} catch (Exception ignored) {
		}
	}

	/**
	 * createInstance - get the instance of the IDTMobileSSLFactory
	 * 
	 * @param ctx
	 * @return IDTMobileSSLFactory
	 */
	public static IDTMobileSSLFactory createInstance(Context ctx){

		// Delegates to getInstance, so no new object is made once one exists.
		return (getInstance(ctx));
	}

	
	/**
	 * getInstance - get the instance of the IDTMobileSSLFactory
	 * 
	 * @param ctx
	 * @return IDTMobileSSLFactory
	 */
	public static IDTMobileSSLFactory getInstance(Context ctx) {
IDTMobileSSLFactory instance = null;

		
			// The class lock ensures only one instance is created even when callers race.
			synchronized (net.synovo.um.android.api.com.ssl.IDTMobileSSLFactory.class) {
				if (sharedInstance == null) {

					try {

						KeyStore trustStore = KeyStore
								.getInstance(KeyStore.getDefaultType());
						// Loading with a null stream creates an empty key store, which only feeds
						// the parent constructor.
						trustStore.load(null, null);
						// The context given on first creation is kept; ctx arguments on later
						// calls are ignored.
						sharedInstance = new IDTMobileSSLFactory(trustStore,ctx);

					} catch (Exception e) {
						// On failure null is returned and sharedInstance stays null, so the next
						// call tries again.
						return null;
					}
				}
			}
			instance = sharedInstance;

		return instance;
	}

}
