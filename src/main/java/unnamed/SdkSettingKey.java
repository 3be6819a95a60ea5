/*
 * The nine keys for SDK settings. The constants carry no values, so their ordinals follow
 * declaration order.
 */
package unnamed;

public enum SdkSettingKey {
    IsLoggerEnabled,
    VisitorName,
    ShowFeedbackAfterSkip,
    FeedbackValidityDuration,
    EnableDragDismissing,
    LauncherVisibilityMode,
    CustomLauncherVisibilityMode,
    KnowledgeBaseRecentlyViewedLimit,
    NotificationClickActionSource
}
