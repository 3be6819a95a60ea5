/*
 * Shared state for the SIM change screen. The activity fills in the numbers and the no-SIM flag,
 * and keeps here the dialog it showed and the result flag. The model also holds the session
 * manager, the activity, and the preferences store that clearMinutesPriority edits.
 */
package com.obnezo.app.home.sim_change;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.home.settings.call.CallPriority;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.JsonPreferences;
import unnamed.BaseActivity;
import unnamed.SimChangeListener;

public class SimChangeDetectedViewModel extends BaseObservable {

    public String oldNumber = "";
    /**
     * Starts empty. The activity replaces its contents only when the intent carries a list.
     */
    public List<String> newNumbers = new ArrayList<>();
    @NonNull public SessionManager sessionManager;
    @NonNull public Activity activity;
    public Dialog dialog;
    public JsonPreferences callPriorityStore;
    public boolean resultShown = false;
    public boolean noSim = false;
    public SimChangeListener eventCallback;
    /** The adapter of the options list, made once by the screen's binding and reused. */
    public RecyclerView.Adapter<?> itemBinder;

    @Inject
    public SimChangeDetectedViewModel(@NonNull SessionManager sessionManager, @NonNull
            JsonPreferences settingsViewModel, @NonNull BaseActivity baseActivity) {
        this.sessionManager = sessionManager;
        activity = baseActivity;
        callPriorityStore = settingsViewModel;
    }

    // Unchecks the first stored paid call priority of type MINUTES and saves the list back.
    public final void clearMinutesPriority() {
        // The same key is read and written. The list is written back even when it holds no MINUTES
        // entry, in which case it is unchanged.
        List storedPriorities = this.callPriorityStore.getList("paidcallpriority", CallPriority.class);
        for (CallPriority priority : (List<CallPriority>) storedPriorities) {
            if (priority.getType() == CallPriority.CallPriorityType.MINUTES) {
                priority.setChecked(false);
                break;
            }
        }
        this.callPriorityStore.putList("paidcallpriority", storedPriorities, CallPriority.class);
    }
}
