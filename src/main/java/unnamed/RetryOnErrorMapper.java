/*
 * Flat-maps each error from the incoming Flowable through a RetryFunction built with this
 * instance, so those calls share its handler and retryCount.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class RetryOnErrorMapper implements Function {
  public final AuthSessionManager handler;
  public int retryCount;

  public RetryOnErrorMapper(AuthSessionManager handler) {
    this.handler = handler;
    this.retryCount = 0;
  }

  @Override
  public Object apply(Object o) throws Exception {
    Flowable<Throwable> flowable = (Flowable<Throwable>) o;
    return flowable.flatMap(new RetryFunction(this));
  }
}
