/*
 * Builds a static array with one slot per default log level and fills slots 0 to 5 with the values
 * 1 to 6. Any further slots stay 0. The array needs at least six slots, or the out-of-range store
 * escapes the catch blocks and class initialization fails.
 */
package unnamed;

public abstract class NavigationModeMap {
    public static final int[] ordinalMap = new int[LogLevelMapper.defaultLevels().length];

    static {
        try {
            ordinalMap[0] = 1;
        } catch (NoSuchFieldError ignored) { }

        try {
            ordinalMap[1] = 2;
        } catch (NoSuchFieldError ignored) { }

        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError ignored) { }

        try {
            ordinalMap[3] = 4;
        } catch (NoSuchFieldError ignored) { }

        try {
            ordinalMap[4] = 5;
        } catch (NoSuchFieldError ignored) { }

        try {
            ordinalMap[5] = 6;
        } catch (NoSuchFieldError ignored) { }

    }
}
