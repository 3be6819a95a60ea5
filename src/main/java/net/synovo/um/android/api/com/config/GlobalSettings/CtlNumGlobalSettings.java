/*
 * Keeps one shared settings object for the global settings XML, optionally scoped by a control
 * number string. A non-empty ctlNumStr renames the cached unprefixed file to a prefixed name
 * before the file is loaded. The getInstance overloads rebuild under the class lock only when no
 * instance exists or the inherited fileLoaded flag is false; the three-argument overload also
 * rebuilds when the state is 3. Otherwise the cached instance is returned, even when a different
 * ctlNumStr is passed.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

public class CtlNumGlobalSettings extends BaseGlobalSettings{
	
	public final static String FILENAME = "IDTMobileGlobalSettings.xml";
	private static CtlNumGlobalSettings sharedInstance = null;

    public CtlNumGlobalSettings(Context context, int theState, String ctlNumStr) {
		super(context, theState, FILENAME);
        //First check if ctlNumStr is set.
        if ((ctlNumStr != null) && (ctlNumStr.length() > 0)) {
            // For example, ctlNumStr "123" gives "123_IDTMobileGlobalSettings.xml". A null or
            // empty value keeps the base name, which is why getInstance() passes an empty string.
            theFileName = ctlNumStr + "_" + FILENAME;
            //Move the original file to new file
            moveCachedFile(FILENAME, theFileName);
        }
		// Loading comes after the rename, so it reads the prefixed file.
		LoadAppFile();
	}

    public static CtlNumGlobalSettings createInstance(Context theContext, int theState, String ctlNumStr) {
        return getInstance(theContext, theState, ctlNumStr);
    }

    public static CtlNumGlobalSettings createInstance(Context theContext, String ctlNumStr) {
        return getInstance(theContext, MobileApi.getState(), ctlNumStr);
    }

    public static CtlNumGlobalSettings getInstance(Context theContext, int theState, String ctlNumStr) {
        Logger.log("CtlNumGlobalSettings:" + theState, 5);
		synchronized (CtlNumGlobalSettings.class) {
			if (sharedInstance == null || !fileLoaded || theState == 3) {
				sharedInstance = new CtlNumGlobalSettings(theContext, theState, ctlNumStr);
			}
		}
		return sharedInstance;
	}
	
	public static CtlNumGlobalSettings getInstance(Context theContext, String ctlNumStr) {
		synchronized (CtlNumGlobalSettings.class) {
            if (sharedInstance == null || !fileLoaded) {
                sharedInstance = new CtlNumGlobalSettings(theContext, MobileApi.getState(), ctlNumStr);
            }
		}
		return sharedInstance;

	}
    public static CtlNumGlobalSettings getInstance() {
        synchronized (CtlNumGlobalSettings.class) {
            if (sharedInstance == null || !fileLoaded) {
                sharedInstance = new CtlNumGlobalSettings(MobileApi.getContext(), 0, "");
            }
        }
        return sharedInstance;

    }
}
