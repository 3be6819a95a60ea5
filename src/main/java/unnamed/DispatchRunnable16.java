/*
 * Runs one of five deferred actions on two captured objects, chosen by kind. Kinds 0 and 2 pass a
 * DRM event dispatcher and listener to that dispatcher class's static helper, and kind 1 passes an
 * object and a string to a static method r. Kind 3 runs a database operation and manages the
 * executor's transaction id around it. Any kind other than 0 to 3 passes an EglRenderer and a
 * CountDownLatch to EglRenderer.e.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.webrtc.EglRenderer;

public final class DispatchRunnable16 implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;

  public DispatchRunnable16(Object obj, Object obj2, int i) {
    this.kind = i;
    this.first = obj;
    this.second = obj2;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher) this.first,
                (DrmSessionEventListener) this.second);
        return;
      case 1:
        com.applovin.impl.sdk.k.r((com.applovin.impl.sdk.k) this.first, (String) this.second);
        return;
      case 2:
        com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher.a(
                (com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) this.first, (com.google.android.exoplayer2.drm.DrmSessionEventListener) this.second);
        return;
      case 3:
        DatabaseBatchExecutor executor = (DatabaseBatchExecutor) this.first;
        RawQuery2 call = (RawQuery2) this.second;
        Objects.requireNonNull(executor);
        Object argument = call.argument("inTransaction");
        // If inTransaction is absent or not a Boolean, cast is null, and the call neither opens
        // nor ends a transaction.
        Boolean cast = argument instanceof Boolean ? (Boolean) argument : null;
        boolean isTrue = Boolean.TRUE.equals(cast);
        // A transaction without an explicit id gets a newly numbered one
        boolean newTransaction =
                isTrue
                        && call.hasArgument("transactionId")
                        && ((Integer) call.argument("transactionId")) == null;
        if (newTransaction) {
          // The counter is pre-incremented; for example, with transactionCounter at 4 the new id
          // is 5.
          executor.transactionId = ++executor.transactionCounter;
        }
        // When the operation fails, a transaction id opened by this call is cleared so that it
        // does not carry over to later calls.
        if (!executor.runOperation(call)) {
          if (newTransaction) {
            executor.transactionId = null;
          }
        } else if (newTransaction) {
          // A new transaction replies with a map holding its id, for example {transactionId=5}, so
          // the caller can pass that id in later calls.
          HashMap map = new HashMap<>();
          map.put("transactionId", executor.transactionId);
          ((QueryOperation) call).getResult().success(map);
        } else {
          // Only an explicit inTransaction of false ends the current transaction. A null or absent
          // value leaves the id unchanged.
          if (Boolean.FALSE.equals(cast)) {
            executor.transactionId = null;
          }
          ((QueryOperation) call).success(null);
        }
        return;
      default:
        // Every kind other than 0 to 3 lands here.
        EglRenderer.e((EglRenderer) this.first, (CountDownLatch) this.second);
        return;
    }
  }
}
