/*
 * Keeps one shared plist-backed image list named "FriendsForever", created lazily under a class
 * lock with an empty country, and rebuilt when the app language changes. Every constructed
 * instance registers itself with AppSettings as a language listener. A language event calls
 * getInstance with reason 3, which unregisters the current shared instance and builds a fresh one
 * that registers in turn. The plist and image callbacks have empty bodies here, so this class does
 * nothing with those events.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.PlistImageFileEventListener;
import net.synovo.um.android.api.com.util.Logger;

public class FriendsForeverPlist extends PlistImageFile implements 	LanguageChangedListener, PlistImageFileEventListener {
	Context theContext;
	static FriendsForeverPlist sharedInstance;

	public FriendsForeverPlist(Context context, String country, String plistName, String preserveCase) {
		super(country, plistName, preserveCase );

		theContext = context;
		
		Logger.log("FriendsForeverPlist:after calling GetThePlist",4); 
		
		// Registration happens in the constructor, so an instance built outside getInstance also
		// receives language events.
		AppSettings.getInstance(theContext).addListener( this );

	}
	
	public FriendsForeverPlist(Context context,
			String country, String plistname, String imagetype,  String preserveCase, String addOrReplace) {
		super(country, plistname, imagetype, preserveCase, addOrReplace);

		theContext = context;
		
		Logger.log("FriendsForeverPlist:after calling GetThePlist",4);	 
		
		AppSettings.getInstance(theContext).addListener( this );

	}
	
	public static FriendsForeverPlist createInstance( Context context )
	{
		return getInstance( context );
	}
	
	public static FriendsForeverPlist getInstance( Context context )
	{
		synchronized( FriendsForeverPlist.class )
		{
			// The null check and the creation share the class lock, so concurrent first calls
			// build only one instance.
			if ( sharedInstance == null ) {
				sharedInstance = new FriendsForeverPlist(context, "", "FriendsForever", "r");
			}
		}
		
		return sharedInstance;
	}
	
	/**
	 * Returns the shared instance; a reason of 3 (language change) recreates it.
	 */
	public static FriendsForeverPlist getInstance( Context context, int listReason )
	{

		synchronized( FriendsForeverPlist.class )
		{
			if ( sharedInstance == null || listReason == 3 ) {
				
				// The current instance is unregistered first, so it stops receiving language
				// events while its replacement registers itself in its constructor.
				if( listReason == 3 )
					AppSettings.getInstance(context).removeListener( sharedInstance );
				
				sharedInstance = new FriendsForeverPlist(context, "", "FriendsForever", "r");
			}
		}
		
		return sharedInstance;
	}
	
	@Override
	public void PlistImageFileReadyEvent(String arg0, String arg1,
			HashMap<String, Object> arg2, boolean arg3) {
	}


	@Override
	public void PlistImageFileErrorEvent(String arg0, String arg1,
			ErrorData arg2) {
	}
	
	@Override
	public void LanguageChangedEvent(String language) {

		// The returned instance is discarded; the call is made only to replace the shared
		// instance.
		FriendsForeverPlist.getInstance(theContext, 3 );
	}

	@Override
	public void PlistImagesReadyEvent(String arg0, boolean arg1) {
		
	}
}
