package com.obnezo.sdk.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obnezo.sdk.data.User;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.storage.SqlStorageHandler;
import com.obnezo.sdk.storage.StorageListener;
import com.obnezo.sdk.util.Logger;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The UserManager class opens functionalities related to the current user of the device,
 * such as login a user or change a user password. Instances of this class are automatically
 * initialized and started by the {@link AppManager}, using the {@link AppManager#getUserManager()}
 * method.
 *
 * @see AppManager
 * @see User
 */
public final class UserManager {
    private static final String TAG = "idtm_UserManager";
    /**
     * This applies to passwords whenever one is given. Login and signup accept a null password,
     * while the reset and change requests require one.
     */
    private static final int MIN_PASSWORD_LENGTH = 3;
    
    public enum VerificationCode {
        CODE_PASSWORD,
        CODE_SIGNUP,
    }

    private AppManager appManager;
    private Set<UserListener> listeners;
    private StorageListener storageListener;

    UserManager(AppManager appManager) {
        this.appManager = appManager;
        // A set backed by ConcurrentHashMap can be iterated while listeners change. A null
        // listener is rejected by the map.
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<UserListener, Boolean>());
        // The manager registers with storage in the constructor, and only stop() removes that
        // registration.
        initStorageListener();
    }

    /**
     * Add a new listener to this manager.
     *
     * @param l The new User listener.
     * @see UserListener
     */
    public synchronized final void addListener(UserListener l) {
        listeners.add(l);
    }

    /**
     * Remove a previously added User listener
     *
     * @param l The User listener to remove.
     * @see UserListener
     */
    public synchronized final void removeListener(UserListener l) {
        listeners.remove(l);
    }

    /**
     * Method that returns true if a user has a user name already created.
     * 
     * @return true if a user has a user name created
     */
    public final boolean hasUserName() {
        // The username flag is read only while a session token exists, so a logged-out user always
        // gets false, whatever the flag says.
        if (isLoggedIn()) {
            Context context = appManager.getContext();
            if (context != null) {
                SharedPreferences sharedPref = context.getSharedPreferences(appManager.getSharedPrefName(), Context.MODE_PRIVATE);
                return sharedPref.getBoolean("hasusername", false);
            }
        }

        return false;
    }
    
    /**
     * Method that returns true if a user is logged in.
     * 
     * @return true if a user is logged in
     */
    public final boolean isLoggedIn() {
        boolean isLoggedIn = false;
        Context context = appManager.getContext();
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(appManager.getSharedPrefName(), Context.MODE_PRIVATE);
            // Logged-in means only that a session token is stored. Its validity is not checked,
            // and a missing context counts as logged out.
            isLoggedIn = (sharedPref.getString("oauthsessiontoken", null) != null);
        }
        return isLoggedIn;
    }
    
    /**
     * Method that requests if a user exists on the server.
     * The result will be notifed by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @param mobileNumber The string containing the mobile number with the country code.
     * @return  The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int userExists(String mobileNumber) {
        if (TextUtils.isEmpty(mobileNumber)) {
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        }

        // Each operation sends its own request type number, with its arguments under fixed bundle
        // keys.
        AppRequest req = new AppRequest(267);
        req.data.putString("mobilenumber", mobileNumber);
        return sendRequest(req, true);
    }

    /**
     * Method that requests if an user can login within the Portiga Server.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @param mobileNumber The string containing the mobile number with the country code.
     * @param password The string with the password to login.
     *            Can be null if user has generated a external auth token on signup.
     * @param externalAuthToken The external authentication token to login.
     *            Can be null if user has set a password on signup.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int login(String mobileNumber, String password, String externalAuthToken) {
        if (TextUtils.isEmpty(mobileNumber)) {
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        }
        // A null password skips the length check, but an empty string fails it, because 0 is less
        // than 3.
        if (password != null && password.length() < MIN_PASSWORD_LENGTH) {
            throw new IllegalArgumentException("Password must be minimum " + MIN_PASSWORD_LENGTH + " chars long");
        }
        // At least one of password and token must be non-empty. Since an empty password already
        // failed above, this is reached only with a null password and an empty or null token.
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(externalAuthToken)) {
            throw new IllegalArgumentException("External Authentication Token cannot be empty if password is empty.");
        }

        AppRequest req = new AppRequest(256);
        req.data.putString("mobilenumber", mobileNumber);
        // Null values are put as well, so every key is present even when it is unused.
        req.data.putString("password", password);
        req.data.putString("extauthtoken", externalAuthToken);
        return sendRequest(req, true);
    }

    /**
     * Method that requests that a user can logout from the library.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int logout() {
        AppRequest req = new AppRequest(257);
        return sendRequest(req, true);
    }

    /**
     * Method that request the first registration of a user.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * @param mobileNumber The mobile number of user to be registered.
     * @param password A password for this device only.
     * @param externalAuthToken An external authentication token or null.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int signupRequestCode(String mobileNumber, String password, String externalAuthToken) {
        if (TextUtils.isEmpty(mobileNumber)) {
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        }
        // Unlike login, signup accepts a null password together with a null token.
        if (password != null && password.length() < MIN_PASSWORD_LENGTH) {
            throw new IllegalArgumentException("Password must be minimum " + MIN_PASSWORD_LENGTH + " chars long.");
        }
        AppRequest req = new AppRequest(258);
        req.data.putString("mobilenumber", mobileNumber);
        req.data.putString("password", password);
        req.data.putString("extauthtoken", externalAuthToken);
        return sendRequest(req, true);
    }

    /**
     * Method that requests the first registration of a user given a verification code previously received from the server.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @param mobileNumber The mobile number used in the first registration of the users.
     * @param verificationCode the verification code previously received from the server.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int signupVerifyCode(String mobileNumber, String verificationCode) {
        // Both the number and the code must be non-empty. The code's format is not checked.
        if (TextUtils.isEmpty(mobileNumber))
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        if (TextUtils.isEmpty(verificationCode))
            throw new IllegalArgumentException("Verification code cannot be null or empty.");

        AppRequest req = new AppRequest(259);
        req.data.putString("mobilenumber", mobileNumber);
        req.data.putString("verificationcode", verificationCode);
        return sendRequest(req, true);
    }

    /**
     * Method that requests the deletion of the current loggedin user.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int deleteUser() {
        AppRequest req = new AppRequest(260);
        return sendRequest(req, true);
    }

    /**
     * Method that requests a password reset for the user's mobile number.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @param mobileNumber The full mobile number of the user.
     * @param password The new password.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int resetPasswordRequest(String mobileNumber, String password) {
        if (TextUtils.isEmpty(mobileNumber))
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        // The new password is required here: null, or anything shorter than 3 characters such as
        // "ab", is rejected.
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            throw new IllegalArgumentException("Password cannot be null and must be minimum " + MIN_PASSWORD_LENGTH + " chars long.");
        }
        AppRequest req = new AppRequest(261);
        req.data.putString("mobilenumber", mobileNumber);
        req.data.putSerializable("password", password);
        return sendRequest(req, true);
    }
    
    /**
     * Method that requests that a new password generated in the users device or account be changed.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @param mobileNumber The full mobile number of the user.
     * @param verificationCode the verification code received in the user's device.
     * @param newPassword The new password to be used in the incoming requests.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int resetPasswordVerifyCode(String mobileNumber, String verificationCode, String newPassword) {
        if (TextUtils.isEmpty(mobileNumber))
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        if (TextUtils.isEmpty(verificationCode))
            throw new IllegalArgumentException("verificationCode cannot be null or empty.");
        // The same rule applies to the new password: it must be non-null and at least 3 characters
        // long.
        if (newPassword == null || newPassword.length() < MIN_PASSWORD_LENGTH) {
            throw new IllegalArgumentException("Password cannot be null and must be minimum " + MIN_PASSWORD_LENGTH + " chars long.");
        }

        AppRequest req = new AppRequest(262);
        req.data.putString("mobilenumber", mobileNumber);
        req.data.putString("verificationcode", verificationCode);
        req.data.putString("password", newPassword);
        return sendRequest(req, true);
    }

    /**
     * Method that request a change in the password used for new logins for a given user.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * 
     * @param newPassword The new password to be set.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int changePassword(String newPassword) {
        if (newPassword == null || newPassword.length() < MIN_PASSWORD_LENGTH) {
            throw new IllegalArgumentException("Passwords cannot be null and must be minimum " + MIN_PASSWORD_LENGTH + " chars long.");
        }
        AppRequest req = new AppRequest(263);
        req.data.putString("password", newPassword);
        return sendRequest(req, true);
    }

    /**
     * Method that requests a update of details of a given user.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * @param firstName The string containing the first name.
     * @param lastName The string containing the last name.
     * @param country The string containing the country.
     * @param language The string containing the language.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int updateUserDetails(String firstName, String lastName, String country, String language) {
        // Only firstName is required. lastName may be null or empty and is sent as given.
        if (TextUtils.isEmpty(firstName)) {
            throw new IllegalArgumentException("First name cannot be empty.");
        }
        // Country and language are optional, but when given they must be exactly two characters,
        // for example "US" and "en". An empty string fails this check.
        if ((country != null) && (country.length() != 2)) {
            throw new IllegalArgumentException("Country must be 2 characters long");
        }
        if ((language != null) && (language.length() != 2)) {
            throw new IllegalArgumentException("Language must be 2 characters long");
        }

        AppRequest req = new AppRequest(264);
        req.data.putString("firstname", firstName);
        req.data.putString("lastname", lastName);
        req.data.putString("country", country);
        req.data.putString("language", language);
        return sendRequest(req, true);
    }

    /**
     * Method that requests a update of avatars of a given user.
     * The result will be notified by the on the methods in the {@link UserListener} when they are ready.
     * @param avatarUri The Uri of the avatar file location.
     * @param mimetype The mime type of the avatar file.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see UserListener
     */
    public final int updateUserAvatar(Uri avatarUri, String mimetype) {
        if (avatarUri == null)
            throw new IllegalArgumentException("Avatar image Uri cannot be null");
        if (TextUtils.isEmpty(mimetype))
            throw new IllegalArgumentException("Mimetype cannot be null or empty.");

        AppRequest req = new AppRequest(265);
        // Only the Uri's string form is sent. The file itself is not opened here.
        req.data.putString("useravatar", avatarUri.toString());
        req.data.putString("mimetype", mimetype);
        return sendRequest(req, true);
    }

    /**
     * Method that returns the current user that is logged in this application.
     * This method can be used right a way after the library has been Put in Ready state ({@link AppManager.AppLibraryState#READY}),
     * and it is not necessary to wait for any server response.
     * 
     * @return The current {@link User} object in the library.
     */
    public final User getUser() {
        // This reads device storage only and throws if AppManager has no context yet.
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            return SqlStorageHandler.getInstance(context).getUser();
        } else {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
    }

    /**
     * Returns the consumer key from application metadata paired with the session token from the
     * "idtm_" plus package-name preferences. The token is null when none is stored.
     */
    public final OAuthData getOauthData() {

        Context context = AppManager.getInstance().getContext();
        SharedPreferences sharedPref = context.getSharedPreferences("idtm_" + context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref != null ?
                new OAuthData(AppManager.getApplicationMetaData(context, "idtm_consumer_key"),
                        sharedPref.getString("oauthsessiontoken", null)) : null;
    }

    /**
     * Method called to stop the UserManager.
     * It will remove all User listeners and stop listening to storage changes.
     * This method is automatically called by the {@link AppManager}.
     */
    synchronized final void stop() {
        // Listeners are cleared first. Late request results then find no listener to notify.
        listeners.clear();
        SqlStorageHandler.getInstance(appManager.getContext()).removeListener(storageListener);
    }

    /**
     * Method to check if an UserManager request is still waiting for a server response, given
     * its request id, as provided by the CCMi library.
     *
     * @param requestId The request id of the request to check.
     * @return True if the request is still waiting for a server response.
     */
    public final boolean isPending(int requestId) {
        return appManager.isPending(requestId);
    }

    /**
     * Only with useResultReceiver set do results reach this manager's listeners. Every caller here
     * passes true.
     */
    private int sendRequest(AppRequest req, boolean useResultReceiver) {
        if (useResultReceiver) {
            // create wrapper ResultReceiver to catch the alert received by the AppLibrary
            // and notify back listeners
            req.receiver = new AppResultReceiver() {
                @Override
                protected void onReceiveResult(int requestId, Bundle resultData) {
                    notifyListeners(requestId, resultData);
                }
            };
        }
        return appManager.sendRequest(req);
    }

    /*
     * Internal method for the SMSReceiver.
     *
     */ 
    final void notifyVerificationCodeReceived(final VerificationCode type, final String verificationCode) {
        // Codes are posted to the main looper, so onVerificationCodeReceived runs on the main
        // thread whichever thread received the SMS.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                notifyListeners(type, verificationCode);
            }
        });
    }

    /**
     * Synchronized on this manager, so addListener and removeListener wait until the dispatch
     * finishes.
     */
    private synchronized void notifyListeners(VerificationCode type, String verificationCode) {
        for (UserListener l : listeners)
            l.onVerificationCodeReceived(type, verificationCode);
    }

    /**
     * A response is delivered only when appManager.removeRequest returns a request for this id.
     * The value under "int_appresponse" is passed on as found, possibly null.
     */
    private synchronized void notifyListeners(int requestId, Bundle bundle) {
        // check if it was a request or event from the AppManager
        AppRequest request = appManager.removeRequest(requestId);
        if (request != null) {
            // create response object
            AppResponse response = bundle.getParcelable("int_appresponse");
            try {
                for (UserListener listener : listeners)
                    listener.onUserRequestFinished(response);
            } catch (ConcurrentModificationException e) {
                Logger.logException(e);
            }
        }
    }

    private void initStorageListener() {
        // Storage may call this on any thread. The handler synchronizes on this manager.
        storageListener = new StorageListener() {
            @Override
            public void notifyStorageChanged(int alert, HashMap<String, Object> details) {
                handleNotifyStorageChanged(alert, details);
            }
        };
        SqlStorageHandler.getInstance(appManager.getContext()).addListener(storageListener);
    }

    /**
     * Only alert 12 is handled. The value under "user" is cast to User, so a missing value reaches
     * listeners as null and a wrong type throws ClassCastException.
     */
    synchronized final void handleNotifyStorageChanged(int alert, HashMap<String, Object> details) {
        switch (alert) {
            // user stored
            case 12:
                User user = (User) details.get("user");
                for (UserListener l : listeners)
                    l.onUserStored(user);
                break;
        }
    }

}
