/*
 * Conversation controller that pulls its dependencies by hand from the global messaging SDK
 * component when it is constructed. The constructor reads each provider on the component held in
 * MessagingSdk.instance, filling both the inherited fields and the three @Inject fields, so the
 * object is usable once built.
 */
package unnamed;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.conversations.PlaceGetApi;
import com.obnezo.sdk.data.ChatMessage;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ChatController extends BaseController {

    /**
     * Every message type in the enum's declaration order; Arrays.asList gives a fixed-size list.
     */
    public static final List<ChatMessage.MessageType> MESSAGE_TYPES
        = Arrays.asList(ChatMessage.MessageType.values());

    @Inject
    public PlaceGetApi placeGetApi;
    @Inject
    public AuthSessionManager walletHelper;
    @Inject
    public ConversationController conversationsHelper;

    @Inject
    public ChatController() {
        // The cast throws ClassCastException if MessagingSdk.instance is not an
        // AppDependencyComponent.
        AppDependencyComponent component = (AppDependencyComponent) MessagingSdk.instance;
        client = component.appSettingsProvider.get();
        contacts = component.contactControllerProvider.get();
        user = component.userControllerProvider.get();
        TrackingManager trackingManager = component.trackingManagerProvider.get();
        apiKey = component.appIdProvider.get();
        userId = component.deviceIdProvider.get();
        placeGetApi = component.placeGetApiProvider.get();
        walletHelper = component.authSessionManagerProvider.get();
        conversationsHelper = component.conversationControllerProvider.get();
    }
}
