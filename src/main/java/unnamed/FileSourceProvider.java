/*
 * Wraps each object read from an ASN1StreamParser in a DerSetWriter. getComponent turns an
 * IOException into an IllegalStateException carrying only its message, while open lets the
 * exception propagate.
 */
package unnamed;

import java.io.IOException;

public class FileSourceProvider implements CombinedCallbacks {
    public ASN1StreamParser delegate;

    public FileSourceProvider(ASN1StreamParser p_delegate) {
        delegate = p_delegate;
    }

    @Override
    public Asn1Primitive getComponent() {
        try {
            return new DerSetWriter(delegate.read());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    @Override
    public Asn1Primitive open() throws IOException {
        return new DerSetWriter(delegate.read());
    }

}
