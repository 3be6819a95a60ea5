/*
 * Keeps one shared AltStringEncryption, built on the base class's AES string cipher, and rebuilds
 * it when asked for a context of a different class than the one last stored. Each getInstance
 * overload creates the instance on first use. After that, it compares the class of the requested
 * context, or of MobileApi.getContext(), with the static context held in BaseStringEncryption, and
 * replaces the instance when the classes differ or no context was stored. The createInstance
 * methods only forward to the matching getInstance, and every path sets the Logger tag before
 * returning.
 */
package net.synovo.um.android.api.com.util;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;

public class AltStringEncryption extends BaseStringEncryption {
	
	/**
	 * The single instance handed out; it is replaced, not modified, when the context class
	 * changes, so earlier callers may still hold an older object.
	 */
	private static AltStringEncryption sharedInstance = null;
	private static final String theEncryptionKey = "REPLACE_ME_KEY_1"; 

	public static AltStringEncryption createInstance() {
		return getInstance();
	}

	public static AltStringEncryption getInstance() {
		if(sharedInstance == null) {
			sharedInstance = new AltStringEncryption(MobileApi.getContext(), theEncryptionKey);
		} else {
			if(theContext != null) {
				if(MobileApi.getContext() != null) {
					// Only the classes are compared, not object identity, so a new context object
					// of the same class keeps the existing instance.
					if(MobileApi.getContext().getClass().equals(theContext.getClass())) {
					} else {
						sharedInstance = new AltStringEncryption(MobileApi.getContext());	
					}
				}
			} else {
				sharedInstance = new AltStringEncryption(MobileApi.getContext());
			}
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static AltStringEncryption createInstance(Context theContext) {
		return getInstance(theContext);
	}

	public static AltStringEncryption getInstance(Context theContext) {
		if(sharedInstance == null) {
			sharedInstance = new AltStringEncryption(theContext, theEncryptionKey);
		} else {
			// A null argument falls back to the MobileApi context and rebuilds the instance even
			// when a matching one already exists.
			if(theContext == null) {
				sharedInstance = new AltStringEncryption(MobileApi.getContext(), theEncryptionKey);
			} else {
				if(AltStringEncryption.theContext != null) {
					if(theContext.getClass().equals(AltStringEncryption.theContext.getClass())) {
					} else {
						sharedInstance = new AltStringEncryption(theContext, theEncryptionKey);
					}
				} else {
					sharedInstance = new AltStringEncryption(theContext, theEncryptionKey);
				}
			}
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static AltStringEncryption createInstance(Context theContext, String cryptKey) {
		return getInstance(theContext, cryptKey);
	}

	public static AltStringEncryption getInstance(Context theContext, String cryptKey) {
		if(sharedInstance == null) {
			// The given cryptKey takes effect only when an instance is created here; a call that
			// keeps the existing instance ignores it.
			sharedInstance = new AltStringEncryption(theContext, cryptKey);
		} else {
			if(theContext == null) {
				sharedInstance = new AltStringEncryption(MobileApi.getContext(), cryptKey);
			} else {
				if(AltStringEncryption.theContext != null) {
					if(theContext.getClass().equals(AltStringEncryption.theContext.getClass())) {
					} else {
						sharedInstance = new AltStringEncryption(theContext, cryptKey);
					}
				} else {
					sharedInstance = new AltStringEncryption(theContext, cryptKey);
				}
			}
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public AltStringEncryption() {
		super();
	}

	public AltStringEncryption(Context theContext) {
		super(theContext);
	}

	public AltStringEncryption(Context theContext, String cryptKey) {
		super(theContext, cryptKey);
	}

}
