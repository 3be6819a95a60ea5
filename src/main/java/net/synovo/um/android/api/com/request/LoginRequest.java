/*
 * Carries login credentials and device details as string properties, each starting empty and
 * changed only through its setter. Most getters return the stored value as is, so a null passed to
 * a setter comes back as null. getPasscode instead maps null to an empty string, and the device
 * address and fingerprint getters log a null at level 4 before returning it.
 */
package net.synovo.um.android.api.com.request;

import net.synovo.um.android.api.com.util.Logger;

public class LoginRequest {
	/**
	 * key1, key2 and their response counterparts are plain slots; nothing in this class derives
	 * one from another.
	 */
	String key1 = "";
	String key2 = "";
	String responseKey1 = "";
	String responseKey2 = "";
	String response = "";
	String hashResponse = "";
	String accountId = "";
	String passcode = "";
	String appToken = "";
	String appVersion = "";
	String mobilePhone = "";
	String homeCountry = "";
	String homeLanguage = "";
	String deviceIpAddr = "";
	String mobileProcess = "";
	String devFingerprint = "";
	
	public String getKey1() { return key1;}
	public void setKey1(String value) { key1 = value;}
	public String getKey2() { return key2;}
	public void setKey2(String value) { key2 = value;}
	public String getResponseKey1() {return responseKey1;}
	public void setResponseKey1(String value) { responseKey1 = value;}
	public String getResponseKey2() {return responseKey2;}
	public void setResponseKey2(String value) { responseKey2 = value;}
	public String getResponse() {return response;}
	public void setResponse(String value) { response = value;}
	public String getHashResponse() {return hashResponse;}
	public void setHashResponse(String value) { hashResponse = value;}
	public String getAccountId() {return accountId;}
	public void setAccountId(String value) { accountId = value;}
	/**
	 * Unlike most getters here, this one never returns null, so the passcode can be appended or
	 * measured without a check.
	 */
	public String getPasscode() {return passcode == null ? "" : passcode;}
	public void setPasscode(String value) { passcode = value;}
	public String getAppToken() {return appToken; }
	public void setAppToken(String value) {appToken = value;}
	public String getAppVersion() {return appVersion;}
	public void setAppVersion(String value) {appVersion = value;}
	public String getMobilePhone() {return mobilePhone;}
	public void setMobilePhone(String value) {mobilePhone = value;}
	public String getHomeCountry() {return homeCountry;}
	public void setHomeCountry(String value) {homeCountry = value;}
	public String getHomeLanguage() {return homeLanguage;}
	public void setHomeLanguage(String value) {homeLanguage = value;}
	public String getMobileProcess() {return mobileProcess;}
	public void setMobileProcess(String value) {mobileProcess = value;}
	public String getDeviceIpAddr() { 
		// Only the log call is guarded by the if; the return runs in every case, whatever the
		// indentation suggests.
		if (deviceIpAddr == null ) 
			Logger.log("LoginRequest:DeviceIpAddr is null", 4);
			return deviceIpAddr;
	}
	public void setDeviceIpAddr(String value) {deviceIpAddr = value;}
	
	public String getDevFingerprint() {
		if (devFingerprint == null )
			Logger.log("LoginRequest:DevFingeprint is null", 4);
			return devFingerprint;
	}
	public void setDevFingerprint(String value) {devFingerprint = value;}
	
	public void getKeyForUse() {
	
	}
	
}
