package net.synovo.um.android.api.com.content;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

/**
 * Used to determine the density of the users phone.
 * 
 * This is used to help retrieve the proper images that match the users phone density.
 * 
 * This is not using the density that is attached to the drawable folders.
 */
public class DisplayMetrics {
	/** The instance of the class */
	private static DisplayMetrics sharedInstance = null;
	
	/** The Constant LDPI_DENSITY. */
	public static final double LDPI_DENSITY = .75;
	
	/** The Constant MDPI_DENSITY. */
	public static final double MDPI_DENSITY = 1.0;
	
	/** The Constant HDPI_DENSITY. */
	public static final double HDPI_DENSITY = 1.5;
	
	/** The Constant XHDPI_DENSITY. */
	public static final double XHDPI_DENSITY = 2.0;
	
	/** The Constant XXHDPI_DENSITY. */
	public static final double XXHDPI_DENSITY = 3.0;
	
	/** The Constant XXXHDPI_DENSITY. */
	public static final double XXXHDPI_DENSITY = 4.0;

	//strings used to set the drawable level specific to this phone
	/** The Constant DRAWABLE_LDPI. */
	public static final String DRAWABLE_LDPI = "drawable-ldpi";
	
	/** The Constant DRAWABLE_MDPI. */
	public static final String DRAWABLE_MDPI = "drawable-mdpi";
	
	/** The Constant DRAWABLE_HDPI. */
	public static final String DRAWABLE_HDPI = "drawable-hdpi";
	
	/** The Constant DRAWABLE_XHDPI. */
	public static final String DRAWABLE_XHDPI = "drawable-xhdpi";
	
	/** The Constant DRAWABLE_XXHDPI. */
	public static final String DRAWABLE_XXHDPI = "drawable-xxhdpi";
	
	/** The Constant DRAWABLE_XXXHDPI. */
	public static final String DRAWABLE_XXXHDPI = "drawable-xxxhdpi";
	
	/** The density level that has been set for this field. */
	String drawableLevel = null;
	
	/** An alternative default if other drawable fields fail. */
	String defaultDrawableLevel = DRAWABLE_XHDPI;
	
	/** The density of the the phone. */
	double density;
	
	/** The application context. */
	private  Context theContext;
	
	/**
	 * Instantiates a new display metrics object.
	 * 
	 * @param context the context
	 */
	public DisplayMetrics(Context context)
	{
		theContext = context;
		// drawableLevel and density are fixed once, at construction.
		setDensity();
	}
	
	/**
	 * Creates the instance.
	 * 
	 * @param context the context
	 * 
	 * @return the display metrics
	 */
	public static DisplayMetrics createInstance(Context context)
	{
		return getInstance(context);
	}

	/**
	 * Creates the instance.
	 * 
	 * @return the display metrics
	 */
	public static DisplayMetrics createInstance()
	{
		return getInstance();
	}

	/**
	 * Gets a shared instance of the 'this' class.
	 * @param context
	 * @return the instance
	 */
	public static DisplayMetrics getInstance(Context context)
	{
		// The first context given is kept. Later calls return the same instance whatever context
		// they pass.
		if (sharedInstance == null)
		{
			sharedInstance = new DisplayMetrics(context);
		}
		return sharedInstance;	
	}

	/**
	 * Gets a shared instance of the 'this' class.
	 * @return the instance
	 */
	public static DisplayMetrics getInstance()
	{
		if (sharedInstance == null)
		{
			// Without a context argument, the instance is built from MobileApi.getContext().
			sharedInstance = new DisplayMetrics(MobileApi.getContext());
		}
		return sharedInstance;	
	}

	
	/**
	 * Determines the drawable level from the screen density.
	 */
	private void setDensity()
	{
		// get the density.
		density = theContext.getResources().getDisplayMetrics().density;
		
		// Ranges are half-open: 1.49 maps to mdpi, 1.5 to hdpi and 2.0 to xhdpi. Anything below
		// .75 falls to the else branch and also gets ldpi.
		if(density >= .75 && density < 1)
		{
			Logger.log("SimpleImageContent:Density level is LDPI", 4);
			drawableLevel = DRAWABLE_LDPI;
		}
		else if(density >= 1 && density < 1.5)
		{
			Logger.log("SimpleImageContent:Density level is MDPI", 4);
			drawableLevel = DRAWABLE_MDPI;
		}
		else if(density >= 1.5 && density < 2)
		{
			Logger.log("SimpleImageContent:Density level is HDPI", 4);
			drawableLevel = DRAWABLE_HDPI;
		}
		else if(density >= 2.0 && density < 3)
		{
			Logger.log("SimpleImageContent:Density level is XDPI", 4);
			drawableLevel = DRAWABLE_XHDPI;
		}
		else if(density >= 3.0 && density < 4)
		{
			Logger.log("SimpleImageContent:Density level is XXHDPI", 4);
			drawableLevel = DRAWABLE_XXHDPI;
		}
		else if(density >= 4)
		{
			Logger.log("SimpleImageContent:Density level is XXHDPI", 4);
			drawableLevel = DRAWABLE_XXXHDPI;
		}
		else
		{
			Logger.log("SimpleImageContent:Unknown Density level:"+density+"Defaulting to LDPI", 4);
			drawableLevel = DRAWABLE_LDPI;
		}
		return;
	}
	
	/**
	 * Gets the default drawable level.  This is not just for the device running the application.
	 * 
	 * @return the default drawable level
	 */
	public String getDefaultDrawableLevel()
	{
		// Always drawable-xhdpi, since nothing in this class assigns it.
		return defaultDrawableLevel;
	}
	
	/**
	 * Gets the drawable level.
	 * 
	 * @return the drawable level
	 */
	public String getDrawableLevel()
	{
		return drawableLevel;
	}
	
	/**
	 * Gets the density.
	 * 
	 * @return the density
	 */
	public double getDensity()
	{
		return density;
	}
	
}
