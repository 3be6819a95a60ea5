/*
 * Shows the receipt screen of a top-up flow, bound to a FundsImtuFlowViewModel through data
 * binding. newInstance packs the top-up response, carrier and terms into arguments.
 * attachViewModel injects dependencies from the host activity, copies those arguments into the
 * view model and binds it; it uses binding, which onCreateView sets. onResume loads the
 * recipient's conversation details and the current user in the background when needed, announces
 * bound properties and activates the model. onPause releases the model's resources, and onStop
 * removes the back-press hook.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.sdk.data.User;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ImtuReceiptFragment extends BaseFragment2 {

    public static final String TAG = ImtuReceiptFragment.class.getName();

    public ReceiptBindingBase binding;

    @Inject
    public FundsImtuFlowViewModel viewModel;

    @Inject
    public HomeLandingFragment navigator;

    public ImtuReceiptFragment() {
    }

    /**
     * Arguments go into a Bundle so they are restored when the fragment is re-created. The
     * response and carrier must be Parcelable.
     */
    public static ImtuReceiptFragment newInstance(
            MobileTopUpResponse topUpResponse,
            IMTUCarrier selectedCarrier,
            String terms
    ) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_TOPUP_RESPONSE", topUpResponse);
        args.putParcelable("EXTRA_CARRIER", selectedCarrier);
        args.putString("EXTRA_TERMS_CONTENT", terms);
        ImtuReceiptFragment fragment = new ImtuReceiptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void attachViewModel() {

        // The host must be one of these three activities for viewModel and navigator to be
        // injected here.
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getContext() instanceof CallActivity) {
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectImtuReceiptFragment(this);
        } else if (getContext() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectImtuReceiptFragment(this);
        }

        // The view model handles back presses for the activity while this screen is shown; onStop
        // clears this again.
        viewModel.activity.backPressHandler = viewModel;

        MobileTopUpResponse topUpResponse = null;
        IMTUCarrier imtuCarrier = null;
        String termsContent = null;

        // Each value stays null when the arguments are missing or lack its key, and those nulls
        // are still written to the view model below.
        if (getContext() != null && getArguments() != null) {
            if (getArguments().containsKey("EXTRA_TOPUP_RESPONSE")) {
                topUpResponse = getArguments().getParcelable("EXTRA_TOPUP_RESPONSE");
            }

            if (getArguments().containsKey("EXTRA_CARRIER")) {
                imtuCarrier = getArguments().getParcelable("EXTRA_CARRIER");
            }

            if (getArguments().containsKey("EXTRA_CARRIER")) {
                termsContent = getArguments().getString("EXTRA_TERMS_CONTENT");
            }
        }

        viewModel.topUpResponse = topUpResponse;
        viewModel.selectedCarrier = imtuCarrier;
        // Property 503 is announced after both the response and the carrier are set, so bound
        // views read the new pair.
        viewModel.notifyPropertyChanged(503);
        viewModel.pendingTag = termsContent;
        binding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setRetainInstance keeps this fragment object, and with it the injected fields and the
        // binding field, across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Attaches data binding to the view the base class inflated; attachViewModel later gives
        // it the view model.
        binding = DataBindingUtil.bind(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();

        ErrorMessageHolder errorMessageHolder = viewModel.imtuState.selectedRecipient;

        // Recipient handling runs only while orderState is null. When an order state is present,
        // setState and the lookup are skipped.
        if (viewModel.orderState == null) {
            viewModel.setState(errorMessageHolder);

            // When the recipient has no display details yet but has a number, the conversation is
            // fetched once by that number. The fetch runs on the io scheduler, and
            // ReceiptRecipientObserver receives the result on the main thread.
            if (errorMessageHolder != null && errorMessageHolder.displayDetails.isEmpty()) {
                String conversationId = errorMessageHolder.getNumber();
                if (!TextUtils.isEmpty(conversationId)) {
                    Disposable conversationDisposable = viewModel.conversationDisposable;
                    // Any earlier lookup is disposed first, so at most one conversation
                    // subscription stays live. The new observer is stored as the replacement
                    // disposable.
                    if (conversationDisposable != null) {
                        conversationDisposable.dispose();
                    }
                    Single<DisplayDetails> single = viewModel.conversationController.observeConversationOnce(conversationId, false)
                            .subscribeOn(RxSchedulers.io).observeOn(MainThreadSchedulers.mainThread());
                    ReceiptRecipientObserver detailsObserver = new ReceiptRecipientObserver(viewModel, conversationId);
                    single.subscribe(detailsObserver);
                    viewModel.conversationDisposable = detailsObserver;
                }
            }
        }

        // The current user is fetched only while there is no pending order id. It uses the same
        // dispose-then-replace handling as the conversation lookup.
        if (TextUtils.isEmpty(viewModel.pendingOrderId)) {
            Disposable userDisposable = viewModel.userDisposable;
            if (userDisposable != null) {
                userDisposable.dispose();
            }
            Single<User> single = viewModel.userController.getCurrentUser()
                    .subscribeOn(RxSchedulers.io).observeOn(MainThreadSchedulers.mainThread());
            CurrentUserObserver userObserver = new CurrentUserObserver(viewModel);
            single.subscribe(userObserver);
            viewModel.userDisposable = userObserver;
        }

        // Each bound property is announced on every resume, so the views refresh from the view
        // model's current state.
        viewModel.notifyPropertyChanged(209);
        viewModel.notifyPropertyChanged(200);
        viewModel.notifyPropertyChanged(510);
        viewModel.notifyPropertyChanged(503);
        viewModel.notifyPropertyChanged(338);
        viewModel.notifyPropertyChanged(199);
        viewModel.notifyPropertyChanged(198);
        viewModel.notifyPropertyChanged(202);
        viewModel.notifyPropertyChanged(320);
        viewModel.notifyPropertyChanged(93);
        viewModel.notifyPropertyChanged(517);

        viewModel.setActive(true);

        // Only under HomeActivity is the navigator told to stop animating transitions.
        if (getContext() instanceof HomeActivity) {
            navigator.setAnimateTransitions(false);
        }

        // Sets the window to resize for the soft keyboard on each resume.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        // Cleared before super.onStop, so the stopped screen's view model no longer receives back
        // presses.
        viewModel.activity.backPressHandler = null;
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imtu_receipt;
    }

    @Override
    public String getScreenName() {
        return "IMTU/Receipt";
    }
}
