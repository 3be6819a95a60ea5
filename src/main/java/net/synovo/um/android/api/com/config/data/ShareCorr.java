/*
 * Decides whether a class ID may share, using an include or exclude list read from the SHARECORR
 * label. load reads the stored classId global and decrypts it when it is not "0". Only when a
 * class ID is present does load parse the label into ClassIDs and a flag. CanShare and getClassIDs
 * call load while nothing is loaded, so with no class ID or no label the lookup is repeated on
 * every call.
 */
package net.synovo.um.android.api.com.config.data;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.StringEncryption;

public class ShareCorr {
	Context theContext;
	ArrayList<String> ClassIDs;
	Boolean loaded=false;
	private static ShareCorr sharedInstance = null;
	String includeExcludeFlag;
	
	public ShareCorr(Context context) {
		theContext = context.getApplicationContext();
		
		Logger.log("ShareCorr:Context info:" + theContext.getApplicationInfo().toString(), Log.DEBUG);
				
		// ClassIDs must exist before load runs, because load starts by clearing it.
		ClassIDs = new ArrayList<String>();
		
		load();
	}
	
	public static ShareCorr createInstance(Context context) {
		return getInstance(context);
	}

	public static ShareCorr getInstance(Context context) {
		synchronized (ShareCorr.class) {
			if (sharedInstance == null) {
				sharedInstance = new ShareCorr(context);
			}
		}
		return sharedInstance;
	}
	public static ShareCorr getInstance() {
		synchronized (ShareCorr.class) {
			if (sharedInstance == null) {
				sharedInstance = new ShareCorr(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}
	
	
	public void clear() {
		ClassIDs.clear();
		loaded = false;
	}
	
	
	public boolean CanShare(String CID) {
		boolean b = false;
		
		try {
			if ((CID != null) && (CID.length() > 0)) {
			
				if (!loaded) {
					load();
				}
				if (loaded) {
					boolean contains = ClassIDs.contains(CID);
					if (includeExcludeFlag.equalsIgnoreCase("E")) {
						if (!contains) {
							b = true;
						}
					} else if (includeExcludeFlag.equalsIgnoreCase("I")) {
						b = contains;
					}
				}
			}
		} catch (Exception e) {
		}
		return b;
	}
	
	public void load() {
		
		try {
			clear();
			// This default applies when the label has no flag prefix.
			includeExcludeFlag = "I";
			
			String cl = GlobalMobile.createInstance(theContext).getGlobalStringValue("classId","0");
			if (!cl.equalsIgnoreCase("0")) {
				cl = StringEncryption.getInstance(theContext).decrypt(cl);
			}
			if (!cl.equalsIgnoreCase("0")) {
				String s = CacheLabels.getInstance(theContext).getLabelValue("SHARECORR");
	
				if ((s != null) && (s.length() > 0)) {
					loaded = parse(s);
				}
			}
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Accepts "FLAG:id;id" or a bare "id;id" list. Only the text between the first and second
	 * colon becomes the list, so "E:12;34" sets flag E and IDs 12 and 34. Returns true for any
	 * non-empty value, even one with no IDs.
	 */
	private boolean parse(String value) {
		boolean b = false;
		
		try {
			if (value != null) {
				if (value.length() > 0) {
					StringTokenizer tokenizer = new StringTokenizer(value,";");
					
					if (value.contains(":")) {
						StringTokenizer t = new StringTokenizer(value,":");
						includeExcludeFlag = t.nextToken();
						// When nothing follows the colon, as in "E:", the whole value is split on
						// ";", so "E:" itself is stored as an ID.
						if (t.hasMoreTokens()) {
							tokenizer = new StringTokenizer(t.nextToken(),";");
						}
					}
					while (tokenizer.hasMoreTokens()) {
					
						String token = tokenizer.nextToken();
						if ((token != null) && (token.length() > 0)) {
							ClassIDs.add(token);
						}
					}
					b = true;
				}
			}
					
		} catch (Exception e) {
			
		}
		
		return b;
	
	}
	
	/**
	 * Returns the live list, not a copy, or null when no list could be loaded.
	 */
	public ArrayList<String> getClassIDs() {
		if (!loaded) {
			load();
		}
		if (!loaded) {
			return null;
		}
		return ClassIDs;
	}

}
