package prirovan.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/** Tells media kinds apart by their MIME type ("image/gif", "video/mp4", ...); null or empty is none of them. */
public final class MimeTypeChecker {
    private final Context context;

    public MimeTypeChecker(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    private static String normalized(String mimeType) {
        return TextUtils.isEmpty(mimeType) ? "" : mimeType.trim().toLowerCase(Locale.US);
    }

    public boolean isGif(String mimeType) {
        return "image/gif".equals(normalized(mimeType));
    }

    public boolean isImage(String mimeType) {
        return normalized(mimeType).startsWith("image/");
    }

    public boolean isVideo(String mimeType) {
        return normalized(mimeType).startsWith("video/");
    }
}
