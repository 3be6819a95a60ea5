/*
 * Checks an address with Apache Commons EmailValidator.
 */
package net.synovo.um.android.api.com.data;

import org.apache.commons.validator.routines.EmailValidator;

public class ValidateEmailAddress {
	
	public static boolean validTheAdress(String thisEmail){
		
		// Stays true if the validator throws, so an exception counts as valid.
		boolean validEmail = true;
		
		try{
			
			validEmail = EmailValidator.getInstance().isValid(thisEmail);

		}catch(Exception e){
			
		}
		
		return validEmail;
	}

}
