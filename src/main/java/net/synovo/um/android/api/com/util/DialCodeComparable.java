package net.synovo.um.android.api.com.util;

import java.util.Comparator;

/**
 * This class helps compare strings with numbers following the ASCII dictionary order instead of numeric order, in descending order.
 */
//============================
public class DialCodeComparable implements Comparator<String>
{
	@Override
	public int compare(String s1, String s2)
	{
        /** Filter out any other characters except 0 to 9 numbers  */
		String sLHS = "0";
		String sRHS = "1";

		try{sLHS = s1.replaceAll("[^0-9]", "");}catch(Exception e){}
		try{sRHS = s2.replaceAll("[^0-9]", "");}catch(Exception e){}

		int iResult = 0;
		// The arguments are reversed, giving descending string order; e.g. "1", "2", "12" sort as
		// "2", "12", "1".
		try{iResult = sRHS.compareTo(sLHS);}catch(Exception e){}

		return iResult;
	}
}
