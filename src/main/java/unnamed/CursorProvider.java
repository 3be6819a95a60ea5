/*
 * Single-method interface that queries a Uri and returns a Cursor.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorProvider {
    Cursor queryUri(Uri uri);
}
