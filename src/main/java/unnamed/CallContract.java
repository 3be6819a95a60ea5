package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.sdk.data.User;

/**
 * Operations a call screen exposes to its logic. Call state is passed in as DisplayDetails.
 */
public interface CallContract {
    BaseActivity getRouter();

    boolean isActive();

    boolean isLoading();

    void setState(@NonNull DisplayDetails state);

    PermissionRequester getNavigator();

    void applyState(DisplayDetails state);

    /** A call event or a loading flag changed (post-call details, labels). */
    void refresh();

    void openCallTypes();

    /** The incoming call rings: show the ringing screen. */
    void showIncomingCall();

    void onRetry();

    void onCallButtonClicked();

    void close();

    void showUser(User user);

    /**
     * The country code may be null.
     */
    void showInvalidNumber(CallErrorResponse.PayloadInvalidNumber payload, @Nullable String countryCode);

    void showMessage(String message);

    void showLoading();

    /** The incoming call stopped ringing: show the ongoing call or the post-call screen. */
    void onCallUpdated();

    void dismiss();

    String getTag();

    void updateState(DisplayDetails state);
}
