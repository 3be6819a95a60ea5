/*
 * Holds one shared settings instance for the file named by FILENAME, built from the bundled asset
 * on construction. Each getInstance form checks and replaces the instance inside a lock on the
 * class, rebuilding when none exists or the shared fileLoaded flag is false, so a failed load is
 * retried on the next call. createInstance forwards to getInstance.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

public class BundleGlobalSettings extends BaseGlobalSettings
{
    final public static String FILENAME = "IDTMobileGlobalSettings.xml";
    private static BundleGlobalSettings sharedInstance = null;

        /**
         * Each construction re-parses the bundled asset, which also rewrites the private file; the
         * private file is not read. The base constructor stores state 0 whatever theState is
         * passed.
         */
        public BundleGlobalSettings (Context theContext, int theState)
        {
            super(theContext, theState, FILENAME);
            //we want to load the file on construction
            this.LoadBundledFile();
        }

        public static BundleGlobalSettings createInstance(Context context,int theState)
        {
            return getInstance(context, theState);
        }

        public static BundleGlobalSettings createInstance(Context context)
        {
            return getInstance(context, MobileApi.getState());
        }

        public static BundleGlobalSettings getInstance(Context context, int theState)
        {
            Logger.log("BundleGlobalSettings:" + theState, 5);
            synchronized (BundleGlobalSettings.class)
            {
                // State 3 forces a new instance on every call, dropping the previous one along
                // with any in-memory values it never wrote.
                if (sharedInstance == null || fileLoaded == false || theState == 3)
                {
                    sharedInstance = new BundleGlobalSettings(context,theState);
                }
            }
            return sharedInstance;
        }

        public static BundleGlobalSettings getInstance(Context context)
        {
            synchronized (BundleGlobalSettings.class)
            {
                if (sharedInstance == null || fileLoaded == false)
                {
                    sharedInstance = new BundleGlobalSettings(context,MobileApi.getState());
                }
            }
            return sharedInstance;
        }


        public static BundleGlobalSettings getInstance()
        {
            synchronized (BundleGlobalSettings.class)
            {
                if (sharedInstance == null || fileLoaded == false)
                {
                    // Takes the context from MobileApi and uses state 0.
                    sharedInstance = new BundleGlobalSettings(MobileApi.getContext(),0);
                }
            }
            return sharedInstance;
        }

}
