/*
 * Reacts to cache-refresh and language-change notifications by walking each CacheRefresh entry's
 * list of one-letter codes. For each code it compares the stored cache date of one named content
 * entry with the entry's refresh time. When the stored value is older or unreadable, it calls
 * resetValues with the new time, and for weather, labels, rate locations and dial codes it may
 * also start a data reload through the matching checker or cache singleton. The controller is kept
 * as a static shared instance, and the Context given to it is stored in a static field that those
 * reloads use. A language change replays the refresh times held by AccountData but handles only
 * the text-content codes.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.content.checker.LabelMappingChecker;
import net.synovo.um.android.api.com.content.checker.RateLocationChecker;
import net.synovo.um.android.api.com.content.checker.WeatherContentChecker;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.CacheRefresh;
import net.synovo.um.android.api.com.data.CacheRefreshTimes;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.CacheRefreshListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheChangedController  implements CacheRefreshListener, LanguageChangedListener{
	
	/**
	 * Static, so all instances and methods share the most recently supplied Context, and every
	 * constructor call overwrites it.
	 */
	static Context theContext;
	
	private static CacheChangedController sharedInstance = null;
	
	public CacheChangedController(final Context context) {
		
		// Because this writes the static field, even a directly constructed instance changes the
		// context the shared instance uses for reloads.
		theContext = context;
		
	}
	
	public static CacheChangedController createInstance(final Context context) {
		return getInstance(context);
	}

	/**
	 * Creates the shared instance on the first call. Later, if the new context's runtime class
	 * differs from the stored context's class, a fresh instance replaces it and the static context
	 * is updated. A context of the same class keeps both the old instance and the old context.
	 */
	public static CacheChangedController getInstance(final Context context) {

		if (sharedInstance == null) {
			
			sharedInstance = new CacheChangedController(context);
			
		} else if (theContext != null) {
			
			if (!context.getClass().equals(theContext.getClass())) {
				sharedInstance = new CacheChangedController(context);
			}
			
        }
		
		// The logger tag is set on every call, not only when the instance is created.
		Logger.setTag("MobileApi");
		
		return sharedInstance;
	}
	
	String lang = "";
	String country = "";
	
	/**
	 * Errors reported to this listener are ignored.
	 */
	@Override
	public void ErrorEvent(String currentRequest, ErrorData ed) {
	
	}

	@Override
	public void CacheRefreshChangedEvent(CacheRefreshTimes crt) {
		
		try{
			
			// An empty list does nothing. A null crt or a null list throws here, and the empty
			// catch swallows it.
			if (crt.cacheRefreshArr.size() > 0)
				{
				
					processCacheRefresh(crt);
			
				}
		}catch (Exception exp){}
		
	}
	
	/**
	 * Codes match ignoring case and run in list order, and one entry may carry several. For
	 * example, codes ["F","w"] with time 500 call clearFaqs(500) and then refreshWeather(500).
	 * Unknown codes, null entries and null or empty code lists are passed over. An exception ends
	 * the whole walk, so later entries are not handled.
	 */
	void processCacheRefresh(CacheRefreshTimes crt){
		
		try {
			
			for (int i=0;i<crt.cacheRefreshArr.size();i++)
				{
						
					CacheRefresh cr = crt.cacheRefreshArr.get(i);
					
					if (cr != null)
					{
						if (cr.cacheRefreshArr != null && cr.cacheRefreshArr.size() > 0)
							{
							
								for (int m=0;m<cr.cacheRefreshArr.size();m++)
									{
										if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("F"))
										{
											clearFaqs(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("W")){
											refreshWeather(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("A")){
											clearAbout(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("L")){
											clearLegal(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("T")){
											clearTermsConditions(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("R")){
											clearRefer(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("Q")){
											clearQuickTour(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("V")){
											clearFriendsForever(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("C")){
											
											refreshRateLocations(cr.cacheRefreshTime);
											
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("B")){
											
											refreshLabels(cr.cacheRefreshTime);
											
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("D")){
											
											refreshCountryDialCodes(cr.cacheRefreshTime);
											
										}
									}
						
							
							}
						}
				}
			
		}catch (Exception exp){
			
		}
		
	}
	
	/**
	 * When the stored RateLocations date is older than the refresh time, the new time is passed to
	 * resetValues before any reload. The rate-location checker runs only when the location
	 * indicator is set, while the rate-locations cache update runs in every stale case.
	 */
	void refreshRateLocations(long cacheRefreshTime){
		
		CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("RateLocations",1);
		
		boolean isCurrent = compareValue(cfgs.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			cfgs.resetValues(cacheRefreshTime);
			
			if (MobileApi.getInstance().getLocationIndicator()){
				
				MobileApi.getInstance().setLocationIndicator(true);
				
				RateLocationChecker.getInstance(theContext).getLatestData(true);
				
			}
			
			CacheRateLocations.getInstance(theContext).checkForUpdate(true);
			
		}
		
		
	}
	
	/**
	 * Unlike rate locations, the dial-code cache update runs only when the location indicator is
	 * set. Otherwise a stale entry only gets resetValues.
	 */
	void refreshCountryDialCodes(long cacheRefreshTime){
		
		CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("CountryDialCodes",0);
		
		boolean isCurrent = compareValue(cfgs.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			cfgs.resetValues(cacheRefreshTime);
			
			if (MobileApi.getInstance().getLocationIndicator()){
				
				MobileApi.getInstance().setLocationIndicator(true);
			
				CacheCountryDialCodes.getInstance(theContext).checkForUpdate(true);
				
			}
			
		}
		
		
	}
	
	/**
	 * A stale label entry is reset, and LabelMappingChecker refetches it only when the location
	 * indicator is set.
	 */
	void refreshLabels(long cacheRefreshTime){
		
		CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("Label",3);
		
		boolean isCurrent = compareValue(cfgs.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			cfgs.resetValues(cacheRefreshTime);
			
			if (MobileApi.getInstance().getLocationIndicator()){
			
				LabelMappingChecker.getInstance(theContext).getLatestData(true);
				
			}
			
			
		}
		
		
	}
	
	/**
	 * A stale weather entry is reset, and WeatherContentChecker refetches it only when the
	 * location indicator is set.
	 */
	void refreshWeather(long cacheRefreshTime){
		
		CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("WeatherDnis",0);
		
		boolean isCurrent = compareValue(cfgs.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			cfgs.resetValues(cacheRefreshTime);
			
			if (MobileApi.getInstance().getLocationIndicator()){
				
				WeatherContentChecker.getInstance(theContext).getLatestData(true);
				
			}
			
			
		}
		
		
	}
	
	/**
	 * Same check-and-reset as the other clear methods, with level 4 logging of the incoming time
	 * and of the reset.
	 */
	void clearQuickTour(long cacheRefreshTime){
		
		CDNFileGlobalSettings qt = new CDNFileGlobalSettings("QuickTour",0);
		
		Logger.log("CacheChangedController:clearQuickTour:cacheRefreshTime:"+cacheRefreshTime, 4);
		
		boolean isCurrent = compareValue(qt.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			Logger.log("CacheChangedController:clearQuickTour:refreshValues", 4);
			qt.resetValues(cacheRefreshTime);
			
		}
	}
	
	void clearFriendsForever(long cacheRefreshTime){
		
		CDNFileGlobalSettings ff = new CDNFileGlobalSettings("FriendsForever",0);
		
		boolean isCurrent = compareValue(ff.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			ff.resetValues(cacheRefreshTime);
			
		}
	}
	
	/**
	 * Returns true only when the stored text is non-null, not "NULL" in any case, non-empty,
	 * numeric, and at least the refresh time. Every other case returns false, which makes the
	 * caller reset.
	 */
	boolean compareValue(String cacheDateValue,long cacheRefreshTime){
		
		boolean is_current = false;
		
		try
		{
			
			if (cacheDateValue != null)
				{
					if (!cacheDateValue.equalsIgnoreCase("NULL") && cacheDateValue.length() > 0){

						// Long.valueOf throws on non-numeric text, and the catch turns that into
						// false. For example, a stored "500" is current for refresh times 400 or
						// 500 and stale for 501.
						if (Long.valueOf(cacheDateValue) >= cacheRefreshTime){
							
							is_current = true; 
							
						}
				
						
					}
			
				}
			
			
		}catch (Exception exp){
			


		}
		
		return is_current;
		
	}
	
	/**
	 * Like the other clear methods, a stale entry only gets resetValues; no reload is started
	 * here.
	 */
	void clearFaqs(long cacheRefreshTime){
		
		CDNFileGlobalSettings faqs = new CDNFileGlobalSettings("Faqs",3);
		
		boolean isCurrent = compareValue(faqs.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			faqs.resetValues(cacheRefreshTime);
			
		}
	}
	
	void clearLegal(long cacheRefreshTime){
		
		CDNFileGlobalSettings legal = new CDNFileGlobalSettings("Legal",3);
		
		boolean isCurrent = compareValue(legal.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			legal.resetValues(cacheRefreshTime);
			
		}
	}
	
	void clearTermsConditions(long cacheRefreshTime){
		
		CDNFileGlobalSettings tc = new CDNFileGlobalSettings("TermsConditions",3);
		
		boolean isCurrent = compareValue(tc.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			tc.resetValues(cacheRefreshTime);
			
		}
		
	}
	
	void clearAbout(long cacheRefreshTime){
		
		CDNFileGlobalSettings abt = new CDNFileGlobalSettings("About",3);
		
		boolean isCurrent = compareValue(abt.cacheDateValue,cacheRefreshTime);
		
		if (!isCurrent){
			
			abt.resetValues(cacheRefreshTime);
			
		}
	}
	
	/**
	 * The refer code covers four separate text entries, each checked and reset on its own, so some
	 * may be reset while others are already current.
	 */
	void clearRefer(long cacheRefreshTime){
		
		clearData(cacheRefreshTime,"ReferEmailText",3);
		clearData(cacheRefreshTime,"ReferNativeEmailText",3);
		clearData(cacheRefreshTime,"ReferNativeSmsText",3);
		clearData(cacheRefreshTime,"ReferSmsText",3);
		
	}
	
	 /**
	  * General form of the check-and-reset, taking the entry name and file type as arguments.
	  */
	 void clearData(long cacheRefreshTime,String textName,int fileType){
			
			CDNFileGlobalSettings textInfo = new CDNFileGlobalSettings(textName,fileType);
			
			boolean isCurrent = compareValue(textInfo.cacheDateValue,cacheRefreshTime);
			
			if (!isCurrent){
				
				textInfo.resetValues(cacheRefreshTime);
				
			}
			
		}
	
	/**
	 * Handles only codes F, A, L, T, R, Q and V, so a language change never touches weather, rate
	 * locations, labels or dial codes. A null refresh list in AccountData throws and is swallowed.
	 */
	void processLanguageChanged(){
		
		try
		{
			CacheRefreshTimes crt = AccountData.getInstance(theContext).crt;

			for (int i=0;i<crt.cacheRefreshArr.size();i++)
				{
						
					CacheRefresh cr = crt.cacheRefreshArr.get(i);
					
					if (cr != null)
					{
						if (cr.cacheRefreshArr != null && cr.cacheRefreshArr.size() > 0)
							{
							
								for (int m=0;m<cr.cacheRefreshArr.size();m++)
									{
										if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("F"))
										{
											clearFaqs(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("A")){
											clearAbout(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("L")){
											clearLegal(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("T")){
											clearTermsConditions(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("R")){
											clearRefer(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("Q")){
											clearQuickTour(cr.cacheRefreshTime);
										}else if (cr.cacheRefreshArr.get(m).equalsIgnoreCase("V")){
											clearFriendsForever(cr.cacheRefreshTime);
										}
									}
						
							
							}
						}
				}
			
		
		}catch (Exception exp){}
		
	}
	
	/**
	 * The iso3 argument is not passed on; the work depends only on the stored refresh times.
	 */
	@Override
	public void LanguageChangedEvent(String iso3) {
	
		processLanguageChanged();
		
	}

}
