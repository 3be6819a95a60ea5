package unnamed;

/**
 * Adds nothing to Wrapper. It only fixes the wrapped type to HostActivity.
 */
public class ViewState extends Wrapper<HostActivity> {
	public ViewState(HostActivity context) {
		super(context);
	}
}
