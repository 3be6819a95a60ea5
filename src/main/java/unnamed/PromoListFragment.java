/*
 * A retained fragment that shows the promo list layout and binds it to an injected presenter.
 * Injection comes from the component of whichever of three host activities holds it; the presenter
 * then becomes the activity's back-press handler and the binding's view model, is unbound on pause
 * and is resumed on resume.
 */
package unnamed;

import android.app.Activity;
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

public class PromoListFragment extends BaseFragment2 {

    public static final String TAG = PromoListFragment.class.getName();

    @Inject
    public ImtuFragment imtuPresenter;
    @Inject
    public HomeLandingFragment promoPresenter;
    public ImtuBindingBase binding;

    @Override
    public void attachViewModel() {
        // The host must be a HomeActivity, CallActivity or ChatActivity; with any other host no
        // injection runs and the presenters keep whatever they held.
        if(getContext() instanceof HomeActivity){
            HomeComponent homeComponent  = ((HomeActivity) getActivity()).getComponent();
            homeComponent.inject(this);
        }else if(getContext() instanceof CallActivity){
            CallComponent callComponent = (CallComponent) ((CallActivity) getActivity()).getComponent();
            callComponent.injectPromoListFragment(this);
        }else if(getContext() instanceof ChatActivity){
            ChatComponent chatComponent = (ChatComponent) ((ChatActivity) getActivity()).getComponent();
            chatComponent.injectPromoListFragment(this);
        }

        ((BaseActivity) getActivity()).backPressHandler = imtuPresenter;
        // binding is set in onCreateView, so this needs that call to have completed.
        binding.setViewModel(imtuPresenter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retaining keeps this instance and its injected presenters across configuration changes,
        // while the binding is rebuilt with each new view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        imtuPresenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        imtuPresenter.onResume();
        // Both presenters are used on every resume, so injection must have happened before the
        // first resume.
        promoPresenter.setAnimateTransitions(false);

        Activity activity = getActivity();
        // The resize mode is set on the activity window and is not restored when this fragment
        // pauses.
        activity.getWindow().
                setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imtu_promo_list;
    }

    @Override
    public String getScreenName() {
        return "IMTU/PromoList";
    }


}
