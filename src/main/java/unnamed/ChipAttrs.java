/*
 * Holds one static array of four integer attribute ids.
 */
package unnamed;

public final class ChipAttrs {
    public static final int[] chipAttrs = {2130968915, 2130968916, 2130968917, 2130968918};
}
