package unnamed;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries the search offers for typed input (filter code 7). It starts empty; setCatalog
 * replaces the entries, and each search reads the entries held at that moment.
 */
public final class CatalogRepository {
    public final BehaviorSubject<List<DisplayDetails>> catalog =
            BehaviorSubject.createDefault((List<DisplayDetails>) new ArrayList<DisplayDetails>());

    public void setCatalog(List<DisplayDetails> entries) {
        catalog.onNext(new ArrayList<>(entries));
    }

    public Observable<List<DisplayDetails>> observeCatalog() {
        return catalog.take(1);
    }
}
