/*
 * Holds the inputs for setting up a call, together with the listener that receives its outcome, as
 * public fields set by one of two constructors. The ten-argument constructor leaves caller-ID
 * blocking off, and the eleven-argument one takes it as a flag. Several getters turn a null string
 * field into an empty string so callers need no null check, while theContactName, theContactType
 * and the audio ints are read straight from the fields.
 */
package net.synovo.um.android.api.com.request;

import net.synovo.um.android.api.com.listener.CallSetupListener;

public class CallSetupRequest {
	
	public CallSetupListener theListener;
	public String theDialedNumber;
	public String theMobilePhone;
	public String theTanCountry;
	public String theVoipType;
	public String theContactName;
	public String theContactType;
	public int theAudioIn;
	public int theAudioOut;
	public String theAttemptType;
	
	/**
	 * Stays false unless the eleven-argument constructor is used.
	 */
	public boolean theBlockCid; 
	
	  public CallSetupRequest(CallSetupListener listener,							
              String dialedNumber,
              String mobilePhone,
             String tanCountry,
             String voipType,
             String contactName,
             String contactType,
                int audioIn,
                int audioOut,
                String attemptType) 
	
	{
		theListener = listener;
		theDialedNumber = dialedNumber;
		theMobilePhone = mobilePhone;
		theTanCountry = tanCountry;
		theVoipType = voipType;
		theContactName = contactName;
		theContactType = contactType;		
		theAudioIn = audioIn;
		theAudioOut = audioOut;		
		theAttemptType = attemptType;
		theBlockCid = false;
	}
	
	  public CallSetupRequest(CallSetupListener listener, String dialedNumber, 
	            String mobilePhone, String tanCountry, String voipType, 
	            String contactName, String contactType, int audioIn, int audioOut, 
	            String attemptType, boolean block) {
		theListener = listener;
		theDialedNumber = dialedNumber;
		theMobilePhone = mobilePhone;
		theTanCountry = tanCountry;
		theVoipType = voipType;
		theContactName = contactName;
		theContactType = contactType;		
		theAudioIn = audioIn;
		theAudioOut = audioOut;			
		theAttemptType = attemptType;
		theBlockCid	= block;
	}

	public boolean getBlockCid() { return theBlockCid; }
	
	public String getDialedNumber() {
	// Same null-to-empty rule as the other string getters, so a field set directly to null still
	// yields "".
	return theDialedNumber == null ? "" : theDialedNumber;
	}
	public String getMobilePhone() {
	return theMobilePhone == null ? "" : theMobilePhone;
	}
	public String getVoipType() {
	return theVoipType == null ? "" : theVoipType;
	}
	
	public String getAttemptType() {
		return theAttemptType == null ? "" : theAttemptType;
	}
	public String getTanCountry() {
		return theTanCountry == null ? "" : theTanCountry;
	}
}
