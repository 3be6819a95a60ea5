/*
 * Holds the parts of a Rainbow private key: two matrices, two vectors, an int vector and an array
 * of layers, all stored as given without copying. getEncoded packs them in a fixed order into a
 * TreeKeyStructure. It encodes that structure with an algorithm identifier of rootOid and an empty
 * octet string as parameters. equals compares every part, and hashCode folds every part into a
 * running hash with multiplier 37.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public class RainbowPrivateKey implements PrivateKey{
    public KeyLayer[] layers;
    public short[] betaVector;
    public short[][] alphaMatrix;
    public short[] gammaVector;
    public short[][] betaMatrix;
    public int[] permutationVector;

    public RainbowPrivateKey(ArrayKeySpec keySpec) {
        this(keySpec.matrixA, keySpec.vectorA, keySpec.matrixB, keySpec.vectorB, keySpec.indices, keySpec.parts);
    }

    /**
     * Arguments map in order: a1 to alphaMatrix, b1 to betaVector, a2 to betaMatrix, b2 to
     * gammaVector, vi to permutationVector and la to layers.
     */
    public RainbowPrivateKey(short[][] a1, short[] b1, short[][] a2, short[] b2, int[] vi, KeyLayer[] la) {
        this.alphaMatrix = a1;
        this.betaVector = b1;
        this.betaMatrix = a2;
        this.gammaVector = b2;
        this.permutationVector = vi;
        this.layers = la;
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final String getAlgorithm() {
        return "Rainbow";
    }

    @Override
    public byte[] getEncoded() {
        TreeKeyStructure keyStructure = new TreeKeyStructure(this.alphaMatrix, this.betaVector, this.betaMatrix, this.gammaVector, this.permutationVector, this.layers);
        byte[] encoded = null;
        try {
            encoded = new KeyParserInput(new AlgorithmIdentifier2(ObjectIdentifiers2.rootOid, EmptyOctetString.INSTANCE), keyStructure, null, null).getEncoded();
        } catch (IOException ec) {

        }
        // This is null if encoding throws IOException, because the catch leaves encoded unset.
        return encoded;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof RainbowPrivateKey)) {
            return false;
        }
        RainbowPrivateKey privk = (RainbowPrivateKey) other;
        boolean isEqu = true;
        isEqu = isEqu && ArrayUtils.shortMatrixEquals(alphaMatrix, privk.alphaMatrix);
        isEqu = isEqu && ArrayUtils.shortMatrixEquals(betaMatrix, privk.betaMatrix);
        isEqu = isEqu && ArrayUtils.shortArrayEquals(betaVector, privk.betaVector);
        isEqu = isEqu && ArrayUtils.shortArrayEquals(gammaVector, privk.gammaVector);
        isEqu = isEqu && Arrays.equals(permutationVector, privk.permutationVector);

        // Layer counts are compared before the per-layer loop so that indexing privk.layers stays
        // in bounds.
        if (layers.length != privk.layers.length) {
            return false;
        }
        int i = this.layers.length - 1;
        while (i >= 0) {
            // &= evaluates every layer's equals, even after a mismatch.
            isEqu &= this.layers[i].equals(privk.layers[i]);
            i--;
        }
        return isEqu;
    }

    @Override
    public int hashCode() {
        // Example with two layers: hash starts at 2. Each of the five array hashes and two layer
        // hashes is added after multiplying the running value by 37, and overflow wraps in int
        // arithmetic.
        int hash = layers.length;
        hash = hash * 37 + ByteUtils.hashShortMatrix(alphaMatrix);
        hash = hash * 37 + ByteUtils.hashShortArray(betaVector);
        hash = hash * 37 + ByteUtils.hashShortMatrix(betaMatrix);
        hash = hash * 37 + ByteUtils.hashShortArray(gammaVector);
        hash = hash * 37 + ByteUtils.hashIntArray(permutationVector);
        for (int li = layers.length - 1; li >= 0; li--) {
            hash = hash * 37 + layers[li].hashCode();
        }
        return hash;
    }
}
