package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.collect.Lists;
import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.service.MessagingService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API Client for user end points. Processes requests to the user and friend profile endpoints and
 * converts results or exceptions to API Results.
 */

public final class UserApiClient extends ApiHttpRequest {

    /**
     * Upper bound on numbers per discovery request. For example, 2500 numbers are sent as three
     * requests of 1000, 1000 and 500.
     */
    public static final Integer MAX_MSISDNS_PER_REQUEST = 1000;

    public UserApiClient(String apiEndPoint,
                  String userAgent,
                  MessagingService service) {
        super(apiEndPoint, "idtm_UserConnection", userAgent, service);
    }

    /**
     * Sends a batched API request to process friend discovery requests.
     * This method attempts to send the request in chunks, waiting for each chunk to have
     * a successful return before proceeding to the next one. If all chunks return with a
     * successful result, returns an empty {@link ApiResult}
     * <p>
     * The batch size is set by the {@link #MAX_MSISDNS_PER_REQUEST}
     * constant
     * </p>
     * <p>
     * If a chunk fails, that failed result is returned immediately and the processing of additional
     * chunks stops
     * </p>
     *
     * @param accessToken the access token used for the request
     * @param msisdns     the list of msisdn numbers
     * @return an {@link ApiResult} containing the API Response
     */
    @SuppressWarnings("checkstyle:innerassignment")
    @NonNull
    public ApiResult discoverFriends(OptionalString accessToken, List<String> msisdns) {
        // An empty list fails here without opening any connection.
        if (msisdns.isEmpty()) {
            return createFailureResult("Msisdns cannot not be null or empty");
        }

        // Lists.partition yields consecutive sublists in the original order, and only the last one
        // may be shorter than the limit.
        List<List<String>> partitionedList = Lists.partition(msisdns, MAX_MSISDNS_PER_REQUEST);

        // Send the chunks one after another, stopping at the first failed one
        int success = 0;
        ApiResult retVal;
        for (List<String> it : partitionedList) {
            // The label lets a JSON error skip the send for this chunk. The finally block and the
            // success check below still run.
            request:
            try {
                Uri uri = Uri.parse(baseUrl).buildUpon()
                        .appendPath("account")
                        .appendPath("friends")
                        .build();

                String body;
                try {
                    JSONObject json = new JSONObject();
                    // All numbers of the chunk go in one comma-joined string under "msisdn", for
                    // example "111,222,333".
                    json.put("msisdn", TextUtils.join(",", it));
                    body = json.toString();
                } catch (JSONException e) {
                    retVal = fromException(e);
                    break request;
                }

                connection = openPostConnection(uri.toString(), 30000, 5000);
                setAuthorizationHeader(connection, accessToken);

                long t = System.currentTimeMillis();
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes("UTF-8"));
                // getOutputStream already opens the connection, so the later connect() call adds
                // nothing. The body must be fully written and closed before the response code is
                // read.
                outputStream.close();
                connection.connect();

                int code;
                if ((code = connection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                    // The body of a successful reply is read and discarded. Only the status code
                    // decides success.
                    readStream(inputStream);
                    retVal = new ApiResult();
                } else {
                    retVal = handleErrorResponse("DiscoverFriends", code, connection);
                }
            } catch (Exception e) {
                retVal = classifyException(e);
            } finally {
                // Runs for every chunk, including one that skipped its send, so each chunk starts
                // with a fresh connection.
                closeConnection();
            }

            if (retVal.isSuccess()) {
                success++;
                continue;
            }

            // The first failed chunk ends the loop. Chunks already sent before it stay sent.
            return retVal;
        }

        // Reached only when every chunk succeeded, so the count always equals the number of chunks
        // here.
        if (success == partitionedList.size()) {
            return new ApiResult();
        }

        // Not expected to be reached: every chunk either succeeded or its failure was returned
        try {
            return handleErrorResponse("DiscoverFriends", connection.getResponseCode(), connection);
        } catch (IOException e) {
            return classifyException(e);
        }
    }

    /**
     * Gets a user.
     *
     * @param accessToken the access token used for the request
     * @return an {@link ApiResult} containing either the API Result or exception
     */
    public ApiResult getUser(OptionalString accessToken) {
        // Without a token no connection is opened.
        if (!accessToken.hasValue()) {
            return createErrorResult("Missing access token");
        }

        try {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                    .appendPath("account")
                    .appendPath("me");

            connection = openGetConnection(builder.build().toString(), 30000, 5000);
            setAuthorizationHeader(connection, accessToken);

            long t = System.currentTimeMillis();
            connection.connect();

            int code;
            if ((code = connection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                String response;
                response = readStream(inputStream);
                // A malformed reply throws JSONException, which the catch below classifies like a
                // network error.
                User user = parseUser(new JSONObject(response));

                ApiResult result = new ApiResult();
                result.put("user", user);
                return result;
            } else {
                return handleErrorResponse("getUser", code, connection);
            }
        } catch (Exception e) {
            return classifyException(e);
        } finally {
            closeConnection();
        }
    }

    /**
     * Builds a user from a server object. "id" and "msisdn" must be non-empty. A missing "dob"
     * becomes Long.MIN_VALUE, and updateUser treats that value as "no date". Missing times and
     * color default to 0. The result is marked SYNCED because it mirrors server state.
     */
    public final User parseUser(JSONObject object) throws JSONException {
        String capabilitiesCsv = object.optString("capabilities");
        // optString yields an empty string when "capabilities" is absent.
        Set<Capability> capabilities = Capability.parseCapabilities(capabilitiesCsv, true);

        return new User(getNonEmptyString("id", object, false),
                optStringOrNull("firstname", object, false),
                optStringOrNull("lastname", object, false),
                CommonUtils3.parseUriOrNull(optStringOrNull("avatar_url", object, false)),
                getNonEmptyString("msisdn", object, false),
                optStringOrNull("country", object, false),
                optStringOrNull("language", object, false),
                object.optLong("dob", Long.MIN_VALUE),
                CommonUtils3.parseColorOrDefault(optString("color", object, null, true), 0),
                optStringOrNull("unverified_email", object, false),
                optStringOrNull("verified_email", object, false),
                object.optLong("created_at", 0),
                object.optLong("modified_at", 0),
                object.optBoolean("block_caller_id", false),
                capabilities,
                optStringOrNull("b2b_account_id", object, false),
                UpdateState.SYNCED
        );
    }

    /**
     * Update a user.
     */
    public ApiResult updateUser(OptionalString accessToken, @NonNull User user) {
        if (!accessToken.hasValue()) {
            return createErrorResult("Missing access token");
        }

        try {
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                    .appendPath("account")
                    .appendPath("me");

            String body;
            try {
                JSONObject json = new JSONObject();

                // putOpt drops the key for a null value, so an empty first name is left out rather
                // than sent empty.
                json.putOpt("firstname", !TextUtils.isEmpty(user.firstName) ?
                        user.firstName : null);

                // Only a two-character code such as "en" is sent. "eng" or an empty value is left
                // out.
                if (!TextUtils.isEmpty(user.language) && user.language.length() == 2) {
                    json.put("language", user.language);
                }
                // Capabilities are always sent, even when the later fields are held back.
                json.put("capability", Capability.toCommaSeparatedString(user.capabilities));

                // the remaining fields are only sent once the user has a modified_at value
                if (user.modifiedAt > 0) {
                    // Unlike firstname, a null last name is sent as an explicit JSON null.
                    json.put("lastname", user.lastName == null ? JSONObject.NULL : user.lastName);

                    if (user.chatColor != 0) {
                        // Alpha is masked off and six hex digits are written. For example,
                        // 0xFF3366CC is sent as "#3366CC". A color of 0 is not sent.
                        json.put("color",
                                String.format(Locale.US, "#%06X", user.chatColor & 0xFFFFFF));
                    }

                    // Long.MIN_VALUE is the same "no date" value that parseUser uses for a missing
                    // dob.
                    if (user.dob != Long.MIN_VALUE) {
                        json.put("dob", user.dob);
                    }

                    if (user.unverifiedEmail != null) {
                        json.put("unverified_email", user.unverifiedEmail);
                    }

                    if (ReminderConverters.isNotEmpty(user.avatarUri)) {
                        json.put("avatar_url",
                                user.avatarUri == null ? JSONObject.NULL : user.avatarUri.toString()
                        );
                    }

                    json.put("block_caller_id", user.isCallerIdBlocked);
                }

                body = json.toString();
            } catch (JSONException e) {
                return fromException(e);
            }

            connection = openPutConnection(builder.build().toString(), 30000, 5000);
            setAuthorizationHeader(connection, accessToken);

            long t = System.currentTimeMillis();
            outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.close();
            connection.connect();

            int code;
            if ((code = connection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                String response;
                response = readStream(inputStream);
                // The server's reply, not the passed-in user, is returned as the updated user.
                User userResponse = parseUser(new JSONObject(response));

                ApiResult result = new ApiResult();
                result.put("user", userResponse);
                return result;
            } else {
                return handleErrorResponse("updateUser", code, connection);
            }
        } catch (Exception e) {
            return classifyException(e);
        } finally {
            closeConnection();
        }
    }
}
