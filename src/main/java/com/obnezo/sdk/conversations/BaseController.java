/*
 * Converts responses delivered through ConversationManager listeners into RxJava results, and
 * gives controllers their shared dependencies from the SDK component. A caller registers a
 * callback as a listener, sends a request, then passes the returned id to setRequestId. A response
 * can arrive before the id is set, so onError2 waits on the callback's lock for the id and fails
 * with ServiceError -13 if it never comes. ResponseObserverCallback finishes a Completable,
 * ResponseCallback a Single through parseResponse, and MultiResponseCallback one Completable after
 * each id in requestIds has answered.
 */
package com.obnezo.sdk.conversations;

import androidx.annotation.NonNull;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.user.UserController;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

import unnamed.AppDependencyComponent;
import unnamed.ChatEventAdapter;
import unnamed.ClientResponse;
import unnamed.ConversationManager;
import io.reactivex.CompletableEmitter;
import unnamed.MessagingAppManager;
import unnamed.MessagingSdk;
import io.reactivex.SingleEmitter;

public abstract class BaseController {

    /**
     * Nothing in this class adds to requestIds; ids are added from outside through the public set.
     * As responses arrive, ids move from requestIds to completedIds, so both sets being empty
     * means no ids were ever registered.
     */
    public static class MultiResponseCallback extends ChatEventAdapter {
        // handle API callbacks issued through the ConversationManager interface
        public final CompletableEmitter emitter;

        // There can be multiple requests waiting to complete
        public final Set<Integer> requestIds;

        // requests whose response has been received
        public final Set<Integer> completedIds;

        public final Object lock;

        // first error reported by the requests
        public ServiceError error;

        public MultiResponseCallback(@NonNull CompletableEmitter emitter) {
            this.emitter = emitter;
            lock = new Object();
            requestIds = new HashSet<>();
            completedIds = new HashSet<>();
        }

        /**
         * True only when no request is still outstanding and id is among the completed ones. While
         * any id is pending it returns false for every id.
         */
        @Override
        public boolean canHandle(int id) {
            // Hold requestIds off until all pending requestIDs to be processed
            synchronized (lock) {
                return requestIds.isEmpty() && completedIds.contains(id);
            }
        }

        @Override
        public void onError2(@NonNull ClientResponse response) {
            boolean isSet;
            int completedId = response.requestId;

            // ensure requestIds are set
            synchronized (lock) {
                isSet = !requestIds.isEmpty() || !completedIds.isEmpty();
                if (!isSet) {
                    try {
                        // Waits up to 2500 ms. wait releases lock, so another thread can add ids
                        // and notify to end the wait early. An interrupt also just ends the wait.
                        lock.wait(2500);
                    } catch (InterruptedException e) {
                        // continue processing it
                    }
                }
                isSet = !requestIds.isEmpty() || !completedIds.isEmpty();
            }

            if (!isSet) {
                // flag to the source that something went wrong
                if (!emitter.isDisposed()) {
                    emitter.onError(new BaseControllerException(new ServiceError(-13, "no callback requestIds set or timeout expired while waiting requestId to be set")));
                }
                return;
            }

            // Ids not in requestIds are ignored, including a repeated response for an id already
            // moved to completedIds.
            if (!requestIds.contains(completedId)) {
                // not a response to one of our requests
                return;
            }

            // Only the first error is kept. Completion still waits for the remaining ids before
            // that error is emitted.
            if (response.hasError() && error == null) {
                error = response.error;
            }

            // remove all completed IDs from the waiting list
            synchronized (lock) {
                Iterator<Integer> itr = requestIds.iterator();
                while (itr.hasNext()) {
                    // The Integer is unboxed for ==, so values are compared, not object
                    // references.
                    if (itr.next() == completedId) {
                        itr.remove();
                        completedIds.add(completedId);
                    }
                }
            }

            // until all IDs are complete, there's nothing to do
            if (!requestIds.isEmpty() || emitter.isDisposed()) {
                return;
            }

            // all requests from the Controller are complete
            if (error != null) {
                emitter.onError(new BaseControllerException(error));
            } else {
                emitter.onComplete();
            }
        }
    }

    /**
     * Single-request Completable callback. requestId stays -1 until setRequestId runs.
     */
    public static class ResponseObserverCallback extends ChatEventAdapter {
        // handle API callbacks issued through the ConversationManager interface
        public final CompletableEmitter emitter;

        public int requestId;

        public final Object lock;

        public ResponseObserverCallback(@NonNull CompletableEmitter emitter) {
            this.emitter = emitter;
            requestId = -1;
            lock = new Object();
        }

        @Override
        public boolean canHandle(int id) {
            return (requestId == id);
        }

        @Override
        public void onError2(@NonNull ClientResponse response) {
            boolean isSet;
            int currentId;
            int completedId = response.requestId;

            // ensure requestIds are set
            synchronized (lock) {
                // If setRequestId runs during this 250 ms wait, its notifyAll ends the wait early.
                if (requestId == -1) {
                    try {
                        lock.wait(250);
                    } catch (InterruptedException e) {
                        // continue processing it
                    }
                }
                currentId = requestId;
                isSet = (currentId != -1);
            }

            // An id still at -1 after the wait fails the emitter with code -13, whatever the
            // response's id.
            if (!isSet) {
                // flag to the source that something went wrong
                ResponseObserverCallback.this.emitter.onError(new BaseControllerException(new ServiceError(-13, " callback requestId not set or timeout expired while waiting requestId to be set")));
                return;
            }

            if (currentId != completedId) {
                // not the response to our request
                return;
            }

            if (ResponseObserverCallback.this.emitter.isDisposed()) {
                return;
            }

            if (response.hasError()) {
                ResponseObserverCallback.this.emitter.onError(new BaseControllerException(response.error));
            } else {
                ResponseObserverCallback.this.emitter.onComplete();
            }
        }

        /**
         * Setting the id under lock and calling notifyAll wakes an onError2 call that arrived
         * before sendRequest returned.
         */
        public void setRequestId(int requestId) {
            synchronized (lock) {
                this.requestId = requestId;
                lock.notifyAll();
            }
        }
    }

    /**
     * Carries the ServiceError so subscribers can read the server error from the failure.
     */
    public static class BaseControllerException extends Exception {
        public final ServiceError error;

        public BaseControllerException(ServiceError error) {
            this.error = error;
        }
    }

    /**
     * Same id handshake as ResponseObserverCallback, but it emits a value to a Single, and
     * subclasses turn the response into that value.
     */
    public static abstract class ResponseCallback<T> extends ChatEventAdapter {
        // handle API callbacks issued through the ConversationManager interface
        public final SingleEmitter<T> callback;

        public int requestId;

        public final Object lock;

        public ResponseCallback(@NonNull SingleEmitter<T> callback) {
            this.callback = callback;
            requestId = -1;
            lock = new Object();
        }

        @Override
        public boolean canHandle(int id) {
            return (requestId == id);
        }

        @Override
        public void onError2(@NonNull ClientResponse response) {
            boolean isSet;
            int currentId;
            int completedId = response.requestId;

            // ensure requestIds are set
            synchronized (lock) {
                if (requestId == -1) {
                    try {
                        lock.wait(250);
                    } catch (InterruptedException e) {
                        // continue processing it
                    }
                }
                currentId = requestId;
                isSet = (currentId != -1);
            }

            if (!isSet) {
                // flag to the source that something went wrong
                ResponseCallback.this.callback.onError(new BaseControllerException(new ServiceError(-13, " callback requestId not set or timeout expired while waiting requestId to be set")));
                return;
            }

            if (currentId != completedId) {
                // not the response to our request
                return;
            }

            if (ResponseCallback.this.callback.isDisposed()) {
                return;
            }

            if (response.hasError()) {
                ResponseCallback.this.callback.onError(new BaseControllerException(response.error));
            } else {
                T result = parseResponse(response);
                // RxJava does not accept null success values, so a null parse result fails the
                // Single with a plain Exception instead.
                if (result == null) {
                    ResponseCallback.this.callback.onError(new Exception("Error processing result"));
                    return;
                }
                ResponseCallback.this.callback.onSuccess(result);
            }
        }

        public void setRequestId(int requestId) {
            synchronized (lock) {
                this.requestId = requestId;
                lock.notifyAll();
            }
        }

        public abstract T parseResponse(ClientResponse response);
    }

    /**
     * The client's messageCache, through which the request sources register listeners and send
     * requests.
     */
    public final ConversationManager connection;

    @Inject
    public UserController user;

    @Inject
    public MessagingAppManager client;

    @Inject
    public ContactController contacts;

    @Inject
    public String apiKey;

    @Inject
    public String userId;

    /**
     * Dependencies are pulled by hand from MessagingSdk.instance cast to AppDependencyComponent.
     * That instance must be set and of that type before any controller is built, or the cast or a
     * provider lookup throws.
     */
    public BaseController() {
        AppDependencyComponent dagger = (AppDependencyComponent)MessagingSdk.instance;
        user = dagger.userControllerProvider.get();
        client = dagger.appSettingsProvider.get();
        contacts = dagger.contactControllerProvider.get();
        TrackingManager tracker = dagger.trackingManagerProvider.get();
        // apiKey receives the app id provider's value, and userId the device id provider's
        // value.
        apiKey = dagger.appIdProvider.get();
        userId = dagger.deviceIdProvider.get();
        // Read from client, so client has to be assigned above this line.
        connection = client.messageCache;
    }
}
