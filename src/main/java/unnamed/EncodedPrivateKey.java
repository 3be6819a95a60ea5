/*
 * Wraps a parsed private key as a java.security.PrivateKey. The constructor keeps the input's
 * algorithm attributes and parses the key into keyInfo, and equality, hash and algorithm name all
 * derive from keyInfo's category and key bytes.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public class EncodedPrivateKey implements PrivateKey {
    public transient AlgorithmAttributes parameters;
    public transient SecurityKeyParameter keyInfo;

    public EncodedPrivateKey(KeyParserInput input) throws IOException {
        this.parameters = input.attributes;
        this.keyInfo = (SecurityKeyParameter) PrivateKeyParser.parsePrivateKey(input);
    }


    /**
     * Keys are equal when their category and key bytes match; parameters are not compared.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EncodedPrivateKey) {
            EncodedPrivateKey other = (EncodedPrivateKey) o;
            return this.keyInfo.category == other.keyInfo.category && Arrays.equals(this.keyInfo.getKey(), other.keyInfo.getKey());
        }
        return false;
    }


    public final String getAlgorithm() {
        return AlgorithmNames.forId(this.keyInfo.category);
    }


    /**
     * Uses the same category and key bytes as equals, so equal keys hash alike.
     */
    public int hashCode() {
        return (ByteUtils.hashOf(this.keyInfo.getKey()) * 37) + this.keyInfo.category;
    }


    /**
     * Re-encodes from keyInfo and parameters on each call, and returns null when encoding throws
     * IOException.
     */
    public byte[] getEncoded() {
        try {
            return PrivateKeyEncoder.encode(this.keyInfo, this.parameters).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }


    public String getFormat() {
        return "PKCS#8";
    }
}
