package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's binder mapper (a normal build generates it): DataBindingUtil and ViewDataBinding.inflateInternal
 * find the binding class of a layout here. Each layout whose binding class is in the build has one entry,
 * put(R.layout.name, "name", FooBindingImpl::new); a layout with no entry inflates without a binding (null).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Makes the binding of one inflated layout. */
    public interface BindingFactory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    private static final SparseArray<BindingFactory> BINDINGS = new SparseArray<>();
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Entries: put(net.synovo.um.android.bossrevapp.R.layout.name, "name", FooBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.launch_activity, "launch_activity", unnamed.AppVersionBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.login_enter_number, "login_enter_number", unnamed.PhoneInputBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.login_enter_code, "login_enter_code", unnamed.OtpVerifyBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.create_profile, "create_profile", unnamed.CreateProfileBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_support, "activity_support", unnamed.SupportContactBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.toolbar_boss, "toolbar_boss", unnamed.ToolbarLayoutBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_boss_home, "activity_boss_home", unnamed.HomeDrawerBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.incoming_call_notification, "incoming_call_notification", unnamed.PostCallScreenBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_bottom_nav, "layout_bottom_nav", unnamed.ItemActionBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_custom, "dialog_custom", unnamed.PosNegButtonsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.create_profile_user_details_fragment, "create_profile_user_details_fragment", unnamed.ProfileEditBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.b2b_account_issue_dialog, "b2b_account_issue_dialog", unnamed.AccountIssueDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.calling_plan_item, "calling_plan_item", unnamed.CallingPlanItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_calling_plan_details, "fragment_calling_plan_details", unnamed.CallingPlanDetailBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.unsubscribe_auto_renew_calling_plan_dialog, "unsubscribe_auto_renew_calling_plan_dialog", unnamed.CallingPlanUnsubscribeBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.enroll_free_calling_plan_dialog, "enroll_free_calling_plan_dialog", unnamed.EnrollFreeCallingPlanDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_purchase_calling_plan, "fragment_purchase_calling_plan", unnamed.CallingPlanDetailBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.purchase_calling_plan_info, "purchase_calling_plan_info", unnamed.CallingPlanBinding3::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_calling_plan_purchase_confirm, "fragment_calling_plan_purchase_confirm", unnamed.CallingPlanSuccessBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.calling_plan_footnote_item, "calling_plan_footnote_item", unnamed.CallingPlanFootNoteBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_calling_plan_list, "fragment_calling_plan_list", unnamed.NoResultsSearchBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_rate_detail, "fragment_rate_detail", unnamed.RateDetailBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_settings_header, "layout_settings_header", unnamed.PaymentMethodBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_product, "item_imtu_product", unnamed.ImtuProductItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_promo_short, "item_imtu_promo_short", unnamed.ImtuPromoCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_promo, "item_imtu_promo", unnamed.FundsImtuPromoBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_suggested, "item_imtu_suggested", unnamed.FundsItemBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_carrier, "item_imtu_carrier", unnamed.ImtuCarrierItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_imtu_promo_list, "fragment_imtu_promo_list", unnamed.ImtuPromoBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_imtu_receipt, "fragment_imtu_receipt", unnamed.ReceiptBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_imtu_order, "fragment_imtu_order", unnamed.FragmentImtuOrderBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_funds_options_cc, "layout_funds_options_cc", unnamed.FundsOptionsCcBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_funds_full_receipt, "layout_funds_full_receipt", unnamed.FundsReceiptBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_auto_recharge_selection, "fragment_auto_recharge_selection", unnamed.FundsAutoRechargeBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_auto_recharge_success, "fragment_auto_recharge_success", unnamed.FundsAutoRechargeBinding.Success::new);
        put(net.synovo.um.android.bossrevapp.R.layout.hub_ad_button, "hub_ad_button", unnamed.AdButtonBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.hub_ad_button_raf, "hub_ad_button_raf", unnamed.AdButtonBinding4::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_ads, "card_hub_ads", unnamed.AdListBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.toolbar_boss_no_shadow, "toolbar_boss_no_shadow", unnamed.ToolbarDataBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.contact_avatar_container, "contact_avatar_container", unnamed.DrawerItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.added_contact_list_item, "added_contact_list_item", unnamed.ContactAvatarBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.context_menu_button, "context_menu_button", unnamed.ChatContextMenuBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.message_edit_dialog, "message_edit_dialog", unnamed.ChangeNumberDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_add_to_chat, "fragment_add_to_chat", unnamed.ChatListItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_chat_fullscreen_place, "fragment_chat_fullscreen_place", unnamed.PlaceDetailBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.avatar_item, "avatar_item", unnamed.AvatarItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.recents_bar, "recents_bar", unnamed.RecentListBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.poppers_fragment, "poppers_fragment", unnamed.PoppersFragmentBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_chat, "activity_chat", unnamed.MainBindingBaseImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_chat_share, "activity_chat_share", unnamed.SearchListBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_sim_change_detected, "activity_sim_change_detected", unnamed.SimChangeDetectedBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.ad_warmup_fragment, "ad_warmup_fragment", unnamed.WebViewFragmentBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.calling_plan_destination, "calling_plan_destination", unnamed.DestinationItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_contact_select_detail, "dialog_contact_select_detail", unnamed.DialogBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_cvv_input, "dialog_cvv_input", unnamed.NameEditDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_loading_minutes_call, "dialog_loading_minutes_call", unnamed.MinutesDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_profile_select, "dialog_profile_select", unnamed.ActionDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.error_dialog, "error_dialog", unnamed.ContactItemBinding5::new);
        put(net.synovo.um.android.bossrevapp.R.layout.error_default, "error_default", unnamed.ErrorDefaultBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.error_default_title, "error_default_title", unnamed.ErrorDefaultTitleBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.message_default, "message_default", unnamed.SlidingNotificationBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_no_gps, "layout_no_gps", unnamed.NoGpsErrorBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.error_default_with_retry, "error_default_with_retry", unnamed.AbstractDetailBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_paid_call_type_error, "layout_paid_call_type_error", unnamed.ContactItemBinding5::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_call_priority, "item_call_priority", unnamed.CallPriorityItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_account_settings, "fragment_account_settings", unnamed.CallSettingsBinding3::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_contact_filter, "item_contact_filter", unnamed.FilterItemViewBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_funding_tier, "item_funding_tier", unnamed.TierButtonBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_call_permission_denied, "layout_call_permission_denied", unnamed.ErrorBannerBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.number_corrector_list_item, "number_corrector_list_item", unnamed.ClickableItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.sim_change_detected_list_item, "sim_change_detected_list_item", unnamed.SimChangeItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_funds_success, "fragment_funds_success", unnamed.ArBenefitsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_ar_content_bullet, "layout_ar_content_bullet", unnamed.ArContentBulletBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_input_number, "fragment_input_number", unnamed.PhoneNumberInputBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_boss_share_contact_header, "item_boss_share_contact_header", unnamed.ItemViewBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_calling_plan_header, "item_calling_plan_header", unnamed.TextBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_contact_header, "item_imtu_contact_header", unnamed.OptionalTextBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_invite_start, "fragment_invite_start", unnamed.InviteFriendBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_invite_selection, "fragment_invite_selection", unnamed.InviteBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_invite_contact, "card_invite_contact", unnamed.ContactItemBinding4::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_contact_detail, "fragment_contact_detail", unnamed.ContactDetailBinding3::new);
        put(net.synovo.um.android.bossrevapp.R.layout.search_box_view, "search_box_view", unnamed.SearchBoxViewBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialpad_lay_btn, "dialpad_lay_btn", unnamed.DialpadLayBtnBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_calling_plan_dnl_add_number, "fragment_calling_plan_dnl_add_number", unnamed.AddNumbersBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_web, "activity_web", unnamed.ActivityWebBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.maintenance_dialog, "maintenance_dialog", unnamed.MaintenanceDialogBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.view_hub, "view_hub", unnamed.ViewHubBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_boss_hub, "fragment_boss_hub", unnamed.HubBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_child_account, "dialog_child_account", unnamed.DialogChildAccountBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.calling_plan_dnl_item, "calling_plan_dnl_item", unnamed.CallingPlanDnlItemBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_contact_call, "item_contact_call", unnamed.ItemContactCallBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_contact_detail_select, "item_contact_detail_select", unnamed.RowBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.poppers_view, "poppers_view", unnamed.PoppersViewBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.br_club_optout_dialog, "br_club_optout_dialog", unnamed.BrClubOptoutDialogBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.hub_card_menu, "hub_card_menu", unnamed.HubCardMenuBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_rates, "fragment_rates", unnamed.FragmentRatesBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_expiry_picker, "layout_expiry_picker", unnamed.LayoutExpiryPickerBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.number_corrector_screen, "number_corrector_screen", unnamed.MisdialedNumberBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.number_corrector_header, "number_corrector_header", unnamed.NumberCorrectorHeaderBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_boss_card_input, "fragment_boss_card_input", unnamed.FundsBossCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_boss_card_confirm, "fragment_boss_card_confirm", unnamed.BossFundsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_boss_promo, "layout_boss_promo", unnamed.TextFieldBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_funds_in_app, "fragment_funds_in_app", unnamed.InAppBalanceBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_imtu_start, "fragment_imtu_start", unnamed.ImtuFragmentBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_imtu_landing, "fragment_imtu_landing", unnamed.ImtuFragmentBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.toolbar_boss_with_icon, "toolbar_boss_with_icon", unnamed.ToolbarDataBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_contact, "item_imtu_contact", unnamed.TransactionHistoryBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.toolbar_boss_contacts, "toolbar_boss_contacts", unnamed.SearchBoxLayoutBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_funding, "fragment_funding", unnamed.FundingSettingsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_funding_history_header, "item_funding_history_header", unnamed.TextItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_contacts, "fragment_contacts", unnamed.ContactsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_funding_history, "item_funding_history", unnamed.DetailTextBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_settings_home, "layout_settings_home", unnamed.SettingsHomeBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_blocked_users, "fragment_blocked_users", unnamed.SettingsLayoutBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_fullscreen_avatar, "activity_fullscreen_avatar", unnamed.AvatarBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_fullscreen_media, "activity_fullscreen_media", unnamed.FullScreenMediaBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_item, "chat_item", unnamed.ChatItemBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_message, "chat_message", unnamed.ChatMessageBindingImpl.WithAvatar::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_message_avatar, "chat_message_avatar", unnamed.ContactAvatarBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_read_upto, "chat_read_upto", unnamed.RecyclerBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_audio_message, "chat_audio_message", unnamed.ChatAudioMessageBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_deleted_message, "chat_deleted_message", unnamed.ChatDeletedMessageBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.full_screen_media_item, "full_screen_media_item", unnamed.FullScreenMediaItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_message_item, "chat_message_item", unnamed.ChatMessageItemBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_media_item, "chat_media_item", unnamed.ChatMediaItemBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_video_item, "chat_video_item", unnamed.ChatVideoItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_video_message, "chat_video_message", unnamed.ChatVideoMessageBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_message_context_menu, "chat_message_context_menu", unnamed.AudioMessageBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_message_details, "chat_message_details", unnamed.AudioMessageItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_quick_switch, "item_quick_switch", unnamed.QuickSwitchItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_contact_call, "dialog_contact_call", unnamed.ContactsCallDialogBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.notifications_fragment, "notifications_fragment", unnamed.NotificationSettingsBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.br_club_email_dialog, "br_club_email_dialog", unnamed.BrClubEmailDialogBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_create_chat, "fragment_create_chat", unnamed.ContactSearchBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.add_contact_list_item, "add_contact_list_item", unnamed.ContactItemBinding3::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_share_list_item, "chat_share_list_item", unnamed.ConversationItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_create_group_info, "fragment_create_group_info", unnamed.ConversationDetailsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.ongoing_call_activity, "ongoing_call_activity", unnamed.CallActivityBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_experimental_features, "fragment_experimental_features", unnamed.SettingsFeatureBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_activity, "call_activity", unnamed.CallActivityBinding3::new);
        put(net.synovo.um.android.bossrevapp.R.layout.incoming_call_activity, "incoming_call_activity", unnamed.IncomingCallBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.post_call_no_money_activity, "post_call_no_money_activity", unnamed.PostCallBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.post_call_activity, "post_call_activity", unnamed.CallRecapViewBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.post_group_call_activity, "post_group_call_activity", unnamed.PostGroupCallBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.ongoing_call_dialpad_activity, "ongoing_call_dialpad_activity", unnamed.CallDialpadBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_call_reminder_details, "fragment_call_reminder_details", unnamed.ReminderEditBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_dialpad_home, "fragment_dialpad_home", unnamed.DialpadBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialpad_lay, "dialpad_lay", unnamed.DialpadBindingImpl2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialpad_suggestion_bar, "dialpad_suggestion_bar", unnamed.SuggestedInfoBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_feedback_activity, "call_feedback_activity", unnamed.CallFeedbackBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_feedback_base, "call_feedback_base", unnamed.CallViewModelBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_feedback_thumbs_up, "call_feedback_thumbs_up", unnamed.ThumbsUpBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_feedback_thumbs_down, "call_feedback_thumbs_down", unnamed.ChatInputBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_content_fragment, "chat_content_fragment", unnamed.ChatDetailsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_content_lay, "chat_content_lay", unnamed.ChatMessagesBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_input_lay, "chat_input_lay", unnamed.ChatFooterBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.audio_note_record_lay, "audio_note_record_lay", unnamed.VoiceNoteBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_chat_invite, "layout_chat_invite", unnamed.ChatInviteBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_support_home, "fragment_support_home", unnamed.AccountSettingsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.logout_confirmation_dialog, "logout_confirmation_dialog", unnamed.LogoutConfirmationBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_confirm_double_check, "dialog_confirm_double_check", unnamed.PasswordFormHolder::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_top_up_purchase, "chat_top_up_purchase", unnamed.TransactionHistoryItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_call_event, "chat_call_event", unnamed.ChatCallEventBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_time_stamp, "chat_time_stamp", unnamed.ChatTimeStampBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.chat_top_up_event, "chat_top_up_event", unnamed.MobileTopUpStatusBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_imtu_promo_banner, "item_imtu_promo_banner", unnamed.ViewModelBinding3Impl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_rate_detail, "item_rate_detail", unnamed.CallingRateItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_privacy, "fragment_privacy", unnamed.PrivacySettingsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_boss_share_amount, "fragment_boss_share_amount", unnamed.BossShareAmountBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_user_details, "fragment_user_details", unnamed.SettingsProfileBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_color_picker, "item_color_picker", unnamed.ItemColorPickerBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_profile_select, "item_profile_select", unnamed.ContactItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_funds_share, "fragment_funds_share", unnamed.ShareSelectBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_funds_service, "item_funds_service", unnamed.ImageTextBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_contacts_contact_header, "item_contacts_contact_header", unnamed.ItemContactsContactHeaderBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_funds_home, "fragment_funds_home", unnamed.FundsHomeBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_funds_calling_plans, "layout_funds_calling_plans", unnamed.FundsHomeBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.toolbar_boss_funds, "toolbar_boss_funds", unnamed.AutoRechargeBinding3::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_crm_banner, "card_crm_banner", unnamed.CardImageBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_funds_top_up_payments4, "fragment_funds_top_up_payments4", unnamed.FundsConfirmTopUpBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_funds_auto_recharge_on_cc_topup, "layout_funds_auto_recharge_on_cc_topup", unnamed.AutoRechargeBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_promo_code_input, "layout_promo_code_input", unnamed.PromoCodeInputBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_funds_pay_using, "layout_funds_pay_using", unnamed.FundsPayUsingBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.item_contacts_contact, "item_contacts_contact", unnamed.CallOutboundItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_hub_card, "call_hub_card", unnamed.CallHubCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_avatar, "card_hub_avatar", unnamed.TypingIndicatorBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_gif, "card_hub_gif", unnamed.CallHubCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_place, "card_hub_place", unnamed.CallHubCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_media_image, "card_hub_media_image", unnamed.MediaBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_media_gif, "card_hub_media_gif", unnamed.GifBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_call_reminder, "card_hub_call_reminder", unnamed.CallHubCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_media_reminder, "card_hub_media_reminder", unnamed.ReminderItemBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_audio, "card_hub_audio", unnamed.CallHubCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_media_audio, "card_hub_media_audio", unnamed.AudioMessageBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_media_place, "card_hub_media_place", unnamed.ViewVisibilityBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_video, "card_hub_video", unnamed.CallHubCardBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_hub_media_video, "card_hub_media_video", unnamed.VideoPlayerBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.call_outbound_type_toolbar, "call_outbound_type_toolbar", unnamed.ConversationItemBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_flutter, "fragment_flutter", unnamed.SimpleBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_numnber_match, "card_numnber_match", unnamed.NumberMatchBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.card_country, "card_country", unnamed.CountryCardBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_ssl_info, "layout_ssl_info", unnamed.SslInfoBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.fragment_add_credit_card_input, "fragment_add_credit_card_input", unnamed.CreditCardFormBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_credit_card_cvv_info, "dialog_credit_card_cvv_info", unnamed.CreditCardCvvInfoDialogBinding::new);
    }

    private static void put(int layoutId, String layoutName, BindingFactory factory) {
        BINDINGS.put(layoutId, factory);
        LAYOUT_IDS.put("layout/" + layoutName + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        BindingFactory factory = BINDINGS.get(layoutId);
        return factory == null ? null : factory.create(bindingComponent, view);
    }

    /** Layouts with a merge root inflate to several views; none of the app's bound layouts has one. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(bindingComponent, views[0], layoutId);
    }

    /** The layout of a root view's binding tag ("layout/name_0"), or 0. */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** Names of the bindable property ids that have one (BR), for the binding's error messages. */
    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case net.synovo.um.android.bossrevapp.BR._all: return "_all";
            case net.synovo.um.android.bossrevapp.BR.confirmEnabled: return "confirmEnabled";
            case net.synovo.um.android.bossrevapp.BR.confirmLabel: return "confirmLabel";
            case net.synovo.um.android.bossrevapp.BR.costLabel: return "costLabel";
            case net.synovo.um.android.bossrevapp.BR.inAppTiers: return "inAppTiers";
            case net.synovo.um.android.bossrevapp.BR.loading: return "loading";
            case net.synovo.um.android.bossrevapp.BR.paymentEnabled: return "paymentEnabled";
            case net.synovo.um.android.bossrevapp.BR.paymentVisible: return "paymentVisible";
            case net.synovo.um.android.bossrevapp.BR.snapshot: return "snapshot";
            case net.synovo.um.android.bossrevapp.BR.tierItems: return "tierItems";
            case net.synovo.um.android.bossrevapp.BR.tiers: return "tiers";
            case net.synovo.um.android.bossrevapp.BR.toggleEnabled: return "toggleEnabled";
            case net.synovo.um.android.bossrevapp.BR.toggleVisible: return "toggleVisible";
            default: return null;
        }
    }
}
