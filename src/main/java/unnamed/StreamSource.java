/*
 * Combines ComponentSupplier and StreamOpener and declares openStream, which returns an
 * InputStream.
 */
package unnamed;

import java.io.InputStream;

public interface StreamSource extends ComponentSupplier, StreamOpener {
    InputStream openStream();
}
