/*
 * Row view model for a conversation member, built on ContactItem2 with the chat view model added.
 * It takes the name and number from the member's display details and routes the row's actions.
 * Depending on the action, it collapses the chat panel or starts a call, opens the contact detail
 * fragment, opens an invite screen, or opens a conversation.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.app.invite.InviteActivity;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

public class ConversationMemberViewModel extends ContactItem2 {

    @NonNull
    public final ChatViewModel2 chatController;

    public ConversationMemberViewModel(@NonNull DisplayDetails contactInfo, @NonNull ChatViewModel2 chatController,
                            @NonNull BaseActivity context, @NonNull CallButtonViewModel callButtonController,
                            @NonNull CallViewModel2 callingController, @NonNull User user) {
        super(contactInfo, context, callButtonController, callingController, null, user);
        this.chatController = chatController;
    }

    @Nullable
    @Override
    public String getMobileNumber() {
        // call.contact may be null, in which case no number is returned.
        Contact contact = this.call.contact;
        return contact != null ? contact.mobileNumber : null;
    }

    @Override
    public String getContactName() {
        return this.call.getDisplayName();
    }

    @Override
    @Bindable
    public String getMobileNumber2() {
        return user != null ? user.mobileNumber : null;
    }

    @Override
    public void toggleFavorite() {
        DisplayDetails current = this.chatController.conversationState;
        // With no current conversation, or one that is not a group, the panel is collapsed; only a
        // group hands this member to the call-click handler, with null as the second argument.
        if (current == null || !current.isGroup()) {
            this.chatController.collapsePanelAndRefresh();
        } else {
            callActions.handleCallClick(this.call, null);
        }
    }

    @Override
    public void removeFavorite() {
        // Replaces the container's content with a detail fragment for this member under fade
        // animations, and adds it to the back stack so Back returns here.
        SupportDetailsMapper.beginAnimatedTransaction(this.model, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(this.model.getContainerId(), ContactDetailFragment.newInstance(this.call), ContactDetailFragment.TAG).addToBackStack(ContactDetailFragment.TAG).commit();
    }

    @Override
    public void openChatScreen() {
        // Does nothing while the activity is finishing or destroyed.
        if (!this.model.isFinishing() && !this.model.isDestroyed()) {
            AmountUtils.hideKeyboard(this.model);
            String cacheId = this.call.getCacheId();
            Contact contact = this.call.contact;
            String mobileNumber = contact != null ? contact.mobileNumber : null;

            // The remote-config flag, false when absent, chooses the Flutter referral screen over
            // the native invite screen; both receive the same possibly null number and cache id.
            boolean rafEnabled = preferences.remoteConfig.prefs.getBoolean("raf_feature_enabled", false);
            if (rafEnabled) {
                Activity activity = model;
                activity.startActivity(RafFlutterActivity.newIntentWithExtras(activity, mobileNumber, cacheId));
            } else {
                this.model.startActivity(InviteActivity.createIntent(this.model, mobileNumber, cacheId));
            }
        }
    }

    @Override
    public void onRowClick() {
        final DisplayDetails info = this.call;
        // Members with a conversation id reset the chat to it; others go through the generic
        // open-conversation-or-contact path.
        if (info.hasConversationId()) {
            this.chatController.resetConversation(info.getConversationId());
        } else {
            this.preferences.openConversationOrContact(info, null);
        }
    }

}
