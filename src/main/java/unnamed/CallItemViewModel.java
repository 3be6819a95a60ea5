/*
 * A call-screen view model that carries out CallContract callbacks by forwarding actions to the
 * injected call manager and contact manager. It tells the data-binding layer to re-read properties
 * by numeric binding id. It also decides whether the shown contact can be called from the current
 * call state. Several callbacks are empty, and isLoading and isActive always report false.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.databinding.Bindable;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

import javax.inject.Inject;

public class CallItemViewModel extends BaseViewModel implements CallContract{

	@Inject public CallViewModel2 callManager;
	@Inject public CallButtonViewModel contactManager;
	@Inject public PermissionRequester callStateProvider;

	public DisplayDetails contactInfo;
	public boolean initialized;

	@Inject
	public CallItemViewModel(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void showLoading() {
		// showLoading and dismiss both refresh bindings 399 and 88, and only showLoading also
		// refreshes 401.
		notifyPropertyChanged(399);
		notifyPropertyChanged(401);
		notifyPropertyChanged(88);
	}

	@Override
	public void dismiss() {
		notifyPropertyChanged(399);
		notifyPropertyChanged(88);
	}

	@Override
	public void close() {
		callManager.cancelIncomingCall();
	}

	@Override
	public void showIncomingCall() {
		notifyChange();
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public void updateState(DisplayDetails state) {
		// A null state still reaches openConversationOrContact, just with a null conversation id.
		String conversationId = null;
		if (state != null) {
			conversationId = state.getConversationId();
		}
		callManager.openConversationOrContact(state ,conversationId);
	}

	@Override
	public void onCallUpdated() {
		notifyPropertyChanged(310);
		notifyPropertyChanged(88);
	}

	@Override
	public void showMessage(String message) {}

	@Override
	public void showInvalidNumber(CallErrorResponse.PayloadInvalidNumber payloadInvalidNumber, String number) {}

	@Override
	public void setState(DisplayDetails state) {}

	@Override
	public void applyState(DisplayDetails state) {}

	@Override
	public void showUser(User user) {}

	@Override
	public void refresh() {}

	@Override
	public void onRetry() {
		notifyPropertyChanged(336);
	}

	@Override
	public void onCallButtonClicked() {
		callManager.onCallButtonClicked();
	}

	@Override
	public void openCallTypes() {
		Uri uriData = Uri.parse("brum://calltypes");
		// HomeActivity is opened with the call-types URI as its data, in a new task with the
		// activities above it cleared. This activity is then finished so it does not stay behind.
		Intent intent = new Intent(this.activity, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(uriData);
		this.activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public String getTag() {
		return CallItemViewModel.class.getName();
	}

	@Override
	public BaseActivity getRouter() {
		return activity;
	}

	@Override
	public PermissionRequester getNavigator() {
		return callStateProvider;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Bindable
	public boolean isCallable() {
		// The contact is never callable while there is no contact info or while an incoming call
		// is ringing. During an active call it is callable only if the outgoing call belongs to
		// its conversation. For example, an active call on conversation "a" and a contact in
		// conversation "b" gives false. With no call at all, canStartAnyCall decides.
		if(contactInfo == null) {
			return false;
		}
		boolean callable;
		if(callManager.isIncomingRinging()) {
			return false;
		} else if(callManager.isCallActive()) {
			// hasConversationId is checked first because equals is called on the outgoing call's
			// id.
			if(callManager.getOutgoingCallInfo().hasConversationId() && callManager.getOutgoingCallInfo().getConversationId().equals(contactInfo.getConversationId())) {
				callable = true;
			} else {
				callable = false;
			}
		} else {
			callable = CallViewModel2.canStartAnyCall(contactInfo);
		}
		return callable;
	}

	public void placeCall() {
		if(contactInfo != null) {
			Contact contact = contactInfo.contact;
			// Nothing happens without contact info, and a missing contact passes a null number.
			contactManager.handleCallClick(contactInfo, contact != null ? contact.mobileNumber : null);
		}
	}

}
