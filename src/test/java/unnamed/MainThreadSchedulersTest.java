package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainThreadSchedulersTest {
    @Test
    public void resultsObservedOnTheMainThreadArriveThroughItsLooper() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        Single.fromCallable(() -> "done")
                .subscribeOn(Schedulers.trampoline())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(value -> {
                    thread.set(Thread.currentThread());
                    seen.set(value);
                });
        // Posted to the main looper, not delivered inline.
        assertNull(seen.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", seen.get());
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}
