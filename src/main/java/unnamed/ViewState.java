package unnamed;

/**
 * Adds nothing to Wrapper. It only fixes the wrapped type to BaseActivity.
 */
public class ViewState extends Wrapper<BaseActivity> {
	public ViewState(BaseActivity context) {
		super(context);
	}
}
