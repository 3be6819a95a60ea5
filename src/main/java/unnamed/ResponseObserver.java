/*
 * For each ConversationSnapshot with viewType 10, reads the unread count for the owner fragment's
 * conversation and sets it as the fragment's badge; other view types, errors and completion are
 * ignored.
 */
package unnamed;

public class ResponseObserver extends BaseObserver {
    public final HomeLandingFragment owner;

    public ResponseObserver(HomeLandingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object item) {
        ConversationSnapshot snapshot = (ConversationSnapshot) item;
        if (snapshot.viewType != 10) {
            return;
        }

        HomeLandingFragment owner = this.owner;
        int totalCount = owner.conversationController.getUnreadCount(owner.conversationId);
        this.owner.setBadgeCount(totalCount);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
