/*
 * Drives a contact picker screen: search-box edits feed a debounced query stream that reloads the
 * contact list, taps toggle contacts into a selection capped at 100, and onSend acts on that
 * selection. With contactMode 1 the selection is added to chatInfo's conversation and its members
 * count against the cap; any other mode creates a one-to-one conversation or opens a group-info
 * fragment. sendDisposable is checked and set by every send path as an in-flight guard.
 * shouldStoreResult decides whether a created conversation opens at once or waits in pendingChatId
 * until onBack.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.App;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.media.utils.MediaPickerException;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ContactPickerViewModel extends BaseViewModel
    implements ContactSectionItem.ContactFilter {

  public BaseActivity activity;

  public ContactListAdapter adapter;
  public String query;
  public String searchQuery;
  /**
   * Receives every search-box edit; the constructor debounces it into QueryObserver.
   */
  public EventSubject<String> querySubject;
  public Disposable searchDisposable;
  /**
   * The same list instance is kept for the view model's life; loadContacts replaces its contents
   * rather than reassigning the field.
   */
  public List<ContactSectionItem> contacts = new ArrayList<>();
  public SearchBoxView.SearchBoxViewModel searchBox;

  public String searchText = "";
  /**
   * Set true when a send starts; shareContacts resets it on success and on failure, and dispose
   * clears it.
   */
  public ObservableBoolean sending = new ObservableBoolean(false);
  public Disposable sendDisposable;
  /**
   * Selection in tap order, capped at 100 by matches, and passed to CreateGroupInfoFragment under
   * the "selected" key.
   */
  public ArrayList<Contact> selectedContacts = new ArrayList<>();
  public AddedContactsAdapter selectionHelper;
  public @Nullable ChatViewModel2 chatInfo;
  /**
   * 1 means adding to the conversation in chatInfo; onBack treats 0 and 2 differently, and any
   * value other than 1 creates a new conversation on send.
   */
  public int contactMode;
  public @NonNull ConversationController conversationsRepo;
  public @NonNull ContactRepository contactsRepo;
  /**
   * Id of a conversation created while shouldStoreResult was true; onBack opens it and then clears
   * it.
   */
  public String pendingChatId;
  public boolean shouldStoreResult = true;
  /**
   * Set by pickMedia, sent with createConversation, and cleared by onBack in mode 0.
   */
  public Uri mediaUri;
  public String mediaName;
  /**
   * Assigned from outside; pickMedia logs and returns while it is null.
   */
  public MediaPicker mediaPickerHelper;
  public Disposable mediaDisposable;

  @Inject
  public ContactPickerViewModel(@NonNull ConversationController conversationsRepo,
                                @NonNull ContactRepository contactsRepo,
                                @NonNull BaseActivity b) {
    super(b);
    this.conversationsRepo = conversationsRepo;
    this.contactsRepo = contactsRepo;
    activity = b;

    searchBox = new SearchBoxView.SearchBoxViewModel(activity);
    searchBox.listener = new SearchBoxView.SearchListener() {
      @Override
      public void onTextChanged(String text) {
        searchQuery = text;
        notifyPropertyChanged(494);
        // Null text is sent as an empty string because QueryObserver calls trim on every value.
        querySubject.onNext(searchQuery == null ? "" : searchQuery);
      }

      @Override
      public void onSearchSubmitted() {
      }
    };

    querySubject = new EventSubject<>();
    // Emits only after 400 ms with no new text, so typing "abc" quickly triggers a single load for
    // "abc"; results are observed on the main thread because QueryObserver changes view-model
    // state.
    querySubject.debounce(400L, TimeUnit.MILLISECONDS)
        .subscribeOn(AppSchedulers.newThread)
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribe(new QueryObserver());
  }

  @BindingAdapter("contactsToAdd")
  public static void bindContacts(RecyclerView view, List<ContactSectionItem> list) {
    // Skips the update when the RecyclerView has no adapter yet or the bound list is null.
    ContactListAdapter adapter = (ContactListAdapter) view.getAdapter();
    if (adapter != null && list != null) {
      adapter.updateDataSet(list, true);
    }
  }

  @Override
  public boolean matches(boolean selected, DisplayDetails newItemDetailsObject, @Nullable String season) {
    boolean done = false;
    if (selected) {
      done = true;
      int index = selectedContacts.indexOf(newItemDetailsObject.contact);
      if (index <= -1) {
        if (selectedContacts.size() >= 100) {
          done = false;
        } else if (contactMode == 1 && chatInfo != null
            && chatInfo.getConversation() != null &&
            selectedContacts.size() + chatInfo.getConversation().members.size() >= 100) {
          done = false;
        } else {
          // The chip adapter and selectedContacts change together so both show the same selection.
          selectionHelper.addItem(newItemDetailsObject);
          selectedContacts.add(newItemDetailsObject.contact);
          notifyPropertyChanged(418);
          notifyPropertyChanged(550);
          notifyPropertyChanged(549);
          notifyPropertyChanged(508);
        }
      }

      if (!done) {
        Toast.makeText(activity, R.string.selected_contacts_max_error, Toast.LENGTH_SHORT).show();
      }
    } else {
      int index = selectedContacts.indexOf(newItemDetailsObject.contact);
      if (index >= 0) {
        selectionHelper.removeItem(newItemDetailsObject);
        selectedContacts.remove(newItemDetailsObject.contact);
        notifyPropertyChanged(418);
        notifyPropertyChanged(550);
        notifyPropertyChanged(549);
        notifyPropertyChanged(508);
      }
    }
    return done;
  }

  public void onBack() {
    // Cleared first so a share still running opens its chat directly instead of storing the id.
    shouldStoreResult = false;
    if (!TextUtils.isEmpty(pendingChatId)) {
      openChat(pendingChatId, null);
      pendingChatId = null;
    } else if (0 == contactMode) {
      searchText = "";
      mediaUri = null;
      mediaName = null;
      loadContacts();
    } else if (2 == contactMode) {
      loadContacts();
    }
  }

  public void onSend() {
    if (selectedContacts.size() < 1) {
      AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.selected_contacts_empty_error);
      return;
    }
    if (contactMode == 1) {
      if (chatInfo == null) {
        return;
      }
      String conversationId = chatInfo.sessionId;
      // Copied so later taps do not change the list the background call sends.
      ArrayList<Contact> contacts = new ArrayList<>(selectedContacts);
      if (contacts.isEmpty() || TextUtils.isEmpty(conversationId)) {
        return;
      }
      // A send already running makes this call do nothing.
      if (sendDisposable != null && !sendDisposable.isDisposed()) {
        return;
      }

      sending.set(true);
      Single single = new SingleFromCallable<>(() -> conversationsRepo.connection.addContactsToConversation(conversationId, contacts))
          .subscribeOn(AppSchedulers.computation)
          .observeOn(MainThreadSchedulers.mainThread());
      // The callback handles the result and is kept as sendDisposable, so the guard above and
      // dispose can see it.
      SaveNameCallback callback = new SaveNameCallback(this, conversationId);
      single.subscribe(callback);
      sendDisposable = callback;
      return;
    }

    // selectedContacts is non-empty here, so this branch means exactly one contact: a direct
    // conversation with no message text.
    if (selectedContacts.size() <= 1) {
      shareContacts(new ArrayList<>(selectedContacts), "");
      return;
    }

    // Two or more contacts open CreateGroupInfoFragment on the back stack, so back returns to the
    // picker.
    FragmentTransaction transaction = SupportDetailsMapper.beginAnimatedTransaction(activity,
        android.R.anim.fade_in, android.R.anim.fade_out);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("selected", this.selectedContacts);
    Fragment fragment = new CreateGroupInfoFragment();
    fragment.setArguments(bundle);
    transaction.replace(getContainerId(),
        fragment,
        CreateGroupInfoFragment.TAG)
        .addToBackStack(CreateGroupInfoFragment.TAG).commit();
  }

  public void dispose() {
    if (searchDisposable != null) {
      searchDisposable.dispose();
    }
    sending.set(false);
    if (sendDisposable != null) {
      sendDisposable.dispose();
    }
    sendDisposable = null;
    // Restored so the next share again stores its result until onBack.
    shouldStoreResult = true;
  }

  @Bindable
  public AddedContactsAdapter getSelectionHelper() {
    // Created on first access and reused afterwards.
    if (selectionHelper == null) {
      selectionHelper = new AddedContactsAdapter();
    }
    return selectionHelper;
  }

  @Bindable
  public String getSelectedText() {
    // In mode 1 the count includes existing members: 3 selected plus 10 members shows 13 against
    // the limit of 100.
    if (contactMode == 1 && chatInfo != null && chatInfo.getConversation() != null) {
      Integer maxText = 100;
      return activity.getString(R.string.selected_contacts_text,
          (selectedContacts.size() + chatInfo.getConversation().members.size()), maxText);
    }
    return activity.getString(R.string.selected_contacts_text, selectedContacts.size(), 100);
  }

  public void hideKeyboard() {
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (manager == null) {
      return;
    }
    View view = activity.getCurrentFocus();
    if (view == null) {
      // With no focused view a fresh View supplies the window token passed to
      // hideSoftInputFromWindow.
      view = new View(activity);
    }
    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  private void loadContacts() {
    // Cancelling the previous load keeps results for an older query from overwriting newer ones.
    if (searchDisposable != null) {
      searchDisposable.dispose();
    }
    // Loads contacts for the trimmed query, maps them on the main thread, filters and maps again
    // on a computation thread, then delivers the section list on the main thread.
    searchDisposable = (Disposable) contactsRepo.observeContacts(query, null, true, false, 1)
        .subscribeOn(AppSchedulers.computation)
        .observeOn(MainThreadSchedulers.mainThread())
        .map(new MappingFunction(this, 0))
        .observeOn(AppSchedulers.computation)
        .map(new ConversationMemberFilter(this))
        .map(new ReactiveMapper(this, 1))
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribeWith(new DisposableObserverBase<List<ContactSectionItem>>() {
          @Override
          public void onError(Throwable t) {
            Logger.rootTree.error(t);
          }

          @Override
          public void onComplete() {
          }

          @Override
          public void onNext(List<ContactSectionItem> t) {
            // Contents are replaced before the change is notified, so bound views read the full
            // new list.
            contacts.clear();
            contacts.addAll(t);
            notifyPropertyChanged(13);
          }
        });
  }

  private void openChat(String conversationId, String userId) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    int backStackCount = fragmentManager.getBackStackEntryCount();
    // Pops every back-stack entry so the chat starts from an empty fragment stack.
    for (int j = 0; j < backStackCount; j++) {
      fragmentManager.popBackStackImmediate();
    }

    Intent target = ChatActivity.createIntent(activity, conversationId);
    boolean homeChatEnabled = App.getAccountManager().getBooleanConfig("home_chat_enabled", false);
    boolean splitScreenEnabled = App.getAccountManager().getBooleanConfig("split_screen_enabled", false);
    // Either config flag switches the target from ChatActivity to HomeActivity.
    if (homeChatEnabled || splitScreenEnabled) {
      target = HomeActivity.buildIntent(activity, conversationId, null, userId);
    }

    activity.startActivity(target);
  }

  public void pickMedia() {
    hideKeyboard();
    if (mediaPickerHelper == null) {
      Logger.info("mediaPickerHelper not set");
      return;
    }
    // Only one pick runs at a time, and none starts while a send is in flight.
    if (mediaDisposable == null || mediaDisposable.isDisposed()) {
      if (sendDisposable == null || sendDisposable.isDisposed()) {
        mediaDisposable = mediaPickerHelper.pickMedia(null,
            new PickerOption.CameraPictureOption(false, false),
            new PickerOption.GalleryOption(true, false, false, true))
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(new DisposableObserverBase<AttachmentSource>() {
              @Override
              public void onError(Throwable e) {
                if (e instanceof MediaPickerException) {
                  MediaErrorDialogs.show(activity, ((MediaPickerException) e).errorCode);
                } else {
                  Activity activity = ContactPickerViewModel.this.activity;
                  LinkAndCallPriorityUtils.launchUrl(activity,
                      null, activity.getString(R.string.error_view_message));
                }
                DisposableHelper.dispose(disposableRef);
              }

              @Override
              public void onComplete() {
                DisposableHelper.dispose(disposableRef);
              }

              @Override
              public void onNext(AttachmentSource attachmentSource) {
                // Only data attachments are kept; other attachment kinds are ignored.
                if (attachmentSource instanceof AttachmentSource.DataAttachment) {
                  AttachmentSource.DataAttachment data = (AttachmentSource.DataAttachment) attachmentSource;
                  mediaUri = data.uri;
                  mediaName = data.name;
                  notifyPropertyChanged(265);
                }
              }
            });
      }
    }
  }

  public void shareContacts(ArrayList<Contact> contacts, String text) {
    if (sendDisposable != null && !sendDisposable.isDisposed()) {
      return;
    }
    // Fails fast without network instead of starting createConversation.
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.error_network_unavailable);
      return;
    }
    sending.set(true);
    Single<String> single = conversationsRepo.createConversation(contacts, text, mediaUri, mediaName)
        .subscribeOn(AppSchedulers.computation)
        .observeOn(MainThreadSchedulers.mainThread());
    DisposableObserverBase2<String> observer = new DisposableObserverBase2<String>() {
      @Override
      public void onError(Throwable e) {
        sending.set(false);
        DisposableHelper.dispose(upstream);
        AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.error_view_message);
      }

      @Override
      public void onSuccess(String t) {
        String conversationId = t;
        sending.set(false);
        DisposableHelper.dispose(upstream);
        // While the picker is open the id waits in pendingChatId; after onBack it opens at once.
        if (shouldStoreResult) {
          pendingChatId = conversationId;
        } else {
          // contacts must be non-empty for get(0); onSend calls this with exactly one contact.
          openChat(conversationId, contacts.get(0).userId);
        }
      }
    };
    single.subscribe(observer);
    sendDisposable = observer;
  }

  public class QueryObserver implements Observer<String> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
      // Trimmed, so "  bob " searches for "bob".
      query = s.trim();
      loadContacts();
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
  }
}
