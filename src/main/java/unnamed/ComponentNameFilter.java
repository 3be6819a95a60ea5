/*
 * Provides a stateless ComponentName predicate whose test defers to IntentSanitizer.Builder.d;
 * and, negate and or build composite predicates through PredicateUtils with this instance as one
 * operand.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNameFilter implements Predicate<ComponentName> {
  /**
   * One shared instance is enough because the filter has no fields.
   */
  public static final ComponentNameFilter INSTANCE = new ComponentNameFilter();

  @Override
  public Predicate<ComponentName> and(Predicate<? super ComponentName> predicate) {
    return PredicateUtils.andPredicate(this, predicate);
  }

  @Override
  public Predicate<ComponentName> negate() {
    return PredicateUtils.negatePredicate(this);
  }

  @Override
  public Predicate<ComponentName> or(Predicate<? super ComponentName> predicate) {
    return PredicateUtils.orPredicate(this, predicate);
  }

  @Override
  public final boolean test(ComponentName componentName) {
    return IntentSanitizer.Builder.d(componentName);
  }
}
