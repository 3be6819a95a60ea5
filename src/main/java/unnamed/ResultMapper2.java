/*
 * Rx function with two behaviours picked by kind. Kind 0 takes a Long and marks the held
 * FilterResult done when the Long equals 1, returning that same object. Any other kind maps a
 * Throwable to a CompletableError. An HTTP error whose body parses as a GenericStatus becomes an
 * AddDestinationNumberException carrying the server's message.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.response.AddDestinationNumberException;
import com.obnezo.app.payment.common.response.GenericStatus;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableError;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class ResultMapper2 implements Function {
   public final int kind;
   public final Object target;

   public ResultMapper2(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object apply(Object value) throws IOException {
      switch (this.kind) {
         case 0: {
            ConversationListViewModel.FilterResult result = (ConversationListViewModel.FilterResult)this.target;
            // Any value other than 1 leaves done as it was, so this never resets a true done.
            if (((Long)value).longValue() == 1L) {
               result.done = true;
            }

            return result;
         }
         default: {
            PurchaseErrorMapper mapper = (PurchaseErrorMapper)this.target;
            Throwable error = (Throwable)value;
            Objects.requireNonNull(mapper);
            if (error instanceof HttpException) {
               ResponseBody body = ((HttpException)error).response().errorBody();
               if (body != null) {
                  // A parse failure throws IOException out of apply, and a body that parses to
                  // null falls through to the original error.
                  GenericStatus status = mapper.statusAdapter.fromJson(body.source());
                  if (status != null) {
                     String message;
                     // Example: a null status with name "LIMIT" gives the message "LIMIT"; a
                     // non-null status is always preferred over the name.
                     if (status.getStatus() == null) {
                        message = status.getName();
                     } else {
                        message = status.getStatus();
                     }

                     AddDestinationNumberException exception = new AddDestinationNumberException(message);
                     return new CompletableError(exception);
                  }
               }
            }

            // Non-HTTP errors, and HTTP errors without a usable body, are wrapped unchanged.
            Objects.requireNonNull(error, "error is null");
            return new CompletableError(error);
         }
      }
   }
}
