package net.synovo.um.android.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The launcher icon's badge (unread recent calls): the count is sent with the launchers' badge
 * broadcast (android.intent.action.BADGE_COUNT_UPDATE) for the app's launch activity.
 */
public final class BadgeHelper {
	static final String ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

	private BadgeHelper() {
	}

	public static void setBadgeCount(Context context, int count) {
		if (context == null) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launch != null ? launch.getComponent() : null;
		Intent intent = new Intent(ACTION);
		intent.putExtra("badge_count", Math.max(0, count));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		if (component != null) {
			intent.putExtra("badge_count_class_name", component.getClassName());
		}
		try {
			context.sendBroadcast(intent);
		} catch (RuntimeException e) {
			Log.w("BadgeHelper", "badge update failed: " + e);
		}
	}

	public static void clearBadge(Context context) {
		setBadgeCount(context, 0);
	}

	/** Shows the current number of unread recent calls. */
	public static void refreshBadge(Context context) {
		setBadgeCount(context, ApiCallIdHelper.getTotalUnreadRecents(context));
	}
}
