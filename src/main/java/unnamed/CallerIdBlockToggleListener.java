/*
 * Handles the caller ID block switch. With no user, it shows a long error toast. When the new
 * state differs from the user's stored flag, it sends a request carrying the new value and stores
 * the result observer on the view model as its disposable. Switching to the value already stored
 * does nothing.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.UserController;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public final class CallerIdBlockToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactsViewModel viewModel;

    public CallerIdBlockToggleListener(ContactsViewModel contactsViewModel) {
        this.viewModel = contactsViewModel;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ContactsViewModel contactsViewModel = this.viewModel;
        User user = contactsViewModel.user;
        if (user == null) {
            Activity activity = contactsViewModel.activity;
            Toast.makeText(activity, activity.getString(R.string.could_not_process_error), Toast.LENGTH_LONG).show();
        } else if (user.isCallerIdBlocked != isChecked) {
            UserController userController = contactsViewModel.userController;
            Objects.requireNonNull(userController);
            UserResultObserver resultObserver = new UserResultObserver(contactsViewModel);
            try {
                // The observer is subscribed to the emitter before the callback is registered and
                // the request is sent.
                CallableSingle.Emitter emitter = new CallableSingle.Emitter<>(resultObserver);
                resultObserver.onSubscribe(emitter);
                try {
                    UserController.UserRequestCallback userRequestCallback = new UserController.UserRequestCallback(emitter);
                    userController.requestManager.register(userRequestCallback);
                    RequestManager requestManager = userController.requestManager;
                    Objects.requireNonNull(requestManager);
                    RequestBundle requestBundle = new RequestBundle(260);
                    requestBundle.extras.putBoolean("calleridblocked", isChecked);
                    // The request manager registers the callback first, and the id returned by
                    // sendRequest is then stored on it.
                    userRequestCallback.setRequestId(requestManager.sendRequest(requestBundle, true));
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                    if (!emitter.tryOnError(th)) {
                        RxJavaPlugins.onError(th);
                    }
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th2) {
                ErrorReporter.report(th2);
                NullPointerException nullPointerException = new NullPointerException("subscribeActual failed");
                nullPointerException.initCause(th2);
                throw nullPointerException;
            }
            // Reached even when the inner send failed, because those failures were routed to the
            // emitter; bindings are then notified under id 105.
            contactsViewModel.disposable = resultObserver;
            contactsViewModel.notifyPropertyChanged(105);
        }
    }
}
