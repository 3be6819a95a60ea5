/*
 * Implements SHAKE on top of the Keccak sponge, accepting only 128 and 256 as the bit length.
 */
package unnamed;

public class ShakeDigest
extends KeccakDigest
implements ExtendableDigest
{
    public ShakeDigest(int n) {
        super(checkBitLength(n));
    }

    // Only 128 and 256 bit SHAKE variants are accepted, checked before the parent is built
    private static int checkBitLength(int n) {
        if (n != 128 && n != 256) {
            throw new IllegalArgumentException(StringUtils.concat("'bitLength' ", n, " not supported for SHAKE"));
        }
        return n;
    }

    @Override
    public int doFinal(byte[] output, int n) {
        // The default output is twice the bit length, in bytes: 128 gives 32 and 256 gives 64.
        int byteSize = this.bitLength / 4;
        this.doFinalXof(output, n, byteSize);
        return byteSize;
    }

    @Override
    public int doFinalXof(byte[] output, int n, int n2) {
        // The suffix bits are absorbed only when squeezing has not begun.
        if (!this.squeezing) {
            this.absorbBits(15, 4);
        }
        // The requested length arrives in bytes and is converted to bits, so asking for 32
        // squeezes 256 bits.
        this.squeeze(output, n, n2 * 8L);
        // The state is reset after each output, so the next input starts a new hash.
        this.reset(this.bitLength);
        return n2;
    }

    @Override
    public String getAlgorithmName() {
        return CompositeFactory.startBuilder("SHAKE").append(this.bitLength).toString();
    }

    @Override
    public int getDigestSize() {
        return this.bitLength / 4;
    }
}
