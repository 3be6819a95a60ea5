/*
 * Key parameter that accepts only security category 5 or 6, each with the exact key length that
 * category requires, and rejects anything else with IllegalArgumentException.
 */
package unnamed;

public final class SecurityKeyParameter extends GeneratedSerializerLookup {
    public int securityCategory;
    public byte[] key;

    /**
     * Base constructor with security category info.
     *
     * @param securityCategory either 5 or 6
     * @param key              the key
     */
    public SecurityKeyParameter(int securityCategory, byte[] key) {
        super(true);

        int keyLength = key.length;

        // Category 5 needs 5224 bytes and category 6 needs 12392; any other category maps to -1
        // and is rejected before the length is checked.
        int expectedLength =
                securityCategory == 5 ? 5224 : securityCategory == 6 ? 12392 : -1;
        if (expectedLength == -1) {
            throw new IllegalArgumentException(
                    VerifyCardMapper.appendIndex("unknown security category: ",
                            securityCategory));
        }

        // For example, category 5 with a 12392-byte key fails here.
        if (keyLength != expectedLength) {
            throw new IllegalArgumentException(
                    "invalid key size for security category");
        }

        this.securityCategory = securityCategory;
        this.key = ByteUtils.copyOf(key);
    }

    /**
     * Return the key.
     *
     * @return key bytes.
     */
    public byte[] getKey() {
        return ByteUtils.copyOf(key);
    }
}
