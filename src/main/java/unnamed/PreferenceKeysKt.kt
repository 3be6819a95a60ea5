/*
 * Maps each SdkSettingKey to its preference name string. The when is an expression and so must
 * cover every key; adding a key therefore requires adding its branch here.
 */
package unnamed

fun SdkSettingKey.keyName() = when (this) {
    SdkSettingKey.IsLoggerEnabled -> "is_logger_enabled"
    SdkSettingKey.VisitorName -> "livechatname"
    SdkSettingKey.ShowFeedbackAfterSkip -> "show_feedback_after_skip"
    SdkSettingKey.FeedbackValidityDuration -> "feedback_validity_duration"
    SdkSettingKey.EnableDragDismissing -> "enable_launcher_drag_dismissing"
    SdkSettingKey.LauncherVisibilityMode -> "launcher_visibility_mode"
    SdkSettingKey.CustomLauncherVisibilityMode -> "custom_launcher_visibility_mode"
    SdkSettingKey.KnowledgeBaseRecentlyViewedLimit -> "knowledge_base_recently_viewed_limit"
    SdkSettingKey.NotificationClickActionSource -> "notification_click_action_source"
}
