/*
 * Each of the four callbacks stores "success" or "failure" for the held message and item, with the
 * given string or null for the no-argument forms. It then calls notifyDataSetChanged on the
 * actions adapter reached through parent.brandedCardView.
 */
package unnamed;

import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;

/**
 * Records the outcome of a custom action and refreshes the actions list.
 */
public class SalesIQActionCallback implements SalesIQCustomActionListener {
    public final BrandedCardView.ActionsAdapter parent;
    public final PhoneRecord item;

    /**
     * Both are fixed at construction, so every callback writes its result for this same
     * parent.message and item.
     */
    public SalesIQActionCallback(BrandedCardView.ActionsAdapter parent, PhoneRecord item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onFailure() {
        BrandedCardView.ActionsAdapter.storeActionResult(parent, parent.message, item, "failure", null);
        parent.brandedCardView.actionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        BrandedCardView.ActionsAdapter.storeActionResult(parent, parent.message, item, "success", null);
        parent.brandedCardView.actionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String s) {
        BrandedCardView.ActionsAdapter.storeActionResult(parent, parent.message, item, "failure", s);
        parent.brandedCardView.actionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String s) {
        BrandedCardView.ActionsAdapter.storeActionResult(parent, parent.message, item, "success", s);
        parent.brandedCardView.actionsAdapter.notifyDataSetChanged();
    }
}
