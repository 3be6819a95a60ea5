/*
 * Opens a content Uri read-only as a ParcelFileDescriptor, supplying the data class and the open
 * and close hooks of the UriLoader base.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileDescriptorFetcher extends UriLoader<ParcelFileDescriptor> {

    public FileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public void closeData(ParcelFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public ParcelFileDescriptor openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor;
        assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");

        // A null result from the resolver is raised as a FileNotFoundException that names the Uri,
        // the same exception type that openAssetFileDescriptor itself declares.
        if (assetFileDescriptor == null) {
            throw new FileNotFoundException(StringConcat.concat("FileDescriptor is null for: ", uri));
        }

        // Only the inner ParcelFileDescriptor is returned, without the asset descriptor's offset
        // and length, and closeData closes that descriptor.
        return assetFileDescriptor.getParcelFileDescriptor();
    }
}
