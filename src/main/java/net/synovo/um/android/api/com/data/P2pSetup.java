/*
 * Starts from a fixed TURN address, the iLBC codec and a ptime of 20, then replaces each one with
 * the value from the JSON when one is present.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class P2pSetup extends MobileData {

	public static final String FQDN = "fqdn";
	public static final String CODEC = "codec";
	public static final String PTIME = "ptime";
	
	public String fqdn;
	public String codec;
	public int ptime;
	
	public P2pSetup(JSONObject jo) {
		super(jo);
		fqdn = "turn@turnserver.example";
		codec = "iLBC";
		ptime = 20;
		
		String fqdnStr = getString(FQDN, true);
		if (fqdnStr.length() > 0) fqdn = fqdnStr;
		String codecStr = getString(CODEC, true);
		if (codecStr.length() > 0) codec = codecStr;
		// -1 marks a missing or unparsable ptime, so {"ptime":30} gives 30 while {} keeps 20; a
		// stored -1 is also treated as absent.
		int ptimeVal = getInt(PTIME, -1);
		if (ptimeVal != -1) ptime = ptimeVal;
	}
	
	public P2pSetup() {
		super();
		fqdn = "turn@turnserver.example";
		codec = "iLBC";
		ptime = 20;
	}
	
	public String toString() {
		String theData = "P2pSetup\n";
		theData += "   fqdn:" + fqdn + "\n";
		theData += "   codec:" + codec + "\n";
		theData += "   ptime:" + ptime + "\n";
		return theData;
	}
}
