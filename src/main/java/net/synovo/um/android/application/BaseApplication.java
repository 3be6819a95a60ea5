package net.synovo.um.android.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Bottom of the older app's Application chain (BaseApplication, _IDTApplication, IdtApplication,
 * MainApplication). The program has one Application, com.obnezo.app.App, whose base
 * unnamed.BaseApplication extends MainApplication, so the older screens' casts of
 * getApplication() to these types reach App. This level keeps the signed-in account's keys in
 * the older app's preferences ("IDT_UMA_PREFERENCES").
 */
public abstract class BaseApplication extends Application {

	public static final String PREFERENCES = "IDT_UMA_PREFERENCES";
	public static final String KEY_ACCOUNT_ID = "AccountId";
	public static final String KEY_USER_ID = "UserId";

	public SharedPreferences getAppPreferences() {
		return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The account (customer) id of the signed-in user; "" before sign-in. */
	public String getAccountId() {
		return getAppPreferences().getString(KEY_ACCOUNT_ID, "");
	}

	/**
	 * The user id of the signed-in user (the account id when none was stored); "" before sign-in.
	 * (The older screens called it getUserId(); that name is Context's own int user id here.)
	 */
	public String getAccountUserId() {
		String userId = getAppPreferences().getString(KEY_USER_ID, null);
		return TextUtils.isEmpty(userId) ? getAccountId() : userId;
	}

	public String getCustomerId() {
		return getAccountId();
	}
}
