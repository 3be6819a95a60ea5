/*
 * Builds a new ApiService from the reader's elements each time a value is requested. getComponent
 * calls open and rethrows any IOException as an IllegalStateException that carries only its
 * message.
 */
package unnamed;

import java.io.IOException;

public class WrappedSourceFactory implements Asn1ValueParser {
    public Asn1Reader source;

    public WrappedSourceFactory(Asn1Reader source) {
        this.source = source;
    }

    @Override
    public Asn1Value open() throws IOException {
        return new ApiService(source.readElements());
    }

    @Override
    public Asn1Value getComponent() {
        try {
            return open();
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }
}
