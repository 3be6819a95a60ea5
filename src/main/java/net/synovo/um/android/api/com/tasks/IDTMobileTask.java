/*
 * Builds one shared Apache HTTP client setup for the app: a connection manager with plain sockets
 * on port 80 and TLS sockets on port 443, where the TLS factory uses a custom host name verifier.
 * getInstance creates the single instance under a class lock and sets its timeouts, and the
 * constructor runs init to build the scheme registry and thread-safe connection manager.
 * getNewHttpClient hands out clients that share that manager. closeConnection shuts the manager
 * down and clears it, so the next getNewHttpClient call rebuilds it.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.ssl.IDTMobileSSLFactory;
import net.synovo.um.android.api.com.util.Logger;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class IDTMobileTask {

	/**
	 * Three of the four overloads accept a host only if it ends in one of the listed suffixes and
	 * the library's browser-compatible check also passes.
	 */
	static final X509HostnameVerifier DO_NOT_VERIFY = new X509HostnameVerifier() {

        @Override
		public final boolean verify(String hostname, SSLSession arg1) {
        	Logger.log("X509HostnameVerifier:verify:hostname,session", 1);
            // True only when the host ends in one of the listed suffixes and the
            // browser-compatible check also passes. The leading dot means a bare "synovo.net" is
            // rejected.
            return (hostname.endsWith(".idtmobile.net") || 
            	   hostname.endsWith(".synovo.net") || 
			       hostname.endsWith(".cdnidt.com") ||
			       hostname.endsWith(".wunderground.com")) &&
			       SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, arg1);
        }

        @Override
		public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        	Logger.log("X509HostnameVerifier:verify:host,cns,subjectAlts", 1);
            if ( !(host.endsWith(".idtmobile.net") || 
            	   host.endsWith(".synovo.net") ||
            	   host.endsWith(".cdnidt.com") ||
            	   host.endsWith(".wunderground.com")) ) { 
                // The exception message carries only the rejected host name.
                throw new SSLException(host);
            }
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
        }

        @Override
		public final void verify(String host, SSLSocket ssl) throws IOException {
        	Logger.log("X509HostnameVerifier:verify:host,SSLSocket", 1);
            if ( !(host.endsWith(".idtmobile.net") || 
            	   host.endsWith(".synovo.net") ||
            	   host.endsWith(".cdnidt.com") ||
            	   host.endsWith(".wunderground.com")) ) { 
                throw new SSLException(host);
            }
        	SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
        }
  
        @Override
		public final void verify(String host, X509Certificate cert) throws SSLException {
        	Logger.log("X509HostnameVerifier:verify:host,X509Certificate", 1);
        	// This overload runs only the browser-compatible check, with no suffix test.
        	SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
        }

    };
	
	SSLSocketFactory sslSocketFactory;
	
	SchemeRegistry registry;

	/**
	 * Guarded by the class lock in getInstance, and set at most once unless creation fails.
	 */
	private static IDTMobileTask sharedInstance = null;
	
	HttpParams params;
	/**
	 * Null means it must be rebuilt by init, which happens after closeConnection or a failed init.
	 */
	ClientConnectionManager connectionManager;
	Context appContext;
	
	public IDTMobileTask(HttpParams httpParams, Context context) {
		super();
		this.appContext = context;
		this.params = httpParams;
		init();
	}
	
	/**
	 * The steps depend on each other: the factory must exist before the https scheme is
	 * registered, and the registry before the manager is built. Any exception is only logged, so
	 * connectionManager stays null and a later getNewHttpClient retries.
	 */
	private void init() {
		try {
			this.sslSocketFactory = IDTMobileSSLFactory.createInstance(appContext);
			// Installs the verifier above so each https connection from this factory checks the
			// host.
			this.sslSocketFactory.setHostnameVerifier(DO_NOT_VERIFY);
			HttpProtocolParams.setVersion(params, new ProtocolVersion("HTTP", 1, 1));
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sslSocketFactory, 443));
			this.connectionManager = new ThreadSafeClientConnManager(params, registry);
		}
		catch(Exception e) {
			Logger.log("IDTMobileTask:init:Error:"+e.toString(), 1);
		}
	}
	
	public HttpClient getNewHttpClient() {
		HttpClient client = null;
		try {
			Logger.log("IDTMobileTask:hit getNewHttpClient:", 4);
			if(connectionManager == null)
				init();
			Logger.log("IDTMobileTask:Creating new DefaultHttpClient with params", 4);
			client = new DefaultHttpClient(connectionManager, params);
		}
		catch(Exception e) {
			// This fallback client uses library defaults and has none of the timeouts, registry or
			// verifier set up here.
			Logger.log("IDTMobileTask:Creating new DefaultHttpClient without params", 4);
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	public void closeConnection(HttpClient httpClient) {
		// For a client from getNewHttpClient this is the shared manager, so every client built on
		// it loses its connections.
		httpClient.getConnectionManager().shutdown();
		connectionManager = null;
	}
	
	public static IDTMobileTask createInstance(Context context) {
		return IDTMobileTask.getInstance(context);
	}
	
	public static IDTMobileTask getInstance(Context context) {
		return IDTMobileTask.getInstance(context, 0);
	}

	/**
	 * The timeout only matters on the call that creates the instance; later calls return the
	 * existing one unchanged.
	 */
	public static IDTMobileTask getInstance(Context context, int timeout) {
		 synchronized(IDTMobileTask.class) {
	      if (sharedInstance == null) {
	    	  try {
	    		  
	    		  HttpParams httpParams = new BasicHttpParams(); 
	    		  
	    		  String globalTimeout = GlobalMobile.getInstance(context).getGlobalStringValue("TimeoutInterval");
	    		  int timeoutDefault = 50000;
	    		  // With timeout 0 the connect timeout is 30000 ms and the read timeout comes from
	    		  // the "TimeoutInterval" setting in seconds. For example, "20" gives 20000 ms,
	    		  // while a null value or "NULL" keeps 50000 ms.
	    		  if(timeout == 0) {
		    		  if(globalTimeout != null) {
	    	    		  Logger.log("IDTMobileTask:TimeoutInterval:"+globalTimeout+":", 4);
	    	    	  }
		    	      HttpConnectionParams.setConnectionTimeout(httpParams, 30000); //30 seconds
		    		  if(globalTimeout != null) {
	    	    		  Logger.log("IDTMobileTask:TimeoutInterval:"+globalTimeout+":", 4);
	    				  if(!globalTimeout.equalsIgnoreCase("NULL"))
	    			    	  timeoutDefault = Integer.parseInt(globalTimeout) * 1000;
	    	    	  } 	    	      
	    		  }
	    		  else
	    			  timeoutDefault = timeout;
	    		  HttpConnectionParams.setSoTimeout(httpParams, timeoutDefault);
	        	  HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
	    	      sharedInstance = new IDTMobileTask(httpParams, context);
	    	  }
	    	  catch(Exception e) {
	    		  Logger.log("IDTMobileTask:getInstance:Exception:"+e.toString(), 1);
	    		  // A non-numeric setting makes parseInt throw, which ends up here. sharedInstance
	    		  // stays null, so the next call tries again.
	    		  return null;
	    	  }
	      }
	      return sharedInstance;
	    }
    }
	
	
}
