package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Every primitive is converted with toDERObject before encoding; DER is also valid DL, so both
 * generator getters can return this same writer.
 */
public class StreamWriter extends Asn1OutputStream {
    public StreamWriter(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public StreamWriter getDerGenerator() {
        return this;
    }

    @Override
    public Asn1OutputStream getDlGenerator() {
        return this;
    }

    @Override
    public void writeEncodable(Asn1Primitive primitive, boolean z) throws IOException {
        primitive.toDERObject().encode(this, z);
    }
}
