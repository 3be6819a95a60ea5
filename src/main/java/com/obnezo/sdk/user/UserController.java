/*
 * Entry point for the signed-in user: it reads the stored user, republishes user updates, and
 * sends profile, avatar and load requests through the shared RequestManager. Every request method
 * creates a Single whose subscribe step registers a UserRequestCallback, validates its input,
 * sends a RequestBundle and then gives the callback the returned id, so each response reaches
 * exactly the Single that asked for it. updateUser feeds a serialized subject, and
 * getUserObservable puts the stored user in front of that subject's emissions. The CRM and badge
 * APIs are injected alongside these for callers to use.
 */
package com.obnezo.sdk.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.CRMUserData;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.service.MessagingService;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.ResponseListener;
import io.reactivex.SingleOnSubscribe;
import unnamed.SingleFromCallable;
import unnamed.ClientResponse;
import unnamed.MessagingAppManager;
import unnamed.MessagingSdk;
import unnamed.RequestBundle;
import unnamed.RequestManager;
import io.reactivex.SingleEmitter;
import unnamed.ServiceFactory2;

public class UserController extends ResponseListener {
    /**
     * Taken from the app manager's sessionCache in the constructor; every request here registers
     * with it and is sent through it.
     */
    public final RequestManager requestManager;

    @Inject
    public MessagingAppManager appComponent;

    @Inject
    public UserModifyingApi userModifyingApi;

    @Inject
    public CRMGetApi crmGetApi;

    @Inject
    public CRMModifyingApi crmModifyingApi;

    /**
     * Serialized so that updateUser calls from several threads emit one at a time. A
     * PublishSubject keeps no last value, which is why getUserObservable prepends the stored user.
     */
    public final io.reactivex.subjects.Subject<User> userSubject = io.reactivex.subjects.PublishSubject.<User>create().toSerialized();

    @Inject
    public UserController() {

        // The fields are filled by hand from the SDK instance, which the cast requires to be an
        // AppDependencyComponent.
        AppDependencyComponent appDependencyComponent = (AppDependencyComponent) MessagingSdk.instance;
        this.appComponent = appDependencyComponent.appSettingsProvider.get();
        TrackingManager trackingManager = appDependencyComponent.trackingManagerProvider.get();
        userModifyingApi = appDependencyComponent.userModifyingApiProvider.get();
        crmGetApi = appDependencyComponent.crmGetApiProvider.get();
        crmModifyingApi = appDependencyComponent.crmModifyingApiProvider.get();
        Context mContext = appDependencyComponent.contextProvider.get();

        requestManager = appComponent.sessionCache;
        // Registers this controller as a ResponseListener with the same manager that later sends
        // its requests.
        requestManager.register(this);
    }

    @Override
    public void updateUser(User user) {
        // Dereferences user, so a null user throws NullPointerException here and never reaches
        // subscribers.
        user.toString();
        userSubject.onNext(user);
    }

    public Observable<User> getUserObservable() {
        // A subscriber first receives the user that getCurrentUser reads from storage, then every
        // user pushed through updateUser.
        return userSubject.startWith(getCurrentUser().toObservable());
    }

    /*
        CRMUserData endpoint
     */
    public Single<CRMUserData> fetchCRMUserData() {
        return ServiceFactory2.subscribeQuietly(crmGetApi.getCRMUserData());
    }

    /*
        Local State
     */
    @NonNull
    public Single<User> getCurrentUser() {
        // The context check and the storage read sit inside the Callable, so they run when
        // SingleFromCallable invokes it and not when this method returns.
        return new SingleFromCallable<>(new Callable<User>() {
            @Override
            public User call() throws Exception {
                Context appContext = requestManager.appManager.appContext;
                // Without a context the Single fails with this exception and storage is not read.
                if (appContext == null) {
                    throw new IllegalStateException("Context is null, initialize AppManager first");
                }
                return AppEventRegistry.getStorageHandler(appContext).getUser();
            }
        });
    }

    /**
     * Keeps the referral code that a new account signed up with, and the channel it came through, in the
     * messaging settings; an empty code is ignored.
     */
    public void registerReferral(String referralCode, String channel) {
        if (TextUtils.isEmpty(referralCode)) {
            return;
        }
        // apply() writes in the background; a null channel removes any stored channel, because
        // SharedPreferences treats a null string as a removal.
        appComponent.appContext.getSharedPreferences(MessagingService.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("referralcode", referralCode).putString("referralchannel", channel).apply();
    }

    /*
        Requests
     */
    public Single<User> loadUser() {
        return loadUserFromBackend(false);
    }

    public Single<User> loadUserFromBackend(final boolean loadFromServerOnly) {
        return Single.create(new SingleOnSubscribe<User>() {
            @Override
            public void subscribe(SingleEmitter<User> emitter) throws Exception {
                UserRequestCallback callback = new UserRequestCallback(emitter);
                requestManager.register(callback);
                RequestBundle request = new RequestBundle(256);
                request.params.putBoolean("loadFromBackend", loadFromServerOnly);
                // The id is set only after sendRequest returns, which is why the callback is able
                // to wait briefly for it.
                callback.setRequestId(requestManager.sendRequest(request, true));
            }
        });
    }

    public Single<User> updateAvatar(final Uri avatarUri, final String mimeType) {
        return Single.create(new SingleOnSubscribe<User>() {
            @Override
            public void subscribe(SingleEmitter<User> emitter) throws Exception {
                UserRequestCallback callback = new UserRequestCallback(emitter);
                requestManager.register(callback);
                // The checks run after registration; Single.create passes a thrown exception to
                // the subscriber as an error, and no request is sent.
                if (avatarUri == null) {
                    throw new IllegalArgumentException("Avatar image Uri cannot be null");
                }
                if (TextUtils.isEmpty(mimeType)) {
                    throw new IllegalArgumentException("Mimetype cannot be null or empty.");
                }
                RequestBundle request = new RequestBundle(258);
                request.params.putParcelable("useravataruri", avatarUri);
                request.params.putString("mimetype", mimeType);
                callback.setRequestId(requestManager.sendRequest(request, true));
            }
        });
    }

    public Single<User> updateProfile(final String firstName, final String lastName, final long birthDay, final String email) {
        return Single.create(new SingleOnSubscribe<User>() {
            @Override
            public void subscribe(SingleEmitter<User> emitter) throws Exception {
                UserRequestCallback callback = new UserRequestCallback(emitter);
                requestManager.register(callback);
                // isEmpty covers null and "", and the trim check covers whitespace-only names such
                // as "  ".
                if (TextUtils.isEmpty(firstName) || firstName.trim().isEmpty()) {
                    throw new IllegalArgumentException("First name cannot be empty.");
                }
                RequestBundle request = new RequestBundle(257);
                request.params.putString("firstname", firstName.trim());
                // A last name or email is trimmed when given and passed as null otherwise; only
                // the first name is required.
                request.params.putString("lastname", lastName != null ? lastName.trim() : null);
                // Long.MIN_VALUE means no birthday was given
                if (birthDay != Long.MIN_VALUE) {
                    request.params.putLong("birthday", birthDay);
                }
                request.params.putString("unverified_email", email != null ? email.trim() : null);
                int requestId = requestManager.sendRequest(request, true);
                callback.setRequestId(requestId);
            }
        });
    }

    /**
     * Links one request to one SingleEmitter: it skips responses with a different requestId, and
     * turns a matching one into onSuccess with the "key_user" User or into onError with the
     * response's ServiceError.
     */
    public static class UserRequestCallback extends ResponseListener {
        public final SingleEmitter<User> emitter;
        public final Object lock = new Object();
        /**
         * -1 means the id from sendRequest has not arrived yet; setRequestId replaces it.
         */
        public int requestId = -1;

        public UserRequestCallback(@NonNull SingleEmitter<User> emitter) {
            this.emitter = emitter;
        }

        @Override
        public boolean matchesRequest(int id) {
            return requestId == id;
        }

        @Override
        public void onResponse(ClientResponse clientResponse) {
            int localRequestId;
            boolean available;
            // The response can come in on another thread before setRequestId runs; wait releases
            // the lock, which lets setRequestId enter and notify, and it gives up after 250 ms.
            synchronized (lock) {
                if (requestId == -1) {
                    try {
                        lock.wait(250);
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                }
                localRequestId = requestId;
                available = localRequestId != -1;
            }
            // Still -1 after waiting, so the subscriber fails with a locally built ServiceError of
            // code -13.
            if (!available) {
                emitter.onError(new UserControllerException(
                        new ServiceError(-13, " callback requestId not set or timeout expired while waiting requestId to be set")));
                return;
            }

            if (localRequestId != clientResponse.requestId) {
                //not meant for this watcher
                return;
            }
            // A disposed subscriber is sent neither success nor error.
            if (emitter.isDisposed()) {
                return;
            }

            if (clientResponse.hasError()) {
                emitter.onError(new UserControllerException(clientResponse.error));
            } else {
                User user = clientResponse.bundle.getParcelable("key_user");
                emitter.onSuccess(user);
            }
        }

        public void setRequestId(int requestId) {
            synchronized (lock) {
                this.requestId = requestId;
                // Wakes an onResponse call that is waiting for the id.
                lock.notifyAll();
            }
        }

    }

    /**
     * Carries the ServiceError from a failed response, or the -13 error built locally when no
     * request id arrived.
     */
    public static class UserControllerException extends Exception {
        public ServiceError error;

        public UserControllerException(ServiceError error) {
            this.error = error;
        }
    }

}
