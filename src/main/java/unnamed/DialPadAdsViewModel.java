/*
 * Loads ads for the dial pad and reports which of them were shown. loadAds clears the current ads
 * and checks once for a WebView. Only when one is installed does it build a request from the
 * calling rate, balance and auto-recharge flag, run it on the background scheduler and publish the
 * mapped ads on the main thread. The scroll listener reports ads through adController: on the
 * first scroll it reports as many as fit on screen, and each time scrolling stops it reports every
 * fully visible one. reportedAdIds limits each id to one report until resetAds.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;
import android.util.Pair;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class DialPadAdsViewModel extends BaseViewModel {
    public float maxAdWidth;
    /**
     * Null until the first loadAds call, which checks for a WebView and caches the answer; loadAds
     * never checks again afterwards.
     */
    public Boolean webViewAvailable;
    @Inject
    public AdController adController;
    /**
     * The running ad request; loadAds disposes it before starting a new one, so a stale response
     * can't replace newer ads.
     */
    public Disposable adsDisposable;
    @Inject
    public TrackingManager trackingManager;
    @NonNull
    public List<AdModel> ads = new ArrayList(0);
    public final List<String> reportedAdIds = new ArrayList();
    public boolean adsLoaded = false;
    public final SuggestionAdapter adapter;

    @Inject
    public DialPadAdsViewModel(BaseActivity baseActivity) {
        super(baseActivity);
        this.adapter = new SuggestionAdapter(baseActivity, this, this.adController);
        this.maxAdWidth = calculateMaxAdWidth(getContext());
    }

    /**
     * Four fifths of the screen width, capped by the dimension resource in pixels; the math is
     * done on the int width first, so a 1079 px screen gives 4316 / 5 = 863, and a 300 px resource
     * caps that at 300.
     */
    public static float calculateMaxAdWidth(@NonNull Context context) {
        float screenWidth = (NonEmptyListPredicate.getScreenWidth(context) * 4) / 5;
        float dimension = context.getResources().getDimension(R.dimen.dialpad_ad_max_width);
        return screenWidth > dimension ? dimension : screenWidth;
    }

    public void resetAds() {
        this.ads.clear();
        this.reportedAdIds.clear();
        this.adsLoaded = false;
        notifyPropertyChanged(23);
    }

    public void loadAdsForCarrier(String carrier, @Nullable CallingRate callingRate) {
        loadAds(null, null, null, carrier, false, false, false, callingRate);
    }

    public void loadAds(String placement, String countryCode, String phoneNumber, String carrier, boolean isInternational, boolean isContact, boolean isFavorite, @Nullable CallingRate callingRate) {
        resetAds();
        // Checked on the first call only; if no WebView is found it is logged once, and every
        // later call skips the request.
        if (this.webViewAvailable == null) {
            Boolean isWebViewInstalled = AppUtils2.isWebViewInstalled(getContext());
            this.webViewAvailable = isWebViewInstalled;
            if (!isWebViewInstalled.booleanValue()) {
                this.trackingManager.logEventWithAttribute("Debug", "info", "WebView not available", Tracker.TrackingType.OTHER);
            }
        }
        if (this.webViewAvailable.booleanValue()) {
            Disposable disposable = this.adsDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            AdController controller = this.adController;
            // Rate expressed in hundredths, one decimal at most; empty when it can't be parsed
            String formattedRate;
            if (callingRate != null) {
                try {
                    // scaleByPowerOfTen(2) multiplies by 100 and setScale(1, 4) rounds half up to
                    // one decimal: 0.0234 becomes 2.34, then 2.3; 0.05 becomes 5.00, then 5.0, and
                    // stripTrailingZeros with toPlainString yields 5.
                    formattedRate = new BigDecimal(callingRate.getRawRate()).scaleByPowerOfTen(2).setScale(1, 4).stripTrailingZeros()
                            .toPlainString();
                } catch (Exception e) {
                    formattedRate = "";
                }
            } else {
                formattedRate = "";
            }
            // The account's auto-recharge state and its balance (in cents) go with the request.
            Single<Boolean> accountInfo = controller.paymentController.getInitTopUp().firstOrError().map(InitTopUp::isAutoRechargeEnabled);
            // zip waits for both values and pairs the balance amount first with the auto-recharge
            // flag second; an error in either goes to onError and the ads stay empty.
            Single.zip(controller.paymentController.getBalance().map(CurrencyAmount::getAmount), accountInfo, Pair::new)
                    .flatMap(new AdsRequestFunction(controller, placement, countryCode, phoneNumber, carrier, isInternational, isContact, isFavorite, formattedRate))
                    .flatMap(controller.adsMapper()).subscribeOn(RxSchedulers.BACKGROUND)
                    .observeOn(MainThreadSchedulers.mainThread()).subscribe(new SingleResultObserver() {
                @Override
                public void onSubscribe(Disposable newDisposable) {
                    DialPadAdsViewModel.this.adsDisposable = newDisposable;
                }

                @Override
                public void onSuccess(Object result) {
                    AdsModel adsModel = (AdsModel) result;
                    // Swaps in the new list; adsLoaded is still false, so the next onScrolled
                    // reports the first on-screen batch.
                    DialPadAdsViewModel.this.ads = adsModel.getAds();
                    DialPadAdsViewModel.this.notifyPropertyChanged(23);
                }

                @Override
                public void onError(Throwable error) {
                }
            });
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // State 0 is SCROLL_STATE_IDLE: when scrolling stops, each completely visible position
            // is reported, and positions past the ad list are skipped, so first 1 and last 3
            // report ads 1, 2 and 3.
            if (newState == 0 && recyclerView.getLayoutManager() != null && DialPadAdsViewModel.this.ads != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!(firstVisibleIndex < 0 || lastVisibleIndex < 0)) {
                    while (firstVisibleIndex < lastVisibleIndex + 1) {
                        if (firstVisibleIndex < DialPadAdsViewModel.this.ads.size()) {
                            reportAd(DialPadAdsViewModel.this.ads.get(firstVisibleIndex).getAdId());
                        }
                        firstVisibleIndex++;
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.getLayoutManager() != null && DialPadAdsViewModel.this.ads != null && !DialPadAdsViewModel.this.ads.isEmpty() && !DialPadAdsViewModel.this.adsLoaded) {
                DialPadAdsViewModel.this.adsLoaded = true;
                // Whole number of ads that fit across the screen: a 1080 px screen with a 300 px
                // ad width gives 3, so with five ads only the first three are reported.
                int itemsInScreen = NonEmptyListPredicate.getScreenWidth(recyclerView.getContext()) / ((int) calculateMaxAdWidth(recyclerView.getContext()));
                int itemsToReport = Math.min(DialPadAdsViewModel.this.ads.size(), itemsInScreen);
                for (int i = 0; i < itemsToReport; i++) {
                    reportAd(DialPadAdsViewModel.this.ads.get(i).getAdId());
                }
            }
        }

        public final void reportAd(String adId) {
            if (!DialPadAdsViewModel.this.reportedAdIds.contains(adId)) {
                DialPadAdsViewModel.this.adController.reportAdShown(adId);
                DialPadAdsViewModel.this.reportedAdIds.add(adId);
            }
        }
    };
}
