/*
 * Holds a width and a height together with a new yd2 built from the one passed in, and passes
 * false to BaseSizeSpec.
 */
package unnamed;

public class ImageSizeSpec  extends BaseSizeSpec {

    public int width;
    public int height;

    public yd2 bounds;

    public ImageSizeSpec(int width, int height, yd2 bounds){
        super(false);
        this.width = width;
        this.height = height;
        this.bounds = new yd2(bounds);
    }
}
