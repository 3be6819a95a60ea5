package unnamed;

/**
 * The image loader (built in App as ImageManager). Only the load source is here so far.
 */
public class ImageLoader3 {

    /** Where a loaded image came from; the colour marks it in debug indicators. */
    public enum LoadedFrom {
        MEMORY(0xFF00FF00),
        DISK(0xFF0000FF),
        NETWORK(0xFFFF0000);

        final int debugColor;

        LoadedFrom(int debugColor) {
            this.debugColor = debugColor;
        }
    }
}
