/*
 * Fragment for the settings home screen. attachViewModel injects fields from the host's component,
 * gives the SettingsViewModel the injected navigator and binds it. While resumed, the view model
 * holds its subscriptions and the fragment takes deep links. Each link pops the back stack to the
 * "Settings" entry and maps its name to a view-model opener. The link is then cleared from the
 * activity, except for help, rates and terms links, which stay set. Pause releases the view model
 * and stops deep-link delivery.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.sim_change.ContactUsActivity;
import com.obnezo.app.home.sim_change.SimChangeComponent;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class SettingsHomeFragment extends BaseActivityFragment {
    public static final String TAG = SettingsHomeFragment.class.getName();
    @Inject
    public HomeLandingFragment navigator;
    public SettingsHomeBinding binding;
    @Inject
    public DeepLinkHandler eventBus;
    @Inject
    public SettingsViewModel viewModel;

    @Override
    public void attachViewModel() {
        // The host is a HomeActivity, or ContactUsActivity whose SIM change component injects this
        // screen. The binding is used here, so onCreateView must already have bound the layout.
        if (getHostActivity() instanceof ContactUsActivity) {
            ((SimChangeComponent) ((ContactUsActivity) getHostActivity()).getComponent()).injectFragment(this);
        } else {
            HomeComponent homeComponent = ((HomeActivity) getHostActivity()).getComponent();
            homeComponent.inject(this);
        }
        SettingsViewModel settingsViewModel = this.viewModel;
        settingsViewModel.navigator = this.navigator;
        this.binding.setViewModel(settingsViewModel);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.binding = (SettingsHomeBinding) DataBindingUtil.bind(onCreateView);
        return onCreateView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Release and unsubscribe mirror the subscribe calls in onResume, so the subscriptions
        // live only while resumed.
        this.viewModel.release();
        this.eventBus.unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.viewModel.subscribe();
        this.eventBus.subscribe(this, new Consumer() {
            @Override
            public void accept(Object event) throws Exception {
                DeepLinkResult deepLinkResult = (DeepLinkResult) event;
                // getFragmentManager() is null once detached; the pop is skipped but the link is
                // still routed.
                FragmentManager fragmentManager = SettingsHomeFragment.this.getFragmentManager();
                boolean clearLink = true;
                if (fragmentManager != null) {
                    // Flag 1 is POP_BACK_STACK_INCLUSIVE: the "Settings" entry and everything
                    // above it are popped, and with no such entry nothing is popped.
                    SettingsHomeFragment.this.getFragmentManager().popBackStackImmediate("Settings", 1);
                }
                String str = deepLinkResult.deepLink;
                // A null link throws here, inside the consumer, before any routing.
                Objects.requireNonNull(str);
                // Names map to an index first; an unknown name keeps -1, opens nothing and still
                // clears the link.
                int c = -1;
                switch (str) {
                    case "support":
                        c = 0;
                        break;
                    case "ratedetail":
                        c = 1;
                        break;
                    case "myinfo":
                        c = 2;
                        break;
                    case "calltypes":
                        c = 3;
                        break;
                    case "contactus":
                        c = 4;
                        break;
                    case "feedback":
                        c = 5;
                        break;
                    case "rates":
                        c = 6;
                        break;
                    case "terms":
                        c = 7;
                        break;
                    case "notifications":
                        c = 8;
                        break;
                    case "fundinghistory":
                        c = 9;
                        break;
                    default:
                        break;
                }
                switch (c) {
                    // "support", "contactus" and "feedback" all open help and leave the link set.
                    case 0:
                    case 4:
                    case 5:
                        SettingsHomeFragment.this.viewModel.openHelp();
                        clearLink = false;
                        break;
                    // "ratedetail" and "rates" both open international rates, also leaving the
                    // link set.
                    case 1:
                    case 6:
                        SettingsHomeFragment.this.viewModel.openInternationalRates();
                        clearLink = false;
                        break;
                    case 2:
                        SettingsHomeFragment.this.viewModel.openUserDetails();
                        break;
                    case 3:
                        SettingsHomeFragment.this.viewModel.openSettingsPanel();
                        break;
                    // "terms" opens usage details and leaves the link set.
                    case 7:
                        SettingsHomeFragment.this.viewModel.openUsageDetails();
                        clearLink = false;
                        break;
                    case 8:
                        SettingsHomeFragment.this.viewModel.openAccountSettings();
                        break;
                    case 9:
                        SettingsHomeFragment.this.viewModel.openPaymentHistory();
                        break;
                    default:
                        break;
                }
                // Reached with clearLink true for "myinfo", "calltypes", "notifications",
                // "fundinghistory" and unknown names; for example, "myinfo" maps to 2, opens user
                // details and is then cleared.
                if (clearLink) {
                    SettingsHomeFragment settingsHomeFragment = SettingsHomeFragment.this;
                    settingsHomeFragment.eventBus.clearLinkFromActivity(settingsHomeFragment.getActivity());
                }
            }
        }, DisplayedPredicate.INSTANCE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_settings_home;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
