package unnamed;

/**
 * Text sizes (in sp) offered by the media editor's text tool, smallest first. EditTextView starts
 * new text at the middle entry, as the brush and opacity pickers do with theirs.
 */
public final class TextSizeOptions {
    public static final Integer[] TEXT_SIZES = {12, 16, 20, 24, 32};

    private TextSizeOptions() {
    }
}
