/*
 * Turns a YouTube Data API v3 list response into YoutubeEntry objects, one per element of its
 * "items" array. parseItem reads the id, the snippet's title, channel title, description and
 * thumbnail urls, and the contentDetails duration. It leaves empty strings for any part that is
 * missing. It handles both video list and search responses, which differ in the shape of the id.
 */
package com.obnezo.app.youtube;

import com.obnezo.sdk.util.JSONHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeJSONHandler extends JSONHandler {
    private static final String ID = "id";
    private static final String CONTENT_DETAILS="contentDetails";
    private static final String SNIPPET = "snippet";
    private static final String TITLE = "title";
    private static final String THUMBNAILS = "thumbnails";
    private static final String THUMBNAIL_DEFAULT = "default";
    private static final String URL = "url";
    private static final String THUMBNAIL_MEDIUM = "medium";
    private static final String THUMBNAIL_HIGH = "high";
    private static final String DURATION = "duration";
    private static final String ITEMS = "items";
    private static final String DESCRIPTION="description";
    private static final String CHANNELTITLE="channelTitle";

    // Base url to use to play a youtube video, append the youtube video id onto this
    public static final String YOUTUBE_PLAYVIDEO_BASE_URL = "http://www.youtube.com/watch?v=";

    /**
     * A response without "items" yields an empty list, not null. An element that is not an object
     * makes getJSONObject throw, which aborts the whole parse.
     */
    public List<YoutubeEntry> parseYoutubeEntries(JSONObject jsonObject)throws JSONException {
        JSONArray items = jsonObject.optJSONArray(ITEMS);
        List<YoutubeEntry>youtubeEntries=new ArrayList<>();
        if(items!=null){
            for(int i=0;i<items.length();i++){
                youtubeEntries.add(parseItem(items.getJSONObject(i)));
            }
        }
        return youtubeEntries;
    }

    private YoutubeEntry parseItem(JSONObject item)throws JSONException{
        // Empty defaults mark absent values, and YoutubeEntry.getAvailableThumbnail skips empty
        // thumbnail urls.
        String title = "";
        String description = "";
        String channelTitle="";
        String duration = "";
        String defaultThumb = "";
        String mQThumb = "";
        String hQThumb = "";
        String videoId = "";
        String videoURL = "";

        // search results carry the id as an object, video lists as a plain string
        JSONObject data = item.optJSONObject(ID);
        if (data != null) {
            // An id object without "videoId" leaves videoId empty, so videoURL becomes the bare
            // base url.
            videoId = data.optString("videoId");
        } else {
            videoId = item.optString(ID);
        }

        data = item.optJSONObject(SNIPPET);
        if (data != null) {
            title = data.optString(TITLE);
            channelTitle=data.optString(CHANNELTITLE);
            JSONObject thumbnail = data.optJSONObject(THUMBNAILS);
            if (thumbnail != null) {
                // Each size is read on its own, so a missing size leaves only its url empty.
                JSONObject thumb = thumbnail.optJSONObject(THUMBNAIL_DEFAULT);
                if (thumb != null) {
                    defaultThumb = thumb.optString(URL);
                }
                thumb = thumbnail.optJSONObject(THUMBNAIL_MEDIUM);
                if (thumb != null) {
                    mQThumb = thumb.optString(URL);
                }

                thumb = thumbnail.optJSONObject(THUMBNAIL_HIGH);
                if (thumb != null) {
                    hQThumb = thumb.optString(URL);
                }
            }
            description = data.optString(DESCRIPTION);
        }

        // contentDetails appears only when the request asked for that part. YoutubeConnection's
        // search request asks for snippet alone, so search entries get an empty duration.
        data=item.optJSONObject(CONTENT_DETAILS);
        if(data!=null){
            duration=data.optString(DURATION);
        }
        videoURL = YOUTUBE_PLAYVIDEO_BASE_URL + videoId;
        return new YoutubeEntry(title, defaultThumb, mQThumb, hQThumb,
                duration, videoId, videoURL, description,channelTitle);
    }
}
