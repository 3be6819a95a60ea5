/*
 * Declares injection points for LoginActivity and SupportActivity, which share this component, and
 * the empty builder type SupportActivity casts to build it.
 */
package com.obnezo.app.login;

import unnamed.AppComponentType;

public interface SupportComponent extends AppComponentType {

    void injectLoginActivity(LoginActivity loginActivity);

    void injectSupportActivity(SupportActivity supportActivity);

    interface SupportBuilder {}
}
