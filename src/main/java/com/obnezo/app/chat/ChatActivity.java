/*
 * Hosts one chat conversation screen. It injects itself from a chat-scoped component, binds the
 * activity_chat layout to the chat view model, and places a content fragment in the chat container
 * for the conversation id carried by the intent. The left and right drawer panels are registered
 * and locked closed. Once a user is loaded and either a user action or a location permission
 * allows it, the right panel shows a PoppersFragment; otherwise it is emptied. onResume registers
 * the activity as a view-model listener and starts the user load, the event stream and the list
 * load, and onPause disposes those same subscriptions, so the two must stay paired. A session
 * reset saves the old draft and swaps in a content fragment bound to the new id.
 */
package com.obnezo.app.chat;

import io.reactivex.internal.disposables.DisposableHelper;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.obnezo.app.base.drawer.DrawerState;
import com.obnezo.app.base.drawer.PanelLocation;
import com.obnezo.common.custom_views.InterceptingChildDrawerLayout;
import com.obnezo.sdk.data.User;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AdapterModule;
import unnamed.MainThreadSchedulers;
import unnamed.AppComponent;
import unnamed.CallButtonViewModel;
import unnamed.CallItemViewModel;
import unnamed.ChatComponentBuilder;
import unnamed.ChatContentFragment;
import unnamed.ChatEventObserver;
import unnamed.ConversationListModel;
import unnamed.DisposableObserverBase;
import unnamed.DrawerHostActivity;
import unnamed.PanelRenderer;
import unnamed.AdLoadPresenter;
import unnamed.FundsTopUpViewModel2;
import unnamed.KeyboardLayoutListener;
import unnamed.ChatInputHelper;
import unnamed.KeyboardPopupWindow;
import unnamed.BackPressHandler;
import unnamed.MainBindingBase;
import unnamed.PoppersFragment;
import unnamed.PoppersInstanceParcel;
import unnamed.Schedulers;
import unnamed.SessionHandle;
import unnamed.StickersModule;

public class ChatActivity extends DrawerHostActivity implements ChatViewModel2.ChatEventListener, Toolbar.OnMenuItemClickListener {
    /**
     * The id goes under the same extra key that onCreate reads back and passes to the view model's
     * setSessionId.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String conversationId) {
        return new Intent(context, ChatActivity.class)
            .putExtra("com.obnezo.koala.KEY_CONVERSATION_ID", conversationId);
    }

    /**
     * The classic screens' form of createIntent. Their boolean (true only where the classic list
     * opened a new group chat, with no conversation id) has no counterpart here: without an id the
     * screen opens with no conversation.
     */
    public static Intent createChatActivityIntent(Context context, String conversationId, boolean newChat) {
        return new Intent(context, ChatActivity.class)
            .putExtra("com.obnezo.koala.KEY_CONVERSATION_ID", conversationId);
    }

    /**
     * onCreate calls this before it adds the content fragment, so a freshly created screen reports
     * "Chat".
     */
    @Override
    public String getScreenName() {
        ChatContentFragment chatFragment = getChatFragment();
        return chatFragment != null ? chatFragment.getScreenName() : "Chat";
    }

    /**
     * Builds the chat component only while the session is active, and otherwise leaves component
     * unchanged. The builder is cast to ChatComponentBuilder so its two modules can be set
     * directly before build().
     */
    @Override
    public void injectComponent(@NonNull SessionHandle sessionHandle) {
        AppComponent appComponent = (AppComponent) sessionHandle;
        if (getSessionHandle().isSessionActive()) {
            ChatComponent.Builder builder = appComponent.chatComponent();
            AdapterModule adapterModule = new AdapterModule(this);
            ChatComponentBuilder componentBuilder = (ChatComponentBuilder) builder;
            componentBuilder.component = adapterModule;
            componentBuilder.sharedModule = new StickersModule();
            component = (ChatComponent) componentBuilder.build();
        }
    }

    /**
     * Runs after the default back handling at the end of onBackPressed. A null value means no
     * extra step.
     */
    public BackPressHandler backPressHandler;

    /**
     * Configured and anchored in onUserChanged, and dismissed in onStop.
     */
    @Inject
    public KeyboardPopupWindow popupWindow;

    /**
     * When the drawer is closing, portrait orientation is forced. When it is open and the right
     * panel's container holds no fragment, the panel is rebuilt with userInitiated true, so the
     * location-permission check is skipped; a loaded user is still required.
     */
    @Override
    public void onPanelStateChanged(PanelLocation location, DrawerState newState) {
        if (newState == DrawerState.CLOSING) {
            //reset the orientation to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (newState == DrawerState.OPEN) {
            //check for fragment and re-init if not present
            PanelRenderer rightPanel = getRightPanel().adRenderer;
            if (rightPanel.fragmentManager.findFragmentById(rightPanel.containerId) == null) {
                //panel not found, reinit it
                updateLocationPanel(true);
            }
        }
    }

    /**
     * Holds the screen's shared state (session id, user, listeners) and the subscriptions that
     * onResume starts and onPause disposes.
     */
    @Inject
    public ChatViewModel2 chatPresenter;
    /** The chat content's input helper while that fragment is resumed, else null. */
    public ChatInputHelper inputHelper;

    /**
     * Assigned in onCreate. updateLocationPanel and onUserChanged dereference it, so they must not
     * run before onCreate.
     */
    public MainBindingBase binding;

    /**
     * Returns null when the container is empty or holds a fragment of another type.
     */
    @Nullable
    public ChatContentFragment getChatFragment() {
        Fragment chatFragment = getSupportFragmentManager().findFragmentById(R.id.chat_container);
        return chatFragment instanceof ChatContentFragment ? (ChatContentFragment) chatFragment : null;
    }

    /**
     * Null before injection has set the view model, and also when the intent carried no id.
     */
    @Nullable
    public String getConversationId() {
        if (chatPresenter == null) {
            return null;
        }
        return chatPresenter.sessionId;
    }

    /**
     * The panel is shown only if a user is loaded and either userInitiated is true or fine or
     * coarse location is granted. For example, with a user, userInitiated false and only coarse
     * granted, the panel is shown. With no user, it is always cleared, even when userInitiated is
     * true. In both cases the right drawer ends up unlocked.
     */
    public void updateLocationPanel(boolean userInitiated) {
        AdLoadPresenter drawerPanels = getRightPanel();
        if (chatPresenter.user != null && (userInitiated
                || permissionHandler.isGranted("android.permission.ACCESS_FINE_LOCATION")
                || permissionHandler.isGranted("android.permission.ACCESS_COARSE_LOCATION"))) {
            // The panel arguments are built from the current session id and user id, so sessionId
            // must already hold the conversation to show.
            PoppersInstanceParcel args = new PoppersInstanceParcel(
                null, null, null, chatPresenter.sessionId, chatPresenter.user.id, -1
            );
            PanelRenderer rightPanel = drawerPanels.adRenderer;
            PanelLocation location = rightPanel.location;
            String tag = PoppersFragment.TAG;
            rightPanel.show(PoppersFragment.newInstance(args, location, tag, null), tag);
        } else {
            //remove every fragment shown in the right panel
            PanelRenderer rightPanel = drawerPanels.adRenderer;
            // Each tracked fragment is removed in its own transaction; tags whose fragment is
            // already gone are skipped.
            for (String tag : rightPanel.tags) {
                Fragment fragment = rightPanel.fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    rightPanel.fragmentManager.beginTransaction().remove(fragment).commit();
                }
            }
            // The tag list is emptied so that the next show starts with no stale entries.
            rightPanel.tags.clear();
        }
        // Undoes the LOCK_MODE_LOCKED_CLOSED that onCreate set on the right panel, after either
        // branch.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, binding.rightPanel);
    }

    /**
     * Configures the keyboard popup over the content frame, then reloads the right panel only if
     * it is empty. This callback recurs on every onResume once the user is known, so an existing
     * panel is left alone. userInitiated is false here, so the location permissions decide.
     */
    @Override
    public void onUserChanged(User user) {
        KeyboardPopupWindow kw = popupWindow;
        FrameLayout layoutView = binding.contentFrame;

        //set up the keyboard popup anchored to the chat content
        kw.prefsName = "app_" + kw.activity.getPackageName();
        kw.anchorView = layoutView;
        kw.keyboardOpen = false;
        // The layout is inflated with no parent and also kept in kw.contentView, because the
        // layout listener below is attached to that same view.
        kw.setContentView(kw.contentView = ((LayoutInflater) kw.activity.getSystemService("layout_inflater"))
            .inflate(R.layout.popup_window, null, false));
        // Resize mode with the soft input always visible, combined with INPUT_METHOD_NEEDED, lets
        // the popup sit alongside the keyboard.
        kw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        kw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        String preferencesName = "app_" + kw.activity.getPackageName();
        kw.activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Zero width and full height: -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        kw.setWidth(0);
        kw.setHeight(-1);
        kw.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(kw));

        PanelRenderer rightPanel = getRightPanel().adRenderer;
        if (rightPanel.fragmentManager.findFragmentById(rightPanel.containerId) == null) {
            //panel is empty, reload it
            updateLocationPanel(false);
        }
    }

    @Override
    public void onSessionReset(@NonNull String newId, @Nullable String oldId) {
        ChatContentFragment fragment = getChatFragment();
        if (fragment != null) {
            // oldId may be null; the draft is saved before the fragment is replaced, and the
            // popups are hidden.
            fragment.chatInputHelper.saveDraft(oldId);
            fragment.chatInputHelper.hidePopups();
        }

        // The side panel is rebuilt for the new id.
        chatPresenter.sessionId = newId;
        // Runs after the id assignment above, because the panel arguments read
        // chatPresenter.sessionId.
        updateLocationPanel(false);
        chatPresenter.conversationState = null;

        ChatContentFragment chatContent = new ChatContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("convId", newId);
        chatContent.setArguments(bundle);
        // Same wiring as in onCreate: the binding's main component points at the fragment now in
        // the container.
        chatPresenter.mainComponent.fragment = chatContent;

        // replace, not add, so the old conversation's fragment is removed; the fade animations
        // cover the swap.
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.chat_container, chatContent)
            .commit();
    }

    /**
     * Only acts while some view has focus and the content fragment exists. The event is always
     * passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            //if the fragment is present, it should hide the popup windows on focus shift changes
            ChatContentFragment fragment = getChatFragment();
            if (fragment != null) {
                Rect sendRect = new Rect();
                fragment.fragmentService.headerBinding.includedLayout.sendButton.getGlobalVisibleRect(sendRect);
                Rect faceRect = new Rect();
                fragment.fragmentService.headerBinding.includedLayout.attachButton.getGlobalVisibleRect(faceRect);
                Rect menuRect = new Rect();
                fragment.fragmentService.headerBinding.includedLayout.menuButton.getGlobalVisibleRect(menuRect);
                Rect stickerRect = new Rect();
                fragment.fragmentService.headerBinding.includedLayout.stickerButton.getGlobalVisibleRect(stickerRect);

                // True only when the touch point lies in none of the four button rectangles. For
                // example, a tap on the send button leaves the popups as they are, while a tap on
                // the message list hides them.
                boolean touchOutside = !sendRect.contains((int) ev.getX(), (int) ev.getY()) &&
                    !faceRect.contains((int) ev.getX(), (int) ev.getY()) &&
                    !menuRect.contains((int) ev.getX(), (int) ev.getY()) &&
                    !stickerRect.contains((int) ev.getX(), (int) ev.getY());

                if (touchOutside) {
                    fragment.chatInputHelper.hidePopups();
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts only for this request code with non-null data whose webView_closed_by_user extra is
     * true. The top-up feature may be absent, in which case nothing is cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If returning from the web view after the user closed it, reset the pending payment
        if (requestCode == 55512315 && data != null) {
            if (data.hasExtra("webView_closed_by_user") && data.getBooleanExtra("webView_closed_by_user", false)) {
                FundsTopUpViewModel2 ft = chatPresenter.optionalFeature;
                if (ft != null) {
                    ft.topUpResponse = null;
                }
            }
        }
    }

    /**
     * Steps in order, each returning when it handles the press: pop the back stack, collapse an
     * expanded sliding panel, let the PoppersFragment view model consume it, then fall back to the
     * default behaviour. backPressHandler runs after super, which may already have finished the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // first pop the back stack
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStackImmediate();
            return;
        }

        // intercept back button if sliding panel fragment is expanded
        ChatContentFragment chatContentFragment = getChatFragment();
        if (chatContentFragment != null) {
            if (SlidingUpPanelLayout.PanelState.EXPANDED.equals(chatContentFragment.fragmentService.slidingPanel.getPanelState())) {
                chatContentFragment.fragmentService.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }
        }
        Fragment topUpFragment = this.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG);
        // Casts whatever fragment carries PoppersFragment.TAG; a true result from its view model
        // consumes the press.
        if (topUpFragment != null && ((PoppersFragment) topUpFragment).viewModel.onBackPressed()) {
            return;
        }

        super.onBackPressed();

        if (backPressHandler != null) {
            backPressHandler.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate already finished the activity, nothing is injected or inflated.
        if (isFinishing()) {
            return;
        }

        // Relies on injectComponent having built the chat component. Injection must come before
        // any use of chatPresenter below.
        ChatComponent component = (ChatComponent) getComponent();
        component.injectChatActivity(this);

        tracker.setCurrentScreen(this, getScreenName());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat);
        binding.setBottomPanelHelper(chatPresenter.bottomPanelHelper);
        binding.setMainComponent(chatPresenter.mainComponent);

        Intent intent = getIntent();
        String sessionId = intent.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID");
        ChatViewModel2 ap = chatPresenter;
        // A missing extra gives a null session id, as with createChatActivityIntent; onResume then
        // skips the user load.
        ap.setSessionId(sessionId);

        binding.setViewModel(chatPresenter);

        binding.setChatManager(chatPresenter.recipientPickerViewModel);

        //register the side panels with the drawer
        InterceptingChildDrawerLayout drawerLayout = binding.drawerLayout;
        FrameLayout leftPanel = binding.leftPanel;
        FrameLayout rightPanel = binding.rightPanel;
        // A panel without an id (View.NO_ID is -1) is not put in exemptViews.
        int leftId = leftPanel.getId();
        if (leftId > 0) {
            drawerLayout.exemptViews.put(leftPanel, leftId);
        }
        int rightId = rightPanel.getId();
        if (rightId > 0) {
            drawerLayout.exemptViews.put(rightPanel, rightId);
        }
        addPanel(PanelLocation.LEFT, leftPanel, 0);
        addPanel(PanelLocation.RIGHT, rightPanel, 0);
        // Both drawers start locked closed; updateLocationPanel later unlocks the right one.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, binding.leftPanel);
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, binding.rightPanel);

        // The fragment receives the same id under "convId" as the view model received, so both
        // refer to one conversation.
        ChatContentFragment chatContent = new ChatContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("convId", sessionId);
        chatContent.setArguments(bundle);
        chatPresenter.mainComponent.fragment = chatContent;

        getSupportFragmentManager().beginTransaction()
            .add(R.id.chat_container, chatContent)
            .commit();

        //check for shared file attachments
        if (getIntent().hasExtra("com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS")) {
            // The URIs are queued on the view model, and the extra is then removed so a later read
            // of this intent does not queue them again.
            ArrayList parcelableUri = getIntent().getParcelableArrayListExtra("com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS");
            ChatViewModel2 chatViewModel = chatPresenter;
            chatViewModel.pendingUris.addAll(parcelableUri);
            getIntent().removeExtra("com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The call action only triggers getConversation; any other item is left unhandled by
        // returning false.
        if (menuItem.getItemId() == R.id.action_call) {
            chatPresenter.getConversation();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home button takes the same path as the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();

        // After removal, neither UserObserver nor the listener loop in onResume calls this
        // activity.
        chatPresenter.listeners.remove(this);
        ChatViewModel2 cvp = chatPresenter;

        CallItemViewModel callItemVM = cvp.recipientPickerViewModel;
        CallButtonViewModel cm = callItemVM.contactManager;
        // Undoes onResume's clearSelection and attachCallView pairing: the contact subscription is
        // disposed and nulled, and the call view is detached.
        Disposable cd = cm.subscription;
        if (cd != null) {
            cd.dispose();
        }
        cm.subscription = null;
        callItemVM.callManager.callView = null;

        cvp.featureToggles.cancel();
        cvp.moduleProvider.release();

        String conversationId = cvp.sessionId;
        if (cvp.chatPresenter != null) {
            cvp.chatPresenter.clearConversation(conversationId);
        }

        Disposable pd = cvp.timerDisposable;
        if (pd != null) {
            pd.dispose();
            pd = cvp.timerDisposable = null;
        }

        DisposableObserverBase po = cvp.messageSubject;
        if (po != null) {
            // Ends the event stream that onResume subscribed with this observer.
            DisposableHelper.dispose(po.disposableRef);
            po = cvp.messageSubject = null;
        }

        // This is the UserObserver of any user load still running from onResume.
        pd = cvp.pendingDisposable;
        if (pd != null) {
            pd.dispose();
        }

        pd = cvp.subscriptionDisposable;
        if (pd != null) {
            pd.dispose();
            pd = cvp.subscriptionDisposable = null;
        }

        // Disposes the conversation-list loads that onResume started through loadConversations.
        ConversationListModel controller = cvp.bottomPanelHelper;
        pd = controller.loadDisposable;
        if (pd != null) {
            pd.dispose();
            controller.loadDisposable = null;
        }

        pd = controller.updateDisposable;
        if (pd != null) {
            pd.dispose();
            pd = controller.updateDisposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity is added first, so the listener loop below, and a later UserObserver
        // success, call its onUserChanged.
        chatPresenter.listeners.add(this);
        ChatViewModel2 cvp = chatPresenter;

        CallItemViewModel callItemVM = cvp.recipientPickerViewModel;
        CallButtonViewModel cm = callItemVM.contactManager;
        cm.clearSelection();
        callItemVM.callManager.attachCallView(callItemVM);

        // With a null or empty id, no user is loaded or announced on this resume.
        if (!TextUtils.isEmpty(cvp.sessionId)) {
            if (cvp.user == null) {
                // Any earlier load still pending is disposed, so only one user request is active
                // at a time.
                if (cvp.pendingDisposable != null) {
                    cvp.pendingDisposable.dispose();
                }

                Single<User> up = cvp.userController.getCurrentUser()
                    .subscribeOn(Schedulers.computation)
                    .observeOn(MainThreadSchedulers.mainThread());
                UserObserver userObserver = new UserObserver(cvp);
                up.subscribe(userObserver);
                // Stored so that onPause, or the next resume, can dispose it.
                cvp.pendingDisposable = userObserver;
            } else {
                // With the user already cached, listeners are notified at once instead of waiting
                // for a reload.
                for (ChatViewModel2.ChatEventListener eventListener : cvp.listeners) {
                    eventListener.onUserChanged(cvp.user);
                }
            }
        }

        // Any previous observer is disposed before a new one is made, so only one event
        // subscription exists.
        DisposableObserverBase po = cvp.messageSubject;
        if (po != null) {
            DisposableHelper.dispose(po.disposableRef);
            cvp.messageSubject = null;
        }
        // Stored before subscribing so that onPause can reach the observer through messageSubject.
        cvp.messageSubject = new ChatEventObserver(cvp);
        cvp.conversationRepository.observeEvents()
            .subscribeOn(Schedulers.computation)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(cvp.messageSubject);

        cvp.bottomPanelHelper.loadConversations();

        cvp.featureToggles.setProgress(0);
        cvp.moduleProvider.refresh();
    }

    /**
     * The popup is dismissed before the activity stops.
     */
    @Override
    public void onStop() {
        popupWindow.dismiss();
        super.onStop();
    }
}
