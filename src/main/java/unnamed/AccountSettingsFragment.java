package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The call types screen of the home activity (opened by SettingsViewModel.openSettingsPanel, the
 * "calltypes" deep link): the home component sets the call-priority view model, which this screen
 * binds to its layout (CallSettingsBinding3); the list is read on resume and saved on pause.
 */
public class AccountSettingsFragment extends BaseFragment2 {

    public static final String TAG = AccountSettingsFragment.class.getName();

    @Inject
    public CallPriorityViewModel callPriorityViewModel;

    @Inject
    public HomeLandingFragment navigator;

    public CallSettingsBinding2 binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_settings;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void attachViewModel() {
        HomeComponent.of(getActivity()).inject(this);
        callPriorityViewModel.navigator = navigator;
        binding.setCallSettings(callPriorityViewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        callPriorityViewModel.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        callPriorityViewModel.unsubscribe();
    }
}
