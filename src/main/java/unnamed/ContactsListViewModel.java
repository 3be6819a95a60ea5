/*
 * Drives the contacts list screen. It holds the search text, the selected filters and the loaded
 * items, and data binding reads them through bindable getters and property-change notifications.
 * Typed text passes through a debounced subject into searchQuery. A query change, a filter toggle,
 * activation or a granted read permission each call loadContacts, which queries the repository on
 * the io scheduler and publishes the mapped list on the main thread. setActive and stopUpdates
 * open and close the subscriptions to user updates, the running query and contact changes. Contact
 * permissions are requested through PermissionRequester behind a rationale dialog.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Bindable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.filter.FilterAdapter;
import com.obnezo.app.home.filter.FilterItem;
import com.obnezo.app.home.filter.HasMatchingEntryFilter;
import com.obnezo.app.home.filter.HasOtherKeyFilter;
import com.obnezo.app.home.filter.IsActiveFilter;
import com.obnezo.app.invite.InviteActivity;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ContactsListViewModel extends BaseViewModel implements BackPressHandler, RecentItemsViewModel.Listener {
    public ContactController contactController;
    public ConversationController conversationController;
    public PermissionRequester permissionRequester;
    public UserController userController;

    /**
     * Raw text from the search box, possibly null. It is stored before debouncing, so it can run
     * ahead of searchQuery.
     */
    public String searchText;
    /**
     * Receives every text change, with null sent as "". The constructor's debounced subscription
     * turns a burst of changes into one searchQuery update.
     */
    public final PublishSubject<String> searchSubject = new PublishSubject<>();
    public ContactListAdapter listAdapter;
    @Inject
    public TrackingManager trackingManager;
    /**
     * Query used by loadContacts. It starts as "" and changes only through SearchQueryObserver,
     * which receives non-null values from searchSubject.
     */
    @NonNull
    public String searchQuery = "";
    /**
     * Subscription of the running load. loadContacts disposes the previous one first, so only the
     * latest query's result reaches the list.
     */
    public Disposable filterDisposable;
    public ReadContactsPermissionObserver readContactsObserver;
    public WriteContactsPermissionObserver writeContactsObserver;
    /**
     * Follows the signed-in user. setActive creates it when it is null or disposed, and
     * stopUpdates disposes it and sets it to null.
     */
    public DisposableObserverBase<User> userObserver;
    /**
     * Latest user, null until the first emission. buildFilters adds the international filter only
     * when it is set.
     */
    public User user;
    /**
     * Items currently shown. While it is empty, a load shows the spinner and getEmptyStateTitle
     * returns a title.
     */
    @NonNull
    public List<BaseFlexibleItem> contacts = new ArrayList<>();
    public Fragment contactsFragment;
    /** The contact list's section header. */
    public ContactHeaderItem3 contactsSection;
    /**
     * Set true at the start of every loadContacts call, including calls that return early. Only
     * the load's onNext or onError sets it back to false.
     */
    public boolean loading = true;
    /**
     * Set only by the read observer, and only ever to true.
     */
    public boolean readPermissionDenied = false;
    /** The permission rationale was closed with its cancel button. */
    public boolean confirmed = false;
    /**
     * Holds the selectable filter chips. The constructor's handler toggles the tapped item and
     * reloads the list.
     */
    public final FilterAdapter<DisplayDetails> filterAdapter;
    public List<FilterItem<DisplayDetails>> filterItems;
    @Inject
    public HomeLandingFragment homeLanding;
    @Inject
    public AdController adController;
    @Inject
    public DeepLinkHandler deepLinkHandler;
    @Inject
    public MobileTopUpViewModel mobileTopUpViewModel;
    @Inject
    public RecentItemsViewModel recentItemsViewModel;
    @Inject
    public CallButtonViewModel callButtonViewModel;
    @Inject
    public CallViewModel2 callViewModel;
    /**
     * Set after each load to true only when that load had an empty query and no selected filter.
     */
    public boolean noResults = true;
    public Disposable conversationDisposable;
    /**
     * Starts true, so loadContacts does nothing until setActive(true) runs.
     */
    public boolean filteringDisabled = true;
    /** The list's empty-state view, as the screen and its base layout show it. */
    public View emptyState;
    public View baseEmptyState;
    /** Whether the screen is paused (between onPause and onResume). */
    public boolean paused;
    /** A reload is due when the screen resumes. */
    public boolean needsReload;
    /** The query of the last load. */
    public String loadedFilter;
    /** Contact change events, registered while the screen is resumed. */
    public final ContactEventRegistry listenerRegistry;
    /**
     * Bound spinner visibility, written only through setLoading. It is separate from loading,
     * which is not bound.
     */
    public boolean loadingVisible = true;
    public ContactRepository contactRepository;
    public SearchBoxView.SearchBoxViewModel searchBoxViewModel;

    /**
     * Returns a title only while the list is empty, checking the most specific case first. For
     * example, with only FAVORITES selected, the first and second checks fail and
     * contacts_no_favorites_title is returned. When the list has items, it returns null.
     */
    @Bindable
    public String getEmptyStateTitle() {
        if (contacts.isEmpty()) {
            if (hasBossFilter() && hasFavoritesFilter()) {
                return activity.getString(R.string.contacts_no_boss_favorites_title);
            }

            if (hasBossFilter()) {
                return activity.getString(R.string.contacts_no_boss_title);
            }

            if (hasFavoritesFilter()) {
                return activity.getString(R.string.contacts_no_favorites_title);
            }

            return activity.getString(R.string.contacts_no_results_title);
        }

        return null;
    }

    /**
     * Scans the selected items and returns false when none are selected. Calling equals on the
     * constant means an item whose type is null simply does not match.
     */
    public final boolean hasBossFilter() {
        for (FilterItem<DisplayDetails> item : filterAdapter.getSelectedItems()) {
            if (FilterItem.FilterType.BOSS.equals(item.type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as hasBossFilter, matching the FAVORITES type instead.
     */
    public final boolean hasFavoritesFilter() {
        for (FilterItem<DisplayDetails> item : filterAdapter.getSelectedItems()) {
            if (FilterItem.FilterType.FAVORITES.equals(item.type)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Only inside ContactsListFragment with a non-empty search does this clear the text and return
        // false. Every other case returns true.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.boss_home_content) instanceof ContactsListFragment) {
            if (TextUtils.isEmpty(searchBoxViewModel.text)) {
                return true;
            }

            searchBoxViewModel.setText(null);
            return false;
        }

        return true;
    }

    /**
     * Passed to retryWhen, which calls apply once per subscription with the stream of errors. Each
     * error is flat-mapped through unnamed.RetryOnEmptyFunction with this instance's counter.
     * loadContacts creates a new instance per load, so the count starts over for each query.
     */
    public class RetryOnEmptyFunction implements Function {
        public final RetryCounter retryCount = new RetryCounter();

        @Override
        public Object apply(Object o) throws Exception {
            return ((Observable) o).flatMap(new unnamed.RetryOnEmptyFunction(retryCount));
        }
    }

    public class ReadContactsPermissionObserver extends DisposableObserverBase {

        public ReadContactsPermissionObserver() {
            super();
        }

        @Override
        public void onError(Throwable e) {
            Logger.error(e, "permission error");
        }

        @Override
        public void onNext(Object obj) {
            PermissionResult result = (PermissionResult) obj;

            // A grant counts only when READ_CONTACTS appears in the granted list with its granted
            // flag set.
            boolean granted = false;
            for (PermissionState state : result.getGrantedPermissions()) {
                if (Manifest.permission.READ_CONTACTS.equals(state.permission)) {
                    if (state.granted) {
                        granted = true;
                    }
                }
            }

            if (granted) {
                // Refreshes the controller's contacts before reloading the list, passing true and
                // null.
                contactController.refreshContacts(true, null);
                loadContacts();
            }

            boolean denied = false;
            for (PermissionState state : result.getDeniedPermissions()) {
                if (Manifest.permission.READ_CONTACTS.equals(state.permission)) {
                    if (!state.granted) {
                        denied = true;
                    }
                }
            }

            // The flag is only ever raised here; a later grant in this observer does not clear it.
            if (denied) {
                readPermissionDenied = denied;
            }

            // Every denied permission in the result is tracked, not only READ_CONTACTS.
            if (result.getDeniedPermissions().size() > 0) {
                for (PermissionState state : result.getDeniedPermissions()) {
                    trackingManager.trackPermissionDenied(state.permission);
                }
            }

        }

        @Override
        public void onComplete() {
        }
    }

    @Override
    public void onSeeAllContacts() {
    }

    @Override
    public void showActions(DisplayDetails[] contacts) {
    }

    /**
     * Holds the name, phone and photo used to prefill the insert screen once write permission
     * arrives. onAddContact builds it with all three set to null.
     */
    public class WriteContactsPermissionObserver extends DisposableObserverBase {

        public final String name;
        public final String phone;
        public final byte[] photo;

        public WriteContactsPermissionObserver(@Nullable String name, @Nullable String phone, @Nullable byte[] photo) {
            super();
            this.name = name;
            this.phone = phone;
            this.photo = photo;
        }

        @Override
        public void onError(Throwable e) {
            Logger.error(e, "permission error on saving contact");
        }

        @Override
        public void onNext(Object obj) {
            PermissionResult result = (PermissionResult) obj;

            boolean granted = false;
            for (PermissionState state : result.getGrantedPermissions()) {
                if (Manifest.permission.WRITE_CONTACTS.equals(state.permission)) {
                    if (state.granted) {
                        granted = true;
                    }
                }
            }
            // Opens the insert screen with the data this observer was created with.
            if (granted) {
                addToContacts(this.name, this.phone, this.photo);
            }

            boolean denied = false;
            // Tracks each denied permission inside the scan. The toast is shown only when
            // WRITE_CONTACTS is among the denied entries with its granted flag unset.
            for (PermissionState state : result.getDeniedPermissions()) {
                trackingManager.trackPermissionDenied(state.permission);
                if (Manifest.permission.WRITE_CONTACTS.equals(state.permission)) {
                    if (!state.granted) {
                        denied = true;
                    }
                }
            }
            if (denied) {
                Toast.makeText(activity, R.string.contacts_permissions_text, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onComplete() {
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Receives debounced queries on the main thread and reloads only when the query differs from
     * the current one.
     */
    public class SearchQueryObserver implements Observer<String> {
        public SearchQueryObserver() {
        }

        @Override
        public void onNext(String query) {
            String newQuery = query;
            boolean changed = provoke(newQuery);

            if (changed) {
                loadContacts();
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable ex) {
        }

        /**
         * Stores newQuery and returns true only when it differs from searchQuery. For example,
         * typing "an", then "ann", then deleting back to "an" within one debounce window delivers
         * "an" again, which returns false and causes no reload.
         */
        private boolean provoke(String newQuery) {
            if (searchQuery.equals(newQuery)) {
                return false;
            } else {
                searchQuery = newQuery;
                return true;
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
        }
    }

    @Override
    public void onItemSelected(DisplayDetails contact) {
        // The action handlers share this guard, so no fragment transaction or activity start runs
        // on a finishing or destroyed activity.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        openContactDetails(contact);
    }

    @Override
    public void onSendMoney() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        mobileTopUpViewModel.onSendMoneyClick(null);
    }

    @Override
    public void onTopUp() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        AmountUtils.hideKeyboard(activity);
        mobileTopUpViewModel.startTopUpDefault();
    }

    @Override
    public void onStartConversation() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        AmountUtils.hideKeyboard(activity);

        // Adds the chat fragment on top of the container instead of replacing it, with an empty
        // argument bundle. The TAG back-stack entry lets the back button remove it.
        FragmentTransaction transaction = SupportDetailsMapper.beginAnimatedTransaction(activity, android.R.anim.fade_in, android.R.anim.fade_out);
        int containerId = getContainerId();
        Bundle bundle = new Bundle();
        Fragment fragment = new CreateChatFragment();
        fragment.setArguments(bundle);
        transaction.add(containerId, fragment, CreateChatFragment.TAG)
                .addToBackStack(CreateChatFragment.TAG).commit();
    }

    /**
     * This handler has no lifecycle guard of its own; openInvite performs that check.
     */
    @Override
    public void onReferFriend() {
        AmountUtils.hideKeyboard(activity);

        openInvite(null, null);
    }

    @Override
    public void onShowCallingPlans() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // Unlike the other navigations, this one replaces the container without animation and uses
        // an unnamed back-stack entry.
        activity.getSupportFragmentManager().beginTransaction().replace(
                getContainerId(), new FundsHomeFragment(), FundsHomeFragment.TAG
        ).addToBackStack(null).commit();
    }

    @Override
    public void onAddContact() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        AmountUtils.hideKeyboard(activity);

        // Disposes the observer from any earlier request, so an earlier request can no longer open
        // the insert screen.
        disposeWriteObserver();

        // Without write permission, it requests both write and read permission, and the rationale
        // dialog shows the contacts text. The result goes to the new observer, which opens an
        // empty insert screen if write access is granted.
        if (!permissionRequester.isGranted(Manifest.permission.WRITE_CONTACTS)) {
            writeContactsObserver = new WriteContactsPermissionObserver(null, null, null);
            PermissionRequester requester = permissionRequester;
            requester.request(new PermissionRequest(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS) {
                @Override
                public void handle(DismissCallback callback) {
                    showPermissionRationale(
                            ContactsListViewModel.this,
                            callback,
                            activity.getString(R.string.contacts_permissions_text)
                    );
                }
            });
            requester.subscribe(writeContactsObserver);
        } else {
            // Permission is already held, so the empty insert screen opens at once.
            addToContacts(null, null, null);
        }
    }

    /** The contacts permission request of this screen; its rationale is the contacts text. */
    public class ReadContactsRequest extends PermissionRequest {
        public ReadContactsRequest() {
            super(Manifest.permission.READ_CONTACTS);
        }

        @Override
        public void handle(DismissCallback callback) {
            showPermissionRationale(ContactsListViewModel.this, callback, activity.getString(R.string.contacts_permissions_text));
        }
    }

    /**
     * Starts or stops the list. Active: filtering is enabled, the signed-in user is followed (the
     * filters, built once the user is known, depend on the user's country) and the list loads once
     * when it was off.
     */
    public void setActive(boolean active) {
        // Reads the previous state before updating it, so a load happens only when the list goes
        // from disabled to enabled. For example, setActive(true) called twice loads once, and
        // setActive(false) followed by setActive(true) loads again.
        boolean wasDisabled = filteringDisabled;
        filteringDisabled = !active;
        if (!active) {
            stopUpdates();
            return;
        }
        // Created again only after stopUpdates has set the observer to null or it has been
        // disposed, so repeated activations keep a single subscription.
        if (userObserver == null || userObserver.isDisposed()) {
            userObserver = userController.getUserObservable()
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(new DisposableObserverBase<User>() {
                        @Override
                        public void onNext(User value) {
                            user = value;
                            // Each user emission rebuilds the filter items with the user's current
                            // country.
                            buildFilters();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e, "user updates failed");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        if (wasDisabled) {
            loadContacts();
        }
    }

    /** Stops following the user and drops the running query and contact-change subscriptions. */
    public void stopUpdates() {
        // Each field is set to null after disposal, so setActive and the next load's onNext see it
        // as absent and subscribe again.
        if (userObserver != null) {
            userObserver.dispose();
            userObserver = null;
        }
        if (filterDisposable != null) {
            filterDisposable.dispose();
            filterDisposable = null;
        }
        if (conversationDisposable != null) {
            conversationDisposable.dispose();
            conversationDisposable = null;
        }
    }

    /**
     * Static helper that takes the view model for its activity. Each button listener receives the
     * view model and the request's dismiss callback.
     */
    public static void showPermissionRationale(ContactsListViewModel viewModel, DismissCallback callback, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(viewModel.activity);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogButtonClickListener(viewModel, callback));
        builder.setNegativeButton(android.R.string.cancel, new ConfirmClickListener(viewModel, callback));
        builder.show();
    }

    public final void disposeWriteObserver() {
        if (writeContactsObserver != null) {
            // Disposes through the observer's disposableRef but keeps the field; onAddContact
            // replaces the field on its next request.
            DisposableHelper.dispose(writeContactsObserver.disposableRef);
        }
    }

    /**
     * Builds an ACTION_INSERT intent for a new contact. Name and phone are added only when they
     * are non-empty, and the photo is added as a single Photo data row.
     */
    public final void addToContacts(@Nullable String name, @Nullable String phone, @Nullable byte[] photo) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        }
        if (photo != null) {
            ArrayList<ContentValues> contactData = new ArrayList<>();
            ContentValues row = new ContentValues();

            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
            contactData.add(row);

            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
        }
        // Extra read by the contacts editor, asking it to finish once the contact is saved.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        try {
            // Started from contactsFragment with request code 1, so that fragment receives the
            // result. Any exception thrown here, such as no activity handling the intent or a null
            // fragment, is logged. The ad conversion is reported only after a successful start.
            contactsFragment.startActivityForResult(intent, 1);
            adController.reportAdConverted(true, "add_to_contacts");
        } catch (Exception e) {
            Logger.error(e, "saving to native failed");
        }
    }

    public final void openInvite(@Nullable DisplayDetails contact, @Nullable String phone) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // When the remote-config flag is false or missing, it falls back to the built-in invite
        // flow: a fragment inside HomeActivity, otherwise InviteActivity. The phone is passed on
        // in both cases.
        if (callViewModel.remoteConfig.prefs.getBoolean("raf_feature_enabled", false)) {
            activity.startActivity(RafFlutterActivity.newIntent(activity));
        } else {
            if (activity instanceof HomeActivity) {
                FragmentTransaction transaction = SupportDetailsMapper.beginAnimatedTransaction(activity, android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(getContainerId(), InviteStartFragment.newInstance(phone, null), InviteStartFragment.TAG)
                        .addToBackStack(InviteStartFragment.TAG).commit();
            } else {
                Intent inviteIntent = InviteActivity.createIntent(activity, phone, null);
                activity.startActivity(inviteIntent);
            }
        }
    }

    public final void openContactDetails(DisplayDetails contact) {
        // Rejects a null or empty contact and logs it, before the lifecycle check.
        if (contact == null || contact.isEmpty()) {
            Logger.info("DisplayDetails null or empty, cannot open the details view");
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FragmentTransaction transaction = SupportDetailsMapper.beginAnimatedTransaction(activity, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(getContainerId(), ContactDetailFragment.newInstance(contact), ContactDetailFragment.TAG)
                .addToBackStack(ContactDetailFragment.TAG).commit();
    }

    /**
     * Replaces the list and notifies five bindable property ids, so bindings that depend on the
     * list read it again.
     */
    public void setContacts(List<BaseFlexibleItem> contacts) {
        this.contacts = contacts;
        notifyPropertyChanged(149);
        notifyPropertyChanged(385);
        notifyPropertyChanged(387);
        notifyPropertyChanged(386);
        notifyPropertyChanged(384);
    }

    public void setLoading(boolean visible) {
        loadingVisible = visible;
        // Notifies the bound spinner property after each change.
        notifyPropertyChanged(335);
    }

    @UiThread
    public final void loadContacts() {
        // Set before the guards, so a call that returns early still leaves loading true.
        loading = true;

        // While inactive, the spinner and the list are left untouched.
        if (filteringDisabled) {
            return;
        }

        // don't attempt to load contacts if no permission
        if (!permissionRequester.isGranted(Manifest.permission.READ_CONTACTS)) {
            // Hides the spinner because no load will run without read permission.
            setLoading(false);
            return;
        }

        // Shows the spinner only when nothing is on screen yet; existing items stay visible while
        // a reload runs.
        if (contacts.isEmpty()) {
            setLoading(true);
        }

        if (filterDisposable != null) {
            filterDisposable.dispose();
            filterDisposable = null;
        }

        // Copies the query and the filter count so that the tracker and onNext use the values this
        // load started with, even if the user types again meanwhile.
        final String query = this.searchQuery;
        loadedFilter = query;
        needsReload = false;
        final int selectedFilterCount = filterAdapter.getSelectedItems().size();
        final Observable filterObservable;
        // An empty query takes a retrying chain: it retries through RetryOnEmptyFunction and turns
        // an error into an empty list. A non-empty query is mapped straight to items by
        // ContactItemMapper, so its errors reach onError.
        if (TextUtils.isEmpty(query)) {
            // Each increment and decrement pair surrounds only the assembly of a chain, which runs
            // nothing until subscribeWith.
            EspressoIdlingResource.increment(ContactsListViewModel.class.getName());
            filterObservable = contactRepository.queryContacts(query, null, 1)
                    .map(new ListenerAdapter(this, 2))
                    .map(NonEmptyListFunction.nonEmpty)
                    .retryWhen(new RetryOnEmptyFunction())
                    .onErrorReturnItem(new ArrayList<>());
            EspressoIdlingResource.decrement(ContactsListViewModel.class.getName());
        } else {
            EspressoIdlingResource.increment(ContactsListViewModel.class.getName());
            filterObservable = contactRepository.queryContacts(query, null, 1, 2, 8)
                    .map(new ContactItemMapper(activity, callButtonViewModel, callViewModel, user, false, null));
            EspressoIdlingResource.decrement(ContactsListViewModel.class.getName());
        }

        EspressoIdlingResource.increment(ContactsListViewModel.class.getName());
        // Both branches then pass through FilterItemsFunction and ContactSearchTracker. The query
        // runs on the io scheduler, and the result is delivered on the main thread.
        filterDisposable = (Disposable) filterObservable
                .map(new FilterItemsFunction(this))
                .doOnNext(new ContactSearchTracker(this, query, selectedFilterCount))
                .subscribeOn(Schedulers.ioScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase<List<BaseFlexibleItem>>() {
                    @Override
                    public void onNext(List<BaseFlexibleItem> result) {
                        result.size();

                        // The contact-change subscription starts after the first delivered result
                        // and outlives later loads until stopUpdates. throttleLast passes on at
                        // most the last change in each 250 ms window.
                        if (conversationDisposable == null || conversationDisposable.isDisposed()) {
                            conversationDisposable = conversationController.observeContactChanges()
                                    .throttleLast(250, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.computationScheduler)
                                    .observeOn(MainThreadSchedulers.mainThread())
                                    .subscribeWith(new ContactUpdateObserver(ContactsListViewModel.this));
                        }

                        // For example, an empty query with no chips selected gives true, while the
                        // query "a" or one selected chip gives false.
                        noResults = TextUtils.isEmpty(query) && selectedFilterCount == 0;
                        notifyPropertyChanged(471);

                        // The new items are published before the spinner is hidden, and all
                        // section headers are shown again.
                        setContacts(result);
                        listAdapter.showAllHeaders();
                        loading = false;
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears both loading flags but keeps the previously shown items.
                        Logger.error(e, "unexpected error in filtering contacts");
                        loading = false;
                        setLoading(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        EspressoIdlingResource.decrement(ContactsListViewModel.class.getName() + "CONTACTS_LIST Filtering");
    }

    private class SearchBoxListener implements SearchBoxView.SearchListener {
        private SearchBoxListener() {
        }

        @Override
        public void onTextChanged(String text) {
            // Stores the raw text, notifies its binding and pushes it into the debounced subject,
            // sending null as "".
            searchText = text;
            notifyPropertyChanged(494);
            searchSubject.onNext(searchText == null ? "" : searchText);
        }

        @Override
        public void onSearchSubmitted() {
        }
    }

    /**
     * Without a user, it builds favorites and boss filters. With a user, it adds an international
     * filter built from the user's country code. Each call creates new items and notifies the
     * binding.
     */
    public final void buildFilters() {
        if (user == null) {
            FilterItem<DisplayDetails> favorite = new FilterItem<>(FilterItem.FilterType.FAVORITES, R.string.contacts_filter_item_favorites, new HasMatchingEntryFilter());
            FilterItem<DisplayDetails> boss = new FilterItem<>(FilterItem.FilterType.BOSS, R.string.contacts_filter_item_boss, new IsActiveFilter());
            filterItems = Arrays.asList(favorite, boss);
            notifyPropertyChanged(241);
        } else {
            FilterItem<DisplayDetails> favorite = new FilterItem<>(FilterItem.FilterType.FAVORITES, R.string.contacts_filter_item_favorites, new HasMatchingEntryFilter());
            FilterItem<DisplayDetails> boss = new FilterItem<>(FilterItem.FilterType.BOSS, R.string.contacts_filter_item_boss, new IsActiveFilter());
            FilterItem<DisplayDetails> international = new FilterItem<>(FilterItem.FilterType.INTERNATIONAL, R.string.contacts_filter_item_international, new HasOtherKeyFilter(user.getCountryCode()));
            filterItems = Arrays.asList(favorite, boss, international);
            notifyPropertyChanged(241);
        }
    }

    @Inject
    public ContactsListViewModel(BaseActivity baseActivity, ContactController contactController, ConversationController conversationController, PermissionRequester permissionRequester, UserController userController, ContactRepository contactRepository) {
        super(baseActivity);

        this.contactRepository = contactRepository;
        this.contactController = contactController;
        // The contact event registry is built on the same controller used for refreshing.
        this.listenerRegistry = new ContactEventRegistry(contactController);
        this.conversationController = conversationController;
        this.userController = userController;
        // A tapped chip toggles its selection and then reloads with the new selection.
        filterAdapter = new FilterAdapter<>(new ProductSelectionModel.ProductSelectionHandler() {
            @Override
            public void onProductSelected(Object obj) {
                FilterItem<DisplayDetails> item = (FilterItem<DisplayDetails>) obj;
                ContactsListViewModel.this.filterAdapter.toggleItem(item);

                ContactsListViewModel.this.loadContacts();
            }
        });

        this.permissionRequester = permissionRequester;
        searchBoxViewModel = new SearchBoxView.SearchBoxViewModel(baseActivity);
        searchBoxViewModel.listener = new SearchBoxListener();

        SearchQueryObserver queryObserver = new SearchQueryObserver();
        PublishSubject<String> subject = this.searchSubject;
        // With 400 ms, typing "a", "ab", "abc" in quick succession delivers only "abc", 400 ms
        // after the last keystroke.
        long debounceMillis = 400;
        subject.debounce(debounceMillis, TimeUnit.MILLISECONDS).subscribeOn(MainThreadSchedulers.mainThread()).observeOn(MainThreadSchedulers.mainThread()).subscribe(queryObserver);
    }
}
