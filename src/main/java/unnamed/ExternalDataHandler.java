package unnamed;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves external data requests and periodic syncs. No connection is created without an
 * externalId, so every message branch checks externalId before doing any work.
 */
public final class ExternalDataHandler extends MessagingHandler {
    public String externalId;
    public ExternalDataConnection externalConnection;

    public ExternalDataHandler(MessagingService messagingService, MessagingHandlers handlers, Looper looper, String apiKey, String externalId) {
        super(messagingService, handlers, looper, "idtm_ExternalDataHandler");
        this.externalId = externalId;
        if (!TextUtils.isEmpty(externalId)) {
            this.externalConnection = new ExternalDataConnection(apiKey, externalId, messagingService.userAgent, messagingService);
        }
    }

    @Override
    public void processMessage(Message message) {
        switch (message.what) {
            case 112:
                RequestBundle request = (RequestBundle) message.getData().getParcelable("int_apprequest");
                if (request != null) {
                    // Without an externalId the request gets an invalid-argument response before
                    // login is checked.
                    if (TextUtils.isEmpty(this.externalId) || this.externalConnection == null) {
                        respondInvalidArgument(request, message, "Missing externalId in the AndroidManifest.xml meta-data");
                        return;
                    }
                    if (!this.service.isLoggedIn()) {
                        respondAuthError(request, message, "Not logged in");
                    } else if (request.type != 1280) {
                        respondInvalidArgument(request, message, "Request not supported: " + request.getTypeAsString());
                    } else {
                        ArrayList<String> phoneNumbers = request.extras.getStringArrayList("mobilenumberlist");
                        if (!hasContactsPermission()) {
                            respondConnError(request, message, "isNetworkAvailable failed");
                        }
                        ApiResult result = this.externalConnection.fetchExternalData(this.service.getAccessTokenHolder(), phoneNumbers);
                        if (result.isSuccess()) {
                            // Only a successful fetch is saved and answered with data. Any other
                            // result is passed back as an error response.
                            AppEventRegistry.getStorageHandler(this.service).saveExternalData((ArrayList) result.data.get("externaldata"));
                            respondWithData(request, message);
                            return;
                        }
                        respondWithError(request, result.error, message, true);
                    }
                }
                break;
            case 117:
                if (!TextUtils.isEmpty(this.externalId)) {
                    if (!hasContactsPermission()) {
                        // Without contacts permission the sync is posted again after 5 seconds
                        // instead of being dropped.
                        this.store.postExternalDataEvent(117, 5000L, null);
                    } else {
                        String mobileNumber = getSessionId();
                        ServiceError serviceError = null;
                        if (TextUtils.isEmpty(mobileNumber)) {
                            serviceError = new ServiceError(-13, "Missing user's mobile number at auth");
                        } else {
                            String regionCode = PhoneFormatter.getRegionCode(mobileNumber);
                            if (TextUtils.isEmpty(regionCode)) {
                                serviceError = new ServiceError(-13, "Failed to obtain region code from the user's mobile number");
                            } else {
                                StorageHandler storageHandler = AppEventRegistry.getStorageHandler(this.service);
                                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when
                                // READ_CONTACTS is granted. Otherwise a retry in 10 seconds is
                                // posted, unless isContactsPermissionStale() is true.
                                if (ContextCompat.checkSelfPermission(this.service, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                                    if (!isContactsPermissionStale()) {
                                        this.store.postExternalDataEvent(117, 10000L, null);
                                    }
                                } else {
                                    ArrayList<String> phoneNumbers2 = (ArrayList) ContactCache.getInstance(this.service).getPhoneNumbers(regionCode);
                                    if (phoneNumbers2.size() != 0) {
                                        // Skip numbers whose external data was refreshed within the last 6 hours
                                        List<String> whoseLastModified = storageHandler.getIdsUpdatedSince(System.currentTimeMillis() - 21600000L, false);
                                        List<String> phoneNumbersToUpload = new ArrayList<>();
                                        new ArrayList<>();
                                        for (String submittedNumber : phoneNumbers2) {
                                            // Keeps the first occurrence of each number in contact
                                            // order. Duplicates and recently refreshed numbers are
                                            // dropped.
                                            if (!phoneNumbersToUpload.contains(submittedNumber) && !whoseLastModified.contains(submittedNumber)) {
                                                phoneNumbersToUpload.add(submittedNumber);
                                            }
                                        }
                                        serviceError = uploadInBatches(storageHandler, phoneNumbersToUpload);
                                    } else if (!isContactsPermissionStale()) {
                                        this.store.postExternalDataEvent(117, 10000L, null);
                                    }
                                }
                            }
                        }
                        // Connection errors retry after 5 seconds and authentication errors go to
                        // the service. Any other error ends this run with no retry.
                        if (serviceError != null) {
                            serviceError.toString();
                            if (serviceError.isConnectionError()) {
                                this.store.postExternalDataEvent(117, 5000L, null);
                            } else if (serviceError.isAuthenticationError()) {
                                this.service.handleAuthenticationError();
                            }
                        }
                    }
                }
                break;
            case 143:
                if (!TextUtils.isEmpty(this.externalId)) {
                    if (!hasContactsPermission()) {
                        this.store.postExternalDataEvent(143, 5000L, null);
                    } else {
                        StorageHandler storageHandler2 = AppEventRegistry.getStorageHandler(this.service);
                        // This uses the same 6-hour cutoff as the contact sync, but with the flag
                        // passed as true.
                        ServiceError serviceError2 = uploadInBatches(storageHandler2,
                                storageHandler2.getIdsUpdatedSince(System.currentTimeMillis() - 21600000L, true));
                        // After a clean pass the next refresh is posted 2 hours later (7200000
                        // ms). A connection error retries in 5 seconds.
                        if (serviceError2 == null) {
                            this.store.postExternalDataEvent(143, 7200000L, null);
                        } else if (serviceError2.isConnectionError()) {
                            this.store.postExternalDataEvent(143, 5000L, null);
                        } else if (serviceError2.isAuthenticationError()) {
                            this.service.handleAuthenticationError();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns the first error, or null when every batch succeeds or the list is empty. Batches
     * saved before a failing one stay saved.
     */
    public final ServiceError uploadInBatches(StorageHandler storageHandler, List<String> internationalPhoneNumbers) {
        OptionalString accessTokenHolder = this.service.getAccessTokenHolder();
        ServiceError serviceError = null;
        new ArrayList<>();
        int from = 0;
        int totalSize = internationalPhoneNumbers.size();
        // Upload in chunks of at most 100 numbers, stopping at the first error
        while (true) {
            if (from >= totalSize) {
                break;
            }
            // For example, 250 numbers give the batches [0,100), [100,200) and [200,250).
            int to = Math.min(totalSize, from + 100);
            List<String> subList = internationalPhoneNumbers.subList(from, to);
            from += subList.size();
            if (subList.size() != 0) {
                ApiResult result = this.externalConnection.fetchExternalData(accessTokenHolder, subList);
                if (result.isError()) {
                    serviceError = result.error;
                } else {
                    storageHandler.saveExternalData((List) result.data.get("externaldata"));
                }
            }
            if (serviceError != null) {
                break;
            }
        }
        return serviceError;
    }
}
