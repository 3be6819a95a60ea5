package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.sdk.data.User;

/**
 * Operations a call screen exposes to its logic. Call state is passed in as DisplayDetails.
 */
public interface CallContract {
    Router getRouter();

    boolean isActive();

    boolean isLoading();

    void setState(@NonNull DisplayDetails state);

    PopperHost getNavigator();

    void applyState(DisplayDetails state);

    void onResume();

    void onPause();

    void finish();

    void onRetry();

    void onBack();

    void close();

    void showUser(User user);

    /**
     * The country code may be null.
     */
    void showInvalidNumber(CallErrorResponse.PayloadInvalidNumber payload, @Nullable String countryCode);

    void showMessage(String message);

    void showLoading();

    void hideKeyboard();

    void dismiss();

    String getTag();

    void updateState(DisplayDetails state);
}
