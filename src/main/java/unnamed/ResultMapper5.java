/*
 * Works as an RxJava Function that performs one of four mappings chosen by kind, each casting
 * source and the input to the types its branch needs. Kind 0 turns a flag into a Single of ads or
 * of an empty string. Kind 1 looks up the contact for a calling-plan entry, kind 2 builds list
 * items from an ads response, and any other kind calls the account-deletion API with the given
 * string.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdModelData;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.sdk.data.User;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Objects;

public final class ResultMapper5 implements Function {
    public final int kind;
    public final Object source;

    public ResultMapper5(Object source, int n) {
        this.kind = n;
        this.source = source;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                HomeLandingFragment fragment = (HomeLandingFragment)this.source;
                Boolean showAds = (Boolean)object;
                Objects.requireNonNull(fragment);
                Single single;
                // showAds is unboxed here, so a null Boolean throws NullPointerException. When it
                // is false, the Single emits an empty string instead of ad data, so subscribers
                // must handle both kinds of value.
                if (showAds) {
                    Single ads = fragment.adController.adGetApi.getAds("warmup", false, 0, null, null, null, null, false, false, false, null);
                    AdsResponseMapper mapper = AdsResponseMapper.INSTANCE;
                    Objects.requireNonNull(ads);
                    single = new MappedSingle<>(ads, mapper);
                } else {
                    single = new JustSingle<>("");
                }
                return single;
            }
            case 1: {
                CallingPlanDetailsViewModel viewModel = (CallingPlanDetailsViewModel)this.source;
                CallingPlanItem entry = (CallingPlanItem)object;
                // A failed lookup falls back to an empty DisplayDetails, so the mapper receives a
                // value instead of an error.
                Single single = viewModel.conversations.observeConversationOnce(entry.recipient.number, true).onErrorReturnItem(new DisplayDetails());
                CallingPlanItem.ContactMapper mapper = new CallingPlanItem.ContactMapper(entry);
                return new MappedSingle<>(single, mapper);
            }
            case 2: {
                ConversationListViewModel viewModel = (ConversationListViewModel)this.source;
                AdsModel adsModel = (AdsModel)object;
                Objects.requireNonNull(viewModel);
                // The list gets one entry per ad, in order, with null for ads that are not shown,
                // so its size equals the ad count.
                ArrayList list = new ArrayList<>();
                for (AdModel adModel : adsModel.getAds()) {
                    // The top-up view model carries out the panel buttons' actions.
                    MobileTopUpViewModel actionHandler = viewModel.mobileTopUpViewModel;
                    AdController adController = viewModel.adController;
                    PaymentController paymentController = viewModel.paymentController;
                    FlagHolder2 flagHolder = viewModel.flagHolder;
                    EventTracker eventTracker = viewModel.eventTracker;
                    User user = viewModel.currentUser;
                    // The WebView check runs once and is cached on the view model, so later ads
                    // and later calls reuse the result.
                    if (viewModel.webViewSupported == null) {
                        viewModel.webViewSupported = AppUtils2.isWebViewInstalled(viewModel.activity);
                    }
                    boolean webViewSupported = viewModel.webViewSupported;
                    AdListItem adItem;
                    // A JSON ad becomes a card only when its type is button_panel and its data has
                    // at least one button. An HTML ad needs both content type and ad type set to
                    // html, plus an installed WebView. For example, an html ad on a device without
                    // WebView maps to null.
                    if ("json".equals(adModel.contentType)) {
                        if ("button_panel".equals(adModel.adType)) {
                            AdModelData data = adModel.data;
                            if (data != null && !data.getButtons().isEmpty()) {
                                adItem = new AdHubCard(actionHandler, adController, paymentController, flagHolder, user, viewModel.activity, adModel);
                            } else {
                                adItem = null;
                            }
                        } else {
                            adItem = null;
                        }
                    } else if (webViewSupported && "html".equals(adModel.contentType) && "html".equals(adModel.adType)) {
                        adItem = new HtmlAdItem(viewModel.activity, eventTracker, user, adController, adModel);
                    } else {
                        adItem = null;
                    }
                    list.add(adItem);
                }
                return list;
            }
            default: {
                AuthSessionManager sessionManager = (AuthSessionManager)this.source;
                String string = (String)object;
                // Returns the delete-account API's result for the given string unchanged.
                return sessionManager.dtcModifyingApi.deleteAccount(string);
            }
        }
    }
}
