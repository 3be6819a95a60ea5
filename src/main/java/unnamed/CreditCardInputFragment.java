/*
 * Fragment for entering card details, kept as a retained instance so one object survives
 * configuration changes. onCreate marks it for a reset. attachViewModel then injects the view
 * model through the host activity's component, binds it, replaces the validity observer, wires the
 * result stream, clears stale form state once and applies the arguments. onResume and onPause
 * start and stop the view model's work, and a global layout listener reports keyboard show and
 * hide to the view model.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.payment.common.response.Tier;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class CreditCardInputFragment extends BaseFragment2 {

    public static final String TAG = CreditCardInputFragment.class.getName();

    /**
     * Filled in attachViewModel; onResume and onPause use it without a null check, so injection
     * must have happened before they run.
     */
    @Inject
    public AddCreditCardViewModel viewModel;
    /**
     * Becomes the view model's callingPlanNavigator only when the arguments carry EXTRA_PLAN_ID.
     */
    @Inject
    public CallingPlanPresenter planRepository;

    /**
     * Set in onCreateView from the superclass's view; attachViewModel and the layout listener both
     * read it, so the view must already exist when they run.
     */
    public CreditCardFormBindingBase binding;

    // True if the cached instance needs to reset on next entry
    public boolean needsReset;
    /**
     * These two flags record the last keyboard state the listener reported. Both start false, so
     * the first layout pass always notifies.
     */
    public boolean keyboardVisible;
    public boolean keyboardHidden;

    /**
     * The varargs are copied into an ArrayList because Bundle stores string lists only as
     * ArrayList. Passing no error types stores an empty list, which later empties the view model's
     * errorLog.
     */
    public static CreditCardInputFragment newInstance(@StringRes int title, boolean allowDelete, String... errorTypes) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_TITLE_KEY", title);
        args.putBoolean("EXTRA_DELETE_VISIBLE", allowDelete);
        args.putStringArrayList("EXTRA_AD_TYPES", new ArrayList<>(Arrays.asList(errorTypes)));
        CreditCardInputFragment fragment = new CreditCardInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no EXTRA_DELETE_VISIBLE, so attachViewModel leaves viewModel.submitted as the reset or
     * an earlier attach left it. The navigation key is copied into navigationTarget.
     */
    public static CreditCardInputFragment newInstanceWithNavKey(String navigationKey, @StringRes int title, String... errorTypes) {
        Bundle args = new Bundle();
        args.putString("EXTRA_NAVIGATION_KEY_ADD_CREDITCARD", navigationKey);
        args.putInt("EXTRA_TITLE_KEY", title);
        args.putStringArrayList("EXTRA_AD_TYPES", new ArrayList<>(Arrays.asList(errorTypes)));
        CreditCardInputFragment fragment = new CreditCardInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity type is checked in the order home, call, chat. A host of none of these
     * types leaves both injected fields as they were.
     */
    @Override
    public void attachViewModel() {
        if (getContext() instanceof HomeActivity) {
            HomeComponent component = ((HomeActivity) getActivity()).getComponent();
            component.inject(this);
        } else if (getContext() instanceof CallActivity) {
            CallComponent component = (CallComponent) ((CallActivity) getActivity()).getComponent();
            component.injectCreditCardInputFragment(this);
        } else if (getContext() instanceof ChatActivity) {
            ChatComponent component = (ChatComponent) ((ChatActivity) getActivity()).getComponent();
            component.injectCreditCardInputFragment(this);
        }
        binding.setViewModel(viewModel);

        // Drop the previous result observer before subscribing a new one
        if (viewModel.validityState != null) {
            DisposableHelper.dispose(viewModel.validityState.disposableRef);
            viewModel.validityState = null;
        }
        // Storing the new observer in validityState is what lets the next attach find and dispose
        // it.
        AddCreditCardViewModel.FormValidityObserver observer =
                (AddCreditCardViewModel.FormValidityObserver) (viewModel.validityState = viewModel.new FormValidityObserver(null));
        viewModel.resultLiveData.subscribe(observer);
        // resultLiveData is both the source the observer listens to and the observer of this
        // pipeline. The pipeline loads on the io scheduler, maps through ResultMapper and then
        // PostalCodeRequiredMapper, and delivers on the main thread.
        Single single = viewModel.dataSource.load();
        Single mapped = single.map(ResultMapper.INSTANCE);
        mapped.map(PostalCodeRequiredMapper.INSTANCE).toObservable()
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(viewModel.resultLiveData);

        // Runs only on the first attach after onCreate, because needsReset is cleared at the end.
        // A retained instance therefore keeps its form across configuration changes but starts
        // blank when newly created.
        if (needsReset) {
            viewModel.setLabel(null);
            viewModel.setCardNumber(null);
            viewModel.setExpiryMillis(0L);
            viewModel.setCvv(null);
            viewModel.setPostalCode(null);
            viewModel.isFormValid = true;
            viewModel.notifyPropertyChanged(633);
            viewModel.submitting = false;
            viewModel.updateSubmitState();
            viewModel.submitted = false;
            viewModel.notifyPropertyChanged(194);
            viewModel.navigationTarget = null;
            viewModel.callingPlanNavigator = null;
            viewModel.selectedCallingPlan = null;
            needsReset = false;
        }

        // We don't want to navigate unless we explicitly wants to
        viewModel.navigationTarget = null;

        // Arguments are reapplied on every attach, after the reset, so they override cleared
        // values; for example, newInstance(title, true) sets submitted back to true right after
        // the reset set it false.
        if (getArguments() != null && getContext() != null) {
            if (getArguments().containsKey("EXTRA_NAVIGATION_KEY_ADD_CREDITCARD")) {
                String navigationKey = getArguments().getString("EXTRA_NAVIGATION_KEY_ADD_CREDITCARD");
                viewModel.navigationTarget = navigationKey;
            }
            if (getArguments().containsKey("EXTRA_TITLE_KEY")) {
                @StringRes int title = getArguments().getInt("EXTRA_TITLE_KEY");
                binding.setTitle(getContext().getString(title));
            }
            if (getArguments().containsKey("EXTRA_DELETE_VISIBLE")) {
                boolean allowDelete = getArguments().getBoolean("EXTRA_DELETE_VISIBLE");
                viewModel.submitted = allowDelete;
                viewModel.notifyPropertyChanged(194);
            }
            if (getArguments().containsKey("EXTRA_PLAN_ID")) {
                String planId = getArguments().getString("EXTRA_PLAN_ID");
                // planRepository becomes the navigator and is asked for the plan with this id.
                // Auto recharge is true only when planAutoRenew is present and true, so a missing
                // key means false.
                viewModel.selectedCallingPlan = (viewModel.callingPlanNavigator = planRepository).findPlan(planId);
                boolean isAutoRecharge = getArguments().containsKey("planAutoRenew") && getArguments().getBoolean("planAutoRenew");
                viewModel.isAutoRecharge = isAutoRecharge;
            }
            if (getArguments().containsKey("EXTRA_AD_TYPES")) {
                ArrayList<String> errorTypes = getArguments().getStringArrayList("EXTRA_AD_TYPES");
                // Clearing before adding stops repeated attaches from piling up duplicates, and a
                // null list leaves errorLog empty.
                viewModel.errorLog.clear();
                if (errorTypes != null) {
                    viewModel.errorLog.addAll(errorTypes);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance does not run onCreate again on configuration changes, so needsReset
        // is set only for a newly created fragment.
        setRetainInstance(true);
        needsReset = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The listener added here is removed in onDestroyView from the same root, so it does not
        // outlive the view it measures.
        binding = DataBindingUtil.bind(view);
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // disposableManaged is lowered here and raised again in onResume, bracketing the paused
        // period; the plan navigator's work is cancelled as well.
        viewModel.disposableManaged = false;
        viewModel.dispose();
        if (viewModel.callingPlanNavigator != null) {
            viewModel.callingPlanNavigator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.disposableManaged = true;
        // The three cases are exclusive. A disposed request subscription resumes pending
        // navigation. Otherwise a disposed auto-recharge request pops the whole back stack and is
        // cleared, so it does not pop again. Otherwise the label and screen refresh and an
        // existing plan navigator resumes and is subscribed to again.
        if (viewModel.requestSubscription != null && viewModel.requestSubscription.isDisposed()) {
            viewModel.handleNavigation();
        } else if (viewModel.autoRechargeRequest != null && viewModel.autoRechargeRequest.isDisposed()) {
            viewModel.activity.getSupportFragmentManager()
                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            viewModel.autoRechargeRequest = null;
        } else {
            Tier tier = viewModel.getTier();
            if (tier != null) {
                viewModel.setLabel(tier.displayValue());
            }
            viewModel.refreshCreditCardScreen();
            if (viewModel.callingPlanNavigator != null) {
                viewModel.callingPlanNavigator.onResume();
                Disposable pollingSubscription = viewModel.pollingSubscription;
                // The earlier polling subscription is disposed and cleared before the new plan
                // observer subscribes, so the previous one does not keep running alongside it.
                if (pollingSubscription != null && !pollingSubscription.isDisposed()) {
                    viewModel.pollingSubscription.dispose();
                }
                viewModel.pollingSubscription = null;
                viewModel.callingPlanNavigator.plansLoadedSubject
                        .subscribe(new PlanUpdateObserver(viewModel));
            }
        }
        // These two steps run in every branch. The resize input mode makes the root view shrink
        // when the keyboard opens, and the layout listener relies on that height change.
        viewModel.delegate.setActive(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int heightDiff = binding.getRoot().getRootView().getHeight() - binding.getRoot().getHeight();
            if (getActivity() == null) {
                return;
            }
            // Example: if the content area's bottom is at 2000 px, the threshold is 300 px. A root
            // shrunk by 800 px counts as keyboard shown, and one shrunk by 100 px counts as
            // hidden.
            int contentHeight = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getBottom();
            // A height difference above 15% of the content height means the keyboard is shown
            if (heightDiff > contentHeight * 0.15) {
                // Returning when the state has not changed makes the four notifications fire once
                // per show or hide, not on every layout pass.
                if (keyboardVisible) return;
                keyboardHidden = false;
                keyboardVisible = true;
                viewModel.keyboardShown = true;
                viewModel.notifyPropertyChanged(502);
                viewModel.notifyPropertyChanged(108);
                viewModel.notifyPropertyChanged(109);
                viewModel.notifyPropertyChanged(328);
            } else {
                if (keyboardHidden) return;
                keyboardVisible = false;
                keyboardHidden = true;
                viewModel.keyboardShown = false;
                viewModel.notifyPropertyChanged(502);
                viewModel.notifyPropertyChanged(108);
                viewModel.notifyPropertyChanged(109);
                viewModel.notifyPropertyChanged(328);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_credit_card_input;
    }

    @Override
    public String getScreenName() {
        return "Top Up/CC Input";
    }
}
