/*
 * Runs a debounced contact search whose results feed a data-bound list and a loading flag. The
 * search box listener pushes text into a subject, and the debounced text reaches applyFilter.
 * applyFilter cancels any earlier search, then merges two streams that share one FilterResult. The
 * repository stream drops contacts whose avatar URI is listed in uris and fills the result's
 * items. A one-second timer sets status to 1 so the UI shows loading while the search is still
 * running. On the main thread, items are replaced or loading is raised, each followed by
 * notifyPropertyChanged.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.obnezo.app.R;
import com.obnezo.app.utils.custom_views.SearchBoxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SearchFilterViewModel extends BaseObservable {
    @NonNull
    public ContactRepository repository;
    public List<ChatShareItem> items = new ArrayList<>();
    public ArrayList<Uri> uris = new ArrayList<>();
    public boolean loading = false;
    public String query = "";

    public ContactListAdapter listAdapter;
    public BaseActivity context;
    public SearchBoxView.SearchBoxState searchBox;
    public PublishSubject<String> searchSubject;
    public Disposable searchSubscription;

    @Inject
    public SearchFilterViewModel(@NonNull ContactRepository repository, @NonNull BaseActivity context) {
	this.repository = repository;
	this.context = context;
	this.searchBox = new SearchBoxView.SearchBoxState(context);
	searchBox.listener = new SearchBoxView.SearchListener() {
	    @Override
	    public void onTextChanged(String query) {
		// RxJava rejects null values in onNext, so a null query is sent as an empty string.
		searchSubject.onNext(query == null ? "" : query);
	    }

	    @Override
	    public void onSearchSubmitted() {

	    }
	};

	searchSubject = new PublishSubject<>();
	// Only the last text after 400 ms without typing passes on, so typing "abc" quickly gives one
	// search for "abc" rather than three.
	searchSubject.debounce(400, TimeUnit.MILLISECONDS)
			.subscribeOn(MainThreadSchedulers.mainThread())
			.observeOn(MainThreadSchedulers.mainThread())
			.subscribe(new SearchTextObserver());
    }

    public class SearchTextObserver implements Observer<String> {

	@Override
	public void onSubscribe(@NonNull Disposable d) {

	}

	@Override
	public void onNext(@NonNull String s) {
	    // The trimmed text is kept in query, so a search for "  ann " runs as "ann".
	    query = s.trim();
	    applyFilter(query);
	}

	@Override
	public void onError(@NonNull Throwable e) {

	}

	@Override
	public void onComplete() {

	}
    }

    public class FilterResult {
	public long status;
	public List<ChatShareItem> items;

	public FilterResult(long status) {
	    this.status = status;
	}
    }

    public final void applyFilter(String query) {
	// Disposing the previous search means a slower, older query cannot overwrite the items of a
	// newer one.
	if (searchSubscription != null) {
	    searchSubscription.dispose();
	    searchSubscription = null;
	}
	// One result object is shared by the timer stream and the search stream, so the timer's status
	// and the search's items end up in the same instance.
	final FilterResult result = new FilterResult(0);

	final Observable<FilterResult> searchProducer = repository.search(query, null, 3, 0, 5)
			.map(new SearchResultMapper(this, 0))
			.map(new Function<List<ChatShareItem>, List<ChatShareItem>>() {
			    @Override
			    public List<ChatShareItem> apply(@NonNull List<ChatShareItem> shareItems) throws Exception {
				// The filtering works on a copy, so removing entries leaves the mapper's list
				// unchanged.
				final List<ChatShareItem> list = new ArrayList<>(shareItems);
				final List<Uri> skipIds = new ArrayList<>();
				if (uris != null)
				    skipIds.addAll(uris);
				Iterator<ChatShareItem> iterator = list.iterator();
				while (iterator.hasNext()) {
				    ChatShareItem item = iterator.next();
				    final Uri uri = item.contact.getAvatarUri();
				    // An item is dropped when its contact's avatar URI equals any non-null entry
				    // of uris; it is removed once even if several entries match.
				    for (Uri hash : skipIds) {
					if (hash != null && hash.equals(uri)) {
					    iterator.remove();
					    break;
					}
				    }

				}
				return list;
			    }
			})
			.map(new Function<List<ChatShareItem>, FilterResult>() {
			    @Override
			    public FilterResult apply(@NonNull List<ChatShareItem> sortedContacts) throws Exception {
				// Every remaining item is copied in order; items being non-null is the signal that
				// the search has finished.
				final List<ChatShareItem> filtered = new ArrayList<>();
				for (ChatShareItem item : sortedContacts) {
				    filtered.add(item);
				}
				result.items = filtered;
				return result;
			    }
			});

	// signals a still running search after one second
	final Observable<FilterResult> waitingFilter = Observable.interval(1, TimeUnit.SECONDS)
			.subscribeOn(AppSchedulers.single)
			.map(new Function<Long, FilterResult>() {
			    @Override
			    public FilterResult apply(@NonNull Long aLong) throws Exception {
				result.status = 1;
				return result;
			    }
			})
			.takeUntil(new Predicate<FilterResult>() {
			    @Override
			    public boolean test(@NonNull FilterResult filterResult) {
				// The timer stops once the search has delivered its items.
				return filterResult.items != null;
			    }
			});

	// Both streams are subscribed on the io scheduler, and their emissions are handled on the main
	// thread.
	searchSubscription = Observable.merge(waitingFilter, searchProducer)
			.subscribeOn(AppSchedulers.io)
			.observeOn(MainThreadSchedulers.mainThread())
			.subscribeWith(new DisposableObserverBase<FilterResult>() {
			    @Override
			    public void onNext(FilterResult filterResult) {
				// Delivered items take priority over the waiting status and clear the loading flag
				// before the list is replaced.
				if (filterResult.items != null) {
				    loading = false;
				    notifyPropertyChanged(533);
				    items.clear();
				    items.addAll(filterResult.items);
				    notifyPropertyChanged(523);
				} else if (filterResult.status == 1) {
				    loading = true;
				    notifyPropertyChanged(533);
				}
			    }

			    @Override
			    public void onError(Throwable e) {
				Logger.error(e, "unexpected error, share list filter merge");
				// An error also clears the loading flag, so a failed search does not leave the
				// indicator on.
				loading = false;
				notifyPropertyChanged(533);
			    }

			    @Override
			    public void onComplete() {}
			});
    }
}
