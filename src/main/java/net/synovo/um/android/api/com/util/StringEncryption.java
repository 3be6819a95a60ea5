package net.synovo.um.android.api.com.util;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;

public class StringEncryption extends BaseStringEncryption {
    /**
     * Gets a singleton instance of the String Encryption Object
     * @return
     */
    public static StringEncryption createInstance()
    {
        return getInstance();
    }

    /**
     * Gets a singleton instance of the String Encryption Object
     * @return
     */
    public static StringEncryption getInstance() {
        // A new instance is built when the current context's class differs from theContext's
        // class. A different context object of the same class keeps the old instance.
        if( sharedInstance == null ) {
            sharedInstance = new StringEncryption( MobileApi.getContext() );
        } else if( !MobileApi.getContext().getClass().equals( theContext.getClass() ) ) {
            sharedInstance = new StringEncryption( MobileApi.getContext() );
        }
        // The Logger tag is set on every call, whether or not the instance changed.
        Logger.setTag("MobileApi");
        return( sharedInstance );
    }

    /**
     * Gets a singleton instance of the String Encryption Object
     * @param poContext
     * @return
     */
    public static StringEncryption createInstance( Context poContext )
    {
        return getInstance( poContext );
    }

    /**
     * Gets a singleton instance of the String Encryption Object
     * @param poContext
     * @return
     */
    public static StringEncryption getInstance( Context poContext ) {
        // A null context always replaces the shared instance with one built from MobileApi's
        // context. Otherwise the instance is replaced only when the class differs from
        // theContext's class, and only when theContext is non-null.
        if (poContext == null) {
            sharedInstance = new StringEncryption(MobileApi.getContext());
        } else if( sharedInstance == null ) {
            sharedInstance = new StringEncryption( poContext );
        } else if( theContext != null ) {
            if( !poContext.getClass().equals( theContext.getClass() ) ) {
                sharedInstance = new StringEncryption( poContext );
            }
        }
        Logger.setTag("MobileApi");
        return( sharedInstance );
    }

    /**
     * Gets a singleton instance of the String Encryption Object
     * @param poContext
     * @param psSalt
     * @return
     */
    public static StringEncryption createInstance( Context poContext, String psSalt )
    {
        return getInstance( poContext, psSalt );
    }
    /**
     * Gets a singleton instance of the String Encryption class with a salt. A salt ensures unique encryption key
     * @param poContext
     * @param psSalt
     * @return
     */
    public static StringEncryption getInstance( Context poContext, String psSalt ) {
        // The salt takes effect only when a new instance is built. A same-class context returns
        // the existing instance unchanged, with whatever salt it was built with.
        if (poContext == null) {
            sharedInstance = new StringEncryption(MobileApi.getContext(), psSalt);
        } else if( sharedInstance == null ) {
            sharedInstance = new StringEncryption( poContext, psSalt );
        } else if( theContext != null ) {
            if( !poContext.getClass().equals( theContext.getClass() ) ) {
                sharedInstance = new StringEncryption( poContext, psSalt );
            }
        }
        Logger.setTag("MobileApi");
        return( sharedInstance );
    }

    /** Constructor */
    public StringEncryption () {

    }
    /** Constructor with salt
     * @param psSalt a salt to tell the encryption class to use a unique encryption key
     * */
    public StringEncryption (Context poContext, String psSalt ) {
        super(poContext, psSalt);
    }

    /**
     * Constructor
     * @param poContext android context
     */
    public StringEncryption( Context poContext ) { super( poContext );
    }


    // Singleton instance of the StringEncryption Object
    private static StringEncryption sharedInstance = null;
}
