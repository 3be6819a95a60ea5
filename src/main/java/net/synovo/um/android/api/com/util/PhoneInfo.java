package net.synovo.um.android.api.com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Facts about the device, sent with DeviceBuildInfo. Sizes are strings in bytes; a value that
 * can't be read is "".
 */
public class PhoneInfo {

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getOSVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getTotalInternalMemorySize() {
		return totalSize(Environment.getDataDirectory());
	}

	public static String getTotalExternalMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		return totalSize(Environment.getExternalStorageDirectory());
	}

	private static String totalSize(File path) {
		try {
			StatFs stat = new StatFs(path.getPath());
			return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
		} catch (Exception e) {
			return "";
		}
	}

	/** The processor line of /proc/cpuinfo ("Hardware", "model name" or "Processor"), else the ABI. */
	public static String cpuInfo() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				if (key.equals("Hardware") || key.equals("model name") || key.equals("Processor")) {
					return line.substring(colon + 1).trim();
				}
			}
		} catch (Exception e) {
			// fall through to the ABI
		}
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	public static String GetPackageName(Context context) {
		return context != null ? context.getPackageName() : "";
	}

	public static String GetRAMSize(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			return String.valueOf(mi.totalMem);
		} catch (Exception e) {
			return "";
		}
	}

	/** "widthxheight@dpi" of the default display. */
	public static String GetDisplayInfo(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
		} catch (Exception e) {
			return "";
		}
	}
}
