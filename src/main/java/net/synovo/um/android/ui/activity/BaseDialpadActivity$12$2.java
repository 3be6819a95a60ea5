/*
 * Call-setup listener whose callbacks all do nothing. BaseDialpadActivity$12 passes it to
 * deleteCallSetupAttempt when the recipient insight screen is cancelled, so every result of that
 * delete, errors included, is dropped.
 */
package net.synovo.um.android.ui.activity;

import java.util.ArrayList;

import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;

class BaseDialpadActivity$12$2 implements CallSetupListener
{
    /**
     * The owner argument is not stored.
     */
    BaseDialpadActivity$12$2( BaseDialpadActivity$12 owner ) {}

    /**
     * Errors are ignored as well, so a failed delete leaves no trace here.
     */
    public void ErrorEvent( final String requestId, final ErrorData errorData ) {}

    public void CallHistoryEvent( final String requestId, final ArrayList<CallDetailRecord> callHistory ) {}

    public void CallSetupEvent( final String requestId, final CallSetupAttemptData callSetupData ) {}

    public void CallDetailEvent( final String requestId, final CallDetailRecord callDetailRecord ) {}

    public void DeleteCallSetupEvent( final String requestId, final String callSetupID )
    {
        // Do nothing
    }

    public void WaitingForResponseEvent( final String requestId, final String callId )
    {
        // DO nothing
    }

    public void DuplicateCallSetupEvent( CallSetupRequest callRequest )
    {
        // DO nothing
    }

}
