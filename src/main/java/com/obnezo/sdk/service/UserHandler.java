/*
 * Runs user-account work on a Looper thread: internal message codes drive token refresh, user
 * refresh, profile deletion and friend discovery, and code 112 carries an AppRequest for login,
 * signup, password reset, profile, avatar, chat colour, logout and account deletion. Session state
 * is shared between the lazily built oAuthData field, SharedPreferences keys "oauthsessiontoken",
 * "password" and "hasusername", and the user record held by StorageHandler. Each app request is
 * checked first (E.164 number, network, login), then sent through UserConnection or
 * SystemConnection, then answered with sendResponseToListener or handleSuccess, or with one of the
 * handleFailed variants. Background jobs reschedule themselves with delayed messages, mostly after
 * 5000 ms when the network or the server cannot be reached.
 */
package com.obnezo.sdk.service;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.data.ConfirmData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.server.SystemConnection;
import com.obnezo.sdk.server.UserConnection;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;
import com.obnezo.sdk.util.AddressBookManager;
import com.obnezo.sdk.util.EncryptionHandler;
import com.obnezo.sdk.util.MsisdnUtils;
import com.obnezo.sdk.util.SdkUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

final class UserHandler extends ServiceHandler {

    /**
     * Stays null if the constructor of EncryptionHandler threw; storePassword and getPassword then
     * skip encryption and decryption, so the preference value is kept as given.
     */
    private EncryptionHandler encryptionHandler;
    /**
     * Used for account calls: login, logout, signup, code confirmation, password change, user
     * reads and updates, and friend discovery.
     */
    private UserConnection userConnection;
    /**
     * Used in this class only for the avatar path, to get an upload URL and to upload the file
     * bytes.
     */
    private SystemConnection sysConnection;
    /**
     * Built on first use by initOAuthData and changed afterwards only by setOauthToken; several
     * methods declare a local variable with the same name that hides this field.
     */
    private OAuthData oAuthData;


    /**
     * Both connections get the same server URL and user agent, and the encryption key comes from
     * the same "idtm_consumer_key" meta-data that initOAuthData uses as the consumer key.
     */
    UserHandler(MessagingService messagingService, RequestManager requestManager, Looper looper,
            String serverUrl) {
        super(messagingService, requestManager, looper, "idtm_UserHandler");
        userConnection = new UserConnection(serverUrl, messagingService.getUserAgent());
        sysConnection = new SystemConnection(serverUrl, messagingService.getUserAgent());
        createEncryptionHandler(AppManager.getApplicationMetaData(service,
                "idtm_consumer_key"));
    }

    /**
     * Only code 112 reads a payload; the other codes are bare scheduled jobs, some queued by this
     * class with sendEmptyMessageDelayed or reqManager. Unknown codes are logged and dropped.
     */
    @Override final void handleRequestMessage(Message msg) {
        switch (msg.what) {
            case 131:
                handleRefreshUser();
                break;
            case 134:
                handleProfileDeleted();
                break;
            case 128:
                handleRefreshToken();
                break;
            case 139:
                handleRefreshFriendDiscovery();
                break;
            case 144:
                handleValidateFriendDiscovery();
                break;
            case 112:
                handleAppRequest(msg);
                break;
            default:
                Log.w(tag, "Unknown message received: " + msg.what);
        }
    }

    /**
     * Every exception except NoSuchPaddingException is logged; in each case encryptionHandler is
     * left null and the handler keeps working without encryption.
     */
    private void createEncryptionHandler(final String consumerKey) {
        try {
            encryptionHandler = new EncryptionHandler(consumerKey);
        } catch (InvalidAlgorithmParameterException e) {
            Log.w(tag, e);
        } catch (NoSuchAlgorithmException e) {
            Log.w(tag, e);
        } catch (InvalidKeySpecException e) {
            Log.w(tag, e);
        } catch (NoSuchPaddingException e) {
            // Ignored; without an encryption handler passwords are stored unencrypted.
        } catch (NoSuchProviderException e) {
            Log.w(tag, e);
        } catch (InvalidKeyException e) {
            Log.w(tag, e);
        }
    }

    /**
     * If the "int_apprequest" parcelable is missing, the message is dropped and no listener gets a
     * response. Unknown request types get a not-supported failure that names the type.
     */
    private void handleAppRequest(Message msg) {
        AppRequest appRequest = (AppRequest) msg.getData().getParcelable("int_apprequest");
        if (appRequest != null) {
            switch (appRequest.type) {
                case 260:
                    handleDeleteUser(appRequest, msg);
                    break;
                case 258:
                    handleSignupRequestCode(appRequest, msg);
                    break;
                case 259:
                    handleSignupVerifyCode(appRequest, msg);
                    break;
                case 256:
                    handleLogin(appRequest, msg);
                    break;
                case 257:
                    handleLogout(appRequest, msg);
                    break;
                case 267:
                    handleUserExists(appRequest, msg);
                    break;
                case 261:
                    handleResetPasswordRequest(appRequest, msg);
                    break;
                case 262:
                    handleResetPasswordVerifyCode(appRequest, msg);
                    break;
                case 263:
                    handleChangePassword(appRequest, msg);
                    break;
                case 264:
                    handleUpdateUserDetails(appRequest, msg);
                    break;
                case 266:
                    handleUpdateChatColor(appRequest, msg);
                    break;
                case 265:
                    handleUpdateUserAvatar(appRequest, msg);
                    break;
                default:
                    handleFailedNotSupported(appRequest, msg,
                            "Request is not supported: " + appRequest.getTypeAsString());
            }
        }
    }

    /**
     * Returns whether the user is logged in or not.
     *
     * @return true if the user is logged in.
     */
    final boolean isLoggedIn() {
        // Built lazily because the token lives in preferences; the null test here is a fast path,
        // and initOAuthData repeats it under its lock.
        if (oAuthData == null) {
            initOAuthData();
        }
        // Reflects the in-memory token, which setOauthToken keeps in step with the saved
        // preference.
        return oAuthData.containsToken();
    }

    final OAuthData getOAuthData() {
        if (oAuthData == null) {
            initOAuthData();
        }
        // Callers get the result of copy() and not the field itself; setLoggedInUser and
        // handleRefreshTokenOk put a new token on what they get before any token is saved.
        return oAuthData.copy();
    }

    /**
     * Synchronized with a second null check so that two callers racing past the outer check build
     * only one OAuthData. With no saved session the token passed in is null.
     */
    private synchronized void initOAuthData() {
        if (oAuthData == null) {
            String consumerKey = AppManager.getApplicationMetaData(service,
                    "idtm_consumer_key");
            String token = service.getStringPreference("oauthsessiontoken", null);
            oAuthData = new OAuthData(consumerKey, token);
        }
    }

    /**
     * Logs in again with the stored mobile number and decrypted password. A missing password or
     * user, or any server error other than a connection error, leads to logout. No network or a
     * connection error queues code 128 again after 5000 ms, and notifyRefreshingToken is called
     * again on each retry.
     */
    private void handleRefreshToken() {
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        User user = storageHandler.getUser();
        String pass = getPassword();
        if (!TextUtils.isEmpty(pass) && user != null) {
            service.notifyRefreshingToken();
            if (!isNetworkAvailable()) {
                sendEmptyMessageDelayed(128, 5000L);
            } else {
                ServerResponse response =
                        userConnection.login(getOAuthData(), user.mobileNumber, pass, null);
                if (response.isSuccess()) {
                    handleRefreshTokenOk(storageHandler, response);
                } else if (response.hasConnectionError()) {
                    sendEmptyMessageDelayed(128, 5000L);
                } else {
                    logout();
                }
            }
        } else {
            logout();
        }
    }

    /**
     * Does nothing while logged out. An authentication error notifies the service but does not log
     * out, and server errors other than connection errors are dropped without a retry.
     */
    private void handleRefreshUser() {
        if (isLoggedIn()) {
            if (!isNetworkAvailable()) {
                sendEmptyMessageDelayed(131, 5000L);
            } else {
                StorageHandler storageHandler = StorageFactory.getInstance(service);
                ServerResponse response = userConnection.getUser(getOAuthData());
                if (response.isSuccess()) {
                    handleRefreshUserOk(storageHandler, response);
                } else if (response.hasConnectionError()) {
                    sendEmptyMessageDelayed(131, 5000L);
                } else if (response.hasAuthenticationError()) {
                    service.notifyAuthError();
                }
            }
        }
    }

    /**
     * Wipes local state without a server call. resetSettings clears every preference, but the
     * in-memory oAuthData is kept, so setOauthToken(null) is still needed to drop the cached
     * token.
     */
    private void handleProfileDeleted() {
        if (isLoggedIn()) {
            StorageHandler storageHandler = StorageFactory.getInstance(service);
            storageHandler.deleteUser();
            setOauthToken(null);
            storePassword(null);
            resetSettings();
            service.handleLoggedOut();
        }
    }

    /**
     * The new token is tried on a local OAuthData by fetching the user before it is saved.
     * removeMessages(128) cancels any retry already queued, so a refresh that succeeds does not
     * run again.
     */
    private void handleRefreshTokenOk(StorageHandler storageHandler, ServerResponse response) {
        String token = response.getString("accesstoken");
        OAuthData oAuthData = getOAuthData();
        oAuthData.setToken(token);
        ServerResponse userResponse = userConnection.getUser(oAuthData);
        if (userResponse.isSuccess()) {
            User user = (User) userResponse.getObject("user");
            // Must run before setOauthToken: when the account differs, it clears all preferences,
            // which would also erase a token saved earlier.
            removePreviousUser(storageHandler, user);
            storeUser(storageHandler, user);
            setOauthToken(token);
            removeMessages(128);
            service.handleLoggedIn();
        } else if (userResponse.hasConnectionError()) {
            sendEmptyMessageDelayed(128, 5000L);
        } else {
            logout();
        }
    }

    /**
     * storeUser ignores a null user, so a success response without a "user" object leaves storage
     * as it was.
     */
    private void handleRefreshUserOk(StorageHandler storageHandler, ServerResponse response) {
        User user = (User) response.getObject("user");
        storeUser(storageHandler, user);
    }

    /**
     * Checks run in a fixed order: number format, then network, and only then a server call; each
     * failure is answered and stops the request.
     */
    private void handleUserExists(AppRequest request, Message msg) {
        String mobileNumber = request.data.getString("mobilenumber");
        if (!MsisdnUtils.validateE164(mobileNumber)) {
            handleFailedInvalidArgument(request, msg, "E164 format error: " + mobileNumber);
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response = userConnection.userExists(getOAuthData(), mobileNumber);
            if (response.isSuccess()) {
                handleUserExistsOk(request, response, msg);
            } else {
                // Pre-login requests pass false to the four-argument handleFailed; session
                // requests such as delete, change password and profile updates use the
                // three-argument form.
                handleFailed(request, response.error, msg, false);
            }
        }
    }

    /**
     * The password may be empty when an external auth token is given; hasExtAuthToken is worked
     * out here and lets handleLoginOk take the password-less path.
     */
    private void handleLogin(AppRequest request, Message msg) {
        String mobileNumber = request.data.getString("mobilenumber");
        String password = request.data.getString("password");
        String extAuthToken = request.data.getString("extauthtoken");
        boolean hasExtAuthToken = !TextUtils.isEmpty(extAuthToken);
        if (!MsisdnUtils.validateE164(mobileNumber)) {
            handleFailedInvalidArgument(request, msg, "E164 format error: " + mobileNumber);
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response =
                    userConnection.login(getOAuthData(), mobileNumber, password, extAuthToken);
            if (response.isSuccess()) {
                handleLoginOk(request, password, response, msg, hasExtAuthToken);
            } else {
                handleFailed(request, response.error, msg, false);
            }
        }
    }

    /**
     * An empty password is replaced by a 16-character random string, so the signup always sends a
     * password and handleSignupRequestCodeOK can store it.
     */
    private void handleSignupRequestCode(AppRequest request, Message msg) {
        String mobileNumber = request.data.getString("mobilenumber");
        String password = request.data.getString("password");
        String extAuthToken = request.data.getString("extauthtoken");
        if (TextUtils.isEmpty(password)) {
            password = SdkUtils.getRandomString(16);
        }
        if (!MsisdnUtils.validateE164(mobileNumber)) {
            handleFailedInvalidArgument(request, msg, "E164 format error: " + mobileNumber);
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response = userConnection.signupRequestCode(getOAuthData(), mobileNumber,
                    password, extAuthToken);
            if (response.isSuccess()) {
                handleSignupRequestCodeOK(request, response, msg, password);
            } else {
                handleFailed(request, response.error, msg, false);
            }
        }
    }

    /**
     * Sends a null password to confirmCode; the password saved during the request-code step is
     * read back later in handleSignupVerifyCodeOK.
     */
    private void handleSignupVerifyCode(AppRequest request, Message msg) {
        String mobileNumber = request.data.getString("mobilenumber");
        String verificationCode = request.data.getString("verificationcode");
        if (!MsisdnUtils.validateE164(mobileNumber)) {
            handleFailedInvalidArgument(request, msg, "E164 format error: " + mobileNumber);
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response = userConnection.confirmCode(getOAuthData(), mobileNumber, null,
                    verificationCode);
            if (response.isSuccess()) {
                handleSignupVerifyCodeOK(request, response, msg);
            } else {
                handleFailed(request, response.error, msg, false);
            }
        }
    }

    /**
     * The password is stored before the status check because code verification arrives as a
     * separate request and reads it with getPassword. A CONFIRMED status completes the login at
     * once with the confirmData token and returns confirmData too; any other status returns
     * confirmData so the app can ask for the code.
     */
    private void handleSignupRequestCodeOK(
            AppRequest request, ServerResponse response, Message msg, String password) {
        storePassword(password);
        ConfirmData confirmData = (ConfirmData) response.getObject("confirmdata");
        if (confirmData.confirmStatus == ConfirmData.ConfirmStatus.CONFIRMED) {
            setLoggedInUser(request, password, response, msg, confirmData.accessToken, confirmData);
        } else {
            AppResponse appResponse = new AppResponse(request.id);
            appResponse.data.putParcelable("key_confirmdata", confirmData);
            sendResponseToListener(request, appResponse, msg);
        }
    }

    /**
     * Finishes signup with the token from confirmation and the password stored by
     * handleSignupRequestCodeOK.
     */
    private void handleSignupVerifyCodeOK(AppRequest request, ServerResponse response, Message msg) {
        String accessToken = response.getString("accesstoken");
        setLoggedInUser(request, getPassword(), response, msg, accessToken, null);
    }

    /**
     * A null stored id, or an id that differs from the incoming user, wipes the stored user and
     * every preference; the same user keeps local data. Example: stored id "A" and login as "B"
     * wipes, while "A" again keeps everything.
     */
    private void removePreviousUser(StorageHandler storage, User user) {
        String previousUserId = storage.getUserId();
        if (previousUserId == null || !previousUserId.equals(user.id)) {
            storage.deleteUser();
            resetSettings();
        }
    }

    /**
     * Returns the server's "exists" flag under "key_userexists".
     */
    private void handleUserExistsOk(AppRequest request, ServerResponse response, Message msg) {
        boolean exists = response.getBoolean("exists");
        AppResponse appResponse = new AppResponse(request.id);
        appResponse.data.putBoolean("key_userexists", exists);
        sendResponseToListener(request, appResponse, msg);
    }

    /**
     * Passes the server's confirmation details to the app so it can collect the reset code.
     */
    private void handleResetPasswordRequestOk(
            AppRequest request, ServerResponse response, Message msg) {
        ConfirmData confirmData = (ConfirmData) response.getObject("confirmdata");
        AppResponse appResponse = new AppResponse(request.id);
        appResponse.data.putParcelable("key_confirmdata", confirmData);
        sendResponseToListener(request, appResponse, msg);
    }

    /**
     * For an external-token login without a password, the stored password is reused. If none is
     * stored, a 16-character random password is set on the server with the new token, because
     * handleRefreshToken logs out when no password is stored. If that change fails, the request
     * fails before anything is saved.
     */
    private void handleLoginOk(
            AppRequest request, String password, ServerResponse response, Message msg,
            boolean hasExtAuthToken) {
        String token = response.getString("accesstoken");
        if (hasExtAuthToken && TextUtils.isEmpty(password)) {
            password = getPassword();
            if (TextUtils.isEmpty(password)) {
                OAuthData oAuthData = getOAuthData();
                oAuthData.setToken(token);
                password = SdkUtils.getRandomString(16);
                ServerResponse changePassResponse = userConnection.changePassword(oAuthData, password);
                if (changePassResponse.hasError()) {
                    handleFailed(request, changePassResponse.error, msg, false);
                    return;
                }
            }
        }
        setLoggedInUser(request, password, response, msg, token, null);
    }

    /**
     * The token is accepted only after getUser succeeds with it; on failure nothing is stored and
     * the request fails. Saving happens in a set order: removePreviousUser may clear all
     * preferences, so the token and password are written after it. The listener gets the response
     * before handleLoggedIn is called.
     */
    private void setLoggedInUser(
            AppRequest request, String password, ServerResponse response,
            Message msg, String token, ConfirmData confirmData) {
        OAuthData oAuthData = getOAuthData();
        oAuthData.setToken(token);
        ServerResponse userResponse = userConnection.getUser(oAuthData);
        if (userResponse.isSuccess()) {
            User user = (User) userResponse.getObject("user");
            StorageHandler storageHandler = StorageFactory.getInstance(service);
            removePreviousUser(storageHandler, user);
            storeUser(storageHandler, user);
            setOauthToken(token);
            storePassword(password);
            // confirmData is non-null only on the signup path where the server confirmed at once,
            // so only that response carries "key_confirmdata".
            AppResponse appResponse = new AppResponse(request.id);
            if (confirmData != null) {
                appResponse.data.putParcelable("key_confirmdata", confirmData);
            }
            appResponse.data.putParcelable("key_user", user);
            sendResponseToListener(request, appResponse, msg);
            service.handleLoggedIn();
        } else {
            handleFailed(request, userResponse.error, msg, false);
        }
    }

    /**
     * Rejects logout with an auth error when no token is held, so the listener never gets success
     * for a session that does not exist.
     */
    private void handleLogout(AppRequest request, Message msg) {
        if (!isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
        } else {
            logout();
            handleSuccess(request, msg);
        }
    }

    /**
     * OAuthData is taken before the token is cleared, and the server logout runs after local state
     * is cleared; its response is ignored, so the local logout stands even if the call fails. The
     * stored user and other preferences are kept, unlike deletion.
     */
    private void logout() {
        OAuthData oAuthData = getOAuthData();
        setOauthToken(null);
        storePassword(null);
        userConnection.logout(oAuthData, null);
        service.handleLoggedOut();
    }

    /**
     * Local data is wiped only after the server confirms deletion; on a server failure the session
     * and local user stay as they were.
     */
    private void handleDeleteUser(AppRequest request, Message msg) {
        if (!isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response = userConnection.deleteUser(getOAuthData());
            if (response.isSuccess()) {
                StorageHandler storageHandler = StorageFactory.getInstance(service);
                storageHandler.deleteUser();
                setOauthToken(null);
                storePassword(null);
                resetSettings();
                service.handleLoggedOut();
                handleSuccess(request, msg);
            } else {
                handleFailed(request, response.error, msg);
            }
        }
    }

    /**
     * Sends no OAuthData, since the user is not logged in; the request's "password" value is
     * forwarded as the old password.
     */
    private void handleResetPasswordRequest(AppRequest request, Message msg) {
        String mobileNumber = request.data.getString("mobilenumber");
        String oldPassword = request.data.getString("password");
        if (!MsisdnUtils.validateE164(mobileNumber)) {
            handleFailedInvalidArgument(request, msg, "E164 format error: " + mobileNumber);
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response =
                    userConnection.resetPasswordRequest(mobileNumber, oldPassword);
            if (response.isSuccess()) {
                handleResetPasswordRequestOk(request, response, msg);
            } else {
                handleFailed(request, response.error, msg, false);
            }
        }
    }

    /**
     * The password in the request is sent with the code, and on success it becomes the stored
     * password through setLoggedInUser.
     */
    private void handleResetPasswordVerifyCode(AppRequest request, Message msg) {
        String mobileNumber = request.data.getString("mobilenumber");
        String verificationCode = request.data.getString("verificationcode");
        String password = request.data.getString("password");
        if (!MsisdnUtils.validateE164(mobileNumber)) {
            handleFailedInvalidArgument(request, msg, "E164 format error: " + mobileNumber);
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse response =
                    userConnection.confirmCode(getOAuthData(), mobileNumber, password,
                            verificationCode);
            if (response.isSuccess()) {
                handleResetPasswordVerifyCodeOK(request, password, response, msg);
            } else {
                handleFailed(request, response.error, msg, false);
            }
        }
    }

    /**
     * The new password is stored locally only after the server accepts it, so the stored password
     * stays usable for handleRefreshToken.
     */
    private void handleChangePassword(AppRequest request, Message msg) {
        if (!isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
        } else if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "Not logged in");
        } else {
            String password = request.data.getString("password");
            ServerResponse response = userConnection.changePassword(getOAuthData(), password);
            if (response.isSuccess()) {
                handleChangePasswordOk(request, password, response, msg);
            } else {
                handleFailed(request, response.error, msg);
            }
        }
    }

    /**
     * Name, country and language are read without checks and passed as given, including null for
     * missing keys.
     */
    private void handleUpdateUserDetails(AppRequest request, Message msg) {
        if (!isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
        } else {
            String firstName = request.data.getString("firstname");
            String lastName = request.data.getString("lastname");
            String country = request.data.getString("country");
            String language = request.data.getString("language");
            if (!isNetworkAvailable()) {
                handleFailedConnError(request, msg, "isNetworkAvailable failed");
            } else {
                ServerResponse response = userConnection.updateUser(getOAuthData(),
                        firstName, lastName, country, language);
                if (response.isSuccess()) {
                    handleUpdateUserDetailsOK(request, response, msg);
                } else {
                    handleFailed(request, response.error, msg);
                }
            }
        }
    }

    /**
     * Logged out ends the job without a reschedule, and so does a number with no region code. A
     * missing user or number, no first name or no network queues code 139 after 5000 ms. Without
     * contacts permission it is queued after 10000 ms until contactsPermissionCheckDelayExpired
     * returns true, and then it stops.
     */
    private void handleRefreshFriendDiscovery() {
        if (!isLoggedIn()) {
            return;
        }
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        User user = storageHandler.getUser();
        if (user == null || TextUtils.isEmpty(user.mobileNumber)) {
            reqManager.sendToUserHandler(139, 5000L, null);
            return;
        }
        String countryCode = MsisdnUtils.getRegionCodeFromE164Number(user.mobileNumber);
        if (TextUtils.isEmpty(countryCode)) {
            Log.e(tag, "cannot obtain region code from the user's mobilenumber with libphonenumber");
            return;
        }

        if (!user.hasFirstName()) {
            reqManager.sendToUserHandler(139, 5000L, null);
            return;
        }

        if (!isNetworkAvailable()) {
            reqManager.sendToUserHandler(139, 5000L, null);
            return;
        }

        if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            if (!contactsPermissionCheckDelayExpired()) {
                reqManager.sendToUserHandler(139, 10000L, null);
            }
            return;
        }

        // We cache message deliveries for each contact to see if the contact is available for
        // chat or not.
        List<MessageDelivery> messageDeliveries = storageHandler.getMessageDeliveries();

        // We also cache the results of the server friend discovery process.
        List<String> cachedFriendDiscoveryResults = storageHandler.getFriendDiscoveryMsisdns();

        // The region code from the user's own number is used to normalise address-book numbers so
        // they can be compared with cached and delivery numbers.
        AddressBookManager addressBookManager = AddressBookManager.getInstance(service);
        // First we get all contacts that can potentially be friends.
        List<String> msisdns = addressBookManager.getNormalizedNumbers(countryCode);

        // We will compare the msisdns from the address book to the ones we have cached.
        List<String> msisdnsToRequest = new ArrayList<>();
        // A number is requested when it is not cached and either has no delivery record or has one
        // that includes IP or SMS. Example: address book [+A, +B, +C], cache [+A], +B with a
        // record lacking IP and SMS, gives a request of [+C].
        for (String msisdn : msisdns) {
            if (!cachedFriendDiscoveryResults.contains(msisdn)) {
                MessageDelivery messageDelivery = getMessageDelivery(msisdn, messageDeliveries);
                if (messageDelivery == null ||
                        messageDelivery.contains(MessageDelivery.DeliveryVia.IP) ||
                        messageDelivery.contains(MessageDelivery.DeliveryVia.SMS)) {
                    msisdnsToRequest.add(msisdn);
                }
            }
        }
        // When nothing is left to request, this method schedules nothing further. After a request,
        // code 144 is queued: after 21600000 ms (6 hours) on success, or after 5000 ms on failure.
        if (!msisdnsToRequest.isEmpty()) {

            // Here we make the server request to identify which contacts are registered with us
            OAuthData authData = service.getOAuthData();
            ServerResponse serverResponse =
                    userConnection.discoverFriends(authData, msisdnsToRequest);

            // On success, cache the results.
            if (serverResponse.isSuccess() && storageHandler.storeFriendDiscoveryMsisdns(msisdns)) {

                // Returned okay. Wait the refresh timeout period until refresh.
                reqManager.sendToUserHandler(144, 21600000L, null);
            } else {

                // If the request or the cache operation fails, wait 5 seconds and retry.
                reqManager.sendToUserHandler(144, 5000L, null);
            }
        }
    }

    /**
     * Same checks and filtering as handleRefreshFriendDiscovery, but each retry here queues code
     * 144, and an empty request list also queues 144 after 6 hours, so this job keeps itself
     * running while logged in.
     */
    private void handleValidateFriendDiscovery() {
        if (!isLoggedIn()) {
            return;
        }
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        User user = storageHandler.getUser();
        if (user == null || TextUtils.isEmpty(user.mobileNumber)) {
            reqManager.sendToUserHandler(144, 5000L, null);
            return;
        }
        String countryCode = MsisdnUtils.getRegionCodeFromE164Number(user.mobileNumber);
        if (TextUtils.isEmpty(countryCode)) {
            Log.e(tag, "cannot obtain region code from the user's mobilenumber with libphonenumber");
            return;
        }

        if (!user.hasFirstName()) {
            reqManager.sendToUserHandler(144, 5000L, null);
            return;
        }

        if (!isNetworkAvailable()) {
            reqManager.sendToUserHandler(144, 5000L, null);
            return;
        }

        if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            if (!contactsPermissionCheckDelayExpired()) {
                reqManager.sendToUserHandler(144, 10000L, null);
            }
            return;
        }

        // We cache message deliveries for each contact to see if the contact is available for
        // chat or not.
        List<MessageDelivery> messageDeliveries = storageHandler.getMessageDeliveries();

        // Then get the numbers that were already sent to friend discovery.
        List<String> cachedFriendDiscoveryResults = storageHandler.getFriendDiscoveryMsisdns();
        AddressBookManager addressBookManager = AddressBookManager.getInstance(service);

        // First we get all contacts that can potentially be friends.
        List<String> msisdns = addressBookManager.getNormalizedNumbers(countryCode);

        // We will need to request changes of the msisdns from the address book
        List<String> msisdnsToRequest = new ArrayList<>();
        for (String msisdn : msisdns) {
            if (!cachedFriendDiscoveryResults.contains(msisdn)) {
                MessageDelivery messageDelivery = getMessageDelivery(msisdn, messageDeliveries);
                if (messageDelivery == null ||
                        messageDelivery.contains(MessageDelivery.DeliveryVia.IP) ||
                        messageDelivery.contains(MessageDelivery.DeliveryVia.SMS)) {
                    msisdnsToRequest.add(msisdn);
                }
            }
        }
        // When something is requested, the next run is queued after 6 hours on success or 5000 ms
        // on failure, so the job keeps a pending message in every case after this point.
        if (!msisdnsToRequest.isEmpty()) {

            // Here we make the server request to identify which contacts are registered with us
            OAuthData authData = service.getOAuthData();
            ServerResponse serverResponse =
                    userConnection.discoverFriends(authData, msisdnsToRequest);

            // On success, cache the results.
            if (serverResponse.isSuccess() && storageHandler.storeFriendDiscoveryMsisdns(msisdns)) {

                // Returned okay. Wait the refresh timeout period until refresh.
                reqManager.sendToUserHandler(144, 21600000L, null);
            } else {

                // If the request or the cache operation fails, wait 5 seconds and retry.
                reqManager.sendToUserHandler(144, 5000L, null);
            }
        } else {

            // Else just wait another 6 hours and check all again.
            reqManager.sendToUserHandler(144, 21600000L, null);
        }
    }

    /**
     * Linear search that returns the first record whose mobile number equals msisdn, or null;
     * records with a null number are skipped. Called once per address-book number, so the cost
     * grows with contacts times records.
     */
    private MessageDelivery getMessageDelivery(
            String msisdn, List<MessageDelivery> messageDeliveries) {
        MessageDelivery messageDelivery = null;
        for (MessageDelivery tempMessageDelivery : messageDeliveries) {
            if (tempMessageDelivery.mobileNumber != null &&
                    tempMessageDelivery.mobileNumber.equals(msisdn)) {
                messageDelivery = tempMessageDelivery;
                break;
            }
        }
        return messageDelivery;
    }

    /**
     * The avatar URL is written to the stored user before the file is read or uploaded, so the
     * local record changes even if a later step fails. The file is read before the network check;
     * then an upload URL is requested, the bytes are uploaded, and handleUploadUserAvatarOK
     * registers the returned object URL with the account.
     */
    private void handleUpdateUserAvatar(AppRequest request, Message msg) {
        if (!isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
        } else {
            String avatarUrl = request.data.getString("useravatar");
            String mimeType = request.data.getString("mimetype");
            // A missing MIME type defaults to image/jpeg, which also decides the file extension
            // sent for the upload URL.
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "image/jpeg";
            }
            MimeTypeMap mime = MimeTypeMap.getSingleton();

            // Store the avatar URL in the storage.
            StorageHandler storageHandler = StorageFactory.getInstance(service);
            User user = storageHandler.getUser();
            user.avatarUrl = avatarUrl;
            storeUser(storageHandler, user);

            // Abort on any error reading the avatar file.
            byte fileData[];
            // Out of memory, security and I/O errors while reading the file each end the request
            // with an internal error before any network call.
            try {
                fileData = loadUriData(avatarUrl);
            } catch (OutOfMemoryError e) {
                handleFailedInternalError(request, msg, e);
                return;
            } catch (SecurityException e) {
                handleFailedInternalError(request, msg, e);
                return;
            } catch (IOException e) {
                handleFailedInternalError(request, msg, e);
                return;
            }

            if (!isNetworkAvailable()) {
                handleFailedConnError(request, msg, "isNetworkAvailable failed");
            } else {

                // Get the upload URL from the server.
                String extension = mime.getExtensionFromMimeType(mimeType);
                ServerResponse response =
                        sysConnection.uploadUrl(getOAuthData(), extension,
                                mimeType);

                if (response.isSuccess()) {
                    String uploadUrl = response.getString("uploadurl");
                    String objectUrl = response.getString("objecturl");
                    ServerResponse uploadFileResponse = sysConnection.uploadFile(getOAuthData(),
                            uploadUrl, mimeType, fileData);
                    if (uploadFileResponse.isSuccess()) {
                        handleUploadUserAvatarOK(request, msg, objectUrl);
                    } else {
                        handleFailed(request, uploadFileResponse.error, msg);
                    }
                } else {
                    handleFailed(request, response.error, msg);
                }
            }
        }
    }

    /**
     * Checks login and gets OAuthData through the service, not through this class's isLoggedIn and
     * getOAuthData.
     */
    private void handleUpdateChatColor(AppRequest request, Message msg) {
        if (!service.isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
        } else {
            int color = request.data.getInt("chatcolor");
            if (!isNetworkAvailable()) {
                handleFailedConnError(request, msg, "isNetworkAvailable failed");
            } else {
                ServerResponse response =
                        userConnection.updateUserChatColor(service.getOAuthData(), color);
                if (response.isSuccess()) {
                    StorageHandler storageHandler = StorageFactory.getInstance(service);
                    User user = (User) response.getObject("user");
                    storeUser(storageHandler, user);
                    // The response sent back is built from storage, so it holds the user that
                    // storeUser just saved, or the previous stored user if the server response had
                    // none.
                    handleUpdateChatColorOk(request, null, msg);
                } else {
                    handleFailed(request, response.error, msg);
                }
            }
        }
    }

    /**
     * Logs in with the new password from the reset request and the token returned on confirmation.
     */
    private void handleResetPasswordVerifyCodeOK(
            AppRequest request, String password,
            ServerResponse response, Message msg) {
        String token = response.getString("accesstoken");
        setLoggedInUser(request, password, response, msg, token, null);
    }

    /**
     * The returned user is stored when present, then the new password, which keeps later token
     * refreshes working.
     */
    private void handleChangePasswordOk(
            AppRequest request, String password, ServerResponse response, Message msg) {
        User user = (User) response.getObject("user");
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storeUser(storageHandler, user);
        storePassword(password);
        handleSuccess(request, msg);
    }

    /**
     * Stores the updated user and sends the same object back under "key_user".
     */
    private void handleUpdateUserDetailsOK(AppRequest request, ServerResponse response, Message msg) {
        User user = (User) response.getObject("user");
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storeUser(storageHandler, user);
        AppResponse appResponse = new AppResponse(request.id);
        appResponse.data.putParcelable("key_user", user);
        sendResponseToListener(request, appResponse, msg);
    }

    /**
     * Second step of the avatar path: the uploaded object URL is saved on the account, and the
     * user the server returns replaces the stored one.
     */
    private void handleUploadUserAvatarOK(AppRequest request, Message msg, String objectUrl) {
        ServerResponse response = userConnection.updateUserAvatar(getOAuthData(), objectUrl);
        if (response.isSuccess()) {
            User user = (User) response.getObject("user");
            StorageHandler storageHandler = StorageFactory.getInstance(service);
            storeUser(storageHandler, user);
            AppResponse appResponse = new AppResponse(request.id);
            appResponse.data.putParcelable("key_user", user);
            sendResponseToListener(request, appResponse, msg);
        } else {
            handleFailed(request, response.error, msg);
        }
    }

    /**
     * The server response argument is not read; the listener gets the user as held in storage.
     */
    private void handleUpdateChatColorOk(AppRequest request, ServerResponse response, Message msg) {
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        User user = storageHandler.getUser();
        AppResponse appResponse = new AppResponse(request.id);
        appResponse.data.putParcelable("key_user", user);
        sendResponseToListener(request, appResponse, msg);
    }

    /**
     * Updates the in-memory token and the "oauthsessiontoken" preference together, so isLoggedIn
     * and a later initOAuthData agree. A null token removes the preference key, since putString
     * with null acts as remove.
     */
    private void setOauthToken(String oAuthToken) {
        if (oAuthData == null) {
            initOAuthData();
        }
        oAuthData.setToken(oAuthToken);
        SharedPreferences prefs = service.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("oauthsessiontoken", oAuthToken);
        editor.commit();
    }

    /**
     * Beside the user record, saves a "hasusername" flag from hasFirstName; a null user changes
     * neither.
     */
    private void storeUser(StorageHandler storage, User user) {
        if (user != null) {
            storage.storeUser(user);
            SharedPreferences prefs = service.getSharedPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("hasusername", user.hasFirstName());
            editor.commit();
        }
    }

    /**
     * A null password removes the "password" key; otherwise it is encrypted when the encryption
     * handler exists and saved as is when it does not. commit writes synchronously before the
     * method returns.
     */
    private void storePassword(String password) {
        SharedPreferences prefs = service.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        if (password != null && encryptionHandler != null) {
            password = encryptionHandler.encryptWithDESNoError(password);
        }
        editor.putString("password", password);
        editor.commit();
    }

    /**
     * Clears every key in these preferences, including the token, password and "hasusername", but
     * not the in-memory oAuthData.
     */
    private void resetSettings() {
        SharedPreferences prefs = service.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns null when no password is stored; otherwise the value is decrypted when the
     * encryption handler exists, mirroring storePassword.
     */
    private String getPassword() {
        SharedPreferences prefs = service.getSharedPreferences();
        String password =
                prefs.getString("password", null);
        if (password != null && encryptionHandler != null) {
            password = encryptionHandler.decryptWithDESNoError(password);
        }
        return password;
    }
}
