package unnamed;

import java.util.ArrayList;

/**
 * The strokes painted on an image in the editor, oldest first; each entry is the stroke event a
 * DrawingView posted when the finger was lifted.
 */
public class PaintStack extends ArrayList<ListLayoutInfo> {
}
