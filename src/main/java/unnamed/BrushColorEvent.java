package unnamed;

/**
 * The brush color picked in the image editor, posted sticky on the default EventBus so the
 * current color outlives the picker.
 */
public class BrushColorEvent {
    public final int color;

    public BrushColorEvent(int color) {
        this.color = color;
    }
}
