package unnamed;

import com.obnezo.app.home.HomeActivity;

/**
 * The activity module of the home component: it hands the HomeActivity being injected to the
 * component's activity-scoped bindings.
 */
public final class HomeActivityPresenter extends Wrapper<BaseActivity> {
    public final HomeActivity activity;

    public HomeActivityPresenter(HomeActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
