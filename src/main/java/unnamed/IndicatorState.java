/*
 * Plain holder for an indicator's progress value, its text and whether it sits at the minimum or
 * maximum; toString prints everything except progress.
 */
package unnamed;

public class IndicatorState {


    public float progress;
    public String indicatorText;
    public boolean min;
    public boolean max;

    @Override
    public String toString() {
        return "indicatorText: " + indicatorText + " ,isMin: " + min + " ,isMax: " + max;
    }
}
