/*
 * Collects device and build details once through PhoneInfo and keeps them in one process-wide
 * instance. getInstance creates that instance under a class lock, and createInstance simply
 * delegates to it. The stored values can then be exported as a JSONObject under the key constants
 * or as readable text.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.util.PhoneInfo;

import org.json.JSONObject;

public class DeviceBuildInfo
{
	// keys for the map
	public final static String BRAND = "brand";
	public final static String MAKE = "make";
	public final static String MODEL = "model";
	public final static String IOS = "ios";
	public final static String DIOS = "dios";
	public final static String MEMORY = "memory";
	public final static String EMEMORY = "ememory";
	public final static String CPU = "cpu";
	public final static String PACKAGE_NAME = "packageName";
	public final static String RAM = "ram";
	public final static String DISPLAY = "display";
	
	// device and build information
	public String brand, dios, ios, make, model, memory, ememory, cpu, packageName, ram, display;
	
	// keep a shared instance
	private static DeviceBuildInfo sharedInstance;
	
	// context 
	private Context theContext;

	/**
	 * Every value is read once here, so later changes on the device are not reflected.
	 */
	public DeviceBuildInfo(Context ctx)
	{
		this.theContext = ctx.getApplicationContext();
		this.model = PhoneInfo.getPhoneModel();
		this.make = PhoneInfo.getPhoneManufacturer();
		this.ios = PhoneInfo.getAndroidVersion();
		this.dios = PhoneInfo.getOSVersion();
		this.brand = PhoneInfo.getPhoneBrand();
		this.memory = PhoneInfo.getTotalInternalMemorySize();
		this.ememory = PhoneInfo.getTotalExternalMemorySize();
		this.cpu = PhoneInfo.cpuInfo();
		this.packageName = PhoneInfo.GetPackageName(ctx);
		this.ram = PhoneInfo.GetRAMSize(ctx);
		this.display = PhoneInfo.GetDisplayInfo(ctx);
		
	}
	
	public static DeviceBuildInfo createInstance(Context ctx)
	{
		return DeviceBuildInfo.getInstance(ctx);
	}
	
	public static DeviceBuildInfo getInstance(Context ctx)
	{
		synchronized (DeviceBuildInfo.class)
		{
			if (sharedInstance == null)
			{
 				// Only the first caller's context is used; contexts passed on later calls are ignored.
 				sharedInstance = new DeviceBuildInfo(ctx);
			}
			
			return sharedInstance;
		}
	}
	
	/**
	 * Each field is stored under its matching key constant. With org.json, a null field leaves its
	 * key out of the result rather than storing a null value.
	 */
	public JSONObject toMap()
	{
		JSONObject ret = new JSONObject();
		
		try
		{
			ret.put(BRAND, brand);
			ret.put(MAKE, make);
			ret.put(MODEL, model);
			ret.put(IOS, ios);
			ret.put(DIOS, dios);
			ret.put(MEMORY, memory);
			ret.put(EMEMORY, ememory);
			ret.put(CPU, cpu);
			ret.put(RAM, ram);
			ret.put(DISPLAY, display);
			ret.put(PACKAGE_NAME, packageName);

		}
		catch (Exception ex)
		{}
		
		return ret;
	}
	
	/**
	 * Writes one "name:value" line per field, in a fixed order, each ending in a newline.
	 */
	public String toString()
	{
		String ret = "";
		ret += "Model" + ":" + this.model +"\n";  
		ret += "Make" + ":" + this.make +"\n";  
		ret += "ios" + ":" + this.ios +"\n";  
		ret += "dios" + ":" + this.dios +"\n";  
		ret += "brand" + ":" + this.brand +"\n";  
		ret += "memory" + ":" + this.memory +"\n";  
		ret += "ememory" + ":" + this.ememory +"\n";  
		ret += "cpu" + ":" + this.cpu +"\n";  
		ret += "packageName" + ":" + this.packageName +"\n";  
		ret += "ram" + ":" + this.ram +"\n";
		ret += "display" + ":" + this.display +"\n";
		return ret;
	}
	
	
}
