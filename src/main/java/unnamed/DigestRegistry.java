/*
 * Builds, once at class load, a static map keyed by digest name for the MD5, SHA-1, SHA-2, SHA-3
 * and SHAKE families. Each value is a distinct empty anonymous object.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DigestRegistry {
    /**
     * A plain HashMap filled only in the static block. It is not synchronized, so any later writer
     * must coordinate access itself.
     */
    public static final Map digestAlgorithms = new HashMap();

    static {
        new Md5Digest();
        digestAlgorithms.put("MD5", new Object() {
        });
        new Sha1Digest();
        digestAlgorithms.put("SHA-1", new Object() {
        });
        new Sha224Digest();
        digestAlgorithms.put("SHA-224", new Object() {
        });
        new Sha256Digest();
        digestAlgorithms.put("SHA-256", new Object() {
        });
        new Sha384Digest();
        digestAlgorithms.put("SHA-384", new Object() {
        });
        new Sha512Digest();
        digestAlgorithms.put("SHA-512", new Object() {
        });
        // SHA-3 and SHAKE keys come from getAlgorithmName on an instance built with the bit size,
        // not from a literal.
        digestAlgorithms.put(new Sha3Digest(224).getAlgorithmName(), new Object() {
        });
        digestAlgorithms.put(new Sha3Digest(256).getAlgorithmName(), new Object() {
        });
        digestAlgorithms.put(new Sha3Digest(384).getAlgorithmName(), new Object() {
        });
        digestAlgorithms.put(new Sha3Digest(512).getAlgorithmName(), new Object() {
        });
        digestAlgorithms.put(new ShakeDigest(128).getAlgorithmName(), new Object() {
        });
        digestAlgorithms.put(new ShakeDigest(256).getAlgorithmName(), new Object() {
        });
    }
}
