/*
 * RxJava mapping that casts each item to NotificationSettingsStore.OptinUpdate and returns its
 * state; items of other types throw ClassCastException.
 */
package unnamed;

import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;

import io.reactivex.functions.Function;

public final class NotificationItemMapper implements Function {

    public static final NotificationItemMapper INSTANCE = new NotificationItemMapper();

    @Override
    public final Object apply(Object item) {
        return ((NotificationSettingsStore.OptinUpdate) item).state;
    }
}
