package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the recent-items list of mode 1 (contacts): add contact (4), start conversation (5), the
 * refer-a-friend item (6) while the invite config is enabled and has a label, then one item per
 * recent contact. The older form of this step is ForwardingHandler.apply.
 */
public final class InviteItemsCombiner implements BiFunction<List<DisplayDetails>, InviteFriendState, RecentItemsViewModel.ActionResult> {
    public final RecentItemsViewModel viewModel;
    public final int kind;

    public InviteItemsCombiner(RecentItemsViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public RecentItemsViewModel.ActionResult apply(List<DisplayDetails> contacts, InviteFriendState state) {
        List<CounterHolder> items = new ArrayList<>(contacts.size() + 3);
        items.add(new CounterHolder(4));
        items.add(new CounterHolder(5));
        if (state.enabled && !TextUtils.isEmpty(state.label)) {
            items.add(new ProcessAction(state));
        }
        for (DisplayDetails contact : contacts) {
            items.add(new ValueWrapper(contact));
        }
        return viewModel.new ActionResult(contacts, items);
    }
}
