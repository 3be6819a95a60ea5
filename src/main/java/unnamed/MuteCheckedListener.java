package unnamed;

import android.widget.CompoundButton;

import com.obnezo.sdk.data.UpdateState;

/**
 * The contact detail screen's notification switch: checked means the conversation with the shown
 * contact is not muted. A change made by the user mutes or unmutes that conversation; changes made
 * while binding are ignored. As the chat details' switch (ConversationInfoViewModel) does, the shown
 * conversation takes the new state (PENDING) before the request, so the details bind it from then on.
 */
public final class MuteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactDetailViewModel presenter;

    public MuteCheckedListener(ContactDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        DisplayDetails details = presenter.currentDetails;
        if (!button.isPressed() || details == null || details.conversation == null) {
            return;
        }
        details.conversation.setMuted(!checked, UpdateState.PENDING);
        presenter.disposables.add(presenter.conversationController.setConversationMuted(details, !checked)
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .onErrorComplete()
                .subscribe());
    }
}
