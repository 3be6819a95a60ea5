/*
 * Declares the injection point for ConfirmCodeActivity and the empty builder type that the
 * activity casts to build the component.
 */
package com.obnezo.app.login;

import unnamed.AppComponentType;

public interface ConfirmCodeComponent extends AppComponentType {

    void injectConfirmCodeActivity(ConfirmCodeActivity activity);

    interface ConfirmCodeBuilder {}
}
