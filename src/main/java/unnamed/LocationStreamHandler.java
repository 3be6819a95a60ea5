package unnamed;

import android.location.Location;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;

// The owner is an event sink for location updates or a host api for channel messages.
public final class LocationStreamHandler implements LocationCallback, BasicMessageChannel.MessageHandler {
  /**
   * The owner is cast on each use, so each callback needs the matching owner type or throws
   * ClassCastException.
   */
  public final Object owner;
  public LocationStreamHandler(Object owner) { this.owner = owner; }

  /**
   * Each location is sent to the sink as a map.
   */
  @Override
  public void onLocationChanged(Location location) {
    ((EventChannel.EventSink) owner).success(LocationMapper.toMap(location));
  }

  @Override
  public void onMessage(Object message, BasicMessageChannel.Reply reply) {
    GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.j((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) owner, message, reply);
  }
}
