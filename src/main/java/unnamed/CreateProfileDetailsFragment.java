/*
 * Hosts the profile-details step of registration inside CreateProfileActivity. onCreateView binds
 * the inflated layout. attachViewModel then injects the view model and media picker from the
 * activity's component, connects them and passes in a referral code from the arguments. The view
 * model subscribes in onResume and unsubscribes in onPause, and activity results go to the media
 * picker.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.login.CreateProfileActivity;
import com.obnezo.app.login.CreateProfileComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CreateProfileDetailsFragment extends BaseActivityFragment {

    public static final String TAG = CreateProfileDetailsFragment.class.getName();

    @Inject
    public InitialLandingViewModel viewModel;
    @Inject
    public MediaPicker router;

    public LoadingStateBinding binding;

    @Override
    public String getScreenName() {
        return "Register/Details";
    }

    @Override
    public void attachViewModel() {
        // The host activity must be a CreateProfileActivity whose component is a
        // CreateProfileComponent, or these casts throw.
        CreateProfileComponent component = (CreateProfileComponent) ((CreateProfileActivity) getActivity()).getComponent();
        component.injectProfileFragment(this);
        // Uses binding, which is set in onCreateView, so the view must already exist.
        binding.setViewModel(viewModel);
        // The picker keeps this fragment and the view model keeps the picker.
        router.fragment=CreateProfileDetailsFragment.this;
        viewModel.mediaPicker = router;
        // The referral is copied only when arguments exist and hold CODE_REFERRAL, and observers
        // are notified after it is set.
        if(getArguments()!=null && getArguments().getString("CODE_REFERRAL")!=null){
            String referral = getArguments().getString("CODE_REFERRAL");
            viewModel.referralId = referral;
            viewModel.notifyPropertyChanged(477);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results reach the media picker after the base class has seen them.
        router.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance survives configuration changes and keeps its injected view model
        // and picker.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause; router.retryPending runs after the view model is
        // subscribed again.
        viewModel.subscribe2();
        router.retryPending();
        ActionBar actionBar = getHostActivity().getSupportActionBar();
        if (actionBar != null) {
            // The up button is hidden on this step.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_profile_user_details_fragment;
    }
}
