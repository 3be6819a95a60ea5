/*
 * Implements CallSetupListener with every callback left empty, so registering it receives
 * call-setup, detail, history, duplicate, waiting and error events and ignores them all.
 */
package net.synovo.um.android.ui.fragment;

import java.util.ArrayList;

import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;

class KeypadFragment$7 implements CallSetupListener {
  @Override
  public void DeleteCallSetupEvent(String paramString1, String paramString2) {
  }

  /**
   * The fragment argument is not stored; this listener keeps no state at all.
   */
  KeypadFragment$7(KeypadFragment paramKeypadFragment) {
  }

  @Override
  public void CallSetupEvent(String paramString, CallSetupAttemptData paramCallSetupAttemptData) {
  }

  @Override
  public void CallDetailEvent(String paramString, CallDetailRecord paramCallDetailRecord) {
  }

  @Override
  public void DuplicateCallSetupEvent(CallSetupRequest paramCallSetupRequest) {
  }

  @Override
  public void CallHistoryEvent(String paramString, ArrayList<CallDetailRecord> paramArrayList) {
  }

  @Override
  public void WaitingForResponseEvent(String paramString1, String paramString2) {
  }

  @Override
  public void ErrorEvent(String paramString, ErrorData paramErrorData) {
  }
}
