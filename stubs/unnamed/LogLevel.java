// Stand-in for sqflite's com.tekartik.sqflite.LogLevel (the plugin is not served). The tree's copy of these checks sits in
// unnamed.BackpressureUtils, merged with RxJava and kotlinx.coroutines internals that keep that file out of the build.
package unnamed;

/** The plugin's log levels: 0 none, 1 SQL (each statement and open/close), 2 verbose. */
public final class LogLevel {
    public static final int SQL = 1;

    private LogLevel() {
    }

    public static boolean hasSqlLevel(int level) {
        return level >= SQL;
    }
}
