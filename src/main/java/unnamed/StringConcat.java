/*
 * Appends an okio Path's string form to a string, and builds a StringBuilder from three strings
 * and two ints in argument order.
 */
package unnamed;

import okio.Path;

public final class StringConcat {

  public static String concatWithPath(String s, Path p) {
    return s + p;
  }

  public static StringBuilder concatMixed(String s, int i, String t, int j, String u) {
    return new StringBuilder().append(s).append(i).append(t).append(j).append(u);
  }

}
