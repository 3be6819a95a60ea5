package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import org.junit.Test;

public class RxCopiesTest {
    @Test
    public void singleAsCompletableCompletesAndListDisposesWhatItHolds() {
        // The app's Completable/Single copies run on RxJava 2's subscribeActual.
        assertNull(new SingleToCompletable<>(new JustSingle<>("x")).blockingGet());

        DisposableList list = new DisposableList();
        Disposable kept = Disposables.empty();
        Disposable removed = Disposables.empty();
        assertTrue(list.add(kept));
        assertTrue(list.add(removed));
        assertTrue(list.remove(removed));
        assertTrue(removed.isDisposed());
        assertFalse(kept.isDisposed());
        list.dispose();
        assertTrue(kept.isDisposed());
    }
}
