/*
 * Fragment whose layout is bound to a FundsBossCardViewModel injected from the HomeActivity
 * component. onCreateView binds the inflated root, and attachViewModel injects the presenter and
 * sets it on that binding. The pause and resume callbacks then release and restart the presenter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ProfileFragment extends BaseFragment2 {
    public static final String TAG = ProfileFragment.class.getName();
    public BossFundsBindingBase binding;
    @Inject
    public FundsBossCardViewModel presenter;

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        // Casting getActivity() to HomeActivity fails for any other host activity, and binding
        // must already be set by onCreateView, or this line throws NullPointerException.
        this.binding.setViewModel(this.presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the injected presenter, across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.binding = (BossFundsBindingBase) DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
        // The presenter is attached again as the activity's back-press handler on every resume
        // (release in onPause detaches it).
        this.presenter.setHandlesBackPress(true);
        // Clears any loading state left from before the pause, and the resize mode lets the layout
        // shrink when the soft keyboard opens.
        this.presenter.setLoading(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boss_card_confirm;
    }

    @Override
    public String getScreenName() {
        return "Top Up/Boss Voucher Confirm";
    }
}
