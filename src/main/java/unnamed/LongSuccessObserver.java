/*
 * Refreshes the holder's reporter when a Single succeeds. Errors are dropped, and the Disposable
 * is not kept.
 */
package unnamed;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

public class LongSuccessObserver implements SingleObserver {
  public final ReportHolder holder;

  public LongSuccessObserver(ReportHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onError(Throwable e) {}

  @Override
  public void onSubscribe(Disposable disposable) {}

  @Override
  public void onSuccess(Object obj) {
    // A value that is not a Long throws ClassCastException before the refresh runs.
    Long l = (Long) obj;
    this.holder.reporter.refresh();
  }
}
