package net.synovo.um.android.interfaces;

import android.net.Uri;

/** Told the outcome of a photo request made through a PhotoProvider: the picture's uri and MIME type. */
public interface PhotoListener {
    void onSuccess(Uri uri, String mimeType);

    void onFail(Uri uri, String mimeType);
}
