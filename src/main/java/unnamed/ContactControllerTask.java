package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obnezo.sdk.app.ContactController;

import java.util.concurrent.Callable;

/**
 * Reads the largest contact photo size the device's contacts provider stores (in pixels). 0 when
 * the provider does not say, and the caller then picks its own size.
 */
public final class ContactControllerTask implements Callable<Integer> {
    public final ContactController controller;

    public ContactControllerTask(ContactController controller) {
        this.controller = controller;
    }

    @Override
    public Integer call() {
        Context context = controller.context != null ? controller.context : controller.appManager.appContext;
        Cursor cursor = context.getContentResolver().query(ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI,
                new String[]{ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
