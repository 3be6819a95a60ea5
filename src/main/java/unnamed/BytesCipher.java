package unnamed;

/**
 *  Encrypts and decrypts byte arrays.
 */
public interface BytesCipher {

    /**
     * Both methods may throw any Exception, so callers must handle failures.
     */
    byte[] encrypt(byte[] data) throws Exception;

    byte[] decrypt(byte[] data) throws Exception;
}
