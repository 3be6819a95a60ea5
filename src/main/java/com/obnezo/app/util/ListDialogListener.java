/*
 * Receives the tapped list dialog item together with the dialog's title and caller data.
 */
package com.obnezo.app.util;

public interface ListDialogListener {
    void onListDialogClicked(
            ListDialogItem item,
            String title,
            int intData,
            String stringData);
}
