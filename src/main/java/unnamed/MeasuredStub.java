/*
 * Holds one static method that ignores its Measured argument and returns null.
 */
package unnamed;

import androidx.compose.ui.layout.Measured;

public final class MeasuredStub {
    public static Object unusedMeasurement(Measured measured) {
        return null;
    }
}
