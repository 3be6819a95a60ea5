package unnamed;

/**
 * The event a snackbar's undo button posts on the default EventBus (EventPostClickListener). (The
 * Play Billing ProxyBillingActivity result-callback lambda that the shrinker had merged in here
 * stays with its SDK.)
 */
public class BillingActivityResultCallback {
    public Object activity;

    public BillingActivityResultCallback(Object activity){
        this.activity = activity;
    }
}
