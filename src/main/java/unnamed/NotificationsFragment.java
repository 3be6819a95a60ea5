/*
 * Shows the notification settings screen. onCreateView binds the view the base class returns.
 * attachViewModel injects presenter and factory through HomeComponent, gives the presenter to the
 * binding and sets factory as its navigator. The presenter subscribes on resume and is released on
 * pause. setRetainInstance keeps this fragment across configuration changes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class NotificationsFragment extends BaseFragment2 {

    /**
     * The fully qualified class name, usable as a fragment tag.
     */
    public final static String TAG = NotificationsFragment.class.getName();

    @Inject
    public NotificationSettingsViewModel presenter;

    @Inject
    public HomeLandingFragment factory;

    public NotificationSettingsBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.notifications_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.bind(view);
        return view;
    }

    /**
     * binding must already be set by onCreateView, or setMViewModel fails.
     */
    @Override
    public void attachViewModel() {
        // presenter and factory stay null until this injection, so it must precede the two lines
        // below.
        HomeComponent.of(getActivity()).inject(this);
        binding.setMViewModel(presenter);
        presenter.navigator = factory;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.release();
    }

    @Override
    public String getScreenName() {
        // Returns null as the screen name.
        return null;
    }
}
