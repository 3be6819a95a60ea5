package com.obnezo.app.base.drawer;

/**
 * Tracking object for the drawer's current state.
 */
public enum DrawerState {
    /**
     * Two resting states and two in-between ones, listed in the order of one open-and-close cycle.
     */
    CLOSED, OPENING, OPEN, CLOSING;
}
