package unnamed;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class ChatInputHelperProvider implements Provider<ChatInputHelper> {
    public final Provider<ChatActivity> activityProvider;
    public final Provider<KeyboardPopupWindow> popupWindowProvider;
    public final Provider<ChatController> controllerProvider;
    public final Provider<JsonPreferences> preferencesProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<PoppersInstanceManager> poppersProvider;

    public ChatInputHelperProvider(Provider<ChatActivity> activityProvider, Provider<KeyboardPopupWindow> popupWindowProvider,
            Provider<ChatController> controllerProvider, Provider<JsonPreferences> preferencesProvider,
            Provider<TrackingManager> trackerProvider, Provider<PoppersInstanceManager> poppersProvider) {
        this.activityProvider = activityProvider;
        this.popupWindowProvider = popupWindowProvider;
        this.controllerProvider = controllerProvider;
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
        this.poppersProvider = poppersProvider;
    }

    @Override
    public ChatInputHelper get() {
        return new ChatInputHelper(activityProvider.get(), popupWindowProvider.get(), controllerProvider.get(),
                preferencesProvider.get(), trackerProvider.get(), poppersProvider.get());
    }
}
