package unnamed;

/**
 * The list divider under the name the contact detail screen uses (its number and reminder lists): a line of the
 * given colour and height under every row but the last, as SpacingItemDecoration draws it.
 */
public final class LineDividerDecoration extends SpacingItemDecoration {
    public LineDividerDecoration(int color, int height) {
        super(color, height);
    }
}
