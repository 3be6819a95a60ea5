package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES cipher of the secure storage: a random 128-bit AES key is made once, stored wrapped by
 * the KeyWrapper in the app's private preferences and unwrapped on later sessions. Every value is
 * encrypted with AES/CBC under a fresh IV, which is stored in front of the cipher text.
 */
public class DefaultChatService implements BytesCipher {

    public static final String PREFERENCES_NAME = "SecureKeyStorage";
    public static final String KEY_PREFERENCE = "aes_key";
    public static final String KEY_ALGORITHM = "AES";
    public static final int KEY_SIZE = 16;
    public static final int IV_SIZE = 16;

    public final SecureRandom secureRandom = new SecureRandom();
    public final Cipher cipher;
    public Key secretKey;

    public DefaultChatService(Context context, KeyWrapper keyWrapper) throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_PREFERENCE, null);
        if (stored != null) {
            try {
                secretKey = keyWrapper.unwrapKey(Base64.decode(stored, Base64.DEFAULT), KEY_ALGORITHM);
                return;
            } catch (Exception e) {
                // A key that can no longer be unwrapped is replaced by a new one below.
            }
        }
        byte[] key = new byte[KEY_SIZE];
        secureRandom.nextBytes(key);
        secretKey = new SecretKeySpec(key, KEY_ALGORITHM);
        preferences.edit().putString(KEY_PREFERENCE, Base64.encodeToString(keyWrapper.wrapKey(secretKey), Base64.DEFAULT)).apply();
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        secureRandom.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        byte[] payload = cipher.doFinal(data);
        byte[] combined = new byte[IV_SIZE + payload.length];
        System.arraycopy(iv, 0, combined, 0, IV_SIZE);
        System.arraycopy(payload, 0, combined, IV_SIZE, payload.length);
        return combined;
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        System.arraycopy(data, 0, iv, 0, IV_SIZE);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
    }
}
