/*
 * Opens the call-reminder details screen for each emitted phone number. The number is matched
 * against the host's current contacts to find a user id. The fragment then replaces the host
 * activity's container with a fade and a back-stack entry. An error or completion disposes the
 * observer.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obnezo.sdk.data.Contact;

public class CallReminderObserver extends DisposableObserverBase {
    public final ContactDetailViewModel host;

    public CallReminderObserver(ContactDetailViewModel host) {
        this.host = host;
    }

    @Override
    public void onNext(Object o) {
        String value = (String) o;
        String userId = null;
        // With no details or an empty contact list the lookup is skipped. Otherwise the first
        // contact whose mobile number equals the value wins. With no match, only the number goes
        // into the arguments.
        if (host.currentDetails != null && host.currentDetails.contacts.size() > 0) {
            for (Contact c : host.currentDetails.contacts) {
                if (value.equals(c.mobileNumber)) {
                    userId = c.userId;
                    break;
                }
            }
        }
        Fragment fragment = new CallReminderDetailsFragment();
        Bundle args = new Bundle();
        if (userId != null) {
            args.putString("EXTRA_USER_ID", userId);
        }
        args.putString("EXTRA_MSISDN", value);
        fragment.setArguments(args);
        SupportDetailsMapper.beginAnimatedTransaction(host.activity, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(host.activity.getContainerId(), fragment, "CallReminderDetailsFragment")
                .addToBackStack(ContactDetailFragment.TAG)
                .commit();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
