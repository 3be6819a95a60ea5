package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Carrier class for a constructed OCTET STRING.
 */
public class ConstructedOctetString
        extends Asn1OctetString
{
    /**
     * Fixed at 1000 by both constructors. It limits each chunk that getElements cuts from the flat
     * contents.
     */
    public final int chunkSize;
    /**
     * Null when built from raw octets. getElements then chunks contents instead.
     */
    public final Asn1OctetString[] children;

    /**
     * Create an OCTET STRING from its octets.
     *
     * @param encoding the octets of the string.
     */
    public ConstructedOctetString(
            byte[]  encoding)
    {
        super(encoding);

        this.children = null;
        this.chunkSize = 1000;
    }

    /**
     * Convert octets into a OCTET STRING from an array of OCTET STRING elements
     *
     * @param children Array of OCTET STRING elements to encode.
     */
    public ConstructedOctetString(
            Asn1OctetString[]  children) throws IOException {
        // contents is every child's contents joined in order. For example, children of 3 and 4
        // octets give 7 content octets.
        super(flatten(children));
        this.children = children;
        this.chunkSize = 1000;
    }

    private static byte[] flatten(Asn1OctetString[] children) throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        for (int i=0; i != children.length; i++) {
            try {
                bOut.write(children[i].contents);
            } catch (IOException e){
                // The checked IOException is rethrown as an unchecked IllegalArgumentException.
                throw new IllegalArgumentException("exception converting octets " + e.toString());
            }
        }
        return bOut.toByteArray();
    }
    /**
     * Return the chunks in this OCTET STRING.
     *
     * @return an Enumeration of chunks of an OCTET STRING.
     */
    public Enumeration getElements()
    {
        // Without children, contents is split into chunks. For example, 2500 octets give 1000,
        // 1000 and 500. Empty contents give no elements.
        if (children == null) {
            return new Enumeration()
            {
                private int parserPos = 0;

                public boolean hasMoreElements()
                {
                    return (parserPos < contents.length);
                }

                public Object nextElement()
                {
                    if (parserPos >= contents.length) {
                        throw new NoSuchElementException();
                    }

                    // This is the length of the current chunk, not an end index.
                    int end = Math.min(contents.length - parserPos, chunkSize);

                    byte[] b = new byte[end];

                    System.arraycopy(contents, parserPos, b, 0, b.length);

                    parserPos += end;

                    return new DEROctetString(b);
                }
            };
        }

        return new Enumeration()
        {
            int counter = 0;

            public boolean hasMoreElements()
            {
                return counter < children.length;
            }

            public Object nextElement()
            {
                if (counter < children.length) {
                    // Children are returned as given and are not split again.
                    return children[counter++];
                }

                throw new NoSuchElementException();
            }
        };
    }

    @Override
    public void encode(
            Asn1OutputStream out,
            boolean withTag)
            throws IOException
    {
        // BER indefinite-length form: the tag, then 0x80, then the elements, then two zero
        // end-of-contents octets.
        Enumeration e = getElements();

        if (withTag)
        {
            // constructed OCTET STRING tag
            out.output.write(36);
        }

        out.output.write(0x80);

        out.writeElements(e);

        out.output.write(0x00);
        out.output.write(0x00);
    }

    @Override
    public int encodedLength()
            throws IOException
    {
        int    length = 0;
        Enumeration e = getElements();

        while (e.hasMoreElements())
        {
            // Every element must be a ComponentSupplier, or the cast throws.
            length += ((ComponentSupplier)e.nextElement()).getComponent().encodedLength();
        }

        // Two octets for the tag and 0x80, plus two end-of-contents octets. For example, elements
        // of 5 and 7 octets give 16.
        return 2 + length + 2;
    }

    /**
     * Create a constructed OCTET STRING from the elements of a sequence.
     *
     * @param asn1Sequence  the sequence of OCTET STRING elements.
     * @return a constructed OCTET STRING holding the elements.
     */
    public static ConstructedOctetString fromVector(
            Asn1Sequence asn1Sequence)
    {
        try
        {
            Asn1OctetString[] reps = new Asn1OctetString[asn1Sequence.size()];

            for (int i = 0; i != reps.length; i++)
            {
                reps[i] = getInstance(asn1Sequence.getObjectAt(i));
            }

            return new ConstructedOctetString(reps);
        }
        catch (IOException e)
        {
            // Throws the IOException unchanged without fromVector declaring it.
            throw rethrow(e);
        }
    }

    @Override
    public boolean isConstructed()
    {
        return true;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast is erased at runtime, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
