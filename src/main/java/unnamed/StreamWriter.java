package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Every primitive is converted with toDLObject before encoding, so both generator getters can
 * return this same writer.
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
        primitive.toDLObject().encode(this, z);
    }
}
