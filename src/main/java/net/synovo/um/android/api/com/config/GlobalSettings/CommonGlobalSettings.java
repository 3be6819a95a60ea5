/*
 * Keeps one shared settings object for IDTMobileCommonGlobalSettings.xml, with loading and lookups
 * inherited from BaseGlobalSettings. Both createInstance methods delegate to getInstance. Each
 * getInstance overload builds a new object, which loads the file at construction, only when none
 * exists or the inherited fileLoaded flag is false. The two-argument overload also rebuilds
 * whenever the state is 3. The class lock covers both the check and the build.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

public class CommonGlobalSettings extends BaseGlobalSettings{
	
	public final static String FILENAME = "IDTMobileCommonGlobalSettings.xml";
	private static CommonGlobalSettings sharedInstance = null;

    public CommonGlobalSettings(Context context, int theState) {
		super(context, theState, FILENAME);
		// Loading runs after super has recorded the file name, so getInstance never hands out an
		// unloaded object.
		LoadAppFile();
	}

    public static CommonGlobalSettings createInstance(Context theContext, int theState) {
        return getInstance(theContext, theState);
    }

    public static CommonGlobalSettings createInstance(Context theContext) {
        return getInstance(theContext, MobileApi.getState());
    }

    public static CommonGlobalSettings getInstance(Context theContext, int theState) {
        Logger.log("CommonGlobalSettings:getInstance:state:" + theState, 5);
		synchronized (CommonGlobalSettings.class) {
			if (sharedInstance == null || !fileLoaded || theState == 3) {
				sharedInstance = new CommonGlobalSettings(theContext, theState);
			}
		}
		return sharedInstance;
	}
	
	public static CommonGlobalSettings getInstance(Context theContext) {
		synchronized (CommonGlobalSettings.class) {
            if (sharedInstance == null || !fileLoaded) {
                sharedInstance = new CommonGlobalSettings(theContext, MobileApi.getState());
            }
		}
		return sharedInstance;
	}
    public static CommonGlobalSettings getInstance() {
        synchronized (CommonGlobalSettings.class) {
            if (sharedInstance == null || !fileLoaded) {
                sharedInstance = new CommonGlobalSettings(MobileApi.getContext(), 0);
            }
        }
        return sharedInstance;

    }
}
