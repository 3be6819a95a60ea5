/*
 * Runs its interceptors in list order and feeds each one the previous result; an empty list
 * returns the input unchanged, and an exception stops the chain.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class InterceptorChain implements Interceptor2 {

  public final List<Interceptor2> interceptors = new ArrayList<>();

  @NonNull
  @Override
  public RequestPayload intercept(@NonNull RequestPayload loadData) throws Exception {
    RequestPayload interceptedLoadData = loadData;
    for(Interceptor2 interceptor : interceptors) {
      interceptedLoadData = interceptor.intercept(interceptedLoadData);
    }
    return interceptedLoadData;
  }
}
