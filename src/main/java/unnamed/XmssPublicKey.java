/*
 * Implements java.security.PublicKey for XMSS, built from a parsed key structure, with the
 * digest's object identifier looked up by name. equals and hashCode both use the digest identifier
 * and the encoded key parameters, so two keys with the same identifier and encoding are equal and
 * share a hash code.
 */
package unnamed;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

public class XmssPublicKey
        implements PublicKey {
    public transient XmssKeyParameters publicKeyInfo;
    public transient ObjectIdentifier publicParams;

    public XmssPublicKey(AlgorithmWithParams algorithmWithParams) throws IOException {
        this.publicKeyInfo = (XmssKeyParameters)PublicKeyConverter.createPublicKey(algorithmWithParams);
        this.publicParams = ChatSdkUtils.digestByName(this.publicKeyInfo.digestName);
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof XmssPublicKey)) return false;
        XmssPublicKey other = (XmssPublicKey)object;
        try {
            // An encoding failure on either key makes the two keys unequal.
            if (!(this.publicParams.contentEquals(other.publicParams) && Arrays.equals(this.publicKeyInfo.getEncoded(), other.publicKeyInfo.getEncoded()))) return false;
            return equal;
        }
        catch (IOException e) {
            return false;
        }
    }

    @Override
    public final String getAlgorithm() {
        return "XMSS";
    }

    @Override
    public byte[] getEncoded() {
        try {
            // Returns null instead of throwing when the key cannot be encoded.
            byte[] encoded = SetUtilsKt.createKeyInfo(this.publicKeyInfo).getEncoded();
            return encoded;
        }
        catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "X.509";
    }

    @Override
    public int hashCode() {
        try {
            int paramsHash = this.publicParams.hashCode();
            int keyHash = ByteUtils.hashBytes(this.publicKeyInfo.getEncoded());
            // Combines the key bytes' hash times 37 with the identifier's hash; if encoding fails,
            // only the identifier's hash is used.
            return keyHash * 37 + paramsHash;
        }
        catch (IOException e) {
            return this.publicParams.hashCode();
        }
    }
}
