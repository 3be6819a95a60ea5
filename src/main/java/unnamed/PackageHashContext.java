/*
 * Wraps a Context unchanged and adds a static helper that hashes a package name and a signature
 * into a short string.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class PackageHashContext extends ContextWrapper {
    public PackageHashContext(Context base) {
        super(base);
    }

    /**
     * Joins both strings with a space, keeps the first 9 bytes of the SHA-256 digest and
     * Base64-encodes them without padding or line breaks; 9 bytes give 12 characters, cut to 11.
     * Returns null only when SHA-256 is unavailable.
     */
    public static String computePackageHash(String packageName, String signature) {
        String hashInput = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(hashInput.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
            String hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
            String.format("pkg: %s -- hash: %s", packageName, hash);
            return hash;
        } catch (NoSuchAlgorithmException e) {}
        return null;
    }
}
