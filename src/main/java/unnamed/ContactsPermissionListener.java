/*
 * A permission request for the given permissions. When it must explain itself, it has the owning
 * contacts list view model show its rationale prompt with the contacts-permission text.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public class ContactsPermissionListener extends PermissionRequest {
   public final ContactsListViewModel owner;

   public ContactsPermissionListener(ContactsListViewModel owner, String... permissions) {
      super(permissions);
      this.owner = owner;
   }

   @Override
   public void handle(DismissCallback prompt) {
      ContactsListViewModel owner = this.owner;
      ContactsListViewModel.showPermissionRationale(owner, prompt, owner.activity.getString(R.string.contacts_permissions_text));
   }
}
