/*
 * Reads the next vector from the DER stream parser and wraps it as a definite-length sequence.
 * open reports a bad argument as ASN1Exception, which is an IOException. getComponent turns any
 * IOException or IllegalArgumentException into an unchecked ASN1ParsingException.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Exception;
import org.bouncycastle.asn1.ASN1ParsingException;

/**
 * Stream reader for DER objects.
 */
public class DerObjectReader
    implements ComponentSupplier, StreamOpener
{
    public DerStreamParser stream;

    public DerObjectReader(DerStreamParser stream)
    {
        this.stream = stream;
    }

    @Override
    public Asn1Primitive open()
        throws IOException
    {
        try
        {
            return new DefiniteLengthSequence(stream.readVector());
        }
        catch (IllegalArgumentException e)
        {
            throw new ASN1Exception(e.getMessage(), e);
        }
    }

    @Override
    public Asn1Primitive getComponent() {
        try {
            return this.open();
        } catch (IOException e) {
            throw new ASN1ParsingException("unable to get DER object", e);
        } catch (IllegalArgumentException e) {
            throw new ASN1ParsingException("unable to get DER object", e);
        }
    }
}
