/*
 * Holds a key for one of two security categories, 5 or 6. At construction it checks that the byte
 * length matches the fixed size for that category, and it passes the bytes through ByteUtils.copy
 * both on the way in and on the way out.
 */
package unnamed;

public final class SecurityKeyParameters extends GeneratedSerializerLookup {

  public byte[] keyBytes;
  public int securityCategory;

  public SecurityKeyParameters(int securityCategory, byte[] keyBytes) {
    super(false);
    int keyLength = keyBytes.length;
    int expectedKeySize = 0;
    switch (securityCategory) {
    case 5:
      expectedKeySize = 14880;
      break;
    case 6:
      expectedKeySize = 38432;
      break;
    default:
      throw new IllegalArgumentException(VerifyCardMapper.appendIndex("unknown security category: ",securityCategory));
    }
    if (keyLength != expectedKeySize) {
      throw new IllegalArgumentException("invalid key size for security category");
    }
    this.securityCategory = securityCategory;
    this.keyBytes = ByteUtils.copy(keyBytes);
  }

  public byte[] getKeyBytes() {
    return ByteUtils.copy(keyBytes);
  }
}
