/*
 * Enum with three constants, WIDTH, HEIGHT and BOTH, and no other state.
 */
package unnamed;

public enum SizeAxis {
    WIDTH,
    HEIGHT,
    BOTH;

    private SizeAxis() {
    }
}
