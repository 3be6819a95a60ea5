/*
 * Builds a hub card that shows a row of ad buttons from an ad model, records which buttons are
 * seen and clicked, and sends each click to a screen chosen by the button's type string. The
 * constructor looks for an invite_friend button. If it finds one, it marks the card loading and
 * fetches the invite config off the main thread, with the result going to an InviteConfigObserver
 * built with this card. Otherwise refreshButtons runs at once. refreshButtons fills the adapter's
 * button list, which loadVisibleAds later reads by position when scrolling stops. The loading,
 * hasItems and visible flags gate impression reporting and the delayed property notification.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdModelButton;
import com.obnezo.app.ads.models.AdModelData;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.reactivex.Completable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.bossrevapp.R;

public class AdHubCard extends AdListItem {
    public final AdButtonAdapter adapter;
    public final AdModelData adData;
    public final FlagHolder2 config;
    public final PaymentController paymentController;
    public final MobileTopUpViewModel host;
    /**
     * True while the invite config fetch is pending; loadVisibleAds reports nothing while it is
     * set, and refreshButtons clears it.
     */
    public boolean loading = false;
    /**
     * Set to false when refreshButtons keeps no buttons, which also stops loadVisibleAds from
     * reporting anything.
     */
    public boolean hasItems = true;
    /**
     * Set only by onShown; the delayed callback in refreshButtons notifies id 314 only if this is
     * already true when the timer fires.
     */
    public boolean visible = false;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so impressions are counted only for buttons
        // fully visible once scrolling settles, not for those passed over mid-scroll.
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == 0) {
                AdHubCard.this.loadVisibleAds(recyclerView);
            }
        }
    };

    /**
     * Binds the item to the layout binding as its state only when it is an AdHubCard; for any
     * other item type the binding state is left as it was.
     */
    public static class AdViewHolder extends HubSwipeViewHolder<BaseFlexibleItem> {
        public final LoadingBinding binding;

        public AdViewHolder(LoadingBinding loadingBinding, FlexibleAdapter flexibleAdapter) {
            super(loadingBinding.getRoot(), flexibleAdapter);
            this.binding = loadingBinding;
        }

        @Override
        public void setItem(BaseFlexibleItem baseFlexibleItem) {
            super.setItem(baseFlexibleItem);
            if (baseFlexibleItem instanceof AdHubCard) {
                this.binding.setState((AdHubCard) baseFlexibleItem);
            }
        }
    }

    public AdHubCard(@NonNull MobileTopUpViewModel mobileTopUpViewModel, @NonNull AdController adController, @NonNull PaymentController paymentController, @NonNull FlagHolder2 flagHolder2, @NonNull User user, @NonNull BaseActivity baseActivity, @NonNull AdModel adModel) {
        super(baseActivity, user, adController, adModel);
        this.host = mobileTopUpViewModel;
        this.paymentController = paymentController;
        this.config = flagHolder2;
        this.adapter = new AdButtonAdapter(this, baseActivity);
        this.adData = adModel.data;
        // Only the presence of an invite button matters; the loop stops at the first match, and a
        // null adData skips the scan entirely.
        boolean hasInviteButton = false;
        AdModelData adModelData = this.adData;
        if (adModelData != null) {
            Iterator<AdModelButton> it = adModelData.getButtons().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AdModelButton next = it.next();
                if ("invite_friend".equals(next.type)) {
                    hasInviteButton = true;
                    break;
                }
            }
        }
        // firstOrError takes only the first config emission, and any error is replaced with a new
        // InviteFriendState instead of being passed on. The fetch runs on the io scheduler and is
        // observed on the main thread. The return skips the immediate refresh, so the button list
        // stays empty until the config arrives.
        if (hasInviteButton) {
            this.loading = true;
            // Bindings are notified under id 335 after loading changes, both here and in
            // refreshButtons.
            notifyPropertyChanged(335);
            this.paymentController.getInviteFriendConfig().firstOrError().onErrorReturnItem(new InviteFriendState()).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new InviteConfigObserver(this));
            return;
        }
        // A null state is enough here because refreshButtons reads the state only for
        // invite_friend buttons, and none exist on this path; boss_money buttons are still
        // filtered by config.
        refreshButtons(null);
    }

    /**
     * A null button or null type does nothing, not even the click report. Otherwise the click is
     * reported first, and navigation follows only while the navigator's activity is neither
     * finishing nor destroyed. Unknown types hit the default branch, so only the report happens.
     */
    public void onButtonClicked(@Nullable AdModelButton adModelButton) {
        if (adModelButton != null && adModelButton.type != null) {
            this.adController.reportAdClicked(adModelButton.type, adModelButton.adId);
            ActivityNavigator activityNavigator = this.itemHelper;
            MobileTopUpViewModel mobileTopUpViewModel = this.host;
            User user = this.user;
            if (!activityNavigator.activity.isFinishing() && !activityNavigator.activity.isDestroyed()) {
                String buttonType = adModelButton.type;
                Objects.requireNonNull(buttonType);
                Tier tier = null;
                switch (buttonType) {
                    case "boss_wallet": {
                        BaseActivity baseActivity = activityNavigator.activity;
                        Objects.requireNonNull(baseActivity);
                        WebActivity.start(baseActivity, "https://links.example/offer", null);
                        break;
                    }
                    case "mw_coffee":
                    case "mw_weather":
                    case "mw_movies":
                    case "mw_videos":
                    case "mw_shopping":
                    case "mw_food":
                    case "mw_nightlife":
                    case "mw_deals":
                    case "mw_music":
                        // Magic-word buttons need a user; with a null user the click is reported
                        // but nothing opens.
                        if (user != null && !activityNavigator.activity.isFinishing() && !activityNavigator.activity.isDestroyed()) {
                            // When offline, a one-button no-internet dialog is shown instead of
                            // opening the search, and the branch ends there.
                            if (!NetworkUtils.isConnected(activityNavigator.activity)) {
                                BaseActivity baseActivity2 = activityNavigator.activity;
                                AlertDialogViewModel alertDialogViewModel = new AlertDialogViewModel();
                                alertDialogViewModel.iconRes = R.drawable.vector_no_internet_connection;
                                alertDialogViewModel.message = activityNavigator.activity.getString(R.string.alert_no_internet_connection_description);
                                alertDialogViewModel.negativeText = activityNavigator.activity.getString(R.string.app_button_ok);
                                alertDialogViewModel.negativeListener = null;
                                ItemRowBinding itemRowBinding = (ItemRowBinding) DataBindingUtil.inflate(LayoutInflater.from(baseActivity2), R.layout.dialog_custom, null, false);
                                AlertDialog dialog = DialogBuilder.create(itemRowBinding, DialogButtonsBuilder.build(itemRowBinding, alertDialogViewModel, baseActivity2));
                                if (dialog.getWindow() != null) {
                                    ExtractorsProvider.setBackgroundColor(0, dialog.getWindow());
                                }
                                // The view model keeps a reference to its dialog, set before show.
                                alertDialogViewModel.dialog = dialog;
                                dialog.show();
                                break;
                            }
                            // The query string is section=searchInCategory& followed by whatever
                            // getMagicWordQueryParam returns for the button type, for example for
                            // mw_coffee.
                            PoppersInstanceParcel poppersInstanceParcel = new PoppersInstanceParcel(null, null, "section=searchInCategory&" + AdModelButton.getMagicWordQueryParam(adModelButton.type), null, user.id, 2, true);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("content", poppersInstanceParcel);
                            PoppersManager poppersManager = new PoppersManager();
                            poppersManager.setArguments(bundle);
                            poppersManager.resultListener = null;
                            FragmentTransaction beginAnimatedTransaction = SupportDetailsMapper.beginAnimatedTransaction(activityNavigator.activity, android.R.anim.fade_in, android.R.anim.fade_out);
                            // The fragment replaces the activity's container and is added to the
                            // back stack, so Back returns to the previous screen.
                            beginAnimatedTransaction.replace(activityNavigator.activity.getContainerId(), poppersManager).addToBackStack(null).commit();
                        }
                        break;
                    case "boss_money":
                        mobileTopUpViewModel.onSendMoneyClick(null);
                        break;
                    case "boss_share":
                        // isNavigating blocks re-entry while this branch runs and is cleared right
                        // after the transaction or intent is issued. The view model's own activity
                        // is checked too, apart from the navigator's.
                        if (!mobileTopUpViewModel.activity.isFinishing() && !mobileTopUpViewModel.activity.isDestroyed() && !mobileTopUpViewModel.isNavigating) {
                            mobileTopUpViewModel.isNavigating = true;
                            FragmentActivity fragmentActivity = mobileTopUpViewModel.activity;
                            // Inside HomeActivity the share fragment goes straight into its
                            // container. From any other activity, the deep link relaunches
                            // HomeActivity with NEW_TASK and CLEAR_TOP, and the current activity
                            // finishes.
                            if (fragmentActivity instanceof HomeActivity) {
                                fragmentActivity.getSupportFragmentManager().beginTransaction().replace(mobileTopUpViewModel.getContainerId(), new FundsShareFragment(), FundsShareFragment.TAG).addToBackStack("FundsBossShare").commit();
                            } else {
                                Uri uri = Uri.parse("brum://bossshare");
                                Intent intent = new Intent(mobileTopUpViewModel.activity, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setData(uri);
                                mobileTopUpViewModel.activity.startActivity(intent);
                                Activity activity = mobileTopUpViewModel.activity;
                                if (!(activity instanceof HomeActivity)) {
                                    activity.finish();
                                }
                            }
                            mobileTopUpViewModel.isNavigating = false;
                        }
                        break;
                    case "credit_card": {
                        // If the init data, its tiers or its default amount is missing, tier stays
                        // null and openFundCreditCard receives null. The same happens when no
                        // tier's send value equals the default amount. For example, with a default
                        // of 10 and tiers sending 5, 10 and 20, the 10 tier is chosen, and the
                        // first match wins. creditCardProducts is rebuilt from the tiers before
                        // the search.
                        InitTopUp initTopUp = mobileTopUpViewModel.initTopUp;
                        if (initTopUp != null && initTopUp.getCreditCardTiers() != null && mobileTopUpViewModel.initTopUp.getCreditCardTopUpDefaultAmount() != null) {
                            mobileTopUpViewModel.creditCardProducts = new CreditCardProducts(mobileTopUpViewModel.initTopUp.getCreditCardTiers());
                            CurrencyAmount creditCardTopUpDefaultAmount = mobileTopUpViewModel.initTopUp.getCreditCardTopUpDefaultAmount();
                            Iterator<CreditCardProduct> it = mobileTopUpViewModel.initTopUp.getCreditCardTiers().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                CreditCardProduct next = it.next();
                                if (next.sendValue() == creditCardTopUpDefaultAmount.getAmount()) {
                                    tier = next;
                                    break;
                                }
                            }
                        }
                        mobileTopUpViewModel.openFundCreditCard(tier);
                        break;
                    }
                    case "imtu":
                        mobileTopUpViewModel.startTopUpDefault();
                        break;
                    case "calling_plan":
                        // This path uses a plain replace with no animation, unlike the magic-word
                        // and invite paths.
                        activityNavigator.activity.getSupportFragmentManager().beginTransaction().replace(activityNavigator.activity.getContainerId(), new FundsHomeFragment(), FundsHomeFragment.TAG).addToBackStack(null).commit();
                        break;
                    case "invite_friend": {
                        BaseActivity baseActivity3 = activityNavigator.activity;
                        // Boolean.TRUE.equals treats a null feature flag as disabled, which leads
                        // to the animated InviteStartFragment path.
                        if (Boolean.TRUE.equals(baseActivity3.isRafFeatureEnabled())) {
                            baseActivity3.contactsEvents.navigateTo("/inviteFriendsPage", false, null);
                            break;
                        }
                        SupportDetailsMapper.beginAnimatedTransaction(baseActivity3, android.R.anim.fade_in, android.R.anim.fade_out).replace(baseActivity3.getContainerId(), InviteStartFragment.newInstance(null, null), InviteStartFragment.TAG).addToBackStack(InviteStartFragment.TAG).commit();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reports one impression per fully visible position, from first to last inclusive. For
     * example, positions 1 through 3 report buttons 1, 2 and 3. Nothing happens without ad data,
     * while loading, after a refresh that kept no buttons, or before the RecyclerView has a layout
     * manager and is attached. The layout manager is cast to LinearLayoutManager.
     */
    public final void loadVisibleAds(@NonNull RecyclerView recyclerView) {
        if (this.adData != null && !this.loading && this.hasItems && recyclerView.getLayoutManager() != null && recyclerView.isAttachedToWindow()) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // Either position is -1 (RecyclerView.NO_POSITION) when no item is fully visible, and
            // then nothing is reported.
            if (findFirstCompletelyVisibleItemPosition >= 0 && findLastCompletelyVisibleItemPosition >= 0) {
                while (findFirstCompletelyVisibleItemPosition < findLastCompletelyVisibleItemPosition + 1) {
                    AdModelButton adModelButton = this.adapter.buttons.get(findFirstCompletelyVisibleItemPosition);
                    // Null entries in the adapter list are skipped without a report.
                    if (adModelButton != null) {
                        this.adController.reportAdShown(adModelButton.adId);
                    }
                    findFirstCompletelyVisibleItemPosition++;
                }
            }
        }
    }

    @MainThread
    public final void refreshButtons(@Nullable InviteFriendState inviteFriendState) {
        ArrayList arrayList = new ArrayList();
        AdModelData adModelData = this.adData;
        if (adModelData != null) {
            for (AdModelButton adModelButton : adModelData.getButtons()) {
                if (AdModelButton.isSupportedButtonType(adModelButton.type)) {
                    if ("invite_friend".equals(adModelButton.type)) {
                        if (inviteFriendState != null && inviteFriendState.enabled && !TextUtils.isEmpty(inviteFriendState.label)) {
                            // The label is written onto the shared model button itself, so it
                            // stays on the AdModelButton after this call.
                            adModelButton.rafBonus = inviteFriendState.label;
                            arrayList.add(adModelButton);
                        }
                    } else if ("boss_money".equals(adModelButton.type)) {
                        if (this.config.enabled) {
                            arrayList.add(adModelButton);
                        }
                    } else {
                        arrayList.add(adModelButton);
                    }
                }
            }
        }
        AdButtonAdapter adButtonAdapter = this.adapter;
        // Clearing and refilling keeps the same list object, the one loadVisibleAds indexes by
        // position.
        adButtonAdapter.buttons.clear();
        adButtonAdapter.buttons.addAll(arrayList);
        adButtonAdapter.notifyDataSetChanged();
        this.loading = false;
        notifyPropertyChanged(335);
        // hasItems is updated after loading is cleared, and each change is notified under its own
        // id (335, then 626).
        this.hasItems = !arrayList.isEmpty();
        notifyPropertyChanged(626);
        // After 500 ms, id 314 is notified only if onShown has run by then. The observer disposes
        // itself on completion and on error, so the one-shot timer holds no subscription
        // afterwards.
        Completable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable th) {
                dispose();
            }

            @Override
            public void onComplete() {
                if (AdHubCard.this.visible) {
                    AdHubCard.this.notifyPropertyChanged(314);
                }
                dispose();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_hub_ads;
    }

    @Override
    public int getType() {
        return 23;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
        // The view is bound with DataBindingUtil and cast to LoadingBinding, the binding that
        // AdViewHolder sets the card on.
        return new AdViewHolder((LoadingBinding) DataBindingUtil.bind(view), flexibleAdapter);
    }

    @Override
    public void onShown() {
        this.visible = true;
        notifyPropertyChanged(314);
    }
}
