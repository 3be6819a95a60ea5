package com.obnezo.sdk.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.storage.SqlStorageHandler;
import com.obnezo.sdk.storage.StorageListener;
import com.obnezo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ExternalDataManager class opens functionalities related to the ExternalData of a user,
 * such as get an updated list of friends or fetching the ExternalData information of a specific contact.
 * Instances of this class are automatically initialized and started by the {@link AppManager}, using
 * the {@link AppManager#getExternalDataManager()} method.
 *
 * @see AppManager
 * @see ExternalData
 */
public final class ExternalDataManager {

    private AppManager appManager;
    private Set<ExternalDataListener> listeners;
    private StorageListener storageListener;

    ExternalDataManager(AppManager appManager) {
        this.appManager = appManager;
        // A set backed by ConcurrentHashMap can be iterated while listeners are added or removed.
        // A null listener is rejected with NullPointerException, because the map refuses null
        // keys.
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<ExternalDataListener, Boolean>());
        // The manager registers with storage as soon as it is built, and only stop() removes that
        // registration.
        initStorageListener();
    }

    /**
     * Add a new listener to this manager.
     *
     * @param l The new ExternalData listener.
     * @see ExternalDataListener
     */
    public synchronized final void addListener(ExternalDataListener l) {
        listeners.add(l);
    }

    /**
     * Remove a previously added ExternalData listener
     *
     * @param l The ExternalData listener to remove.
     * @see ExternalDataListener
     */
    public synchronized final void removeListener(ExternalDataListener l) {
        listeners.remove(l);
    }

    /**
     * Method that returns the list of friends of the user.
     * This method can be used right a way after the library has been Put in Ready state ({@link AppManager.AppLibraryState#READY}),
     * and it is not necessary to wait for any server response.
     *
     * @return The List of {@link ExternalData} containing all friends of the logged in user.
     */
    public final List<ExternalData> getExternalData() {
        // This reads device storage only and sends no server request. It throws if AppManager has
        // no context yet.
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            return SqlStorageHandler.getInstance(context).getExternalData();
        } else {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
    }

    /**
     * Method that requests server for updated ExternalData about a specific contact.
     * The result will be notified by the methods in the {@link ExternalDataListener} when they are ready.
     *
     * @param msisdn The string containing the mobile number with the country code.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see ExternalDataListener
     */
    public final int refreshExternalData(String msisdn) {
        if (TextUtils.isEmpty(msisdn)) {
            throw new IllegalArgumentException("A valid msisdn must be given.");
        }

        // Both overloads send request type 1280 with the numbers under "mobilenumberlist". A
        // single number is wrapped in a one-element list.
        AppRequest req = new AppRequest(1280);
        ArrayList<String> mobileNumberList = new ArrayList<String>(1);
        mobileNumberList.add(msisdn);
        req.data.putStringArrayList("mobilenumberlist", mobileNumberList);
        return sendRequest(req, true);
    }

    /**
     * Method that requests server for updated ExternalData about a list of contacts.
     * The result will be notified by the methods in the {@link ExternalDataListener} when they are ready.
     *
     * @param msisdnList The ArrayList of Strings containing the mobile numbers with the country code of the contacts to refresh.
     * @return The corresponding request id given to this request by the CCM Library.
     * @see ExternalDataListener
     */
    public final int refreshExternalData(ArrayList<String> msisdnList) {
        // Only a null or empty list is rejected. Entries inside the list are not checked, so an
        // empty string in the list is sent as is.
        if ((msisdnList == null) || (msisdnList.size() == 0)) {
            throw new IllegalArgumentException("At least one msisdn must be given.");
        }

        AppRequest req = new AppRequest(1280);
        req.data.putStringArrayList("mobilenumberlist", msisdnList);
        return sendRequest(req, true);
    }

    /**
     * Method that fetches ExternalData information about a specific contact from the device storage.
     *
     * @param msisdn The string containing the mobile number with the country code.
     * @return The stored {@link ExternalData} of the given contact.
     */
    public final ExternalData getExternalData(String msisdn) {
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            // The context is checked before the argument, so an uninitialized AppManager gives
            // IllegalStateException even when msisdn is empty.
            if (TextUtils.isEmpty(msisdn)) {
                throw new IllegalArgumentException("Msisdn cannot be null or empty.");
            }
            return SqlStorageHandler.getInstance(context).getExternalData(msisdn);
        } else {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
    }

    /**
     * Method to check if an ExternalData request is still waiting for a server response, given
     * its request id, as provided by the CCMi library.
     *
     * @param requestId The request id of the request to check.
     * @return True if the request is still waiting for a server response.
     */
    public final boolean isPending(int requestId) {
        return appManager.isPending(requestId);
    }

    /**
     * Method called to stop the ExternalDataManager.
     * It will remove all ExternalData listeners and stop listening to storage changes.
     * This method is automatically called by the {@link AppManager}.
     */
    synchronized final void stop() {
        // Listeners are cleared first. Results for requests still in flight can still reach
        // notifyListeners, but no listener is left to receive them.
        listeners.clear();
        SqlStorageHandler.getInstance(appManager.getContext()).removeListener(storageListener);
    }

    /**
     * Only with useResultReceiver set does the response come back to this manager's listeners.
     * Every caller here passes true.
     */
    private int sendRequest(AppRequest req, boolean useResultReceiver) {
        if (useResultReceiver) {
            // create wrapper ResultReceiver to catch the alert received by the AppLibrary
            // and notify back listeners
            req.receiver = new AppResultReceiver() {
                @Override
                protected void onReceiveResult(int requestId, Bundle resultData) {
                    notifyListeners(requestId, resultData);
                }
            };
        }
        return appManager.sendRequest(req);
    }

    /**
     * A response is delivered only when appManager.removeRequest returns a request for this id.
     * Results for ids it does not return are dropped.
     */
    synchronized final void notifyListeners(int requestId, Bundle bundle) {
        // check if it was a request or event from the AppManager
        AppRequest request = appManager.removeRequest(requestId);
        if (request != null) {
            // create response object
            AppResponse response = bundle.getParcelable("int_appresponse");
            try {
                for (ExternalDataListener listener : listeners)
                    listener.onExternalDataRequestFinished(response);
            } catch (ConcurrentModificationException e) {
                Logger.logException(e);
            }
        }
    }

    private void initStorageListener() {
        storageListener = new StorageListener() {
            @Override
            public void notifyStorageChanged(int alert, HashMap<String, Object> details) {
                handleNotifyStorageChanged(alert, details);
            }
        };
        SqlStorageHandler.getInstance(appManager.getContext()).addListener(storageListener);
    }

    /**
     * Storage alerts other than 13 are ignored. The cast is unchecked: a non-list value under
     * "externaldata" throws ClassCastException, and a missing value reaches listeners as null.
     */
    @SuppressWarnings("unchecked")
    synchronized final void handleNotifyStorageChanged(int alert, HashMap<String, Object> details) {
        List<ExternalData> externalData;
        switch (alert) {
            // external data stored
            case 13:
                externalData = (List<ExternalData>) details.get("externaldata");
                for (ExternalDataListener l : listeners)
                    l.onExternalDataStored(externalData);
                break;
        }
    }

}
