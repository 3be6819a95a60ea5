// Stand-in for the Zoho SalesIQ Mobilisten SDK's MobilistenInitProvider (the SDK is not served).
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
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
