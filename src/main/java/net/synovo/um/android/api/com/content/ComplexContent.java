/*
 * Holds the request context shared by content downloads: base URL, home country and language,
 * session id, file name and content date. The no-argument constructor fills defaults and then
 * calls updateData. updateData reads country and language from AppSettings and, when no content
 * date is set, falls back to the global UnixTime value.
 */
package net.synovo.um.android.api.com.content;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.Logger;

public class ComplexContent {
	
	protected String contentDate;
	String baseUrl;
	public String homeCountry;
	public String homeLanguage;
	String sessionId;
	public String filename;
	
	public ComplexContent() {
		
		baseUrl = "";
		homeCountry = "";
		homeLanguage = "";
		sessionId = "0";
		contentDate = "";
		filename = "";
		updateData();
		
	}
	
	/**
	 * This constructor leaves the other string fields null and does not call updateData.
	 */
	public ComplexContent(String baseUrl,String contentDate) {
		
		this.baseUrl = baseUrl;
		this.contentDate = contentDate;
		
	}
	
	public void setFilename(String filename){
		
		try{
			
			this.filename = filename;
		
		}catch (Exception exp){}
		
	}
	
	public void updateData(){
		
		try
		{
			homeCountry = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry();
			homeLanguage = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage();
			
			// A null contentDate throws here, and the catch sets it to "0". A failure while
			// reading settings does the same, and country and language may then keep earlier
			// values.
			if (contentDate.length() <= 0 || contentDate.equalsIgnoreCase("null"))
			{
				
				contentDate = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue("UnixTime","0");
				
			}
			
			Logger.log("ComplexContent:updateData:ContentDate:"+contentDate, 4);
		}catch (Exception ex){
			
			Logger.log("ComplexContent:updateData:Exception:"+ex.toString(), 1);
			
			try
			{
				contentDate = "0";
			}catch (Exception exp){}
			
		}
		
		
	}

}
