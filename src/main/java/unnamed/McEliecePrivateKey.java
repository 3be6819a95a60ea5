/*
 * Wraps a set of McEliece key parameters as a java.security PrivateKey: equality and hashing
 * compare the parameter fields, and encoding packs them with an algorithm identifier into a
 * PKCS#8-style structure.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

public class McEliecePrivateKey implements PrivateKey {

    public McElieceParams params;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof McEliecePrivateKey)) {
            return false;
        }

        McEliecePrivateKey otherKey = (McEliecePrivateKey) other;
        // A null other fails the instanceof test and gives false; otherwise all seven parameters
        // must match.
        return params.m == otherKey.params.m &&
            params.t == otherKey.params.t &&
            params.field.equals(otherKey.params.field) &&
            params.sInv.equals(otherKey.params.sInv) &&
            params.p.equals(otherKey.params.p) &&
            params.pInv.equals(otherKey.params.pInv) &&
            params.h.equals(otherKey.params.h);
    }

    @Override
    public String getAlgorithm() {
        return "McEliece";
    }

    @Override
    public byte[] getEncoded() {
        // The argument order differs from the field order here: pInv and h come before p.
        EncryptionParams keyParams = new EncryptionParams(params.m,
            params.t, params.field, params.sInv,
            params.pInv, params.h, params.p);
        try {
            AlgorithmIdentifier2 algId = new AlgorithmIdentifier2(ObjectIdentifiers2.keyAlgorithm);
            KeyParserInput keyParserInput = new KeyParserInput(algId, keyParams, null, null);
            return keyParserInput.getEncoded();
        } catch (IOException e) {
            // Encoding failure gives null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        // Folds t, m, the field's degree and the other four parameters' hashes together with
        // multiplier 37.
        int result = params.t;
        result = 37 * result + params.m;
        result = 37 * result + params.field.degree;
        result = 37 * result + params.sInv.hashCode();
        result = 37 * result + params.pInv.hashCode();
        result = 37 * result + params.h.hashCode();
        result = 37 * result + params.p.hashCode();
        return result;
    }

    public McEliecePrivateKey(McElieceParams params) {
        this.params = params;
    }
}
