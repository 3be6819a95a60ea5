package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The list of calling plans, searched by country (CallingPlanPresenter.showCallingPlans opens it). The home
 * component gives it the calling-plan view model shared with the detail, purchase and confirm screens; the
 * model loads the plans while the list is shown.
 */
public class CallingPlanListFragment extends BaseFragment2 {

    public static final String TAG = CallingPlanListFragment.class.getName();

    @Inject
    public CallingPlanPresenter viewModel;

    public FragmentCallingPlanListBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.cancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calling_plan_list;
    }

    @Override
    public String getScreenName() {
        return "Calling Plans/List";
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        binding.setItem(viewModel);
    }
}
