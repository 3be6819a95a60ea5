package unnamed;

import androidx.annotation.Nullable;

import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.sdk.data.User;

/**
 * What the home screen's view model (HomeLandingFragment) offers to the screens it hosts: the
 * settings drawer (SettingsViewModel calls goBack and hideMenu), the dial pad and contact pickers,
 * and the unread and badge counters.
 */
public interface PendingWork {
    PermissionRequester getNavigator();

    BaseActivity getRouter();

    String getTag();

    void onCallButtonClicked();

    void onSecondaryAction();

    void onInvalidNumber(@Nullable CallErrorResponse.PayloadInvalidNumber invalidNumberPayload, @Nullable String countryISO);

    void onUserChanged(@Nullable User user);

    void onNumberEntered(@Nullable String phoneNumber);

    boolean isCallActive();

    void onContactSelected(@Nullable DisplayDetails contactInfo);

    void onContactRemoved(@Nullable DisplayDetails contactInfo);

    void onContactAdded(@Nullable DisplayDetails contactInfo);

    void onDismissed();

    boolean hasPendingWork();

    void onAction();

    void onBadgesChanged();

    void onUnreadCountChanged();

    void onOtherUnreadChanged();

    void refreshAll();

    void navigateBack();

    void openCallTypes();

    void openSettings();

    void closeSettings();

    /** Back inside the settings drawer. */
    default void goBack() {
        navigateBack();
    }

    /** Closes the settings drawer. */
    default void hideMenu() {
        closeSettings();
    }

    default void refresh() {
        refreshAll();
    }
}
