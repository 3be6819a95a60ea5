/*
 * Declares the injection point for AuthChallengeActivity along with an empty builder type for
 * creating the component.
 */
package com.obnezo.app.login;

import unnamed.AppComponentType;

public interface AuthChallengeComponent extends AppComponentType {

    void injectAuthChallengeActivity(AuthChallengeActivity activity);

    interface AuthChallengeBuilder {}

}
