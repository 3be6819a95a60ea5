/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as lowercase hex text. Constructors record the context in a static field shared by every
 * instance and subclass; intializeObjects then builds one encrypt Cipher and one decrypt Cipher
 * from the 16-byte key. encrypt turns a string into hex of the cipher output, and decrypt turns
 * hex back into bytes and then into UTF-8 text; both reinitialize the ciphers after an unexpected
 * exception. Null input maps to null and empty input to an empty string in both directions.
 */
package net.synovo.um.android.api.com.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.synovo.um.android.api.com.MobileApi;

public abstract class BaseStringEncryption {
	
	/**
	 * Static, so constructing any instance overwrites the context seen by all of them;
	 * AltStringEncryption reads it to decide whether to rebuild its shared instance.
	 */
	static Context theContext = null;
	
	String encryptionKey = "REPLACE_ME_KEY_2";
	
	/**
	 * Digit table for toHexString, indexed by a 4-bit value from 0 to 15.
	 */
	static char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	ByteArrayOutputStream outputStream;
	
	MobileApi theMobileApi;
	SecretKeySpec secretKeySpec;
	byte[] encryptIv = new byte[16];
	byte[] decryptIv = new byte[16];
	Cipher decryptCipher;
	Cipher encryptCipher;
	
	public BaseStringEncryption() {
		super();
		try {
			theContext = MobileApi.getContext();
			intializeObjects();    		
		} catch(Exception e) {
		}
	}
	
	public BaseStringEncryption(Context theContext) {
		super();
		try {
			BaseStringEncryption.theContext = theContext;
			intializeObjects();    		
		} catch(Exception e) {
		}
	}
	
	// IMPORTANT: This key must be 16 characters!
	public BaseStringEncryption(Context theContext, String cryptKey) {
		super();
		try {
			// setCryptKey runs before the context is stored and already calls intializeObjects;
			// the call below rebuilds the ciphers again with the same key.
			setCryptKey(cryptKey);
			BaseStringEncryption.theContext = theContext;
			intializeObjects();
		} catch(Exception e) {
		}
	}
	
	// IMPORTANT: This key must be 16 characters!
	public void setCryptKey(String cryptKey) {
		Logger.log("BaseStringEncryption:setting crypt key", 4);
		if(cryptKey != null) {
			// A key of any other length is only logged, and the previous key and its ciphers stay
			// in use. Sixteen ASCII characters give 16 bytes, an AES-128 key.
			if(cryptKey.length() == 16) {
				encryptionKey = cryptKey;
				intializeObjects();
			} else {
				Logger.log("BaseStringEncryption:setCryptKey:crypt key: invalid length", 1);
			}
		} else {
			Logger.log("BaseStringEncryption:setCryptKey:key is null!", 1);
		}
	}
	
	void intializeObjects() {
		try {
			Logger.log("BaseStringEncryption:intializeObjects", 4);
			theMobileApi = MobileApi.getInstance();
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			secretKeySpec = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), "AES");
			Arrays.fill(decryptIv, (byte) 0x00);
			Arrays.fill(encryptIv, (byte) 0x00);
			decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(decryptIv));
			encryptCipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(encryptIv));
			outputStream = new ByteArrayOutputStream();
		} catch(Exception e) {
			Logger.log("BaseStringEncryption:intializeObjects:Exception:" + e.toString(), 4);
		}
	}
	
	public String decrypt(String inString) {
		String outString = "";
		try {
			Logger.log("BaseStringEncryption:Decrypting:" + inString, 4);
			if(inString == null) {
				outString = null;
			} else {
				if(inString.length() > 0) {
					// An odd-length string makes hexStringToByteArray throw outside the inner try,
					// so it reaches the outer catch, which reinitializes the ciphers and returns
					// an empty string.
					byte[] input = hexStringToByteArray(inString);
					try {
						// A padding or key failure here yields an empty string, and unlike the
						// outer catch it does not reinitialize the ciphers.
						outString = new String(decryptCipher.doFinal(input), "UTF-8");
					} catch(Exception e) {
						outString = "";
						Logger.log("BaseStringEncryption:Exception in decrypt of:" + inString + ":creating new string from byte array:" + e.toString(), 4);
					}
					Logger.log("BaseStringEncryption:decrypt:Before:" + inString, 4);
				}
			}
		} catch (Exception ex) {
			Logger.log("BaseStringEncryption:decrypt:" + inString + ": Exception " + ex.toString(), 1);
			intializeObjects();
		}
		return outString;
	}
	
	public String encrypt(String inString) {
		String outString = "";
		try {
			if(inString == null) {
				outString = null;
			} else {
				if(inString.length() > 0) {
					byte[] input = inString.getBytes();
					// A completed doFinal returns the cipher to its initialized state, so one
					// Cipher serves repeated calls. Output is the input byte count rounded up to
					// the next multiple of 16: for example, 5 bytes give 16 bytes, or 32 hex
					// characters, and 16 bytes give 32 bytes.
					outString = toHexString(encryptCipher.doFinal(input));
					Logger.log("BaseStringEncryption:encrypt:After:" + outString, 4);
				}
			}
		} catch(Exception e) {
			Logger.log("BaseStringEncryption:encrypt: Exception " + e.toString(), 1);
			intializeObjects();
			// on failure the input is returned unchanged
			outString = inString;
		}
		return outString;
	}
	
	public static String toHexString(byte[] outputBytes) {
		// Each byte becomes two characters, high nibble first, so the buffer is sized to twice the
		// byte count. For the byte 0xA7, masking gives 0xA0, the shift gives 10 and so 'a', then
		// 0x07 gives '7', producing "a7".
		StringBuffer buffer = new StringBuffer(outputBytes.length << 1);
		for (int i = 0; i < outputBytes.length; i++) {
			buffer.append(hexChar[(outputBytes[i] & 0xf0) >>> 4]);
			buffer.append(hexChar[outputBytes[i] & 0x0f]);
		}
		return buffer.toString();
	}
	
	static byte[] hexStringToByteArray(String hex) {
		if (hex == null || hex.length() % 2 == 1) {
			throw new IllegalArgumentException();
		}
		final char[] chars = hex.toCharArray();
		final int length = chars.length;
		final byte[] bytes = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			// Each pair of characters is read as high and low nibble: "0aff" yields 0x0a, then
			// 0xff, which is stored as byte -1.
			bytes[i / 2] = (byte) ((Character.digit(chars[i], 16) << 4) + Character.digit(chars[i + 1], 16));
		}
		return bytes;
	}

}
