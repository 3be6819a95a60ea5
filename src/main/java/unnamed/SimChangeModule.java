package unnamed;

/**
 * Module of the SIM change component: provides the activity being injected
 * (SimChangeDetectedActivity or ContactUsActivity).
 */
public final class SimChangeModule extends Wrapper<BaseActivity> {

    public SimChangeModule(BaseActivity activity) {
        super(activity);
    }
}
