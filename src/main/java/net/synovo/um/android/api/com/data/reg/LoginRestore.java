/*
 * Parses a comma-separated list of restore option names into seven boolean flags, one per name
 * constant below. All flags start false; setData splits the text on commas and switches on the
 * flag whose name matches each token, ignoring case. Unknown names and null text leave the flags
 * unchanged, and errors during parsing are logged rather than thrown.
 */
package net.synovo.um.android.api.com.data.reg;

import java.util.StringTokenizer;

import net.synovo.um.android.api.com.util.Logger;

public class LoginRestore {
	public static String SMS_RESET = "smsReset";
	public static String EMAIL_RESET = "emailReset";
	public static String CALL_RESET = "callReset";
	public static String SMS_SEND = "smsSend";
	public static String EMAIL_SEND = "emailSend";
	public static String CALL_SEND = "callSend";
	public static String CS_CALL = "csCall";
	
	public boolean smsReset;
	public boolean emailReset;
	public boolean callReset;
	public boolean smsSend;
	public boolean emailSend;
	public boolean callSend;
	public boolean csCall;

	/**
	 * basic constructor 
	 */
	public LoginRestore() {
		this.smsReset = false;
		this.emailReset = false;
		this.callReset = false;
		this.smsSend = false;
		this.emailSend = false;
		this.callSend = false;
		this.csCall = false;
	}

	public LoginRestore(String data) {
		super();
		try {
			this.smsReset = false;
			this.emailReset = false;
			this.callReset = false;
			this.smsSend = false;
			this.emailSend = false;
			this.callSend = false;
			this.csCall = false;

			// Any exception escaping setData is discarded, so the object is still built with
			// whatever flags were set before it.
			this.setData(data);
		} catch (Exception e) {
		}
	}
		
	/**
	 * Flags are only ever switched on here, never off, so a second call adds to the first:
	 * "smsReset,CALLSEND" followed by "emailSend" leaves smsReset, callSend and emailSend true.
	 * Null input changes nothing.
	 */
	public void setData(String data) {
		if (data != null) {
			try {
				StringTokenizer st = new StringTokenizer(data, ",");
				Logger.log ("LoginRestore:successfully created StringTokenizer", 4);
		
				while (st.hasMoreTokens()) {
					String nextToken = st.nextToken();
					Logger.log ("LoginRestore:token:" + nextToken, 4);
					// Tokens are not trimmed, so in "smsReset, emailSend" the second token "
					// emailSend" matches no name and only smsReset is set.
					if (nextToken != null && nextToken.length() > 0) {
						if (nextToken.equalsIgnoreCase(SMS_RESET)) {
							this.smsReset = true;
						} else if (nextToken.equalsIgnoreCase(EMAIL_RESET)) {
							this.emailReset = true;
						} else if (nextToken.equalsIgnoreCase(CALL_RESET)) {
							this.callReset = true;
						} else if (nextToken.equalsIgnoreCase(SMS_SEND)) {
							this.smsSend = true;
						} else if (nextToken.equalsIgnoreCase(EMAIL_SEND)) {
							this.emailSend = true;
						} else if (nextToken.equalsIgnoreCase(CALL_SEND)) {
							this.callSend = true;
						}  else if (nextToken.equalsIgnoreCase(CS_CALL)) {
							this.csCall = true;
						}
					}
				}
			} catch (Exception e) {
				Logger.log ("LoginRestore:setDataLEXception:" + e.toString(), 1);
			}
		}
	}
}
