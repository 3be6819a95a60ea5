/*
 * Fragment that gets its view model injected by whichever of two host activities it sits in, binds
 * the model to its layout, and sets the model's filter mode from the "Type" argument. The instance
 * is kept across configuration changes. The model's lookup is refreshed on each resume, and its
 * requests are cancelled on each pause.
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
import com.obnezo.app.invite.InviteActivity;
import com.obnezo.app.invite.InviteComponent;

import java.util.ArrayList;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class InviteSelectionFragment extends BaseActivityFragment {

    public static final String TAG = InviteSelectionFragment.class.getName();

    @Inject
    public InviteViewModel viewModel;
    public InviteBinding binding;

    @Override
    public void attachViewModel() {
        // The host must be one of these two activities unless viewModel was already injected,
        // because viewModel is dereferenced below.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getActivity() instanceof InviteActivity) {
            ((InviteComponent) ((InviteActivity) getActivity()).getComponent()).injectInviteDialog(this);
        }
        // Missing arguments or a missing "Type" key both give mode 0.
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("Type", 0);
        }
        // Switching mode drops the old filtered list, flags a refresh and notifies two bindable
        // property ids so bound views update; re-entering the same mode keeps the current results.
        if (viewModel.filterMode != type) {
            viewModel.needsRefresh = true;
            viewModel.filteredContacts = new ArrayList<>();
            viewModel.notifyPropertyChanged(149);
            viewModel.notifyPropertyChanged(334);
        }
        viewModel.filterMode = type;
        // binding is assigned only in onCreateView, so that must have run before this call.
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its injected viewModel and binding fields across
        // configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view returned by the superclass; the result is needed later when
        // attachViewModel sets the model.
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with refreshLookup() in onResume: requests stop while the screen is paused.
        viewModel.cancelRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.refreshLookup();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_selection;
    }

    @Override
    public String getScreenName() {
        return "Invite/Select Contact";
    }
}
