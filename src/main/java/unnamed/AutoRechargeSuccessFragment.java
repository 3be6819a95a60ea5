/*
 * Fragment that wires a funds view model's action stream to the layout of its list. Each emitted
 * Integer rebuilds the list's two-column grid with a tier-based span lookup. A counting Espresso
 * idling resource is raised when the subscription starts and lowered once, by the first emission,
 * an error or view teardown, so test code can wait until the grid is set up. Pause and resume are
 * forwarded to the view model, and the instance is retained across activity recreation.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class AutoRechargeSuccessFragment extends BaseFragment2 {
    public static final String TAG = AutoRechargeSuccessFragment.class.getName();
    @Inject
    public FundsHomeViewModel2 viewModel;
    @Inject
    public HomeLandingFragment userRepository;
    /**
     * Set in onSubscribe and disposed in onDestroyView; it stays null if attachViewModel never
     * ran.
     */
    public Disposable subscription;
    /**
     * Key of the idling count currently raised, or null when nothing is pending.
     */
    private String pendingIdlingKey;
    public SlotListBinding binding;

    @Override
    public void attachViewModel() {
        ((HomeActivity) this.getActivity()).getComponent().inject(this);
        this.binding.setViewModel(this.viewModel);
        this.viewModel.actionSubject.subscribe(new Observer() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error(throwable, "unexpected error");
                releaseIdling();
            }

            @Override
            public void onNext(Object object) {
                Integer n = (Integer) object;
                RecyclerView recyclerView = AutoRechargeSuccessFragment.this.binding.list;
                BaseViewModel baseViewModel = AutoRechargeSuccessFragment.this.viewModel;
                int n2 = n;
                // The emitted value only feeds the span lookup, which the grid asks how many of
                // its 2 spans each position takes.
                FundsViewModel.TierSpanSizeLookup tierSpanSizeLookup = new FundsViewModel.TierSpanSizeLookup(n2);
                // A new layout manager is built on every emission, using the view model's activity
                // as context.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(baseViewModel.activity, 2);
                gridLayoutManager.setSpanSizeLookup(tierSpanSizeLookup);
                recyclerView.setLayoutManager(gridLayoutManager);
                AutoRechargeSuccessFragment.this.binding.list.setHasFixedSize(true);
                // Fixed size lets RecyclerView skip re-measuring itself when adapter contents
                // change, and with nested scrolling off the list does not scroll on its own inside
                // its parent.
                AutoRechargeSuccessFragment.this.binding.list.setNestedScrollingEnabled(false);
                // the observer's own class name is the idling key
                releaseIdling();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                AutoRechargeSuccessFragment.this.subscription = disposable;
                // The count raised once here is lowered once: by the first emission, an error or view destruction.
                AutoRechargeSuccessFragment.this.pendingIdlingKey = getClass().getName();
                EspressoIdlingResource.increment(AutoRechargeSuccessFragment.this.pendingIdlingKey);
            }
        });
    }

    private void releaseIdling() {
        // The null check means only the first of onNext, onError and onDestroyView after an
        // increment lowers the count, so repeated emissions never push it below its start.
        if (this.pendingIdlingKey != null) {
            EspressoIdlingResource.decrement(this.pendingIdlingKey);
            this.pendingIdlingKey = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The fragment object and its injected fields survive activity recreation, while its view
        // is still destroyed and rebuilt.
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.binding = (SlotListBinding) DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.subscription != null) {
            this.subscription.dispose();
        }
        // Covers a view destroyed before any emission, which would otherwise leave the idling
        // count raised.
        releaseIdling();
    }

    @Override
    public void onPause() {
        super.onPause();
        FundsHomeViewModel2 viewModel = this.viewModel;
        // The view model's own work is disposed first, then its tier subscription; the field is
        // disposed but not set to null.
        viewModel.dispose();
        Disposable tierSubscription = viewModel.subscription;
        if (tierSubscription != null) {
            tierSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.viewModel.onResume();
        this.userRepository.setAnimateTransitions(false);
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so content is not
        // hidden behind it.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auto_recharge_success;
    }

    @Override
    public String getScreenName() {
        return "Funds/Auto Recharge Success";
    }

}
