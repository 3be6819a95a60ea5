/*
 * Backs the call-priority settings screen. It owns the adapter and an ItemTouchHelper built on
 * that same adapter, and keeps the priorities list tied to a JSON preference under the key
 * paidcallpriority. subscribe loads the saved list, replacing the current one only when it
 * differs, then subscribes to calling rates mapped into CallPriority lists. unsubscribe saves the
 * list back and logs its order and enabled types to the tracker.
 */
package com.obnezo.app.home.settings.call;

import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.JsonPreferences;
import unnamed.AuthSessionManager;
import unnamed.BaseActivity;
import unnamed.CallPriorityObserver;
import unnamed.Logger;
import unnamed.SettingsViewModel;
import unnamed.SwitchingFunction;

public class CallPriorityViewModel extends SettingsViewModel {
    public final CallPriorityAdapter adapter;
    public final PaymentController paymentController;
    public final JsonPreferences priorityStore;
    public List<CallPriority> priorities = new ArrayList();
    public final TrackingManager tracker;
    public final ItemTouchHelper touchHelper;
    public Disposable disposable;

    @Inject
    public CallPriorityViewModel(BaseActivity baseActivity, UserController userController, AuthSessionManager authSessionManager, JsonPreferences analyticsTracker, PaymentController paymentController, TrackingManager trackingManager) {
        super(baseActivity, userController, authSessionManager);
        this.tracker = trackingManager;
        this.priorityStore = analyticsTracker;
        this.paymentController = paymentController;
        // The adapter is built first because the touch callback needs it; the adapter reads
        // touchHelper only later, when a row is touched.
        this.adapter = new CallPriorityAdapter(this);
        this.touchHelper = new ItemTouchHelper(new CallPriorityTouchCallback(this.adapter));
        notifyPropertyChanged(326);
        notifyPropertyChanged(95);
    }

    @Override
    public String getTitle() {
        return this.activity.getString(R.string.settings_call_type_title);
    }

    /**
     * Persists the current list, then logs its order and enabled types. Nothing is stored or
     * logged when priorities is null. Runs when the screen pauses.
     */
    @Override
    public void unsubscribe() {
        disposeSubscriptions();
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
        }
        if (this.priorities != null) {
            // Saved under the same key that subscribe reads, and before the tracking event is
            // built.
            this.priorityStore.putList("paidcallpriority", this.priorities, CallPriority.class);
            if (this.priorities == null) {
                Logger.info("invalid state");
                return;
            }
            String dataType = "data";
            String wifiType = "wifi";
            String minutesType = "minutes";
            // types not present in the saved list are appended to the reported order
            boolean missingMinutes = true;
            boolean missingWifi = true;
            boolean missingData = true;
            List<String> enabledTypes = new ArrayList<>();
            List<String> priorityOrder = new ArrayList<>();
            // Walks the saved order. Each type is added to priorityOrder where it appears, and to
            // enabledTypes only when it is both enabled and checked.
            for (CallPriority callPriority : this.priorities) {
                switch (callPriority.getType()) {
                    case MINUTES:
                        if (callPriority.isEnabled() && callPriority.isChecked()) {
                            enabledTypes.add(minutesType);
                        }
                        priorityOrder.add(minutesType);
                        missingMinutes = false;
                        break;
                    case WIFI:
                        if (callPriority.isEnabled() && callPriority.isChecked()) {
                            enabledTypes.add(wifiType);
                        }
                        priorityOrder.add(wifiType);
                        missingWifi = false;
                        break;
                    case DATA:
                        if (callPriority.isEnabled() && callPriority.isChecked()) {
                            enabledTypes.add(dataType);
                        }
                        priorityOrder.add(dataType);
                        missingData = false;
                        break;
                    default:
                        break;
                }
            }
            // For example, [WIFI enabled and checked, MINUTES unchecked] reports the order
            // "wifi,minutes,data" and the types "wifi".
            if (missingMinutes) {
                priorityOrder.add(minutesType);
            }
            if (missingWifi) {
                priorityOrder.add(wifiType);
            }
            if (missingData) {
                priorityOrder.add(dataType);
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Paid Call Priority", TextUtils.join(",", priorityOrder.toArray(new String[0])));
            hashMap.put("Paid Call Types", TextUtils.join(",", enabledTypes.toArray(new String[0])));
            // Both properties go out in one event tagged as a user preference.
            this.tracker.logEventWithProperties("Call Priority", hashMap, Tracker.TrackingType.USER_PREFERENCE);
        }
    }

    @Override
    public void subscribe() {
        super.subscribe();
        // If stored comes back null, priorities ends up null in either branch, and the next
        // unsubscribe neither saves nor logs.
        List stored = this.priorityStore.getList("paidcallpriority", CallPriority.class);
        List<CallPriority> list = this.priorities;
        // List.equals compares elements with CallPriority.equals, so any change in order, flags or
        // position counts as different and notifies bound views. An equal list leaves the current
        // objects in place.
        if (list == null || !list.equals(stored)) {
            this.priorities = stored;
            notifyPropertyChanged(94);
        }
        Disposable disposable = this.disposable;
        // Any earlier subscription still held in disposable is disposed before the new one starts.
        if (!(disposable == null || disposable.isDisposed())) {
            this.disposable.dispose();
        }
        // Rates are mapped through SwitchingFunction, built with this view model and 2, and the
        // results go to CallPriorityObserver.
        this.paymentController.observeCallingRates().<List<CallPriority>>map((io.reactivex.functions.Function) new SwitchingFunction(this, 2)).subscribe(new CallPriorityObserver(this));
    }
}
