/*
 * Base for JSON API calls over HttpURLConnection. The open methods build GET, POST, PUT or DELETE
 * connections, and each passes through configureConnection for timeouts and shared headers.
 * handleErrorResponse turns HTTP status codes and error bodies into ApiResult values carrying a
 * ServiceError code, and classifyException does the same for thrown exceptions. The connection,
 * outputStream and inputStream fields hold per-request resources that closeConnection releases.
 * configureConnection reads the messaging service's request-id generator, so messagingService must
 * be set before any open call.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.service.MessagingService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiHttpRequest extends JsonUtils {

    public HttpURLConnection connection;
    public OutputStream outputStream;
    public InputStream inputStream;

    public String baseUrl;
    public String userAgent;
    public MessagingService messagingService;

    /**
     * A null or empty userAgent falls back to a fixed default string.
     */
    public ApiHttpRequest(String baseUrl, String apiVersion, String userAgent, MessagingService messagingService) {
        this.baseUrl = baseUrl;
        this.messagingService = messagingService;
        if (TextUtils.isEmpty(userAgent)) {
            this.userAgent = "Android/default-user-agent";
        } else {
            this.userAgent = userAgent;
        }
        // never override this CookieHandler
        if (CookieHandler.getDefault() == null) {
            // The default CookieHandler is process-wide, so every HttpURLConnection in the process
            // keeps its cookies in this one store.
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * Flushes and closes the output stream, closes the input stream, then disconnects the stored
     * connection if there is one. Among the open methods only openPostConnection stores its
     * connection in the field, so connections from the others are not reached by this call.
     */
    public void closeConnection() {
        DownloadListeners.flushAndClose(outputStream);
        DownloadListeners.closeQuietly(inputStream);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public HttpsURLConnection openSecurePutConnection(String requestUrl, String contentType, int readTimeout, int connectionTimeout) throws MalformedURLException, IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
        configureConnection(connection, readTimeout, connectionTimeout);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        return connection;
    }

    /**
     * Uses code -16, the same code handleErrorResponse gives to 401 responses and rejected grants.
     */
    @NonNull
    public ApiResult createErrorResult(String message) {
        return new ApiResult(new ServiceError(-16, message));
    }

    public HttpURLConnection openDeleteConnection(String requestUrl, int readTimeout, int connectionTimeout) throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        configureConnection(connection, readTimeout, connectionTimeout);
        connection.setRequestMethod("DELETE");
        connection.setDoInput(true);
        connection.setDoOutput(false);
        return connection;
    }

    public HttpURLConnection openGetConnection(String requestUrl, int readTimeout, int connectionTimeout) throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        configureConnection(connection, readTimeout, connectionTimeout);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setDoOutput(false);
        return connection;
    }

    @NonNull
    public ApiResult fromException(Exception e) {
        return new ApiResult(new ServiceError(-13, e));
    }

    @NonNull
    public ApiResult createFailureResult(String errorMessage) {
        return new ApiResult(new ServiceError(-14, errorMessage));
    }

    /**
     * Stores the connection in the field as well as returning it, so a later closeConnection
     * disconnects it.
     */
    public HttpURLConnection openPostConnection(String requestUrl, int readTimeout, int connectionTimeout) throws MalformedURLException, IOException {
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        configureConnection(connection, readTimeout, connectionTimeout);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf8");
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    /**
     * Sets the same JSON headers as openPostConnection but keeps the connection local, so
     * closeConnection does not see it.
     */
    public HttpURLConnection openPutConnection(String requestUrl, int readTimeout, int connectionTimeout) throws MalformedURLException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        configureConnection(connection, readTimeout, connectionTimeout);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf8");
        connection.setRequestProperty("Accept", "application/json");

        connection.setRequestMethod("PUT");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        return connection;
    }

    /**
     * Reads the error body and builds a ServiceError from the status code. The error stream is
     * stored in inputStream so closeConnection closes it. When the server sends no error body, the
     * stream is null and errorData is empty.
     */
    @NonNull
    public ApiResult handleErrorResponse(String action, int responseCode, HttpURLConnection connection) throws IOException {
        inputStream = connection.getErrorStream();
        String errorData = inputStream != null ? readStream(inputStream) : "";
        ServiceError error;
        // 404, 410 and 500 share code -11 with the action prefixed to the body. Codes with no case
        // fall to default; for example, 502 gives -17 with "Unexpected status code: 502" in the
        // message.
        switch (responseCode) {
            case 404: //	NOT_FOUND
            case 410: // GONE
            case 500: // INTERNAL_SERVER_ERROR
                error = new ServiceError(-11, responseCode, action + " - " + errorData);
                break;
            case 400: { // BAD_REQUEST
                String errorDescription = null;
                int errorCode = -1;
                // A body that isn't JSON leaves errorCode at -1 and errorDescription null, so that
                // 400 ends as -11. optInt yields 0 when error_code is absent, which also misses
                // the 56 branch. An error_code of 56 gives -18, and an error of invalid_grant
                // gives -16.
                try {
                    JSONObject jsonError = new JSONObject(errorData);
                    errorDescription = jsonError.optString("error");
                    errorCode = jsonError.optInt("error_code");
                } catch (JSONException ex) {
                    // ignore it
                }
                if (errorCode == 56) {
                    error = new ServiceError(-18, responseCode, errorData);
                } else if ("invalid_grant".equals(errorDescription)
                    || "unauthorized_client".equals(errorDescription)) {
                    error = new ServiceError(-16, responseCode, errorData);
                } else {
                    error = new ServiceError(-11, responseCode, errorData);
                }
                break;
            }
            case 401: // UNAUTHORIZED
                error = new ServiceError(-16, responseCode, errorData);
                break;
            case 429: // TOO_MANY_REQUESTS
                error = new ServiceError(-18, responseCode, errorData);
                break;
            case 403: // FORBIDDEN
                String actionNeeded = null;
                String cause = null;
                try {
                    JSONObject jsonError = new JSONObject(errorData);
                    actionNeeded = jsonError.optString("action");
                    cause = jsonError.optString("cause");
                } catch (JSONException ex){
                    Logger.error(ex, "Parsing error body failed, statusCode=" + responseCode);
                }
                // Only the contact_customer_support action reports an unregistration metric, and
                // an empty cause is sent as "unknown". The report is skipped once the messaging
                // service is destroyed. Whatever the body says, a 403 becomes -11.
                if ("contact_customer_support".equals(actionNeeded)) {
                    if (TextUtils.isEmpty(cause)) {
                        cause = "unknown";
                    }
                    if (!messagingService.isDestroyed) {
                        messagingService.metricsReporter.reportUnregistration(actionNeeded, cause);
                    }
                }
                error = new ServiceError(-11, responseCode, action + " - " + errorData);
                break;
            default:
                String safeErrorMessage = action + " - Unexpected status code: " + responseCode + ", errorData: " + errorData;
                error = new ServiceError(-17, responseCode, safeErrorMessage);
                break;
        }
        error.toString();
        ApiResult result = new ApiResult(error);
        return result;
    }

    @NonNull
    public ApiResult classifyException(Exception e) {
        int errorCode;
        if (e instanceof SecurityException
                || e instanceof UnsupportedEncodingException
                || e instanceof InvalidKeyException
                || e instanceof NoSuchAlgorithmException) {
            errorCode = -13;
        } else if (e instanceof IOException) {
            errorCode = -12;
        } else if (e instanceof JSONException) {
            errorCode = -17;
        } else {
            errorCode = -17;
        }
        return new ApiResult(new ServiceError(errorCode, e));
    }

    /**
     * Joins the body line by line with line breaks dropped, decoding with the platform default
     * charset. The stream is not closed here; for the stored inputStream that is left to
     * closeConnection.
     */
    public String readStream(InputStream inputStream) throws IOException {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        for (String line; (line = reader.readLine()) != null; ) {
            result.append(line);
        }
        return result.toString();
    }

    /**
     * Every open method calls this before setting the request method. Each call draws a fresh
     * X-Cli-Req-Id from the messaging service's generator, so every connection carries its own id,
     * and X-Api-Version is always sent as 3.
     */
    public final void configureConnection(HttpURLConnection connection, int readTimeout, int connectionTimeout) {
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("X-Api-Version", "3");
        connection.setRequestProperty("X-Cli-Req-Id", messagingService.requestIdGenerator.next());
    }

    /**
     * Call this before the connection connects, since HttpURLConnection rejects request-property
     * changes after that.
     */
    public void setAuthorizationHeader(HttpURLConnection connection, OptionalString bearerToken) {
        connection.setRequestProperty("Authorization", "Bearer " + bearerToken.value);
    }
}
