/*
 * Provider that builds a CallingRateCalculator on each get call from a Context, a
 * PaymentController and JsonPreferences drawn from the three injected providers.
 */
package unnamed;

import android.content.Context;

import com.obnezo.app.payment.PaymentController;

import javax.inject.Provider;

public final class PaymentSessionFactory implements Provider {
  public final Provider<Context> contextProvider;

  public final Provider<PaymentController> paymentControllerProvider;

  public final Provider<JsonPreferences> settingsProvider;

  public PaymentSessionFactory(Provider<Context> contextProvider,
      Provider<PaymentController> paymentControllerProvider,
      Provider<JsonPreferences> settingsProvider) {
    this.contextProvider = contextProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    // Nothing is cached, so each call returns a new instance with freshly resolved dependencies.
    return new CallingRateCalculator(contextProvider.get(), paymentControllerProvider.get(), settingsProvider.get());
  }
}
