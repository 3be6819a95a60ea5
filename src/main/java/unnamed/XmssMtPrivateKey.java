/*
 * A PrivateKey for XMSSMT built from parsed key input. It keeps the attributes, the parameter-set
 * identifier and the parsed key state. Equality and hashing use the parameter set and the key
 * state's byte form, so equal keys hash alike. getEncoded builds a PKCS#8 structure and returns
 * null if encoding throws IOException. The fields are transient, so default Java serialization
 * skips them.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

public class XmssMtPrivateKey implements PrivateKey {
    public transient AlgorithmAttributes algorithmAttributes;
    public transient ObjectIdentifier parameterSet;
    public transient BdsStateData keyData;

    public XmssMtPrivateKey(KeyParserInput input)
        throws IOException {
        this.algorithmAttributes = input.attributes;

        // The parameter-set identifier is read from the private key algorithm's parameters, and
        // equals compares it first.
        this.parameterSet = KeyParameterSequence.fromObject(input.privateKeyAlgorithm.parameters).extension.algorithm;

        this.keyData = (BdsStateData) PrivateKeyParser.parsePrivateKey(input);

    }

    public boolean equals(Object otherKey) {
        if (otherKey == this) {
            return true;
        } else if (otherKey instanceof XmssMtPrivateKey) {
            XmssMtPrivateKey key = (XmssMtPrivateKey) otherKey;

            // Keys are equal only when the parameter sets match and the serialized states are
            // byte-for-byte equal.
            if (parameterSet.matches(key.parameterSet)) {
                return Arrays.equals(keyData.toByteArray(), key.keyData.toByteArray());
            }
        }

        return false;
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    public byte[] getEncoded() {
        try {
            return PrivateKeyEncoder.createPrivateKeyInfo(keyData, algorithmAttributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        // Built from the same two parts as equals: the parameter set plus the state bytes' hash
        // times 37.
        return parameterSet.hashCode() + ByteUtils.hashCode(keyData.toByteArray()) * 37;
    }
}
