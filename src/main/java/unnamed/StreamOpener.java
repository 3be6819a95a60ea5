/*
 * Single-method source that opens and returns an Asn1Primitive and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamOpener {
    Asn1Primitive open() throws IOException;
}
