/*
 * A ViewModel whose only state is the Dialog passed to its constructor, kept in a public field.
 */
package com.obnezo.app.home.funds.creditcard;

import android.app.Dialog;

import androidx.lifecycle.ViewModel;

public class CreditCardCVVInfoDialogViewModel extends ViewModel {
    public Dialog dialog;

    public CreditCardCVVInfoDialogViewModel(Dialog dialog) {
        this.dialog = dialog;
    }
}
