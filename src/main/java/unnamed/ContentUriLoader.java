/*
 * Opens images whose Uri uses the content scheme by streaming them through the Android content
 * resolver with Okio, and reports the data as loaded from disk.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

/** Loads {@code content} scheme Uris through the content resolver. */
public class ContentUriLoader extends ImageDecoder2 {
  public final Context context;

  public ContentUriLoader(Context context) {
    this.context = context;
  }

  @Override public boolean canDecode(RequestOptions data) {
    return "content".equals(data.uri.getScheme());
  }

  @Override public Result2 load(RequestOptions data, int networkPolicy) throws IOException {
    // If the resolver cannot open the Uri, its FileNotFoundException propagates as the declared
    // IOException.
    InputStream inputStream = context.getContentResolver().openInputStream(data.uri);
    return new Result2(Okio.source(inputStream), ImageLoader3.LoadedFrom.DISK);
  }
}
