/*
 * Fragment that wires an injected contact picker view model and media picker together and binds
 * them to its layout. onCreateView binds the inflated view, attachViewModel injects the
 * dependencies and fills the view model from the "selected" argument, and lifecycle callbacks hand
 * results, pauses and resumes to the two objects.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CreateGroupInfoFragment extends BaseActivityFragment {

    public static final String TAG = CreateGroupInfoFragment.class.getSimpleName();

    @Inject
    public ContactPickerViewModel viewModel;
    @Inject
    public MediaPicker presenter;
    public ListBinding binding;

    /**
     * binding must already be set when this runs, since setData is called on it. The host must be
     * a HomeActivity and arguments must be present; a missing "selected" list leaves
     * selectedContacts null.
     */
    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        viewModel.contactMode = 2;
        viewModel.selectedContacts = getArguments().getParcelableArrayList("selected");
        // The media picker gets this fragment before it is handed to the view model.
        presenter.fragment = this;
        viewModel.mediaPickerHelper = presenter;
        binding.setData(viewModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the media picker after the base handling, whatever the request
        // code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause disposes the view model's work, and each resume calls onBack and retries
        // pending picker work.
        viewModel.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onBack();
        presenter.retryPending();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_group_info;
    }

    @Override
    public String getScreenName() {
        return "Chat/Start";
    }
}
