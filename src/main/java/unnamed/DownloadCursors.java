/*
 * Derives cursor position checks and moves from getPosition, getCount and moveToPosition, using -1
 * for before the first row and count for after the last.
 */
package unnamed;

import com.google.android.exoplayer2.offline.DownloadCursor;

public final class DownloadCursors {

    public static boolean isFirst(DownloadCursor downloadCursor) {
        return downloadCursor.getPosition() == 0 && downloadCursor.getCount() != 0;
    }

    public static boolean isLast(DownloadCursor downloadCursor) {
        int count = downloadCursor.getCount();
        // With count 3 the last row is position 2; an empty cursor is never on its last row.
        return downloadCursor.getPosition() == count + -1 && count != 0;
    }

    public static boolean isBeforeFirst(DownloadCursor downloadCursor) {
        // An empty cursor counts as both before the first row and after the last.
        return downloadCursor.getCount() == 0 || downloadCursor.getPosition() == -1;
    }

    public static boolean isAfterLast(DownloadCursor downloadCursor) {
        return downloadCursor.getCount() == 0 || downloadCursor.getPosition() == downloadCursor.getCount();
    }

    public static boolean moveToFirst(DownloadCursor downloadCursor) {
        return downloadCursor.moveToPosition(0);
    }

    public static boolean moveToPreviousPosition(DownloadCursor downloadCursor) {
        // From position 0 this asks for -1; the cursor's moveToPosition decides the result.
        return downloadCursor.moveToPosition(downloadCursor.getPosition() - 1);
    }

    public static boolean moveToNextPosition(DownloadCursor downloadCursor) {
        return downloadCursor.moveToPosition(downloadCursor.getPosition() + 1);
    }

    public static boolean moveToLast(DownloadCursor downloadCursor) {
        return downloadCursor.moveToPosition(downloadCursor.getCount() - 1);
    }
}
