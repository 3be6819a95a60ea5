/*
 * Receives a country string and, holding the parent's lock, disposes the parent's rates and
 * user-country subscriptions if present. It then removes the stored "vista_country" preference
 * when the value is empty. Otherwise it saves the value and pushes it to the parent's subject.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

public class VistaCountryObserver implements SingleResultObserver {
  public final CountryCodeProvider parent;

  public VistaCountryObserver(CountryCodeProvider parent) {
    this.parent = parent;
  }

  @Override
  public void onSubscribe(Disposable d) {
  }

  @Override
  public void onSuccess(Object value) {
    String country = (String) value;
    synchronized (parent.lock) {
      if (parent.ratesSubscription != null) {
        parent.ratesSubscription.dispose();
      }
      if (parent.userCountrySubscription != null) {
        parent.userCountrySubscription.dispose();
      }
      // TextUtils.isEmpty treats null and "" alike, and in that case nothing is emitted to the
      // subject.
      if (TextUtils.isEmpty(country)) {
        parent.prefs.prefs.edit().remove("vista_country").apply();
      } else {
        parent.prefs.prefs.edit().putString("vista_country", country).apply();
        parent.countryCodeSubject.onNext(country);
      }
    }
  }

  @Override
  public void onError(Throwable e) {
    Logger.error(e, "unexpected error");
  }
}
