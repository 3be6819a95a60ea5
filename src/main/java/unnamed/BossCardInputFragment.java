/*
 * Fragment for entering a voucher, bound to an injected FundsBossCardViewModel. onCreateView
 * creates the data binding. attachViewModel injects the view model and hands it to that binding.
 * onResume and onPause start and release the view model around the time the screen is visible.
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

public class BossCardInputFragment extends BaseFragment2  {

    public static final String TAG = BossCardInputFragment.class.getName();

    @Inject
    public FundsBossCardViewModel viewModel;

    public BossCardInputBinding binding;
    /**
     * Set only in onCreate and cleared after the first attachViewModel, so the amount and voucher
     * code are reset once per fragment instance; with a retained instance, onCreate is not run
     * again on a configuration change, so later binds keep the entered values.
     */
    public boolean firstBind;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_boss_card_input;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        firstBind = true;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity)getActivity()).getComponent().inject(this);
        // binding is assigned in onCreateView, so that must have run before this call.
        binding.setViewModel(viewModel);
        if (firstBind){
            FundsBossCardViewModel viewModel = this.viewModel;
            // Each cleared field is followed by two property-change notifications so the bound
            // views redraw.
            viewModel.displayAmount = null;
            viewModel.notifyPropertyChanged(75);
            viewModel.notifyPropertyChanged(476);
            viewModel.voucherCode = null;
            viewModel.notifyPropertyChanged(4);
            viewModel.notifyPropertyChanged(565);
            firstBind = false;
        }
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
        viewModel.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        FundsBossCardViewModel viewModel = this.viewModel;
        viewModel.onResume();
        // The view model takes the back presses again on every resume.
        viewModel.setHandlesBackPress(true);
        this.viewModel.navigator.setDrawerEnabled(false);
        // Adjust-resize shrinks the window when the soft keyboard opens, so the layout is resized
        // rather than covered.
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public String getScreenName() {
        return "Top Up/Boss Voucher Input";
    }
}
