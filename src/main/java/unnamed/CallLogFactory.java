/*
 * Provider that builds a new CallingController on every get(), taking its five dependencies from
 * the injected providers. Each call returns a fresh controller; whether those dependencies are
 * shared is up to the field providers.
 */
package unnamed;

import android.content.Context;

import com.obnezo.calling.internal.CallingApi;
import com.obnezo.calling.model.DetailedCallLog;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class CallLogFactory implements Provider {
  public final Provider<Context> contextProvider;
  /**
   * Supplies the value stored in the controller's callingHelper field.
   */
  public final Provider<CallingControllerExternalParams> parserProvider;
  public final Provider<CallingApi> callingApiProvider;
  public final Provider<TrackingManager> trackingProvider;
  public final Provider<DetailedCallLog> detailedCallLogProvider;

  public CallLogFactory(final Provider<Context> contextProvider,
      final Provider<CallingControllerExternalParams> parserProvider,
      final Provider<CallingApi> callingApiProvider,
      final Provider<TrackingManager> trackingProvider,
      final Provider<DetailedCallLog> detailedCallLogProvider) {
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
    this.callingApiProvider = callingApiProvider;
    this.trackingProvider = trackingProvider;
    this.detailedCallLogProvider = detailedCallLogProvider;
  }

  @Override
  public Object get() {
    // Dependencies are assigned to fields after construction, so the controller is fully wired
    // only once get() returns.
    final var callingController = new CallingController();
    callingController.context = this.contextProvider.get();
    callingController.callingHelper = this.parserProvider.get();
    callingController.callingApi = this.callingApiProvider.get();
    callingController.tracker = this.trackingProvider.get();
    callingController.callLog = this.detailedCallLogProvider.get();
    return callingController;
  }
}
