/*
 * Holds the country dial code tables as one shared instance, built on the first getInstance call.
 * The tables are parsed from the bundled asset countrycodepickers.data when no cache date is
 * stored. A download is then always requested through the inherited CacheDownloadText, with this
 * object as listener. A text event with request type "200" clears the tables and reparses the
 * downloaded text, while errors or other types fall back to the asset if it has not been loaded
 * yet. Lookups convert between dial prefixes, ISO codes and label ids, and several getters drop
 * ISO codes that CacheRateLocations has no location for once its file is loaded.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.content.DisplayMetrics;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.CountryDisplay;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.CountryDialCodesTextListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

/**
 * Acts as its own TextReadyListener, so download results come back to TextReadyEvent or ErrorEvent
 * on the same instance whose maps the getters read.
 */
public class CacheCountryDialCodes extends ComplexTextContent implements TextReadyListener {

	/**
	 * Guarded by the class lock in every getInstance overload; getInstance(Context, int) with
	 * state 3 replaces it even when it already exists.
	 */
	private static CacheCountryDialCodes sharedInstance = null; 

	boolean cachedFile;
	int theState=0;
	/**
	 * True when the bundled asset filled at least one dial code; it stops ErrorEvent and
	 * TextReadyEvent from parsing the asset again.
	 */
	boolean loadedTheBundleFlag;
	boolean theBundleFailedFlag;
	/**
	 * Set by the first TextReadyEvent; after that ErrorEvent no longer falls back to the asset,
	 * and needCacheFile may return true.
	 */
	boolean finishedFirstLoad;
	boolean fileLoaded;
	Context theContext;
	/**
	 * Keyed by the second field of each data line, with the ISO code as value; its keys are the
	 * prefixes getIsoCountryCodeBestMatch searches.
	 */
	HashMap<String,String> dialToIsoCodesMap;
	/**
	 * Maps an ISO code to the first field of its line; a later line for the same ISO code
	 * overwrites the earlier value.
	 */
	HashMap<String,String> isoToDialCodesMap;
	/**
	 * Maps an ISO code to every second-field dial code listed for it, in file order; only lines
	 * with four fields add to it.
	 */
	HashMap<String,ArrayList<String>> isoToAllDialCodesMap;
	/**
	 * Maps an ISO code to the label id taken from the rest of its line; getCountriesArray turns
	 * the id into a display name through CacheLabels.
	 */
	HashMap<String,String> isoToLabelsMap;
	String rsrcPath;
	String currentPath;
	CountryDialCodesTextListener theListener;
	String url;
	/**
	 * Set while a download request is outstanding, so checkForUpdate sends only one; both listener
	 * events clear it.
	 */
	boolean firstCheck;
	CDNFileGlobalSettings cfgs;
	/**
	 * Holds ISO codes in insertion order for getIsoCode; duplicates stay, one per added line.
	 */
	ArrayList<String> isoCodes;

	public CacheCountryDialCodes(Context context) {

		// Only the application context is kept, so the shared instance does not hold on to the
		// context that was passed in.
		theContext = context.getApplicationContext();
		Logger.log("CacheCountryDialCodes:Context info:" + theContext.getApplicationInfo().toString(), 3);
		startUp();
	}
	
	public CacheCountryDialCodes(Context context, int theState) {
		this.theState = theState;
		theContext = context.getApplicationContext();
		Logger.log("CacheCountryDialCodes:Context info:" + theContext.getApplicationInfo().toString(), 3);
		startUp();
	}


	/**
	 * Creates the empty tables before any load, so getters called before data arrives return empty
	 * results. It also sets the flag image url and the settings object whose cacheDateKey and
	 * checkedDateKey name the stored dates.
	 */
	private void startUp(){

		
		dialToIsoCodesMap = new HashMap<String, String>();
		isoToDialCodesMap = new HashMap<String, String>();
		isoToAllDialCodesMap = new HashMap<String, ArrayList<String>>();
		isoToLabelsMap = new HashMap<String, String>();
		isoCodes = new ArrayList<String>();
		//
		GlobalMobile theGlobals = GlobalMobile.getInstance(theContext);		
		theGlobals.getGlobalStringValue("CDNContextId");
		DisplayMetrics dmc = DisplayMetrics.createInstance(theContext);
		url = CDNFileInfo.imageFilePath(theContext, Globals.CDNRequestType.flagimages, dmc.getDrawableLevel());
		cfgs = new CDNFileGlobalSettings("CDC",0);
		Logger.log("CacheCountryDialCodes:cacheDate:" + theGlobals.getGlobalStringValue(cfgs.cacheDateKey), 4);
		//
		loadedTheBundleFlag = false;
		theBundleFailedFlag = false;
		finishedFirstLoad = false;
		firstCheck = false;
	}
	
	/**
	 * For line fields A, B and C it stores B to C, C to A, and appends C to isoCodes; any
	 * exception is swallowed.
	 */
	private void addPair(String dialCode,String dialExtension,String isoCode){
		
		try{
			
			dialToIsoCodesMap.put(dialExtension,isoCode);
			isoToDialCodesMap.put(isoCode,dialCode);	
			isoCodes.add(isoCode);
		}
		catch(Exception e){}

	}


	/**
	 * Returns the text before the first space, the whole string if it has no space, and an empty
	 * string for null; for example, "A B C" gives "A".
	 */
	private String parseString(String theWholeString){
		String theResult=null;
		if(theWholeString == null) theResult = "";
		else{
			int indx = theWholeString.indexOf(" ");
			if(indx >=0){
				theResult = theWholeString.substring(0,indx);	
			}
			else{
				theResult = theWholeString;	
			}
		}
		return theResult;
	}




	/**
	 * Only reports whether the string contains a space; null gives false.
	 */
	private boolean locationOfSpace(String theWholeString){
		boolean theResult=false;
		if(theWholeString != null){
			int indx = theWholeString.indexOf(" ");
			if(indx >=0){
				theResult = true;
			}
		}
		return theResult;
	}
	
	/**
	 * Returns the live map rather than a copy, so a caller's changes alter the lookups; no
	 * rate-location filtering is applied here.
	 */
	public HashMap<String, String> getAllCountryDialCodes(){
		
		return dialToIsoCodesMap;
	}
	
	/**
	 * Works on a copy and removes every ISO code reported by MergeDataWithRateLocations, so the
	 * stored map stays complete.
	 */
	public HashMap<String, String> getAllCountryIsoCodes(){
		HashMap<String, String> tmpMap = new HashMap<String, String>();
		tmpMap.putAll(isoToDialCodesMap);
		ArrayList<String> tmpL = MergeDataWithRateLocations();
		
		for(int m = 0 , n = tmpL.size() ; m < n ; m++){
			tmpMap.remove(tmpL.get(m));
		}
		return tmpMap;
	}
	
	/**
	 * The returned list holds the ISO codes, since these are the keys of the filtered ISO map.
	 */
	public ArrayList<String> getAllIsoCodes(){
		return new ArrayList<String>(getAllCountryIsoCodes().keySet());
		
	}
	
	/**
	 * Applies the same filtering as getAllCountryIsoCodes, to a copy of the ISO-to-label-id map.
	 */
	public HashMap<String, String> getAllIsoLabels(){
		HashMap<String, String> tmpMap = new HashMap<String, String>();
		tmpMap.putAll(isoToLabelsMap);
		ArrayList<String> tmpL = MergeDataWithRateLocations();
		
		for(int m = 0 , n = tmpL.size() ; m < n ; m++){
			tmpMap.remove(tmpL.get(m));
		}
		return tmpMap;
	}

	/**
	 * Upper-cases the argument before the lookup, so a lowercase ISO code matches; a null argument
	 * throws NullPointerException.
	 */
	public String getCountryDialCode(String CountryIsoCode){
		return isoToDialCodesMap.get(CountryIsoCode.toUpperCase());
	}
	
	public String getCountryIsoCode(String CountryDialCode){
		return dialToIsoCodesMap.get(CountryDialCode);
	}
	
	/**
	 * Unlike getCountryDialCode, this looks up the ISO code exactly as given, without upper-casing
	 * it.
	 */
	public String geLabelFromIsoCode(String CountryIsoCode){
		return isoToLabelsMap.get(CountryIsoCode);
	}
	/**
	 * When needsCleaning is true the argument is used as the key directly. When it is false, the
	 * argument is first reduced by getIsoCountryCodeBestMatch to its longest known dial prefix and
	 * then looked up.
	 */
	public String getCountryIsoCode(String CountryDialCode , boolean needsCleaning){
		Logger.log("getCountryIsoCode:" + CountryDialCode, 4);
		return (needsCleaning ? dialToIsoCodesMap.get(CountryDialCode) : dialToIsoCodesMap.get(getIsoCountryCodeBestMatch(CountryDialCode)));		
	}

	/**
	 * Returns a dial prefix found among the keys of dialToIsoCodesMap, not an ISO code. When no
	 * prefix matches, it returns the cleaned and stripped number, and after an exception the
	 * merely cleaned one; null or empty input comes back unchanged.
	 */
	public String getIsoCountryCodeBestMatch(String theDn){
		String dn = theDn;
		String cleanDn;
		try{
			if(dn==null || dn.length()==0){
				return dn;
			}
			// Keeps only digits and plus signs, so "+1 (2) 3-4" becomes "+1234".
			cleanDn = dn.replaceAll("[^0-9+]","");
		}
		catch (Exception ignored) {
			return dn;
		}
		try{
			dn = cleanDn;
			boolean changedFlag = false;
			// First, try to rewrite the dialpad
			if(AccountData.getInstance(theContext).dialPadRule!=null){                
				try {
					String d = AccountData.getInstance(theContext).dialPadRule.rewrite(dn);
					Logger.log("Changed:" + dn + " to:" + d, 4);
					// A null rewrite keeps the cleaned number.
					if(d!=null){
						dn=d;
					}
					if(dn.startsWith("+")){
						if(dn.length()>1){
							dn = dn.substring(1);
						}
						else{
							dn="";
						}
					}
					changedFlag = true;
				}
				catch (Exception ignored) {}
			}

			// Without a rule, the inputs 0, 00, 01 and 011 yield an empty string. Otherwise one
			// leading 011, 00 or + is removed, so "0114420" becomes "4420".
			if (!changedFlag) {
				// only the local copy is stripped of a lone "+"
				String dn2 = dn;
				if(dn2.equalsIgnoreCase("+")){
					dn2 = dn2.substring(1);
				}
				if(dn2.equalsIgnoreCase("01")){
					return "";
				}
				if(dn2.equalsIgnoreCase("00")){
					return "";
				}
				if(dn2.equalsIgnoreCase("0")){
					return "";
				}
				if(dn2.startsWith("011")){
					if(dn2.length()>3){
						dn = dn2.substring(3);
					}
					else{
						return "";
					}
				}
				else if(dn2.startsWith("00")){
					if(dn2.length()>2){
						dn = dn2.substring(2);
					}
					else{
						return "";
					}
				}
				else if(dn2.startsWith("+")){
					if(dn2.length()>1){
						dn = dn2.substring(1);
					}
					else{
						return "";
					}
				}
			}
			// This is a longest-prefix search: step runs from the full length down to 1, so the
			// first key found is the longest. For example, with "44" stored but no longer prefix,
			// "4420" tries "4420" and "442", then returns "44".
			int size = dn.length();
			int step = dn.length();
			for(int j = 0; j < size; j++){

				if( step > 0 ){
					if(dialToIsoCodesMap.containsKey(dn.substring(0, step))){
						dn = dn.substring(0, step);
						return dn;
					}
					step--;
				}
			}

			Logger.log("CacheCountryDialCodes:Returning dn to use:" + dn, 1);
		}
		catch (Exception ignored) {
			dn = cleanDn;
		}
		return dn;
	}
	
	/**
	 * Removes only the dial-to-ISO entry; the ISO maps and isoCodes still list the country.
	 */
	public void  deleteCountryDialCode(String CountryDialCode){
		if((CountryDialCode !=null) && (CountryDialCode.length() >0)){
			dialToIsoCodesMap.remove(CountryDialCode);
		}
	}
	
	public void  deleteCountryDialCodes(){
		dialToIsoCodesMap.clear();	
	}
	
	public void  deleteIsoLabels(){
		isoToLabelsMap.clear();
	}

	
	public void  deleteIsoLabel(String isoCode){
		if((isoCode !=null) && (isoCode.length() >0)){
			isoToLabelsMap.remove(isoCode);
		}
	}

	
	/**
	 * The ISO-to-dial entry is removed only for a non-empty code, but the first matching isoCodes
	 * entry is removed for any non-null code, empty included.
	 */
	public void  deleteCountryIsoCode(String CountryIsoCode){
		if((CountryIsoCode !=null) ){
			if(CountryIsoCode.length()>0){
				isoToDialCodesMap.remove(CountryIsoCode);	
			}
			isoCodes.remove(CountryIsoCode);
			
		}
	}
	
	/**
	 * Clears only the ISO-to-dial map; isoCodes keeps its entries, so getIsoCode still returns
	 * them.
	 */
	public void  deleteCountryIsoCodes(){
		isoToDialCodesMap.clear();	
	}

	
	public void  addCountryDialCode(String CountryDialCode, String CountryIsoCode){
		if((CountryDialCode !=null) && (CountryIsoCode !=null) && (CountryDialCode.length() >0) && (CountryIsoCode.length() >0)){
			dialToIsoCodesMap.put(CountryDialCode, CountryIsoCode);
		}
	}
	
	/**
	 * Both arguments must be non-null. The map entry also needs both to be non-empty, but the ISO
	 * code is appended to isoCodes even when one of them is empty.
	 */
	public void  addCountryIsoCode(String CountryIsoCode,String CountryDialCode){
		if((CountryDialCode !=null) ){
			if( CountryIsoCode !=null) {
				if(CountryDialCode.length() >0 && CountryIsoCode.length() >0) {
					isoToDialCodesMap.put(CountryIsoCode,CountryDialCode);
				}
				isoCodes.add(CountryIsoCode);
			}
		}
	}

	public void  addIsoLabel( String isoCode,String label){
		if((label !=null) && (isoCode !=null) && (label.length() >0) && (isoCode.length() >0)){
			isoToLabelsMap.put(isoCode,label);
		}
	}
	
	
	
	/**
	 * A stored cache date, which TextReadyEvent writes, skips the bundled asset. Either way a
	 * server check follows.
	 */
	private void loadTheData(){
		String cd = GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey,null);
		if(cd == null){
			
			// not in global file, get it from the bundle
			
			Logger.log("CacheCountryDialCodes:loadTheData:Calling loadTheFile", 4);
			loadTheFile();
			if(dialToIsoCodesMap.size() > 0){
				loadedTheBundleFlag = true;
			}
			else loadedTheBundleFlag = false;
		}
		
		// check server always
		checkForUpdate(false);
	}
	
	/**
	 * Sends at most one request at a time, because firstCheck stays set until TextReadyEvent or
	 * ErrorEvent clears it and calls in between do nothing. The last argument comes from
	 * needCacheFile.
	 */
	public void checkForUpdate(boolean forceCheck) {
		
		if(!firstCheck){
			firstCheck = true;
			Logger.log("CacheContentCountryDialCodes:Calling CacheDownloadText", 4);
			CacheDownloadText(this,11,forceCheck,needCacheFile());
		}
	}
	
	/**
	 * Reads the whole asset into a buffer sized by available() and passes it to processData, which
	 * adds to the current tables without clearing them. A missing asset or stream ends in a caught
	 * exception and leaves the tables unchanged.
	 */
	void loadTheFile(){
		
		String rootPath = "countrycodepickers.data";
		
		try{
			
			InputStream myInput=null;
			
			Logger.log("CacheCountryDialCodes:LoadBundledFiles:Loading countryDialCodes file:" + rootPath, 4);
			
			AssetManager assetsManager = null;
			
			try{
				assetsManager = theContext.getAssets();	        	
				if(assetsManager == null){
					Logger.log("CacheCountryDialCodes:LoadBundledLanguageFile:AssetManager is null", 4);
				}
			}
			catch(Exception e){
				Logger.log("CacheCountryDialCodes:LoadBundledFile:Getting Asset Manager Failed:Exception:" + e.toString(), 3);
			}
			
			try{
				if(assetsManager == null){
					myInput = theContext.getAssets().open(rootPath);
				}
				else{
					myInput = assetsManager.open(rootPath);
				}
			}
			catch(Exception e){
				Logger.log("CacheCountryDialCodes:LoadBundledFile:Failed to open file:" + rootPath + ": Exception:" + e.toString(), 3);
			}
			
			if(myInput == null){
				Logger.log("CacheCountryDialCodes:LoadBundledFile:After open file:"+ rootPath + ": InputStream is null", 4);
			}
			
			int size = 0; 
	        	        
			try{
				size = myInput.available();
				Logger.log("CacheCountryDialCodes:LoadBundledFile:After open file:"+ rootPath + ":InputStream size:" + size + ":", 4);
			}
			catch(Exception e){
				Logger.log("CacheCountryDialCodes:LoadBundledFile:After open file:"+ rootPath + ":Failed to get stream size:Exception:" + e.toString(), 3);
			}
				
			// If available() failed, size stays 0 and nothing is parsed.
			byte[] buffer = new byte[size];
	        try{
	        	Logger.log("CacheCountryDialCodes:LoadBundledFile:After open file:"+ rootPath + ":Reading stream", 4);	
				myInput.read(buffer);
				myInput.close();
				Logger.log("CacheCountryDialCodes:LoadBundledFile:After open file:"+ rootPath + ":Closing stream", 4);
				Logger.log("CacheCountryDialCodes:LoadBundledFile:After open file:"+ rootPath + ":Creating string", 4);
	        	processData(new String(buffer));
				
		    }
		    catch (Exception e){		    	
		    	// Closing here can itself throw; the outer handler catches that.
		    	if (myInput != null)
		    		myInput.close();
		    }
		}
		catch (Exception e){
			Logger.log("CacheCountryDialCodes:LoadBundledFile:Exception:" + e.toString(), 1);
		}
	}
	
	/**
	 * Returns null both for a country filtered out by rate locations and for an unknown ISO code;
	 * otherwise it returns the stored list itself, not a copy.
	 */
	public ArrayList<String> getAllDialsCodeForCountry(String isoCode) {
		if(MergeDataWithRateLocations().contains(isoCode)){
			return null;
		}
		else{
			return isoToAllDialCodesMap.get(isoCode);
		}
	}
	/**
	 * Each line is split at its first three spaces into dial code, dial extension, ISO code and
	 * label id, and the label keeps any further spaces. A line without a space is skipped. Because
	 * theDialCode and theCountry are declared outside the loop, a line with only one space passes
	 * the values left by an earlier line to addPair. A three-field line "A B C" calls addPair(A,
	 * B, C) but adds no label or dial list entry. Only TextReadyEvent clears the maps first,
	 * through reset.
	 */
	private void processData(String countryDialCodes){
		try{
			
			// each line: dial code, dial code, iso code and label id, separated by spaces
			String stringLines[] = countryDialCodes.split("\\r?\\n");
			String theDialCode = "";
			String theCountry = "";
			for( int j = 0 ; j < stringLines.length ; j++ ){
				if(locationOfSpace(stringLines[j])){								
				
					
					int indx=stringLines[j].indexOf(" ");
					String dialCode = parseString(stringLines[j]);
					String rest = stringLines[j].substring(indx+1);
					if(locationOfSpace(rest)){
						indx=rest.indexOf(" ");
						theDialCode = parseString(rest);
						rest = rest.substring(indx+1);
						if(locationOfSpace(rest)){
							indx=rest.indexOf(" ");
							theCountry = parseString(rest);
							String theLabel = rest.substring(indx+1);
							ArrayList<String> tmpL = isoToAllDialCodesMap.get(theCountry);
							if(tmpL == null){
								tmpL = new ArrayList<String>();
							}
							tmpL.add(theDialCode);
							isoToAllDialCodesMap.put(theCountry, tmpL);
							isoToLabelsMap.put(theCountry, theLabel);
						}
						else{
							theCountry = rest;
						}
						
					}
					addPair(dialCode,theDialCode,theCountry);	
				}
			}
			
		}
		catch(Exception e){
			Logger.log("CacheCountryDialCodes:processData:Exception:" + e.toString(), 1);
		}
	}
	
	/**
	 * A negative index throws inside the try and yields null, as does an index past the end.
	 */
	public String getIsoCode(int index){
		String result = null;
		try{
			if(index < isoCodes.size()){
				result = isoCodes.get(index);
			}
		}catch(Exception e){
			
		}
		return result;
	}
	/**
	 * Delegates to getInstance(Context), so the instance is created and loaded only once.
	 */
	public static CacheCountryDialCodes createInstance(Context c){
		return getInstance(c);	
	}
	
	public static CacheCountryDialCodes createInstance(Context c,int theState){
		return getInstance(c,theState);	
	}
	
	public static CacheCountryDialCodes getInstance(Context c){
    	synchronized (CacheCountryDialCodes.class) {
    		if (sharedInstance == null) {
    			sharedInstance = new CacheCountryDialCodes(c);
    			Logger.log("CacheCountryDialCodes:getInstance:calling loadAllFiles", 3);
    			sharedInstance.loadTheData();
    		}
    	}
		return sharedInstance;    		 
	}
	
	/**
	 * State 3 always builds and loads a new instance, replacing the shared one even if it exists.
	 * Other states behave like getInstance(Context).
	 */
	public static CacheCountryDialCodes getInstance(Context c, int theState){
    	synchronized (CacheCountryDialCodes.class) {
    		if ((sharedInstance == null) || (theState == 3)) {
    			sharedInstance = new CacheCountryDialCodes(c,theState);
    			Logger.log("CacheCountryDialCodes:getInstance:calling loadAllFiles", 3);
    			sharedInstance.loadTheData();
    		}
    	}
		return sharedInstance;    		 
	}
	
	/**
	 * Uses the context from MobileApi, and also rebuilds the instance when the shared one has no
	 * dial map.
	 */
	public static CacheCountryDialCodes getInstance(){
    	synchronized (CacheCountryDialCodes.class) {
    		if (sharedInstance == null) {
    			sharedInstance = new CacheCountryDialCodes(MobileApi.getContext());
    			Logger.log("CacheCountryDialCodes:getInstance:calling loadAllFiles", 3);
    			sharedInstance.loadTheData();
    		} else if (sharedInstance.dialToIsoCodesMap == null){
    			sharedInstance = new CacheCountryDialCodes(MobileApi.getContext());
    			Logger.log("CacheCountryDialCodes:getInstance:calling loadAllFiles", 3);
    			sharedInstance.loadTheData();    			
    		}
    		
    	}
		return sharedInstance;    		 
	}

	
	@Override
	public void ErrorEvent(String requestType, ErrorData theError) {
		firstCheck = false;
		if(!loadedTheBundleFlag && !finishedFirstLoad){
			if(!theBundleFailedFlag){
				loadTheFile();
			}
		}
	}

	@Override
	public void TextReadyEvent(String requestType, String theText) {
		try{
			firstCheck = false;
			
			finishedFirstLoad = true;
			setLastcheckedDate();
			setCfgsValues();
			if(requestType.equalsIgnoreCase("200")){
				reset();
				processData(theText);
			}
			else{
				if(!loadedTheBundleFlag &&  !theBundleFailedFlag){
					loadTheFile();
				}
			}
			
		}
		catch (Exception ignored) {
		}
	}
	
	@Override
	public void PlistReadyEvent(String requestType, String theText) {

	}
		

	@Override
	public void LabelReadyEvent(String requestType, String theText,
			String language) {
		
	}

	@Override
	public void JsonReadyEvent(String requestType, String theText) {
		
	}

	
	/**
	 * Returns false while no cache date is stored; once one is stored, it returns
	 * finishedFirstLoad.
	 */
	private boolean needCacheFile(){
		String cd = cfgs.cacheDateKey;
		return (GlobalMobile.getInstance(theContext).getGlobalStringValue(cd,null) == null ? false : finishedFirstLoad);
	}
	
	/**
	 * The two single-code maps, the per-country dial code lists and isoCodes are cleared.
	 * processData then overwrites label entries per ISO code and refills the rest.
	 */
	private void reset(){
		dialToIsoCodesMap.clear();
		isoToDialCodesMap.clear();
		isoToAllDialCodesMap.clear();
		isoCodes.clear();
	}
	
	void setLastcheckedDate(){
		// The date is stored as whole seconds since the epoch, so 5,500 ms gives "5".
		String checkedDate = String.valueOf(System.currentTimeMillis()/1000);
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey,checkedDate,true);
		Logger.log("CacheCountryDialCodes:SetLastCheckedDate:Key:" + cfgs.checkedDateKey + ": value:" + checkedDate + ":", 4);
	}

	void setCfgsValues(){
		String currentDate = String.valueOf(System.currentTimeMillis()/1000);
		GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.cacheDateKey,currentDate,true);
		Logger.log("CacheCountryDialCodes:setCfgsValues:Key:" + cfgs.cacheDateKey + ": value:" + currentDate + ":", 4);
	}

	/**
	 * For each dial code whose ISO code is not filtered out, the label id is resolved through
	 * CacheLabels, and each non-empty name is mapped to its ISO code. Keying by name leaves one
	 * entry per country, however many dial codes it has. If two ISO codes resolve to the same
	 * name, the later one in map order wins. Names are sorted with a Collator for the home
	 * language, or in plain String order if that throws. Any other exception makes the method
	 * return null instead of a partial list.
	 */
	public synchronized ArrayList<CountryDisplay> getCountriesArray(){

		ArrayList<CountryDisplay> theResults = null;
		try{
			ArrayList<String> theDialCodeKeys = new ArrayList<String>();
			theResults = new ArrayList<CountryDisplay>();
			HashMap<String, String> theValues = new HashMap<String, String>();
			ArrayList<String> tmpL = MergeDataWithRateLocations();
			for (Map.Entry<String, String> entry : dialToIsoCodesMap.entrySet()){
				if(!tmpL.contains(entry.getValue())){					
					if((!theDialCodeKeys.contains(entry.getKey()))){
						theDialCodeKeys.add(entry.getKey());
						String label_id = isoToLabelsMap.get(entry.getValue());
						String label_value = CacheLabels.getInstance(theContext).getLabelValue(label_id);
						if(label_value != null && label_value.length() >0){
							theValues.put(label_value, entry.getValue());
						}
					}
				}
			}
			final ArrayList<String> theCountryKeys = new ArrayList<String>(theValues.keySet());
			
			Locale currentLocale = null;
			final Collator collator1;
			
			try{
				currentLocale = new Locale(AppSettings.getInstance(theContext).getHomeLanguage());
				collator1 = Collator.getInstance(currentLocale);
				Collections.sort(theCountryKeys, new Comparator<String>() {
					@Override
					public int compare(String lhs, String rhs) {
					    return collator1.compare(lhs, rhs);
					}
				});
				
			}
			catch (Exception ignored) {
				Collections.sort(theCountryKeys);
			}
			
			for(int j = 0 ; j < theCountryKeys.size() ; j++){
				CountryDisplay curCD = new CountryDisplay();
				String currCountryueIso = theValues.get(theCountryKeys.get(j));
				
				// rateId is filled with the label id from isoToLabelsMap.
				curCD.rateId = isoToLabelsMap.get(currCountryueIso);
				curCD.countryName = theCountryKeys.get(j);
				curCD.countryCode = currCountryueIso;
				
				curCD.dialCode = isoToDialCodesMap.get(currCountryueIso);
				theResults.add(curCD);
			}

		}
		catch(Exception e){
			Logger.log("CacheCountryDialCodes:getCountriesArray:Exception:" + e.toString(), 4);
			Logger.log("CacheCountryDialCodes:getCountriesArray returned null", 4);
			theResults = null;
		}
		
		return theResults;

	}
	public String getUrl(){
		return url;
	}
	
	/**
	 * Returns the ISO codes from the label map that CacheRateLocations has no location for, so
	 * only codes with a label entry can be excluded. While its file is not loaded, or after an
	 * exception, the list is empty and nothing is filtered.
	 */
	ArrayList<String> MergeDataWithRateLocations(){
		ArrayList<String> theResult = new ArrayList<String>();
		try{
			if(CacheRateLocations.getInstance(theContext).fileLoaded){
				for (Map.Entry<String, String> entry : isoToLabelsMap.entrySet()){
					String key = entry.getKey();
					if(CacheRateLocations.getInstance(theContext).getMobileApiLocationFromCountry(key) == null){
						theResult.add(key);
					}
				}
			}
			
			
		} catch(Exception e){
			Logger.log("CacheCountryDialCodes:MergeDataWithRateLocations:Exception:" + e.toString(), 4);
		}
		return theResult;
	}
	
	/**
	 * Removes in place every entry that CacheRateLocations has no location for and returns the
	 * same list object. Removal happens after the scan, so the indexed loop is not disturbed, and
	 * every copy of a duplicate is collected and removed.
	 */
	ArrayList<String> MergeCountriesArrayWithRateLocations(ArrayList<String> theCountryArray){
		ArrayList<String> theAlreadyEliminatedCountries = new ArrayList<String>();
		if(CacheRateLocations.getInstance(theContext).fileLoaded){
			try{
			
				for(int j = 0 ; j < theCountryArray.size() ; j++ ){
					
					if(CacheRateLocations.getInstance(theContext).getMobileApiLocationFromCountry(theCountryArray.get(j)) == null){
						theAlreadyEliminatedCountries.add(theCountryArray.get(j));
					}
				}
				for(int j = 0 ; j < theAlreadyEliminatedCountries.size() ; j++ ){	
					theCountryArray.remove(theAlreadyEliminatedCountries.get(j));
				}
			
			}catch(Exception e){
				Logger.log("FF:CacheCountryDialCodes:Exception:" + e.toString(), 1);
			}
		}
		return theCountryArray;
	}


}
