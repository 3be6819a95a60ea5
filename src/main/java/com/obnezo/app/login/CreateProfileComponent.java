/*
 * Declares the injection points for profile creation: the hosting activity and its details
 * fragment. It also declares the empty builder type that CreateProfileActivity casts to build the
 * component.
 */
package com.obnezo.app.login;

import unnamed.AppComponentType;
import unnamed.CreateProfileDetailsFragment;

public interface CreateProfileComponent extends AppComponentType {

    void injectProfileFragment(CreateProfileDetailsFragment createProfileDetailsFragment);

    void injectCreateProfileActivity(CreateProfileActivity createProfileActivity);

    interface CreateProfileBuilder {}
}
