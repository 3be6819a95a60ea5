/*
 * Fragment shown with the fragment_boss_share_amount layout and driven by an injected view model.
 * onCreateView binds the inflated view and hides the keyboard, and attachViewModel injects
 * dependencies from the host activity and hands the presenter to the binding. onResume loads the
 * presenter and onPause disposes it, so that work is tied to the screen being visible.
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

public class BossShareAmountFragment extends BaseFragment2 {

    public static final String TAG = BossShareAmountFragment.class.getName();

    @Inject
    public BossShareFundsViewModel presenter;

    @Inject
    public HomeLandingFragment sessionController;

    public SearchResultsBinding binding;

    /**
     * The host activity must be a HomeActivity, and binding must already be set by onCreateView;
     * otherwise the cast or the setViewModel call fails.
     */
    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
        binding.setViewModel(presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so the injected presenter
        // survives activity recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        // Runs on every view creation, including when a retained instance gets a new view.
        AmountUtils.hideKeyboard(getActivity());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balanced against loadAll in onResume, so each resume reloads after the previous pause
        // has disposed the presenter.
        presenter.disposeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadAll();
        // Turns transitions off on the injected HomeLandingFragment each time this screen resumes.
        sessionController.setAnimateTransitions(false);
        // Resize mode shrinks the window above the soft keyboard instead of letting the keyboard
        // cover the content.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public String getScreenName() {
        return "Boss Share/Send";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boss_share_amount;
    }
}
