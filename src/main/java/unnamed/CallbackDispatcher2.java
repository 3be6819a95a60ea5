/*
 * Serves as one callback object for several unrelated listeners: an RxJava function, a media3
 * extractors factory, a promo click listener, a result callback and a Flutter message handler.
 * Each method works on the object held in target, and kind picks the branch in apply and
 * onMessage, the two methods that serve more than one caller.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.funds.imtu.ImtuPromoViewModel;
import com.obnezo.app.payment.common.response.CallingRates;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;
import com.zoho.livechat.android.utils.LiveChatUtil;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each interface method casts target to the type it needs, so only use an instance through the
 * interface that matches the target it was built with. A mismatch throws ClassCastException. (A
 * Kochava tracker job lambda and a media3 SimpleBasePlayer listener lambda that the shrinker had
 * merged in here stay with their SDKs.)
 */
public final class CallbackDispatcher2 implements
        Function,
        ExtractorsFactory,
        ImtuPromoViewModel.PromoListener,
        ResultCallback5,
        BasicMessageChannel.MessageHandler
{
    /**
     * In apply, 0 selects ad filtering and any other value the rates path; in onMessage, 5 selects
     * the shared-preferences channel and any other value the WebView host channel; other methods
     * ignore it.
     */
    public final int kind;
    public final Object target;
    
    public CallbackDispatcher2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Keeps the chosen timezone map on the listener's outer object, then shows its gmt and name
     * entries, each turned to text by the chat helper, joined by one space.
     */
    @Override
    public void onResult(final Map value) {
        ((TimezoneSelector.ClickListener) this.target).outer.selectedTimezone = value;
        ((TimezoneSelector.ClickListener) this.target).outer.timezoneText.setText(LiveChatUtil.getString(value.get("gmt")) + " " + LiveChatUtil.getString(value.get("name")));
    }

    @Override
    public Object apply(final Object o) {
        switch (this.kind) {
            default:
                // Caches the rates on the RatesApis, emits them through ratesSubject so its
                // subscribers see the new value, then hands the same object on wrapped in a
                // Single.
                final RatesApis target = (RatesApis) this.target;
                target.callingRates = (CallingRates) o;
                target.ratesSubject.onNext(target.callingRates);
                return Single.just(target.callingRates);
            // Removes in place every ad whose id equals an entry of the list and returns the same
            // model, so ads a, b, c with list [b] leave a and c; removal goes through the iterator
            // so the loop stays valid, and an empty side leaves the model untouched.
            case 0:
                final AdsModel set = (AdsModel) this.target;
                final List list = (List) o;
                if (!set.isEmpty() && !list.isEmpty()) {
                    final Iterator<AdModel> iterator = set.getAds().iterator();
                    while (iterator.hasNext()) {
                        if (list.contains(iterator.next().getAdId())) {
                            iterator.remove();
                        }
                    }
                }
                return set;
        }
    }

    @Override
    public void onPromoClick(final IMTUPromo promo) {
        final ImtuFragment imtuFragment = (ImtuFragment) this.target;
        // Replaces the fragment container with the promo details using slide animations and adds
        // the transaction to the back stack, so Back returns to this screen.
        SharedAdapter.beginTransactionWithAnimations(imtuFragment.activity, net.synovo.um.android.bossrevapp.R.anim.slide_in_from_end, net.synovo.um.android.bossrevapp.R.anim.slide_out_to_start, net.synovo.um.android.bossrevapp.R.anim.slide_in_from_start, net.synovo.um.android.bossrevapp.R.anim.slide_out_to_end).replace(imtuFragment.getContainerId(), PromoFragmentFactory.newInstance(promo), PromoFragmentFactory.TAG).addToBackStack("FundsImtuPromoDetails").commit();
        AmountUtils.hideKeyboard(imtuFragment.activity);
    }

    @Override
    public void onMessage(final Object o, final BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            default:
                GeneratedAndroidWebView.WebViewHostApi.g((GeneratedAndroidWebView.WebViewHostApi) this.target, o, reply);
                break;
            case 5:
                SharedPreferencesAsyncApi.Companion.m((SharedPreferencesAsyncApi) this.target, o, reply);
                break;
        }
    }

    /**
     * Builds a new one-element array with a fresh fragmented MP4 extractor on each call, so no
     * extractor is shared between uses.
     */
    @Override
    public Extractor[] createExtractors() {
        // FragmentedMp4Extractor.newFactory(target)'s extractors.
        return new Extractor[]{new FragmentedMp4Extractor((SubtitleParser.Factory) this.target)};
    }

    @Override
    public Extractor[] createExtractors(final Uri uri, final Map map) {
        // This and the two methods below do what ExtractorsFactory's defaults do.
        return createExtractors();
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(final boolean enabled) {
        return this;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(final SubtitleParser.Factory factory) {
        return this;
    }
}
