package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the contact detail screen (fragment_contact_detail): the contact's avatar, name and numbers, its reminders, the call, chat, invite, money and edit buttons, the favorite and reminder switches and the included toolbar. ContactDetailBinding3 binds the contact's ContactDetailViewModel (presenter), the top-up header model (viewModel) and whether the toolbar shows (showEditOptions).
 */
public abstract class ContactDetailBindingBase extends ViewDataBinding {
    @NonNull public final android.widget.LinearLayout backButton;
    @NonNull public final android.widget.ImageView contactDetailAddToHomeIcn;
    @NonNull public final android.widget.ImageView avatarImage;
    @NonNull public final android.widget.FrameLayout contactDetailAvatarContainer;
    @NonNull public final android.widget.ImageView backgroundImage;
    @NonNull public final android.view.View contactDetailAvatarDivider;
    @NonNull public final androidx.constraintlayout.widget.Barrier contactDetailBarrierActionButtons;
    @NonNull public final androidx.constraintlayout.widget.Barrier contactDetailBarrierMoneyButtons;
    @NonNull public final android.widget.TextView favoriteRow;
    @NonNull public final androidx.appcompat.widget.SwitchCompat favoriteSwitch;
    @NonNull public final android.widget.LinearLayout userPickerButton;
    @NonNull public final android.widget.LinearLayout editContactButton;
    @NonNull public final android.widget.LinearLayout secondaryActionButton;
    @NonNull public final android.widget.ImageView contactDetailCallBossZeroIcn;
    @NonNull public final android.widget.ImageView contactDetailCallIcn;
    @NonNull public final android.widget.LinearLayout callButton;
    @NonNull public final android.widget.ImageView contactDetailChatIcn;
    @NonNull public final android.widget.TextView displayNameText;
    @NonNull public final android.view.View contactDetailDividerActionButtons;
    @NonNull public final android.view.View moneyButtonsRow;
    @NonNull public final android.view.View chatRow;
    @NonNull public final android.view.View contactDetailDividerNumberList;
    @NonNull public final android.view.View contactDetailDividerReminderNew;
    @NonNull public final android.widget.ImageView editOptionsButton;
    @NonNull public final androidx.constraintlayout.widget.Guideline contactDetailEndGuideline;
    @NonNull public final android.widget.LinearLayout inviteButton;
    @NonNull public final android.widget.ImageView contactDetailInviteIcn;
    @NonNull public final androidx.constraintlayout.widget.Guideline contactDetailLeftGuideline;
    @NonNull public final android.widget.LinearLayout moreOptionsButton;
    @NonNull public final android.widget.TextView moneyDivider;
    @NonNull public final android.widget.LinearLayout notificationButton;
    @NonNull public final android.widget.TextView reminderRow;
    @NonNull public final androidx.appcompat.widget.SwitchCompat reminderSwitch;
    @NonNull public final androidx.recyclerview.widget.RecyclerView numberList;
    @NonNull public final android.widget.TextView contactDetailReminderLabel;
    @NonNull public final androidx.constraintlayout.widget.Guideline contactDetailRightGuideline;
    @NonNull public final androidx.constraintlayout.widget.Guideline contactDetailStartGuideline;
    @NonNull public final android.widget.LinearLayout contactDetailVideo;
    @NonNull public final android.widget.ImageView contactDetailVideoIcn;
    @NonNull public final androidx.recyclerview.widget.RecyclerView reminderList;
    @NonNull public final ToolbarBossBinding toolbar;

    @Bindable
    protected MobileTopUpViewModel viewModel;

    @Bindable
    protected boolean showEditOptions;

    @Bindable
    protected ContactDetailViewModel presenter;

    protected ContactDetailBindingBase(Object bindingComponent, View rootView, int localFieldCount,
            android.widget.LinearLayout backButton, android.widget.ImageView contactDetailAddToHomeIcn, android.widget.ImageView avatarImage, android.widget.FrameLayout contactDetailAvatarContainer, android.widget.ImageView backgroundImage, android.view.View contactDetailAvatarDivider, androidx.constraintlayout.widget.Barrier contactDetailBarrierActionButtons, androidx.constraintlayout.widget.Barrier contactDetailBarrierMoneyButtons, android.widget.TextView favoriteRow, androidx.appcompat.widget.SwitchCompat favoriteSwitch, android.widget.LinearLayout userPickerButton, android.widget.LinearLayout editContactButton, android.widget.LinearLayout secondaryActionButton, android.widget.ImageView contactDetailCallBossZeroIcn, android.widget.ImageView contactDetailCallIcn, android.widget.LinearLayout callButton, android.widget.ImageView contactDetailChatIcn, android.widget.TextView displayNameText, android.view.View contactDetailDividerActionButtons, android.view.View moneyButtonsRow, android.view.View chatRow, android.view.View contactDetailDividerNumberList, android.view.View contactDetailDividerReminderNew, android.widget.ImageView editOptionsButton, androidx.constraintlayout.widget.Guideline contactDetailEndGuideline, android.widget.LinearLayout inviteButton, android.widget.ImageView contactDetailInviteIcn, androidx.constraintlayout.widget.Guideline contactDetailLeftGuideline, android.widget.LinearLayout moreOptionsButton, android.widget.TextView moneyDivider, android.widget.LinearLayout notificationButton, android.widget.TextView reminderRow, androidx.appcompat.widget.SwitchCompat reminderSwitch, androidx.recyclerview.widget.RecyclerView numberList, android.widget.TextView contactDetailReminderLabel, androidx.constraintlayout.widget.Guideline contactDetailRightGuideline, androidx.constraintlayout.widget.Guideline contactDetailStartGuideline, android.widget.LinearLayout contactDetailVideo, android.widget.ImageView contactDetailVideoIcn, androidx.recyclerview.widget.RecyclerView reminderList, ToolbarBossBinding toolbar) {
        super(bindingComponent, rootView, localFieldCount);
        this.backButton = backButton;
        this.contactDetailAddToHomeIcn = contactDetailAddToHomeIcn;
        this.avatarImage = avatarImage;
        this.contactDetailAvatarContainer = contactDetailAvatarContainer;
        this.backgroundImage = backgroundImage;
        this.contactDetailAvatarDivider = contactDetailAvatarDivider;
        this.contactDetailBarrierActionButtons = contactDetailBarrierActionButtons;
        this.contactDetailBarrierMoneyButtons = contactDetailBarrierMoneyButtons;
        this.favoriteRow = favoriteRow;
        this.favoriteSwitch = favoriteSwitch;
        this.userPickerButton = userPickerButton;
        this.editContactButton = editContactButton;
        this.secondaryActionButton = secondaryActionButton;
        this.contactDetailCallBossZeroIcn = contactDetailCallBossZeroIcn;
        this.contactDetailCallIcn = contactDetailCallIcn;
        this.callButton = callButton;
        this.contactDetailChatIcn = contactDetailChatIcn;
        this.displayNameText = displayNameText;
        this.contactDetailDividerActionButtons = contactDetailDividerActionButtons;
        this.moneyButtonsRow = moneyButtonsRow;
        this.chatRow = chatRow;
        this.contactDetailDividerNumberList = contactDetailDividerNumberList;
        this.contactDetailDividerReminderNew = contactDetailDividerReminderNew;
        this.editOptionsButton = editOptionsButton;
        this.contactDetailEndGuideline = contactDetailEndGuideline;
        this.inviteButton = inviteButton;
        this.contactDetailInviteIcn = contactDetailInviteIcn;
        this.contactDetailLeftGuideline = contactDetailLeftGuideline;
        this.moreOptionsButton = moreOptionsButton;
        this.moneyDivider = moneyDivider;
        this.notificationButton = notificationButton;
        this.reminderRow = reminderRow;
        this.reminderSwitch = reminderSwitch;
        this.numberList = numberList;
        this.contactDetailReminderLabel = contactDetailReminderLabel;
        this.contactDetailRightGuideline = contactDetailRightGuideline;
        this.contactDetailStartGuideline = contactDetailStartGuideline;
        this.contactDetailVideo = contactDetailVideo;
        this.contactDetailVideoIcn = contactDetailVideoIcn;
        this.reminderList = reminderList;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable MobileTopUpViewModel viewModel);

    public abstract void setShowEditOptions(boolean showEditOptions);

    public abstract void setPresenter(@Nullable ContactDetailViewModel presenter);
}
