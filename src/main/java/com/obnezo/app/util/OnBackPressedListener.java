package com.obnezo.app.util;

/**
 * A screen part that wants the back key first (the chat input, the magic words browser). The
 * host calls it before its own back handling.
 */
public interface OnBackPressedListener {
    /**
     * @return true when the press was consumed, so the host does nothing more
     */
    boolean onBackPressed();
}
