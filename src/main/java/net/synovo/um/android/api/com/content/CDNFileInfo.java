/*
 * Builds CDN URLs for text data and images from the base addresses stored in GlobalMobile under
 * "TextUrl" and "ImageUrl", choosing the path by request type. Both methods first resolve a class
 * id the same way, and some paths add the home language in lower case. A request type without a
 * case returns an empty string.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.Globals;

public class CDNFileInfo {

	private static final String DEFAULT_CLASS_ID = "0";
	
	public static String filePath(Context context, Globals.CDNRequestType cdnRequestType){
		String rtv = "";
		// The AuthKeys class id is used unless it equals "0"; then the AccountData id is taken,
		// and if that is empty the result returns to "0".
		String classId = AuthKeys.getInstance(context).classId;
		
		if(classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
			classId = AccountData.getInstance(context).classId;
		
		if(classId.length() <= 0)
			classId = DEFAULT_CLASS_ID;
		
		// Example: for labels with class id "12" and home language "EN", the result is the TextUrl
		// value followed by "/labels/12/en/a/".
		switch(cdnRequestType){
		case labels: { 
							rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/labels/" + classId + "/" + AppSettings.getInstance(context).getHomeLanguage().toLowerCase() + "/a/";			
						}break;
		case ratelocations: {
									rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/ratelocs/" + classId + "/ratelocations.data";				
								}break;
		case countrycodes: {
									rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/countrycodes/countrycodepickers.data";				
								}break;
		
		case quicktourplist: {
									rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/terms/q/a/quicktour.plist";				
							}break;
		case friendsplist: {
									rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/terms/r/a/friendsforever.plist";				
							}break;
		case weather: {
									rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/weather/dnistoweatherconfig.data";				
							}break;
		case faqs: {
									rtv = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + "/terms/p/" + AppSettings.getInstance(context).getHomeLanguage().toLowerCase() + "/a/faqs.plist";				
							}break;				
		}
		
		return rtv;
	}
	
	
	/**
	 * fileName is inserted as a path segment that ends with a slash; plistimages ignores fileName,
	 * the class id and the language.
	 */
	public static String imageFilePath(Context context, Globals.CDNRequestType cdnRequestType, String fileName){
		String rtv = "";
		String classId = AuthKeys.getInstance(context).classId;
		if(classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
			classId = AccountData.getInstance(context).classId;
		
		if(classId.length() <= 0)
			classId = DEFAULT_CLASS_ID;
		
		switch(cdnRequestType){
			// Example: class id "12", language "EN" and fileName "x" give the ImageUrl value
			// followed by "/images/12/en/a/x/qt/".
			case quicktourimages: { rtv =GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl") + "/images/" + classId + "/" + AppSettings.getInstance(context).getHomeLanguage().toLowerCase() + "/a/" + fileName + "/qt/"; }break;
			case friendsimages: { rtv = GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl") + "/images/" + classId + "/" + AppSettings.getInstance(context).getHomeLanguage().toLowerCase() + "/a/" + fileName + "/ff/";}break;
			case flagimages: { rtv = GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl") + "/images/flags/a/" + fileName + "/"; }break;
			case plistimages: { rtv = GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl") + "/images/"; }break;		
			case weathericons: { rtv = GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl") + "/images/weathericons/a/" + fileName + "/"; }break;	
			case cdnimages: { rtv = GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl") + "/images/" + AppSettings.getInstance(context).getHomeLanguage().toLowerCase() + "/a/" + fileName + "/"; }break;
			
		}
		
		return rtv;
	
	}
	
	
	
}
