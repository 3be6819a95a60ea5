/*
 * Rx consumer that casts each emitted value to InviteFriendState and stores it in the owner's
 * defaultItems, so the latest emission wins.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class FieldAssigningConsumer implements Consumer {

    public final RecentItemsViewModel owner;

    public FieldAssigningConsumer(RecentItemsViewModel recentItemsViewModel) {
        this.owner = recentItemsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        this.owner.defaultItems = (InviteFriendState) obj;
    }

}
