/*
 * Hosts the contacts list screen around an injected ContactsListViewModel. onCreate marks the
 * fragment for first-time setup, which attachViewModel then applies: injection, binding, an empty
 * adapter and a forced reload. onResume starts the model's work: the contacts permission check,
 * the conversation-change and contact-lookup subscriptions, the reload, listener registration and
 * back handling. onPause stops that work, so the two methods must stay paired.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ContactsListFragment extends BaseScreenFragment {
    public static final String TAG = ContactsListFragment.class.getName();

    /**
     * True from onCreate until the first attachViewModel. Because the instance is retained,
     * onCreate does not run again on a configuration change, so a re-attach keeps the existing
     * adapter and list.
     */
    public boolean pendingInit;

    @Inject
    public ContactsListViewModel viewModel;

    public MotionListBinding binding;

    @Override
    public void attachViewModel() {
        // The host must be a HomeActivity, or the cast throws.
        HomeActivity activity = ((HomeActivity) getActivity());
        activity.getComponent().inject(this);

        binding.setModel(viewModel);
        viewModel.contactsFragment = this;
        // The same filtersBg view serves as both emptyState and baseEmptyState.
        viewModel.emptyState = viewModel.baseEmptyState = binding.filtersBg;

        // A new adapter with an empty list, plus needsReload set to true, makes the next onResume
        // load contacts.
        if (pendingInit) {
            viewModel.listAdapter = new ContactListAdapter();
            viewModel.setContacts(new ArrayList<>());
            viewModel.needsReload = true;
            pendingInit = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        pendingInit = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The root comes from the base class; binding it here gives attachViewModel a binding to
        // set the model on.
        binding = DataBindingUtil.bind(root);
        return root;
    }

    @Override
    public String getScreenName() {
        return "Contacts/List";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.contacts.size();
        boolean reload = false;
        viewModel.paused = false;
        viewModel.mobileTopUpViewModel.refresh();
        Intent intent = null;
        // Once the model records a denied read permission, no further request is made on resume.
        if (!viewModel.readPermissionDenied) {
            // Any earlier permission observer is disposed first, so repeated resumes do not leave
            // several observers subscribed.
            if (viewModel.readContactsObserver != null) {
                DisposableHelper.dispose(viewModel.readContactsObserver.disposableRef);
            }
            // The request is issued before the observer subscribes to the requester.
            if (!viewModel.permissionRequester.hasPermission("android.permission.READ_CONTACTS")) {
                viewModel.readContactsObserver = viewModel.new ReadContactsPermissionObserver();
                PermissionRequester permissionManager = viewModel.permissionRequester;
                permissionManager.request(viewModel.new ReadContactsRequest());
                permissionManager.subscribe(viewModel.readContactsObserver);
            }
        }
        // Contact changes are observed on the computation scheduler and delivered on the main
        // thread; onPause disposes this subscription.
        viewModel.conversationDisposable = (Disposable) viewModel.conversationController.observeContactChanges()
                .subscribeOn(Schedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(new ContactUpdateObserver(viewModel));
        Activity activity = viewModel.activity;
        if (activity != null) {
            intent = activity.getIntent();
        }
        // A ContactId extra triggers a single lookup on the io scheduler, whose result reaches
        // ContactLookupObserver on the main thread.
        if (intent != null && intent.hasExtra("ContactId")) {
            String contactId = intent.getStringExtra("ContactId");
            ContactIdLookup lookupTask = new ContactIdLookup(viewModel, contactId);
            new SingleFromCallable<>(lookupTask)
                    .map(new ContactLookupMapper(viewModel))
                    .subscribeOn(Schedulers.ioScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(new ContactLookupObserver(viewModel));
            // Removed right after subscribing, so a later resume with the same intent does not
            // repeat the lookup.
            intent.removeExtra("ContactId");
        }
        viewModel.recentItemsViewModel.load(1, viewModel);
        // A reload that is already pending stays pending. Otherwise the comparison of loadedFilter
        // with the current search query decides.
        if (!viewModel.needsReload) {
            String loadedFilter = viewModel.loadedFilter;
            // Example: a null loadedFilter with an empty query gives no reload, while loadedFilter
            // "ab" with query "abc" gives a reload.
            if (loadedFilter == null ? !TextUtils.isEmpty(viewModel.searchQuery) : !loadedFilter.equals(viewModel.searchQuery)) {
                reload = true;
            }
        } else {
            reload = true;
        }
        viewModel.needsReload = reload;
        // The contacts listener and any reload depend on the list adapter. Without one, neither
        // happens on this resume.
        if (viewModel.listAdapter != null) {
            viewModel.listenerRegistry.register(viewModel, new ContactsListener(viewModel), DispatchMode.MAIN_THREAD);
            // When an adapter exists, an empty contacts list also triggers a load, even if no
            // reload is pending.
            if (viewModel.needsReload || viewModel.contacts.isEmpty()) {
                viewModel.loadContacts();
            }
        }

        viewModel.setActive(true);
        // The activity hands back presses to this model only between onResume and onPause.
        ((BaseActivity) getActivity()).backPressHandler = viewModel;
    }

    /**
     * Undoes onResume. It disposes the permission, conversation and filter subscriptions, stops
     * updates and unregisters the listener that onResume registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        viewModel.paused = true;
        viewModel.mobileTopUpViewModel.release();
        if (viewModel.readContactsObserver != null) {
            DisposableHelper.dispose(viewModel.readContactsObserver.disposableRef);
        }
        if (viewModel.conversationDisposable != null) {
            viewModel.conversationDisposable.dispose();
        }
        Disposable subscription = viewModel.filterDisposable;
        if (subscription != null) {
            subscription.dispose();
            viewModel.filterDisposable = null;
        }
        viewModel.stopUpdates();
        viewModel.listenerRegistry.unregister(viewModel);

        ((BaseActivity) getActivity()).backPressHandler = null;
        // Hides the soft keyboard as the screen leaves the foreground.
        AmountUtils.hideKeyboard(getActivity());
    }
}
