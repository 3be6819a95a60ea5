/*
 * An image-load target that creates a pinned shortcut from the stored context, intent, id and file
 * name. The loaded bitmap is used as the shortcut icon. A failed load still creates the shortcut,
 * only with a null bitmap. Nothing happens before the load starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ShareImageTarget implements BitmapTarget {
  public final Context context;
  
  public final Intent intent;
  
  public final String sourceId;
  
  public final String fileName;
  
  public ShareImageTarget(Context context, Intent intent, String sourceId, String fileName) {
    this.context = context;
    this.intent = intent;
    this.sourceId = sourceId;
    this.fileName = fileName;
  }
  
  @Override
  public void onBitmapFailed(Exception exception, Drawable drawable) {
    // The failure is printed and not rethrown, so the shortcut is still created.
    exception.printStackTrace();
    AppUtils.createPinnedShortcut(this.context, this.intent, this.sourceId, this.fileName, null);
  }
  
  @Override
  public void onBitmapLoaded(Bitmap bitmap, ImageLoader3.LoadedFrom loadedFrom) {
    AppUtils.createPinnedShortcut(this.context, this.intent, this.sourceId, this.fileName, bitmap);
  }
  
  @Override
  public void onPrepareLoad(Drawable drawable) {}
}
