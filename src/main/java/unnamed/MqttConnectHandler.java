/*
 * Decides whether to make an MQTT connect attempt for a shared MqttConnection when the upstream
 * completes, and turns the outcome into a new connection state. The handler reads and writes the
 * connection's state, retryCount and mqttClient directly. In onComplete, every state change is
 * assigned and then pushed to stateSubject, and progress goes to logSubject. A failure time stored
 * in SharedPreferences blocks attempts for ten minutes once the retry limit is reached. The
 * handler disposes its upstream after handling.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttConnectHandler extends DisposableCompletionObserver {

  public final MqttConnection connection;

  public MqttConnectHandler(MqttConnection connection) {
    this.connection = connection;
  }

  @Override
  public void onComplete() {
    Objects.toString(connection.state);
    boolean stop = false;
    // skip the attempt while the last recorded failure is less than ten minutes old
    SessionPreferences preferences = connection.config.preferences;
    // The default of 0 means no failure is stored. A non-zero value is a millisecond time written
    // when the retry limit is reached below.
    long lastFailedTime = Long.valueOf(preferences.context
        .getSharedPreferences(preferences.prefsName, Context.MODE_PRIVATE)
        .getLong("lastMqttFailedConnectionTime", 0L));
    if (lastFailedTime != 0) {
      Date date = Calendar.getInstance().getTime();
      // Ten minutes is 600000 ms. A failure stored at t and checked at t + 300000 gives t + 600000
      // > t + 300000, so the attempt is skipped and no state is published.
      if (lastFailedTime + (10 * 60 * 1000) > date.getTime()) {
        stop = true;
        date.getTime();
      }
    }

    if (!stop) {
      // Only a connection already in CONNECTING goes on. Any other state only logs and is left
      // unchanged.
      if (connection.state != MqttConnection.ConnectionState.CONNECTING) {
        connection.logSubject.onNext("handleConnecting(): bail out, state=" + connection.state);
      } else if (!connection.connectionRequest.connect) {
        connection.logSubject.onNext("handleConnecting(): bail out, disconnect requested");
        connection.state = MqttConnection.ConnectionState.DISCONNECTING;
        connection.stateSubject.onNext(connection.state);
      } else if (connection.retryCount > 3) {
        connection.logSubject.onNext("handleConnecting(): maximum re-connect retry count reached");
        connection.state = MqttConnection.ConnectionState.ERROR;
        connection.stateSubject.onNext(connection.state);
        SessionPreferences failedPreferences = connection.config.preferences;
        Objects.requireNonNull(failedPreferences);
        Date date = Calendar.getInstance().getTime();
        // commit() writes the cooldown time synchronously.
        failedPreferences.context.getSharedPreferences(failedPreferences.prefsName, Context.MODE_PRIVATE).edit()
            .putLong("lastMqttFailedConnectionTime", date.getTime()).commit();
      } else {
        connection.retryCount++;
        String accessToken = connection.config.getAccessToken();
        // Without an access token there is no password to send, so this ends in ERROR and makes no
        // attempt.
        if (TextUtils.isEmpty(accessToken)) {
          connection.logSubject.onNext(
              "handleConnecting(): Cannot obtain access token, user has possibly logged out");
          connection.state = MqttConnection.ConnectionState.ERROR;
          connection.stateSubject.onNext(connection.state);
        } else {
          String mqttPrefix = connection.getUserPrefix();
          if (TextUtils.isEmpty(mqttPrefix)) {
            connection.logSubject.onNext(
                "handleConnecting(): Cannot build user name, user has possibly logged out");
            connection.state = MqttConnection.ConnectionState.ERROR;
            connection.stateSubject.onNext(connection.state);
          } else {
            String clientId = connection.buildUserName();
            if (TextUtils.isEmpty(clientId)) {
              connection.logSubject
                  .onNext("handleConnecting(): Cannot obtain client id, retrying soon");
              // A missing client id publishes CONNECTING again rather than ERROR, unlike the token
              // and prefix cases. It still counts toward retryCount.
              connection.state = MqttConnection.ConnectionState.CONNECTING;
              connection.stateSubject.onNext(connection.state);
            } else {
              // The access token itself is not logged; only the masked password placeholder
              // appears.
              connection.logSubject.onNext(
                  "handleConnecting(): clientId=" + clientId + ", mqttUserName=" + mqttPrefix
                      + ", mqttPassword=***" + ", mqttHost=" + connection.clientId);
              // Keep-alive is 15 seconds. The user name is the user prefix, the password is the
              // access token as chars, and cleanSession follows the request.
              MqttConnectOptions options = new MqttConnectOptions();
              options.setCleanSession(connection.connectionRequest.cleanSession);
              options.setKeepAliveInterval(15);
              options.setUserName(mqttPrefix);
              options.setPassword(accessToken.toCharArray());
              options.setConnectionTimeout(10); // 10 seconds

              try {
                MqttClient mqttClient = connection.mqttClient;
                // The client is built once and kept on the connection. timeToWait and the callback
                // are set only when it is created, so a reused client keeps its earlier settings.
                if (mqttClient == null) {
                  connection.mqttClient =
                      new MqttClient(connection.clientId, clientId, null);
                  connection.mqttClient.setTimeToWait(10 * 1000);
                  connection.mqttClient.setCallback(connection.mqttCallback);
                }
                // An already connected client is not connected again, and this still counts as
                // success below.
                if (!connection.mqttClient.isConnected()) {
                  connection.mqttClient.connect(options);
                }

                // reset retryCount
                connection.retryCount = 0;

                // Success clears the cooldown time and the retry count, so a later failure starts
                // a fresh count of four attempts.
                connection.clearLastFailedConnectionTime();
                connection.state = MqttConnection.ConnectionState.CONNECTED;
                connection.stateSubject.onNext(connection.state);
              } catch (MqttException me) {
                int reasonCode = me.getReasonCode();
                connection.logSubject.onNext("mqtt connect error, reason=" + me.getMessage()
                    + " reasonCode=" + reasonCode);
                // Reason codes are sorted into outcomes: end in ERROR, go back to CONNECTING,
                // renew auth with a new client, check for an already connected client, or drop the
                // client. Any unlisted code ends in ERROR.
                switch (reasonCode) {
                  case 1:
                  case 3:
                  case 6:
                  case 128:
                  case 32001:
                  case 32105:
                  case 32106:
                  case 32107:
                  case 32108:
                  case 32201:
                  case 32202:
                    connection.state = MqttConnection.ConnectionState.ERROR;
                    connection.stateSubject.onNext(connection.state);
                    break;

                  case 0:
                  case 32000:
                  case 32002:
                  case 32101:
                  case 32102:
                  case 32103:
                  case 32104:
                  case 32109:
                  case 32110:
                    // retry
                    connection.state = MqttConnection.ConnectionState.CONNECTING;
                    connection.stateSubject.onNext(connection.state);
                    break;
                  case 2:
                  case 4:
                  case 5:
                    // The auth refresh is started through RxSubscriber.subscribe, then the current
                    // client is closed right away.
                    RxSubscriber.subscribe(connection.config.refreshAuth());
                    // release the client and retry with a new one
                    try {
                      MqttClient mqttClient = connection.mqttClient;
                      if (mqttClient != null) {
                        mqttClient.close();
                      }
                    } catch (MqttException e) {
                      Logger.info("error on releasing auth failed mqttClient");
                      connection.logSubject.onNext("error on releasing auth failed mqttClient");
                    }
                    // The reference is nulled even when close() failed, so the next attempt
                    // creates a new MqttClient.
                    connection.mqttClient = null;
                    connection.state = MqttConnection.ConnectionState.CONNECTING;
                    connection.stateSubject.onNext(connection.state);
                    break;
                  case 32100:
                    // When connect was requested and the existing client reports itself connected,
                    // the error is treated as success. Otherwise it falls through to CONNECTING.
                    // retryCount and the cooldown time are not reset on this path.
                    if (connection.connectionRequest.connect) {
                      MqttClient mqttClient = connection.mqttClient;
                      if (mqttClient != null && mqttClient.isConnected()) {
                        connection.logSubject.onNext(
                            "mqtt client was already connected, not an error, reasonCode="
                                + reasonCode);
                        connection.state = MqttConnection.ConnectionState.CONNECTED;
                        connection.stateSubject.onNext(connection.state);
                        break;
                      }
                    }
                    connection.state = MqttConnection.ConnectionState.CONNECTING;
                    connection.stateSubject.onNext(connection.state);
                    break;
                  case 32111:
                    // The reference is dropped without close(), so the next attempt builds a new
                    // client.
                    connection.mqttClient = null;
                    connection.state = MqttConnection.ConnectionState.CONNECTING;
                    connection.stateSubject.onNext(connection.state);
                    break;
                  default:
                    Logger.info("unexpected reason code: %d", reasonCode);
                    connection.logSubject.onNext("unexpected reason code: " + reasonCode);
                    connection.state = MqttConnection.ConnectionState.ERROR;
                    connection.stateSubject.onNext(connection.state);
                }
              }
            }
          }
        }
      }
    }

    // Releases the upstream subscription once the outcome has been published.
    DisposableHelper.dispose(upstream);
  }

  @Override
  public void onError(Throwable t) {
    Logger.error(t, "unexpected timeout error on connect");
    connection.logSubject.onNext("unexpected timeout error on connect");
    // An upstream error skips the attempt and moves to ERROR through MqttConnection.setState.
    // retryCount and the stored failure time are left as they are.
    MqttConnection.setState(connection, MqttConnection.ConnectionState.ERROR);
    DisposableHelper.dispose(upstream);
  }
}
