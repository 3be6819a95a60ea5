package unnamed;

/**
 * The activity module of the home component: it hands the activity being injected (the home, or the contact-us screen
 * for its settings pages) to the component's activity-scoped bindings.
 */
public final class HomeActivityPresenter extends Wrapper<BaseActivity> {
    public final BaseActivity activity;

    public HomeActivityPresenter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }
}
