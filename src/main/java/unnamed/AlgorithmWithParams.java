/*
 * Pairs an algorithm identifier with its parameters, held as a BER octet string, and converts
 * between that pair and a two-element ASN.1 sequence. getComponent writes the pair back as
 * algorithm then value, and getEncodedBytes parses the stored octets as an ASN.1 object.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public class AlgorithmWithParams
    extends Asn1Object
{
    public AlgorithmIdentifier2   algorithm;
    public BEROctetString value;

    public AlgorithmWithParams(AlgorithmIdentifier2 algorithm, Asn1Encodable params)
        throws IOException
    {
        this.value = new BEROctetString(params);
        this.algorithm = algorithm;
    }

    public AlgorithmWithParams(
        AlgorithmIdentifier2 algorithm,
        byte[] params)
    {
        this.value = new BEROctetString(params);
        this.algorithm = algorithm;
    }

    public AlgorithmWithParams(
        Asn1Sequence   obj)
    {
        // Exactly two elements are required, read in order as the algorithm and then the octet
        // string; any other size throws before a field is assigned.
        if (obj.size() != 2)
        {
            throw new IllegalArgumentException("Bad sequence size: " + obj.size());
        }

        Enumeration     e = obj.getObjects();

        algorithm = AlgorithmIdentifier2.getInstance(e.nextElement());
        value = BEROctetString.getInstance(e.nextElement());
    }

    public static AlgorithmWithParams getInstance(
        Object   obj)
    {
        if(obj instanceof AlgorithmWithParams)
        {
            return (AlgorithmWithParams)obj;
        }
        else if(obj != null)
        {
            // Any non-null value that is not already this type is first coerced to a sequence, so
            // the two-element rule applies; null input returns null.
            return new AlgorithmWithParams(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    @Override
    public Asn1Primitive getComponent()
    {
        Asn1EncodableVector  v = new Asn1EncodableVector(2);

        v.add(algorithm);
        v.add(value);

        return new DerSequence2(v);
    }
    
    public Asn1Primitive getEncodedBytes() throws IOException
    {
        return Asn1Primitive.fromBytes(this.value.getOctets());
    }
}
