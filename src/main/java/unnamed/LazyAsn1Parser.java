/*
 * Builds a BerConstructedSequence with the stored tag from the reader's elements, through both the
 * checked open and the unchecked getComponent.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

/**
 * An ASN.1 parser that parses its input lazily, on open() calls.
 */
public class LazyAsn1Parser implements ComponentSupplier, StreamOpener {

    public final int tag;
    public final Asn1StreamReader source;

    public LazyAsn1Parser(int tag, Asn1StreamReader source) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public Asn1Primitive open() throws IOException {
        return new BerConstructedSequence(tag, source.readElements());
    }

    @Override
    public Asn1Primitive getComponent() {
        // An IOException is rethrown as ASN1ParsingException, keeping its message and cause, since
        // getComponent declares no checked exceptions.
        try {
            return open();
        } catch (IOException e) {
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }

}
