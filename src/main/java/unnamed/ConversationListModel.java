/*
 * Maintains the ordered list of TypingIndicatorViewModel rows used for quick switching between
 * conversations. loadConversations fills the list from the controller's valid contacts, sorted on
 * the computation scheduler and delivered on the main thread. onTypingUpdate then updates the
 * matching row's typing visibility and source and re-sorts newest first, or reloads when no row
 * matches. After each list rebuild, property id 457 is notified so bound views refresh.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.BaseObservable;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.TypingData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationListModel extends BaseObservable {
    /**
     * Rows in display order; both loads and re-sorts replace the contents as a whole rather than
     * editing them in place.
     */
    public final List<TypingIndicatorViewModel> items = new ArrayList<>();
    @NonNull
    public final ConversationController conversationManager;
    @NonNull
    public final Context context;
    @NonNull
    public final ChatViewModel2 chatManager;
    public QuickSwitchAdapter listener;
    /**
     * loadDisposable is non-null while a load subscription exists, which stops onTypingUpdate from
     * starting a second load on an empty list.
     */
    public Disposable loadDisposable, updateDisposable;
    public String selectedConversationId = "";

    public ConversationListModel(@NonNull ConversationController conversationManager, @NonNull ChatViewModel2 chatManager, @NonNull BaseActivity context) {
        this.conversationManager = conversationManager;
        this.context = context;
        this.chatManager = chatManager;
        this.listener = new QuickSwitchAdapter(chatManager, context);
    }


    /**
     * Must run on the UI thread because it changes items and notifies bindings. An empty list with
     * no load in flight starts a load and drops this update. An update for a conversation with no
     * matching row also reloads rather than inserting one.
     */
    @UiThread
    public void onTypingUpdate(DisplayDetails ds, @Nullable List<TypingData> data) {
        boolean found = false;
        if (items.size() <= 0 && loadDisposable == null) {
            loadConversations();
            return;
        }
        if (ds.conversation == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            TypingIndicatorViewModel item = items.get(i);
            // Rows are matched by comparing getDisplayText() with the conversation id.
            if (item.getDisplayText().equals(ds.getConversationId())) {
                found = true;
                // A null or empty typing list hides the row's indicator.
                if (data != null && data.size() > 0) {
                    item.visible = true;
                } else {
                    item.visible = false;
                }

                item.chatSource = ds;
                item.notifyChange();
                break;
            }
        }
        if (!found) {
            loadConversations();
        } else {
            // Re-sort by last modification, newest first, and notify the list change
            Observable.fromArray(items.toArray(new TypingIndicatorViewModel[items.size()]))
                    .sorted((a, b) -> {
                        if (a.chatSource.conversation != null && b.chatSource.conversation != null) {
                            return Long.compare(b.chatSource.conversation.getModifiedOn(), a.chatSource.conversation.getModifiedOn());
                        }
                        return 0;
                    })
                    .toList()
                    .subscribe(list -> {
                        items.clear();
                        items.addAll(list);

                        notifyPropertyChanged(457);
                    }, ErrorConsumers.instance);

        }
    }

    /**
     * Disposes any earlier load first, so only one subscription writes items at a time; the date
     * sort runs on the computation scheduler and the rows are built on the main thread.
     */
    public void loadConversations() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }

        conversationManager.observeValidContacts()
                .map(items -> {
                    Collections.sort(items, new ConversationDateComparator(this));
                    return items;
                })
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new Observer<List<DisplayDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(List<DisplayDetails> details) {
                        // Each emission rebuilds the whole list from scratch.
                        items.clear();
                        for (DisplayDetails ds : details) {
                            // Entries that have no conversation get no row.
                            if (ds.conversation == null)
                                continue;
                            TypingIndicatorViewModel conIndicator = new TypingIndicatorViewModel(ds);
                            // The row for the currently selected conversation starts in the typing
                            // state.
                            if (ds.conversation.id.equals(selectedConversationId)) {
                                conIndicator.setTyping(true);
                            }
                            items.add(conIndicator);
                        }

                        notifyPropertyChanged(457);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the handle lets a later onTypingUpdate on an empty list try the
                        // load again.
                        loadDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Plain holder that pairs a conversation with its typing data; as an inner class, each
     * instance keeps a reference to its enclosing ConversationListModel.
     */
    public class TypingState {
        public DisplayDetails conversation;
        public List<TypingData> typingData;

        public TypingState(DisplayDetails con, List<TypingData> data) {
            conversation = con;
            typingData = data;
        }
    }

}
