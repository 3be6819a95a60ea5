/*
 * PdfSource for a PDF already in memory; the byte array and password go straight to
 * PdfiumCore.newDocument.
 */
package unnamed;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public class PdfBytesSource implements PdfSource {
	public byte[] data;

	public PdfBytesSource(byte[] data) {
		this.data = data;
	}

	@Override
	public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
		return core.newDocument(data, password);
	}
}
