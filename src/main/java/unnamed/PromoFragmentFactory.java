package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The mobile top-up promotion details screen, opened over the top-up screens when a promo is picked
 * (newInstance(promo) with TAG, back stack "FundsImtuPromoDetails"): shows the promo's title, sub
 * header and description. The host's screen component hands it the top-up model.
 */
public class PromoFragmentFactory extends BaseFragment2 {

    public static final String TAG = PromoFragmentFactory.class.getName();

    public static final String EXTRA_PROMO = "IMTU_PROMO";

    @Inject
    public ImtuFragment presenter;

    @Inject
    public HomeLandingFragment navigator;

    public IMTUPromo promo;

    @NonNull
    public static PromoFragmentFactory newInstance(IMTUPromo promo) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PROMO, promo);
        PromoFragmentFactory fragment = new PromoFragmentFactory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imtu_promo;
    }

    @Override
    public String getScreenName() {
        return "Funds/IMTU Promo Details";
    }

    @Override
    public void attachViewModel() {
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getContext() instanceof CallActivity) {
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectPromoFragmentFactory(this);
        } else if (getContext() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectPromoFragmentFactory(this);
        }
        Bundle args = getArguments();
        promo = args != null ? args.getParcelable(EXTRA_PROMO) : null;
        View view = getView();
        if (view == null || promo == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.promo_details_title)).setText(promo.getTitle());
        ((TextView) view.findViewById(R.id.promo_details_subtitle)).setText(promo.getSubHeader());
        TextView description = view.findViewById(R.id.promo_details_description);
        description.setText(promo.getDescription());
        // An empty description hides its text, as the promo cards do.
        description.setVisibility(TextUtils.isEmpty(promo.getDescription()) ? View.GONE : View.VISIBLE);
    }
}
