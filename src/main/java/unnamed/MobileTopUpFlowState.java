package unnamed;

/**
 * The state of the mobile top-up flow that its screens share within one screen component: where
 * the flow was entered from, the order waiting to be opened, the product asked for by a link, the
 * chosen recipient and the UI tag sent with the top-up page.
 */
public class MobileTopUpFlowState {
    /** Where the top-up flow was entered from ("deeplink", "Post Call", ...); null when unknown. */
    public String entrySource;
    /** An order to open directly, queued before the order screen is shown. */
    public ErrorMessageHolder pendingOrder;
    /** The product code a link asked for; empty when none. */
    public String productCode = "";
    public ErrorMessageHolder selectedRecipient;
    public String uiTag;
    /** The funds tier chosen on the funds home screen, handed to the payment screen; null when none. */
    public com.obnezo.app.payment.common.response.Tier tier;
    /** Whether the tier above was picked on screen (true) rather than preset. */
    public boolean visualSelection;
    /** Set when auto-recharge was asked for before the top-up screen opened. */
    public boolean autoRechargeRequested;
    /** The tracking session id to continue on the top-up screen; null to start a new one. */
    public String sessionIdHint;

    public String getSource() {
        return entrySource;
    }

    public void setSource(String source) {
        this.entrySource = source;
    }
}
