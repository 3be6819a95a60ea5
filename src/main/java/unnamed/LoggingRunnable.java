/*
 * When run, it calls ChatLauncher.refreshLauncher() only if the static AppFonts.enabled flag is
 * set.
 */
package unnamed;

public class LoggingRunnable implements Runnable {

    public LoggingRunnable(LogSink logSink) {
    }

    @Override
    public void run() {
        if (AppFonts.enabled) {
            ChatLauncher.refreshLauncher();
        }
    }
}
