/*
 * Exposes a ByteSource as an ASN.1 octet-string source: either the stream itself for incremental
 * reads, or its full contents wrapped in OctetStringPrimitive.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1ParsingException;

public class StreamSourceAdapter implements StreamSource {
    public ByteSource stream;

    @Override
    public Asn1Primitive getComponent() {
        try {
            return new OctetStringPrimitive(this.stream.toByteArray());
        } catch (IOException e) {
            // getComponent cannot declare IOException, so a read failure is rethrown as
            // ASN1ParsingException with the message and cause.
            throw new ASN1ParsingException(CompositeFactory.startBuilder("IOException converting stream to byte array: ").append(e.getMessage()).toString(), e);
        }
    }

    public StreamSourceAdapter(ByteSource stream2) {
        this.stream = stream2;
    }

    @Override
    public Asn1Primitive open() throws IOException {
        return new OctetStringPrimitive(this.stream.toByteArray());
    }

    @Override
    public InputStream openStream() {
        return this.stream;
    }
}
