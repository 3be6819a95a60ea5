/*
 * Rx mapping function that does one of two jobs, chosen by kind. Kind 0 passes a ChatItemsHolder
 * through unchanged; when the view model's contactMode is 2 it first rebuilds the selection
 * adapter from the holder's drafts. Any other kind converts a calling-rates response through the
 * owner's toCallingRates.
 */
package unnamed;

import com.obnezo.app.payment.common.response.CallingRatesConfigsResponse;
import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Function;

public final class MappingFunction implements Function {
    public final int kind;
    public final Object owner;

    public MappingFunction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    ContactPickerViewModel viewModel = (ContactPickerViewModel) this.owner;
                    ChatItemsHolder holder = (ChatItemsHolder) obj;
                    // In every other mode the holder is returned without touching the adapter.
                    if (viewModel.contactMode == 2) {
                        // The new group's info screen: its member list (the selection adapter) is
                        // refilled from the contacts (drafts).
                        AddedContactsAdapter adapter = viewModel.getSelectionHelper();
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                        // Re-adds only the items whose user is among the selected contacts.
                        for (Object row : holder.drafts) {
                            DisplayDetails item = (DisplayDetails) row;
                            // The nested scan costs drafts times selected contacts; break stops at
                            // the first match, so each draft is added at most once, in draft
                            // order.
                            for (Contact contact : viewModel.selectedContacts) {
                                if (item.getUserId().equals(contact.userId)) {
                                    adapter.addItem(item);
                                    break;
                                }
                            }
                        }
                    }
                    return holder;
                }
            default:
                return ((RatesApis) this.owner).toCallingRates((CallingRatesConfigsResponse) obj);
        }
    }
}
