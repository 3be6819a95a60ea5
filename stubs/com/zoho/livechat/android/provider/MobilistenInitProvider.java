// Stand-in for the Zoho SalesIQ Mobilisten SDK's MobilistenInitProvider (the SDK is not served); its content URIs (provider.b) reach the SDK's on-device store (provider.a).
package com.zoho.livechat.android.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Starts with the app (as a manifest provider) and keeps the Application for the SDK's code,
 * which reads it through a(). setApplication lets the host hand it over when the provider is
 * not declared.
 */
public class MobilistenInitProvider extends ContentProvider {
    private static Application application;

    /** The application, or null before the provider (or the host) set it. */
    public static Application a() {
        return application;
    }

    public static Application getApplicationInstance() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /** The SDK's companion: a.a() answers the application as well. */
    public static final class a {
        private a() {
        }

        public static Application a() {
            return application;
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
            // the SDK follows the app's activities from its start (the launcher and the article screen need the one in front)
            unnamed.ActivityHolder.register(application);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = com.zoho.livechat.android.provider.a.table(uri);
        return table == null ? null
                : com.zoho.livechat.android.provider.a.database().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        String table = com.zoho.livechat.android.provider.a.table(uri);
        return table == null ? null : "vnd.android.cursor.dir/" + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = com.zoho.livechat.android.provider.a.table(uri);
        if (table == null) {
            return null;
        }
        long id = com.zoho.livechat.android.provider.a.database().insert(table, null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return com.zoho.livechat.android.provider.a.delete(null, uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return com.zoho.livechat.android.provider.a.update(uri, values, selection, selectionArgs);
    }
}
