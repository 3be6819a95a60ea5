/*
 * Opens a PDF from a content Uri: the ContentResolver opens it read-only, and PdfiumCore builds
 * the document from that descriptor and the password.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class UriPdfSource implements PdfSource {

    public Uri uri;

    public UriPdfSource(Uri uri){
        this.uri = uri;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore pdfiumCore, String password) throws IOException {
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        try {
            return pdfiumCore.newDocument(pfd, password);
        } catch (IOException e) {
            pfd.close();
            throw e;
        }
    }

}
