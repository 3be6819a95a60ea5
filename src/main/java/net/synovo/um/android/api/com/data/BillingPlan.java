/*
 * Maps billing plan names to one-letter codes and back; matching ignores case, and null or
 * unmatched input falls back to the prepaid plan.
 */
package net.synovo.um.android.api.com.data;

public class BillingPlan {
	//plan names
	public static final String PREPAID		= "Prepaid";
	public static final String LIMITED 		= "Limited";
	public static final String UNLIMITED 	= "Unlimited";
	
	//plan codes
	public static final String DEFAULT 			= PREPAID;
	public static final String PREPAID_CODE 	= "P";
	public static final String LIMITED_CODE 	= "L";
	public static final String UNLIMITED_CODE 	= "U";
	public static final String DEFAULT_CODE 	= PREPAID_CODE;
	
	
	
	/**
	 * get plan name for a plan code
	 */	
	public static String getBillingPlanString( String cd) {
		// Example: "u" returns Unlimited, "L" returns Limited, and both null and "X" return
		// Prepaid.
		if( cd == null) {
			return DEFAULT;
		}
		
		else if( cd.equalsIgnoreCase( UNLIMITED_CODE)) {
			return UNLIMITED;
		}
		
		else if( cd.equalsIgnoreCase( PREPAID_CODE)) {
			return PREPAID;
		}
		
		else if( cd.equalsIgnoreCase( LIMITED_CODE)) {
			return LIMITED;
		}

		return DEFAULT;
	}
	
	
	/**
	 * get plan code for a plan name
	 */
	public static String getBillingPlanCode( String plan) {
		// This is the inverse of getBillingPlanString. For example, "limited" gives L and an
		// unknown name gives P.
		if( plan == null) {
			return PREPAID_CODE;
		}
		
		else if( plan.equalsIgnoreCase( UNLIMITED)) {
			return UNLIMITED_CODE;
		}
		
		else if( plan.equalsIgnoreCase( PREPAID)) {
			return PREPAID_CODE;
		}
		
		else if( plan.equalsIgnoreCase( LIMITED)) {
			return LIMITED_CODE;
		}

		return DEFAULT_CODE;
	}

}
