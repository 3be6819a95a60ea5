/*
 * Runs user-profile work on a handler thread, driven by message codes. Code 112 carries a client
 * RequestBundle for fetch, edit, avatar upload or session clear, answered through the respond and
 * sendResponse helpers. Codes 131, 144, 139, 161 and 162 are background events that reschedule
 * themselves through store.postUserEvent with delays in milliseconds. The stored User is shared
 * state: edits are saved locally with updateState PENDING before the backend update, and event 161
 * keeps pushing a PENDING profile until it is SYNCED. Backend calls are gated on
 * hasContactsPermission(), and many are tried up to three times back to back.
 */
package unnamed;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obnezo.common.tracking.Tracker;
import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementation of user related APIs and events
 */
public final class UserHandler extends MessagingHandler {

    /**
     * API Required for updating or retrieving User
     */
    public UserApiClient userApiClient;

    /**
     * API for obtaining upload URL and uploading user's avatar
     */
    public SystemUploadConnection avatarApiClient;

    /**
     * Both API clients are created from the same auth token and the service's user agent.
     */
    public UserHandler(MessagingService service, MessagingHandlers store, Looper looper, String authToken) {
        super(service, store, looper, "idtm_UserHandler");

        this.userApiClient = new UserApiClient(authToken, service.userAgent, service);
        this.avatarApiClient = new SystemUploadConnection(authToken, service.userAgent, service);
    }

    @Override
    public void processMessage(Message msg) {
        // Codes not listed below are ignored without a reply.
        switch (msg.what) {
            case 112:
                final Bundle b = msg.getData();
                // A 112 message without a request parcel is dropped with no response.
                RequestBundle request = b.getParcelable("int_apprequest");
                if (request != null) {
                    // Request 263, which clears the local session, is the only type served while
                    // logged out; any other type then gets an auth error.
                    if (request.type == 263 || service.isLoggedIn()) {
                        switch (request.type) {
                            case 263:
                                // The reply carries no data on success, and error -22 when either
                                // the database wipe or the preferences commit reports failure.
                                sendResponse(request,
                                        clearLocalSession() ? new ClientResponse(request.id) : new ClientResponse(request.id, new ServiceError(-22)),
                                        msg);
                                break;
                            case 256: {
                                // The stored profile answers the request unless the caller sets
                                // loadFromBackend or the stored copy is incomplete: missing, with
                                // an empty id, or with modifiedAt of zero or less.
                                User foundUser = AppEventRegistry.getStorageHandler(service).getUser();
                                boolean getFromRemote = request.params.getBoolean("loadFromBackend");

                                if (getFromRemote || foundUser == null || TextUtils.isEmpty(foundUser.id) ||
                                        foundUser.modifiedAt <= 0) {
                                    if (!hasContactsPermission()) {
                                        respondConnError(request, msg, "isNetworkAvailable failed");
                                        break;
                                    }
                                    // Reached only when the stored copy is incomplete and no
                                    // backend load was asked for. If that copy holds PENDING
                                    // edits, a fetch would overwrite them, so event 161 is posted
                                    // at once to upload them and the request fails with -17.
                                    if (foundUser != null && foundUser.updateState == UpdateState.PENDING && !getFromRemote) {
                                        store.postUserEvent(161, 0, null);
                                        respondWithError(request, new ServiceError(-17, "uploading pending local changes first"), msg, true);
                                        break;
                                    }
                                    ApiResult result = null;
                                    // Up to three back-to-back attempts. result keeps the last
                                    // one, and because the loop runs at least once it is never
                                    // null below.
                                    for (int i = 0; i < 3; i++) {
                                        result = userApiClient.getUser(service.getAccessToken());
                                        if (result.isSuccess()) {
                                            break;
                                        }
                                    }
                                    if (result.isSuccess()) {
                                        User u = (User) result.data.get("user");
                                        // Stored as a remote event, so a changed mobile number is
                                        // also copied into the session store.
                                        storeUser(AppEventRegistry.getStorageHandler(service), u, true);
                                        ClientResponse response = new ClientResponse(request.id);
                                        response.data.putParcelable("key_user", u);
                                        sendResponse(request, response, msg);
                                    } else {
                                        respondWithError(request, result.error, msg, true);
                                    }
                                } else {
                                    ClientResponse response = new ClientResponse(request.id);
                                    response.data.putParcelable("key_user", foundUser);
                                    sendResponse(request, response, msg);
                                }
                                break;
                            }
                            case 257: {
                                // getOrCreateUser may itself call the backend when the stored
                                // profile has never come from it.
                                User u = getOrCreateUser();
                                // First name is taken as sent, null included. A blank last name or
                                // unverified email is stored as null, and birthday changes only
                                // when its key is present.
                                u.firstName = request.params.getString("firstname");
                                u.lastName = request.params.getString("lastname");
                                if (TextUtils.isEmpty(u.lastName) || u.lastName.trim().isEmpty()) {
                                    u.lastName = null;
                                }
                                if (request.params.containsKey("birthday")) {
                                    u.dob = request.params.getLong("birthday");
                                }
                                u.unverifiedEmail = request.params.getString("unverified_email");
                                if (TextUtils.isEmpty(u.unverifiedEmail) || u.unverifiedEmail.trim().isEmpty()) {
                                    u.unverifiedEmail = null;
                                }
                                // The edit is saved locally as PENDING before any network call, so
                                // a failed or skipped upload leaves it for event 161 to push
                                // later.
                                u.updateState = UpdateState.PENDING;
                                if (!storeUser(AppEventRegistry.getStorageHandler(service), u, false)) {
                                    respondWithError(request, new ServiceError(-13, "failed to store changes to local db"), msg, true);
                                    break;
                                }
                                // If hasContactsPermission() fails, an upload is scheduled in 5
                                // seconds and the caller gets a connection error, but the local
                                // change stays saved.
                                if (!hasContactsPermission()) {
                                    store.postUserEvent(161, 5000, null);
                                    respondConnError(request, msg, "isNetworkAvailable failed");
                                    break;
                                }
                                ApiResult result = null;
                                for (int i = 0; i < 3; i++) {
                                    result = userApiClient.updateUser(service.getAccessToken(), u);
                                    if (result.isSuccess()) {
                                        break;
                                    }
                                }
                                // handleUserSaved replies with the backend's profile, or saves the
                                // local copy and replies with the last attempt's error.
                                handleUserSaved(request, result, msg, u);
                                break;
                            }
                            case 258:
                                // hasContactsPermission() is checked before the file is read.
                                if (!hasContactsPermission()) {
                                    respondConnError(request, msg, "isNetworkAvailable failed");
                                    break;
                                }
                                Uri uri = request.params.getParcelable("useravataruri");
                                if (uri == null) {
                                    // No URI means removing the avatar: the profile is updated
                                    // with a null avatar and nothing is uploaded.
                                    updateAvatar(request, msg, null);
                                    break;
                                }
                                // The extension is read from the URI text and falls back to jpg.
                                // The MIME type comes from the request, else from the extension,
                                // else image/jpeg; for example, a URI ending in photo.png with no
                                // mimetype param gives png and image/png.
                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                                if (TextUtils.isEmpty(fileExtension)) {
                                    //no signature to identify image. assuming its jpeg.
                                    fileExtension = "jpg";
                                }
                                String mimeType = request.params.getString("mimetype");
                                if (TextUtils.isEmpty(mimeType)) {
                                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                                    if (TextUtils.isEmpty(mimeType)) {
                                        mimeType = "image/jpeg";
                                    }
                                }
                                final byte[] data;
                                try {
                                    // The whole file is read into memory. Running out of memory,
                                    // lacking access to the URI, or an I/O failure each end the
                                    // request with an internal error before any network call.
                                    data = readBytes(uri);
                                } catch (OutOfMemoryError e) {
                                    respondInternalError(request, msg, e);
                                    break;
                                } catch (SecurityException e) {
                                    respondInternalError(request, msg, e);
                                    break;
                                } catch (IOException e) {
                                    respondInternalError(request, msg, e);
                                    break;
                                }
                                String uploadUrl = null;
                                String objectUrl = null;
                                // Declared without braces in this case, so it stays in scope for
                                // the rest of the switch; cases 259 to 262 assign this same
                                // variable instead of declaring their own.
                                ApiResult result = null;
                                // Both URLs are captured only from a successful attempt, and the
                                // last attempt decides the check below.
                                for (int i = 0; i < 3; i++) {
                                    result = avatarApiClient.requestUploadUrl(service.getAccessToken(), fileExtension, mimeType);
                                    if (result.isSuccess()) {
                                        uploadUrl = (String) result.data.get("uploadurl");
                                        objectUrl = (String) result.data.get("objecturl");
                                        break;
                                    }
                                }
                                if (result.isError()) {
                                    respondWithError(request, result.error, msg, true);
                                    break;
                                }
                                // A successful reply may still lack either URL, which is reported
                                // as -17.
                                if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(objectUrl)) {
                                    respondWithError(request, new ServiceError(-17, "failed in acquiring upload url for avatar"), msg, true);
                                } else {
                                    // The bytes go to the upload URL. Only after a successful
                                    // upload is the object URL parsed and set as the avatar.
                                    for (int i = 0; i < 3; i++) {
                                        result = avatarApiClient.uploadBinary(service.getAccessToken(), uploadUrl, mimeType, data);
                                        if (result.isSuccess()) {
                                            break;
                                        }
                                    }
                                    if (result.isSuccess()) {
                                        updateAvatar(request, msg, CommonUtils3.parseUriOrNull(objectUrl));
                                    } else {
                                        respondWithError(request, result.error, msg, true);
                                    }
                                }
                                break;
                            case 259: {
                                // Same local-save-then-update flow as request 257, for the chat
                                // colour only.
                                User u = getOrCreateUser();
                                u.chatColor = request.params.getInt("chatcolor");
                                u.updateState = UpdateState.PENDING;
                                if (!storeUser(AppEventRegistry.getStorageHandler(service), u, false)) {
                                    respondWithError(request, new ServiceError(-13, "failed to store changes to local db"), msg, true);
                                    break;
                                }
                                if (!hasContactsPermission()) {
                                    store.postUserEvent(161, 5000, null);
                                    respondConnError(request, msg, "isNetworkAvailable failed");
                                    break;
                                }
                                // Reassigns the shared result variable; its earlier value is not
                                // used.
                                result = null;
                                for (int i = 0; i < 3; i++) {
                                    result = userApiClient.updateUser(service.getAccessToken(), u);
                                    if (result.isSuccess()) {
                                        break;
                                    }
                                }
                                handleUserSaved(request, result, msg, u);
                                break;
                            }
                            case 260: {
                                User u = getOrCreateUser();
                                // Same flow for the caller-ID blocking flag.
                                u.isCallerIdBlocked = request.params.getBoolean("calleridblocked");
                                u.updateState = UpdateState.PENDING;
                                if (!storeUser(AppEventRegistry.getStorageHandler(service), u, false)) {
                                    respondWithError(request, new ServiceError(-13, "failed to store changes to local db"), msg, true);
                                    break;
                                }
                                if (!hasContactsPermission()) {
                                    store.postUserEvent(161, 5000, null);
                                    respondConnError(request, msg, "isNetworkAvailable failed");
                                    break;
                                }
                                result = null;
                                for (int i = 0; i < 3; i++) {
                                    result = userApiClient.updateUser(service.getAccessToken(), u);
                                    if (result.isSuccess()) {
                                        break;
                                    }
                                }
                                handleUserSaved(request, result, msg, u);
                                break;
                            }
                            case 261: {
                                User u = getOrCreateUser();
                                // Same flow for the language; getString yields null when the key
                                // is absent.
                                u.language = request.params.getString("language");
                                u.updateState = UpdateState.PENDING;
                                if (!storeUser(AppEventRegistry.getStorageHandler(service), u, false)) {
                                    respondWithError(request, new ServiceError(-13, "failed to store changes to local db"), msg, true);
                                    break;
                                }
                                if (!hasContactsPermission()) {
                                    store.postUserEvent(161, 5000, null);
                                    respondConnError(request, msg, "isNetworkAvailable failed");
                                    break;
                                }
                                result = null;
                                for (int i = 0; i < 3; i++) {
                                    result = userApiClient.updateUser(service.getAccessToken(), u);
                                    if (result.isSuccess()) {
                                        break;
                                    }
                                }
                                handleUserSaved(request, result, msg, u);
                                break;
                            }
                            case 262: {
                                User u = getOrCreateUser();
                                // Parsed capabilities are added to the existing collection rather
                                // than replacing it, unlike event 162, which replaces the whole
                                // set and parses with true.
                                u.capabilities.addAll(Capability.parseCapabilities(request.params.getString("capabilities"), false));
                                u.updateState = UpdateState.PENDING;
                                if (!storeUser(AppEventRegistry.getStorageHandler(service), u, false)) {
                                    respondWithError(request, new ServiceError(-13, "failed to store changes to local db"), msg, true);
                                    break;
                                }
                                if (!hasContactsPermission()) {
                                    store.postUserEvent(161, 5000, null);
                                    respondConnError(request, msg, "isNetworkAvailable failed");
                                    break;
                                }
                                result = null;
                                for (int i = 0; i < 3; i++) {
                                    result = userApiClient.updateUser(service.getAccessToken(), u);
                                    if (result.isSuccess()) {
                                        break;
                                    }
                                }
                                handleUserSaved(request, result, msg, u);
                                break;
                            }
                            // Unknown request types from a logged-in client get a not-supported
                            // reply.
                            default:
                                respondNotSupported(request, msg, "Request is not supported: " + request);
                                break;
                        }
                    } else {
                        respondAuthError(request, msg, "Not logged in");
                    }
                }
                break;
            case 131:
                refreshUser();
                break;
            // Friend-discovery loop. It stops for good when logged out or when no region code can
            // be derived from the stored mobile number. A missing number, a missing first name or
            // a failed hasContactsPermission() retries in 5 seconds. A denied READ_CONTACTS
            // retries in 10 seconds unless isContactsPermissionStale() is true, which ends the
            // loop.
            case 144: {
                if (service.isLoggedIn()) {
                    StorageHandler storage = AppEventRegistry.getStorageHandler(service);
                    User u = storage.getUser();
                    if (u != null && !TextUtils.isEmpty(u.mobileNumber)) {
                        String regCode = PhoneFormatter.getRegionCode(u.mobileNumber);
                        if (TextUtils.isEmpty(regCode)) {
                            Logger.info("cannot obtain region code from the user's mobilenumber with libphonenumber");
                            break;
                        } else if (u.hasFirstName()) {
                            if (hasContactsPermission()) {
                                if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    if (!isContactsPermissionStale()) {
                                        store.postUserEvent(144, 10000, null);
                                    }
                                } else {
                                    Map<String, MessageDelivery> deliveries = storage.getAllMessageDeliveries();
                                    // This is the list saved after the last successful discovery.
                                    List<String> blockedIds = storage.getFriendDiscoveryNumbers();
                                    List<String> phoneNumbers = ContactCache.getInstance(service).getPhoneNumbers(regCode);
                                    ArrayList<String> toDiscover = new ArrayList<>();
                                    // Numbers already discovered are skipped. A number is sent when
                                    // it has no delivery record, or a record that includes IP or
                                    // SMS delivery.
                                    for (String pn : phoneNumbers) {
                                        if (blockedIds.contains(pn)) {
                                            continue;
                                        }
                                        // Example: contacts A, B and C, where A was saved before,
                                        // B's record lists neither IP nor SMS, and C has no
                                        // record; only C is sent.
                                        MessageDelivery md = deliveries.get(pn);
                                        if (md == null || md.contains(MessageDelivery.DeliveryVia.IP) || md.contains(MessageDelivery.DeliveryVia.SMS)) {
                                            toDiscover.add(pn);
                                        }
                                    }
                                    // With nothing to send, the next check runs in six hours, 6 ×
                                    // 60 × 60 × 1000 = 21,600,000 ms.
                                    if (toDiscover.isEmpty()) {
                                        //discover is unnecessary. slow down
                                        store.postUserEvent(144, 6 * 60 * 60 * 1000, null);
                                    } else {
                                        if (userApiClient.discoverFriends(service.getAccessToken(), toDiscover).isSuccess()) {
                                            // The full contact list, not just the sent numbers, is
                                            // saved, so every current contact is skipped next
                                            // time. A failed save or a failed discovery retries in
                                            // 5 seconds.
                                            if (storage.saveFriendDiscoveryNumbers(phoneNumbers)) {
                                                store.postUserEvent(144, 6 * 60 * 60 * 1000, null);
                                            } else {
                                                store.postUserEvent(144, 5000, null);
                                            }
                                        } else {
                                            store.postUserEvent(144, 5000, null);
                                        }
                                    }
                                }
                            } else {
                                store.postUserEvent(144, 5000, null);
                            }
                        } else {
                            //user needs to enter name before discover can be done
                            store.postUserEvent(144, 5000, null);
                        }
                    } else {
                        //retry until the user's mobile number is known
                        store.postUserEvent(144, 5000, null);
                    }
                }
                break;
            }
            // Same discovery as event 144, with two differences. An empty send list ends the loop
            // instead of checking again in six hours, and a successful save also posts contact
            // event 150 at once.
            case 139: {
                if (service.isLoggedIn()) {
                    StorageHandler storage = AppEventRegistry.getStorageHandler(service);
                    User u = storage.getUser();
                    if (u != null && !TextUtils.isEmpty(u.mobileNumber)) {
                        String regCode = PhoneFormatter.getRegionCode(u.mobileNumber);
                        if (TextUtils.isEmpty(regCode)) {
                            Logger.info("cannot obtain region code from the user's mobilenumber with libphonenumber");
                            // No region code logs a message and stops without rescheduling.
                            break;
                        } else if (!u.hasFirstName()) {
                            //user needs to enter name before discover can be done
                            store.postUserEvent(139, 5000, null);
                        } else if (!hasContactsPermission()) {
                            store.postUserEvent(139, 5000, null);
                        } else {
                            if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                if (!isContactsPermissionStale()) {
                                    store.postUserEvent(139, 10000, null);
                                }
                            } else {
                                Map<String, MessageDelivery> deliveries = storage.getAllMessageDeliveries();
                                List<String> blockedIds = storage.getFriendDiscoveryNumbers();
                                List<String> phoneNumbers = ContactCache.getInstance(service).getPhoneNumbers(regCode);
                                ArrayList<String> toDiscover = new ArrayList<>();
                                for (String pn : phoneNumbers) {
                                    if (blockedIds.contains(pn)) {
                                        continue;
                                    }
                                    MessageDelivery md = deliveries.get(pn);
                                    if (md == null || md.contains(MessageDelivery.DeliveryVia.IP) || md.contains(MessageDelivery.DeliveryVia.SMS)) {
                                        toDiscover.add(pn);
                                    }
                                }
                                //nothing is rescheduled when there is nothing to discover
                                if (!toDiscover.isEmpty()) {
                                    if (userApiClient.discoverFriends(service.getAccessToken(), toDiscover).isSuccess()) {
                                        if (storage.saveFriendDiscoveryNumbers(phoneNumbers)) {
                                            store.postContactEvent(150, 0, null);
                                            store.postUserEvent(139, 6 * 60 * 60 * 1000, null);
                                        } else {
                                            store.postUserEvent(139, 5000, null);
                                        }
                                    } else {
                                        store.postUserEvent(139, 5000, null);
                                    }
                                }
                            }
                        }
                    } else {
                        //retry until the user's mobile number is known
                        store.postUserEvent(139, 5000, null);
                    }
                }
                break;
            }
            // Uploads a PENDING profile. If hasContactsPermission() fails it retries in 5 seconds;
            // return here ends processMessage just as break would.
            case 161: {
                if (service.isLoggedIn()) {
                    if (!hasContactsPermission()) {
                        store.postUserEvent(161, 5000, null);
                        return;
                    }
                    StorageHandler storage = AppEventRegistry.getStorageHandler(service);
                    User u = storage.getUser();
                    //updating user is not required
                    if (u == null || u.updateState == UpdateState.SYNCED) {
                        return;
                    }
                    //call get user to make sure nothing is missmatching
                    if (u.createdAt <= 0L) {
                        for (int i = 0; i < 3; i++) {
                            ApiResult result = userApiClient.getUser(service.getAccessToken());
                            if (result.isSuccess()) {
                                User other = (User) result.data.get("user");
                                if (!TextUtils.isEmpty(u.firstName)) {
                                    other.firstName = u.firstName;
                                }
                                if (!TextUtils.isEmpty(u.lastName)) {
                                    other.lastName = u.lastName;
                                }
                                if (u.avatarUri != null) {
                                    other.avatarUri = u.avatarUri;
                                }
                                if (!TextUtils.isEmpty(u.language)) {
                                    other.language = u.language;
                                }
                                u = other;
                                break;
                            }
                        }
                    }
                    Bundle msgData = msg.getData();
                    if (msgData == null) {
                        msgData = new Bundle();
                    }
                    // The attempt count travels in the message bundle: the first run reads the
                    // default -1 and uses 0. Counts 0 through 4 reschedule on failure, so at most
                    // six update attempts are made before giving up.
                    int retryCount = msgData.getInt("int_retrycount", -1) + 1;
                    msgData.putInt("int_retrycount", retryCount);

                    ApiResult result = userApiClient.updateUser(service.getAccessToken(), u);
                    if (result.isSuccess()) {
                        User remoteUser = (User) result.data.get("user");
                        // The reply counts only if applyRemoteUser stores it. An older profile or
                        // a failed store is retried at once, with no delay.
                        if (!applyRemoteUser(remoteUser, u)) {
                            if (retryCount < 5) {
                                store.postUserEvent(161, 0, msgData);
                            } else {
                                //consistent versioning issue or failed to store. stop trying.
                                Logger.info("failed to store or received older profile consistently");
                            }
                        }
                    } else {
                        if (retryCount < 5) {
                            store.postUserEvent(161, 5000, msgData);
                        } else {
                            //too many retries. stop it.
                            u.updateState = UpdateState.SYNCED;
                            storeUser(AppEventRegistry.getStorageHandler(getAppContext()), u, false);
                            //in case missed updates
                            refreshUser();
                        }
                    }
                }
                break;
            }
            // Applies profile fields pushed in the message bundle, and needs a stored profile with
            // nonzero modifiedAt. While local edits are PENDING, the pushed fields are not applied
            // at all and the upload is started instead.
            case 162: {
                if (service.isLoggedIn()) {
                    StorageHandler storage = AppEventRegistry.getStorageHandler(getAppContext());
                    User u = storage.getUser();
                    if (u != null && u.modifiedAt != 0L) {
                        if (u.updateState == UpdateState.PENDING) {
                            //local changes are uploaded first
                            store.postUserEvent(161, 0, null);
                        } else {
                            Bundle msgData = msg.getData();
                            // A missing timestamp reads as 0, so such a bundle applies only when
                            // the stored modifiedAt is negative. For example, stored 1000 with
                            // pushed 1200 applies, while pushed 900 is ignored.
                            long modifiedAt = msgData.getLong("int_modifiedat", 0L);
                            //apply the received fields only if they are not older than the stored profile
                            if (u.modifiedAt <= modifiedAt) {
                                // Each field changes only when its key is present, so absent keys
                                // keep their stored values.
                                if (msgData.containsKey("int_firstname")) {
                                    u.firstName = msgData.getString("int_firstname");
                                }
                                if (msgData.containsKey("int_lastname")) {
                                    u.lastName = msgData.getString("int_lastname");
                                }
                                if (msgData.containsKey("int_avataruri")) {
                                    u.avatarUri = msgData.getParcelable("int_avataruri");
                                }
                                if (msgData.containsKey("int_color")) {
                                    // The current chat colour is passed as the fallback for
                                    // parsing.
                                    u.chatColor = CommonUtils3.parseColorOrDefault(msgData.getString("int_color"), u.chatColor);
                                }
                                if (msgData.containsKey("int_verified_email")) {
                                    u.verifiedEmail = msgData.getString("int_verified_email");
                                }
                                if (msgData.containsKey("int_dob")) {
                                    u.dob = msgData.getLong("int_dob");
                                }
                                if (msgData.containsKey("int_country")) {
                                    u.country = msgData.getString("int_country");
                                }
                                if (msgData.containsKey("int_msisdn")) {
                                    u.setMobileNumber(msgData.getString("int_msisdn"));
                                }
                                if (msgData.containsKey("int_calleridblocked")) {
                                    u.isCallerIdBlocked = msgData.getBoolean("int_calleridblocked");
                                }
                                if (msgData.containsKey("int_b2baccountid")) {
                                    u.b2bAccountId = msgData.getString("int_b2baccountid");
                                }
                                if (msgData.containsKey("int_capabilities")) {
                                    // Capabilities are replaced as a whole here.
                                    u.capabilities = Capability.parseCapabilities(msgData.getString("int_capabilities"), true);
                                }
                                // Stored as a remote event, so a new msisdn also updates the
                                // session store's mobile number.
                                storeUser(storage, u, true);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Clears the local storage and the preferences; returns true only if both steps succeeded
     */
    public boolean clearLocalSession() {
        // The database wipe and the preferences clear both always run, since each finishes before
        // the results are combined; commit writes synchronously and reports success.
        boolean result = AppEventRegistry.getStorageHandler(service).deleteAllData();
        SharedPreferences prefs = service.getPreferences();
        boolean commited = prefs.edit()
                .clear()
                .commit();
        return commited && result;
    }

    /**
     * Stores the user on database and also syncs the phone number if it is different from the older number
     */
    public final boolean storeUser(StorageHandler storage, User u, boolean remoteEvent) {
        // A null profile, as when a backend reply lacks the user entry, is not stored and yields
        // false.
        if (u == null) {
            return false;
        }
        // Only remote profiles may change the session's mobile number, and only to a non-empty
        // value that differs from it; local edits pass false.
        if (remoteEvent && !TextUtils.isEmpty(u.mobileNumber) && !u.mobileNumber.equals(service.sessionStore.getMobileNumber())) {
            service.sessionStore.setMobileNumber(u.mobileNumber);
        }
        return storage.saveUser(u);
    }

    /**
     * Get current user's record from database or create a new one if not yet existent
     */
    @NonNull
    public final User getOrCreateUser() {
        User u = AppEventRegistry.getStorageHandler(service).getUser();
        // The backend is asked only when there is no stored profile or it was never received from
        // the backend, and only if hasContactsPermission() passes. It gets up to three tries, and
        // the stored copy is kept if all fail.
        if ((u == null || u.createdAt <= 0L) &&
                hasContactsPermission()) {
            ApiResult result;
            for (int i = 0; i < 3; i++) {
                result = userApiClient.getUser(service.getAccessToken());
                if (result.isSuccess()) {
                    u = (User) result.data.get("user");
                    break;
                }
            }
        }
        // Still no profile, because nothing is stored and the fetch failed, was skipped or
        // returned no user. A blank one is then built with the auth token as id and zero
        // timestamps, which event 161 and request 256 treat as not yet from the backend.
        if (u == null) {
            u = new User();
            u.id = getAuthToken();
            u.createdAt = 0L;
            u.modifiedAt = 0L;
        }
        return u;
    }

    /**
     * After received a remote User profile, local profile is compared to see what changed.
     */
    public final boolean applyRemoteUser(@NonNull User u, @NonNull User latest) {
        // Here u is the backend's profile and latest is the local one that was sent. Equal
        // timestamps are accepted: local 2000 with remote 2000 is stored, while local 2000 with
        // remote 1500 returns false without storing.
        if (latest.modifiedAt > u.modifiedAt) {
            //the received profile is older than the local one
            return false;
        }
        boolean stored = storeUser(AppEventRegistry.getStorageHandler(service), u, true);
        // The tracking copy drops the plus sign, so +4412 becomes 4412. replace removes every
        // plus, though only numbers starting with one are changed.
        String mobileNumberForTracking = u.mobileNumber;
        if (!TextUtils.isEmpty(mobileNumberForTracking) && mobileNumberForTracking.startsWith("+")) {
            mobileNumberForTracking = mobileNumberForTracking.replace("+", "");
        }
        // The |= operator does not short-circuit, so every attribute is set even after one
        // succeeds; one Update Profile event is logged if any call returned true.
        boolean tracked = service.trackingManager.setUserAttribute("$FirstName", u.firstName);
        tracked |= service.trackingManager.setUserAttribute("$LastName", u.lastName);
        tracked |= service.trackingManager.setUserAttribute("$Mobile", u.mobileNumber);
        tracked |= service.trackingManager.setUserAttribute("mobile_number", mobileNumberForTracking);
        if (service.trackingManager.setUserAttribute("profile_pic", ReminderConverters.uriToString(u.avatarUri))) {
            tracked = true;
        }
        if (tracked) {
            service.tracker.logEvent("Update Profile", Tracker.TrackingType.USER_PREFERENCE);
        }
        // The result reflects only the database save, not tracking.
        return stored;
    }

    /** A fresh access token is there: fetch the latest profile with it (event 131). */
    public final void onAccessTokenReady() {
        sendEmptyMessage(131);
    }

    /**
     * Triggers requesting service from the API to proactively provide the latest User profile
     */
    public final void refreshUser() {
        // Returns quietly when logged out.
        if (!service.isLoggedIn()) {
            return;
        }
        // Retries the fetch in 5 seconds if hasContactsPermission() fails.
        if (!hasContactsPermission()) {
            sendEmptyMessageDelayed(131, 5000);
            return;
        }
        StorageHandler storage = AppEventRegistry.getStorageHandler(service);
        User u = storage.getUser();
        // PENDING local edits are uploaded through event 161 instead of fetching, since a fetched
        // copy stored here would overwrite them.
        if (u != null && u.updateState == UpdateState.PENDING) {
            store.postUserEvent(161, 0, null);
            return;
        }
        // A single attempt. Retryable failures retry in 5 seconds, auth errors go to the service's
        // handler, and other failures are dropped.
        ApiResult result = userApiClient.getUser(service.getAccessToken());
        if (result.isSuccess()) {
            User foundUser = (User) result.data.get("user");
            storeUser(storage, foundUser, true);
        } else if (result.isRetryable()) {
            sendEmptyMessageDelayed(131, 5000);
        } else if (result.isAuthError()) {
            service.handleAuthFailure();
        }
    }

    /**
     * Handles the API call's result and provide the user an appropriate feedback
     */
    public final void handleUserSaved(RequestBundle request, ApiResult result, Message msg, @NonNull User u) {
        // result must be non-null; every caller passes the last attempt of a loop that runs at
        // least once.
        if (result.isSuccess()) {
            User remoteUser = (User) result.data.get("user");
            // A rejected reply, older than the local profile or not stored, schedules an immediate
            // upload through event 161 and answers -13, leaving the local PENDING copy to be
            // pushed.
            if (!applyRemoteUser(remoteUser, u)) {
                store.postUserEvent(161, 0, null);
                respondWithError(request, new ServiceError(-13, "received an older version of user profile or failed to store changes to local db"), msg, true);
            } else {
                ClientResponse response = new ClientResponse(request.id);
                response.data.putParcelable("key_user", remoteUser);
                sendResponse(request, response, msg);
            }
        } else {
            // On failure the local copy, still PENDING, is saved so event 161 can push it later,
            // and the caller gets the API's error.
            storeUser(AppEventRegistry.getStorageHandler(getAppContext()), u, false);
            respondWithError(request, result.error, msg, true);
        }
    }

    /**
     * Sets the given avatar URI on the user's profile and sends the updated profile to the backend
     */
    public final void updateAvatar(RequestBundle request, Message msg, Uri objectUri) {
        // Unlike the other edits, the avatar change is not saved locally before the update calls.
        // It reaches storage through handleUserSaved, as the local copy on failure or as the
        // backend's profile on success.
        User u = getOrCreateUser();
        u.avatarUri = objectUri;
        u.updateState = UpdateState.PENDING;
        ApiResult result = null;
        for (int i = 0; i < 3; i++) {
            result = userApiClient.updateUser(service.getAccessToken(), u);
            if (result.isSuccess()) {
                break;
            }
        }
        handleUserSaved(request, result, msg, u);
    }
}
