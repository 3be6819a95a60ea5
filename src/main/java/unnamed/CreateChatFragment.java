/*
 * Fragment for starting a chat. It inflates its layout through the base class, binds the view with
 * data binding, and injects a ContactPickerViewModel on first attach. It ties that view model to
 * the pause and resume cycle.
 */
package unnamed;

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

public class CreateChatFragment extends BaseActivityFragment {

    public static final String TAG = CreateChatFragment.class.getSimpleName();
    @Inject public ContactPickerViewModel viewModel;
    public ResultsBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_chat;
    }

    @Override
    public void attachViewModel() {
        // Injects only while the field is null, so later attaches reuse the same view model, and
        // the contact mode is set only at that first injection.
        if (viewModel == null) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
            viewModel.contactMode = 0;
        }
        binding.setMViewModel(viewModel);
    }

    @Override
    public String getScreenName() {
        return "Chat/Start";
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
        // Disposes on pause and calls onBack on resume, and the same view model instance is kept
        // across these cycles.
        viewModel.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onBack();
    }
}
