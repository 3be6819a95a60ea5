/*
 * Runs as an RxJava Action that, when invoked, writes the list of call histories captured at
 * construction into the repository's preference store under one fixed key.
 */
package unnamed;

import com.obnezo.sdk.data.CallHistoryResponse;

import io.reactivex.functions.Action;

import java.util.List;

/**
 * Saves the list of call histories into the preferences.
 */
public final class CallHistorySaver implements Action {
    public final CallHistoryRepository repository;
    public final List histories;

    public CallHistorySaver(CallHistoryRepository repository, List histories) {
        this.repository = repository;
        this.histories = histories;
    }

    @Override
    public final void run() {
        CallHistoryRepository callHistoryRepository = this.repository;
        List list = this.histories;
        // The element class tells the store to treat each list entry as a CallHistoryResponse.
        callHistoryRepository.preferenceStore.putList("call_histories_pref_key", list, CallHistoryResponse.class);
    }
}
