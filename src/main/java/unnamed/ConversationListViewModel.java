/*
 * Backs the home conversation list: it builds the shown list from either a search or the
 * conversation hub, keeps it current from conversation events, and drives card media playback and
 * visibility callbacks as the RecyclerView scrolls. Text typed in the search box goes through a
 * debounced relay into refreshList. refreshList combines query results, content cards and
 * conversation updates, merges them with a once-a-second timeout stream, and stores the newest
 * versioned result in items on the main thread. The adapter is built lazily by getFlexibleAdapter
 * and carries the click, swipe-delete and empty-view handling. Feed.pause and Feed.resume stop and
 * restart the event subscription held in listObserver.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.App;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.filter.FilterAdapter;
import com.obnezo.app.home.filter.FilterItem;
import com.obnezo.app.home.filter.GroupFilter;
import com.obnezo.app.home.filter.HasCallsFilter;
import com.obnezo.app.home.filter.HasUnreadFilter;
import com.obnezo.app.home.filter.IsMarkedFilter;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Listens to HomeLandingFragment actions, and each onAction reloads the list.
 */
public class ConversationListViewModel extends BaseViewModel implements HomeLandingFragment.ActionListener {

    public final ConversationController conversationRepository;
    /**
     * Serves both the empty-query card list and the sectioned search in refreshList.
     */
    public final ContactRepository searchRepository;

    @Inject public CallViewModel2 callViewModel;
    @Inject public CallButtonViewModel callButtonViewModel;
    @Inject public MobileTopUpViewModel mobileTopUpViewModel;
    /**
     * Consulted together with paymentController in openConversation to choose which intent opens a
     * chat.
     */
    @Inject public CallingPlanPresenter callingPlanViewModel;
    @Inject public HomeLandingFragment homeLandingFragment;
    @Inject public DeepLinkHandler deepLinkHandler;
    @Inject public TrackingManager tracker;
    @Inject public PaymentController paymentController;

    @NonNull
    public AttachmentCache attachmentCache;

    public MessagePlaceholderHandler messagePlaceholderHandler;

    @Inject public FlagHolder2 flagHolder;
    @Inject public AdController adController;

    public final MimeTypeChecker mimeTypeChecker;

    @Inject public JsonPreferences analyticsTracker;
    @Inject public FundsTopUpViewModel2 fundsTopUpViewModel;
    @Inject public PermissionRequester permissionRequester;
    public final ContentCardsManager contentCardsManager;

    /**
     * Created on the first getFlexibleAdapter call; SearchQueryObserver and dataObserver read this
     * field directly, so they rely on that call having run.
     */
    public ContactListAdapter flexibleAdapter;
    public SearchBoxView.SearchBoxViewModel searchBoxModel;
    /**
     * Carries every search-box text change, with null sent as an empty string; each value that
     * survives the 400 ms debounce triggers refreshList.
     */
    public ValueRelay<String> queryRelay;
    public UserController userController;
    public Disposable searchDisposable;
    /**
     * The live subscription of the latest refreshList; each call disposes the previous one first,
     * so only one pipeline writes items at a time.
     */
    public Disposable reloadDisposable;
    /**
     * Disposed whenever a newer result replaces items in refreshList.
     */
    public Disposable pendingDisposable;
    public Disposable loadDisposable;
    /**
     * Subscription to conversation events; refreshList creates it only when it is absent or
     * disposed, and Feed.pause clears it.
     */
    public DisposableObserverBase<ConversationSnapshot> listObserver;
    /**
     * The shown list; refreshList replaces it as a whole rather than editing it, and getItems
     * hands out copies.
     */
    public List<BaseFlexibleItem> items = new ArrayList<>();
    public HubViewState hubViewState = new HubViewState();

    public final JsonAdapter<CallEvent> callEventAdapter;
    public final JsonAdapter<MobileTopUpResponse> mobileTopUpAdapter;

    public Boolean cachedFlag;

    /** Whether this device can show HTML ads; checked on the first ad (ResultMapper5 kind 2) and kept. */
    public Boolean webViewSupported;
    /** The app's event tracker, handed to the HTML ad items. */
    public final EventTracker eventTracker;

    /**
     * Host for the fragments and intents started here; openConversation first checks that it is
     * still alive.
     */
    public final BaseActivity activity;
    /**
     * Feed.resume restarts events only when this is set, and search sends its id, or null when no
     * user is loaded.
     */
    public User currentUser;
    /**
     * Set when the timeout finishes before any source answered and cleared when real items arrive;
     * getEmpty2 reads it.
     */
    public boolean emptyResult;
    /**
     * Version of the shown items; a result is applied only if its version is strictly greater.
     */
    public long lastUpdateTime = 0L;

    /**
     * Holders whose video or GIF the scroll listener started; every scroll pass stops and drops
     * those no longer fully visible or no longer playing.
     */
    public List<CardItemViewHolder> playingHolders = new ArrayList<>();

    public FilterAdapter<BaseFlexibleItem> filterAdapter;
    public List<FilterItem<BaseFlexibleItem>> filters;

    /**
     * On each scroll, starts media in the holder under the list's centre and stops tracked ones
     * that have left full view; when scrolling settles, reports the fully visible swipe cards as
     * shown.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // getItems returns a copy; only its emptiness is used here.
            List<BaseFlexibleItem> items = getItems();
            if (recyclerView.getLayoutManager() != null && !items.isEmpty()) {
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                // Centre point in the RecyclerView's own coordinates, which findChildViewUnder
                // expects; a 1080 by 1920 list probes (540, 960).
                float x = recyclerView.getWidth() / 2f;
                float y = recyclerView.getHeight() / 2f;

                View centered = recyclerView.findChildViewUnder(x, y);
                if (centered != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(centered);
                    if (holder instanceof HubVideoViewHolder) {
                        HubVideoViewHolder videoHolder = (HubVideoViewHolder) holder;
                        // A holder without a player is still tracked, so a later pass can release
                        // it.
                        if (videoHolder.player != null)
                            videoHolder.player.setPlayWhenReady(true);
                        playingHolders.add(videoHolder);
                    } else if (holder instanceof RichCardMediaHolder) {
                        RichCardMediaHolder richCardHolder = (RichCardMediaHolder) holder;
                        // The cast expects the GIF view to hold a GifDrawable or nothing; any
                        // other drawable type fails the cast.
                        GifDrawable drawable = (GifDrawable) richCardHolder.binding2.gifView.getDrawable();
                        if (drawable != null) {
                            drawable.start();
                        }
                        playingHolders.add(richCardHolder);
                    }

                    // Collected first and removed afterwards, because removing from playingHolders
                    // while iterating over it would throw ConcurrentModificationException.
                    ArrayList<CardItemViewHolder> toRelease = new ArrayList<>();
                    for (CardItemViewHolder playingHolder : playingHolders) {
                        if (playingHolder instanceof HubVideoViewHolder) {
                            HubVideoViewHolder videoHolder = (HubVideoViewHolder) playingHolder;
                            // A video is released when it is not fully inside the list, or when
                            // its player is absent or not set to play.
                            if (!isViewFullyVisible(playingHolder.itemView, recyclerView) || !(videoHolder.player != null && videoHolder.player.getPlayWhenReady())) {
                                if (videoHolder.player != null)
                                    videoHolder.player.setPlayWhenReady(false);
                                toRelease.add(videoHolder);
                            }
                        } else if (playingHolder instanceof RichCardMediaHolder) {
                            RichCardMediaHolder richCardHolder = (RichCardMediaHolder) playingHolder;
                            // A GIF is released when it is not fully inside the list, or when it
                            // has no drawable or the drawable is not running.
                            if (!isViewFullyVisible(playingHolder.itemView, recyclerView) || !(((GifDrawable) richCardHolder.binding2.gifView.getDrawable()) != null && ((GifDrawable) richCardHolder.binding2.gifView.getDrawable()).isRunning())) {
                                GifDrawable drawable = (GifDrawable) richCardHolder.binding2.gifView.getDrawable();
                                if (drawable != null) {
                                    drawable.stop();
                                }
                                toRelease.add(richCardHolder);
                            }
                        }
                    }
                    for (CardItemViewHolder holder2: toRelease) {
                        playingHolders.remove(holder2);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state reports visibility, so onShown fires once scrolling stops rather
            // than on every scroll frame.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    notifyVisibleItems(recyclerView);
                    break;
            }

        }
    };

    /**
     * Calls onShown on the item of each completely visible HubSwipeViewHolder. Requires a
     * LinearLayoutManager; any other layout manager fails the cast.
     */
    public final void notifyVisibleItems(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() != null) {
            List<BaseFlexibleItem> items = getItems();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            // Both positions are NO_POSITION (-1) when no item is fully visible; otherwise the
            // loop includes last, so first 2 and last 4 visit 2, 3 and 4.
            if (first >= 0 && last >= 0) {
                for (int position = first; position < last + 1; position++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        if (holder instanceof HubSwipeViewHolder) {
                            BaseFlexibleItem item = ((HubSwipeViewHolder) holder).item;
                            if (item != null)
                                item.onShown();
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks only the vertical axis: the view's top and bottom (getY includes translation) must
     * lie strictly inside the list's drawing rect. In a list 1000 px tall, a child at y 0 with
     * height 300 fails, because 0 < 0 is false.
     */
    public static boolean isViewFullyVisible(View view, RecyclerView recyclerView) {
        Rect rect = new Rect();
        recyclerView.getDrawingRect(rect);
        float y1 = view.getY();
        float y2 = y1 + view.getHeight();
        return rect.top < y1 && rect.bottom > y2;
    }

    /**
     * When items move while the first row is visible, sends property 490, the same notification
     * refreshList sends when a PlaybackListItem leads the list.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            if(flexibleAdapter.getFlexibleLayoutManager().findFirstVisibleItemPosition() == 0)
                notifyPropertyChanged(490);
        }
    };

    @Inject
    public ConversationListViewModel(BaseActivity _activity,
                                     ConversationController repository,
                                     ContactRepository _searchRepository,
                                     UserController _userController,
                                     AttachmentCache _attachmentCache,
                                     UserProfileProvider _messagePlaceholderHandler,
                                     ContentCardsManager _contentCardsManager,
                                     Moshi moshi) {
        super(_activity);

        conversationRepository = repository;
        searchRepository = _searchRepository;
        activity = _activity;
        userController = _userController;
        attachmentCache = _attachmentCache;
        messagePlaceholderHandler = _messagePlaceholderHandler;
        contentCardsManager = _contentCardsManager;
        mimeTypeChecker = new MimeTypeChecker(_activity);
        // Requires App.component to be an AppComponent3 that is already set up; otherwise the cast
        // fails.
        eventTracker = ((AppComponent3) App.component).eventTracker.get();

        searchBoxModel = new SearchBoxView.SearchBoxViewModel(activity);
        // The listener reads queryRelay only when text changes, after the relay below exists, and
        // maps null text to an empty string.
        searchBoxModel.listener = new SearchBoxView.SearchListener() {
            @Override
            public void onTextChanged(String text) {
                queryRelay.onNext(text == null ? "" : text);
            }

            @Override
            public void onSearchSubmitted() {

            }
        };

        queryRelay = new ValueRelay<>();
        // Debounce passes a value only after 400 ms with no newer text, so quickly typing "abc"
        // yields one refresh, for "abc".
        queryRelay
            .debounce(400L, TimeUnit.MILLISECONDS)
            .subscribeOn(MainThreadSchedulers.mainThread())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(new SearchQueryObserver());
        callEventAdapter = moshi.adapter(CallEvent.class);
        mobileTopUpAdapter = moshi.adapter(MobileTopUpResponse.class);

        filterAdapter = new FilterAdapter<>(new FilterSelectionListener(this));
        // Arrays.asList gives a fixed-size list: the four filters can be replaced, but none can be
        // added or removed.
        filters = Arrays.asList(
                new FilterItem<>(FilterItem.FilterType.HAS_CALLS, R.string.hub_filter_has_calls, new HasCallsFilter()),
                new FilterItem<>(FilterItem.FilterType.PROMOTION, R.string.hub_filter_is_marketing, new IsMarkedFilter()),
                new FilterItem<>(FilterItem.FilterType.UNREAD, R.string.hub_filter_has_unread, new HasUnreadFilter()),
                new FilterItem<>(FilterItem.FilterType.GROUPS, R.string.hub_filter_is_group_chat, new GroupFilter())
        );

        notifyPropertyChanged(241);
    }

    /**
     * Rebuilds the list for the search box's current text. It tears down the previous pipeline,
     * builds either the hub or the search pipeline, merges it with a once-a-second timeout, and
     * applies results on the main thread. It also starts the conversation event subscription when
     * none is live.
     */
    public void refreshList() {
        // Disposing first means a slower earlier query can no longer overwrite a newer one.
        if (this.reloadDisposable != null) {
            this.reloadDisposable.dispose();
            this.reloadDisposable = null;
        }

        final String query = searchBoxModel.text;
        // The same object goes to FilterCombiner and to the timeout's ResultMapper2, and its done
        // flag ends the timeout stream.
        final FilterResult result = new FilterResult();
        // Its results count on from the shown list's version (FilterCombiner), so each is newer than it
        // even when stamped in the same millisecond.
        result.version = lastUpdateTime;

        Observable<List<BaseFlexibleItem>> results;
        Observable<List<CardClickAction>> contentCardUpdates;
        Observable<List<BaseFlexibleItem>> conversationUpdates;

        // Empty or null text selects the hub: conversation cards plus content cards and ads. Any
        // other text runs a sectioned search.
        if (TextUtils.isEmpty(query)) {
            // replay(1) with autoConnect(2) runs the card query once, only after both subscribers
            // (combineLatest and the conversationUpdates flatMap) have subscribed, and both see
            // the same latest list.
            ConnectableObservable<List<BaseFlexibleItem>> cards = searchRepository
                .search(query, null, 3, 0, 5)
                .map(cursor -> ConversationItemFactory.makeList(cursor, this))
                .replay(1);
            // Only after this second subscriber arrives does the shared query start.
            results = cards.autoConnect(2);

            // startWith gives combineLatest a value before any content cards arrive, and
            // distinctUntilChanged drops a list equal to the previous one.
            contentCardUpdates = this.contentCardsManager.cards
                .startWith(new ArrayList<CardClickAction>())
                .distinctUntilChanged();

            // A failing conversation query yields an empty list instead of ending the combined
            // stream. The hub's ads join each list of cards: the ads placed among them
            // (CallbackAdapter8 kind 0) as the ad cards this device shows (ResultMapper5 kind 2).
            conversationUpdates = results
                .flatMap(integerSQLiteDatabaseHandlerPair -> conversationRepository.observeConversationList())
                .map(conversations -> ConversationItemFactory.makeList(conversations, this))
                .switchMap(chats -> ((Observable<AdsModel>) new CallbackAdapter8(this, 0).apply(chats))
                    .map(ads -> withAds(chats, (List<AdListItem>) new ResultMapper5(this, 2).apply(ads)))
                    .startWith(chats))
                .onErrorReturnItem(new ArrayList<>());
        } else {
            // combineLatest emits only after every source has emitted, so both of these must emit
            // before search results can show.
            contentCardUpdates = ObservableUtils.justEmptyList();
            conversationUpdates = ObservableUtils.justEmptyList();

            // With no loaded user, the search runs with a null user id.
            String userId = currentUser == null ? null : currentUser.id;
            results = searchRepository
                .search(query, userId, 3, 1, 0, 2, 4, 6, 8)
                // The sectioned search list: chats, people, groups, countries, magic words, plans.
                .map(new SearchResultMapper(this, 1));
        }

        // Each emission from any of the three sources reruns FilterCombiner with the latest value
        // of all three.
        Observable<FilterResult> combined =
            Observable
                .combineLatest(results, contentCardUpdates, conversationUpdates,
                    new FilterCombiner(this, query, result))
                .map(updated -> {
                    // Gives each emission its own ArrayList, so the list later stored in items is
                    // not the one the combiner built.
                    if (updated.items != null) {
                        updated.items = new ArrayList<>(updated.items);
                    }
                    return updated;
                })
                .doOnNext(new SearchTrackingConsumer(this, query));

        // Ticks once a second on a single thread and ends with the first mapped result that has
        // done set; takeUntil still emits that result.
        final Observable<FilterResult> timeout = Observable
            .interval(1, TimeUnit.SECONDS)
            .subscribeOn(AppSchedulers.single)
            .map(new ResultMapper2(result, 0))
            .takeUntil(filterResult -> ((FilterResult) filterResult).done);

        // Merge forwards whichever stream emits; the subscriber tells timeout ticks from real
        // answers by their items and done fields.
        final Observable<FilterResult> mergeAndCleanup = Observable
            .merge(timeout, combined);

        // Work runs on computation threads, but each result reaches the subscriber on the main
        // thread, where items and the bound properties change.
        this.reloadDisposable = mergeAndCleanup
            .subscribeOn(AppSchedulers.computation)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(new DisposableObserverBase<FilterResult>() {
                @Override
                public void onNext(FilterResult newResult) {
                    // The timeout done with no answer from the sources (items still null) sets the
                    // empty flag and leaves the current items in place; an empty answer replaces them.
                    if (newResult.done && newResult.items == null) {
                        ConversationListViewModel.this.emptyResult = true;
                        ConversationListViewModel.this.notifyPropertyChanged(533);
                    } else if (newResult.items != null && newResult.version > ConversationListViewModel.this.lastUpdateTime) {
                        ConversationListViewModel.this.lastUpdateTime = newResult.version;
                        newResult.items.size();
                        ConversationListViewModel.this.items = newResult.items;
                        ConversationListViewModel.this.emptyResult = false;
                        ConversationListViewModel.this.notifyPropertyChanged(533);
                        ConversationListViewModel.this.notifyPropertyChanged(113);
                        if (pendingDisposable != null)
                            pendingDisposable.dispose();
                        if (newResult.items != null && !newResult.items.isEmpty() && newResult.items.get(0) instanceof PlaybackListItem)
                            notifyPropertyChanged(490);
                    }
                }

                // An error ends this pipeline; the list keeps its current items until the next
                // refreshList.
                @Override
                public void onError(Throwable ex) {
                    Logger.error(ex, "unexpected error, filter merge");
                }

                @Override
                public void onComplete() {

                }
            });

        // Keep up to date
        if (this.listObserver == null || this.listObserver.isDisposed()) {
            // dispose old observer if needed
            if (this.listObserver != null) {
                DisposableHelper.dispose(this.listObserver.disposableRef);
                this.listObserver = null;
            }

            this.listObserver = new ConversationSnapshotObserver(this);
            // Events are received off the main thread and handled on it by the snapshot observer.
            conversationRepository
                    .observeEvents()
                    .subscribeOn(AppSchedulers.computation)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(this.listObserver);
        }
    }

    /** The cards with the ad cards at their rows (ResultMapper5 leaves null for an ad this device doesn't show). */
    public static List<BaseFlexibleItem> withAds(List<BaseFlexibleItem> cards, List<AdListItem> ads) {
        // Works on a copy, so the caller's card list stays unchanged.
        List<BaseFlexibleItem> items = new ArrayList<>(cards);
        int row = 0;
        for (AdListItem ad : ads) {
            if (ad != null) {
                // Each ad goes at its initialIndex, but never before the row after the previous ad
                // and never past the end, so ads keep their order. With 3 cards and ads at 1 and
                // 1, they land on rows 1 and 2, and a third ad at 9 is appended at row 5.
                row = Math.min(Math.max(ad.adModel.initialIndex, row), items.size());
                items.add(row++, ad);
            }
        }
        return items;
    }

    /**
     * One update of the list: items stays null until a source has answered, done ends the timeout
     * stream, and version is compared with lastUpdateTime.
     */
    public class FilterResult {
        public List<BaseFlexibleItem> items;
        public boolean done;
        public long version = 0L;
        public int offset = 0;
    }

    @Bindable
    public List<BaseFlexibleItem> getItems () {
        // Returns a copy, so callers can iterate over it or change it without touching the shown
        // list.
        return new ArrayList<>(items);
    }

    @Bindable
    public ContactListAdapter getFlexibleAdapter() {
        // Builds the adapter once and wires its data observer and listeners; later calls return
        // the same instance.
        if (flexibleAdapter == null) {
            flexibleAdapter = new ContactListAdapter();
            flexibleAdapter.registerAdapterDataObserver(dataObserver);
            flexibleAdapter.setUnlinkAllItemsOnRemoveHeaders(true);
            flexibleAdapter.addListener(new ItemClickHandler(this));
            flexibleAdapter.addListener(new EmptyViewUpdateListener(this));
            // A swipe menu's Delete (HubSwipeViewHolder): a card's conversation is hidden, until its next message, and
            // the list reloads without it, as ItemClickHandler hides a contact row's; another row (an ad) just goes.
            flexibleAdapter.removeListener = position -> {
                Object item = flexibleAdapter.getItem(position);
                if (item instanceof BaseCardItem) {
                    conversationRepository.fetchConversation(((BaseCardItem) item).displayDetails, true)
                            .subscribeOn(RxSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(new ConversationUpdateObserver(this));
                } else {
                    flexibleAdapter.removeItem(position);
                }
            };
        }

        return flexibleAdapter;
    }

    @Bindable
    public boolean getEmpty2 () {
        // True only when nothing is shown, the timeout has not flagged an empty result, and there
        // is search text or a selected filter; an empty hub with no query and no filter gives
        // false.
        return items.size() == 0 && !emptyResult &&
            (!TextUtils.isEmpty(searchBoxModel.text) || !filterAdapter.getSelectedItems().isEmpty());
    }

    @UiThread
    public void onConversationUpdated (DisplayDetails conversation) {
        BaseCardItem card = null;
        for (Object item : getFlexibleAdapter().getCurrentItems()) {
            if (item instanceof BaseCardItem) {
                BaseCardItem check = (BaseCardItem) item;
                // Cards with no conversation, and any update without a conversation id, never
                // match.
                if (
                    !(check.displayDetails.conversation == null || !conversation.hasConversationId())
                        && check.displayDetails.conversation
                        .id
                        .equals(conversation.conversation.id)) {

                    card = check;
                    break;
                }
            }
        }

        if (card != null) {
            int nextType = ConversationItemFactory.getItemType(conversation, this.callViewModel, this.mimeTypeChecker);
            // An in-place update only swaps displayDetails and rebinds, so a card whose type
            // changes needs the list rebuilt.
            if (nextType != card.getType())
                refreshList(); // card type is changing
            else {
                card.displayDetails = conversation;
                card.notifyChange();
            }
        } else {
            if(!conversation.isHidden())
                refreshList();  // card not currently showing
        }
    }

    public void onRefresh() {
        refreshList();
    }

    /** HomeLandingFragment's action/badge changes, heard while the hub is resumed. */
    @Override
    public void onAction() {
        refreshList();
    }

    /** The list's live feed of conversation events (listObserver); paused while the hub is hidden. */
    public final Feed feed = new Feed();

    public class Feed {
        /** Restarts the event subscription when none is live and a user is loaded (refreshList makes it). */
        public void resume() {
            if (currentUser != null && (listObserver == null || listObserver.isDisposed())) {
                refreshList();
            }
        }

        /**
         * Disposes and forgets the subscription, so a later resume, through refreshList, builds a
         * new one.
         */
        public void pause() {
            if (listObserver != null) {
                listObserver.dispose();
                listObserver = null;
            }
        }
    }

    /**
     * Hides the keyboard, then adds a CreateChatFragment over the home content with a fade and
     * puts it on the back stack under its tag, so Back removes it.
     */
    public void showNewChatFragment() {
        AmountUtils.hideKeyboard(activity);

        FragmentTransaction transaction = SupportDetailsMapper.beginAnimatedTransaction(activity, android.R.anim.fade_in, android.R.anim.fade_out);
        String tag = CreateChatFragment.TAG;
        Bundle args = new Bundle();
        Fragment fragment = new CreateChatFragment();
        fragment.setArguments(args);

        transaction
                .add(R.id.boss_home_content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void openConversation (ConversationListViewModel vm, Conversation conversation) {
        // Starting an activity from a destroyed or finishing activity is skipped.
        if (vm.activity.isDestroyed() || vm.activity.isFinishing())
            return;

        Intent intent = ChatActivity.createIntent(vm.activity, conversation.id);
        boolean hasCallingPlan = vm.callingPlanViewModel.hasCallingPlan();
        boolean hasCallingCredit = vm.paymentController.hasCallingCredit();
        // With a calling plan or calling credit, the chat opens through HomeActivity's intent,
        // which carries the owner id; otherwise it opens straight in ChatActivity.
        if (hasCallingPlan || hasCallingCredit) {
            intent = HomeActivity.buildIntent(vm.activity, conversation.id, null, conversation.ownerId);
        }

        vm.activity.startActivity(intent);
    }

    public class SearchQueryObserver implements Observer<String> {
        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(String query) {
            // The divider flag is true for any text that is not blank after trimming, so "  "
            // gives false. refreshList then reads the search box's current text rather than this
            // value.
            flexibleAdapter.toolbarDividerRelay.onNext(!TextUtils.isEmpty(query.trim()));
            refreshList();
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

}
