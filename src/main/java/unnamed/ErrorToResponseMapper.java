/*
 * Turns an error from the outgoing-call request chain into an ErrorSingle that carries a
 * CallException, whose reason code sorts the failure into a kind. Every error is first written to
 * the service's detailed call log. An HTTP 400 with an error body becomes REASON_INVALID_NUMBER,
 * with the body parsed by Moshi into errorResponse. Any other HTTP error becomes
 * REASON_HTTP_EXCEPTION, unknown-host and connect failures become
 * REASON_HTTP_CONNECTION_EXCEPTION, and anything else becomes REASON_GENERAL.
 */
package unnamed;

import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.calling.internal.CallException;
import com.obnezo.calling.internal.CallService;

import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ErrorToResponseMapper implements Function {
  public final CallService callService;

  public ErrorToResponseMapper(CallService callService) {
    this.callService = callService;
  }

  @Override // io.reactivex.functions.Function
  public final Object apply(Object obj) {
    CallService callService = this.callService;
    Throwable th = (Throwable) obj;
    callService.detailedCallLog.addDetailedLog(
        true,
        "CallService",
        "startOutgoingCall",
        CompositeFactory.startBuilder("onErrorResumeNext: ")
            .append(th.getMessage())
            .toString());
    if (th instanceof HttpException) {
      Response<?> response = ((HttpException) th).response();
      if (response.code() == 400) {
        CallException callException = new CallException("REASON_INVALID_NUMBER");
        if (response.errorBody() != null) {
          try {
            // Parse failures are swallowed, so the invalid-number reason still reaches the
            // subscriber with errorResponse left unset.
            callException.errorResponse =
                callService.moshi.adapter(CallErrorResponse.class).fromJson(response.errorBody().source());
          } catch (Exception ignored) {
          }
          return new ErrorSingle(new RxFunctions.ErrorHolder(callException));
        }
      }
      // This is reached for non-400 codes and also for a 400 with no error body, which therefore
      // reports REASON_HTTP_EXCEPTION rather than an invalid number; the "HttpEx:" prefix in
      // debugInfo marks this branch.
      CallException callException = new CallException("REASON_HTTP_EXCEPTION");
      callException.debugInfo =
          CompositeFactory.startBuilder("HttpEx:").append(th.getMessage()).toString();
      return new ErrorSingle(new RxFunctions.ErrorHolder(callException));
    } else if ((th instanceof UnknownHostException) || (th instanceof ConnectException)) {
      CallException callException2 =
          new CallException("REASON_HTTP_CONNECTION_EXCEPTION");
      callException2.debugInfo =
          CompositeFactory.startBuilder("HttpConEx:").append(th.getMessage()).toString();
      return new ErrorSingle(new RxFunctions.ErrorHolder(callException2));
    } else {
      CallException callException3 = new CallException("REASON_GENERAL");
      callException3.debugInfo =
          CompositeFactory.startBuilder("non HttpEx:").append(th.getMessage()).toString();
      return new ErrorSingle(new RxFunctions.ErrorHolder(callException3));
    }
  }
}
