/*
 * Handler that runs messaging requests on its looper for a MessagingService and reports results to
 * each request's receiver. handleMessage blocks until the service is ready, marks the handler
 * busy, hands the message to the subclass's processMessage, then drops the message object from the
 * pending list filled by enqueue. The respond helpers wrap a ServiceError or a success into a
 * ClientResponse, and sendResponse delivers it through the request's receiver. Other helpers read
 * whole content URIs into memory and track, in the service's preferences, when the contacts
 * permission was first checked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.service.MessagingService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class MessagingHandler extends Handler {
    /**
     * Volatile so other threads can see whether processMessage is running right now.
     */
    public volatile boolean mHandling;
    public Object mHandlingMessage;
    /**
     * Objects queued by enqueue and not yet handled; changed only while holding this handler's
     * monitor.
     */
    public final List<Object> mPending;
    public final MessagingService service;
    public MessagingHandlers store;

    public abstract void processMessage(Message message);

    /**
     * Only respondAuthError passes checkAuth as true, so only its auth errors notify the service
     * before the response is sent.
     */
    public final void respondWithError(RequestBundle requestBundle, ServiceError serviceError, Message message, boolean checkAuth) {
        if (checkAuth && serviceError.isAuthenticationError()) {
            this.service.onAuthenticationError();
        }
        sendResponse(requestBundle, new ClientResponse(requestBundle.id, serviceError), message);
    }

    public final void respondAuthError(RequestBundle requestBundle, Message message, String str) {
        respondWithError(requestBundle, ServiceError.createAuthError(str), message, true);
    }

    public void respondConnError(RequestBundle requestBundle, Message message, String str) {
        respondWithError(requestBundle, ServiceError.createConnError(str), message, false);
    }

    public final void respondInternalError(RequestBundle requestBundle, Message message, Throwable error) {
        Objects.toString(error);
        respondWithError(requestBundle, ServiceError.createInternalError(error), message, false);
    }

    public final void respondInvalidArgument(RequestBundle requestBundle, Message message, String str) {
        respondWithError(requestBundle, ServiceError.createInvalidArgumentError(str), message, false);
    }

    public void respondNotSupported(RequestBundle requestBundle, Message message, String str) {
        respondWithError(requestBundle, ServiceError.createNotSupportedError(str), message, false);
    }

    /**
     * Success reply; the client ref id is copied across so the caller can match this response to
     * its request.
     */
    public final void respondWithData(RequestBundle requestBundle, Message message) {
        ClientResponse clientResponse = new ClientResponse(requestBundle.id);
        Bundle data = message.getData();
        if (data != null && data.containsKey("key_client_ref_id")) {
            clientResponse.extras.putString("key_client_ref_id", data.getString("key_client_ref_id"));
        }
        sendResponse(requestBundle, clientResponse, message);
    }

    /**
     * Nothing is sent when the request has no receiver or the message has no data bundle. The
     * response goes under "int_appresponse" in that same bundle, and the result code comes from
     * the response.
     */
    public final void sendResponse(RequestBundle requestBundle, ClientResponse clientResponse, Message message) {
        Bundle data = message.getData();
        if (requestBundle.receiver != null && data != null) {
            data.putParcelable("int_appresponse", clientResponse);
            requestBundle.receiver.send(clientResponse.resultCode, data);
        }
    }

    public MessagingHandler(MessagingService messagingService, MessagingHandlers messagingHandlers, Looper looper, String str) {
        super(looper);
        this.mPending = new ArrayList<>();
        this.service = messagingService;
        this.store = messagingHandlers;
    }

    public Context getAppContext() {
        return this.service.getApplicationContext();
    }

    public boolean hasContactsPermission() {
        return NetworkUtils.isNetworkAvailable(this.service);
    }

    /**
     * Locks on the service so the read and the first write of the timestamp cannot interleave with
     * another handler using the same service. With no stored value (read as -1) it stores the
     * current time and returns false. Otherwise it is stale when the stored time is over 300000 ms
     * old: stored 1,000,000 and now 1,300,001 gives 1,000,000 < 1,000,001, so true. This method
     * writes the time only on that first call.
     */
    public boolean isContactsPermissionStale() {
        synchronized (this.service) {
            long checkedTime = this.service.getPreferences().getLong("contactspermissioncheckedtime", -1L);
            boolean stale = false;
            if (checkedTime < 0) {
                // First check only records the current time
                MessagingService messagingService = this.service;
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences.Editor edit = messagingService.getPreferences().edit();
                edit.putLong("contactspermissioncheckedtime", currentTimeMillis);
                // commit writes synchronously, so the time is saved before the lock is released.
                edit.commit();
            } else if (checkedTime < System.currentTimeMillis() - 300000L) {
                stale = true;
            }
            return stale;
        }
    }

    /**
     * Loads the whole stream into one array, so very large content can throw OutOfMemoryError. The
     * stream is closed in the finally block even when reading fails. A null stream, which is also
     * what any open failure yields, becomes an IOException.
     */
    public byte[] readBytes(Uri uri) throws IOException, SecurityException, OutOfMemoryError {
        InputStream openStream = openStream(uri);
        if (openStream != null) {
            try {
                return okio.Okio.buffer(okio.Okio.source(openStream)).readByteArray();
            } finally {
                openStream.close();
            }
        }
        throw new IOException("Inputstream is null");
    }

    /**
     * Any exception while opening is swallowed and reported as null, which readBytes turns into an
     * IOException.
     */
    public InputStream openStream(Uri uri) throws IOException, SecurityException {
        try {
            return this.service.getContentResolver().openInputStream(uri);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    @WorkerThread
    public final String getAuthToken() {
        return this.service.getAuthToken();
    }

    public void onStarted() {
    }

    /**
     * A null object is ignored; duplicates are kept, and each handled message removes only one
     * matching entry.
     */
    public synchronized void enqueue(@Nullable Object obj) {
        if (obj == null) {
            return;
        }
        this.mPending.add(obj);
    }

    @Nullable
    @WorkerThread
    public String getSessionId() {
        return this.service.sessionStore.getSessionId();
    }

    /**
     * wait(0) has no timeout, so the looper thread stays blocked until the service notifies
     * readyLock. An interrupt ends the wait and the message is processed anyway.
     */
    @Override
    public void handleMessage(Message message) {
        MessagingService messagingService = this.service;
        // Block until the service has finished starting up
        if (!messagingService.ready) {
            try {
                synchronized (messagingService.readyLock) {
                    if (!messagingService.ready) {
                        messagingService.readyLock.wait(0L);
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
        Object payload = message.obj;
        this.mHandling = true;
        this.mHandlingMessage = payload;
        processMessage(message);
        this.mHandling = false;
        // message.obj is read again after processing, so the object removed is whatever the
        // message holds at that point.
        Object handledObj = message.obj;
        synchronized (this) {
            if (handledObj != null) {
                this.mPending.remove(handledObj);
            }
        }
    }
}
