/*
 * Data-binding view model for a conversation's details screen. update() either switches the
 * selected DisplayDetails, stopping any member load and starting another, or, for the same
 * selection, fires property changes only for a changed title or avatar and reloads members when
 * the count is off. loadMembers streams the conversation list once on the computation scheduler,
 * keeps contacts in the selection's members, sorts them, and adds one ConversationMemberViewModel
 * per item on the main thread. muteListener writes the switch state to the conversation and sends
 * the mute change through the ConversationController.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfoViewModel extends BaseObservable {

    @NonNull
    public final CallViewModel2 contactStore;
    @NonNull
    public final ConversationController chatService;
    /**
     * Filled only by loadMembers on the main thread and cleared at the start of every load.
     */
    public final List<ConversationMemberViewModel> memberItems = new ArrayList<>();
    @NonNull
    public ChatViewModel2 parentModel;
    @NonNull
    public ChatAudioController formatter;

    public String displayName;

    public String searchQuery;

    public boolean initialized = false;

    public boolean focused = false;

    public DisplayDetails selectedItem;

    public BaseActivity context;

    public Uri avatarUri;
    public String cachedTitle;
    public DetailsState detailsState;

    @NonNull
    public CallButtonViewModel stringProvider;

    public Disposable loadDisposable;

    /**
     * Acts only when the switch disagrees with the conversation, so binding the switch to its
     * current value sends nothing. The conversation is marked locally with state PENDING before
     * the request runs on the computation scheduler and is observed on the main thread.
     */
    public CompoundButton.OnCheckedChangeListener muteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if ((selectedItem != null) && (selectedItem.conversation != null)) {
                boolean muted = !isChecked;    // get notifications when switch is checked(!muted)
                if (muted != selectedItem.conversation.isMuted()) {
                    selectedItem.conversation.muted = muted;
                    selectedItem.conversation.setMuted(muted, UpdateState.PENDING);
                    RxSubscriber.subscribe(chatService.setConversationMuted(selectedItem, selectedItem.conversation.isMuted()).subscribeOn(Schedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()));
                }
            }

        }
    };

    public User currentUser;

    public ChatDetailsAdapter dataSource;

    public Disposable refreshDisposable;

    /** The chat's media picker, shared with the chat screen (ChatContentFragment sets it). */
    public MediaPicker imageLoader;

    public ConversationInfoViewModel(@NonNull ConversationController chatService, @NonNull CallViewModel2 contactStore,
                                     @NonNull ChatAudioController formatter, @NonNull ChatViewModel2 parentModel,
                                     @NonNull CallButtonViewModel stringProvider, BaseActivity context) {
        this.chatService = chatService;
        this.contactStore = contactStore;
        this.formatter = formatter;
        this.parentModel = parentModel;
        this.context = context;
        this.stringProvider = stringProvider;
    }

    /**
     * Hides the soft keyboard of whichever dialog view has focus, if any, then cancels the dialog.
     */
    public void hideKeyboardAndDismiss(Dialog dialog) {
        View view = dialog.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        dialog.cancel();
    }

    /**
     * Disposing and clearing the reference makes a second call do nothing.
     */
    public final void cancelLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    @Bindable
    public String getDisplayName() {
        // Returns an empty string when there is no selection, no conversation or no current user.
        // One-to-one chats show the formatted phone label; groups list the first names of
        // confirmed members other than the current user, each followed by ", ".
        if (selectedItem != null && selectedItem.conversation != null) {
            if (currentUser == null) {
                return "";
            }
            if (!selectedItem.conversation.isGroup()) {
                return AppUtils.formatPhoneLabel(selectedItem.getPhoneNumber(), context);
            }
            StringBuilder members = new StringBuilder();
            for (Contact contact : selectedItem.conversation.contacts) {
                if (!TextUtils.isEmpty(contact.userId) && !contact.userId.equals(currentUser.id)
                        && selectedItem.conversation.members.contains(contact.userId)
                        && contact.status.equals(Contact.Status.CONFIRMED)) {
                    members.append(contact.firstName).append(", ");
                }
            }
            // Example: "Ann, Bob, " has length 10, so index 8, the last comma, is deleted and trim
            // drops the trailing space, giving "Ann, Bob". Each appended name adds at least 2
            // characters, so a shorter builder means nobody matched.
            if (members.length() >= 2) {
                members.deleteCharAt(members.length() - 2);
                return members.toString().trim();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Bindable
    public String getSubtitle() {
        // Shows the selected item's title, or an empty string when nothing is selected.
        if (selectedItem != null) {
            return selectedItem.getTitle();
        }
        return "";
    }

    public boolean isGroupConversation() {
        return selectedItem != null && selectedItem.conversation != null && selectedItem.conversation.isGroup();
    }

    /**
     * Non-null and not yet disposed means a member load is running; loadMembers then returns at
     * once.
     */
    public DisposableObserver<DisplayDetails> membersSubscriber;
    public void loadMembers() {
        if (membersSubscriber != null && !membersSubscriber.isDisposed()) {
            return;
        }

        if (selectedItem == null || selectedItem.conversation == null) {
            return;
        }

        // Clearing and notifying first lets bindings show an empty list until new results arrive;
        // the same property ids are notified after each added member.
        memberItems.clear();
        notifyPropertyChanged(16);
        notifyPropertyChanged(152);
        notifyMembersChanged();

        final DisplayDetails loadItem = selectedItem;
        // observeConversationsOnce emits a list that flatMapIterable splits into items. sorted()
        // buffers all of them, so no member is added before the source completes, and members
        // arrive in ContactNameComparator order. subscribeWith returns the observer passed in,
        // hence the cast.
        membersSubscriber = (DisposableObserver<DisplayDetails>) chatService.observeConversationsOnce()
                .flatMapIterable(Functions.identity())
                .filter(new Predicate<DisplayDetails>() {
                    @Override
                    public boolean test(DisplayDetails contactInfo) throws Exception {
                        Contact contact = contactInfo.contact;
                        // The selection is captured when the load starts, not read again on the
                        // computation thread.
                        return contact != null && loadItem.conversation.members.contains(contact.userId);
                    }
                })
                .sorted(new ContactNameComparator())
                .subscribeOn(Schedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DisplayDetails>() {
                    @Override
                    public void onComplete() {
                        // A DisposableObserver does not report itself disposed after completion,
                        // so disposing here clears the running-load guard and lets the next
                        // loadMembers start.
                        membersSubscriber.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As on completion, a failed load releases the guard and keeps whatever
                        // members were already added.
                        membersSubscriber.dispose();
                    }

                    @Override
                    public void onNext(DisplayDetails contactInfo) {
                        memberItems.add(new ConversationMemberViewModel(contactInfo,
                                parentModel, context, stringProvider, contactStore, currentUser));
                        notifyPropertyChanged(16);
                        notifyPropertyChanged(152);
                        notifyMembersChanged();
                    }
                });

    }

    /**
     * Routes the notification through the main-thread scheduler, so it runs on the main thread
     * whichever thread calls this.
     */
    public final void notifyMembersChanged() {
        Observable.just(1)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer event) throws Exception {
                        notifyPropertyChanged(159);
                    }
                });
    }

    /**
     * For the selection already shown, only changed values fire notifications: a new title
     * notifies two ids here, and a new avatar URI notifies two on the parent model and two here.
     */
    public void update(DisplayDetails item, User currentUser) {
        if (selectedItem != null && selectedItem.equals(item)) {
            if (cachedTitle == null || !cachedTitle.equals(item.getTitle())) {
                cachedTitle = item.getTitle();
                notifyPropertyChanged(592);
                notifyPropertyChanged(315);
            }

            if (avatarUri == null || !avatarUri.equals(item.getDisplayAvatarUri())) {
                avatarUri = item.getDisplayAvatarUri();
                parentModel.notifyPropertyChanged(61);
                parentModel.notifyPropertyChanged(60);
                notifyPropertyChanged(58);
                notifyPropertyChanged(518);
            }
            // Reloads unless memberItems holds exactly one fewer entry than the conversation's
            // members; with 4 members, any count but 3 reloads. A load already running makes
            // loadMembers return early.
            if (memberItems.size() != item.conversation.members.size() - 1) {
                loadMembers();
            }
        } else {
            this.selectedItem = item;
            this.currentUser = currentUser;
            cancelLoad();
            // A member load still running for the previous selection is dropped.
            if (membersSubscriber != null) {
                membersSubscriber.dispose();
            }
            // Runs after the dispose above; otherwise the guard in loadMembers would see the old
            // load still running and return early.
            loadMembers();

            // notifyChange refreshes every bound property for the new selection.
            notifyChange();
        }
    }

    /**
     * Stores the flag and notifies its binding. When gaining focus with a target view, that view
     * takes focus and the soft keyboard is forced open.
     */
    public void setFocused(boolean focused, View toFocus) {
        this.focused = focused;
        notifyPropertyChanged(221);
        if (focused && toFocus != null) {
            toFocus.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Stores the query and notifies its binding; no filtering happens in this class.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        notifyPropertyChanged(372);
    }
}
