/*
 * Fragment that shows the auto-recharge screen and forwards its lifecycle to an injected
 * AutoRechargeViewModel. attachViewModel injects fields from the HomeActivity component, binds the
 * view model and observes its loading state. Each resume allows success navigation, opens a
 * deferred sub-screen once and starts a fresh top-up subscription. Each pause blocks navigation
 * and disposes that subscription. onActivityResult turns OK results for two request codes into
 * card verification, and turns failures into a toast that also clears the view model's pending
 * redirect and transaction.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class AutoRechargeFragment extends BaseFragment2 {
    public static final String TAG = AutoRechargeFragment.class.getName();
    @Inject
    public HomeLandingFragment navigator;
    @Inject
    public DeepLinkHandler eventBus;
    public RateListBinding binding;
    @Inject
    public AutoRechargeViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auto_recharge_selection;
    }

    @Override
    public String getScreenName() {
        return "Funds/Auto Recharge Info";
    }

    @Override
    public void attachViewModel() {
        // The cast requires a HomeActivity host; any other activity throws ClassCastException
        // here.
        HomeComponent homeComponent = ((HomeActivity) getActivity()).getComponent();
        homeComponent.inject(this);
        // this.binding is assigned in onCreateView, so that must have run first or this throws
        // NullPointerException.
        this.binding.setViewModel(this.viewModel);
        this.eventBus.clearLinkFromActivity(getActivity());
        this.viewModel.loadingLiveData.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the injected view model and its flags across configuration
        // changes instead of recreating them.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.binding = (RateListBinding) DataBindingUtil.bind(onCreateView);
        return onCreateView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AutoRechargeViewModel autoRechargeViewModel = this.viewModel;
        // Cleared here and set again in onResume, so it is true only while the fragment is
        // resumed.
        autoRechargeViewModel.navigateOnSuccess = false;
        BaseViewModel.DataObserver topUpSource = autoRechargeViewModel.topUpSource;
        if (topUpSource != null) {
            topUpSource.dispose();
            autoRechargeViewModel.topUpSource = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoRechargeViewModel autoRechargeViewModel = this.viewModel;
        autoRechargeViewModel.navigateOnSuccess = true;
        // The flag is reset before openSubFragment, so the deferred open happens on one resume
        // only.
        if (autoRechargeViewModel.deferredEnable) {
            autoRechargeViewModel.deferredEnable = false;
            autoRechargeViewModel.openSubFragment();
        }
        // Any earlier observer is disposed first, so repeated resumes leave one TopUpObserver
        // attached.
        BaseViewModel.DataObserver topUpSource = autoRechargeViewModel.topUpSource;
        if (topUpSource != null) {
            topUpSource.dispose();
            autoRechargeViewModel.topUpSource = null;
        }
        AutoRechargeViewModel.TopUpObserver topUpObserver = autoRechargeViewModel.new TopUpObserver();
        autoRechargeViewModel.topUpSource = topUpObserver;
        autoRechargeViewModel.topUpLiveData.subscribeWith(topUpObserver);
        // topUpLiveData is both sink and source: the observer subscribes to it first, then the
        // one-shot initial top-up, computed off the main thread, is delivered into it on the main
        // thread.
        autoRechargeViewModel.paymentController.getInitTopUpOnce().toObservable().subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(autoRechargeViewModel.topUpLiveData);
        this.navigator.setAnimateTransitions(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; for request code 5551231 the view model is marked verifying
        // and the card check starts.
        if (i2 == -1 && i == 5551231 && this.viewModel != null) {
            this.viewModel.verifying = Boolean.TRUE;
            this.viewModel.verifyCard();
        } else if (i2 == -1 && i == 55512310) {
            if (intent.getExtras() == null) {
                Toast.makeText(getContext(), R.string.error_ar_setup_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            AutoRechargeViewModel autoRechargeViewModel = this.viewModel;
            if (autoRechargeViewModel != null) {
                autoRechargeViewModel.redirectUrl3ds = null;
                autoRechargeViewModel.loadingLiveData.postValue(Boolean.FALSE);
                // The key defaults to true, so extras lacking "webView_closed_by_user" count as a
                // user close: transactionId is dropped and the failure toast is shown instead of
                // verifying.
                if (intent.getExtras().getBoolean("webView_closed_by_user", true)) {
                    autoRechargeViewModel.transactionId = null;
                    Toast.makeText(getContext(), R.string.error_ar_setup_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                autoRechargeViewModel.verifyCard();
            }
        } else if (i2 != -1 && i == 55512310) {
            Toast.makeText(getContext(), R.string.error_ar_setup_failed, Toast.LENGTH_SHORT).show();
            AutoRechargeViewModel autoRechargeViewModel2 = this.viewModel;
            if (autoRechargeViewModel2 != null) {
                autoRechargeViewModel2.redirectUrl3ds = null;
                autoRechargeViewModel2.transactionId = null;
                autoRechargeViewModel2.loadingLiveData.postValue(Boolean.FALSE);
            }
        }
    }
}
