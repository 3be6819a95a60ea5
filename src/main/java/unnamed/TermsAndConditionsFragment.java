/*
 * Shows a titled text whose body comes from arguments or, when that is empty, from a file
 * downloaded from a URL. newInstance packs title, body and URL into arguments; attachViewModel
 * injects dependencies through whichever host activity it is in, copies the arguments into the
 * injected view model and binds it. onResume starts the download on the io scheduler, with results
 * delivered on the main thread, unless text, loaded content or an active subscription already
 * exists.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.BodyContentFileResponse;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * This Fragment displays Text.
 *
 */
public class TermsAndConditionsFragment extends BaseActivityFragment {

  public static final String TAG = TermsAndConditionsFragment.class.getName();

  public FragmentTermsAndConditionsBinding binding;

  @Inject
  public PaymentViewModel viewModel;
  @Inject
  public HomeLandingFragment homeController;

  public TermsAndConditionsFragment() {
  }

  @Override
  public String getScreenName() {
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_terms_and_conditions;
  }

  @Override
  public void attachViewModel() {
    // If the host is none of these three activities, no injection happens here and viewModel is
    // used below as it stands.
    if (getContext() instanceof HomeActivity) {
      ((HomeActivity) getActivity()).getComponent().inject(this);
    } else if (getContext() instanceof CallActivity) {
      ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectTermsAndConditionsFragment(this);
    } else if (getContext() instanceof ChatActivity) {
      ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectTermsAndConditionsFragment(this);
    }

    if (getArguments() != null) {
      String title = getArguments().getString("EXTRA_TITLE");
      String text = getArguments().getString("EXTRA_BODY_TEXT");
      String url = getArguments().getString("EXTRA_URL");

      // The title is kept in accountId and the URL in label; onResume later reads label as the
      // download address.
      viewModel.accountId = title;
      viewModel.setDescription(text);
      viewModel.label = url;
    }

    // binding must already be set by onCreateView when this runs, or this call fails.
    binding.setViewModel(viewModel);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    binding = DataBindingUtil.bind(view);

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // The download starts only when there is no text, no loaded body and no active subscription,
    // so repeated resumes do not start duplicate requests.
    if(TextUtils.isEmpty(viewModel.description)) {
      BodyContentFileResponse bodyContent = viewModel.bodyContent;
      if (bodyContent == null || bodyContent.isEmpty()) {
        Disposable subscription = viewModel.subscription;
        if (subscription == null || subscription.isDisposed()) {
          // load the body content file from the url
          PaymentController paymentController = viewModel.paymentController;
          String url = viewModel.label;
          Single single = ApiResponses.wrap(paymentController.anonPaymentGetApi.getBodyContentFile(url)).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.get());
          BodyContentObserver observer = new BodyContentObserver(viewModel);
          single.subscribe(observer);
          // The observer is kept as the subscription so the next resume sees a request in progress
          // and skips a new one.
          viewModel.subscription = observer;
          viewModel.notifyPropertyChanged(335);
        }
      }
    }

    viewModel.notifyPropertyChanged(335);
    viewModel.notifyPropertyChanged(73);

    // Transition animation is turned off only when hosted in HomeActivity.
    if (getContext() instanceof HomeActivity) {
      homeController.setAnimateTransitions(false);
    }
  }

  public static TermsAndConditionsFragment newInstance(@NonNull String accountId, @Nullable String description, @Nullable String label) {
    final TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
    // The keys match those read in attachViewModel; with an empty or null description, onResume
    // fetches the body from the label URL instead.
    final Bundle args = BundleUtils.of("EXTRA_URL", label, "EXTRA_TITLE", accountId);
    args.putString("EXTRA_BODY_TEXT", description);
    fragment.setArguments(args);
    return fragment;
  }
}
