package unnamed;

/**
 * The state of the mobile top-up flow that its screens share within one screen component: where
 * the flow was entered from, the order waiting to be opened, the product asked for by a link, the
 * chosen recipient and the UI tag sent with the top-up page.
 */
public class ConfigRepository2 {
    /** Where the top-up flow was entered from ("deeplink", "Post Call", ...); null when unknown. */
    public String entrySource;
    /** An order to open directly, queued before the order screen is shown. */
    public ErrorMessageHolder pendingOrder;
    /** The product code a link asked for; empty when none. */
    public String productCode = "";
    public ErrorMessageHolder selectedRecipient;
    public String uiTag;

    public String getSource() {
        return entrySource;
    }

    public void setSource(String source) {
        this.entrySource = source;
    }
}
