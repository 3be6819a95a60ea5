/*
 * Turns a finished Firebase task into exactly one callback call. A successful task whose current
 * user has a non-empty phone number sends that number to callback.onSuccess. Every other path ends
 * in callback.onError, including an unsuccessful task, a missing user or number, and a thrown
 * exception. Exceptions are also reported as a Debug event through the host's tracker.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obnezo.common.tracking.Tracker;

import java.util.HashMap;

public final class FirebaseAuthCompleteListener implements OnCompleteListener {
     public final xl5 callback;
     public final AuthSessionManager host;

     public FirebaseAuthCompleteListener(AuthSessionManager host2, xl5 callback2) {
          host = host2;
          callback = callback2;
     }

     @Override
     public final void onComplete(Task task) {
          AuthSessionManager host = this.host;
          xl5 callback = this.callback;
          try {
               if (task.isSuccessful()) {
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser != null && !TextUtils.isEmpty(currentUser.getPhoneNumber())) {
                         currentUser.getPhoneNumber();
                         callback.onSuccess(currentUser.getPhoneNumber());
                         // Returning here is what keeps the onError call below from following a
                         // delivered number.
                         return;
                    }
               }
          } catch (Exception e) {
               // The event records the exception's class name and message beside this fixed info
               // value.
               HashMap map = MapHelper.withEntry("info", "ath_firb_exc");
               map.put("exception", e.getClass().getName());
               map.put("message", e.getMessage());
               host.tracker.track("Debug", map, Tracker.TrackingType.OTHER);
          }
          callback.onError(new RuntimeException("failed"));
     }
}
