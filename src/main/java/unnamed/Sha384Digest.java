/*
 * Names itself SHA-384 and reports a 48-byte result. After l(), it writes six 64-bit state words
 * from offset in 8-byte steps, then resets; o() loads the eight SHA-384 starting words.
 */
package unnamed;

public class Sha384Digest extends si3 {

  @Override
  public String d() {
    return "SHA-384";
  }

  @Override
  public int e() {
    return 48;
  }

  @Override
  public int a(byte[] output, int offset) {
    l();
    qi4.k(e, output, offset);
    qi4.k(f, output, offset + 8);
    qi4.k(g, output, offset + 16);
    qi4.k(h, output, offset + 24);
    qi4.k(i, output, offset + 32);
    qi4.k(j, output, offset + 40);
    // Resetting right after output leaves the instance ready to hash new input.
    o();
    return 48;
  }

  @Override
  public void o() {
    super.o();
    // h0 - h7
    e = 0xcbbb9d5dc1059ed8L;
    f = 0x629a292a367cd507L;
    g = 0x9159015a3070dd17L;
    h = 0x152fecd8f70e5939L;
    i = 0x67332667ffc00b31L;
    j = 0x8eb44a8768581511L;
    k = 0xdb0c2e0d64f98fa7L;
    l = 0x47b5481dbefa4fa4L;
  }

}
