/*
 * Mutable x, y point with a consumed flag that starts false.
 */
package unnamed;

public class MotionPoint {
    public float x;
    public float y;
    public boolean consumed = false;

    public MotionPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
