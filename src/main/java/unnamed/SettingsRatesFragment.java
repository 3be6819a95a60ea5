/*
 * Shows the rates settings screen. The base fragment inflates the rates layout, which is then
 * bound, and the home component injects a rates view model and the home landing screen. The view
 * model runs between onResume and onPause. On pause it is stopped, its disposable is disposed and
 * it is unsubscribed from the event bus, and the next resume starts it again.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeComponent;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class SettingsRatesFragment extends BaseFragment2{
    public static final String TAG = SettingsRatesFragment.class.getName();
    public FragmentRatesBinding binding;
    @Override
    public void attachViewModel() {
        HomeComponent.of(getActivity()).inject(this);
        // Uses binding, so this must run after onCreateView has assigned it. The home screen is set
        // as the view model's navigator (its back) before the view model is handed to the binding.
        RatesViewModel viewModel = this.viewModel;
        viewModel.navigator = user;
        binding.setViewModel(viewModel);
    }
    @Override
    public String getScreenName() {
        return "Settings/Rates";
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_rates;
    }
    @Inject
    public RatesViewModel viewModel;

    @Inject
    public HomeLandingFragment user;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so the injected fields
        // survive activity recreation, while onCreateView binds each new view again.
        setRetainInstance(true);
    }
    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The cast assumes the inflated layout's binding is FragmentRatesBinding; any other
        // binding type throws ClassCastException.
        binding = (FragmentRatesBinding)DataBindingUtil.bind(root);
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
        viewModel.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        RatesViewModel viewModel = this.viewModel;
        viewModel.stop();
        Disposable disposable = viewModel.disposable;
        // A null disposable is skipped, and the event bus is unsubscribed either way.
        if (disposable != null) {
            disposable.dispose();
        }
        viewModel.eventBus.unsubscribe(viewModel);
    }


}
