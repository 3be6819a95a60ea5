package unnamed;

import android.content.Context;
import android.content.res.Resources;

import net.synovo.um.android.bossrevapp.R;

/**
 * Classifies MIME types by exact, case-sensitive matching against string-array resources. The
 * arrays are loaded once at construction, so later resource changes are not seen.
 */
public class MimeTypeChecker {
    public String[] imageMimeTypes;
    public String[] audioMimeTypes;
    public String[] videoMimeTypes;

    public MimeTypeChecker(Context context){
        Resources resources = context.getResources();
        audioMimeTypes = resources.getStringArray(R.array.mimetype_audio);
        videoMimeTypes = resources.getStringArray(R.array.mimetype_video);
        imageMimeTypes = resources.getStringArray(R.array.mimetype_image);
    }

    /**
     * Checks if a mimetype is audio
     *
     * @param mimetype the mimetype to check
     * @return true if it is an audio mimetype
     */
    public boolean isAudio(String mimetype) {
        if (mimetype == null) {
            return false;
        }

        // Scans the array from its end; the order does not change the result, and an empty array
        // matches nothing.
        for (int i = audioMimeTypes.length; i > 0; i--) {
            if (mimetype.equals(audioMimeTypes[i - 1])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a mimetype is video
     *
     * @param mimetype the mimetype to check
     * @return true if it is a video mimetype
     */
    public boolean isVideo(String mimetype) {
        if (mimetype == null) {
            return false;
        }

        for (int i = videoMimeTypes.length; i > 0; i--) {
            if (mimetype.equals(videoMimeTypes[i - 1])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a mimetype is image
     *
     * @param mimetype the mimetype to check
     * @return true if it is an image mimetype
     */
    public boolean isImage(String mimetype) {
        if (mimetype == null) {
            return false;
        }

        for (int i = imageMimeTypes.length; i > 0; i--) {
            if (mimetype.equals(imageMimeTypes[i - 1])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a mimetype is gif
     *
     * @param mimetype the mimetype to check
     * @return true if it is a gif mimetype
     */
    public boolean isGif(String mimetype) {
        // "image/gif" must also be listed in the image array to count. isImage(null) returns false
        // first, so equals is never called on null.
        return isImage(mimetype) && mimetype.equals("image/gif");
    }
}
