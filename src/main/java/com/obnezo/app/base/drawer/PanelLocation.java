package com.obnezo.app.base.drawer;

/**
 * Represents the pivot point of the panel that will be displayed as the
 * "navigation drawer."
 */
public enum PanelLocation {
    /**
     * A panel pivots from exactly one of these two sides.
     */
    LEFT,
    RIGHT
}
