package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.HomeComponent;
import com.obnezo.sdk.data.User;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Settings' user details screen: the profile (name, date of birth, email, avatar, chat colour)
 * edited through the profile view model. SettingsViewModel.openUserDetails opens it with the
 * current user ("user"), shown until the view model's own load arrives.
 */
public class UserDetailsFragment extends BaseFragment2 {
    public static final String TAG = UserDetailsFragment.class.getName();

    @Inject
    public ProfileViewModel viewModel;
    @Inject
    public HomeLandingFragment navigator;
    @Inject
    public MediaPicker mediaPicker;

    public ViewDataBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_details;
    }

    @Override
    public String getScreenName() {
        return "Settings/User Details";
    }

    @Override
    public void attachViewModel() {
        HomeComponent.of(getActivity()).inject(this);
        viewModel.navigator = navigator;
        // Picker results come back through this fragment (onActivityResult).
        mediaPicker.fragment = this;
        viewModel.mediaPicker = mediaPicker;
        User user = getArguments() != null ? getArguments().getParcelable("user") : null;
        if (user != null) {
            viewModel.setUser(user);
        }
        if (binding != null) {
            // 622: the layout's viewModel variable.
            binding.setVariable(622, viewModel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.subscribe2();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mediaPicker.onActivityResult(requestCode, resultCode, data);
    }
}
