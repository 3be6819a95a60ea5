/*
 * Loads images from "file" URIs, opening the content as an Okio source and reading the EXIF
 * orientation from the file path, and returns both with DISK as the origin.
 */
package unnamed;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class ExifAwareUriLoader extends ContentUriLoader {

    public ExifAwareUriLoader(Context appContext) {
        super(appContext);
    }

    @Override
    public boolean canDecode(RequestOptions requestOptions) {
        // A URI with any other scheme, or none, returns false.
        return "file".equals(requestOptions.uri.getScheme());
    }

    @Override
    public ImageDecoder2.Result2 load(RequestOptions requestOptions, int content) throws IOException {
        Source source = Okio.source(context.getContentResolver().openInputStream(requestOptions.uri));
        ImageLoader3.LoadedFrom loadedFrom = ImageLoader3.LoadedFrom.DISK;
        ExifInterface exifInterface;

        try {
            exifInterface = new ExifInterface(requestOptions.uri.getPath());
        } catch (IOException e) {
            // The source opened above is closed before the EXIF error is rethrown so the stream is
            // not left open; a close failure is ignored so the original exception is the one
            // reported.
            try {
                source.close();
            } catch (IOException ignored) {
            }
            throw e;
        }

        // A file without an orientation tag yields ORIENTATION_NORMAL.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        return new ImageDecoder2.Result2(null, source, loadedFrom, orientation);
    }
}
