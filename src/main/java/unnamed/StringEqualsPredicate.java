/*
 * Matches strings equal to a fixed value; a null argument gives false, but a null stored value
 * throws.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class StringEqualsPredicate implements Predicate<String> {

  public final String value;

  public StringEqualsPredicate(String value) {
    this.value = value;
  }

  @Override
  public final boolean test(String s) {
    return value.equals(s);
  }
}
