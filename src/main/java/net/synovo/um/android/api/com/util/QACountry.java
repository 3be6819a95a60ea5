/*
 * Holds one country string for the whole process: the first getInstance or createInstance call
 * builds the shared instance, and its constructor stores the country in a static field that
 * getTheCountry reads.
 */
package net.synovo.um.android.api.com.util;

import android.content.Context;

public class QACountry {
	public static QACountry createInstance( Context theContext, String asTheCountry )
	{
		return getInstance( theContext, asTheCountry );
	}

	public static QACountry getInstance( Context theContext, String asTheCountry )
    {
        // Let thread safe threads get the instance
        synchronized( QACountry.class )
        {
            // Creation happens once under the class lock; later calls return the existing instance
            // and ignore their context and country.
            if( sharedInstance == null )
            {
            	sharedInstance = new QACountry( theContext, asTheCountry );
            }
        }

        return sharedInstance;
    }


    public QACountry( Context theContext, String asTheCountry)
	{
    	this.theContext = theContext;
    	theCountry = asTheCountry;
	}



	/**
	 * Returns an empty string until an instance has been constructed.
	 */
	public static String getTheCountry() { return theCountry; }
	
	
	static QACountry sharedInstance = null;
	static String theCountry = "";
	Context theContext;

}
