/*
 * Fragment for the support settings screen that binds an injected ProfileViewModel to its layout
 * and reacts to deep links while shown. onCreateView binds the inflated view, and attachViewModel
 * injects dependencies, points the view model's navigator at the injected HomeLandingFragment and
 * sets the view model on the binding. onResume starts the view model's subscriptions and registers
 * a deep-link listener; onPause disposes the subscriptions and onStop removes the listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeComponent;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class SupportHomeFragment extends BaseActivityFragment {

    public static final String TAG = SupportHomeFragment.class.getName();

    @Inject
    public ProfileViewModel viewModel;
    @Inject
    public HomeLandingFragment session;
    @Inject
    public DeepLinkHandler eventBus;

    public ContentListBinding binding;

    /**
     * Uses binding, so it has to run after onCreateView has set it.
     */
    @Override
    public void attachViewModel() {
        HomeComponent.of(getHostActivity()).inject(this);
        viewModel.navigator = session;
        binding.setViewModel(viewModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public String getScreenName() {
        return "Settings/Support";
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.disposeSubscriptions();
    }


    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscribe2();
        eventBus.subscribe(this, new Consumer<DeepLinkResult>() {
            @Override
            public void accept(DeepLinkResult event) throws Exception {
                String deepLink = event.deepLink;

                // A null deepLink throws NullPointerException in this string switch.
                switch(deepLink) {
                    case "support":
                        // For "support" the link is only cleared from the activity, and unknown
                        // links are left as they are.
                        eventBus.clearLinkFromActivity(getActivity());
                        break;
                    case "contactus":
                    case "feedback":
                        viewModel.openSettings();
                        break;
                    default:
                        break;
                }
            }
        }, DisplayedPredicate.INSTANCE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed with the same fragment key it was registered under in onResume.
        eventBus.unsubscribe(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_support_home;
    }
}
