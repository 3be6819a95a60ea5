package unnamed;

/**
 * Module of the call component: provides the activity being injected (CallActivity or
 * CallFeedbackActivity).
 */
public final class CallModule extends Wrapper<BaseActivity> {

    public CallModule(BaseActivity activity) {
        super(activity);
    }
}
