/*
 * Broadcast receiver that sends each received intent's data URI string to a Flutter event sink.
 * When the intent has no data, it reports an UNAVAILABLE error instead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.EventChannel;

public class DeepLinkReceiver extends BroadcastReceiver {
  public final EventChannel.EventSink eventSink;

  /**
   * The host argument is not stored; only the sink is kept.
   */
  public DeepLinkReceiver(DeepLinkHost host, EventChannel.EventSink eventSink) {
    this.eventSink = eventSink;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String link = intent.getDataString();
    if (link == null) {
      eventSink.error("UNAVAILABLE", "Link unavailable", null);
    } else {
      eventSink.success(link);
    }
  }
}
