/*
 * Shows the privacy settings screen. attachViewModel injects dependencies and binds the view model
 * to the layout, onResume starts the view model and listens for deep links, and onPause and onStop
 * stop the view model and drop the subscription. A "terms" deep link opens the terms and
 * conditions URL in a web activity. Every received link is then cleared from the activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.utils.WebActivity;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class PrivacyFragment extends BaseActivityFragment {

    public static final String TAG = PrivacyFragment.class.getName();

    @Inject
    public HomeLandingFragment tracker;

    @Inject
    public ContactsViewModel viewModel;

    @Inject
    public DeepLinkHandler eventBus;

    public ViewModelLayoutBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy;
    }

    @Override
    public String getScreenName() {
        return "Settings/Privacy";
    }

    @Override
    public void attachViewModel() {

        // Injection must come first because the next two lines use injected fields. binding must
        // already be set by onCreateView when this runs.
        HomeComponent.of(getHostActivity()).inject(this);
        viewModel.navigator = tracker;
        binding.setViewModel(viewModel);
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Attaches a data binding to the view inflated by the superclass; attachViewModel later
        // sets the view model on it.
        binding = DataBindingUtil.bind(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onStop();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscribe2();

        // The subscription is keyed by this fragment and removed in onStop.
        // DisplayedPredicate.INSTANCE is passed along with the listener.
        eventBus.subscribe(this, new Consumer<DeepLinkResult>() {
            @Override
            public void accept(DeepLinkResult deepLink) throws Exception {

                // A link other than "terms" opens nothing but is still cleared below.
                if(deepLink.deepLink.equals("terms")) {
                    String url = AppUtils.getTermsUrl();
                    Activity activity = viewModel.activity;
                    WebActivity.start(activity, url,
                        activity.getString(R.string.settings_privacy_terms_conditions_title));
                }

                eventBus.clearLinkFromActivity(getActivity());
            }
        }, DisplayedPredicate.INSTANCE);
    }

    @Override
    public void onStop() {

        super.onStop();
        eventBus.unsubscribe(this);
    }
}
