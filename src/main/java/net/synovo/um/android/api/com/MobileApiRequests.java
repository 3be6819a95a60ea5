package net.synovo.um.android.api.com;

/**
 * MobileApiRequests class
 *
 *
 */
public class MobileApiRequests {


    private static MobileApiRequests sharedInstance = null; 


    /**
     * Static creator method
     *
     * @return Instance of MobileApiRequests
     */
    public static MobileApiRequests createInstance() {
        return getInstance();
    }

    /**
     * Static creator method
     *
     * @return Instance of MobileApiRequests
     */
    public static MobileApiRequests getInstance() {
        // Created on first call and returned unchanged afterwards; the instance holds no state of
        // its own.
        if( sharedInstance == null ) {
            sharedInstance = new MobileApiRequests();
        }
        return sharedInstance;
    }
}
