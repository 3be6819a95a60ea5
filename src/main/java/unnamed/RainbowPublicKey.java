/*
 * A public key holding a version, two short matrices and a short vector. getEncoded wraps them in
 * a key encoding under an algorithm identifier with an empty parameter and returns the DER bytes.
 * equals and hashCode both cover all four fields.
 */
package unnamed;

import java.security.PublicKey;

public class RainbowPublicKey
        implements PublicKey
{

    public int version;
    public short[][] coefficientsA;
    public short[][] coefficientsB;
    public short[] constants;


    public RainbowPublicKey(MatrixKeySpec keySpec)
    {
        this(keySpec.size, keySpec.matrixFirst, keySpec.matrixSecond, keySpec.vector);
    }

    public RainbowPublicKey(int version, short[][] A, short[][] B, short[] q)
    {
        this.version = version;
        // The arrays are kept by reference, so later changes made by the caller show through in
        // this key.
        this.coefficientsA = A;
        this.coefficientsB = B;
        this.constants = q;
    }

    public short[][] copyCoefficientsB()
    {
        // Builds a new outer array and fills each row from ByteUtils.cloneArray of the matching
        // row of coefficientsB.
        short[][] rtval = new short[coefficientsB.length][];
        for (int i = 0; i < rtval.length; i++)
        {
            rtval[i] = ByteUtils.cloneArray(coefficientsB[i]);
        }
        return rtval;
    }

    @Override
    public final String getAlgorithm()
    {
        return "Rainbow";
    }

    @Override
    public String getFormat()
    {
        return "X.509";
    }

    @Override
    public byte[] getEncoded()
    {
        RainbowKeyEncoding keyEncoding = new RainbowKeyEncoding(version, coefficientsA, coefficientsB, constants);
        AlgorithmIdentifier2 algId = new AlgorithmIdentifier2(ObjectIdentifiers2.rainbow, EmptyOctetString.INSTANCE);
        byte[] result = null;
        try {
            AlgorithmWithParams encoder = new AlgorithmWithParams(algId, keyEncoding);
            // Any exception during encoding is swallowed, and the method then returns null.
            result = encoder.getEncoded("DER");
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof RainbowPublicKey))
        {
            return false;
        }

        RainbowPublicKey otherKey = (RainbowPublicKey)other;

        if (version != otherKey.version)
        {
            return false;
        }
        if (!ArrayUtils.matrixEquals(coefficientsA, otherKey.coefficientsA))
        {
            return false;
        }
        if (!ArrayUtils.matrixEquals(coefficientsB,
                otherKey.copyCoefficientsB()))
        {
            return false;
        }
        if (!ArrayUtils.vectorEquals(constants,
                ByteUtils.cloneArray(otherKey.constants)))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = version;
        // Each step multiplies by 37 and adds the next field's hash. For example, version 1 with
        // field hashes a, b and c gives ((1*37 + a)*37 + b)*37 + c, wrapping on int overflow.
        hash = hash * 37 + ByteUtils.deepHashCode(coefficientsA);
        hash = hash * 37 + ByteUtils.deepHashCode(coefficientsB);
        hash = hash * 37 + ByteUtils.hashCodeOf(constants);

        return hash;
    }
}
