/*
 * Passes the BaseActivity reference straight through to Wrapper.
 */
package unnamed;

public class ContextViewModel extends Wrapper<BaseActivity> {

	public ContextViewModel(BaseActivity reference) {
		super(reference);
	}
}
