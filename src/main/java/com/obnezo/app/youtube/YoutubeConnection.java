package com.obnezo.app.youtube;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.server.ServerConnection;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.util.SdkUtils;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Youtube API connection.
 */
public class YoutubeConnection extends ServerConnection {
    private static final String TAG = "idtm_" + YoutubeConnection.class.getSimpleName();
    public static final String KEY_YOUTUBE_ENTRIES = "youtubeentries";
    private static final String YOUTUBE_API_BASE = "https://www.googleapis.com/youtube/v3/";

    private YoutubeJSONHandler youtubeJSONHandler;

    public YoutubeConnection(Context context) {
        // Each request below builds a full url from YOUTUBE_API_BASE.
        super("", TAG, SdkUtils.getUserAgent(context));
        youtubeJSONHandler = new YoutubeJSONHandler();
    }

    /**
     * Get most popular videos. The server response data will contain {@link #KEY_YOUTUBE_ENTRIES}.
     *
     * @param regionCode optional, theparameter instructs the API to return the list of most popular videos in the specified region.
     *                   This is a two-letter ISO 3166-1 country code
     * @param apiKey     your Youtube DEVELOPER key
     * @return server response
     */
    public ServerResponse mostPopularVideos(String regionCode, String apiKey) {
        // A missing key returns an invalid-argument response without opening a connection.
        if(TextUtils.isEmpty(apiKey)){
           return createInvalidArgumentResponse("Apikey should not be null or empty");
        }
        try {
            // contentDetails is requested so entries get a duration. Uri.Builder encodes values,
            // e.g.
            // .../v3/videos?part=snippet%2CcontentDetails&chart=mostPopular&maxResults=20&regionCode=US&key=...
            Uri.Builder builder=Uri.parse(YOUTUBE_API_BASE).buildUpon().appendPath("videos").appendQueryParameter("part", "snippet,contentDetails").appendQueryParameter("chart", "mostPopular").appendQueryParameter("maxResults","20");
            if(!TextUtils.isEmpty(regionCode)){
                builder.appendQueryParameter("regionCode",regionCode);
            }
            builder.appendQueryParameter("key",apiKey);
            conn = createGetConnection(builder.build().toString(), 30000, 5000);
            conn.connect();
            int code = conn.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    // Any status other than 200 goes to handleErrorResponse. A body that isn't a
                    // JSON object throws JSONException, which the catch below passes to
                    // handleException.
                    return handleResponseOK(readInputStream(in));
                default:
                    return handleErrorResponse("mostPopularVideos", code, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            // This runs on every return from the try block, including the error and exception
            // paths.
            close();
        }
    }

    /**
     * Search for videos with matching search query.
     *
     * @param query      the search query
     * @param regionCode optional, theparameter instructs the API to return the list of most popular videos in the specified region.
     *                   This is a two-letter ISO 3166-1 country code.
     * @param apiKey     your Youtube DEVELOPER key
     * @return server response
     */
    public ServerResponse searchVideos(String query, String regionCode, String apiKey) {
        if(TextUtils.isEmpty(apiKey)){
            return createInvalidArgumentResponse("api key should not be null or empty");
        }
        try {
            // Search asks only for snippet, so entries from here have an empty duration. Their id
            // arrives as an object, which YoutubeJSONHandler.parseItem handles. safeSearch is
            // fixed to strict.
            Uri.Builder builder=Uri.parse(YOUTUBE_API_BASE).buildUpon().appendPath("search").appendQueryParameter("part","snippet").appendQueryParameter("q",query).appendQueryParameter("maxResults","20").appendQueryParameter("safeSearch","strict");
            if(!TextUtils.isEmpty(regionCode)){
                builder.appendQueryParameter("regionCode",regionCode);
            }
            builder.appendQueryParameter("key",apiKey);
            conn=createGetConnection(builder.build().toString(),30000,5000);
            conn.connect();
            int code = conn.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    in = conn.getInputStream();
                    // Same handling as mostPopularVideos: only status 200 reaches the JSON parser.
                    return handleResponseOK(readInputStream(in));
                default:
                    return handleErrorResponse("searchVideos", code, conn);
            }
        } catch (Exception e) {
            return handleException(e);
        } finally {
            close();
        }
    }

    /**
     * The entry list is stored under KEY_YOUTUBE_ENTRIES. It is empty, never null, when the
     * response has no "items".
     */
    private ServerResponse handleResponseOK(String result) throws JSONException {
        ServerResponse res = new ServerResponse();
        JSONObject jsonObject = new JSONObject(result);
        List<YoutubeEntry> youtubeEntries = youtubeJSONHandler.parseYoutubeEntries(jsonObject);
        res.put(KEY_YOUTUBE_ENTRIES, youtubeEntries);
        return res;
    }
}
