/*
 * Base for the service's background handlers: each instance runs on the looper it is given, and
 * handleMessage waits for storage validation, records which message is running, then hands it to
 * the subclass's handleRequestMessage. The recorded what, obj and busy flag are guarded by the
 * instance lock so RequestManager can read them from other threads when routing. Subclasses report
 * results through handleSuccess or the handleFailed variants, which deliver an AppResponse to the
 * request's receiver, and share helpers for file, asset, content-URI and network access.
 */
package com.obnezo.sdk.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.server.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

abstract class ServiceHandler extends Handler implements MessagingServiceConstants {

	String tag;
    final MessagingService service;
	private boolean processing;
	private Object obj;
	private int what;

	RequestManager reqManager;
	
	ServiceHandler(MessagingService service, RequestManager manager, Looper looper, String tag) {
		super(looper);
		this.service = service;
		this.tag = tag;
		reqManager = manager;
	}

    abstract void handleRequestMessage(android.os.Message message);

	@Override
	public void handleMessage(Message message) {
		// Blocks this handler's thread until storage is ready, so no request reaches storage
		// before validation.
		service.waitForStorageValidation();
		
		// Marked as processing before the subclass runs and reset afterwards; between messages
		// what is 0 and obj is null.
		setProcessing(true, message.what, message.obj);
		handleRequestMessage(message);
		setProcessing(false, 0, null);
	}
	
	public Context getContext() {
		return service;
	}
	
	private synchronized void setProcessing(boolean processing, int what, Object obj) {
		this.processing = processing;
		this.obj = obj;
		this.what = what;
	}
	
	synchronized boolean isProcessing(int message) {
		return this.what == message;
	}
	
	synchronized boolean isProcessing(Object obj) {
		// Identity comparison, so callers must pass the same instance that was sent as
		// Message.obj, which is why conversation ids are interned.
		return this.obj != null && obj == this.obj;
	}
	
	synchronized boolean isProcessing() {
		return this.processing;
	}

	void destroy() { 
		// Override if needed
	}
	
	final boolean checkBlocked(ServerResponse serverResponse) {
		return false;
	}
	
	final void handleFailed(AppRequest appRequest, ServiceError error, Message msg) {
		handleFailed(appRequest, error, msg, true);
	}

	/**
	 * Only an authentication error with relogin set notifies the service; the error is reported to
	 * the listener in every case.
	 */
	final void handleFailed(AppRequest appRequest, ServiceError error, Message msg, boolean relogin) {
		if (relogin && error.isAuthenticationError()) {
			service.notifyAuthError();
		}
		sendResponseToListener(appRequest, new AppResponse(appRequest.id, error), msg);
	}
	
	final void handleFailedAuthError(AppRequest appRequest, Message msg, String message) {
		Log.i(tag, "handleFailedAuthError: " + message);
		handleFailed(appRequest, ServiceError.createAuthError(message), msg, true);
	}
	
	final void handleFailedInvalidArgument(AppRequest appRequest, Message msg, String message) {
		Log.i(tag, "handleFailedInvalidArgument: " + message);
		handleFailed(appRequest, ServiceError.createInvalidArgumentError(message), msg, false);
	}
	
	final void handleFailedInternalError(AppRequest appRequest, Message msg, Throwable exception) {
		Log.i(tag, "handleFailedInternalError: " + exception);
		handleFailed(appRequest, ServiceError.createInternalError(exception), msg, false);
	}
    
    void handleFailedConnError(AppRequest appRequest, Message msg, String message) {
        Log.i(tag, "handleFailedConnError: " + message);
        handleFailed(appRequest, ServiceError.createConnError(message), msg, false);
    }

    void handleFailedNotSupported(AppRequest appRequest, Message msg, String message) {
        Log.i(tag, "handleFailedNotSupported: " + message);
        handleFailed(appRequest, ServiceError.createNotSupportedError(message), msg, false);
    }

    /**
     * Copies key_client_ref_id from the message data into the response so the receiver can match
     * it to its request.
     */
    final void handleSuccess(AppRequest appRequest, Message msg) {
		AppResponse response = new AppResponse(appRequest.id);
		Bundle bundle = msg.getData();
		if (bundle != null && bundle.containsKey("key_client_ref_id")) {
			response.data.putString("key_client_ref_id", bundle.getString("key_client_ref_id"));
		}
		sendResponseToListener(appRequest, response, msg);
	}
	
	/**
	 * The response is stored in the message's own Bundle under int_appresponse and sent with it;
	 * nothing is sent when the request has no receiver or the message has no data.
	 */
	final void sendResponseToListener(AppRequest appRequest, AppResponse response, Message msg) {
		Bundle bundle = msg.getData();
		if (appRequest.receiver != null && bundle != null) {
			bundle.putParcelable("int_appresponse", response);
			appRequest.receiver.send(response.requestId, bundle);
		}
	}
	
	/**
	 * Treats path as a URI and returns 0 when the file does not exist.
	 */
	long getFileSize(String path) {
		Uri uri = Uri.parse(path);
		File file = new File(uri.getPath());
		if (file.exists()) {
			file.length();
			return file.length();
		}
		return 0;
	}
	
    long getAssetSize(String path) throws IOException, SecurityException, OutOfMemoryError {
    	AssetFileDescriptor afd = service.getAssets().openFd(path);
    	long length = 0;
    	if (afd != null) {
    		length = afd.getLength();
    		try {
    			afd.close();
    		} catch (IOException ignore) { }
    	}
    	return length;
	}
	
	InputStream getAssetStream(String path) throws IOException, SecurityException, OutOfMemoryError {
    	return service.getAssets().open(path);
	}
	
	byte[] loadUriData(String path) throws IOException, SecurityException, OutOfMemoryError {
		InputStream  inputStream = getInputStream(path);
		return loadData(inputStream);		
	}

	InputStream getInputStream(String path) throws IOException, SecurityException {
		ContentResolver resolver = service.getContentResolver();
		Uri uri = Uri.parse(path);
		return resolver.openInputStream(uri);
	}
	
	Class<?> obtainClass(String className) {
    	Class<?> clazz = null;
    	
    	if (className != null && className.length() != 0) {
	    	try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				Log.w(tag, e);
			}
    	}
    	return clazz;
	}
	
	/**
	 * The first call stores the current time and returns false; later calls return true once more
	 * than 300000 ms have passed since that stored time, which is never updated here. Example:
	 * stored at T, a call at T+200000 returns false and one at T+300001 returns true. Locking the
	 * service keeps concurrent handlers from both recording a first time.
	 */
	boolean contactsPermissionCheckDelayExpired() {
		synchronized (service) {
			long contactsPermission = service.getLongPreference("contactspermissioncheckedtime", -1);
			
			if (contactsPermission < 0) {
				service.storeLongPreference("contactspermissioncheckedtime", System.currentTimeMillis());
			} else if (contactsPermission < (System.currentTimeMillis() - 300000L)) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Reads the whole stream into memory in 1 KB chunks and closes it even when reading fails; a
     * null stream is reported as IOException.
     */
    private byte[] loadData(InputStream is) throws IOException, SecurityException, OutOfMemoryError {
		if (is == null) {
			throw new IOException("Inputstream is null");
		}
		
		ByteArrayOutputStream tempOutputStream = new ByteArrayOutputStream();
		try {
			byte[] data = new byte[1024];
			int count;

			while ((count = is.read(data)) != -1) {
				tempOutputStream.write(data, 0, count);
			}
		} finally {
			is.close();
		}
		
		return tempOutputStream.toByteArray();
    }
    
    void closeInputStream(InputStream is) {
    	if (is != null) {
			try {
				is.close();
			} catch (IOException ignore) { }
        }
    }
    
    /**
     * True only when there is an active network that reports itself connected.
     */
    boolean isNetworkAvailable() {
    	ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	return ((netInfo != null) && (netInfo.isConnected()));
    }
}
