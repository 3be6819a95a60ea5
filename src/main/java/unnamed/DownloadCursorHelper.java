/*
 * Static helpers that answer Cursor-style position questions and moves for a DownloadCursor using
 * only getCount, getPosition and moveToPosition. An empty cursor counts as both before first and
 * after last. The moves are offsets handed to moveToPosition.
 */
package unnamed;

import androidx.media3.exoplayer.offline.DownloadCursor;

public final class DownloadCursorHelper {
  public static boolean isAfterLast(DownloadCursor cursor){
    if (cursor.getCount() == 0) {
      return true;
    }
    if(cursor.getPosition() == cursor.getCount()){
      return true;
    }
    return false;
  }

  public static boolean isBeforeFirst(DownloadCursor cursor){
    if (cursor.getCount() == 0) {
      return true;
    }
    if(cursor.getPosition() == -1){
      return true;
    }
    return false;
  }

  public static boolean isFirst(DownloadCursor cursor){
    if(cursor.getPosition() == 0){
      return cursor.getCount() != 0;
    }
    return false;
  }

  /**
   * On an empty cursor at position -1, rows - 1 is also -1, so the rows check keeps that case from
   * reading as last. isFirst guards the same way.
   */
  public static boolean isLast(DownloadCursor cursor){
    int rows = cursor.getCount();
    if(cursor.getPosition() == rows - 1){
      return rows != 0;
    }
    return false;
  }

  public static boolean moveToFirst(DownloadCursor cursor){
    return cursor.moveToPosition(0);
  }

  public static boolean moveToLast(DownloadCursor cursor){
    return cursor.moveToPosition(cursor.getCount() - 1);
  }

  public static boolean moveToPrevious(DownloadCursor cursor){
    return cursor.moveToPosition(cursor.getPosition() - 1);
  }

  public static boolean moveToNext(DownloadCursor cursor){
    return cursor.moveToPosition(cursor.getPosition() + 1);
  }
}
