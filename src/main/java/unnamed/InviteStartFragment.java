/*
 * Fragment for the invite start screen. The base class inflates the layout given by getLayoutId,
 * and this class binds it and injects an InviteViewModel from whichever host activity's component
 * applies. The view model's contact comes from the fragment arguments. Lookups refresh on resume
 * and pending requests are cancelled on pause.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.invite.InviteActivity;
import com.obnezo.app.invite.InviteComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class InviteStartFragment extends BaseActivityFragment {

	public static final String TAG = InviteStartFragment.class.getName();

	@Inject
	public InviteViewModel viewModel;
	public FragmentInviteStartBinding binding;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_invite_start;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binds the view that the base class inflated; attachViewModel relies on this binding
		// existing, so it must run after onCreateView.
		binding = DataBindingUtil.bind(rootView);

		return rootView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the same fragment instance, and with it the injected view model, across
		// configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen refreshes the lookup and clears the search box.
		viewModel.refreshLookup();
		viewModel.searchBox.setText(null);
	}

	/**
	 * Chooses the injector by host type: HomeActivity uses HomeComponent.inject, and
	 * InviteActivity uses InviteComponent.injectInviteFragment.
	 */
	@Override
	public void attachViewModel() {
		if (getActivity() instanceof HomeActivity) {
			HomeComponent component = ((HomeActivity) getActivity()).getComponent();
			component.inject(this);
		} else if (getActivity() instanceof InviteActivity) {
			InviteComponent component = (InviteComponent)((InviteActivity) getActivity()).getComponent();
			component.injectInviteFragment(this);
		}

		binding.setViewModel(viewModel);
		// A key that newInstance omitted reads back as null from getString, so setContact can
		// receive null for either value.
		if(getArguments() != null)
			viewModel.setContact(getArguments().getString("MOBILE_EXTRA"), getArguments().getString("CACHEID_EXTRA"));
		else
			viewModel.setContact(null, null);
	}

	@Override
	public String getScreenName() {
		return "Invite";
	}

	@Override
	public void onPause() {
		super.onPause();

		viewModel.cancelRequests();
	}

	/**
	 * Empty or null values are left out of the arguments rather than stored.
	 */
	public static InviteStartFragment newInstance(@Nullable String mobile, @Nullable String cacheId) {
		InviteStartFragment fragment = new InviteStartFragment();
		Bundle args = new Bundle();
		if (!TextUtils.isEmpty(mobile)) {
			args.putString("MOBILE_EXTRA", mobile);
		}
		if (!TextUtils.isEmpty(cacheId)) {
			args.putString("CACHEID_EXTRA", cacheId);
		}
		fragment.setArguments(args);
		return fragment;
	}
}
