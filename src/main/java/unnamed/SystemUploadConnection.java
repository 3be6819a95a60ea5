/*
 * Talks to the messaging backend's upload endpoints over HTTPS. requestUploadUrl asks the server
 * for an upload location and parses the reply with parseUploadUrlResponse. uploadBinary PUTs raw
 * bytes to a given upload URL. parseTranscodeResponse turns a video transcode status reply into an
 * ApiResult. Both request methods validate their arguments first and return a failure result
 * instead of throwing. Both keep their connection and streams in fields inherited from
 * ApiHttpRequest and release them through closeConnection in a finally block.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.VideoTranscodeData;
import com.obnezo.sdk.service.MessagingService;

import java.io.DataOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemUploadConnection extends ApiHttpRequest {
    public SystemUploadConnection(String baseUrl, String clientId, MessagingService messagingService) {
        super(baseUrl, "idtm_SystemConnection", clientId, messagingService);
    }

    /**
     * Only a PROCESSING status produces data: the task id, plus the message and conversation ids
     * from the nested data object, go into the result under videotranscodedata. Any other status
     * returns ServiceError -20, and a missing key throws JSONException to the caller.
     */
    public final ApiResult parseTranscodeResponse(String response) throws JSONException {
        ApiResult apiResult = new ApiResult();
        JSONObject json = new JSONObject(response);
        VideoTranscodeData.TranscodeStatus transcodeStatus = VideoTranscodeData.getTranscodeStatus(json.getString("status"));
        VideoTranscodeData videoTranscodeData = new VideoTranscodeData(transcodeStatus);
        if (transcodeStatus == VideoTranscodeData.TranscodeStatus.PROCESSING) {
            videoTranscodeData.taskId = json.getString("id");
            JSONObject data = json.getJSONObject("data");
            videoTranscodeData.messageId = data.getString("message_id");
            videoTranscodeData.conversationId = data.getString("conversation_id");
            apiResult.put("videotranscodedata", videoTranscodeData);
            return apiResult;
        }
        return new ApiResult(new ServiceError(-20));
    }

    public final ApiResult parseUploadUrlResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Both values are stored under lowercase keys without underscores, uploadurl and
        // objecturl, and callers must use those keys to read them back.
        String uploadUrl = getRequiredString("upload_url", json, false);
        String objectUrl = getRequiredString("object_url", json, false);
        ApiResult apiResult = new ApiResult();
        apiResult.put("uploadurl", uploadUrl);
        apiResult.put("objecturl", objectUrl);
        return apiResult;
    }

    public ApiResult uploadBinary(OptionalString accessToken, String uploadUrl, String mimeType, byte[] data) {
        ApiResult apiResult;
        // Checks run in a fixed order (data, then mimeType, then uploadUrl, then the token), so
        // only the first problem is reported. A missing token yields createErrorResult, while the
        // other checks use createFailureResult.
        if (data != null && data.length != 0) {
            if (TextUtils.isEmpty(mimeType)) {
                return createFailureResult("mimeType cannot be null or empty");
            }
            if (!TextUtils.isEmpty(uploadUrl)) {
                if (accessToken.hasValue()) {
                    try {
                        HttpsURLConnection openSecurePutConnection = openSecurePutConnection(uploadUrl, mimeType, 180000, 5000);
                        System.currentTimeMillis();
                        this.outputStream = new DataOutputStream(openSecurePutConnection.getOutputStream());
                        this.outputStream.write(data);
                        this.outputStream.flush();
                        // Any status other than 200, including other 2xx codes, is reported as
                        // ServiceError -19.
                        if (openSecurePutConnection.getResponseCode() != 200) {
                            apiResult = new ApiResult(new ServiceError(-19, "file upload failed"));
                        } else {
                            // On success the body is read but its content is not used, and the
                            // result is an empty ApiResult.
                            this.inputStream = openSecurePutConnection.getInputStream();
                            readStream(this.inputStream);
                            apiResult = new ApiResult();
                        }
                    } catch (Exception e) {
                        // Any exception from connecting, writing or reading is mapped by
                        // classifyException, and closeConnection runs whether or not one was
                        // thrown.
                        apiResult = classifyException(e);
                    } finally {
                        closeConnection();
                    }
                    return apiResult;
                }
                return createErrorResult("Missing access token");
            }
            return createFailureResult("uploadUrl cannot be null or empty");
        }
        return createFailureResult("Binary data cannot be null or empty.");
    }

    public ApiResult requestUploadUrl(OptionalString accessToken, String extension, String contentType) {
        // Here the token is only null-checked before its value is handed to
        // setAuthorizationHeader; a null token fails with a generic message.
        if (accessToken != null) {
            if (TextUtils.isEmpty(extension)) {
                return createFailureResult("extention cannot not be null or empty");
            }
            if (TextUtils.isEmpty(contentType)) {
                return createFailureResult("contentType cannot not be null or empty");
            }
            ApiResult apiResult;
            try {
                // Builds the path system/upload/url under baseUrl, with extension and content_type
                // as query parameters that the Uri builder encodes. For example, the content type
                // video/mp4 is sent as video%2Fmp4.
                this.connection = openGetConnection(Uri.parse(this.baseUrl).buildUpon().appendPath("system").appendPath("upload").appendPath("url").appendQueryParameter("extension", extension).appendQueryParameter("content_type", contentType).build().toString(), 30000, 5000);
                setAuthorizationHeader(this.connection, accessToken);
                System.currentTimeMillis();
                this.connection.connect();
                int responseCode = this.connection.getResponseCode();
                // Non-200 replies become an error result through handleErrorResponse, labelled
                // uploadUrl. Only a 200 body is parsed, and malformed JSON in it is caught and
                // passed to classifyException.
                if (responseCode != 200) {
                    apiResult = handleErrorResponse("uploadUrl", responseCode, this.connection);
                } else {
                    this.inputStream = this.connection.getInputStream();
                    apiResult = parseUploadUrlResponse(readStream(this.inputStream));
                }
            } catch (Exception e) {
                apiResult = classifyException(e);
            } finally {
                closeConnection();
            }
            return apiResult;
        }
        return createFailureResult("data cannot be null.");
    }
}
