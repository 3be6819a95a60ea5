/*
 * Panel fragment that shows a poppers web view driven by a PoppersInstanceParcel from its
 * arguments. newInstance packs the panel location, tag and content, and onCreate reads the content
 * back and retains the instance. attachViewModel injects from the host activity and connects a
 * PopperViewModel to a PoppersWebController over the bound view. onResume loads the descriptor, or
 * subscribes to receive it when the content lacks one. onPause and onDestroy pause, dispose and
 * release in turn.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.obnezo.app.base.drawer.PanelLocation;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class PoppersFragment extends PanelFragment {
    public static final String TAG = PoppersFragment.class.getSimpleName();
    @Inject
    public MessagePlaceholderHandler repository;
    @Inject
    public PermissionRequester sessionManager;
    public PoppersInstanceParcel content;
    public PopperViewModel viewModel;
    public PoppersFragmentBinding binding;
    public Disposable subscription;
    @Nullable
    public HomeActivity homeActivity;
    /**
     * Kept only as a field set by newInstance, not in the arguments Bundle. Any other instance
     * reports a null screen name.
     */
    public String screenName = null;
    public boolean paused = true;

    public static PoppersFragment newInstance(@NonNull PoppersInstanceParcel content,
            @NonNull PanelLocation location, @NonNull String tag, @Nullable String screenName) {
        Bundle args = new Bundle();
        args.putInt("panel_location", location.ordinal());
        args.putString("TAG", tag);
        args.putParcelable("content", content);
        PoppersFragment instance = new PoppersFragment();
        instance.setArguments(args);
        instance.screenName = screenName;
        return instance;
    }

    /**
     * Injection happens only under a HomeActivity or ChatActivity host; under any other activity
     * the injected fields stay null. A home host supplies the home item and landing helpers and a
     * chat host the right-panel presenter. Whatever the host doesn't supply is passed as null.
     */
    @Override
    public void attachViewModel() {
        super.attachViewModel();
        AdLoadPresenter p = null;
        HomeItemHandler homeItem = null;
        LandingHelper landingHelper = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
            ((HomeActivity) activity).getComponent().inject(this);
            homeItem = new HomeItemHandler(((HomeActivity) activity).homeViewModel);
            landingHelper = new LandingHelper(((HomeActivity) activity).homeViewModel, 1);
        } else if (activity instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) activity).getComponent()).injectPoppersFragment(this);
            p = ((ChatActivity) activity).getRightPanel();
        }
        viewModel = new PopperViewModel(repository);
        // closeDisplay triggers back navigation and returns true, or returns false once the
        // fragment has no activity.
        WebActivityLinkHandler presenterForwarder = new WebActivityLinkHandler(getActivity(),
                sessionManager, binding.poppersView.getWebview(), binding.poppersView.getContainer(), p,
                homeItem, landingHelper) {
            @Override
            public boolean closeDisplay() {
                if (PoppersFragment.this.getActivity() != null) {
                    PoppersFragment.this.getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        };
        PoppersWebController controller = new PoppersWebController(binding.poppersView);
        controller.setIntegration(presenterForwarder);
        // Events from the web controller go to the injected repository.
        controller.eventSink = repository;
        viewModel.controller = controller;
        binding.poppersView.setViewModel(viewModel);
    }

    /**
     * Does nothing until the content carries a descriptor.
     */
    public final void showPoppers() {
        if (content != null && content.descriptor != null) {
            viewModel.load(content.descriptor, null, null, false, false, getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        content = getArguments().getParcelable("content");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The descriptor subscription is disposed only here, not in onPause, so a pending fetch
        // outlives pausing.
        if (subscription != null) {
            subscription.dispose();
        }
        if (viewModel != null) {
            viewModel.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Turns home transition animations back on when leaving enabled content; onResume turns
        // them off.
        if (content != null && content.enabled && homeActivity != null) {
            homeActivity.homeViewModel.setAnimateTransitions(true);
        }
        viewModel.onPause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // With null content, showPoppers does nothing. Otherwise the descriptor is loaded
        // directly, or else fetched through observeInstance on the io scheduler. A new
        // subscription starts only when none is live, so repeated resumes don't stack fetches.
        if (content == null || content.descriptor != null) {
            showPoppers();
        } else if (subscription == null || subscription.isDisposed()) {
            subscription = repository.sender.observeInstance("magicwords2").subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new PoppersDescriptorObserver(this));
        }
        if (content != null && content.enabled) {
            if (homeActivity != null) {
                homeActivity.homeViewModel.setAnimateTransitions(false);
            }
        }
        viewModel.onResume();
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.poppers_fragment;
    }
}
