/*
 * Holds request data shared by content downloads: home country and language from AppSettings, a
 * session id, a file name, and a content date that falls back to the stored "UnixTime" global.
 */
package net.synovo.um.android.api.com.content;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.Logger;

public class SimpleContent {
	String sessionId;
	String baseUrl;
	String filename;
	String contentDate;
	String homeCountry;
	String homeLanguage;
	
	public SimpleContent(){
		baseUrl = "";
		homeCountry = "";
		homeLanguage = "";
		sessionId = "";
		contentDate = "";
		filename="";
		
		// Only the no-argument constructor calls this. The two-argument one leaves country,
		// language, session id and file name null until updateData runs.
		updateData();
		
	}
	
	public SimpleContent(String baseUrl, String contentDate){
		this.baseUrl = baseUrl;
		this.contentDate = contentDate;
		
		
	}
	public void setFilename(String name){filename = name;}
	public void updateData(){
		try{
			homeCountry = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
			homeLanguage = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
			// Cleared on every call, even after the no-argument constructor set it to "".
			sessionId = null;
			// For example, "" or "NULL" is replaced by the stored "UnixTime" value, or "0" if
			// none. A null contentDate throws here after country and language are set, and is only
			// logged.
			if(contentDate.length() <=0 || contentDate.equalsIgnoreCase("null")){
				contentDate = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue("UnixTime", "0");
				
			}
			Logger.log("SimpleContent:updateData:ContentDate:"+contentDate, 4);
		}catch (Exception ex) {
			Logger.log("SimpleContent:updateData:Exception:"+ex.toString(), 1);
		}
		
	}
	
	

}
