/*
 * Callable that returns the account's stored mobile number and throws IllegalStateException when
 * it is null or empty, so callers get an error instead of a blank number.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.Callable;

public final class MobileNumberCallable implements Callable {
   public final AuthSessionManager account;

   public MobileNumberCallable(AuthSessionManager account) {
      this.account = account;
   }

   @Override
   public final Object call() {
      String mobileNumber = this.account.getStoredMobileNumber();
      if (!TextUtils.isEmpty(mobileNumber)) {
         return mobileNumber;
      } else {
         throw new IllegalStateException("Mobile number is empty, most likely user haven't logged in.");
      }
   }
}
