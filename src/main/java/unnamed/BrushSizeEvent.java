/*
 * Carries one final int, value, set once at construction, as an event payload.
 */
package unnamed;

public class BrushSizeEvent {
    public final int value;

    public BrushSizeEvent(int value) {
        this.value = value;
    }
}
