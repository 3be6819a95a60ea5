package net.synovo.um.android.api.com.data.events;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import net.synovo.um.android.api.com.MobileApi;

public class EventDeviceType {

	/* "1" = has a sim card which (is working) 2 = some other device, no sim or sim device vendor code */
	public static String DeviceType()
	{
		Context context = MobileApi.getContext();
		
		try
		{
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			int phoneType = tm.getPhoneType();			
			
			switch (simState) 
			{
				// Unknown SIM state: no phone radio means non-SIM; otherwise a device id decides.
				case TelephonyManager.SIM_STATE_UNKNOWN:
					// do we have a non-gsm phone
					if(phoneType == TelephonyManager.PHONE_TYPE_NONE)
						return EventGlobals.DEVICE_TYPE_NON_SIM;
					// otherwise decide on the device id
					if(tm.getDeviceId()==null)
						return EventGlobals.DEVICE_TYPE_NON_SIM;
					return EventGlobals.DEVICE_TYPE_SIM;
				case TelephonyManager.SIM_STATE_ABSENT:
					return EventGlobals.DEVICE_TYPE_NON_SIM;
				// These numbers are the TelephonyManager SIM state values, and all of them mean a
				// SIM is present.
				case 2:// SIM_STATE_PIN_REQUIRED
				case 3:// SIM_STATE_PUK_REQUIRED
				case 4:// SIM_STATE_NETWORK_LOCKED
				case 5:// SIM_STATE_READY
					return EventGlobals.DEVICE_TYPE_SIM;
				
				default:
					break;
			}
				
		}
		catch(Exception e)
		{
		}
		
		// if we are unable to quickly determine if its a sim or not, base it on its size
		String theType = EventGlobals.DEVICE_TYPE_SIM;
		try 
		{
			// Large and extra-large screens count as non-SIM. If the configuration can't be read,
			// the result stays SIM.
			theType = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
					? EventGlobals.DEVICE_TYPE_NON_SIM : EventGlobals.DEVICE_TYPE_SIM;
		} catch (Exception e) 
		{
		}		
		
		return theType;
	}
}
