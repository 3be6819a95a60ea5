/*
 * Names the AppBoyTable columns, which SQLHelper uses to create the table and
 * MobileApiDataProvider uses to check query column names. It also builds the table's content URI.
 */
package net.synovo.um.android.api.com.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppBoyColumns implements BaseColumns{

  // TABLE : APPBOY_TABLE
    public static final String APP_BOY_ID = "AppBoyId";
    public static final String VERSION = "Version";
    public static final String HEADER = "Header";
    public static final String BODY = "Body";
    public static final String AVATAR = "Avatar";
    public static final String TIMESTAMP = "Timestamp";
    
    private AppBoyColumns(){}
    public static  Uri getCONTENT_URI(String _authority){
    	return Uri.withAppendedPath(
				Uri.parse("content://" + _authority),
				MobileApiDataProvider.APP_BOY_TABLE);
    }
}
