package com.obnezo.app.poppers.sdk.data;

/**
 * The content of a message placeholder
 */
public class PoppersMessagePlaceholderContent {

    /**
     * Coordinates of the bounding box delimiting the popper content.
     */
    public int x1, x2, y1, y2;

    /**
     * The text body of the placeholder
     */
    public String body;

    /**
     * Performs simple validation on the coordinate parameters
     *
     * @return True if the dimensions of the content to be displayed are valid or false
     * otherwise
     */
    public boolean validateCoordinates() {
        // Needs a non-negative origin and a strictly positive width and height. For example, x1=10
        // and x2=10 fails because the width is 0.
        if (x1 < 0 || x2 - x1 <= 0 || y1 < 0 || y2 - y1 <= 0) {
            return false;
        }

        return true;
    }
}
