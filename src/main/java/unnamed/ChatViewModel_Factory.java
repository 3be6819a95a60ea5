/*
 * Dependency-injection factory that builds a new ChatViewModel2 on every get call. It holds twenty
 * providers and resolves each once per call in field order. The first nineteen go to the view
 * model constructor, and the TrackingManager is assigned to the view model's tracker field after
 * construction. Several field names do not describe the type they provide, so the generic type of
 * each Provider is the reliable guide. Provider is implemented raw, so get returns Object and
 * callers must cast.
 */
package unnamed;

import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.user.UserController;
import com.squareup.moshi.JsonAdapter;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Provider {
   /**
    * Fields follow the constructor parameter order, which is also the order get resolves them in
    * and the order the view model constructor takes them.
    */
   public final Provider<UserController> userController;
   public final Provider<ConversationController> conversationsRepository;
   public final Provider<CallViewModel2> dataStore;
   public final Provider<ChatController> contactsProvider;
   public final Provider<LocationRepository> messageSender;
   public final Provider<CallItemViewModel> paymentHandler;
   /**
    * Two Moshi adapters, one for CallEvent and one for MobileTopUpResponse, are handed to the view
    * model.
    */
   public final Provider<JsonAdapter<CallEvent>> callEventAdapter;
   public final Provider<JsonAdapter<MobileTopUpResponse>> topUpResponseAdapter;
   public final Provider<AttachmentCache> notificationHelper;
   public final Provider<MessageDao> chatSettings;
   public final Provider<ChatAudioController> preferences;
   public final Provider<BaseActivity> logger;
   public final Provider<PoppersInstanceManager> networkMonitor;
   public final Provider<UserProfileProvider> syncScheduler;
   public final Provider<CallButtonViewModel> chatApi;
   public final Provider<PermissionRequester> threadManager;
   public final Provider<ShareMediaViewModel> clock;
   public final Provider<MobileTopUpViewModel> resourceProvider;
   public final Provider<FundsTopUpViewModel2> messageStore;
   /**
    * The only provider not passed to the view model constructor; get assigns it separately.
    */
   public final Provider<TrackingManager> tracker;

   /**
    * Stores each provider without calling it, so nothing is created until get runs.
    */
   public ChatViewModel_Factory(
      Provider<UserController> userController,
      Provider<ConversationController> conversationsRepository,
      Provider<CallViewModel2> dataStore,
      Provider<ChatController> contactsProvider,
      Provider<LocationRepository> messageSender,
      Provider<CallItemViewModel> paymentHandler,
      Provider<JsonAdapter<CallEvent>> callEventAdapter,
      Provider<JsonAdapter<MobileTopUpResponse>> topUpResponseAdapter,
      Provider<AttachmentCache> notificationHelper,
      Provider<MessageDao> chatSettings,
      Provider<ChatAudioController> preferences,
      Provider<BaseActivity> logger,
      Provider<PoppersInstanceManager> networkMonitor,
      Provider<UserProfileProvider> syncScheduler,
      Provider<CallButtonViewModel> chatApi,
      Provider<PermissionRequester> threadManager,
      Provider<ShareMediaViewModel> clock,
      Provider<MobileTopUpViewModel> resourceProvider,
      Provider<FundsTopUpViewModel2> messageStore,
      Provider<TrackingManager> tracker
   ) {
      this.userController = userController;
      this.conversationsRepository = conversationsRepository;
      this.dataStore = dataStore;
      this.contactsProvider = contactsProvider;
      this.messageSender = messageSender;
      this.paymentHandler = paymentHandler;
      this.callEventAdapter = callEventAdapter;
      this.topUpResponseAdapter = topUpResponseAdapter;
      this.notificationHelper = notificationHelper;
      this.chatSettings = chatSettings;
      this.preferences = preferences;
      this.logger = logger;
      this.networkMonitor = networkMonitor;
      this.syncScheduler = syncScheduler;
      this.chatApi = chatApi;
      this.threadManager = threadManager;
      this.clock = clock;
      this.resourceProvider = resourceProvider;
      this.messageStore = messageStore;
      this.tracker = tracker;
   }

   @Override
   public Object get() {
      // Providers are resolved in this fixed order, and one that throws aborts the call before the
      // view model exists.
      UserController userController = this.userController.get();
      ConversationController conversationController = this.conversationsRepository.get();
      CallViewModel2 callViewModel = this.dataStore.get();
      ChatController chatController = this.contactsProvider.get();
      LocationRepository locationRepository = this.messageSender.get();
      CallItemViewModel callItemViewModel = this.paymentHandler.get();
      JsonAdapter<CallEvent> callEventAdapter = this.callEventAdapter.get();
      JsonAdapter<MobileTopUpResponse> topUpResponseAdapter = this.topUpResponseAdapter.get();
      AttachmentCache attachmentCache = this.notificationHelper.get();
      MessageDao messageDao = this.chatSettings.get();
      ChatAudioController chatAudioController = this.preferences.get();
      BaseActivity baseActivity = this.logger.get();
      PoppersInstanceManager poppersInstanceManager = this.networkMonitor.get();
      UserProfileProvider userProfileProvider = this.syncScheduler.get();
      CallButtonViewModel callButtonViewModel = this.chatApi.get();
      PermissionRequester permissionRequester = this.threadManager.get();
      ShareMediaViewModel shareMediaViewModel = this.clock.get();
      MobileTopUpViewModel mobileTopUpViewModel = this.resourceProvider.get();
      FundsTopUpViewModel2 fundsTopUpViewModel = this.messageStore.get();
      // Nineteen arguments, in the same order as the fields; the argument order must match the
      // ChatViewModel2 constructor exactly.
      ChatViewModel2 viewModel = new ChatViewModel2(userController, conversationController, callViewModel, chatController, locationRepository, callItemViewModel, callEventAdapter, topUpResponseAdapter, attachmentCache, messageDao, chatAudioController, baseActivity, poppersInstanceManager, userProfileProvider, callButtonViewModel, permissionRequester, shareMediaViewModel, mobileTopUpViewModel, fundsTopUpViewModel);
      // The tracker is a field rather than a constructor argument, so it is still unset while the
      // constructor runs and is assigned only once construction returns.
      viewModel.tracker = this.tracker.get();
      return viewModel;
   }
}
