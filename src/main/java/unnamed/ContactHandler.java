/*
 * Runs the contact work of a messaging service on a looper thread. Messages with code 112 carry a
 * RequestBundle from the app: its type selects an action, and the caller gets a reply through the
 * respond helpers. Every other code is a scheduled sync task, which calls the server and
 * reschedules itself through store.postContactEvent with a delay. Contacts, favorites, blocked
 * state and delivery methods live in the StorageHandler. Local favorite and block edits are stored
 * first and pushed by task 121. Refresh timestamps in the service's SharedPreferences limit how
 * often the periodic tasks reach the server.
 */
package unnamed;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactHandler extends MessagingHandler implements ContactChangeListener
{
	private static final String TAG = "idtm_ContactHandler";

	/**
	 * Server client. Each request below sets its connection, inputStream and outputStream fields,
	 * and closeConnection releases them in a finally block, so requests share this state and run
	 * one after another on this handler.
	 */
	public ContactsConnection api;

	public ContactHandler(MessagingService service, MessagingHandlers handlers, Looper looper, String user_agent)
	{
		super(service, handlers, looper, TAG);
		api = new ContactsConnection(user_agent, service.userAgent, service);
		// An address-book change (ContactCache.onChange) refreshes the contacts (onChange below).
		ContactCache cache = ContactCache.getInstance(service);
		// The listener list belongs to the shared cache, so it is changed only while holding that
		// list's lock.
		synchronized (cache.listeners)
		{
			cache.listeners.add(this);
		}
	}

	@Override
	public void onChange(boolean selfChange, Uri uri)
	{
		// selfChange and uri are ignored, so any address-book change leads to the same full
		// refresh request.
		service.refreshContactsData();
	}

	@Override
	public void processMessage(Message msg)
	{
		// Only code 112 is an app request expecting a reply; any other code is a scheduled task
		// and gets no reply.
		if (msg.what != 112)
		{
			handleSyncMessage(msg);
			return;
		}

		// A 112 message without a request bundle is dropped and no reply is sent.
		RequestBundle requestBundle = msg.getData().getParcelable("int_apprequest");
		if (requestBundle == null)
		{
			return;
		}

		// Every request type, unsupported ones included, is refused with an auth error while the
		// service is logged out.
		if (!service.isLoggedIn())
		{
			respondAuthError(requestBundle, msg, "Not logged in");
			return;
		}

		// Types: 512 delivery lookup for a number list, 513 immediate server block or unblock, 514
		// full contact refresh, 515 and 516 local favorite saves, 517 local blocked-state save,
		// 518 service-driven refresh.
		switch (requestBundle.type)
		{
		case 512:
			handleMobileNumberList(requestBundle, msg);
			break;

		case 513:
			handleSync(requestBundle, msg);
			break;

		case 514:
		{
			if (!hasContactsPermission())
			{
				respondConnError(requestBundle, msg, "isNetworkAvailable failed");
				break;
			}

			StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
			// Same refresh as scheduled task 150, but the outcome goes to the caller. The
			// timestamp is written only on success, so task 142's six-hour window restarts from
			// this moment.
			ServiceError error = refreshContacts(service.getAccessToken(), storageHandler, null);
			if (error == null)
			{
				long now = System.currentTimeMillis();
				SharedPreferences.Editor editor = service.getPreferences().edit();
				editor.putLong("contactsrefreshedtime", now);
				// commit writes synchronously, so the new time is stored before the reply is sent.
				editor.commit();
				respondWithData(requestBundle, msg);
			}
			else
			{
				respondWithError(requestBundle, error, msg, true);
			}

			break;
		}

		case 515:
		{
			Contact contact = requestBundle.extras.getParcelable("contact");
			if (contact == null)
			{
				respondWithError(requestBundle, new ServiceError(-14, "Contact cannot be null."), msg, true);
				break;
			}
			else
			{
				ServiceError error = validateContact(contact);
				if (error != null)
				{
					respondWithError(requestBundle, error, msg, true);
					break;
				}
			}

			// saveContact only changes local storage. Posting event 121 with zero delay then
			// pushes the pending favorite change to the server.
			if (saveContact(contact))
			{
				store.postContactEvent(121, 0L, null);
				respondWithData(requestBundle, msg);
			}
			else
			{
				String errorMessage = "Failed to persist new favorite state";
				respondWithError(requestBundle, new ServiceError(-22, errorMessage), msg, true);
			}

			break;
		}

		case 516:
		{
			List<Contact> contactList = requestBundle.extras.getParcelableArrayList("contactlist");
			ServiceError error = null;
			// Every contact is validated before any is saved, so one invalid entry rejects the
			// whole list and nothing is stored.
			if ((contactList == null) || (contactList.size() == 0))
			{
				error = new ServiceError(-14, "Contact list cannot be null or empty.");
			}
			else
			{
				for (Contact contact : contactList)
				{
					error = validateContact(contact);
					if (error != null)
					{
						break;
					}
				}
			}

			if (error != null)
			{
				respondWithError(requestBundle, error, msg, true);
				break;
			}

			// The &= keeps saving after a failure. Contacts that saved stay saved, and event 121
			// is posted, even when the reply is an error.
			boolean isFavorite = true;
			for (Contact contact : contactList)
			{
				isFavorite &= saveContact(contact);
			}

			store.postContactEvent(121, 0L, null);

			if (isFavorite)
			{
				respondWithData(requestBundle, msg);
			}
			else
			{
				String errorMessage = "Failed to persist one or several favorite state updates";
				respondWithError(requestBundle, new ServiceError(-22, errorMessage), msg, true);
			}

			break;
		}

		case 517:
			handleBlockContact(requestBundle, msg);
			break;

		case 518:
			// The reply is sent at once; it does not wait for the refresh to finish.
			service.refreshContactsData();
			respondWithData(requestBundle, msg);
			break;

		default:
			respondNotSupported(requestBundle, msg, "Request not supported: " + requestBundle.type);
			break;
		}
	}

	/**
	 * Scheduled tasks keyed by message code. While logged out a task is dropped without
	 * rescheduling, so it runs again only when something posts it anew. Each task reposts itself
	 * after 5 s while contacts permission is missing.
	 */
	public final void handleSyncMessage(Message msg)
	{
		if (!service.isLoggedIn())
		{
			return;
		}

		ServiceError error = null;
		switch (msg.what)
		{
		case 116:
			if (!hasContactsPermission())
			{
				store.postContactEvent(116, 5000L, null);
			}
			else
			{
				error = syncAddressBookContacts(116);
				if (error != null)
				{
					// Only connection and auth errors reschedule task 116; any other error ends it
					// until it is posted again.
					if (error.isConnectionError())
					{
						store.postContactEvent(116, 5000L, null);
					}
					else if (error.isAuthenticationError())
					{
						service.handleAuthFailure();
						store.postContactEvent(116, 5000L, null);
					}
				}
			}
			break;

		case 142:
			if (!hasContactsPermission())
			{
				store.postContactEvent(142, 5000L, null);
			}
			else
			{
				long contactsRefreshTime = service.getPreferences().getLong("contactsrefreshedtime", 0L);
				long timeSinceLastRun = System.currentTimeMillis() - contactsRefreshTime;
				// 21600000 ms is six hours and 7200000 ms is two hours. If the last refresh was
				// three hours ago, the check is simply reposted two hours later; at six hours or
				// more it refreshes.
				if (timeSinceLastRun < 21600000L)
				{
					store.postContactEvent(142, 7200000L, null);
				}
				else
				{
					StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
					error = refreshContacts(service.getAccessToken(), storageHandler, null);
					if (error == null)
					{
						long now = System.currentTimeMillis();
						SharedPreferences.Editor editor = service.getPreferences().edit();
						editor.putLong("contactsrefreshedtime", now);
						editor.commit();
						store.postContactEvent(142, 7200000L, null);
					}
					else if (error.isConnectionError())
					{
						store.postContactEvent(142, 5000L, null);
					}
					else if (error.isAuthenticationError())
					{
						// After an auth failure task 142 is not reposted here; only the service's
						// failure handling follows.
						service.handleAuthFailure();
					}
				}
			}
			break;

		case 150:
			if (!hasContactsPermission())
			{
				store.postContactEvent(150, 5000L, null);
			}
			else
			{
				StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
				// Task 150 refreshes without the six-hour check, then hands periodic scheduling
				// over to task 142.
				error = refreshContacts(service.getAccessToken(), storageHandler, null);
				if (error == null)
				{
					long now = System.currentTimeMillis();
					SharedPreferences.Editor editor = service.getPreferences().edit();
					editor.putLong("contactsrefreshedtime", now);
					editor.commit();
					store.postContactEvent(142, 7200000L, null);
				}
				else if (error.isConnectionError())
				{
					store.postContactEvent(142, 5000L, null);
				}
				else if (error.isAuthenticationError())
				{
					service.handleAuthFailure();
				}
			}
			break;

		case 141:
			if (!hasContactsPermission())
			{
				store.postContactEvent(141, 5000L, null);
			}
			else
			{
				StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
				// Looks up delivery methods again for the numbers getMobileNumbersSince returns
				// for a cutoff six hours before now with flag true, and repeats every two hours on
				// success.
				error = fetchMessageDeliveries(storageHandler, storageHandler.getMobileNumbersSince(System.currentTimeMillis() - 21600000L, true));
				if (error == null)
				{
					store.postContactEvent(141, 7200000L, null);
				}
				else if (error.isConnectionError())
				{
					store.postContactEvent(141, 5000L, null);
				}
				else if (error.isAuthenticationError())
				{
					service.handleAuthFailure();
				}
			}
			break;

		case 153:
		{
			// peekData may return null. The same bundle is reposted on retry so the number list
			// survives; without a mobilenumberlist key the task ends quietly.
			Bundle data = msg.peekData();
			if (!hasContactsPermission())
			{
				store.postContactEvent(153, 5000L, data);
			}
			else if ((data != null) && data.containsKey("mobilenumberlist"))
			{
				StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
				error = fetchMessageDeliveries(storageHandler, data.getStringArrayList("mobilenumberlist"));
				if (error != null)
				{
					if (error.isConnectionError())
					{
						store.postContactEvent(153, 5000L, data);
					}
					else if (error.isAuthenticationError())
					{
						service.handleAuthFailure();
						store.postContactEvent(153, 5000L, data);
					}
					else if (error.isRateLimitError())
					{
						// Rate limiting backs off for 30 s instead of the 5 s used for connection
						// and auth errors.
						store.postContactEvent(153, 30000L, data);
					}
				}
			}
			break;
		}

		case 129:
			if (!hasContactsPermission())
			{
				store.postContactEvent(129, 5000L, null);
			}
			else
			{
				// Task 129 is the first address-book sync. syncAddressBookContacts also returns
				// null when it only waits for permission or finds no numbers, so those cases take
				// the success path too.
				error = syncAddressBookContacts(129);
				if (error == null)
				{
					// Mark message deliveries as initialized
					SharedPreferences prefs = service.getPreferences();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("msgdeliveriesinit", true);
					editor.commit();
					service.deliveries.reset();
					service.setDeliveriesInitialized(true);
					service.startMessageDeliverySync();
				}
				else if (error.isConnectionError())
				{
					store.postContactEvent(129, 5000L, null);
				}
				else if (error.isAuthenticationError())
				{
					service.handleAuthFailure();
				}
				else if (error.isRateLimitError())
				{
					store.postContactEvent(129, 30000L, null);
				}
			}
			break;

		case 132:
			if (!hasContactsPermission())
			{
				store.postContactEvent(132, 5000L, null);
			}
			else
			{
				long lastSync = service.getPreferences().getLong("blockedcontactsrefreshedtime", 0L);
				long since = System.currentTimeMillis() - lastSync;
				// 86400000 ms is one day. A run 20 hours after the last refresh reposts itself for
				// the remaining 4 hours (86400000 − 72000000 = 14400000 ms).
				if (since < 86400000L)
				{
					store.postContactEvent(132, 86400000L - since, null);
				}
				else
				{
					OptionalString accessToken = service.getAccessToken();
					StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
					ApiResult result;
					if (!accessToken.hasValue())
					{
						result = api.createErrorResult("Missing access token");
					}
					else
					{
						try
						{
							// GET base/profile/blocked, with 30000 and 5000 as the two timeout
							// arguments of openGetConnection.
							api.connection = api.openGetConnection(Uri.parse(api.baseUrl).buildUpon().appendPath("profile").appendPath("blocked").build().toString(), 30000, 5000);
							api.setAuthorizationHeader(api.connection, accessToken);
							System.currentTimeMillis();
							api.connection.connect();
							int responseCode = api.connection.getResponseCode();
							if (responseCode != 200)
							{
								result = api.handleErrorResponse("getBlockedContacts", responseCode, api.connection);
							}
							else
							{
								api.inputStream = api.connection.getInputStream();
								result = api.parseContactIds(api.readStream(api.inputStream));
							}
						}
						catch (Exception e)
						{
							// Any exception during connect or read becomes an ApiResult through
							// classifyException, so result is always set when the finally block
							// runs.
							result = api.classifyException(e);
						}
						finally
						{
							api.closeConnection();
						}
					}
					if (result.isSuccess())
					{
						ArrayList<String> contactIds = (ArrayList<String>) result.data.get("contactids");
						// The timestamp moves forward only when storage accepts the list, so after
						// a failed write the next run of task 132 is not held back by the one-day
						// window.
						if (storageHandler.setBlockedContacts(contactIds))
						{
							long now = System.currentTimeMillis();
							SharedPreferences.Editor editor = service.getPreferences().edit();
							editor.putLong("blockedcontactsrefreshedtime", now);
							editor.commit();
						}
					}
					else if ((result.error != null && result.error.isConnectionError()))
					{
						store.postContactEvent(132, 5000L, null);
					}
					else if ((result.error != null && result.error.isAuthenticationError()))
					{
						service.handleAuthFailure();
						store.postContactEvent(132, 5000L, null);
					}
				}
			}
			break;

		case 133:
			fetchFavoriteContacts();
			break;

		// Task 121 pushes pending local changes in four steps: NEW contacts added as favorites by
		// mobile number, other favorites added by userId, other non-favorites removed, then
		// pending blocked states. Each failed step picks a retry delay.
		case 121:
			if (!hasContactsPermission())
			{
				store.postContactEvent(121, 5000L, null);
			}
			else
			{
				List<Contact> contacts = AppEventRegistry.getStorageHandler(service).getContactsByState(UpdateState.PENDING);
				if (!contacts.isEmpty())
				{
					long newResult = Long.MAX_VALUE;
					// Keyed by mobile number, so two pending NEW contacts with the same number are
					// sent once, and the later one in the list wins.
					HashMap<String, Contact> newContacts = new HashMap<String, Contact>();
					for (Contact contact : contacts)
					{
						if (contact.status.equals(Contact.Status.NEW))
						{
							newContacts.put(contact.mobileNumber, contact);
						}
					}
					if (!newContacts.isEmpty())
					{
						OptionalString accessToken = service.getAccessToken();
						Collection<Contact> values = newContacts.values();
						ApiResult result;
						if (!accessToken.hasValue())
						{
							result = api.createErrorResult("Missing access token");
						}
						else if ((values != null) && (values.size() != 0))
						{
							// The label lets a JSON failure leave the request with its error
							// already in result; the finally still runs closeConnection.
							request:
							try
							{
								String url = Uri.parse(api.baseUrl).buildUpon().appendPath("profile").appendPath("favorites").build().toString();
								String body;
								try
								{
									JSONObject json = new JSONObject();
									// New contacts are sent as a JSON array with full_profiles set
									// to true, and the reply is parsed as a list of contacts.
									json.put("contacts", api.contactParser.toJsonArray(values));
									json.put("full_profiles", true);
									body = json.toString();
								}
								catch (JSONException e)
								{
									result = api.classifyException(e);
									break request;
								}
								api.connection = api.openPostConnection(url, 30000, 5000);
								api.setAuthorizationHeader(api.connection, accessToken);
								System.currentTimeMillis();
								api.outputStream = api.connection.getOutputStream();
								api.outputStream.write(body.getBytes("UTF-8"));
								api.outputStream.close();
								api.connection.connect();
								int responseCode = api.connection.getResponseCode();
								if (responseCode != 200)
								{
									result = api.handleErrorResponse("setNewContactsAsFavorites", responseCode, api.connection);
								}
								else
								{
									api.inputStream = api.connection.getInputStream();
									result = api.parseContacts(api.readStream(api.inputStream));
								}
							}
							catch (Exception e)
							{
								result = api.classifyException(e);
							}
							finally
							{
								api.closeConnection();
							}
						}
						else
						{
							result = api.createFailureResult("contact list cannot not be null or empty");
						}
						if (result.isSuccess())
						{
							// Server contacts replace the pending local ones that share a mobile
							// number and are marked favorite and SYNCED. Numbers missing from the
							// reply keep their pending local object and are merged unchanged.
							List<Contact> theContacts = (List<Contact>)result.data.get("contacts");
							for (Contact contact : theContacts)
							{
								if (newContacts.containsKey(contact.mobileNumber))
								{
									contact.setFavoriteStateInternal(true, UpdateState.SYNCED);
									newContacts.put(contact.mobileNumber, contact);
								}
							}
							ArrayList<Contact> contactList  = new ArrayList<Contact>();
							contactList.addAll(newContacts.values());
							AppEventRegistry.getStorageHandler(service).mergeContacts(contactList);
						}
						else
						{
							if (result.error.isAuthenticationError())
							{
								service.handleAuthFailure();
								// An auth failure retries sooner (5 s) than a rate limit or
								// connection error (30 s). Any other error leaves Long.MAX_VALUE,
								// which means no retry.
								newResult = 5000L;
							}
							else if (result.error.isRateLimitError() || result.error.isConnectionError())
							{
								newResult = 30000L;
							}
						}
					}

					long existingResult = Long.MAX_VALUE;
					// Pending contacts that are not NEW are split by their current favorite flag
					// and keyed by userId.
					HashMap<String, Contact> contactsToFavorite = new HashMap<String, Contact>();
					HashMap<String, Contact> contactsToUndoFavorite = new HashMap<String, Contact>();
					for (Contact contact : contacts)
					{
						if (!contact.status.equals(Contact.Status.NEW))
						{
							if (contact.isFavorite())
							{
								contactsToFavorite.put(contact.userId, contact);
							}
							else
							{
								contactsToUndoFavorite.put(contact.userId, contact);
							}
						}
					}
					if (contactsToFavorite.size() > 0)
					{
						OptionalString accessToken = service.getAccessToken();
						Collection<String> userIds = contactsToFavorite.keySet();
						ApiResult result;
						if (!accessToken.hasValue())
						{
							result = api.createErrorResult("Missing access token");
						}
						else if ((userIds != null) && (userIds.size() != 0))
						{
							request:
							try
							{
								String url = Uri.parse(api.baseUrl).buildUpon().appendPath("profile").appendPath("favorites").build().toString();
								String body;
								try
								{
									JSONObject json = new JSONObject();
									// user_ids goes as a single comma-separated string, not as a
									// JSON array.
									json.put("user_ids", TextUtils.join(",", userIds));
									body = json.toString();
								}
								catch (JSONException e)
								{
									result = api.classifyException(e);
									break request;
								}
								api.connection = api.openPostConnection(url, 30000, 5000);
								api.setAuthorizationHeader(api.connection, accessToken);
								System.currentTimeMillis();
								api.outputStream = api.connection.getOutputStream();
								api.outputStream.write(body.getBytes("UTF-8"));
								api.outputStream.close();
								api.connection.connect();
								int responseCode = api.connection.getResponseCode();
								if (responseCode != 200)
								{
									result = api.handleErrorResponse("setExistingContactsAsFavorites", responseCode, api.connection);
								}
								else
								{
									api.inputStream = api.connection.getInputStream();
									result = api.parseContactIdList(api.readStream(api.inputStream));
								}
							}
							catch (Exception e)
							{
								result = api.classifyException(e);
							}
							finally
							{
								api.closeConnection();
							}
						}
						else
						{
							result = api.createFailureResult("contact list cannot not be null or empty");
						}
						if (result.isSuccess())
						{
							List<String> contactIds = (List<String>) result.data.get("contactids");
							ArrayList<Contact> contactList  = new ArrayList<Contact>();
							// Only ids the server echoes back become SYNCED; the rest stay pending
							// for a later run of task 121.
							for (String userId : contactIds)
							{
								Contact contact = contactsToFavorite.get(userId);
								if (contact != null)
								{
									contact.setFavoriteStateInternal(true, UpdateState.SYNCED);
									contactList.add(contact);
								}
							}
							AppEventRegistry.getStorageHandler(service).updateContacts(contactList);
						}
						else
						{
							if (result.error.isAuthenticationError())
							{
								service.handleAuthFailure();
								existingResult = 5000L;
							}
							else if (result.error.isRateLimitError() || result.error.isConnectionError())
							{
								existingResult = 30000L;
							}
						}
					}

					if (contactsToUndoFavorite.size() > 0)
					{
						OptionalString accessToken = service.getAccessToken();
						Collection<String> userIds = contactsToUndoFavorite.keySet();
						ApiResult result;
						if (!accessToken.hasValue())
						{
							result = api.createErrorResult("Missing access token");
						}
						else if ((userIds != null) && (userIds.size() != 0))
						{
							request:
							try
							{
								Uri uri = Uri.parse(api.baseUrl).buildUpon().appendPath("profile").appendPath("favorites").build();
								String body;
								try
								{
									JSONObject json = new JSONObject();
									json.put("user_ids", TextUtils.join(",", userIds));
									body = json.toString();
								}
								catch (JSONException e)
								{
									result = api.classifyException(e);
									break request;
								}
								// Removal is a DELETE that carries a JSON body, so output and the
								// content headers are set explicitly.
								api.connection = api.openDeleteConnection(uri.toString(), 30000, 5000);
								api.setAuthorizationHeader(api.connection, accessToken);
								System.currentTimeMillis();
								api.connection.setDoOutput(true);
								api.connection.setRequestProperty("Content-Type", "application/json; charset=utf8");
								api.connection.setRequestProperty("Accept", "application/json");
								api.outputStream = api.connection.getOutputStream();
								api.outputStream.write(body.getBytes("UTF-8"));
								api.outputStream.close();
								api.connection.connect();
								int responseCode = api.connection.getResponseCode();
								if (responseCode != 200)
								{
									result = api.handleErrorResponse("unFavoriteContacts", responseCode, api.connection);
								}
								else
								{
									api.inputStream = api.connection.getInputStream();
									// The reply body is read and thrown away. A 200 status alone
									// counts as success, with a fresh ApiResult as the result.
									api.readStream(api.inputStream);
									result = new ApiResult();
								}
							}
							catch (Exception e)
							{
								result = api.classifyException(e);
							}
							finally
							{
								api.closeConnection();
							}
						}
						else
						{
							result = api.createFailureResult("contactId list cannot not be null or empty");
						}
						if (result.isSuccess())
						{
							ArrayList<Contact> contactList  = new ArrayList<Contact>();
							for (Contact contact : contactsToUndoFavorite.values())
							{
								// Every removed contact is marked SYNCED together, since the reply
								// gives no per-id list.
								contact.setFavoriteStateInternal(false, UpdateState.SYNCED);
								contactList.add(contact);
							}
							AppEventRegistry.getStorageHandler(service).updateContacts(contactList);
						}
						else
						{
							if (result.error.isAuthenticationError())
							{
								service.handleAuthFailure();
								existingResult = 5000L;
							}
							else if (result.error.isRateLimitError() || result.error.isConnectionError())
							{
								existingResult = 30000L;
							}
						}
					}

					// Example: the new-contact step fails with an auth error (5000) and a later
					// step with a connection error (30000), so task 121 is reposted after 5000 ms.
					// The favorite and unfavorite steps share existingResult, so the later
					// failure's delay replaces the earlier one.
					long post = Math.min(newResult, existingResult);
					if (post < Long.MAX_VALUE)
					{
						store.postContactEvent(121, post, null);
					}
				}
				// Pending blocked-state changes are sent one contact at a time. This step runs
				// even when there were no pending favorite contacts.
				List<Contact> deletedContacts = AppEventRegistry.getStorageHandler(service).getUpdatedContacts(UpdateState.PENDING);
				if (!deletedContacts.isEmpty())
				{
					long result = Long.MAX_VALUE;
					for (Contact c : deletedContacts)
					{
						ApiResult apiResult;
						if (c.isBlocked())
						{
							apiResult = api.blockContact(service.getAccessToken(), c.userId);
						}
						else
						{
							apiResult = api.unblockContact(service.getAccessToken(), c.userId);
						}
						if (apiResult.isSuccess())
						{
							// The blocked flag is kept as it is; only its update state becomes
							// SYNCED.
							c.setBlockedStatedInternal(c.isBlocked(), UpdateState.SYNCED);
							AppEventRegistry.getStorageHandler(service).updateBlockedState(c);
						}
						else
						{
							if (apiResult.error.isAuthenticationError())
							{
								service.handleAuthFailure();
								result = 5000L;
							}
							else if (apiResult.error.isRateLimitError() || apiResult.error.isConnectionError())
							{
								result = 30000L;
							}
						}
					}
					// The loop goes on after failures. Each failure overwrites result, so the
					// repost delay comes from the last failing contact that set one.
					if (result < Long.MAX_VALUE)
					{
						store.postContactEvent(121, result, null);
					}
				}
			}
			break;
		}
	}

	/**
	 * Fetches the server's favorite list and replaces the stored favorites with it. Connection and
	 * rate-limit errors retry task 133 after 30 s, and auth errors after 5 s.
	 */
	public final void fetchFavoriteContacts()
	{
		if (!hasContactsPermission())
		{
			store.postContactEvent(133, 5000L, null);
		}
		else
		{
			OptionalString accessToken = service.getAccessToken();
			StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
			ApiResult result;
			if (!accessToken.hasValue())
			{
				result = api.createErrorResult("Missing access token");
			}
			else
			{
				try
				{
					api.connection = api.openGetConnection(Uri.parse(api.baseUrl).buildUpon().appendPath("profile").appendPath("favorites").build().toString(), 30000, 5000);
					api.setAuthorizationHeader(api.connection, accessToken);
					System.currentTimeMillis();
					api.connection.connect();
					int responseCode = api.connection.getResponseCode();
					if (responseCode != 200)
					{
						result = api.handleErrorResponse("getFavoriteContacts", responseCode, api.connection);
					}
					else
					{
						api.inputStream = api.connection.getInputStream();
						result = api.parseContactIdResponse(api.readStream(api.inputStream));
					}
				}
				catch (Exception e)
				{
					result = api.classifyException(e);
				}
				finally
				{
					api.closeConnection();
				}
			}
			if (result.isSuccess())
			{
				ArrayList<String> contactIds = (ArrayList<String>) result.data.get("contactids");
				storageHandler.setFavoriteContacts(contactIds);
			}
			else if (result.error.isConnectionError() || result.error.isRateLimitError())
			{
				store.postContactEvent(133, 30000L, null);
			}
			else if ((result.error != null && result.error.isAuthenticationError()))
			{
				service.handleAuthFailure();
				store.postContactEvent(133, 5000L, null);
			}
		}
	}

	/**
	 * Sets one contact's blocked state on the server right away: block when the block extra is
	 * true, unblock when it is false or absent, since getBoolean defaults to false. Unlike request
	 * 517, nothing waits for task 121.
	 */
	private void handleSync(RequestBundle requestBundle, Message msg)
	{
		Bundle data = requestBundle.extras;

		if (!hasContactsPermission())
		{
			respondConnError(requestBundle, msg, "isNetworkAvailable failed");
			return;
		}

		String contactId = data.getString("userid");
		boolean isBlocked = data.getBoolean("block");

		ApiResult result;
		if (isBlocked)
		{
			result = api.blockContact(service.getAccessToken(), contactId);
		}
		else
		{
			result = api.unblockContact(service.getAccessToken(), contactId);
		}
		if (result.isSuccess())
		{
			StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
			// The contact's stored blocked flag follows the new blocked state, and is only changed
			// after the server call succeeds.
			storageHandler.setContactBlocked(contactId, isBlocked);
			respondWithData(requestBundle, msg);
		}
		else
		{
			respondWithError(requestBundle, result.error, msg, true);
		}
	}

	/**
	 * Looks up delivery methods for the numbers in mobilenumberlist. refreshContacts also calls it
	 * directly with a request and message it builds itself.
	 */
	public final void handleMobileNumberList(RequestBundle requestBundle, Message msg)
	{
		if (!hasContactsPermission())
		{
			respondConnError(requestBundle, msg, "isNetworkAvailable failed");
			return;
		}

		Bundle data = requestBundle.extras;
		ArrayList<String> mobileNumberList = data.getStringArrayList("mobilenumberlist");

		StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
		ServiceError error = fetchMessageDeliveries(storageHandler, mobileNumberList);
		if (error == null)
		{
			respondWithData(requestBundle, msg);
		}
		else
		{
			respondWithError(requestBundle, error, msg, true);
		}
	}

	/**
	 * Validates the contact, then stores its blocked state locally only; the zero-delay event 121
	 * pushes it. A userId is enough; without one the number must pass isValidPhoneNumber and
	 * blocked must be true.
	 */
	private void handleBlockContact(RequestBundle requestBundle, Message msg)
	{
		Bundle data = requestBundle.extras;

		Contact contact = data.getParcelable("contact");
		ServiceError error = null;
		if (contact == null)
		{
			error = new ServiceError(-14, "Contact cannot be null.");
		}
		else
		{
			if (TextUtils.isEmpty(contact.mobileNumber) && TextUtils.isEmpty(contact.userId))
			{
				error = new ServiceError(-14, "Both userId and mobileNumber cannot be null or empty.");
			}
			else if (TextUtils.isEmpty(contact.userId))
			{
				if (!PhoneFormatter.isValidPhoneNumber(contact.mobileNumber))
				{
					error = new ServiceError(-14, "Mobile number must be provided in E164 format, this number doesn't meet the requirement: " + contact.mobileNumber);
				}
				else if (!contact.isBlocked())
				{
					error = new ServiceError(-14, "blocked must be set true for non-existing contacts");
				}
			}
		}

		if (error != null)
		{
			respondWithError(requestBundle, error, msg, true);
			return;
		}

		StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
		if (storageHandler.updateBlockedState(contact))
		{
			store.postContactEvent(121, 0L, null);
			respondWithData(requestBundle, msg);
		}
		else
		{
			String errorMessage = "Failed to persist new blocked state";
			respondWithError(requestBundle, new ServiceError(-22, errorMessage), msg, true);
		}
	}

	/**
	 * Fetches the contact list from the server through getInvalidContacts and looks up delivery
	 * methods for their non-empty numbers. It then saves the contacts and queues the favorites
	 * (133) and blocked (132) fetches with no delay. Only the contact fetch's error is returned;
	 * the delivery lookup's outcome is not.
	 */
	public final ServiceError refreshContacts(OptionalString accessToken, StorageHandler storageHandler, List<String> invalidIds)
	{
		ApiResult result = api.getInvalidContacts(accessToken, null);
		if (result.isSuccess())
		{
			List<Contact> contactList = (List<Contact>) result.data.get("contacts");
			ArrayList<String> mobileNumbers = new ArrayList<String>();
			for (Contact contact : contactList)
			{
				if (!TextUtils.isEmpty(contact.mobileNumber))
				{
					mobileNumbers.add(contact.mobileNumber);
				}
			}
			if (!mobileNumbers.isEmpty())
			{
				// Goes through the 512 request path with a freshly obtained message, so the lookup
				// runs synchronously on this thread before the contacts are saved.
				RequestBundle request = new RequestBundle(512);
				request.extras.putStringArrayList("mobilenumberlist", mobileNumbers);
				Message message = this.obtainMessage();
				message.what = 112;
				handleMobileNumberList(request, message);
			}
			storageHandler.saveContacts(contactList);
			store.postContactEvent(133, 0L, null);
			store.postContactEvent(132, 0L, null);
		}

		return result.error;
	}

	/**
	 * The signed-in user's mobile number from storage, or null without a stored user.
	 */
	public final String getUserMobileNumber()
	{
		com.obnezo.sdk.data.User user = AppEventRegistry.getStorageHandler(service).getUser();
		return user == null ? null : user.mobileNumber;
	}

	/**
	 * Reads address-book numbers, formatted with the user's region, and fetches delivery methods
	 * for those not already returned by the six-hour storage query. Without READ_CONTACTS,
	 * pendingEvent is reposted after 10 s unless isContactsPermissionStale() is true, and null is
	 * returned either way.
	 */
	public final ServiceError syncAddressBookContacts(int pendingEvent)
	{
		// subscriber's mobile number
		String userNumber = getUserMobileNumber();
		if (TextUtils.isEmpty(userNumber))
		{
			return new ServiceError(-13, "Missing user's mobile number at auth");
		}

		// subscriber's region code
		String regionCode = PhoneFormatter.getRegionCode(userNumber);
		if (TextUtils.isEmpty(regionCode))
		{
			return new ServiceError(-13, "Failed to obtain region code from the user's mobile number");
		}

		StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
		if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
		{
			if (!isContactsPermissionStale())
			{
				store.postDelayed(store.contactHandler, pendingEvent, 10000L, null);
			}
			// do nothing, wait until permission is granted
			return null;
		}

		ContactCache cache = ContactCache.getInstance(service);
		ArrayList<String> phoneNumbers = (ArrayList<String>) cache.getPhoneNumbers(regionCode);
		if (phoneNumbers.size() == 0)
		{
			// do nothing
			return null;
		}

		// getMobileNumbersSince is called with a cutoff six hours before now and flag false;
		// numbers it returns are not queried again.
		List<String> messageIds = storageHandler.getMobileNumbersSince(System.currentTimeMillis() - 21600000L, false);
		// Add the new phone numbers, ignore those that we have already saved
		ArrayList<String> newNumbers = new ArrayList<String>();
		// Also removes duplicates within the address book while keeping the order in which numbers
		// first appear.
		for (String n : phoneNumbers)
		{
			if (!newNumbers.contains(n) && !messageIds.contains(n))
			{
				newNumbers.add(n);
			}
		}

		return fetchMessageDeliveries(storageHandler, newNumbers);
	}

	/**
	 * Queries the server in batches of at most 100 numbers, joined by commas into one path
	 * segment, and saves each batch before the next. The first failed batch stops the loop and its
	 * error is returned, while earlier batches stay saved. An empty list returns null with no
	 * request.
	 */
	public final ServiceError fetchMessageDeliveries(StorageHandler storageHandler, List<String> mobileNumbers)
	{
		OptionalString accessToken = service.getAccessToken();

		List<MessageDelivery> nullDeliveries = new ArrayList<MessageDelivery>();
		for (int pos = 0, count = mobileNumbers.size(); pos < count;)
		{
			// Example: 250 numbers give the batches [0,100), [100,200) and [200,250).
			int end = Math.min(count, pos + 100);
			List<String> subList = mobileNumbers.subList(pos, end);
			pos += subList.size();
			if (subList.size() == 0)
			{
				continue;
			}

			ApiResult result;
			if (subList.isEmpty())
			{
				result = api.createFailureResult("Mobilenumber list cannot be null or empty");
			}
			else if (!accessToken.hasValue())
			{
				result = api.createErrorResult("Missing access token");
			}
			else
			{
				try
				{
					api.connection = api.openGetConnection(Uri.parse(api.baseUrl).buildUpon().appendPath("profile").appendPath(TextUtils.join(",", subList)).appendPath("deliverymethod").build().toString(), 30000, 5000);
					api.setAuthorizationHeader(api.connection, accessToken);
					System.currentTimeMillis();
					api.connection.connect();
					int responseCode = api.connection.getResponseCode();
					if (responseCode != 200)
					{
						result = api.handleErrorResponse("getMessageDelivery", responseCode, api.connection);
					}
					else
					{
						api.inputStream = api.connection.getInputStream();
						result = api.parseMessageDeliveries(api.readStream(api.inputStream));
					}
				}
				catch (Exception e)
				{
					result = api.classifyException(e);
				}
				finally
				{
					api.closeConnection();
				}
			}
			if (result.isSuccess())
			{
				// Cleared for each batch, so a save adds NOT_ALLOWED entries only for that batch's
				// own numbers.
				nullDeliveries.clear();
				List<MessageDelivery> deliveries = (List<MessageDelivery>) result.data.get("messagedeliveries");
				for (String id : subList)
				{
					boolean exists = false;
					for (MessageDelivery delivery : deliveries)
					{
						if (id.equals(delivery.mobileNumber))
						{
							exists = true;
							break;
						}
					}
					if (!exists)
					{
					// not returned by the server means it's not allowed
						nullDeliveries.add(new MessageDelivery(id, MessageDelivery.DeliveryVia.NOT_ALLOWED, System.currentTimeMillis()));
					}
				}
				// Numbers the server left out are saved alongside the returned deliveries, marked
				// NOT_ALLOWED with the current time.
				deliveries.addAll(nullDeliveries);
				storageHandler.saveMessageDeliveries(deliveries);
			}
			// A batch whose result has no error lets the loop continue to the next batch.
			if (result.error != null)
			{
				return result.error;
			}
		}

		return null;
	}

	/**
	 * Without a userId, a contact already stored under the same number only gets its favorite flag
	 * updated. Otherwise the passed contact gets a random UUID as its userId and is saved as new.
	 * With a userId, the passed contact updates the stored one. Returns the storage call's
	 * outcome.
	 */
	public final boolean saveContact(Contact contact)
	{
		StorageHandler storageHandler = AppEventRegistry.getStorageHandler(service);
		if (TextUtils.isEmpty(contact.userId))
		{
			if (!TextUtils.isEmpty(contact.mobileNumber))
			{
				Contact oldContact = storageHandler.getContact(contact.mobileNumber);
				if (oldContact != null)
				{
					oldContact.updateIsFavorite(contact.isFavorite());
					return storageHandler.updateContact(oldContact);
				}
			}
			contact.userId = UUID.randomUUID().toString();
			return storageHandler.saveContact(contact, false);
		}
		else
		{
			return storageHandler.updateContact(contact);
		}
	}

	/**
	 * Returns null when the contact is valid. A userId alone is enough; without one, the number
	 * must pass isValidPhoneNumber and favorite must be true. Every rejection uses code -14.
	 */
	public final ServiceError validateContact(Contact contact)
	{
		ServiceError error = null;
		if (TextUtils.isEmpty(contact.mobileNumber) && TextUtils.isEmpty(contact.userId))
		{
			error = new ServiceError(-14, "Both userId and mobileNumber cannot be null or empty.");
		}
		else if (TextUtils.isEmpty(contact.userId))
		{
			if (!PhoneFormatter.isValidPhoneNumber(contact.mobileNumber))
			{
				error = new ServiceError(-14, "Mobile number must be provided in E164 format, this number doesn't meet the requirement: " + contact.mobileNumber);
			}
			else if (!contact.isFavorite())
			{
				error = new ServiceError(-14, "favorite must be set true for non-existing contacts");
			}
		}
		return error;
	}
}
