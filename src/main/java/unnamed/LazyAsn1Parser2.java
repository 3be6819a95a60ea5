/*
 * Defers reading one tagged ASN.1 object. The strict flag, tag number and reader are stored at
 * construction and passed to readPrimitive only when open or getComponent is called. Nothing is
 * cached, so each call reads from the reader again.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public class LazyAsn1Parser2
    implements ComponentSupplier, StreamOpener
{
    public boolean strict;
    public int tagNo;
    public Asn1StreamReader parser;

    public LazyAsn1Parser2(boolean strict, int tagNo, Asn1StreamReader parser)
    {
        this.strict = strict;
        this.tagNo = tagNo;
        this.parser = parser;
    }

    /* Reads the tagged object from the parser */
    @Override
    public Asn1Primitive open()
        throws IOException
    {
        return parser.readPrimitive(strict, tagNo);
    }

    /* Same as open(), with I/O failures rethrown as ASN1ParsingException */
    @Override
    public Asn1Primitive getComponent()
    {
        try {
            return open();

        } catch (IOException ioe) {
            // Only the IOException's message is carried into the unchecked exception.
            throw new ASN1ParsingException(ioe.getMessage());
        }
    }
}
