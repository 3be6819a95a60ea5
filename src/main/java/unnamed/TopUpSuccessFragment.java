/*
 * Success screen shown after a funds top-up. newInstance packs the title, message, used top-up,
 * card-charge flag, promo content and MSISDN into arguments, and attachViewModel copies them into
 * the binding and an injected view model. attachViewModel uses binding, so it needs onCreateView
 * to have run first. The view model's count subject sets the column count of both funds grids, and
 * Done runs the view model's back handling. The instance is retained across configuration changes.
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
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class TopUpSuccessFragment extends BaseFragment2 {

    public static final String TAG = TopUpSuccessFragment.class.getName();
    @Inject
    public FundsTopUpViewModel3 viewModel;
    @Inject
    public HomeLandingFragment helper;

    public Disposable subscription;
    public FundsSuccessBinding binding;
    /**
     * One handler per fragment; attachViewModel gives it the injected view model before binding
     * it.
     */
    public final EventHandler eventHandler = new EventHandler();

    public static TopUpSuccessFragment newInstance(String title, String message, TopUp topUpUsed, boolean isCcCharge,
            AutoRechargePromoContent autoRechargePromoContent, String msisdn) {
        final TopUpSuccessFragment fragment = new TopUpSuccessFragment();
        // The two strings go in as key/value pairs; the other extras are added one by one below.
        final Bundle args = BundleUtils.of("TITLE_EXTRA_KEY", title, "MESSAGE_EXTRA_KEY", message);
        args.putParcelable("TOPUP_EXTRA_KEY", topUpUsed);
        args.putBoolean("IS_CC_TOPUP_EXTRA_KEY", isCcCharge);
        args.putParcelable("AR_PROMO_CONTENT_EXTRA_KEY", autoRechargePromoContent);
        args.putString("MSISDN_EXTRA_KEY", msisdn);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public String getScreenName() {
        return "Top Up/Success";

    }

    @Override
    public void attachViewModel() {
        final HomeActivity activity = (HomeActivity) getActivity();
        final HomeComponent component = activity.getComponent();
        // Injection must come first because the argument handling below writes into the injected
        // viewModel.
        component.inject(this);
        getEventHandler().viewModel = this.viewModel;

        // Each key is applied only if present, so a fragment built without newInstance keeps the
        // view model's defaults.
        if (getArguments() != null) {
            if (getArguments().containsKey("TITLE_EXTRA_KEY")) {
                binding.setTitle(getArguments().getString("TITLE_EXTRA_KEY"));
            }
            if (getArguments().containsKey("TOPUP_EXTRA_KEY")) {
                final TopUp topUp = getArguments().getParcelable("TOPUP_EXTRA_KEY");
                viewModel.topUp = topUp;
            }
            if (getArguments().containsKey("IS_CC_TOPUP_EXTRA_KEY")) {
                boolean isCc = getArguments().getBoolean("IS_CC_TOPUP_EXTRA_KEY");
                viewModel.ccCharge = isCc;
            }
            if (getArguments().containsKey("AR_PROMO_CONTENT_EXTRA_KEY")) {
                // Raises a property change after setting the promo so that views bound to it
                // refresh.
                final FundsTopUpViewModel3 viewModel = this.viewModel;
                viewModel.autoRechargePromo = (AutoRechargePromoContent)
                    getArguments().getParcelable("AR_PROMO_CONTENT_EXTRA_KEY");
                viewModel.notifyPropertyChanged(31);
            }
            if (getArguments().containsKey("MESSAGE_EXTRA_KEY")) {
                binding.setMessage(getArguments().getString("MESSAGE_EXTRA_KEY"));
            }
            if (getArguments().containsKey("MSISDN_EXTRA_KEY")) {
                viewModel.pendingDestination = getArguments().getString("MSISDN_EXTRA_KEY");
            }
        }
        // Clears any loading state before the view model is handed to the binding.
        viewModel.setLoading(false);
        binding.setHelper(helper);
        binding.setViewModel(viewModel);
        binding.setEventHandler(getEventHandler());

        // Each emitted column count rebuilds the layout managers of both grids. Each grid gets its
        // own manager, because a RecyclerView cannot share one.
        viewModel.countSubject.subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
            }

            @Override
            public void onNext(Object o) {
                // The cast assumes countSubject emits Integer values.
                Integer numOfColumns = (Integer) o;
                binding.fundsList.setLayoutManager(viewModel.createGridLayoutManager(numOfColumns));
                binding.fundsList.setHasFixedSize(true);
                binding.fundsList.setNestedScrollingEnabled(false);

                binding.wideFundsList.setLayoutManager(viewModel.createGridLayoutManager(numOfColumns));
                binding.wideFundsList.setHasFixedSize(true);
                binding.wideFundsList.setNestedScrollingEnabled(false);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the grids keep their last layout.
                Logger.error(e, "unexpected error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /** The screen's click handler: done leaves the success screen and the funds pages under it. */
    public static class EventHandler {
        public FundsTopUpViewModel3 viewModel;

        public void onDoneClicked(View view) {
            // Does nothing if clicked before attachViewModel has set the view model.
            if (viewModel != null) {
                viewModel.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so injected fields and the view model survive configuration changes while
        // views are still rebuilt.
        setRetainInstance(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_funds_success;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view the base class inflated; attachViewModel relies on this binding.
        binding = (FundsSuccessBinding) DataBindingUtil.bind(view);
        AmountUtils.hideKeyboard(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when attachViewModel never subscribed.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
        // Resets the payment controller's cached flag each time the screen resumes.
        viewModel.paymentController.cachedFlag = Boolean.FALSE;
        // Restores resize mode for the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
