/*
 * Fragment for the IMTU start screen that gets its view model through dependency injection and
 * binds it to the layout. Injection goes through the component of whichever host activity holds
 * it, after which the presenter also becomes the activity's back-press handler. Resume and pause
 * are forwarded to the presenter, and the instance is retained across configuration changes.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.funds.imtu.ImtuFragment;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ImtuStartFragment extends BaseFragment2 {

    public static final String TAG = ImtuStartFragment.class.getName();

    @Inject
    public ImtuFragment presenter;
    @Inject
    public HomeLandingFragment walletPresenter;


    public ImtuStartBindingBase binding;

    @Override
    public void attachViewModel() {
        // Only home, call and chat hosts are handled; any other host performs no injection,
        // leaving both injected fields unset.
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);

        } else if (getContext() instanceof CallActivity){
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectImtuStartFragment(this);

        } else if (getContext() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectImtuStartFragment(this);
        }

        ((BaseActivity) getActivity()).backPressHandler = presenter;
        // This needs binding from onCreateView, so it works only once the view has been created.
        binding.setViewModel(presenter);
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
        // The view comes from the superclass, and binding it here produces the binding that
        // attachViewModel later uses.
        binding = DataBindingUtil.bind(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.setActive(true);
        walletPresenter.setAnimateTransitions(false);

        // The window resizes for the keyboard while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imtu_start;
    }

    @Override
    public String getScreenName() {
        return "IMTU/Start";
    }

}
