/*
 * PrivateKey wrapper over a parameter object whose equality and hash come from n, k, field,
 * goppaPoly, permutation and matrix; getEncoded serialises the key under the McEliece-CCA2
 * algorithm identifier.
 */
package unnamed;

import java.io.IOException;
import java.security.PrivateKey;

public class McElieceCcaPrivateKey implements PrivateKey {

    public SphincsPrivateKeyParameters params;

    public McElieceCcaPrivateKey(SphincsPrivateKeyParameters p) {
        params = p;
    }

    public boolean equals(Object other) {
        if (other == null || !(other instanceof McElieceCcaPrivateKey)) {
            return false;
        }

        McElieceCcaPrivateKey otherKey = (McElieceCcaPrivateKey) other;

        return (params.n == otherKey.params.n )
                    && (params.k == otherKey.params.k)
                    && params.field.equals(otherKey.params.field)
                    && params.goppaPoly.equals(otherKey.params.goppaPoly)
                    && params.permutation.equals(otherKey.params.permutation)
                    && params.matrix.equals(otherKey.params.matrix);
    }

    public int hashCode() {
        // Chains the values by multiplying by 37; the field contributes only its degree, so keys
        // that are equal under equals hash alike as long as the member hashCode methods agree with
        // their equals.
        int hash = params.k;

        hash = hash * 37 + params.n;
        hash = hash * 37 + params.field.degree;
        hash = hash * 37 + params.goppaPoly.hashCode();
        hash = hash * 37 + params.permutation.hashCode();
        hash = hash * 37 + params.matrix.hashCode();

        return hash;
    }

    /**
     * Returns the name of the algorithm.
     *
     * @return "McEliece-CCA2"
     */
    public String getAlgorithm() {
        return "McEliece-CCA2";
    }

    public byte[] getEncoded() {
        try {
            // The encoded body holds n, k, field, goppaPoly, permutation and an identifier derived
            // from the digest, wrapped with the McEliece-CCA2 OID and two null fields.
            SphincsAsn1Parser p = new SphincsAsn1Parser(params.n,
                params.k, params.field, params.goppaPoly, params.permutation, FlowUtils.identifierFor(params.digest));
            AlgorithmIdentifier2 algFinder = new AlgorithmIdentifier2(
                ObjectIdentifiers2.mcElieceCca2);

            KeyParserInput info = new KeyParserInput(algFinder, p, null, null);

            return info.getEncoded();
        } catch (IOException ioe) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }
}
