package prirovan.media;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.obnezo.app.media.MediaHandler;

import java.io.File;
import java.io.IOException;

/**
 * Files the older media screens hand to other apps (camera, crop) or keep (GIFs): each is made in
 * the app's own storage and given as a pair, [0] the file uri the app reads back and [1] the
 * content uri (the app's FileProvider) that the other app writes to.
 */
public final class MediaUriHelper {
    /** The app's FileProvider (as CacheFileUriFactory names it). */
    public static final String AUTHORITY = "net.synovo.um.android.bossrevapp.file_provider";

    @SuppressLint("StaticFieldLeak")
    private static MediaUriHelper instance;

    private final Context context;

    private MediaUriHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MediaUriHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new MediaUriHelper(context);
        }
        return instance;
    }

    /** A new picture file for the camera: [file uri, content uri], or null when none can be made. */
    public static Uri[] createCameraUris(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return pairOf(context, newFile(dir != null ? dir : context.getFilesDir(), "IMG_", ".jpg"));
    }

    /** A new temporary picture file (a crop's output): [file uri, content uri], or null. */
    public static Uri[] createTempUris(Context context) {
        return pairOf(context, newFile(context.getCacheDir(), "TMP_", ".jpg"));
    }

    /** The content uri of a file uri (content uris are returned as they are); null when it can't be given. */
    public static Uri toContentUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return contentUriOf(context, new File(uri.getPath()));
        }
        return null;
    }

    /** A copy of the GIF at src in the app's storage (GIFs are kept as they are), or null on failure. */
    public static Uri createGifUri(Context context, Uri src) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = newFile(dir != null ? dir : context.getFilesDir(), "GIF_", ".gif");
        if (file == null || src == null) {
            return null;
        }
        Uri dst = Uri.fromFile(file);
        if (!MediaHandler.copyFile(context, src, dst)) {
            file.delete();
            return null;
        }
        return dst;
    }

    private static File newFile(File dir, String prefix, String suffix) {
        try {
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                return File.createTempFile(prefix + System.currentTimeMillis() + "_", suffix, dir);
            }
        } catch (IOException | SecurityException e) {
            // no file: the caller gets null
        }
        return null;
    }

    private static Uri[] pairOf(Context context, File file) {
        if (file == null) {
            return null;
        }
        Uri content = contentUriOf(context, file);
        if (content == null) {
            file.delete();
            return null;
        }
        return new Uri[]{Uri.fromFile(file), content};
    }

    private static Uri contentUriOf(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            // the provider is not declared or the file lies outside its paths
            return null;
        }
    }
}
