/*
 * Stores a label together with progress as a whole percentage of total.
 */
package unnamed;

public class ProgressInfo {

    public final int percent;
    public final String label;

    public ProgressInfo(String label, long total, long progress) {
        // Example: total 200 and progress 50 give 200 / 100 = 2.0, then 50 / 2.0 = 25.
        this.percent = (int) (progress / ((float)total / 100));
        this.label = label;
    }
}
