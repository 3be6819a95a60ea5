/*
 * Wraps the backend calls used to send attachments: asking for an upload location, uploading a
 * byte array or stream to that location with a PUT, and asking the server to transcode an uploaded
 * video. Each public method checks its arguments in order and returns an invalid-argument or
 * auth-error response without any network traffic when one fails. Otherwise it opens a connection,
 * sends the request, and turns an HTTP 200 into a parsed ServerResponse; any other code or thrown
 * exception becomes an error response. The connection and streams sit in the inherited conn, in
 * and out fields and are released by close() in each finally block, so calls on one instance share
 * that state.
 */
package com.obnezo.sdk.server;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.VideoTranscodeData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  HTTP wrapper class for "SYSTEM" commands. Helper class for {@link ServerConnection}
 * @hide
 */
public class SystemConnection extends ServerConnection {
    public static final String TAG = "idtm_SystemConnection";

    /**
     * Keys read from the upload-url reply; the TRANSCODE_ keys are read from the transcoder reply,
     * where message_id and conversation_id sit inside the nested data object.
     */
    private static final String UPLOAD_URL = "upload_url";
    private static final String OBJECT_URL = "object_url";
    private static final String TRANSCODE_STATUS = "status";
    private static final String TRANSCODE_TASK_ID = "id";
    private static final String TRANSCODE_DATA = "data";
    private static final String TRANSCODE_MESSAGE_ID = "message_id";
    private static final String TRANSCODE_CONVERSATION_ID = "conversation_id";

    public SystemConnection(String serverUrl, String userAgent) {
        super(serverUrl, TAG, userAgent);
    }

    /**
     * API that requests storage location url for upload
     */
    public ServerResponse uploadUrl(OAuthData data, String extension, String contentType) {
        ServerResponse resp;

        // Checks run in this order and the first failure wins, so a null data with an empty
        // extension reports only the data error.
        if (data == null) {
            resp = createInvalidArgumentResponse("data cannot be null.");
        } else if (TextUtils.isEmpty(extension)) {
            resp = createInvalidArgumentResponse("extention cannot not be null or empty");
        } else if (TextUtils.isEmpty(contentType)) {
            resp = createInvalidArgumentResponse("contentType cannot not be null or empty");
        } else {
            try   {
                // Appends path segments and encoded query parameters to serverUrl, so extension
                // "jpg" yields serverUrl/system/upload/url?extension=jpg&content_type=... with the
                // given content type.
                Uri.Builder b = Uri.parse(serverUrl).buildUpon();
                b.appendPath("system");
                b.appendPath("upload");
                b.appendPath("url");
                b.appendQueryParameter("extension", extension);
                b.appendQueryParameter("content_type", contentType);

                // setup the connection
                conn = createGetConnection(b.build().toString(), 30000, 5000);

                // set the authentication header
                setSessionToken(conn, data);

                // start the connection
                logAsCurlRequest(null); // for debug

                // Start time handed to logHttpRequest together with the response code.
                long now = System.currentTimeMillis();
                conn.connect();

                // handle the response
                int responseCode = conn.getResponseCode();
                switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    // The body is read only on 200; every other code goes to handleErrorResponse
                    // with the open connection.
                    String response = readInputStream(in);
                    logHttpRequest(responseCode, now, response);
                    resp = handleUploadUrlOk(response);
                    break;
                default:
                    logHttpRequest(responseCode, now, null);
                    resp = handleErrorResponse("uploadUrl", responseCode, conn);
                    break;
                }
            } catch (Exception ex) {
                // Covers network failures and JSON errors thrown by handleUploadUrlOk alike, so a
                // malformed 200 body also ends as an error response.
                resp = handleException(ex);
            } finally {
                // Runs on success, error and exception alike, but only after validation passed,
                // because the early returns never open a connection.
                close();
            }
        }

        return resp;
    }

    /**
     * API used to upload a file as a byte array.
     */
    public ServerResponse uploadFile(OAuthData data, String url, String mimeType, byte[] bin) {
        ServerResponse resp;

        if (data == null) {
            resp = createInvalidArgumentResponse("data cannot be null");
        } else if ((bin == null) || (bin.length == 0)) {
            resp = createInvalidArgumentResponse("Binary data cannot be null or empty.");
        } else if (TextUtils.isEmpty(mimeType)) {
            resp = createInvalidArgumentResponse("mimeType cannot be null or empty");
        } else if (TextUtils.isEmpty(url)) {
            resp = createInvalidArgumentResponse("uploadUrl cannot be null or empty");
        } else if (!data.containsToken()) {
            // A missing token is reported as an auth error rather than an invalid argument; no
            // session token is set on the PUT itself, so data is used only for this check.
            resp = createAuthErrorResponse("Missing access token");
        } else {
            try {
                // create the connection
                HttpsURLConnection connection = createAWSPutConnection(url, mimeType, 180000, 5000);

                // start the connection

                logAsCurlRequest(null); // for debug

                long now = System.currentTimeMillis();
                // Opening the output stream starts the request, and the whole array is written in
                // one call; getResponseCode then waits for the server's reply.
                out = new DataOutputStream(connection.getOutputStream());
                out.write(bin);
                out.flush();

                // handle the response
                int responseCode = connection.getResponseCode();
                switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    in = connection.getInputStream();
                    String response = readInputStream(in);
                    logHttpRequest(responseCode, now, response);
                    resp = handleUploadFileOK(response);
                    break;
                default:
                    logHttpRequest(responseCode, now, null);
                    resp = handleUploadFileErrorResponse();
                    break;
                }
            } catch (Exception ex) {
                // Logs the exception before converting it, unlike the other methods, which only
                // convert it.
                Log.wtf(TAG, ex);
                resp = handleException(ex);
            } finally {
                close();
            }
        }

        return resp;
    }

    /**
     * API used to upload a file as an inputstream.
     */
    public ServerResponse uploadStream(OAuthData data, String url, String contentType, InputStream is, long length) {
        ServerResponse resp;

        if (data == null) {
            resp = createInvalidArgumentResponse("data cannot be null");
        } else if (is == null) {
            resp = createInvalidArgumentResponse("Inputstream cannot be null");
        } else if (TextUtils.isEmpty(contentType)) {
            resp = createInvalidArgumentResponse("mimeType cannot be null or empty");
        } else if (TextUtils.isEmpty(url)) {
            resp = createInvalidArgumentResponse("uploadUrl cannot be null or empty");
        } else if (!data.containsToken()) {
            resp = createAuthErrorResponse("Missing access token");
        } else {
            try {
                // create the connection
                conn = createAWSPutConnection(url, contentType, 180000, 5000);

                // Fixed-length mode is set only for a positive length; with 0 or a negative length
                // the body is sent without a declared size.
                if (length > 0) {
                    setFixedLengthMode(conn, length);
                }

                // start the connection

                logAsCurlRequest(null); // for debug

                long now = System.currentTimeMillis();
                out = new BufferedOutputStream(conn.getOutputStream());

                BufferedInputStream bis = new BufferedInputStream(is);
                // Copies the caller's stream in 2048-byte chunks, so a 5000-byte stream is written
                // as 2048, 2048 and 904 bytes before read returns -1. The caller owns is and
                // closes it; it is not closed here.
                byte[] buffer = new byte[2048];
                int nread = -1;

                while ((nread = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, nread);
                }
                out.flush();

                // handle the response
                int responseCode = conn.getResponseCode();
                // Same response handling as uploadFile: only 200 counts as success, and its body
                // is ignored.
                switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String response = readInputStream(in);
                    logHttpRequest(responseCode, now, response);
                    resp = handleUploadFileOK(response);
                    break;
                default:
                    logHttpRequest(responseCode, now, null);
                    resp = handleUploadFileErrorResponse();
                    break;
                }
            } catch (Exception ex) {
                resp = handleException(ex);
            } finally {
                close();
            }
        }

        return resp;
    }

    /**
     * API used to transcode a video
     */
    public ServerResponse transcodeVideo(OAuthData data, String conversationId, String mediaUrl) {
        ServerResponse resp;

        if (data == null) {
            resp = createInvalidArgumentResponse("data cannot be null");
        } else if (TextUtils.isEmpty(mediaUrl)) {
            resp = createInvalidArgumentResponse("Url cannot not be null or empty");
        } else if (TextUtils.isEmpty(conversationId)) {
            resp = createInvalidArgumentResponse("conversationId cannot not be null or empty");
        } else {
            try   {

                // The conversation id becomes a path segment, giving
                // serverUrl/conversations/{conversationId}/messages/transcoder.
                Uri.Builder b = Uri.parse(serverUrl).buildUpon();
                b.appendPath("conversations");
                b.appendPath(conversationId);
                b.appendPath("messages");
                b.appendPath("transcoder");

                String jsonString;
                try {
                    // The request body is a single-field object holding the uploaded media
                    // location under media_url.
                    JSONObject jo = new JSONObject();
                    jo.put("media_url", mediaUrl);
                    jsonString = jo.toString();
                } catch (JSONException ex) {
                    // This return sits inside the outer try, so close() in the finally block still
                    // runs.
                    return createInternalErrorResponse(ex);
                }

                // setup the connection
                conn = createJSONPostConnection(b.build().toString(), 30000, 5000);

                // set the authentication header
                setSessionToken(conn, data);

                // start the connection
                logAsCurlRequest(jsonString); // for debug

                long now = System.currentTimeMillis();
                // The body is written and the stream closed before connect(); with
                // HttpURLConnection, getOutputStream already opens the connection, so the later
                // connect() has no further effect.
                out = conn.getOutputStream();
                out.write(jsonString.getBytes("UTF-8"));
                out.close();
                conn.connect();

                // handle the response
                int responseCode = conn.getResponseCode();
                switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    String response = readInputStream(in);
                    logHttpRequest(responseCode, now, response);
                    resp = handleTranscodeVideoOk(response);
                    break;
                default:
                    logHttpRequest(responseCode, now, null);
                    resp = handleErrorResponse("TranscodeVideo", responseCode, conn);
                    break;
                }
            } catch (Exception ex) {
                resp = handleException(ex);
            } finally {
                close();
            }
        }

        return resp;
    }

    /**
     * The body is ignored, so any 200 reply to a PUT is a success with an empty payload.
     */
    private ServerResponse handleUploadFileOK(String response) throws JSONException {
        return new ServerResponse(); // OK, no json body for this response
    }

    private ServerResponse handleUploadUrlOk(String response) throws JSONException {
        //parse the json
        JSONObject json = new JSONObject(response);

        // Stored under the keys "uploadurl" and "objecturl", which the caller reads to pick the
        // PUT target and the object location.
        String url = getString(UPLOAD_URL, json); // upload url
        String objectUrl = getString(OBJECT_URL, json);

        // method OK
        ServerResponse resp = new ServerResponse();
        resp.put("uploadurl", url);
        resp.put("objecturl", objectUrl);

        return resp;
    }

    private ServerResponse handleTranscodeVideoOk(String response) throws JSONException {
        ServerResponse resp = new ServerResponse();
        JSONObject json = new JSONObject(response);

        // getString throws JSONException when status is absent, which the caller's catch turns
        // into an error response.
        VideoTranscodeData.TranscodeStatus s = VideoTranscodeData.getTranscodeStatus(json.getString(TRANSCODE_STATUS));
        VideoTranscodeData vtrd = new VideoTranscodeData(s);

        // Only the PROCESSING status yields transcode data; any other status replaces the response
        // with a ServiceError of code -20, even though the HTTP call succeeded.
        if (s == VideoTranscodeData.TranscodeStatus.PROCESSING) {
            // get the task id
            vtrd.taskId = json.getString(TRANSCODE_TASK_ID);
            // get the contents of the data attribute
            json = json.getJSONObject(TRANSCODE_DATA);
            // json now refers to the nested data object, so a missing data object or missing id
            // also throws JSONException.
            vtrd.messageId = json.getString(TRANSCODE_MESSAGE_ID);
            vtrd.conversationId = json.getString(TRANSCODE_CONVERSATION_ID);
            resp.put("videotranscodedata", vtrd);
        } else {
            // successful response, but not in the processing state
            resp = new ServerResponse(new ServiceError(-20));
        }

        return resp;
    }

    private ServerResponse handleQueryTaskStatusOk(String response) throws JSONException {
        ServerResponse resp = new ServerResponse();

        JSONObject jtaskstatus = new JSONObject(response);

        // status is required, while the data object is optional; without it the response carries
        // only status.
        String status = getStringNotNull("status", jtaskstatus);

        JSONObject jdata = jtaskstatus.optJSONObject("data");

        if (jdata != null) {
            // optString yields an empty string for a missing key, so url and thumbnailurl are
            // never null once data is present.
            String url = jdata.optString("url");
            String thumbnailurl = jdata.optString("thumbnail_url");
            //put the url
            resp.put("url", url);
            resp.put("thumbnailurl", thumbnailurl);
        }

        resp.put("status", status);

        return resp;
    }
}
