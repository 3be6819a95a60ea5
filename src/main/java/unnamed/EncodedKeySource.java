package unnamed;

import java.io.IOException;

/**
 * Source of encoded key bytes; reading them may fail with IOException.
 */
public interface EncodedKeySource {

    /**
     * Returns the encoded key.
     */
    byte[] getEncoded() throws IOException;
}
