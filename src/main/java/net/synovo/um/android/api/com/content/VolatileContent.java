/*
 * Holds the base URL, home country, home language and session id used by content requests, and
 * updateData refreshes them from AppSettings and the SessionId global setting.
 */
package net.synovo.um.android.api.com.content;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;

public class VolatileContent {
	
	String baseUrl;
	String homeCountry;
	String homeLanguage;
	String sessionId;
	
	public VolatileContent() {
		baseUrl = "";
		homeCountry = "";
		homeLanguage = "";
		sessionId = "";
		updateData();
		
	}
	
	public VolatileContent(String theBaseUrl) {
		// Only the URL is set here; the other fields stay null until updateData runs.
		baseUrl = theBaseUrl;
		
	}
	
	public void updateData() {
		
		homeCountry = AppSettings.getInstance().getHomeCountry();
		homeLanguage = AppSettings.getInstance().getHomeLanguage();
		sessionId = GlobalMobile.getInstance().getGlobalStringValue("SessionId");
		
	}
	
}
