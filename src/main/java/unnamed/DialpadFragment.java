/*
 * Fragment for the dialpad home screen, driving an injected DialpadCountrySearch view model.
 * attachViewModel injects fields from the HomeActivity component and binds the view model. Each
 * resume acquires what the pad uses: a tone generator, the user load, the call history, listeners
 * and the balance subscription. It then pre-fills a number from the fragment arguments or the
 * activity's launch intent, and starts taking deep links. Pause releases the search subscription,
 * the tone generator and the call controller, while deep links stay subscribed until onStop.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class DialpadFragment extends BaseFragment2 {
    public static final String TAG = DialpadFragment.class.getName();
    @Inject
    public DeepLinkHandler eventBus;
    public BaseDialpadBinding binding;
    @Inject
    public DialpadCountrySearch viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialpad_home;
    }

    @Override
    public String getScreenName() {
        return "Dialpad";
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        this.binding.setViewModel(this.viewModel);
        // The host activity hands its back presses to the same view model instance.
        ((BaseActivity) getActivity()).backPressHandler = this.viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the injected view model across configuration changes.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.binding = (BaseDialpadBinding) DataBindingUtil.bind(onCreateView);
        return onCreateView;
    }

    @Override
    public void onPause() {
        super.onPause();
        DialpadCountrySearch dialpadCountrySearch = this.viewModel;
        Disposable disposable = dialpadCountrySearch.searchSubscription;
        // Disposed only if still live; the field is nulled either way, so the next search starts
        // without an old subscription.
        if (disposable != null && !disposable.isDisposed()) {
            dialpadCountrySearch.searchSubscription.dispose();
        }
        dialpadCountrySearch.searchSubscription = null;
        ToneGenerator toneGenerator = dialpadCountrySearch.toneGenerator;
        if (toneGenerator != null) {
            // ToneGenerator holds native audio resources, so it is released on every pause and
            // rebuilt on resume.
            toneGenerator.release();
            dialpadCountrySearch.toneGenerator = null;
        }
        dialpadCountrySearch.callController.release();
    }

    @Override
    public void onResume() {
        Intent intent;
        super.onResume();
        DialpadCountrySearch dialpadCountrySearch = this.viewModel;
        // Fails fast with NullPointerException if injection has not run yet.
        Objects.requireNonNull(dialpadCountrySearch);
        try {
            // A volume of 50 is half of ToneGenerator's 0 to 100 range.
            dialpadCountrySearch.toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
        } catch (Exception e) {
            // The dialpad works without key tones.
        }
        // The user's country is the pad's region for numbers typed without their country code.
        dialpadCountrySearch.userController.loadUserFromBackend(false).subscribeOn(AppSchedulers.background)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(new UserObserver(dialpadCountrySearch));
        // The recent calls (mode 0: call history with the top-up info) come back to the view model.
        dialpadCountrySearch.permissionsManager.load(0, dialpadCountrySearch);
        // While resumed the dialpad takes the home screen's badge/action callbacks.
        dialpadCountrySearch.navigator.listener = dialpadCountrySearch;
        dialpadCountrySearch.permissionsManager.listener = dialpadCountrySearch;
        dialpadCountrySearch.callController.refresh();
        dialpadCountrySearch.navigator.subscribeBalance();
        // Each argument is applied once: after use its key is set to null, so a later resume does
        // not select it again.
        if (getArguments() != null) {
            String string = getArguments().getString("COUNTRY_CODE_EXTRA");
            // An empty or missing country code is ignored; the number below is skipped only when
            // null, so an empty string is still selected.
            if (!TextUtils.isEmpty(string)) {
                this.viewModel.countryRepository.setPhoneNumber(string);
                getArguments().putString("COUNTRY_CODE_EXTRA", null);
            }
            String string2 = getArguments().getString("NUMBER_EXTRA");
            if (string2 != null) {
                this.viewModel.countryRepository.selectNumber(string2);
                getArguments().putString("NUMBER_EXTRA", null);
            }
        }
        // getActivity() is null when the fragment is detached, which skips the intent step.
        if (getActivity() == null) {
            intent = null;
        } else {
            intent = getActivity().getIntent();
        }
        // The EXTRA_CONSUMED_INTENT flag marks the launch intent as handled, so its number is
        // applied once across resumes; the flag is set even when no number was found.
        if (intent != null && !intent.getBooleanExtra("EXTRA_CONSUMED_INTENT", false)) {
            // Reads the number from the intent's data, such as a tel: URI; when that yields null,
            // the "PhoneNumber" extra is the fallback.
            String numberFromIntent = PhoneNumberUtils.getNumberFromIntent(getActivity().getIntent(), getContext());
            if (numberFromIntent != null) {
                this.viewModel.countryRepository.selectNumber(numberFromIntent);
            } else if (getActivity().getIntent().hasExtra("PhoneNumber")) {
                DialpadCountrySearch dialpadCountrySearch2 = this.viewModel;
                String stringExtra = getActivity().getIntent().getStringExtra("PhoneNumber");
                dialpadCountrySearch2.countryRepository.selectNumber(stringExtra);
            }
            intent.putExtra("EXTRA_CONSUMED_INTENT", true);
        }
        // The matching unsubscribe happens in onStop, not onPause.
        // The dialpad takes the links of its routes (RouteGroups.dialpadRoutes).
        this.eventBus.subscribe(this, new DialpadResultConsumer(this), DeepLinkResult::isContacts);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.eventBus.unsubscribe(this);
    }
}
