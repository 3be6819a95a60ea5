package net.synovo.um.android.ui.widget.currency;

import java.text.DecimalFormat;
import java.util.Currency;

/**
 * This class provides the method to reformat currency strings.
 * It can not be instantiated.
 * 
 */
public final class CurrencyTextFormatter
{
	private CurrencyTextFormatter() { }
	
	/**
	 * Reformats a string of digits as an amount in the given currency, placing the currency's
	 * default number of fraction digits after the decimal separator.
	 * 
	 * @param val
	 *            The {@link String} to reformat
	 * @param cur
	 *            The {@link Currency} to base the format on
	 * 
	 * @return The reformatted {@link String}
	 */
	public static String formatText(String val, Currency cur)
	{
		// A null value, a null currency or a lone "-" is returned unchanged, without formatting.
		String formatted = val;
		
		if((val != null) && (cur != null) && !val.equals("-"))
		{
			DecimalFormat formatter = null;
			// For example, a currency with 2 default fraction digits gives a divisor of 100, so
			// "12345" is formatted as 123.45.
			double digits = 1;
			
			try 
			{
				// divisor derived from the number of digits the currency places after the comma/point
				digits = ((int) Math.pow(10, cur.getDefaultFractionDigits()));
				formatter  = (DecimalFormat)DecimalFormat.getCurrencyInstance();
				
				// set the symbol which differs depending on the currencies
				formatter.setCurrency(cur);
			}
			catch(IllegalArgumentException ex) { /* If we were exceptioned, bypass this step. */ }
			
			if(formatter != null)
			{
				// Empty input or input of 15 or more characters throws. Non-numeric input makes
				// Double.valueOf throw NumberFormatException.
				if((val.equals("")) || val.length() >= 15 || val.equals("-"))
				{
					throw new IllegalArgumentException("Invalid amount of digits found (either zero or too many) in argument val");
				}
				else
				{
					// normal execution; format the val accordingly
					double tempval = Double.valueOf(val) / digits;
					formatted = formatter.format(tempval);
				}
			}
		}
		
		return formatted;
	}
}
