/*
 * Provides a CallSetupListener whose event methods are all empty, for requests whose callbacks are
 * not needed, such as deleting a call setup attempt. The constructor ignores the
 * RecipientInsightListener it receives, so the results and errors of any request it serves are
 * dropped.
 */
package net.synovo.um.android.ui.activity;

import java.util.ArrayList;

import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;

class NoopCallSetupListener implements CallSetupListener {

	/**
	 * The argument is not stored, so any listener, including null, gives an object that behaves
	 * the same.
	 */
	NoopCallSetupListener(RecipientInsightListener listener) {
	};
	
	@Override
	public void ErrorEvent(String reqType, ErrorData errorData) {
	}

	@Override
	public void WaitingForResponseEvent(String callAttemptId, String message) {
	}

	@Override
	public void DuplicateCallSetupEvent(CallSetupRequest callSetupRequest) {
	}

	@Override
	public void DeleteCallSetupEvent(String message, String callattemptId) {
	}

	@Override
	public void CallSetupEvent(String phoneNumber,
			CallSetupAttemptData callAttemptData) {
	}

	@Override
	public void CallHistoryEvent(String reqType, ArrayList<CallDetailRecord> call_history) {
	}

	@Override
	public void CallDetailEvent(String callAttemptId, CallDetailRecord callDetailRecord) {
	}

}
