/*
 * Contract for turning a key into bytes and restoring it by algorithm name.
 */
package unnamed;

import java.security.Key;

public interface KeyWrapper {
    byte[] wrapKey(Key key) throws Exception;

    Key unwrapKey(byte[] wrappedKey, String algorithm) throws Exception;
}
