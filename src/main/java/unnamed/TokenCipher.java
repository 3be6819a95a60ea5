package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the cipher that SessionPreferences uses for the stored refresh token ("f"). The key is
 * derived from the token given at construction. AES in counter mode with a fixed IV turns the same
 * doFinal into both the encryption (SessionStorageFunction) and the decryption (TokenCallable).
 * Callers use the cipher only while holding this object's lock.
 */
public class TokenCipher {
    @Nullable
    public final Cipher cipher;

    public TokenCipher(@NonNull String token) {
        Cipher c = null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(Charset.forName("UTF-8")));
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            System.arraycopy(digest, 0, key, 0, 16);
            System.arraycopy(digest, 16, iv, 0, 16);
            c = Cipher.getInstance("AES/CTR/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (Exception e) {
            // Without a cipher the token is stored and read as plain text.
            c = null;
        }
        this.cipher = c;
    }
}
