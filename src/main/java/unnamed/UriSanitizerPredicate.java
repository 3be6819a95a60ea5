/*
 * Casts each tested object to Uri and returns whatever IntentSanitizer.Builder.i gives for it;
 * INSTANCE is the shared, stateless copy.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicate used with URIs in {@link IntentSanitizer}.
 */
public final class UriSanitizerPredicate implements Predicate {
  public static final UriSanitizerPredicate INSTANCE = new UriSanitizerPredicate();

  @Override
  public final boolean test(Object uri) {
    return IntentSanitizer.Builder.i((Uri) uri);
  }
}
