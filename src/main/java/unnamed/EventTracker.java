/*
 * Tracks analytics events through a file-backed queue and background flushes. Each log call goes
 * through track, which schedules an EventWriteAction on the single-thread queueScheduler. A flush
 * is triggered by requestFlush, which goes through flushRequests on AppSchedulers.io, or by each
 * new AuthInfo built after a login, which is stored in config first. flushIfIdle keeps at most one
 * flush running by checking flushDisposable under the tracker's lock. getQueue opens the queue
 * file lazily and trims it to 500 events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.obnezo.app.payment.iap.Ignore;
import com.obnezo.common.tracking.Tracker;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class EventTracker implements Tracker {

  /**
   * Holds credentials from the latest logged-in token fetch and is replaced each time a new token
   * arrives.
   */
  public AnalyticsEventRequest.AuthInfo config;
  public final Context context;
  @NonNull public final String trackingId;
  public RequestIdFactory clientConfig;
  public Disposable flushDisposable;
  public Disposable uploadDisposable;
  public boolean busy;
  public MqttConnection connection;
  public final DeviceIdentifierStore deviceIdentifierStore;
  public final PublishSubject<Ignore> flushRequests = new PublishSubject<>();
  /**
   * Because the executor has one thread, the queue writes, flushes and session clears scheduled
   * here run one at a time in submission order.
   */
  public final Scheduler queueScheduler = RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());
  public CacheHandle queue;

  // Starts flushing the queued events unless a flush is still running.
  public static void flushIfIdle(EventTracker eventTracker) {
    // Locking makes the check of flushDisposable and its replacement one step, so the
    // flushRequests observer on AppSchedulers.io and the login observer on queueScheduler can't
    // both start a flush.
    synchronized (eventTracker) {
      Disposable disposable = eventTracker.flushDisposable;
      if (disposable == null || disposable.isDisposed()) {
        // The callable's result feeds DispatchFunction, which returns the Completable to run;
        // subscribing and observing on queueScheduler keeps this work in order with event writes.
        RemoteConfigOrEventCallable callable = new RemoteConfigOrEventCallable(eventTracker, 1);
        Completable completable =
            Single.fromCallable(callable).flatMapCompletable((Function) new DispatchFunction(eventTracker, 2));
        Scheduler scheduler = eventTracker.queueScheduler;
        completable = completable.subscribeOn(scheduler).observeOn(scheduler);
        QueueFlushSubscriber flushSubscriber = new QueueFlushSubscriber(eventTracker);
        completable.subscribe(flushSubscriber);
        // The subscriber doubles as the Disposable checked above, so a new flush can start only
        // once it reports isDisposed.
        eventTracker.flushDisposable = flushSubscriber;
      }
    }
  }

  @Override public void setCurrentScreen(@NonNull Activity activity, @NonNull String screenName) {
    // A screen view is recorded as a "screen" event, with the screen name under the attribute
    // "name".
    track(
        "screen", "name", screenName,
        null, TrackingType.NAVIGATION);
  }

  @Override public Completable identifyUser(@NonNull String cid, @NonNull String accountKey, @NonNull String loginName, @NonNull String ssoId) {
    // Returns the shared EmptyCompletable instance without recording anything.
    return EmptyCompletable.INSTANCE;
  }

  @Override public void logEvent(@NonNull String name, @NonNull TrackingType trackingType) {
    track(name, null, null, null, trackingType);
  }

  @Override public void logEventWithAttribute(@NonNull String name, @NonNull String attrName, @NonNull Object attrValue, @NonNull TrackingType trackingType) {
    track(name, attrName, attrValue, null, trackingType);
  }

  @Override public void logEventWithProperties(@NonNull String name, @NonNull Map<String, ?> map, @NonNull TrackingType trackingType) {
    track(name, null, null, (Map) map, trackingType);
  }

  @Override public void initialize() {}

  @Override public Completable flushEvents() {
    ClearSessionAction clearSessionAction = new ClearSessionAction(this, 1);
    ActionCompletable actionCompletable = new ActionCompletable(clearSessionAction);
    // onErrorComplete turns any failure of the ClearSessionAction into normal completion, so
    // callers of flushEvents never get an error from it.
    return actionCompletable.subscribeOn(this.queueScheduler).onErrorComplete();
  }

  @Inject
  public EventTracker(
      Context context, AuthSessionManager authSessionManager, @NonNull String trackingId, RequestIdFactory session, DeviceIdentifierStore settings) {
    this.context = context;
    this.trackingId = trackingId;
    this.clientConfig = session;
    this.deviceIdentifierStore = settings;

    Scheduler scheduler = AppSchedulers.io;
    // Requests from any thread are handled on AppSchedulers.io, where each one triggers flushIfIdle.
    this.flushRequests
        .subscribeOn(scheduler).observeOn(scheduler)
        .subscribe(
            new Observer() {
              @Override
              public void onComplete() {
                Logger.info("unexpected completion");
              }

              @Override
              public void onError(Throwable th) {
                Logger.error(th, "unexpected error");
              }

              @Override
              public void onNext(@NonNull Object obj) {
                Ignore ignore = (Ignore) obj;
                // The Ignore value carries no data; each emission only triggers flushIfIdle.
                EventTracker.flushIfIdle(EventTracker.this);
              }

              @Override public void onSubscribe(Disposable disposable) {}
            });

    // Only logged-in emissions pass the filter, and each one fetches an access token and pairs it
    // with the stored user id; a token fetch error ends the stream and lands in onError below.
    Observable observable = authSessionManager.observeLoginState().filter(loggedIn -> loggedIn)
            .flatMapSingle(loggedIn -> authSessionManager.fetchAccessToken()
                .map(token -> new AnalyticsEventRequest.AuthInfo(authSessionManager.getStoredUserId(), token)));
    // The subscription runs on AppSchedulers.io but results are observed on queueScheduler, so
    // config is written on the same thread that runs queue work.
    observable
        .subscribeOn(scheduler).observeOn(this.queueScheduler)
        .subscribe(
            new Observer() {
              @Override
              public void onComplete() {
                Logger.info("unexpected completion");
              }

              @Override
              public void onError(Throwable th) {
                Logger.error(th, "unexpected error");
              }

              @Override
              public void onNext(@NonNull Object obj) {
                // config is set before flushIfIdle is called, and a flush started here is
                // scheduled on this same queueScheduler thread, so it runs after the new value is
                // in place.
                EventTracker.this.config = (AnalyticsEventRequest.AuthInfo) obj;
                EventTracker.flushIfIdle(EventTracker.this);
              }

              @Override public void onSubscribe(Disposable disposable) {}
            });
  }

  public final void track(@NonNull String eventName, @Nullable String attrName, @Nullable Object attrValue, @Nullable Map<String, Object> properties, @NonNull TrackingType trackingType) {
    EventWriteAction eventWriteAction =
        new EventWriteAction(this, eventName, attrName, attrValue, properties, trackingType);
    ActionCompletable actionCompletable = new ActionCompletable(eventWriteAction);
    // track returns without waiting; the write runs later on queueScheduler, in call order.
    RxSubscriber.subscribe(actionCompletable.subscribeOn(this.queueScheduler));
  }

  @Nullable @WorkerThread
  public final synchronized CacheHandle getQueue() {
    if (this.queue == null) {
      File queueFile = new File(this.context.getFilesDir(), "dwtrc");
      try {
        if (!queueFile.exists()) {
          // Create the file with an empty queue header, then move it into place.
          File tempFile = new File(queueFile.getPath() + ".tmp");
          RandomAccessFile tempRaf = new RandomAccessFile(tempFile, "rwd");
          try {
            // The file is preallocated to 4096 bytes and starts with an int header value followed
            // by the long 4096; "rwd" mode writes content through to storage synchronously.
            tempRaf.setLength(4096L);
            tempRaf.seek(0L);
            tempRaf.writeInt(-2147483647);
            tempRaf.writeLong(4096L);
          } finally {
            tempRaf.close();
          }

          // Building the file under a .tmp name and renaming it means the queue path never holds a
          // partly written header.
          if (!tempFile.renameTo(queueFile)) {
            throw new IOException("Rename failed!");
          }
        }
        RandomAccessFile queueRaf = new RandomAccessFile(queueFile, "rwd");
        try {
          this.queue = new CacheHandle(queueFile, queueRaf, true, false);
        } catch (Throwable t) {
          queueRaf.close();
          throw t;
        }
      } catch (IOException e) {
        Logger.error(e, "creating queue failed");
      }
      try {
        // Second attempt: if the first open failed and the existing file could be deleted, the
        // same create-and-open steps run on a fresh file, discarding whatever the old file held.
        if (this.queue == null && queueFile.delete()) {
          File queueFile1 = new File(this.context.getFilesDir(), "dwtrc");
          if (!queueFile1.exists()) {
            File tempFile1 = new File(queueFile1.getPath() + ".tmp");
            RandomAccessFile tempRaf1 = new RandomAccessFile(tempFile1, "rwd");
            try {
              tempRaf1.setLength(4096L);
              tempRaf1.seek(0L);
              tempRaf1.writeInt(-2147483647);
              tempRaf1.writeLong(4096L);
            } finally {
              tempRaf1.close();
            }

            if (!tempFile1.renameTo(queueFile1)) {
              throw new IOException("Rename failed!");
            }
          }
          RandomAccessFile queueRaf1 = new RandomAccessFile(queueFile1, "rwd");
          try {
            this.queue = new CacheHandle(queueFile1, queueRaf1, true, false);
          } catch (Throwable throwable) {
            queueRaf1.close();
            throw throwable;
          }
        }
      } catch (IOException e) {
        Logger.error(e, "creating queue after original file deletion failed");
      }
      CacheHandle queueX = this.queue;
      if (queueX != null) {
        // For example, with 650 stored events remove(150) leaves 500; a failed trim is only logged
        // and the queue is still returned.
        int count = queueX.elementCount;
        // Keep at most 500 events by dropping the oldest ones.
        if (count > 500) {
          try {
            queueX.remove(count - 500);
          } catch (IOException e) {
            Logger.error(e, "removing oldest events failed");
          }
        }
      }
    }
    return this.queue;
  }

  public void requestFlush() {
    // Only pushes a signal onto flushRequests; the flush itself starts on AppSchedulers.io through
    // the observer set up in the constructor.
    this.flushRequests.onNext(Ignore.EMPTY);
  }
}
