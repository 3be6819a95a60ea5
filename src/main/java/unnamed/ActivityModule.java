package unnamed;

/**
 * Module of the activity-level graph (ServiceStatusMembersInjector): provides the BaseActivity being
 * injected.
 */
public final class ActivityModule extends Wrapper<BaseActivity> {

    public ActivityModule(BaseActivity activity) {
        super(activity);
    }
}
