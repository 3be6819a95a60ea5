/*
 * Reacts to a stream of Boolean connection states. When the connection comes up it sets up the
 * MQTT user topic and account-state tracking; when it goes down it starts a five-second timer. The
 * subscribed flag records the last state acted on, so a repeated equal value does nothing, and
 * subscription holds the pending timer so the next value cancels it. onNext works through the
 * client, session and tracker passed in at construction.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.app.ads.AdController;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class MqttConnectionObserver extends DisposableObserverBase {
  public final CallPushHandler mqttClient;
  public final MessagingAppManager session;
  public final MqttConnection account;
  public final AdController adController;
  /**
   * Starts false, so the first true value runs the setup branch, while an initial false is
   * ignored.
   */
  public boolean subscribed = false;

  public Disposable subscription;
  public final EventTracker accountState;

  public MqttConnectionObserver(@NonNull CallPushHandler mqttClient, @NonNull MessagingAppManager
     session, MqttConnection account, AdController adController, EventTracker accountState) {
    this.mqttClient = mqttClient;
    this.session = session;
    this.account = account;
    this.adController = adController;
    this.accountState = accountState;
  }

  @Override
  public void onNext(Object o) {
    Boolean connected = (Boolean) o;

    // Any pending disconnect timer is disposed on every incoming value, so a new value that
    // arrives within five seconds keeps the timer from firing.
    if (subscription != null) {
      subscription.dispose();
    }

    if (connected != subscribed) {
      if (connected) {
        CallPushHandler client = mqttClient;
        String udid = client.getDataStore().getUdid();
        String topic;
        if (TextUtils.isEmpty(udid)) {
          Logger.warn("MQTT - UDID");
          topic = null;
        } else {
          String mobileNumber = client.getSession().getStoredMobileNumber();
          // Requiring at least two characters keeps the part after the first character non-empty;
          // for number 0712345678 and udid abc the topic is user/712345678/abc.
          if (mobileNumber != null && mobileNumber.length() >= 2) {
            // The topic uses the number without its first character
            topic = "user/" + mobileNumber.substring(1) + "/" + udid;
          } else {
            Logger.warn("MQTT - unexpected mobile number");
            topic = null;
          }
        }
        // Stored even when null, which replaces any earlier topic; the emptiness check below then
        // skips all topic subscriptions.
        client.setMqttTopic(topic);
        if (TextUtils.isEmpty(topic)) {
          Logger.warn("MQTT - user topic empty");
        } else {
          // Both earlier disposables are disposed and cleared before the receive stream and the
          // topic-confirmation stream are subscribed again on the background scheduler.
          Disposable statusDisposable = client.getMqttReceiveDisposable();
          if (statusDisposable != null) {
            statusDisposable.dispose();
          }
          client.setMqttReceiveDisposable(null);
          Observable statusUpdates = client.getMqttClient().messageSubject;
          Scheduler scheduler = AppSchedulers.backgroundScheduler;
          statusUpdates.observeOn(scheduler).subscribeOn(scheduler).subscribe(client.getMqttReceiveObserver());
          Disposable topicDisposable = client.getTopicSubscriptionDisposable();
          if (topicDisposable != null) {
            topicDisposable.dispose();
          }
          client.setTopicSubscriptionDisposable(null);
          client.getMqttClient().observeTopic(client.getMqttTopic(), 1);
          client.getMqttClient().subscribedTopics.observeOn(scheduler).subscribe(client.getTopicSubscriptionConfirmedObserver());
        }

        EventTracker tracker = accountState;
        MqttConnection current = tracker.connection;
        // The tracker's state subscription is replaced only for a first or different connection;
        // the same account keeps its existing subscription.
        if (current == null || !current.equals(account)) {
          tracker.connection = account;
          Disposable accountDisposable = tracker.uploadDisposable;
          if (accountDisposable != null) {
            accountDisposable.dispose();
          }
          Observable states = account.stateSubject.distinctUntilChanged();
          Scheduler scheduler = AppSchedulers.backgroundScheduler;
          tracker.uploadDisposable = (Disposable) states.subscribeOn(scheduler).observeOn(scheduler)
             .subscribeWith(new AccountStateObserver(tracker));
        }
        EventTracker.flushIfIdle(accountState);

        session.requestRegistration(true, false);

        subscribed = true;
      } else {
        AdCompletionObserver observer = new AdCompletionObserver(this);
        Completable.timer(5000L, TimeUnit.MILLISECONDS)
           .subscribeOn(AppSchedulers.singleThreadScheduler)
           .observeOn(AppSchedulers.singleThreadScheduler)
           .subscribe(observer);
        subscription = observer;
      }
    }
  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onError(Throwable e) {
    Logger.error(e, "shall not reach this callback");
  }
}
