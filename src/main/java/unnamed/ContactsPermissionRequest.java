/*
 * Permission request for contacts whose rationale step passes the dismiss callback and the
 * localized contacts permission text to the owning list view model's rationale display.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public class ContactsPermissionRequest extends PermissionRequest {
    public final ContactsListViewModel owner;

    public ContactsPermissionRequest(ContactsListViewModel param1ContactsListViewModel, String... param1VarArgs) {
        super(param1VarArgs);
        this.owner = param1ContactsListViewModel;
    }

    @Override
    public void handle(DismissCallback param1DismissCallback) {
        ContactsListViewModel owner = this.owner;
        ContactsListViewModel.showPermissionRationale(owner, param1DismissCallback, owner.activity.getString(R.string.contacts_permissions_text));
    }
}
