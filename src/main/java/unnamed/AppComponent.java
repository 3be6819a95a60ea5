/*
 * Declares the app-level dependency graph as one interface, adding to what LoginFlowBase and
 * SessionHandle already declare. Its methods fall into three kinds: accessors that hand out shared
 * services such as the SDKs, repositories, caches and controllers; builders or factories that
 * create child components for single screens; and inject methods that fill the injectable fields
 * of objects constructed elsewhere, such as workers, a fragment and a web controller. A screen's
 * child component is built from the builder returned here, and that component's own inject method
 * then fills the screen from this graph's bindings.
 */
package unnamed;

import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.fullscreen.FullScreenMediaComponent;
import com.obnezo.app.flutter.all_routes.AllRoutesComponent;
import com.obnezo.app.flutter.full_flutter_ui.ActivityComponent;
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenComponent;
import com.obnezo.app.flutter.raf.RafFlutterComponent;
import com.obnezo.app.flutter.send.SendFlutterActivityComponent;
import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterComponent;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoComponent;
import com.obnezo.app.flutter.transaction_center.TransactionCenterComponent;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.home.sim_change.SimChangeComponent;
import com.obnezo.app.chat.share.ChatShareComponent;
import com.obnezo.app.invite.InviteComponent;
import com.obnezo.app.login.CreateProfileComponent;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.iap.InAppPurchaseWorker;
import com.obnezo.app.push.PushRegistrationWorker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

public interface AppComponent extends LoginFlowBase, SessionHandle {

    SendFlutterActivityComponent.SendFlutterActivityComponentBuilder flutterSendComponent();

    P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenComponentBuilder flutterP2pComponent();

    /**
     * Gets a {@link AllRoutesComponent.Builder}
     * {@link AllRoutesComponent.Builder} builder
     */
    AllRoutesComponent.Builder flutterAllRoutesComponent();

    /**
     * Members-injection method: it sets the fragment's injectable fields from this graph, so it
     * must run before the fragment reads any of them.
     */
    void injectColorPickerFragment(ColorPickerFragment instance);

    CallSdk getCallSdk();

    MessagingSdk getMessagingSdk();

    /**
     * Returns the same factory type as getAfComponent further down; whether the two give one
     * instance depends on the graph's bindings.
     */
    FullscreenAvatarListener.Factory getFullscreenAvatarCallback();

    InviteComponent.InviteBuilder inviteComponent();

    CreateProfileComponent.CreateProfileBuilder loginComponent();

    SimChangeComponent.SimChangeFactory simChangeComponent();

    NotificationSettingsStore getNotificationsComponent();

    /**
     * Same members injection for the push registration worker; the worker's injectable fields stay
     * unset until this is called.
     */
    void injectPushRegistrationWorker(PushRegistrationWorker worker);

    CallPushHandler getCallPushHandler();

    MqttConnectionObserver getMqttConnectionObserver();

    Observable2<Boolean> getConnectivityStream();

    TrackingManager getTrackingEvents();

    AttachmentCache getAttachmentCache();

    MessagingAppManager getMessagingAppManager();

    /**
     * Fills the in-app purchase worker's injectable fields; as with the other inject methods, call
     * it before the worker uses them.
     */
    void injectInAppPurchaseWorker(InAppPurchaseWorker inAppPurchaseWorker);

    TransactionCenterComponent.TransactionCenterComponentBuilder flutterTransactionCenterComponent();

    PurchaseErrorMapper getPurchaseErrorMapper();

    BitmapCache getMessagePolicy();

    ContactRepository getContactRepository();

    /**
     * Returns MessagingSdk, the same type as getMessagingSdk, under another name; whether both
     * hand back one instance is decided by the bindings, not by this interface.
     */
    MessagingSdk getEzService();

    MqttConnection getAppDependency();

    PaymentController getPaymentController();

    SignUpPromoComponent.SignUpPromoComponentBuilder signUpPromoComponent();

    ContentCardsManager getContentCardsManager();

    CallComponent.Builder callingComponent();

    UserController getUserController();

    /** The session's image cache (memory and disk), emptied at logout. */
    BitmapCache queueStorage();

    /** The session's reminder store (a ReminderManager); its tables are emptied at logout. */
    Object contentStorage();

    /** The session's country code source (the landing route reads the user's phone number through it). */
    CountryCodeProvider getCountryCodeProvider();

    FullScreenMediaComponent.FullScreenMediaComponentBuilder fullscreenChatComponent();

    /** Builder of the fullscreen avatar screen's component. */
    FullscreenAvatarListener.Factory getAfComponent();

    ChatComponent.Builder chatComponent();

    ReminderViewModel getReminderViewModel();

    JsonPreferences getAnalyticsTracker();

    HomeComponent.HomeComponentBuilder homeComponent();

    ActivityComponent.ActivityComponentBuilder flutterFullScreenComponent();

    ChatShareComponent.ChatShareComponentBuilder shareComponent();

    RafFlutterComponent.RafFlutterComponentBuilder flutterRafComponent();

    /**
     * Fills the web controller's injectable fields from this graph before the controller uses
     * them.
     */
    void injectPoppersWebController(PoppersWebController controller);

    SendMoneyFlutterComponent.SendMoneyFlutterComponentBuilder flutterSendMoneyComponent();

}
