/*
 * Handles a deep link opened on the funds home screen. The link name picks one of eleven actions
 * on FundsHomeViewModel, such as a credit-card form, a top-up flow or a Flutter screen, and the
 * ui_tag query parameter, defaulting to Deeplink, goes to the credit-card and airtime flows. After
 * the action the link is taken off the activity's intent, unless the action leaves it for the
 * screen it opened.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.flutter.transaction_center.TransactionCenterFlutterActivity;
import com.obnezo.app.home.funds.home.FundsHomeViewModel;
import com.obnezo.app.payment.common.response.Tier;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class DeeplinkConsumer implements Consumer<DeepLinkResult> {
    public final FundsHomeViewModel viewModel;

    public DeeplinkConsumer(FundsHomeViewModel fundsHomeViewModel) {
        this.viewModel = fundsHomeViewModel;
    }

    @Override
    public void accept(DeepLinkResult deepLinkResult) throws Exception {
        String queryParameter = deepLinkResult.getQueryParameter("ui_tag");
        if (TextUtils.isEmpty(queryParameter)) {
            queryParameter = "Deeplink";
        }
        // false where the link is left for the screen that consumes it
        boolean clearLink = true;
        String linkName = deepLinkResult.deepLink;
        // A null link name throws NullPointerException here, before any action runs and before any
        // clearing.
        Objects.requireNonNull(linkName);
        // Unknown link names keep -1, so they are only cleared below.
        int i = -1;
        // Names are matched exactly and case-sensitively; this switch only turns the name into an
        // index for the second switch.
        switch (linkName) {
            case "fundcreditcard":
                i = 0;
                break;
            case "bossshare":
                i = 1;
                break;
            case "txstatus":
                i = 2;
                break;
            case "fundairtime":
                i = 3;
                break;
            case "fundvoucher":
                i = 4;
                break;
            case "managepayments":
                i = 5;
                break;
            case "fundinapp":
                i = 6;
                break;
            case "autorecharge":
                i = 7;
                break;
            case "txhistory":
                i = 8;
                break;
            case "callingplans":
                i = 9;
                break;
            case "fundsendmoney":
                i = 10;
                break;
            default:
                break;
        }
        switch (i) {
            case 0:
                // Without a credit-card payment nothing opens, but the link is still cleared.
                if (this.viewModel.hasCreditCardPayment()) {
                    int selectedAmount = -1;
                    try {
                        // A missing or non-numeric selected_amount makes Integer.valueOf throw,
                        // leaving -1, which selects no tier.
                        selectedAmount = Integer.valueOf(deepLinkResult.getQueryParameter("selected_amount")).intValue();
                    } catch (Exception ignored) {
                    }
                    // Only the exact lowercase text true opens the edit form; any other value or a
                    // missing parameter takes the add-card path.
                    boolean editCard = "true".equals(deepLinkResult.getQueryParameter("edit_cc"));
                    FundsHomeViewModel fundsHomeViewModel = this.viewModel;
                    fundsHomeViewModel.imtuState.uiTag = queryParameter;
                    Tier tier = null;
                    if (selectedAmount > 0) {
                        // Example: selected_amount=20 picks the tier whose sendValue is 20; if
                        // several match, the last one in the list wins, and a tier whose sendValue
                        // throws is skipped.
                        for (Tier candidate : fundsHomeViewModel.tiers) {
                            try {
                                if (candidate.sendValue() == selectedAmount) {
                                    tier = candidate;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Always written, so an earlier selection is reset to null when no tier
                    // matches.
                    fundsHomeViewModel.imtuState.tier = tier;
                    if (editCard) {
                        // The transaction is skipped while the activity is finishing or destroyed,
                        // and the credit-card payment check is repeated here.
                        if (!fundsHomeViewModel.activity.isFinishing() && !fundsHomeViewModel.activity.isDestroyed()
                                && fundsHomeViewModel.hasCreditCardPayment()) {
                            // Replaces the funds container with the credit-card form and adds it
                            // to the back stack, so Back returns to the previous screen.
                            fundsHomeViewModel.activity.getSupportFragmentManager().beginTransaction()
                                    .replace(fundsHomeViewModel.getContainerId(),
                                    CreditCardInputFragment.newInstanceWithNavKey("FundsTopUpConfirm", R.string.funds_add_credit_card_title,
                                    "credit_card", "low_money"), CreditCardInputFragment.TAG)
                                    .addToBackStack("FundsAddCreditCard").commit();
                        }
                    } else {
                        fundsHomeViewModel.openAddCreditCard();
                    }
                }
                break;
            case 1:
                // Opens only when payment features are loaded and allow balance transfer;
                // otherwise the link is just cleared.
                if (this.viewModel.paymentFeatures != null && this.viewModel.paymentFeatures.isBalanceTransferAvailable()) {
                    this.viewModel.openBossShare();
                    clearLink = false;
                }
                break;
            case 2:
                // txstatus and txhistory both open the transaction center with a null argument.
                TransactionCenterFlutterActivity.launch(this.viewModel.activity, null);
                break;
            case 3:
                // handleProductCode reads the link first; then the airtime flow starts with the
                // msisdn parameter, which may be null, and the ui tag.
                this.viewModel.handleProductCode(deepLinkResult);
                this.viewModel.startImtuFlow(deepLinkResult.getQueryParameter("msisdn"), queryParameter);
                break;
            case 4:
                this.viewModel.openAddBossCard();
                break;
            case 5:
                this.viewModel.openTopUpOptions();
                break;
            case 6:
                this.viewModel.openInAppPurchase();
                break;
            case 7:
                this.viewModel.openAutoRecharge();
                break;
            case 8:
                TransactionCenterFlutterActivity.launch(this.viewModel.activity, null);
                break;
            case 9:
                if (this.viewModel.accountDetails != null && this.viewModel.accountDetails.isCallingPlansAvailable()) {
                    // Loads the plans (and the balance); the plans presenter consumes the link
                    // itself, so it is not cleared here.
                    this.viewModel.paymentService.loadPlans();
                    clearLink = false;
                }
                break;
            case 10:
                deepLinkResult.getQueryParameter("msisdn");
                SendMoneyFlutterActivity.launch(this.viewModel.activity);
                break;
            default:
                break;
        }
        // Runs after any screen opened above, including for unknown links: the link is taken off
        // the activity's intent so that it is not handled again.
        if (clearLink) {
            FundsHomeViewModel fundsHomeViewModel = this.viewModel;
            fundsHomeViewModel.navigator2.clearLinkFromActivity(fundsHomeViewModel.activity);
        }
    }
}
