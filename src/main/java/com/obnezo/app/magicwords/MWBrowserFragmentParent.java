/*
 * Contract the browser fragment needs from its host activity.
 */
package com.obnezo.app.magicwords;

import com.obnezo.app.util.OnBackPressedListener;

interface MWBrowserFragmentParent {
    String getWebURL();

    void setOnBackPressedListener(OnBackPressedListener listener);
}
