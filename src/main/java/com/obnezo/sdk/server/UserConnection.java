package com.obnezo.sdk.server;

import android.graphics.Color;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.ConfirmData;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.User;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides user management operations via a specific {@link ServerConnection}.
 */
public final class UserConnection extends ServerConnection
{
    //-- PUBLIC STATIC FINAL ATTRIBUTES ----------------------------------------------------------

    public static final String TAG = "idtm_UserConnection";
    /**
     * Minimum password length, enforced unevenly. changePassword rejects null or shorter values.
     * login and signupRequestCode check it only for a non-null password, so "ab" and "" are both
     * rejected there while null passes. confirmCode and resetPasswordRequest do not check length
     * at all.
     */
    public static final int MIN_PASSWORD_LENGTH = 3;

    //-- PRIVATE STATIC FINAL ATTRIBUTES ---------------------------------------------------------

    private static final String CONSUMER_KEY = "consumer_key";
    /**
     * login always sends this key with the fixed value "password", even when the caller supplies
     * only an external token.
     */
    private static final String GRANT_TYPE = "grant_type";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    /**
     * Optional in both login and signup bodies; it is added only when the token is non-empty.
     */
    private static final String EXTERNAL_AUTH_TOKEN = "external_auth_token";
    /**
     * Read at the top level of login and confirm responses, and inside the authorization object of
     * confirmation data. Handlers republish it under the key "accesstoken", not under this JSON
     * spelling, so callers must read "accesstoken".
     */
    private static final String ACCESS_TOKEN = "access_token";
    /**
     * Keys of the confirmation data object that parseConfirmData reads; the msisdn key is also the
     * phone-number field of the signup, confirm and reset request bodies.
     */
    private static final String CONFIRM_VIA = "confirmation_via";
    private static final String CONFIRM_TYPE = "confirmation_type";
    private static final String CONFIRM_MSISDN = "msisdn";
    private static final String CONFIRM_STATUS = "status";
    private static final String CONFIRM_RETRYCOUNT = "retry_count";
    private static final String VERIFICATION_CODE = "verification_code";
    /**
     * Used both ways: updateUserChatColor writes a "#AARRGGBB" string under it, and parseUser
     * reads it back with Color.parseColor.
     */
    private static final String CHAT_COLOR = "color";

    // #### User properties ####
    private static final String ID = "id";
    /**
     * Holds the same string as CONFIRM_MSISDN; this constant is used only when parsing a user,
     * where the value must be non-empty.
     */
    private static final String MSISDN = "msisdn";
    private static final String FIRSTNAME = "firstname";
    private static final String LASTNAME = "lastname";
    private static final String AVATAR_URL = "avatar_url";
    private static final String COUNTRY = "country";
    private static final String LANGUAGE = "language";
    /**
     * Read with optLong, so an absent or non-numeric date of birth becomes 0 in the User rather
     * than failing the parse.
     */
    private static final String DOB = "dob";
    private static final String UDID = "udid";
    /**
     * Name of the nested object that may carry an access token inside confirmation data;
     * parseConfirmData reads the token only when this key is present.
     */
    private static final String AUTHORIZATION = "authorization";

    // #### Discover properties ####
    private static final String MSISDNS = "msisdn";

    //-- CONSTRUCTOR -----------------------------------------------------------------------------

    public UserConnection(String serverAddress, String apiVersion)
    {
        // Hands this class's log tag up together with the server address and API version;
        // serverUrl, which every request below builds on, comes from the base class.
        super(serverAddress, TAG, apiVersion);
    }

    //-- PUBLIC OPERATIONS -----------------------------------------------------------------------

    public final ServerResponse userExists(OAuthData data, String msisdn)
    {
        // Only the object itself must be non-null here; unlike getUser or logout, no token is
        // required before the session token is attached.
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null.");
        }
        else if (TextUtils.isEmpty(msisdn))
        {
            return createInvalidArgumentResponse("Mobilenumber cannot not be null or empty");
        }
        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            // appendPath percent-encodes each segment, so an msisdn such as "+4912345" yields the
            // path account/%2B4912345/exists instead of breaking the URL.
            builder.appendPath("account").appendPath(msisdn).appendPath("exists");
            conn = createGetConnection(builder.build().toString(), 30000, 5000);
            // Attached before connect(), while the request can still be altered; after connecting,
            // HttpURLConnection rejects further request-property changes.
            setSessionToken(conn, data);

            // Null because this GET request has no body to log.
            logAsCurlRequest(null);

            // Taken just before connecting so that the logged duration covers the whole round
            // trip.
            long startTime = System.currentTimeMillis();
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, is routed to the
            // error path.
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The handler may throw JSONException on a malformed body; the catch below
                    // turns that into the response instead of letting it escape.
                    return handleUserExistsOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("userExists", responseCode, conn);
            }
        }
        catch (Exception ex)
        {
            // Catches everything thrown above, network failures and parse errors alike, so the
            // method always returns a response rather than throwing.
            return handleException(ex);
        }
        finally
        {
            // Runs on every exit path, including the early returns from the success and error
            // branches, so the shared conn and stream fields are released before the next call
            // reuses them.
            close();
        }
    }

    /**
     * Performs a login for the specified credentials
     *
     * @param data the {@link OAuthData} providing the consumer key.
     * @param msisdn the mobilenumber of the user to login.
     * @param password the password. In case of an empty string, it means no password was specified.
     *                 In that case, the user would probably added an external authentication token,
     *                 from a 3rd party.
     * @param externalAuthToken external authentication token, can be provided in case the user
     *                          logged in with a 3rd party.
     *
     * @return the {@link ServerResponse} subclass which holds the result of the operation
     */
    public final ServerResponse login(OAuthData data, String msisdn, String password, String externalAuthToken)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null.");
        }
        else if (TextUtils.isEmpty(msisdn))
        {
            return createInvalidArgumentResponse("Mobilenumber cannot not be null or empty");
        }
        else if (password != null && password.length() < MIN_PASSWORD_LENGTH)
        {
            return createInvalidArgumentResponse("password cannot have less then "+ MIN_PASSWORD_LENGTH + " characters");
        }
        else if (TextUtils.isEmpty(password) && TextUtils.isEmpty(externalAuthToken))
        {
            return createInvalidArgumentResponse("External authentication token cannot be empty if the password is empty");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("login").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(USERNAME, msisdn);
                json.put(CONSUMER_KEY, data.consumerKey);
                json.put(GRANT_TYPE,"password");
                // Password and external token are each optional in the body; both are sent when
                // both are non-empty.
                if (!TextUtils.isEmpty(password))
                {
                    json.put(PASSWORD, password);
                }
                if (!TextUtils.isEmpty(externalAuthToken))
                {
                    json.put(EXTERNAL_AUTH_TOKEN, externalAuthToken);
                }
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                // JSONObject.put throws JSONException only for invalid names or non-finite
                // numbers; it is mapped to an internal-error response instead of reaching the
                // generic handler.
                return createInternalErrorResponse(e);
            }

            // Created only after the body has been built, so a JSON failure above never opens a
            // connection.
            conn = createJSONPostConnection(uri.toString(), 30000, 5000);

            logAsCurlRequest(requestBody);

            // Started before the upload so that the logged duration includes sending the body.
            long startTime = System.currentTimeMillis();
            // getOutputStream implicitly opens the connection, so the body must be fully written
            // and the stream closed before the status code is requested.
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            // Already connected by getOutputStream above; HttpURLConnection ignores a second
            // connect(), so this call has no further effect.
            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // On success the response holds the token under "accesstoken", the same key
                    // confirmCode uses, so callers can treat both results alike.
                    return handleLoginOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("Login", responseCode, conn);
            }
        }
        catch(Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Performs a logout for the specified credentials
     *
     * @param data the {@link OAuthData} holding the session token.
     * @param udid not sent to the server
     *
     * @return the {@link ServerResponse} subclass which holds the result of the operation
     */
    public final ServerResponse logout(OAuthData data, String udid)
    {
        // Validation order matters to callers: a null object yields an invalid-argument response,
        // while an object without a token yields an auth error.
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            // Logout is a GET request with no body; only the session token identifies the session
            // to end.
            builder.appendPath("account").appendPath("logout");
            conn = createGetConnection(builder.build().toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();
            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // A 200 response is not enough on its own: the handler also requires status
                    // "ok" in the body, otherwise it returns an error response.
                    return handleLogoutOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("Logout", responseCode, conn);
            }
        }
        catch (Exception ex)
        {
            return handleException(ex);
        }
        finally
        {
            close();
        }
    }

    /**
     * Deletes the account of the current session by sending DELETE to account/me, the same path
     * that getUser reads and the update methods write. A token is required, and the success body
     * is read and logged but carries no data into the response.
     */
    public final ServerResponse deleteUser(OAuthData data)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            builder.appendPath("account").appendPath("me");
            conn = createDeleteConnection(builder.build().toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();
            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The body is still read so it appears in the log, even though the handler
                    // ignores it.
                    return handleDeleteUserOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("deleteUser", responseCode, conn);
            }
        }
        catch (Exception ex)
        {
            return handleException(ex);
        }
        finally
        {
            close();
        }
    }

    /**
     * Requests the confirmation method for the specific confirmation type.
     *
     * @param msisdn the mobilenumber of the user
     * @param confirmationType the confirmation type to retrieve the methods for: "signup" or
     *                         "reset_password"
     *
     * @return the {@link ServerResponse} subclass which holds the result of the operation
     */
    public final ServerResponse confirmationMethod(String msisdn, String confirmationType)
    {
        // Needs no OAuthData and sends no session token. The type must equal "signup" or
        // "reset_password" exactly and case-sensitively; null is rejected by the same check.
        if (TextUtils.isEmpty(msisdn))
        {
            return createInvalidArgumentResponse("msisdn cannot be null or empty");
        }
        else if (!"signup".equals(confirmationType) && !"reset_password".equals(confirmationType))
        {
            return createInvalidArgumentResponse(
                "unsupported confirmation type: "+ confirmationType + ", should be either signup or reset_password");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            // Yields for example account/%2B4912345/confirmationmethod?confirmation_type=signup,
            // because appendQueryParameter encodes the value just as appendPath encodes the
            // segment.
            Uri uri = builder.appendPath("account").appendPath(msisdn).appendPath("confirmationmethod")
                    .appendQueryParameter("confirmation_type", confirmationType).build();

            conn = createGetConnection(uri.toString(), 30000, 5000);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();
            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The handler uses JSONObject.getString, so a body without confirmation_via
                    // throws JSONException, which the catch below turns into an error response.
                    return handleConfirmationMethodOk(jsonResponse);

                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Requests a confirmation code (sms/pin) for the specified credentials
     *
     * @param data the {@link OAuthData} providing the consumer key.
     * @param msisdn the mobilenumber of the user to send the code to.
     * @param password the password. In case of an empty String, it means no password was specified.
     *                 In that case, the user would probably added an external authentication token,
     *                 from a 3rd party.
     * @param externalAuthToken external authentication token, can be provided in case the user
     *                          registered with a 3rd party.
     *
     * @return the {@link ServerResponse} subclass which holds the result of the operation
     */
    public final ServerResponse signupRequestCode(OAuthData data, String msisdn, String password,
                                            String externalAuthToken)
    {
        // Unlike login, this method does not require either a password or an external token, so a
        // null password with no token sends only consumer_key and msisdn.
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }
        else if (TextUtils.isEmpty(msisdn))
        {
            return createInvalidArgumentResponse("Mobilenumber cannot not be null or empty");
        }
        else if (password != null && password.length() < MIN_PASSWORD_LENGTH)
        {
            return createInvalidArgumentResponse("password cannot have less then "+ MIN_PASSWORD_LENGTH + " characters");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("signup").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(CONSUMER_KEY, data.consumerKey);
                // The phone number is sent under "msisdn" here, whereas login sends it under
                // "username".
                json.put(CONFIRM_MSISDN, msisdn);
                if (!TextUtils.isEmpty(externalAuthToken))
                {
                    json.put(EXTERNAL_AUTH_TOKEN, externalAuthToken);
                }
                if (!TextUtils.isEmpty(password))
                {
                    json.put(PASSWORD, password);
                }
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPostConnection(uri.toString(), 30000, 5000);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The reply is parsed into ConfirmData, which describes how and in what state
                    // the confirmation stands rather than returning a token directly.
                    return handleSignUpRequestCodeOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("SignupRequestCode", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /*
        Confirms the verification code sent to the mobilenumber. On success the ServerResponse
        holds the access token.
     */
    public final ServerResponse confirmCode(OAuthData data, String msisdn, String password, String verificationCode)
    {
        // The password is optional and not length-checked here; only the consumer key holder, the
        // number and the code are mandatory.
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }
        else if (TextUtils.isEmpty(msisdn))
        {
            return createInvalidArgumentResponse("Mobilenumber cannot not be null or empty");
        }
        else if (TextUtils.isEmpty(verificationCode))
        {
            return createInvalidArgumentResponse("verificationCode cannot not be null or empty");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("confirm").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(CONFIRM_MSISDN, msisdn);
                json.put(VERIFICATION_CODE, verificationCode);
                json.put(CONSUMER_KEY, data.consumerKey);
                // Sent only when non-null and non-empty, so an empty password is simply left out
                // of the body.
                if (password != null && !password.isEmpty()) {
                    json.put(PASSWORD, password);
                }
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPostConnection(uri.toString(), 30000, 5000);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // On success the access token is stored under "accesstoken", matching the key
                    // that login produces.
                    return handleConfirmCodeOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("SignupVerifyCode", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Starts a password reset for a number, sending the new password up front. No OAuthData,
     * consumer key or session token is involved, and the password must be non-empty but has no
     * minimum length here. The success body is parsed into ConfirmData by the same parser as
     * signup.
     */
    public final ServerResponse resetPasswordRequest(String msisdn, String password)
    {
        if (TextUtils.isEmpty(msisdn))
        {
            return createInvalidArgumentResponse("Msisdn cannot not be null or empty");
        }
        else if (TextUtils.isEmpty(password))
        {
            return createInvalidArgumentResponse("Password cannot not be null or empty");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("resetpassword").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(CONFIRM_MSISDN, msisdn);
                // The body holds only the number and the new password, under the keys "msisdn" and
                // "password".
                json.put(PASSWORD, password);
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPostConnection(uri.toString(), 30000, 5000);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // Uses parseConfirmData, so an unknown type, status or channel in the reply
                    // fails the whole call through the exception path.
                    return handleResetPasswordRequestOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("ResetPasswordRequest", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Changes the password of the current session with a PUT to account/me. Argument checks run
     * before the token check, so a too-short password is reported as an invalid argument even when
     * no token is present. Examples: null or "ab" is rejected, while "abc" passes.
     */
    public final ServerResponse changePassword(OAuthData data, String newPassword)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("OAuthData cannot be null");
        }
        else if (newPassword == null || newPassword.length() < MIN_PASSWORD_LENGTH)
        {
            return createInvalidArgumentResponse("newPassword cannot not be null or have less then " +
                                                    MIN_PASSWORD_LENGTH + " characters");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("me").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(PASSWORD, newPassword);
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            // Same endpoint and verb as updateUser, updateUserAvatar and updateUserChatColor; only
            // the JSON body tells the server which fields to change.
            conn = createJSONPutConnection(uri.toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The server answers with the updated user, which is parsed and returned under
                    // "user".
                    return handleChangePasswordOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("ChangePassword", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Reads the current user from account/me with the session token; both a non-null object and a
     * token are required. The 200 body is parsed by parseUser under the key "user".
     */
    public final ServerResponse getUser(OAuthData data)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("OAuthData cannot be null");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            builder.appendPath("account").appendPath("me");
            conn = createGetConnection(builder.build().toString(), 30000, 5000);
            setSessionToken(conn, data);

            logAsCurlRequest(null);

            long startTime = System.currentTimeMillis();
            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    return handleGetUserOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("getUser", responseCode, conn);
            }
        }
        catch (Exception ex)
        {
            return handleException(ex);
        }
        finally
        {
            close();
        }
    }

    /**
     * Updates the profile name, country and language with a PUT to account/me. The first name must
     * be non-empty, and the other fields are optional.
     */
    public final ServerResponse updateUser(OAuthData data, String firstname, String lastname,
                String country, String language)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }
        else if (TextUtils.isEmpty(firstname))
        {
            return createInvalidArgumentResponse("First name cannot be empty");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("me").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                if (firstname != null)
                {
                    json.put(FIRSTNAME, firstname);
                }
                // Null fields are omitted, but empty strings are sent as they are. For example,
                // lastname null and country "" give {"firstname":"A","country":""}.
                if (lastname != null)
                {
                    json.put(LASTNAME, lastname);
                }
                if (country != null)
                {
                    json.put(COUNTRY, country);
                }
                if (language != null)
                {
                    json.put(LANGUAGE, language);
                }
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPutConnection(uri.toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The reply is the updated user, parsed exactly as in getUser.
                    return handleUpdateUserOK(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("updateUser", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Sets the avatar URL through the same PUT to account/me; the URL must be non-empty and is
     * sent as a plain JSON string without further checking.
     */
    public final ServerResponse updateUserAvatar(OAuthData data, String avatarUrl)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }
        else if (TextUtils.isEmpty(avatarUrl))
        {
            return createInvalidArgumentResponse("Avatar url cannot be null or empty.");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("me").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(AVATAR_URL, avatarUrl);
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPutConnection(uri.toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    return handleUpdateUserAvatarOK(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("updateUserAvatar", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Sends a chat color as a "#AARRGGBB" string through the shared PUT to account/me; any int is
     * accepted because the value is reformatted below.
     */
    public final ServerResponse updateUserChatColor(OAuthData data, int chatColor)
    {
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }

        if (!data.containsToken())
        {
            return createAuthErrorResponse("Missing access token");
        }

        // Keeps the low 24 bits and forces the alpha to FF. For example, 0x80123456 is widened to
        // the long 0xFFFFFFFF80123456, masked to 0x123456 and sent as "#FF123456"; Color.RED gives
        // "#FFFF0000".
        String chatColorStr = String.format("#FF%06X", (long)chatColor & 0xFFFFFF);

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("me").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                json.put(CHAT_COLOR, chatColorStr);
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPutConnection(uri.toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // parseUser converts the echoed string back to an int, so the caller sees the
                    // stored color with full alpha.
                    return handleUpdateUserChatColorOK(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("updateUserChatColor", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    /**
     * Upload a list of mobilenumbers to query which ones are already registered.
     */
    @NonNull
    public final ServerResponse discoverFriends(OAuthData data, List<String> msisdnList)
    {
        // Needs a non-null object but, unlike the update methods, does not check for a token
        // before the session token is attached.
        if (data == null)
        {
            return createInvalidArgumentResponse("data cannot be null");
        }
        // An empty list is rejected here, so the server never receives an empty number string.
        if (msisdnList == null || msisdnList.isEmpty())
        {
            return createInvalidArgumentResponse("Msisdns cannot not be null or empty");
        }

        try
        {
            Uri.Builder builder = Uri.parse(serverUrl).buildUpon();
            Uri uri = builder.appendPath("account").appendPath("friends").build();
            String requestBody;

            try
            {
                JSONObject json = new JSONObject();
                // The list is sent as one comma-separated string, not a JSON array. For example,
                // ["+111","+222"] becomes {"msisdn":"+111,+222"}, so an entry containing a comma
                // would split into two numbers.
                json.put(MSISDNS, TextUtils.join(",", msisdnList));
                requestBody = json.toString();
            }
            catch (JSONException e)
            {
                return createInternalErrorResponse(e);
            }

            conn = createJSONPostConnection(uri.toString(), 30000, 5000);

            setSessionToken(conn, data);

            logAsCurlRequest(requestBody);

            long startTime = System.currentTimeMillis();
            out = conn.getOutputStream();
            out.write(requestBody.getBytes("UTF-8"));
            out.close();

            conn.connect();
            int responseCode = conn.getResponseCode();
            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String jsonResponse = readInputStream(in);
                    logHttpRequest(responseCode, startTime, jsonResponse);
                    // The handler ignores the body, so the success response carries no matched
                    // numbers.
                    return handleDiscoverFriendsOk(jsonResponse);
                default:
                    logHttpRequest(responseCode, startTime, null);
                    return handleErrorResponse("DiscoverFriends", responseCode, conn);
            }
        }
        catch (Exception e)
        {
            return handleException(e);
        }
        finally
        {
            close();
        }
    }

    //-- PRIVATE OPERATIONS ----------------------------------------------------------------------

    private ServerResponse handleLoginOk(String jsonResponse) throws JSONException
    {
        // Extracts access_token and republishes it under "accesstoken"; a body that is not JSON
        // throws JSONException, which is handled by login's catch.
        JSONObject root = new JSONObject(jsonResponse);
        String authorization = getStringNotNull(ACCESS_TOKEN, root);
        ServerResponse response = new ServerResponse();
        response.put("accesstoken", authorization);
        return response;
    }

    /**
     * Turns the "exists" flag of the body into a boolean stored under the same key.
     */
    private ServerResponse handleUserExistsOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        boolean exists = getBoolean("exists", root);
        ServerResponse response = new ServerResponse();
        response.put("exists", exists);
        return response;
    }

    private ServerResponse handleLogoutOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        String status = getString("status", root);
        // The comparison is exact and case-sensitive; "OK" or a missing status (printed as null)
        // takes the error branch.
        if ("ok".equals(status))
        {
            return new ServerResponse();
        }
        else
        {
            // A 200 reply with an unexpected status is reported as a ServiceError rather than as
            // success.
            ServiceError error = new ServiceError(-17, "Incorrect logout status: " + status);
            return new ServerResponse(error);
        }
    }

    /**
     * The body is not parsed at all, so any 200 reply, even one that is not JSON, counts as
     * success.
     */
    private ServerResponse handleDeleteUserOk(String jsonResponse) throws JSONException
    {
        // currently no result
        return new ServerResponse();
    }

    private ServerResponse handleConfirmationMethodOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        // Stored as the raw string under "confirmationvia"; unlike parseConfirmData, it is not
        // mapped to the ConfirmVia enum here.
        String confirmVia = root.getString(CONFIRM_VIA);
        ServerResponse response = new ServerResponse();
        response.put("confirmationvia", confirmVia);
        return response;
    }

    /**
     * Signup and reset replies share this shape and are stored under "confirmdata".
     */
    private ServerResponse handleSignUpRequestCodeOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        ConfirmData confirmData = parseConfirmData(root);
        ServerResponse response = new ServerResponse();
        response.put("confirmdata", confirmData);
        return response;
    }

    /**
     * Uses getString rather than getStringNotNull, unlike handleLoginOk, so the two token paths
     * rely on different helper behavior.
     */
    private ServerResponse handleConfirmCodeOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        String accessToken = getString(ACCESS_TOKEN, root);
        ServerResponse response = new ServerResponse();
        response.put("accesstoken", accessToken);
        return response;
    }

    /**
     * Same handling as handleSignUpRequestCodeOk; the reset reply is parsed into ConfirmData under
     * "confirmdata".
     */
    private ServerResponse handleResetPasswordRequestOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        ConfirmData confirmData = parseConfirmData(root);
        ServerResponse response = new ServerResponse();
        response.put("confirmdata", confirmData);
        return response;
    }

    /**
     * The changed-password reply is a full user object, parsed and stored under "user".
     */
    private ServerResponse handleChangePasswordOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        User user = parseUser(root);
        ServerResponse response = new ServerResponse();
        response.put("user", user);
        return response;
    }

    /**
     * Same handling as handleGetUserOk; the updated user is stored under "user".
     */
    private ServerResponse handleUpdateUserOK(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        User user = parseUser(root);
        ServerResponse response = new ServerResponse();
        response.put("user", user);
        return response;
    }

    /**
     * The success body is one user object; any field that parseUser cannot accept fails the whole
     * call through the caller's catch.
     */
    private ServerResponse handleGetUserOk(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        User user = parseUser(root);
        ServerResponse response = new ServerResponse();
        response.put("user", user);
        return response;
    }

    /**
     * Returns the user with the new avatar URL as the server reports it, under "user".
     */
    private ServerResponse handleUpdateUserAvatarOK(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        User user = parseUser(root);
        ServerResponse response = new ServerResponse();
        response.put("user", user);
        return response;
    }

    /**
     * Returns the user under "user", with the color string converted back to an int by parseUser.
     */
    private ServerResponse handleUpdateUserChatColorOK(String jsonResponse) throws JSONException
    {
        JSONObject root = new JSONObject(jsonResponse);
        User user = parseUser(root);
        ServerResponse response = new ServerResponse();
        response.put("user", user);
        return response;
    }

    /**
     * The response of a successful friend discovery operation; it carries no result.
     */
    @NonNull
    private ServerResponse handleDiscoverFriendsOk(String jsonResponse) throws JSONException
    {
        // Returns an empty response regardless of the body.
        return new ServerResponse();
    }

    //-- PRIVATE MODEL PARSING METHODS -----------------------------------------------------------

    private ConfirmData parseConfirmData(JSONObject json) throws JSONException
    {
        // All four strings are read before any enum mapping, so a missing field surfaces before an
        // unknown value does.
        String msisdn = getStringNotNull(CONFIRM_MSISDN, json);
        String status = getStringNotNull(CONFIRM_STATUS, json);
        String confirmationVia = getStringNotNull(CONFIRM_VIA, json);
        String confirmationType = getStringNotNull(CONFIRM_TYPE, json);
        // optInt falls back to 0 when retry_count is missing or not numeric, so an absent count
        // never fails the parse.
        int retryCount = json.optInt(CONFIRM_RETRYCOUNT, 0);

        String accessToken = null;
        // Each raw string is mapped to its ConfirmData enum in turn (type, status, channel); a
        // null result becomes a JSONException that names the key and the value received.
        ConfirmData.ConfirmType confirmType = ConfirmData.getConfirmType(confirmationType);
        if (confirmType == null)
        {
            throw new JSONException("Invalid value for: "+ CONFIRM_TYPE +", "+confirmationType);
        }
        ConfirmData.ConfirmStatus confirmStatus = ConfirmData.getConfirmStatus(status);
        if (confirmStatus == null)
        {
            throw new JSONException("Invalid value for: "+ CONFIRM_STATUS + "," + status);
        }
        ConfirmData.ConfirmVia confirmVia = ConfirmData.getConfirmVia(confirmationVia);
        if (confirmVia == null)
        {
            throw new JSONException("Invalid value for: "+ CONFIRM_VIA + ", "+ confirmationVia);
        }

        // the access token is only present when an authorization object is returned
        if (containsKeyValue(json, AUTHORIZATION))
        {
            // Expected shape: {"authorization":{"access_token":"..."}}; without this object the
            // access token stays null.
            JSONObject authObject =  json.getJSONObject(AUTHORIZATION);
            accessToken = getStringNotNull(ACCESS_TOKEN, authObject);
        }

        // A JSONException from anywhere above propagates through the signup or reset handler to
        // the caller's catch, so no partial ConfirmData is ever returned.
        return new ConfirmData(msisdn, confirmType, confirmVia, confirmStatus, retryCount, accessToken);
    }

    private User parseUser(JSONObject json) throws JSONException
    {
        // Note that we're being nice to the backend: we're not going to error on an illegal color value
        int chatColor = 0x000000;
        try
        {
            // A missing or empty color leaves chatColor at 0x000000, which as an ARGB int also has
            // zero alpha.
            String chatColorStr = getString(CHAT_COLOR, json);
            if (!TextUtils.isEmpty(chatColorStr))
            {
                // Accepts "#RRGGBB", "#AARRGGBB" and named colors. For example, "#FF123456"
                // becomes 0xFF123456 and "red" becomes 0xFFFF0000.
                chatColor = Color.parseColor(chatColorStr);
            }
        } catch (IllegalArgumentException iae)
        {
            // Covers malformed hex as well, since NumberFormatException is a subclass of
            // IllegalArgumentException; the user is still built with the default color.
            Log.e(TAG, "ignored illegal color attribute received from the backend", iae);
        }

        // Only id and msisdn are required to be non-empty. The other strings come from getString,
        // dob falls back to 0 through optLong, and the chat color comes from the lenient parse
        // above.
        return new User(
            getStringNotEmpty(ID, json),
            getString(FIRSTNAME, json),
            getString(LASTNAME, json),
            getString(AVATAR_URL, json),
            getStringNotEmpty(MSISDN, json),
            getString(COUNTRY, json),
            getString(LANGUAGE, json),
            json.optLong(DOB),
            chatColor);
    }
}
