/*
 * Abstract key base: subclasses provide the encoded bytes, and the flag is passed to the
 * superclass.
 */
package unnamed;

import java.io.IOException;

public abstract class EncodedKeyBase extends GeneratedSerializerLookup implements EncodedKeySource {
    public EncodedKeyBase(boolean flag) {
        super(flag);
    }

    @Override
    public abstract byte[] getEncoded() throws IOException;
}
