package unnamed;

import com.obnezo.app.home.HomeActivity;

/**
 * Typed as a HomeActivity wrapper, but the constructor accepts any BaseActivity.
 */
public class HomeActivityHandler extends Wrapper<HomeActivity> {

    public HomeActivityHandler(BaseActivity activity) {
        super(activity);
    }
}
