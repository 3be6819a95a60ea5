/*
 * Sends create, fetch and post requests for app instances and delivers each outcome, keyed by a
 * caller-chosen request id, to the Capability registered for that instance. Each request is
 * subscribed on the computation scheduler and observed on the main thread. Its result becomes an
 * ApiResponse through notifySuccess or notifyError, and both end in finishRequest. Pending
 * subscriptions are tracked per instance so that removeInstance can dispose them, and the
 * synchronized methods guard the two maps. fetchAppDescriptor is the refetch path that
 * AppDescriptorObserver uses.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.obnezo.app.poppers.sdk.data.PoppersAttachment;
import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;
import com.obnezo.app.poppers.sdk.data.PoppersMessage;
import com.obnezo.app.poppers.sdk.data.PoppersRunState;
import com.obnezo.app.poppers.sdk.data.PoppersSize;
import com.obnezo.app.poppers.sdk.data.PoppersTarget;
import com.obnezo.app.poppers.sdk.server.PoppersGetApi;
import com.obnezo.app.poppers.sdk.server.PoppersModifyingApi;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.HttpException;

public final class PoppersInstanceManager {
    public PoppersCache settings;
    public final PoppersGetApi getApi;
    public final PoppersModifyingApi modifyApi;
    public final SerializedObservable<HashMap<String, String>> configSubject;
    /**
     * Keyed by instance id; finishRequest and deliverResult look up the response receiver here.
     */
    @NonNull public final HashMap<String, Capability> instanceCallbacks;
    /**
     * Maps an instance id to a map from request id to that request's subscription while it is in
     * flight.
     */
    @NonNull public final HashMap<String, Map<String, Disposable>> subscriptions;

    /**
     * Records a subscription only in a map that already exists for the instance; it never creates
     * one. With an empty id or an unknown instance the subscription goes untracked, and
     * removeInstance cannot dispose it. A repeated requestId replaces the earlier entry.
     */
    public final synchronized void trackDisposable(@Nullable String instanceId, @NonNull String requestId, @NonNull Disposable subscription) {
        Map<String, Disposable> instanceMap;
        if (TextUtils.isEmpty(instanceId) || subscriptions.get(instanceId) == null) {
            return;
        }
        instanceMap = subscriptions.get(instanceId);
        instanceMap.put(requestId, subscription);
    }

    @Inject
    public PoppersInstanceManager(PoppersGetApi getApi, PoppersModifyingApi modifyApi, PoppersCache settings) {
        configSubject = (SerializedObservable<HashMap<String, String>>) new BehaviorSubject<HashMap<String, String>>().serialized();
        instanceCallbacks = new HashMap<>();
        subscriptions = new HashMap<>();
        this.getApi = getApi;
        this.modifyApi = modifyApi;
        this.settings = settings;
    }

    public void createInstance(@NonNull String appId, @NonNull String conversationId, @Nullable String instanceConfig, @NonNull PoppersRunState runState, @NonNull PoppersTarget target, @NonNull PoppersSize initialSize, @Nullable String localSerial, @NonNull String requestId, @Nullable String instanceId) {
        // The config is parsed before anything is sent. Bad JSON sends finishRequest status 600,
        // with the config text in the message, and no request goes out.
        JsonObject configJson = null;
        if (instanceConfig != null) {
            configJson = PoppersJson.parseObject(instanceConfig);
            if (configJson == null) {
                finishRequest(instanceId, requestId, new ApiResponse(600, "invalid config json: " + instanceConfig));
                return;
            }
        }
        // Each optional field is left out when null, so the body holds only the keys config,
        // state, target, size and client_ref that have values.
        JsonObject requestBody = new JsonObject();
        if (configJson != null) {
            requestBody.add("config", configJson);
        }
        if (runState != null) {
            requestBody.addProperty("state", runState.getValue());
        }
        if (target != null) {
            requestBody.addProperty("target", target.getValue());
        }
        if (initialSize != null) {
            requestBody.addProperty("size", initialSize.getValue());
        }
        if (localSerial != null) {
            requestBody.addProperty("client_ref", localSerial);
        }
        Single<JsonObject> createInstance = this.modifyApi.createInstance(appId, conversationId, requestBody);
        Scheduler scheduler = Schedulers.computationScheduler;
        DisposableObserverBase2 observer = new DisposableObserverBase2() {
            @Override
            public void onSuccess(@NonNull Object result) {
                JsonObject jsonObject = (JsonObject) result;
                notifySuccess(PoppersInstanceManager.this, instanceId, requestId, jsonObject);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                notifyError(PoppersInstanceManager.this, instanceId, requestId, e);
            }
        };
        // Tracking happens after subscribing; finishRequest removes the entry when the result
        // arrives.
        createInstance.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(observer);
        trackDisposable(instanceId, requestId, observer);
    }

    public void fetchInstanceInfo(@NonNull String appId, @NonNull String requestId, @Nullable String instanceId) {
        // The get call passes through ServiceFactory2.subscribeQuietly before scheduling, as in
        // fetchAppDescriptor.
        Single instanceInfo = ServiceFactory2.subscribeQuietly(this.getApi.getInstanceInfo(appId));
        Scheduler scheduler = Schedulers.computationScheduler;
        DisposableObserverBase2 observer = new DisposableObserverBase2() {
            @Override
            public void onSuccess(@NonNull Object result) {
                JsonObject jsonObject = (JsonObject) result;
                notifySuccess(PoppersInstanceManager.this, instanceId, requestId, jsonObject);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                notifyError(PoppersInstanceManager.this, instanceId, requestId, e);
            }
        };
        instanceInfo.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(observer);
        trackDisposable(instanceId, requestId, observer);
    }

    public void postAttachmentMessage(@NonNull String appId, @NonNull Uri attachmentUri, @NonNull String attachmentType, @Nullable String localSerial, @NonNull String requestId, @Nullable String instanceId) {
        PoppersAttachment attachment = new PoppersAttachment();
        attachment.url = attachmentUri.getPath();
        attachment.contentType = attachmentType;
        PoppersMessage message = new PoppersMessage();
        message.attachment = attachment;
        // A null or empty localSerial leaves clientRef unset.
        if (!TextUtils.isEmpty(localSerial)) {
            message.clientRef = localSerial;
        }
        Single<JsonObject> postAttachmentMessage = this.modifyApi.postAttachmentMessage(appId, message);
        Scheduler scheduler = Schedulers.computationScheduler;
        DisposableObserverBase2 observer = new DisposableObserverBase2() {
            @Override
            public void onSuccess(@NonNull Object result) {
                JsonObject jsonObject = (JsonObject) result;
                notifySuccess(PoppersInstanceManager.this, instanceId, requestId, jsonObject);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                notifyError(PoppersInstanceManager.this, instanceId, requestId, e);
            }
        };
        postAttachmentMessage.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(observer);
        trackDisposable(instanceId, requestId, observer);
    }

    public void postTextMessage(@NonNull String appId, @NonNull String text, @Nullable String localSerial, @NonNull String requestId, @Nullable String instanceId) {
        PoppersMessage message = new PoppersMessage();
        message.body = text;
        if (!TextUtils.isEmpty(localSerial)) {
            message.clientRef = localSerial;
        }
        Single<JsonObject> postTextMessage = this.modifyApi.postTextMessage(appId, message);
        Scheduler scheduler = Schedulers.computationScheduler;
        DisposableObserverBase2 observer = new DisposableObserverBase2() {
            @Override
            public void onSuccess(@NonNull Object result) {
                JsonObject jsonObject = (JsonObject) result;
                notifySuccess(PoppersInstanceManager.this, instanceId, requestId, jsonObject);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                notifyError(PoppersInstanceManager.this, instanceId, requestId, e);
            }
        };
        postTextMessage.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(observer);
        trackDisposable(instanceId, requestId, observer);
    }

    /**
     * Always reports status 200, even when body is null; the JSON is stored as its string form.
     */
    public static void notifySuccess(PoppersInstanceManager manager, String poppersInstance, String localRequestId, JsonObject body) {
        ApiResponse response = new ApiResponse(200);
        try {
            if (body == null) {
                response.body = null;
            } else {
                response.body = body.toString();
            }
        } catch (ClassCastException e) {
            // If converting the body throws either exception, the response still goes out as 200,
            // with a null body.
            e.toString();
            response.body = null;
        } catch (IllegalStateException e) {
            e.toString();
            response.body = null;
        }
        manager.finishRequest(poppersInstance, localRequestId, response);
    }

    /**
     * Maps each failure to a status. An HttpException keeps its HTTP code and message, e.g. 404.
     * An IOException becomes 603 with its message. Anything else becomes 600 with no message.
     */
    public static void notifyError(PoppersInstanceManager manager, String poppersInstance, String localRequestId, Throwable error) {
        ApiResponse response;
        if (error instanceof HttpException) {
            HttpException httpError = (HttpException) error;
            response = new ApiResponse(httpError.code(), httpError.getMessage());
        } else if (error instanceof IOException) {
            response = new ApiResponse(603, error.getMessage());
        } else {
            response = new ApiResponse(600);
        }
        manager.finishRequest(poppersInstance, localRequestId, response);
    }

    /**
     * Drops the response when instanceId is empty. Every response, including status 200, goes to
     * onResponse. The request's entry is then removed from tracking without being disposed.
     */
    public final synchronized void finishRequest(@Nullable String instanceId, @NonNull String requestId, @NonNull ApiResponse response) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        final Capability instanceCallback = instanceCallbacks.get(instanceId);
        if (instanceCallback != null) {
            instanceCallback.onResponse(requestId, response);
        }
        // Removing the entry means a later removeInstance will not dispose a request that has
        // already finished.
        Map<String, Disposable> instanceMap = subscriptions.get(instanceId);
        if (instanceMap != null) {
            instanceMap.remove(requestId);
        }
    }

    /**
     * Unregisters the callback first, then disposes every subscription still tracked for the
     * instance. After this, finishRequest finds no receiver for the instance and delivers nothing.
     */
    public synchronized void removeInstance(@NonNull String instanceId) {
        instanceCallbacks.remove(instanceId);
        Map<String, Disposable> instanceMap = subscriptions.remove(instanceId);
        if (instanceMap != null) {
            for (Disposable subscription : instanceMap.values()) {
                subscription.dispose();
            }
        }
        instanceCallbacks.size();
    }

    /**
     * Hands the response to onFailure. If no callback is registered for the instance, the response
     * is ignored.
     */
    public synchronized void deliverResult(@NonNull String requestId, @NonNull String poppersInstance, @NonNull ApiResponse response) {
        Capability instanceCallback = instanceCallbacks.get(poppersInstance);
        if (instanceCallback != null) {
            instanceCallback.onFailure(requestId, response);
        }
    }

    /**
     * Observable.create runs its source once per subscriber, so each subscription gets its own
     * InstanceDescriptorSource run for instanceId.
     */
    public Observable<PoppersInstanceDescriptor> observeInstance(String instanceId) {
        return Observable.create(new InstanceDescriptorSource(this, instanceId));
    }

    /**
     * Fetches the app description, maps it through CacheDescriptorMapper for this appId, and
     * subscribes a DescriptorFetchObserver holding the emitter and defaultDescriptor.
     * AppDescriptorObserver passes either null or a stale descriptor as the default. The resulting
     * subscription is not tracked.
     */
    public static void fetchAppDescriptor(PoppersInstanceManager manager, String appId, TypedCallback emitter, PoppersInstanceDescriptor defaultDescriptor) {
        ServiceFactory2.subscribeQuietly(manager.getApi.getAppDescription(appId)).map(new CacheDescriptorMapper(manager, appId)).subscribe(new DescriptorFetchObserver(manager, emitter, defaultDescriptor));
    }
}
