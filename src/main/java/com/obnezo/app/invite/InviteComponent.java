/*
 * Declares the invite flow's injection targets: the activity, its start fragment and the selection
 * dialog fragment. It also holds the module that wraps the activity and the empty builder type
 * that InviteActivity casts in order to build this component.
 */
package com.obnezo.app.invite;

import unnamed.AppComponentType;
import unnamed.BaseActivity;
import unnamed.InviteSelectionFragment;
import unnamed.InviteStartFragment;
import unnamed.Wrapper;

public interface InviteComponent extends AppComponentType {

    void injectInviteActivity(InviteActivity inviteActivity);

    void injectInviteFragment(InviteStartFragment inviteStartFragment);

    void injectInviteDialog(InviteSelectionFragment inviteSelectionFragment);

    class InviteModule extends Wrapper<InviteActivity> {

        public InviteModule(BaseActivity wrapper) {
            super(wrapper);
        }
    }

    interface InviteBuilder {}

}
