package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.obnezo.app.ads.AdController;

/**
 * Model of the money-app offer (the interstitial shown when a top-up or transfer goes through the
 * external money app): which offer it is (type 0 mobile top-up, 1 send money), the deep link and the
 * app's package, and the texts and icons the dialog shows. Launching or dismissing the offer is
 * reported to the ad controller as a conversion or not.
 */
public class MoneyAppViewModel extends BaseViewModel {

    /** Reports whether the offer converted (AdController.reportAdConverted). */
    public final AdController tracker;

    public int type;
    @Nullable
    public Uri uri;
    @Nullable
    public String packageName;
    public boolean groupVisible;
    public int titleRes;
    public int descriptionRes;
    public int featureOneRes;
    public int featureTwoRes;
    public int featureThreeRes;
    public int closeButtonRes;

    public MoneyAppViewModel(BaseActivity activity, AdController tracker) {
        super(activity);
        this.tracker = tracker;
    }

    /** The offer was closed without the app being opened: reported as not converted. */
    public void onDismiss() {
        tracker.reportAdConverted(false, type == 1 ? "boss_money" : "imtu");
    }
}
