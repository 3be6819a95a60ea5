/*
 * Shows rate details for one number or rate entry on the home screen, backed by an injected
 * CallingRatesViewModel. A number or entry can be stored in the pending fields before the view
 * model exists. attachViewModel injects dependencies, hands the pending selection to the view
 * model and then binds it to the layout. The view model's subscriptions start on resume and are
 * released on pause, and the fragment instance is retained across configuration changes.
 */
package unnamed;

import android.os.Bundle;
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

public class RateDetailFragment extends BaseFragment2 {
    public static final String TAG = RateDetailFragment.class.getName();
    /**
     * Pending selections wait here until attachViewModel copies one into the view model, then both
     * are cleared.
     */
    public CallingRateInfo pendingContact;
    public String pendingNumber;
    public ConversationListBinding binding;
    @Inject
    public CallingRatesViewModel viewModel;

    @Inject
    public HomeLandingFragment tracker;

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        // This runs after injection, so viewModel is set. The pending pair is consumed once and
        // cleared so a later attach does not apply it again.
        if (pendingNumber != null || pendingContact != null) {
            Objects.requireNonNull(viewModel);
            // a non-empty number takes precedence over a rate entry
            if (!TextUtils.isEmpty(pendingNumber)) {
                viewModel.selectedRateName = pendingNumber;
                // Clears the other selection so the view model holds only one. A pending number of
                // "" with no rate entry matches neither branch, so it leaves the view model's
                // selection unchanged and is still cleared.
                viewModel.rateInfo = null;
            } else if (pendingContact != null) {
                viewModel.selectedRateName = null;
                viewModel.rateInfo = pendingContact;
            }
            pendingNumber = null;
            pendingContact = null;
        }
        viewModel.navigator = tracker;
        viewModel.setLoading(false);
        binding.setDataItem(viewModel);
    }

    @Override
    public String getScreenName() {
        return "Settings/Rate Detail";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rate_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps viewModel and the pending fields across a configuration
        // change.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The binding must exist before attachViewModel calls setDataItem on it.
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every subscription on pause, including the separate rate subscription and the
        // registry entry, so nothing stays subscribed while the fragment is paused.
        viewModel.disposeSubscriptions();
        Disposable rateDisposable = viewModel.rateSubscription;
        if (rateDisposable != null) {
            rateDisposable.dispose();
        }
        viewModel.subscriptionRegistry.unsubscribe(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscribe2();
        AmountUtils.hideKeyboard(getActivity());
    }
}
