package net.synovo.um.android.helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import bo.app.a_2;

/** Address-book contact photos of the older lists. */
public final class PhotoHelper {

    private PhotoHelper() {
    }

    /** The thumbnail stored in the address book's photo row photoId (a contact's PHOTO_ID), or null. */
    public static Bitmap loadPhoto(Context context, long photoId) {
        if (context == null || photoId <= 0) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
                    new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null && data.length > 0) {
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (RuntimeException e) {
            // no READ_CONTACTS permission or no such row
            a_2.a(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
