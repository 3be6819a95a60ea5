/*
 * Shows one contact's details through a retained fragment whose injected view model owns every
 * subscription. newInstance keeps the contact in a field and puts a toolbar flag in the arguments.
 * attachViewModel injects the view model through the host activity, hands it the contact and feeds
 * the binding. onResume opens the permission, contact-change, intent-lookup, throttled-action and
 * user streams, and onPause tears them down, so the two must stay paired. Results for request
 * codes 1 and 2 reload the contact cache, and the options menu offers to save a contact that has
 * no address-book entry.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.sdk.app.ContactController;

import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ContactDetailFragment extends BaseScreenFragment {
    /**
     * Passed to popBackStack in onResume, so the fragment must be on the back stack under this
     * name for that pop to find it.
     */
    public static final String TAG = ContactDetailFragment.class.getName();
    @Inject
    public ContactDetailViewModel viewModel;
    public ContactDetailBindingBase binding;
    /**
     * Set only by newInstance and not stored in the arguments Bundle, so an instance the system
     * recreates has null here; setRetainInstance keeps it across configuration changes.
     */
    public DisplayDetails contact;

    public static ContactDetailFragment newInstance(DisplayDetails contact) {
        ContactDetailFragment fragment = new ContactDetailFragment();

        Bundle arguments = new Bundle();
        // The toolbar flag defaults to true; attachViewModel reads it back and also falls back to
        // true when the arguments or the key are missing.
        arguments.putBoolean("EXTRA_SHOW_TOOLBAR", true);
        fragment.setArguments(arguments);
        fragment.contact = contact;

        return fragment;
    }

    @Override
    public void attachViewModel() {

        // Injection goes through whichever host activity is present; any other host gets no
        // injection here, and the statements below need viewModel to be set already.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getActivity() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectContactDetailFragment(this);
        }

        viewModel.fragment = this;
        // setContactInfo runs only when the passed contact differs by unique id from the one the
        // view model holds. With contact id A and current id A, nothing is reset; with current
        // details null or id B, the view model is loaded with A.
        if ((contact != null) && ((viewModel.currentDetails == null) || (!contact.getUniqueId().equals(viewModel.currentDetails.getUniqueId())))) {
            viewModel.setContactInfo(contact);
        }

        binding.setPresenter(viewModel);
        binding.setViewModel(viewModel.mobileTopUpViewModel);

        boolean showToolBar = true;

        if (getArguments() != null) {
            showToolBar = getArguments().getBoolean("EXTRA_SHOW_TOOLBAR", true);
        }

        binding.setShowEditOptions(showToolBar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes trigger the same cache reload; any other code only reaches the
        // superclass.
        if (requestCode == 1 || requestCode == 2) {
            // Clear the cached contacts and reload them from the store
            ContactController contactController = viewModel.contactController;
            // Subscribes the observer by hand in the order RxJava's subscribe uses: the emitter
            // goes to onSubscribe first, then the work runs and reports to that emitter.
            CompletionObserver observer = new CompletionObserver();
            try {
                CallActions.LogoutCallback emitter = new CallActions.LogoutCallback(observer);
                observer.onSubscribe(emitter);
                try {
                    contactController.contactCache.clear();
                    ContactController.ReloadCallback callback = new ContactController.ReloadCallback(emitter);
                    // The callback is registered with the store before loadContacts runs, and the
                    // loaded result is then passed to it directly as well.
                    contactController.contactStore.register(callback);
                    callback.onContactsLoaded(contactController.contactStore.loadContacts(518, true));
                } catch (Throwable e) {
                    // Fatal errors are rethrown; any other failure while clearing, registering or
                    // loading reaches the observer through the emitter.
                    Exceptions.throwIfFatal(e);
                    emitter.onError(e);
                }
            } catch (NullPointerException e) {
                // A NullPointerException escapes unchanged, as in RxJava's subscribe.
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                // Any other escaping throwable is first reported to the global RxJava error
                // handler, then carried out as the cause of a NullPointerException, the form
                // RxJava's subscribe uses to pass such errors out.
                NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                npe.initCause(e);
                throw npe;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, contact field included, when the host activity is recreated for a
        // configuration change.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu with its save item is added only when a contact is shown and that contact has
        // no address-book entry; in every other case it is left out.
        if (viewModel.currentDetails != null && viewModel.currentDetails.addressBookContact == null) {
            inflater.inflate(R.menu.menu_contact_detail, menu);
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view the superclass inflated; the binding is replaced on each view creation
        // while the retained fragment lives on.
        binding = DataBindingUtil.bind(v);

        return v;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_contact_detail_save_native:
                // Stays null unless the avatar is a BitmapDrawable, and in that case null is
                // passed on as the avatar.
                byte[] avatar = null;

                Drawable drawable = binding.avatarImage.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    SegmentedByteStream buffer = new SegmentedByteStream();
                    // JPEG at quality 70 out of 100, written into the in-memory stream and read
                    // back as bytes.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, buffer);
                    avatar = buffer.toByteArray();
                }
                // The item exists only if currentDetails was non-null when the menu was built,
                // which the dereference below relies on.
                final DisplayDetails contact = viewModel.currentDetails;
                viewModel.saveContactWithPermission(contact.getDisplayName(), contact.contact.mobileNumber, avatar);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up. The null checks cover streams that onResume skipped, such
        // as the permission observer when permission was already granted.
        ContactDetailViewModel viewModel = this.viewModel;
        viewModel.mobileTopUpViewModel.release();
        DisposableObserverBase permissionObserver = viewModel.readContactsObserver;
        if (permissionObserver != null) {
            DisposableHelper.dispose(permissionObserver.disposableRef);
        }
        Disposable contactObserver = viewModel.contactDisposable;
        if (contactObserver != null) {
            contactObserver.dispose();
        }
        Disposable actionDisposable = viewModel.actionDisposable;
        if (actionDisposable != null) {
            actionDisposable.dispose();
        }
        DisposableObserverBase detailsObserver = viewModel.userObserver;
        if (detailsObserver != null) {
            DisposableHelper.dispose(detailsObserver.disposableRef);
        }
        // Pairs with the register call that onResume makes when a contact is shown.
        viewModel.listenerRegistry.unregister(viewModel);
        viewModel.disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        ContactDetailViewModel viewModel = this.viewModel;
        viewModel.mobileTopUpViewModel.refresh();
        // The permission path runs only while contactsPermissionDenied is false, so after a denial
        // no new prompt is made on resume.
        boolean permissionRequested = viewModel.contactsPermissionDenied;
        Intent intent = null;
        if (!permissionRequested) {
            DisposableObserverBase permissionObserver = viewModel.readContactsObserver;
            if (permissionObserver != null) {
                // Any earlier permission observer is disposed first, so at most one stays
                // subscribed.
                DisposableHelper.dispose(permissionObserver.disposableRef);
            }
            // Ask for the contacts permission when it is not granted yet
            if (!viewModel.permissionRequester.hasPermission("android.permission.READ_CONTACTS")) {
                // A fresh observer is created before the request is sent and subscribed right
                // after it.
                viewModel.readContactsObserver = viewModel.new ReadContactsObserver();
                PermissionRequester permissionManager = viewModel.permissionRequester;
                permissionManager.request(viewModel.new ReadContactsRequest());
                permissionManager.subscribe(viewModel.readContactsObserver);
            }
        }
        Observable observable = viewModel.conversationController.observeContactChanges();
        Scheduler io = AppSchedulers.io;
        // Contact changes are observed on the io scheduler and delivered on the main thread; this
        // handle is replaced on every resume, and onPause disposes it.
        viewModel.contactDisposable = (ContactUpdatesObserver) observable.subscribeOn(io).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new ContactUpdatesObserver(viewModel));
        Activity activity = viewModel.activity;
        if (activity != null) {
            intent = activity.getIntent();
        }
        if (intent != null && intent.hasExtra("ContactId")) {
            String contactId = intent.getStringExtra("ContactId");
            ContactIdLookup lookup = new ContactIdLookup(viewModel, contactId);
            // Looks up the contact named by the intent's ContactId on the computation scheduler,
            // maps the result and delivers it on the main thread.
            new SingleFromCallable<>(lookup).map(new ContactLookupMapper(viewModel)).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ContactLookupObserver(viewModel));
            // Removing the extra stops a later resume with the same intent from repeating the
            // lookup.
            intent.removeExtra("ContactId");
        }
        // The old action subscription is disposed before a new one replaces it, so an event is
        // never handled by two subscriptions.
        Disposable actionDisposable = viewModel.actionDisposable;
        if (actionDisposable != null) {
            actionDisposable.dispose();
        }
        // throttleFirst passes the first event and drops the rest for two seconds: of events at 0
        // s, 0.5 s and 2.1 s, only those at 0 s and 2.1 s get through.
        viewModel.actionDisposable = viewModel.events.throttleFirst(2L, TimeUnit.SECONDS).observeOn(MainThreadSchedulers.mainThread()).subscribe(new ThrottledActionConsumer(viewModel));
        Disposable statusDisposable = viewModel.userDisposable;
        // The user stream is subscribed again only when there is no live handle, so repeated
        // resumes do not stack subscriptions.
        if (statusDisposable == null || statusDisposable.isDisposed()) {
            // throttleLast keeps only the latest user value in each 250 ms window before mapping,
            // and results arrive on the main thread.
            viewModel.userDisposable = viewModel.userController.getUserObservable().throttleLast(250L, TimeUnit.MILLISECONDS).map(new ContactMapper(viewModel, 1)).subscribeOn(io).observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(new ContactChangesObserver(viewModel));
        }
        if (viewModel.currentDetails != null) {
            // Registered only when a contact is shown, with events dispatched on the main thread.
            viewModel.listenerRegistry.register(viewModel, new ContactEventListener(viewModel, 0), DispatchMode.MAIN_THREAD);
        }

        if (this.viewModel.currentDetails == null) {
            // 1: also pop the entry with this tag
            getFragmentManager().popBackStack(TAG, 1);
        } else {
            // Otherwise the soft keyboard is hidden while the details are shown.
            AmountUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public int getLayoutId() { return R.layout.fragment_contact_detail; }

    @Override
    public String getScreenName() {
        return "Contacts/Detail";
    }
}
