/*
 * Fetches external data for phone numbers from the server and stores it locally, driven by handler
 * messages that arrive on the given Looper. Three paths feed it: an app request carrying its own
 * number list, a background refresh that compares the address book against numbers already fetched
 * within the last six hours, and a periodic validation that re-fetches stored numbers older than
 * that cutoff. Both background paths split their lists into pages through loadExternalDataPaged
 * and reschedule themselves through the RequestManager after network or connection failures.
 * Authentication errors are passed to the service instead of being retried.
 */
package com.obnezo.sdk.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.server.ExternalDataConnection;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;
import com.obnezo.sdk.util.AddressBookManager;
import com.obnezo.sdk.util.MsisdnUtils;

import java.util.ArrayList;
import java.util.List;

final class ExternalDataHandler extends ServiceHandler {

	/**
	 * Maximum number of phone numbers sent in one server call; loadExternalDataPaged slices longer
	 * lists into chunks of this size.
	 */
	private static final int EXTERNALDATA_PAGE_SIZE = 100;
	/**
	 * Six hours in milliseconds (1000 × 60 × 60 × 6 = 21,600,000); data fetched before now minus
	 * this is treated as stale by both background paths.
	 */
	private static final long VALID_EXTERNALDATA_TIME = 1000L * 60 * 60 * 6;

	/**
	 * Stays null when externalId is empty, so every path that uses it first checks externalId.
	 */
	private ExternalDataConnection externalConn;
	private String externalId;

	ExternalDataHandler(MessagingService service, RequestManager reqManager, Looper looper, String serverUrl, String externalId) {
		super(service, reqManager, looper, "idtm_ExternalDataHandler");
		this.externalId = externalId;
		if (!TextUtils.isEmpty(externalId)) {
			externalConn = new ExternalDataConnection(serverUrl, externalId, service.getUserAgent());
		}
	}

	@Override
	final void handleRequestMessage(Message msg) {
		switch (msg.what) {
			case MessagingServiceConstants.MESSAGE_APPREQUEST:
				handleAppRequest(msg);
				break;
			case MessagingServiceConstants.MESSAGE_VALIDATE_EXTERNALDATA:
				handleValidateExternalData();
				break;
			case MessagingServiceConstants.MESSAGE_REFRESH_EXTERNALDATA:
				handleRefreshExternalData();
				break;
			default:
				Log.w(tag, "Unknown message received: " + msg.what);
				break;
		}
	}

	private void handleAppRequest(Message msg) {
		final AppRequest request = msg.getData().getParcelable(MessagingServiceConstants.INT_APPREQUEST);
		if (request != null) {
			// The externalId check comes before the login check, so an app without the meta-data
			// gets a not-supported failure even when logged out. A null request is dropped without
			// any response.
			if (TextUtils.isEmpty(externalId) || externalConn == null) {
				handleFailedNotSupported(request, msg, "Missing externalId in the AndroidManifest.xml meta-data");
			} else if (!service.isLoggedIn()) {
				handleFailedAuthError(request, msg, "Not logged in");
			} else {
				switch (request.type) {
					// external data refresh request
					case 1280:
						handleRefreshExternalData(request, msg);
						break;
					default:
						handleFailedNotSupported(request, msg, "Request not supported: " + request.getTypeAsString());
						break;
				}
			}
		}
	}

	private void handleRefreshExternalData(final AppRequest request, final Message msg) {
		// The number list is taken from the request bundle as given. Unlike the background paths
		// it is neither deduplicated nor paged, so the whole list goes to the server in one call.
		List<String> phoneNumbers = request.data.getStringArrayList("mobilenumberlist");
		if (!isNetworkAvailable()) {
			handleFailedConnError(request, msg, "isNetworkAvailable failed");
			return;
		}
		ServerResponse response = externalConn.getExternalData(service.getOAuthData(), phoneNumbers);
		if (response.isSuccess()) {
			ArrayList externalDatas = (ArrayList) response.getObject("externaldata");
			StorageFactory.getInstance(service).storeExternalData(externalDatas);
			handleSuccess(request, msg);
		} else {
			handleFailed(request, response.error, msg);
		}
	}

	/**
	 * Background refresh with no app request to answer. It reschedules itself 5 seconds later only
	 * on a missing network or a connection error; success ends the cycle, and other errors are
	 * only logged.
	 */
	private void handleRefreshExternalData() {
		if (!TextUtils.isEmpty(externalId)) {
			if (!isNetworkAvailable()) {
				reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_REFRESH_EXTERNALDATA, MessagingServiceConstants.MESSAGE_NETWORK_NOT_AVAILABLE_DELAY, null);
			} else {
				ServiceError error = syncExternalDataWithNativeContacts();
				if (error != null) {
					Log.w(tag, "Internal handleRefreshExternalData error: " + error);
					if (error.isConnectionError()) {
						reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_REFRESH_EXTERNALDATA, MessagingServiceConstants.MESSAGE_NETWORK_NOT_AVAILABLE_DELAY, null);
					} else if (error.isAuthenticationError()) {
						service.notifyAuthError();
					}
				}
			}
		}
	}

	private void handleValidateExternalData() {
		if (!TextUtils.isEmpty(externalId)) {
			if (!isNetworkAvailable()) {
				reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_VALIDATE_EXTERNALDATA, MessagingServiceConstants.MESSAGE_NETWORK_NOT_AVAILABLE_DELAY, null);
			} else {
				StorageHandler storage = StorageFactory.getInstance(service);
				// Re-fetches stored numbers whose data predates now minus six hours. Success
				// queues the next pass 2 hours (7,200,000 ms) later and a connection error retries
				// after 5 seconds. An authentication error is reported to the service, and it and
				// any other error queue nothing further.
				ServiceError error = loadExternalDataPaged(storage, storage.getExternalDataMsisdns(System.currentTimeMillis() - VALID_EXTERNALDATA_TIME, true));
				if (error == null) {
					reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_VALIDATE_EXTERNALDATA, MessagingServiceConstants.MESSAGE_VALIDATE_EXTERNALDATA_DELAY, null);
				} else if (error.isConnectionError()) {
					reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_VALIDATE_EXTERNALDATA, MessagingServiceConstants.MESSAGE_NETWORK_NOT_AVAILABLE_DELAY, null);
				} else if (error.isAuthenticationError()) {
					service.notifyAuthError();
				}
			}
		}
	}

	private ServiceError syncExternalDataWithNativeContacts() {
		ServiceError error = null;
		StorageHandler storage = StorageFactory.getInstance(service);
		User user = storage.getUser();
		// The region code from the user's E.164 number is needed to normalize address book
		// entries. A missing user is reported as an authentication error.
		if (user == null || TextUtils.isEmpty(user.mobileNumber)) {
			error = ServiceError.createAuthError("Missing user from database");
		} else {
			String countryCode = MsisdnUtils.getRegionCodeFromE164Number(user.mobileNumber);
			if (TextUtils.isEmpty(countryCode)) {
				error = new ServiceError(-13, "Failed to obtain region code from the user's mobile number");
			} else if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				if (!contactsPermissionCheckDelayExpired()) {
					reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_REFRESH_EXTERNALDATA, MessagingServiceConstants.MESSAGE_NO_CONTACTS_DELAY, null);
				}
			} else {
				List<String> contactNumbers = AddressBookManager.getInstance(service).getNormalizedNumbers(countryCode);
				if (contactNumbers.size() == 0) {
					if (!contactsPermissionCheckDelayExpired()) {
						reqManager.sendToExternalDataHandler(MessagingServiceConstants.MESSAGE_REFRESH_EXTERNALDATA, MessagingServiceConstants.MESSAGE_NO_CONTACTS_DELAY, null);
					}
				} else {
					// Numbers fetched within the last six hours are skipped.
					List<String> loadedNumbers = storage.getExternalDataMsisdns(System.currentTimeMillis() - VALID_EXTERNALDATA_TIME, false);
					ArrayList<String> nonLoadedNumbers = new ArrayList<>();
					ArrayList<String> nonLoadedOnlineNumbers = new ArrayList<>();
					// Builds the list to fetch in contact order while dropping repeats and fresh
					// numbers: contacts [A, B, A, C] with B already fetched yield [A, C].
					for (String mobileNumber : contactNumbers) {
						if (!nonLoadedNumbers.contains(mobileNumber) && !loadedNumbers.contains(mobileNumber)) {
							nonLoadedNumbers.add(mobileNumber);
						}
					}
					error = loadExternalDataPaged(storage, nonLoadedNumbers);
				}
			}
		}
		return error;
	}

	private ServiceError loadExternalDataPaged(StorageHandler store, List<String> phoneNumbers) {
		ServiceError error = null;
		OAuthData oAuthData = service.getOAuthData();
		List<String> inputList;
		List<String> outputList = new ArrayList<>();
		final int nrOfMobiles = phoneNumbers.size();
		// The index advances by the actual page length, so the last page may be short: 250 numbers
		// become calls for 0–99, 100–199 and 200–249. The loop stops at the first failing page and
		// returns its error, and pages stored before it remain stored.
		for (int currIdx = 0; currIdx < nrOfMobiles; ) {
			inputList = phoneNumbers.subList(currIdx, Math.min(nrOfMobiles, currIdx + EXTERNALDATA_PAGE_SIZE));
			currIdx += inputList.size();
			error = loadExternalData(oAuthData, store, inputList);
			if (error != null) {
				break;
			}
		}
		return error;
	}

	private ServiceError loadExternalData(OAuthData oAuthData, StorageHandler store, List<String> phoneNumbers) {
		ServiceError error = null;
		// An empty page makes no server call and counts as success.
		if (phoneNumbers.size() != 0) {
			ServerResponse externalDataResponse = externalConn.getExternalData(oAuthData, phoneNumbers);
			if (externalDataResponse.hasError()) {
				error = externalDataResponse.error;
			} else {
				List externalDatas = (List) externalDataResponse.getObject("externaldata");
				store.storeExternalData(externalDatas);
			}
		}
		return error;
	}

}
