/*
 * A view model that adds nothing to Wrapper beyond passing the activity.
 */
package unnamed;

public class ContactViewModel extends Wrapper {

	public ContactViewModel(BaseActivity activity) {
		super(activity);
	}

}
