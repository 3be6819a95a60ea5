/*
 * Wraps one untyped target and casts it to whatever type the called interface needs. onError
 * treats it as a MethodChannel result, onMessage as a FirebaseAuthHostApi, and execute as an
 * EventStore. Each instance works only with the method that matches its target; any other call
 * throws a ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;

public final class TargetDelegate implements ErrorHandler2, SynchronizationGuard.CriticalSection, BasicMessageChannel.MessageHandler {
  public final Object target;

  @Override
  public void onError(final ChannelError error) {
    final MethodChannel.Result target = (MethodChannel.Result) this.target;
    // The error's toString becomes the error code and its description the message, with no
    // details.
    target.error(error.toString(), error.description(), null);
  }

  @Override
  public void onMessage(final Object message, final BasicMessageChannel.Reply reply) {
    final GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi
        firebaseAuthHostApi = (GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi)
        this.target;
    GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.f(firebaseAuthHostApi, message, reply);
  }

  public TargetDelegate(final Object target) {
    this.target = target;
  }

  @Override
  public Object execute() {
    // The cleanup result becomes the critical section's return value.
    return ((EventStore) target).cleanUp();
  }
}
