/*
 * Drives an invite-a-friend screen. It loads one contact, by phone or by conversation id, together
 * with the invite configuration, the user and the CRM account. It filters the contact list as the
 * user types, and it sends invites by SMS or email through a PendingIntent. Typed text goes
 * through a PublishSubject debounced by 400 ms into SearchObserver, which reruns filterContacts
 * only when the query changed. refreshLookup starts the loads and, when needed, a filter pass, and
 * setContact chooses between a direct contact subscription and restarting that lookup. Both send
 * methods do nothing until inviteConfig is set.
 */
package unnamed;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;
import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CRMAccount;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class InviteViewModel extends BaseViewModel implements InviteContactItem.InviteListener {
    public final ConversationController conversationManager;
    public final ContactRepository contactRepository;
    public final UserController userController;
    public final PaymentController paymentController;
    public final TrackingManager tracker;
    public final AdController adController;

    public ContactListAdapter listAdapter;
    public SearchBoxView.SearchBoxViewModel searchBox;

    public List<InviteContactItem> filteredContacts = new ArrayList<>();
    /**
     * This is the last query that started a filter, and each debounced value is compared with it.
     * It must stay non-null because SearchObserver calls equals on it.
     */
    @NonNull public String searchQuery = "";
    /**
     * Holds the raw search-box text, updated on every keystroke before the debounce.
     */
    public String searchText;

    /**
     * Stays true from the start of a filter until its result arrives. refreshLookup reruns the
     * filter while it is true, so a failed filter is retried.
     */
    public boolean needsRefresh = true;
    /**
     * Passed to searchContacts, where it sets the flag when it equals 1, and to ChatItemFilter.
     */
    public int filterMode;

    public PublishSubject<String> searchSubject;
    public Disposable filterDisposable;
    @Nullable public User user;
    public Disposable userDisposable;
    /**
     * Kept so that refreshLookup does not start a second account request while one is still
     * active.
     */
    public Disposable accountDisposable;
    public CRMAccount crmAccount;

    @Nullable public String contactId;
    @Nullable public String contactPhone;
    public DisplayDetails contact;
    public Disposable contactDisposable;

    public boolean listEnabled = true;
    public boolean pendingClear = false;

    /**
     * This is the combined contact and config lookup. While it is live, setContact restarts it or
     * leaves it alone instead of subscribing on its own.
     */
    public Disposable loadDisposable;
    public InviteFriendState inviteConfig;

    @Inject
    public InviteViewModel(BaseActivity activity, ConversationController conversationManager,
                           ContactRepository contactRepository, UserController userController,
                           PaymentController paymentController, TrackingManager tracker,
                           AdController adController) {
        super(activity);

        this.conversationManager = conversationManager;
        this.contactRepository = contactRepository;
        this.userController = userController;
        this.paymentController = paymentController;
        this.tracker = tracker;
        this.adController = adController;

        this.listAdapter = new ContactListAdapter();
        this.searchBox = new SearchBoxView.SearchBoxViewModel(activity);
        // Each text change stores the text and notifies its binding property, then pushes the text
        // into the debounced subject.
        this.searchBox.listener = new SearchBoxView.SearchListener() {
            @Override public void onTextChanged(String text) {
                InviteViewModel.this.searchText = text;
                InviteViewModel.this.notifyPropertyChanged(494);
                // Null text is sent as an empty string, so SearchObserver's equals check and the
                // stored query never hold null.
                searchSubject.onNext(InviteViewModel.this.searchText != null ? InviteViewModel.this.searchText : "");
            }

            @Override public void onSearchSubmitted() {
            }
        };

        searchSubject = new PublishSubject<>();
        // Only the last value after a 400 ms pause gets through. For example, typing a, ab and abc
        // 200 ms apart produces one emission, abc. The observer runs on the main thread, where
        // filterContacts and the notifications happen.
        searchSubject
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new SearchObserver());
    }

    /**
     * Disposes and nulls the contact, lookup and user subscriptions, so the null checks in
     * setContact and refreshLookup treat them as not running. The account and filter subscriptions
     * are left running.
     */
    public void cancelRequests() {
        if (contactDisposable != null) {
            contactDisposable.dispose();
            contactDisposable = null;
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (userDisposable != null) {
            userDisposable.dispose();
            userDisposable = null;
        }
    }

    public void refreshLookup() {
        // The user is loaded only while none is cached. The callback itself is kept as
        // userDisposable, so cancelRequests can stop it.
        if (user == null) {
            UserLoadCallback userCallback = new UserLoadCallback(this);
            userController.loadUser()
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(userCallback);
            userDisposable = userCallback;
        }
        // The account request starts only when there is no account and no active request, so
        // repeated refreshes do not stack requests.
        if (crmAccount == null
                && (accountDisposable == null || accountDisposable.isDisposed())) {
            CrmAccountCallback accountCallback = new CrmAccountCallback(this);
            ServiceFactory2.subscribeQuietly(userController.crmGetApi.getCRMAccount("android"))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(accountCallback);
            accountDisposable = accountCallback;
        }

        // The previous lookup is disposed first, so at most one lookup writes into the view model
        // at a time.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        // A fresh record with startTime 0 is shared by the combiner, the one-second ticker and the
        // subscriber of this run only.
        LookupState record = new LookupState(0L);
        Observable<DisplayDetails> myObservable;
        // The phone query runs only when a phone is set and differs from the cached contact's
        // cache id. Otherwise a non-empty id is read once, with errors turned into an empty
        // DisplayDetails, and with no id the cached contact or an empty one is emitted. For
        // example, phone 123 with cached id 123 and no contactId re-emits the cached contact
        // without a query.
        if (TextUtils.isEmpty(contactPhone) || (contact != null && contactPhone.equals(contact.getCacheId()))) {
            if (!TextUtils.isEmpty(contactId)) {
                myObservable = conversationManager.observeConversationOnce(contactId, true)
                        .toObservable()
                        .onErrorReturnItem(new DisplayDetails());
            }
            else {
                myObservable = Observable.just(contact != null ?
                        contact : new DisplayDetails());
            }
        }
        else {
            myObservable = conversationManager.observeConversationById(contactPhone);
        }
        // Errors from the config source are replaced by the fallback. The 10-second timeout is
        // applied before that fallback, so a silent source also gets the fallback. It covers only
        // the first config: the source stays open between refreshes, so a config that arrived is
        // not replaced by the fallback later.
        Observable<InviteFriendState> loadConfigObservable = paymentController.getInviteFriendConfig()
                .timeout(Observable.timer(10, TimeUnit.SECONDS), config -> Observable.never())
                .onErrorResumeNext(ErrorFallbacks.INVITE_CONFIG);
        // contact and invite config lookup, merged with a one-second ticker on the same state
        loadDisposable = (Disposable) Observable.merge(Observable.combineLatest(myObservable,
                loadConfigObservable,
                new FlutterCallbackAdapter2(record, 2)),
                Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(AppSchedulers.single)
                        .map(new LongResultSetter(record))
                        .takeUntil(LookupPredicates.UNTIL_COMPLETE))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new InviteContentSubscriber(this, record));
        // The filter runs again if the last one never delivered, or if its subscription was
        // disposed.
        if (needsRefresh || (filterDisposable != null && filterDisposable.isDisposed())) {
            needsRefresh = true;
            filterContacts();
        }
    }

    /**
     * A non-empty phone takes priority over the id. An empty phone with a non-empty id clears the
     * earlier contactPhone. When both are empty, the contact is cleared.
     */
    public void setContact(@Nullable String contactId, @Nullable String contactPhone) {
        // contactId is stored even when the phone branch wins, so refreshLookup can fall back to
        // it once the phone matches the cached contact.
        this.contactId = contactId;
        // Any earlier direct phone subscription is dropped before a new source is chosen.
        if (contactDisposable != null) {
            contactDisposable.dispose();
            contactDisposable = null;
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            this.contactPhone = contactPhone;
            if (!TextUtils.isEmpty(this.contactPhone)) {
                // The direct subscription is made only when no lookup is running. A running lookup
                // is restarted so it observes the new phone.
                if (loadDisposable == null || loadDisposable.isDisposed()) {
                    // Results go to ObservableSubscriber. The disposable is kept so that a later
                    // setContact or cancelRequests can stop it.
                    contactDisposable = conversationManager.observeConversationById(this.contactPhone)
                            .subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribeWith(new ObservableSubscriber(this));
                } else {
                    refreshLookup();
                }
            }
        }
        else if (!TextUtils.isEmpty(contactId)) {
            // The one-shot id lookup is not stored. When a lookup is already running, nothing
            // starts here, and the new id takes effect at the next refreshLookup because
            // contactPhone is now null.
            this.contactPhone = null;
            if (!TextUtils.isEmpty(this.contactId)) {
                if (loadDisposable == null || loadDisposable.isDisposed()) {
                    conversationManager.observeConversationOnce(this.contactId, true)
                            .subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(new InviteContactObserver(this));
                }
            }
        } else {
            // contactId keeps the empty or null value that was passed in, and notifyChange
            // refreshes every bound property.
            this.contactPhone = null;
            this.contact = null;
            notifyChange();
        }
    }

    /**
     * A non-empty contactId goes straight to sendInviteSms. Otherwise a contact with several
     * numbers gets a picker dialog, a single number is used directly, and with no contact or no
     * number the selection screen opens with type 0.
     */
    public void inviteSelected() {
        if (!TextUtils.isEmpty(this.contactId)) {
            sendInviteSms(this.contactId);
        }
        else if ((this.contact != null) && this.contact.hasPhoneNumbers()) {
            if (this.contact.hasMultiplePhoneNumbers()
                    && (this.contact != null) && this.contact.hasMultiplePhoneNumbers()) {
                // Passing true here, where invite() passes false, is the only difference between
                // the phone and email pickers in the view-model arguments. The return stops the
                // first number from being sent before the user picks one.
                final Dialog dialog = new Dialog(this.activity);
                BaseDialogBinding dialogView = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.dialog_contact_select_detail, null, false);
                dialogView.setItem(new ContactDetailDialogViewModel(this.activity, this.contact, this.contact.getDisplayName(), true, dialog, new DialogCallback(this, dialog)));
                dialog.setContentView(dialogView.getRoot());
                dialog.show();
                return;
            }
            sendInviteSms(this.contact.getFirstPhoneNumber());
        }
        else {
            //show invite flow
            openInviteFragment(0);
        }
    }

    /**
     * The activity's container is replaced by a new InviteSelectionFragment that carries the type
     * under "Type": 0 from the SMS paths and 1 from invite(). It is added to the back stack as
     * INVITE, so Back returns here.
     */
    public final void openInviteFragment(int type) {
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        int containerId = getContainerId();
        Fragment inviteFragment = new InviteSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        inviteFragment.setArguments(bundle);
        transaction.replace(containerId, inviteFragment, InviteSelectionFragment.TAG).addToBackStack("INVITE").commit();
    }

    @Bindable
    public boolean isInviteEnabled() {
        return (this.contact != null && !this.contact.isEmpty())
                || !TextUtils.isEmpty(this.contactId);
    }

    /**
     * Email counterpart of inviteSelected: with no contact or no email the selection screen opens
     * with type 1, several addresses open the picker, and a single address is sent directly.
     */
    public void invite() {
        if (this.contact == null || !this.contact.hasEmails()) {
            //check if has emails first
            openInviteFragment(1);
        }
        else {
            if (this.contact.getEmailAddresses().size() > 1
                    && (this.contact != null) && this.contact.getEmailAddresses().size() > 1) {
                final Dialog dialog = new Dialog(this.activity);
                BaseDialogBinding dialogView = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.dialog_contact_select_detail, null, false);
                dialogView.setItem(new ContactDetailDialogViewModel(this.activity, this.contact, this.contact.getDisplayName(), false, dialog, new DialogCallback2(this, dialog)));
                dialog.setContentView(dialogView.getRoot());
                dialog.show();
                return;
            }

            // The first address in the collection's iteration order is used.
            Iterator<String> iterator = this.contact.getEmailAddresses().iterator();
            sendInviteEmail(iterator.hasNext() ? iterator.next() : null);
        }
    }

    /**
     * The SMS counterpart of invite(): without a contact or any phone number the selection screen
     * opens with type 0 (numbers); otherwise the invite goes to the contact's phone number.
     */
    public void inviteBySms() {
        if (this.contact == null || !this.contact.hasPhoneNumbers()) {
            openInviteFragment(0);
        } else {
            sendInviteSms(this.contact.getPhoneNumber());
        }
    }

    public final void sendInviteSms(@NonNull String phoneNumber) {
        // With no config yet, nothing is sent and no counter is touched.
        if (inviteConfig == null) return;
        String text;
        // Without a loaded CRM account, the literal no_code goes into the text.
        String controlNumber = "no_code";
        if (crmAccount != null) {
            controlNumber = crmAccount.getControlNumber();
        }
        // A non-empty friendConfig body is used with every CONTROL_NUMBER replaced. Otherwise the
        // string resource wraps a link whose first slot gets the control number and whose m
        // parameter gets s, or e in the email path.
        if (inviteConfig.friendConfig != null && !inviteConfig.friendConfig.isEmpty()) {
            text = inviteConfig.friendConfig.getBody();
            text = text.replace("CONTROL_NUMBER", controlNumber);
        } else {
            String invitationText = "http://referral.example/?%1$s&m=%2$s";
            invitationText = String.format(invitationText, controlNumber, "s");
            text = this.activity.getString(R.string.invite_body_sms, new Object[] {invitationText});

        }

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", text);

        // FLAG_IMMUTABLE is added from Android 12 (S) on, because that platform requires an
        // explicit mutability flag. CANCEL_CURRENT replaces an earlier pending intent that used
        // request code 0.
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                (PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this.activity, 0, intent, flag);
        // The conversion is reported only when send() does not throw, but the raf_sms counters are
        // updated either way.
        try {
            pendingIntent.send();
            adController.reportAdConverted(true, "invite", "invite_raf", "invite_friend");
        }
        catch (Exception e) {
            Logger.error(e, "SMS invite intent failed");
        }
        tracker.incrementUserAttribute("raf_sms");
        tracker.setAttributeToNow("raf_sms_date");
    }

    public final void sendInviteEmail(@NonNull String email) {
        if (inviteConfig == null) return;
        String text, subject = null;
        String controlNumber = "no_code";
        if (crmAccount != null) {
            controlNumber = crmAccount.getControlNumber();
        }
        if (inviteConfig.contactConfig != null && !inviteConfig.contactConfig.isEmpty()) {
            InviteFriendConfigResponse config = inviteConfig.contactConfig;
            User user = this.user;
            DisplayDetails contact = this.contact;
            // Each replace continues from the title as already substituted, so every placeholder
            // matched in this order is filled in.
            if(user != null && !TextUtils.isEmpty(user.getDisplayName())){
                // Only the title is checked for placeholders. For example, the title
                // "INVITER_FIRSTNAME invites CONTACT_FIRSTNAME", with user Ann and contact Bob,
                // becomes "Ann invites Bob". A name that is empty skips its placeholders.
                if(config.getTitle().contains("INVITER_FIRSTNAME"))
                    subject = (subject != null ? subject : config.getTitle()).replace("INVITER_FIRSTNAME", user.firstName);
                if(config.getTitle().contains("INVITER_DISPLAYNAME"))
                    subject = (subject != null ? subject : config.getTitle()).replace("INVITER_DISPLAYNAME", user.hasLastName() ? user.getDisplayName(): user.firstName);
            }
            if(contact != null && !TextUtils.isEmpty(contact.getDisplayName())){
                if(config.getTitle().contains("CONTACT_FIRSTNAME"))
                    subject = (subject != null ? subject : config.getTitle()).replace("CONTACT_FIRSTNAME", contact.getFirstName());
                if(config.getTitle().contains("CONTACT_DISPLAYNAME"))
                    subject = (subject != null ? subject : config.getTitle()).replace("CONTACT_DISPLAYNAME", TextUtils.isEmpty(contact.getFamilyName()) ? contact.getFirstName() : contact.getDisplayName());
            }
            // subject stays null when the title has no placeholder or both names are empty, so
            // such a title is never used as it stands and the fallback resource is used instead.
            if (subject == null)
                subject = this.activity.getString(R.string.email_subject_fallback);
            // The body gets the control number however the subject was chosen.
            text = inviteConfig.contactConfig.getBody().replace("CONTROL_NUMBER", controlNumber);
        } else {
            subject = this.activity.getString(R.string.email_subject_fallback);
            String invitationText = "http://referral.example/?%1$s&m=%2$s";
            invitationText = String.format(invitationText, controlNumber, "e");
            text = this.activity.getString(R.string.invite_body_email, new Object[] {invitationText});
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // mailto carries no address here; the recipient goes in EXTRA_EMAIL as a one-element
        // array.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                (PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this.activity, 0, intent, flag);
        try {
            pendingIntent.send();
            adController.reportAdConverted(true, "invite", "invite_raf", "invite_friend");
        }
        catch (Exception e) {
            Logger.error(e, "Email invite intent failed");
        }
        // The email counters are updated whether or not send() succeeded.
        tracker.incrementUserAttribute("raf_email");
        tracker.setAttributeToNow("raf_email_date");
    }

    // search

    public final void filterContacts() {
        // Results count as stale until the new list arrives. Disposing the previous filter first
        // means an older, slower query cannot overwrite a newer one.
        needsRefresh = true;
        String query = this.searchQuery;
        int mode = this.filterMode;
        if (this.filterDisposable != null) {
            this.filterDisposable.dispose();
        }
        // The query goes to searchContacts with the mode-1 flag, and the results are unwrapped,
        // filtered by mode and turned into items on the io scheduler.
        this.filterDisposable = (Disposable) this.contactRepository
                .searchContacts(query, null, false,
                        mode == 1, 1)
                .map(OrderedFunction.EXTRACT_VALUE_FUNCTION)
                .map(new ChatItemFilter(mode))
                .map(new ContactSectionMapper(this))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new DisposableObserverBase() {
                    @Override public void onError(Throwable e) {
                        Logger.error(e, "unexpected error in filtering contacts");
                    }

                    @Override public void onNext(Object item) {
                        // Each result replaces the list, notifies two binding properties and
                        // clears needsRefresh. An error leaves needsRefresh true, so the next
                        // refreshLookup retries.
                        List<InviteContactItem> filtered = (List<InviteContactItem>) item;
                        filtered.size();
                        InviteViewModel.this.filteredContacts = filtered;
                        InviteViewModel.this.notifyPropertyChanged(149);
                        InviteViewModel.this.notifyPropertyChanged(334);
                        InviteViewModel.this.needsRefresh = false;
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    /**
     * Disabling the list also uses up a pending clear once, notifying its property and resetting
     * the flag, so a second disable does not notify it again.
     */
    public static void setListEnabled(InviteViewModel inviteViewModel, boolean enabled) {
        inviteViewModel.listEnabled = enabled;
        inviteViewModel.notifyPropertyChanged(335);
        if (!enabled && inviteViewModel.pendingClear) {
            inviteViewModel.pendingClear = false;
            inviteViewModel.notifyPropertyChanged(538);
        }
    }

    /**
     * Receives the debounced text on the main thread. Errors and completion are ignored.
     */
    public class SearchObserver implements Observer<String> {

        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(String query) {
            boolean doSearch = false;
            // For example, if the query is ab and the user types abc and deletes back to ab within
            // 400 ms, the single emission ab equals the stored query and no filter runs.
            if (!InviteViewModel.this.searchQuery.equals(query)) {
                InviteViewModel.this.searchQuery = query;
                doSearch = true;
            }
            if (doSearch) {
                InviteViewModel.this.filterContacts();
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Holds the state of one lookup run. The fields are volatile so that writes made on one
     * scheduler's thread are seen by the other threads that share the record.
     */
    public class LookupState {
        public volatile Long startTime = 0L;
        public volatile DisplayDetails contact;
        public volatile InviteFriendState invite;

        public LookupState(Long startTime) {
            this.startTime = startTime;
        }
    }
}
