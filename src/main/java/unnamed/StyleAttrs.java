/*
 * Holds a fixed array of three attribute resource ids.
 */
package unnamed;

public final class StyleAttrs {
  public static final int[] ATTR_IDS = { 2130969202, 2130969203, 2130969204 };
}
