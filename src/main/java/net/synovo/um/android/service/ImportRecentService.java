/*
 * Mirrors the call history returned by a call-setup API into a local recent-calls content
 * provider. onStartCommand requests the history with this service as the listener, and
 * CallHistoryEvent hands the records to a SyncRecentTask. On a background thread, that task builds
 * one row per record, adds contact details found by normalized number, and then updates or inserts
 * the row keyed by call-attempt id. In restrict mode it also prunes local ids the API did not
 * return, so the total stays within a count read from shared preferences. onPostExecute stops the
 * service, clears the running flag and refreshes the badge when any row was written.
 */
package net.synovo.um.android.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import bo.app.a_2;
import net.synovo.um.android.api.com.CallSetupAttempts;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.BadgeHelper;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * The service is itself the CallSetupListener passed to getCallhistory, so the history result
 * comes back to CallHistoryEvent on this instance.
 */
public final class ImportRecentService extends Service// sync recent call history
implements CallSetupListener
{
	private static final String TAG = ImportRecentService.class.getSimpleName();
	private static final ArrayList<String> COUNTRIES_CAN_ADD_CONTACT = new ArrayList<String>(Arrays.asList("CS8"));
	/**
	 * Set in onStartCommand and cleared in onPostExecute or on a failed start; both run on the
	 * main thread, so no extra synchronization is used.
	 */
	private boolean serviceRunning = false;
	
	
	
	
	
	@Override
	public final void onCreate ()
	{
		super.onCreate();
	}
	
	
	@Override
	public final void onDestroy ()
	{
		super.onDestroy();
	}
	
	
	/**
	 * serviceRunning stops a second start from launching another sync while one is pending.
	 * onPostExecute clears it, as does a failed start. START_NOT_STICKY means the system does not restart the service
	 * after killing it.
	 */
	@Override
	public final int onStartCommand (final Intent intent, final int flags, final int startId)
	{
		//
		final String logMessage = new StringBuilder()
		.append(TAG)
		.append(" - onStartCommand")
		.append(" - isServiceRunning:").append(this.serviceRunning)
		.toString()
		;
		//
		if (!this.serviceRunning && this.getApplicationContext() != null)
		{
			//
			this.serviceRunning = true;
			//
			try
			{
				// Both singletons are obtained from the application context rather than the
				// service, so they do not hold on to this short-lived service.
				final CallSetupAttempts asyRef = CallSetupAttempts.getInstance(this.getApplicationContext());
				//
				if (asyRef != null)
					asyRef.getCallhistory(this);// result arrives in CallHistoryEvent()
				//
				CallDetailRecords.getInstance(this.getApplicationContext());
			}// end try
			catch (final Exception e)
			{
				// print stack trace
				a_2.c(TAG+" - onStartCommand - Exception", 1);
				a_2.a(e);
				//
				this.serviceRunning = false;
				// Without this stop, a start that failed before the request went out would leave
				// the service alive with no callback pending to stop it.
				this.stopSelf();
			}
		}// end if
		//
		return START_NOT_STICKY;
	}
	
	
	/**
	 * The service is only started, never bound, so no binder is offered.
	 */
	@Override
	public final IBinder onBind (final Intent intent)
	{
		return null;
	}
	
	
	/**
	 * Every message is discarded, but callers still build their strings, including the extra
	 * provider query made for the itemRead log line.
	 */
	private void log (final String message, final int level)
	{
		// log output is disabled
	}// end log()
	
	
	/**
	 * An inner, non-static class so it can reach the service's resolver, preferences and
	 * serviceRunning flag; one task is created per history result.
	 */
	final class SyncRecentTask extends AsyncTask<Object, Object, Object>
	{
		private ImportRecentService service = ImportRecentService.this;
		private ArrayList<CallDetailRecord> records ;
		/**
		 * SimpleDateFormat is not thread-safe; each task owns its own instance and uses it only on
		 * its background thread.
		 */
		private SimpleDateFormat dateFormat;
		// restrict mode limits how many recent calls are kept in the local database
		private boolean restrictMode = false;
		/**
		 * Default cap used when the count preference is absent; restrict mode itself is enabled by
		 * a separate key.
		 */
		private int maxAllowSize = 10000;
		
		
		/**
		 * Restrict mode is switched on by the mere presence of the RecentRestrictMode2 key,
		 * whatever its value. The cap is read only if its own key exists, falling back to 10000.
		 */
		SyncRecentTask (final ArrayList<CallDetailRecord> listRecord)
		{
			super();
			//
			records = listRecord;
			//
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			//
			final SharedPreferences prefs = ImportRecentService.this.getSharedPreferences("IDT_SERVICE", MODE_PRIVATE);
			if (prefs != null)
			{
				if (prefs.contains("RecentRestrictMode2"))
					restrictMode = true;
				//
				if (prefs.contains("RecentRestrictMode2_Count"))
					maxAllowSize = prefs.getInt("RecentRestrictMode2_Count", 10000);
			}// end if
		}// end SyncRecentTask()
		
		
		@Override
		protected final Object doInBackground (final Object...voids)
		{
			// Runs the whole sync off the main thread; the returned list, or null, goes to
			// onPostExecute.
			return this.syncRecentCdrs();
		}// end doInBackground()
		
		
		@Override
		protected final void onPostExecute (final Object result_)
		{
			// The unchecked cast matches what syncRecentCdrs returns: null, or a one-element list.
			final List<Object> result = (List<Object>) result_;
            super.onPostExecute(result);
            //
            records = null;
            //
            service.stopSelf();
    		//
    		service.serviceRunning = false;
            //
            if (result == null || result.isEmpty())
            	;// nothing to do
            else 
            {
            	// Element 0 is the Boolean written by syncRecentCdrs, true when at least one
            	// insert or a non-empty update happened.
            	boolean changed = (Boolean) result.get(0);
            	//
            	if (changed)
            		BadgeHelper.refreshBadge(service.getApplicationContext());
            }
		}// end onPostExecute()
		
		
		/**
		 * Returns null when the context, resolver or call-attempt URI is unavailable, which makes
		 * onPostExecute skip the badge refresh. Otherwise it returns a list whose only element
		 * says whether anything was written. The application context is cast to IdtApplication to
		 * get the provider authority.
		 */
		private final List<Object> syncRecentCdrs ()
		{
			//
			service.log("ImportRecentService - SyncRecentTask - Syncing Recent Cdr", 5);
			//
			boolean itemRead = false;
			//
			final Context context = service.getApplicationContext();
			//
			if (context == null)
				return null;
			//
			final ContentResolver resolver = service.getContentResolver();
			//
			final String authority = ((IdtApplication) context).getAuthority();
			//
			Uri attemptUri = null;
			// Contact lookup table; if it stays null, the contact query is skipped and every
			// record takes the no-contact path.
			Uri attemptData = null;
			//
			if (!TextUtils.isEmpty(authority))
			{
				attemptUri = CallAttemptUri.getContentUri(authority);
				attemptData = ContactUris.getContentUri(authority);
			}
			//
			if (resolver == null || attemptUri == null)
				return null;
			//
			final ArrayList<String> lstSql = this.restrictMode ? ApiCallIdHelper.getCallAttemptIds(service.getBaseContext()) : null;
			// In restrict mode, lstSql starts as the call-attempt ids already stored locally, and
			// ids seen in the API result are struck from it, leaving local-only ids. lstToSync
			// collects the distinct ids the API returned. Both are null outside restrict mode.
			final ArrayList<String> lstToSync = this.restrictMode ? new ArrayList<String>() : null;
			//
			if (this.records != null && !this.records.isEmpty())
			{
				//
				final Iterator<CallDetailRecord> iterator = this.records.iterator();
				//
				try
				{
					// Checking isCancelled each pass lets a cancelled task stop between records;
					// restrict-mode pruning below still runs with the lists as filled so far.
					while
					(
                            iterator != null &&
                            iterator.hasNext() &&
                            !this.isCancelled()
					)
					{
						// Null records and records with an empty callStatus are skipped and write
						// nothing.
						final CallDetailRecord record = iterator.next();
						//
						if (record == null)
							continue;
						//
						service.log("ImportRecentService - SyncRecentTask - SyncRecentTask - CallHistoryEvent -  cdr= " + record.toDebugString(), 3);
						//
						if (TextUtils.isEmpty(record.callStatus))
							continue;
						//
						final ContentValues cv = new ContentValues();
						//check on callAttemptId
						final String callAttemptId = KeyboardHelper.toSafeString(record.callSetupAttemptId);
						// ids still returned by the API are not candidates for deletion
						if(!TextUtils.isEmpty(callAttemptId)){
							// removeAll with a singleton drops every copy of the id, not just the
							// first.
							if(lstSql != null && !lstSql.isEmpty())
								lstSql.removeAll(Collections.singleton(callAttemptId));
							//
							if(lstToSync != null && !lstToSync.contains(callAttemptId))
								lstToSync.add(callAttemptId);
						}
						
						//get DialedNumber, PhoneNumberNormalized
						final String callerNumberNormalized = PhoneNumberHelper.normalize(record.origDN).trim();
						//
						cv.put("DialedNumber", record.origDN);
						// The normalized number is both stored and used as the contact lookup key
						// below.
						cv.put("PhoneNumberNormalized", callerNumberNormalized);
						// toSafeString is applied to the optional string fields before they are
						// stored.
						cv.put("StartTime", KeyboardHelper.toSafeString(record.convertedStartTime));
						cv.put("Duration", KeyboardHelper.toSafeString(record.formattedDuration));
						cv.put("Cost", KeyboardHelper.toSafeString(record.cost));
						cv.put("TimeFormat", KeyboardHelper.toSafeString(record.getDateFormat()));
						//
						cv.put("CallAttemptId", callAttemptId);
						// Records were filtered on callStatus above, but the stored column is
						// taken from callStatusCode.
						cv.put("CallStatus", record.callStatusCode);
						//
	                    if(!TextUtils.isEmpty(record.audioIn))
	                        cv.put("VoipType", record.audioIn);
						//
						if(record.callDirection > 0)
							cv.put("CallDirection", record.callDirection);
						else 
							cv.put("CallDirection", 2);
						//
						final String attemptType = record.attemptType;
						// VoipType and CallAttemptType are written only when present, so an update
						// leaves any stored value in place. CallDirection falls back to 2 when the
						// record's value is zero or negative.
						if(!TextUtils.isEmpty(attemptType))
							cv.put("CallAttemptType", attemptType);
						//
						cv.put("ItemRead", record.itemRead);
						//
						if (!TextUtils.isEmpty(record.convertedStartTime))
							try
							{
								// The text is trimmed and read as yyyy-MM-dd HH:mm:ss, then
								// rewritten as a short date in the device locale. If parsing
								// fails, StartDate is simply not put, and on update the old value
								// stays.
								final Date date = this.dateFormat.parse(record.convertedStartTime.trim());
								cv.put("StartDate", DateFormat.getDateInstance(DateFormat.SHORT).format(date));
							}// end try
							catch (final ParseException e)
							{
								// print stack trace
								e.printStackTrace();
							}// end catch
						
						//Check if contact exists
						boolean isExistContact = false;
						// A failed contact query leaves cursor null, so the record is treated as
						// having no matching contact.
						Cursor cursor = null;
						if (attemptData != null && resolver != null)
							try
							{
								// The rows are sorted by PrimaryDisplayName with localized
								// collation, so when several contacts share the number, the first
								// one in that order is used.
								cursor = resolver.query
								(
										attemptData,
										new String[] {"ContactId", "DisplayName", "PhoneNumber", "PhotoId", "PhoneNumberType", "PhoneCustomLabel", "LookUpKey", "PrimaryDisplayName"},
										"PhoneNumberNormalized = ?",
										new String[] {callerNumberNormalized},
										"PrimaryDisplayName COLLATE LOCALIZED ASC"
										);
							}// end try
							catch (final Throwable t)
							{
								cursor = null;
							}// end catch
						//
						try
						{
							if (cursor != null && !cursor.isClosed())
							{
								// Rewinding to before the first row and then stepping once reads
								// only the first match.
								cursor.moveToPosition(-1);
								if (cursor.moveToNext())
								{
									// the phone belongs to the contact list, so we also store the contact info
									isExistContact = true;
									try
									{
										final int phoneNumberIdx = cursor.getColumnIndex("PhoneNumber");
										final String subPhoneNumber = phoneNumberIdx != -1 ? cursor.getString(phoneNumberIdx) : null;
										final int contactIdIdx = cursor.getColumnIndex("ContactId");
										final String subContactId = contactIdIdx != -1 ? cursor.getString(contactIdIdx) : null;
										final int displayNameIdx = cursor.getColumnIndex("PrimaryDisplayName");
										final String subDisplayName = displayNameIdx != -1 ? cursor.getString(displayNameIdx) : null;
										final int photoIdIdx = cursor.getColumnIndex("PhotoId");
										// Missing columns give null for strings and 0 for PhotoId
										// and PhoneNumberType.
										final int subPhotoId = photoIdIdx != -1 ? cursor.getInt(photoIdIdx) : 0;
										final int lookUpKeyIdx = cursor.getColumnIndex("LookUpKey");
										final String subLookUpKey = lookUpKeyIdx != -1 ? cursor.getString(lookUpKeyIdx) : null;
										final int phoneNumberTypeIdx = cursor.getColumnIndex("PhoneNumberType");
										final int subPhoneNumberType = phoneNumberTypeIdx != -1 ? cursor.getInt(phoneNumberTypeIdx) : 0;
										final int phoneNumberLabelIdx = cursor.getColumnIndex("PhoneCustomLabel");
										String subPhoneNumberLabel = null;
										if (phoneNumberLabelIdx != -1)
											subPhoneNumberLabel = cursor.getString(phoneNumberLabelIdx);
										//get PhoneNumberType
										final String phoneNumberType = CallHelper.getPhoneTypeLabel(this.service.getApplicationContext(), subPhoneNumberType, subPhoneNumberLabel);
										//
										cv.put("PhoneNumber", subPhoneNumber);
										cv.put("DisplayName", subDisplayName);
										cv.put("ContactId", subContactId);
										cv.put("PhoneNumberType", phoneNumberType);
										cv.put("PhotoId", subPhotoId);
										cv.put("LookUpKey", subLookUpKey);
									}// end try
									catch (final Throwable t)
									{
										// the contact still counts as found
									}// end catch
								}
							}
						}// end try
						catch (final Throwable t)
						{
							// An error outside the column reads sends the record down the
							// no-contact path.
							isExistContact = false;
						}// end catch
						finally
						{
							// Closed in finally on every path, including when a read threw.
							if (cursor != null && !cursor.isClosed())
								cursor.close();
						}// end finally
						
						// check if item is already exist, then just update, otherwise insert new recent call
						final Boolean isExistCallAttempt = callAttemptExists(callAttemptId);
						//
						service.log("ImportRecentService - SyncRecentTask - cdr itemRead=" + record.itemRead + " cv itemRead=" + cv.getAsInteger("ItemRead"), 5);
						// A failed existence query returns false, so such a record is inserted
						// rather than updated.
						if (isExistCallAttempt)
							service.log("ImportRecentService - SyncRecentTask - cdr exists - db itemRead=" + getItemRead(String.valueOf(callAttemptId)), 5);
						//
						if (isExistCallAttempt && isExistContact) {
							//update recent
							service.log("ImportRecentService - SyncRecentTask -  UPDATE - callID=" + callAttemptId, 5);
							//
							if (record.itemRead == 0) {
								// An unread flag from the API is not written over the stored
								// ItemRead on update, so a call already marked read locally stays
								// read; a nonzero flag is written.
								cv.remove("ItemRead");
							}
							// itemRead is set only if the update touched at least one row.
							if (resolver.update(attemptUri, cv, "CallAttemptId = ?", new String[] { callAttemptId }) > 0)
								itemRead = true;
						} else if (isExistCallAttempt && !isExistContact)
						{
							// With no matching contact, the contact columns are set to NULL rather
							// than left as they were, which clears an earlier contact link.
							service.log("ImportRecentService - SyncRecentTask - UPDATE with no tn - callID=" + callAttemptId, 5);
							//
							cv.putNull("PhoneNumber");
							cv.putNull("ContactId");
							cv.putNull("PhoneNumberType");
							cv.putNull("PhotoId");
							cv.putNull("LookUpKey");
							//
							if(record.itemRead == 0){
								cv.remove("ItemRead");
							}
							//
							if (resolver.update(attemptUri, cv, "CallAttemptId = ?", new String[] { callAttemptId }) > 0)
								itemRead = true;
						} else
						{
							// Inserts keep the API's ItemRead as given, and the write flag is set
							// whatever insert returns.
							service.log("ImportRecentService - SyncRecentTask - INSERT - callID=" + callAttemptId, 5);
							resolver.insert(attemptUri, cv);
							itemRead = true;
						}
					} // end while
				} // end try
				catch (final IllegalStateException is)
				{
					// ignored
				}// end catch IllegalStateException
				catch (final Throwable t)
				{
					// print stack trace
					a_2.a(t);
				}// end catch Throwable
			}// end if
			
			// delete local records that exceed the allowed count
			if(this.restrictMode)
				this.checkRestrictMode(service.getBaseContext(), lstSql, lstToSync);
			//
			final List<Object> result = new ArrayList<Object>();
			// The Boolean in element 0 drives the badge refresh in onPostExecute.
			result.add(itemRead ? true : false);
			//
			return result;
		}// end method
		
		
		/**
		 * Queries the call-attempt table for rows with this id. Any error or missing authority
		 * gives false, so the caller inserts.
		 */
		private final Boolean callAttemptExists (final String callAttemptId)
		{
			//
			Boolean isExist = false;
			try
			{
				//
				Cursor cursor = null;
				//
				final String attemptIdSelection = "CallAttemptId = ?";
				final Context context = this.service.getApplicationContext();
				//
				String authority = null;
				if (context != null && context instanceof IdtApplication)
					authority = ((IdtApplication) context).getAuthority();
				//
				Uri uri = null;
				if (authority != null)
					try
					{
						uri = CallAttemptUri.getContentUri(authority);
						cursor = this.service.getContentResolver().query(uri, null, attemptIdSelection, new String[] {callAttemptId}, null);
					}// end try
					catch (final Throwable t)
					{
						cursor = null;
					}// end catch Throwable
				//
				if (cursor != null && !cursor.isClosed())
				{
					// moveToFirst is true only when at least one row matched.
					isExist = cursor.moveToFirst(); //If cursor.moveToFirst() return true that mean this call attempt is already exist.
					cursor.close();
				}
				cursor = null;
			}// end try
			catch (final Throwable t)
			{
				// print stack trace
				a_2.a(t);
			}// end catch Throwable
			//
			return isExist;
		}// end method
		
		
		/**
		 * Returns the stored ItemRead of the first row with this id, or 0 when no row, column or
		 * authority is found or a query fails.
		 */
		private final int getItemRead (final String callAttemptId)
		{
			//
			int itemRead = 0;
			try
			{
				//
				Cursor cursor = null;
				String authority = null;
				Uri callAttemptUri = null;
				//
				final String attemptIdSelection = "CallAttemptId = ?";
				
				final String[] mProjection = {"ItemRead"};
				final Context context = this.service.getApplicationContext();
				//
				
				if (context != null && context instanceof IdtApplication)
					authority = ((IdtApplication) context).getAuthority();
				//
				
				if (authority != null)
					try
					{
						//
						callAttemptUri = CallAttemptUri.getContentUri(authority);
						//
						cursor = this.service.getContentResolver().query(callAttemptUri, mProjection, attemptIdSelection, new String[] {callAttemptId}, null);
					}// end try
					catch (final Throwable t)
					{
						cursor = null;
					}// end catch Throwable
				//get itemread value in local DB
				if (cursor != null && !cursor.isClosed())
				{
					// Rewinding first makes moveToNext land on the first row.
					cursor.moveToPosition(-1);
					int itemReadIdx;
					if (cursor.moveToNext() && (itemReadIdx = cursor.getColumnIndex("ItemRead")) != -1)
						itemRead = cursor.getInt(itemReadIdx);
					else
						itemRead = 0;
					//
					cursor.close();
				}// end if
				else
					itemRead = 0;
				cursor = null;
			}// end try
			catch (final Throwable t)
			{
				// print stack trace
				a_2.a(t);
			}// end catch Throwable
			//
			return itemRead;
		}// end method
		
		
		/**
		 * Prunes local-only ids so that API ids plus remaining local ids fit within allowSize.
		 * allowSize is raised to apiSize when the cap is smaller, so ids the API returned are
		 * never pruned. Example: cap 10, apiSize 4, sqlSize 9 gives total 13 and diff 3, so the
		 * last three entries of lstSql are deleted. With cap 3 and apiSize 5, allowSize is 5 and
		 * diff equals sqlSize, so every local-only id goes.
		 */
		private final void checkRestrictMode (final Context context, final ArrayList<String> lstSql, final ArrayList<String> lstApi)
		{
			//
			final StringBuilder logText = new StringBuilder();
			logText.append("ImportRecentService - SyncRecentTask - checkRestrictMode");
			logText.append(" - restrictMode:").append(this.restrictMode);
			//
			if (context == null || lstSql == null || lstApi == null || !this.restrictMode)
			{
				logText.append(" - invalid argu");
				//
				service.log(logText.toString(), 5);
			}// end if
			else
			{
				//
				final int apiSize = lstApi.size();
				// These are the local ids left after the API ids were struck out in
				// syncRecentCdrs.
				final int sqlSize = lstSql.size();// lstSql has been removed duplicate
				final int totalSize = apiSize + sqlSize;
				//
				logText.append(" - apiSize:").append(apiSize);
				logText.append(" - sqlSize:").append(sqlSize);
				logText.append(" - totalSize:").append(totalSize);
				logText.append(" - maxAllowSize:").append(this.maxAllowSize);
				//
				int allowSize = this.maxAllowSize;
				// Because allowSize is at least apiSize, diff can be at most sqlSize.
				if (this.maxAllowSize < apiSize)
					allowSize = apiSize;
				//
				final int diff = totalSize - allowSize;
				//
				logText.append(" - allowSize:").append(allowSize);
				logText.append(" - diff:").append(diff);
				//check if not exceed
				if (diff <= 0)
					service.log(logText.append(" - did not exceed").toString(), 5);
					//
				else
				{
					logText.append(" - max exceed");
					//
					ArrayList<String> remove = lstSql;
					final ArrayList<String> lstToRemove = new ArrayList<String>();
					if (diff > sqlSize)
					{
						try
						{
							//
							logText.append(" - MobileAPI size invalid");
							throw new Throwable(logText.toString());
						}// end try
						catch (final Throwable t)
						{
							//
							a_2.a(t);
						}// end catch Throwable
					}// end if
					else
					{
						//get old id in local DB by diff
						int idx = lstSql.size();
						// Walks lstSql backwards from its end, taking diff entries and skipping
						// empty or repeated ids, so the result may hold fewer than diff ids.
						for (int i = 0; i < diff; i++)
						{
							idx -= 1;
							String firstId = null;
							if(idx >= 0 && idx < lstSql.size())
								firstId = lstSql.get(idx);
							
							if (!TextUtils.isEmpty(firstId) && !lstToRemove.contains(firstId))
								lstToRemove.add(firstId);
						}// end for
						//
						remove = lstToRemove;
					}// end else
					//
					logText.append(" - delete size:").append(remove.size());
					//
					service.log(logText.toString(), 5);
					//
					if (remove.size() > 0)
						ImportRecentService.applyDelete(this.service, context, remove);
				}// end else
			}// end else
			//
		}// end checkRestrictMode
	}// end SyncRecentTask
	
	
	/**
	 * Builds one delete per non-empty id, each matched on CallAttemptId, and applies them together
	 * with one applyBatch on the app's authority. Errors from the batch are passed to a_2.a and
	 * not rethrown. The application context is cast to IdtApplication for the authority.
	 */
	private static final void applyDelete (final ImportRecentService is, final Context context, final ArrayList<String> attemptIds)
	{
		//
		final StringBuilder logText = new StringBuilder();
		logText.append("ImportRecentService - SyncRecentTask - applyDelete");
		//
		if (context == null || attemptIds == null || attemptIds.isEmpty())
		{
			logText.append(" - invalid argu").toString();
		}// end if
		else
		{
			//
			logText.append(" - size:").append(attemptIds.size());
			//
			final Context app = context.getApplicationContext();
			final ContentResolver resolver = context.getContentResolver();
			//
			Uri attemptUri = null;
			final String authority = app != null ? ((IdtApplication) app).getAuthority() : null;
			if (!TextUtils.isEmpty(authority))
				attemptUri = CallAttemptUri.getContentUri(authority);
			//
			if (resolver == null || attemptUri == null || TextUtils.isEmpty(authority))
				logText.append(" - resolver || uri || authority is null").toString();
				//
			else
			{
				ContentProviderOperation.Builder mBuilder = null;
				final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				for (final String key : attemptIds)
				{
					//
					if (!TextUtils.isEmpty(key))
					{
						// A fresh builder is made for each id so selections do not carry over
						// between operations.
						mBuilder = ContentProviderOperation.newDelete(attemptUri);
						mBuilder.withSelection("CallAttemptId = ?", new String[] {key});
						// add to content provider operation
						operations.add(mBuilder.build());
					}// end if
				}// end for
				//
				if (operations.size() > 0)
				{
					logText.append(" - apply delete").toString();
					try
					{
						// write to data base
						resolver.applyBatch(authority, operations);
					}// end try
					catch (final Throwable t)
					{
						// print stack trace
						a_2.a(t);
					}// end catch Throwable
				}// end if
			}// end else
		}// end else
	}// end applyDelete
	
	
	/**
	 * executeOnExecutor exists only from API 11, so older devices fall back to execute(). A new
	 * task starts for every history callback, whatever the state of serviceRunning.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final void CallHistoryEvent (String userName, ArrayList<CallDetailRecord> result)
	{
		//
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new SyncRecentTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new SyncRecentTask(result).execute();
	}// end CallHistoryEvent()
	
	
	/**
	 * Of the listener callbacks, only CallHistoryEvent does any work; this and the ones below are
	 * left empty.
	 */
	@Override
	public final void CallSetupEvent (String userName, CallSetupAttemptData result)
	{
		//nothing to do
	}// end CallSetupEvent()
	
	
	@Override
	public final void ErrorEvent (String methodName, ErrorData result)
	{
		//nothing to do
	}// end ErrorEvent()
	
	
	@Override
	public final void CallDetailEvent (String userName, CallDetailRecord result)
	{
		// do nothing
	}// end CallDetailEvent()
	
	
	@Override
	public final void WaitingForResponseEvent (String responseCode, String displayText)
	{
	}// end WaitingForResponseEvent()
	
	
	@Override
	public final void DuplicateCallSetupEvent (CallSetupRequest setupRequest)
	{
	}// end DuplicateCallSetupEvent()
	
	
	@Override
	public final void DeleteCallSetupEvent (String responseCode, String message)
	{
	}// end DeleteCallSetupEvent()
	
	
}// end ImportRecentService
