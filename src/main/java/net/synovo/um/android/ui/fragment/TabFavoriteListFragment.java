/*
 * Shows the signed-in account's favorite phone contacts as a searchable list, with a pager of
 * contact cards and an option grid that expands by fling or toggle. initLoaderTask starts
 * CursorLoaderTask, which reads favorite rows from the account's content URI into Bundles off the
 * main thread and sorts them. Its onPostExecute fills both adapters, switches the empty view, then
 * starts ProcessDataTask, which scores each contact by call attempts plus conversations and hands
 * the scores to the pager adapter. Search typing, stored contacts, message deliveries, user
 * changes and provider changes all go through contactObserver into initLoaderTask. Listeners are
 * added in onResume and removed in onPause under the TAG key.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ActivityLifeCycleHost;
import net.synovo.um.android.helper.AddFavoriteResultListener;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ChangeListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.KeypadListener;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.UserStoreListener;
import net.synovo.um.android.object.ContactSection;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.adapter.ContactCursorAdapter2;
import net.synovo.um.android.ui.adapter.FavoritesPagerAdapter;
import net.synovo.um.android.ui.adapter.OptionGridAdapter;
import net.synovo.um.android.ui.adapter.sort.FavoriteSortComparator;
import net.synovo.um.android.ui.dialog.BossShareSelectDialogFragment;
import net.synovo.um.android.ui.dialog.EditFavoritesDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Implements ContactListener so the contact manager can push stored contacts and message
 * deliveries; the fragment registers itself only in onResume with a logged-in user and unregisters
 * in onPause.
 */
public final class TabFavoriteListFragment extends
		BaseFragment implements ContactListener {

	/**
	 * Used as the registration key with the button, keyboard and lifecycle hosts, so onPause can
	 * remove exactly what onResume added.
	 */
	public static final String TAG = TabFavoriteListFragment.class
			.getSimpleName();

	/**
	 * Message codes for uiHandler, dispatched in onHandleMessage2; they must stay distinct from
	 * each other.
	 */
	private static final int SHOW_EMPTY_VIEW = 200;

	private static final int SHOW_FEATURE_FUX = 202;

	private static final int INIT_LOADER_TASK = 203;

	/**
	 * Base WHERE clause for every load; the search branch appends its LIKE terms with AND, so
	 * search results are always a subset of these favorite rows.
	 */
	private static final String FAVORITE_SELECTION = "MeetTnRules = 1 AND IsFavorite = 1 AND IsHeader = 0 AND ContactId IS NOT NULL AND IsPhone = 1";



	/**
	 * Attached to each list row through contactAdapter.setSwipeListener in onCreate. Opening a row
	 * swaps the visibility of its two child views and asks the host to show its mask; only an open
	 * from the Left drag edge places a call.
	 */
	class SwipeLayoutListener extends SimpleSwipeListener {

		@Override
		public void onOpen(SwipeLayout layout) {

			// Locals start null so a null layout skips every lookup and each later null check
			// skips the matching step.
			View frontView = null;

			View backView = null;

			SwipeLayout.DragEdge dragEdge = null;

			Bundle favoriteState = null;

			if(layout != null) {

				frontView = layout.findViewById(as.lC);

				backView = layout.findViewById(as.ld);

				dragEdge = layout.getDragEdge();

				// Only a Bundle stored in the layout's tag is used; anything else leaves
				// favoriteState null, and initCallRequest then logs and places no call.
				Object stateObj = layout.getTag(as.bl);

				if(stateObj != null && (stateObj instanceof Bundle)) {

					favoriteState = (Bundle)stateObj;

				}

			}

			if(frontView != null) frontView.setVisibility(View.VISIBLE);

			if(backView != null)  backView.setVisibility(View.GONE);

			ContactActivityFragment.ContactActivityFragmentListener frag_ = null;

			// The mask request needs the activity listener to implement
			// ContactActivityFragmentListener; any other host gets no mask call.
			if(activityListener != null && (activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener)) {

				frag_ = (ContactActivityFragment.ContactActivityFragmentListener)activityListener;

			}

			if(frag_ != null) frag_.requestMaskStack();

			// After the call request, refreshContactAdapter closes every open row, so the swiped
			// row snaps back rather than staying open.
			if(dragEdge == SwipeLayout.DragEdge.Left) {

				initCallRequest(favoriteState);

				refreshContactAdapter();

			}

		}



		/**
		 * Reverses onOpen's visibility swap. The mask is removed only once no row is left open, so
		 * closing one of two open rows keeps it.
		 */
		@Override
		public void onClose(SwipeLayout layout) {

			View frontView = null;

			View backView = null;

			if(layout != null) {

				frontView = layout.findViewById(as.lC);

				backView = layout.findViewById(as.ld);

			}

			if(frontView != null) frontView.setVisibility(View.GONE);

			if(backView != null) backView.setVisibility(View.VISIBLE);

			// With no adapter this stays false, so the mask is removed.
			boolean assumeRemaining = false;

			if(contactAdapter != null) assumeRemaining = contactAdapter.hasOpenItems();

			if(!assumeRemaining) {

				ContactActivityFragment.ContactActivityFragmentListener frag_ = null;

				if(activityListener != null && (activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener)) {

					frag_ = (ContactActivityFragment.ContactActivityFragmentListener)activityListener;

				}

				if(frag_ != null) frag_.requestMaskStackRemove();

			}

		}

	}

	/**
	 * Scores each favorite by its recent activity: call attempts tied to the contact plus
	 * conversations that include any of its numbers. The result list holds one Hashtable at index
	 * 0, or is null when there is no context or no ids. initProcessDataTask starts it after each
	 * favorites load.
	 */
	class ProcessDataTask extends
			AsyncTask<Void, Void, List<Object>> {

		private Context context;

		private ArrayList<String> contactIds;



		ProcessDataTask(Context context, ArrayList<String> contactIds) {

			super();

			this.context = context;

			this.contactIds = contactIds;

		}



		@Override
		protected List<Object> doInBackground(Void... values) {

			List<Object> result = null;

			Uri contactUri = null;

			Uri callLogUri = null;

			// Null or empty ids skip all work; the null result reaches onPostExecute, which passes
			// null counts to the pager adapter.
			if(context != null && (contactIds != null && !contactIds.isEmpty())) {

				Context appContext = context.getApplicationContext();

				ContentResolver cr = context.getContentResolver();

				String accountId = null;

				if(appContext != null) {

					accountId = ((IdtApplication)appContext).getAccountId();

				}

				// Without an account id both URIs stay null; getContactPhoneMap and
				// getRecentCallCounts then return null, and every contact below scores 0.
				if(!TextUtils.isEmpty(accountId)) {

					contactUri = ContactUris.getUri(accountId);

					callLogUri = CallAttemptUri.getUri(accountId);

				}

				HashMap<String, ArrayList<String>> contactMap = getContactPhoneMap(cr, contactUri);

				HashMap<String, Integer> callAttempCounts = getRecentCallCounts(cr, callLogUri, contactMap);

				HashMap<String, Integer> messageCounts = null;

				// Conversation counts need a non-empty number map; the work grows as contacts
				// times conversations times numbers per contact.
				if(contactMap != null && !contactMap.isEmpty()) {

					messageCounts = new HashMap<String, Integer>();

					if(contactMap.size() > 0) {

						ConversationManager cm = AppManager.getConversationManager();

						UserManager um = AppManager.getUserManager();

						List<Conversation> conversations = null;

						// Conversations are read only for a logged-in user whose user object is
						// present; otherwise messageCounts stays an empty map.
						if(cm != null && (um != null && um.getUser() != null) &&
								um.isLoggedIn()) {

							conversations = cm.getConversations(true);

						}

						if(conversations != null) {

							for(Map.Entry<String, ArrayList<String>> conEntry : contactMap.entrySet()) {

								if(conEntry != null) {

									String contactId = conEntry.getKey();

									ArrayList<String> numberList = conEntry.getValue();

									if(!TextUtils.isEmpty(contactId) && numberList != null &&
											!numberList.isEmpty()) {

										// Counts conversations, not messages. For a contact with
										// numbers A and B and conversations {A}, {A,B} and {C},
										// the count is 2; {A,B} counts once because
										// isConversationWithAny stops at the first match.
										int counts = 0;

										for(Conversation conversation : conversations) {

											boolean hasNumber = isConversationWithAny(conversation, numberList);

											if(hasNumber) {

												counts++;

											}

										}

										messageCounts.put(contactId, counts);

									}

								}

							}

						}

					}

				}

				// Hashtable rejects null keys and values, so empty ids are skipped; each score is
				// an int sum and never null. A contact with 3 attempts and 2 conversations gets 5;
				// one absent from both maps gets 0.
				Hashtable<String, Integer> ct = new Hashtable<String, Integer>();

				for(String contactId : contactIds) {

					if(!TextUtils.isEmpty(contactId)) {

						int calls = 0;

						int messages = 0;

						if(callAttempCounts != null && callAttempCounts.containsKey(contactId)) {

							calls = callAttempCounts.get(contactId);

						}

						if(messageCounts != null && messageCounts.containsKey(contactId)) {

							messages = messageCounts.get(contactId);

						}

						ct.put(contactId, (messages + calls));

					}

				}

				result = new ArrayList<Object>();

				result.add(ct);

			}

			return result;

		}



		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> result) {

			Hashtable<String, Integer> hs = null;

			// initProcessDataTask only starts a task while this field is null, so clearing it here
			// and in onCancelled lets the next load start a new one.
			processDataTask = null;

			if(result != null) hs = (Hashtable<String, Integer>)result.get(0);

			if(tabAdapter != null) {

				tabAdapter.setRecentCounts(hs);

				tabAdapter.notifyDataSetChanged();

			}

		}



		/**
		 * Runs instead of onPostExecute after onPause or onDestroy cancels the task.
		 */
		@Override
		protected void onCancelled() {

			processDataTask = null;

		}

		/**
		 * Maps each ContactId to its distinct normalized numbers. Returns null when the resolver
		 * or URI is missing and an empty map when the query has no rows; getRecentCallCounts
		 * treats null as nothing to count.
		 */
		private HashMap<String, ArrayList<String>> getContactPhoneMap(ContentResolver cr, Uri contactUri) {

			HashMap<String, ArrayList<String>> phoneMap = null;

			Cursor cursor = null;

			if(cr != null && contactUri != null) {

				phoneMap = new HashMap<String, ArrayList<String>>();

				String[] projection = {"*"};

				String[] groupBy = {"PhoneNumberHDMNormalized", "ContactId"};

				try {

					cursor = cr.query(contactUri, projection, "ContactId IS NOT NULL", groupBy, null);

					if(cursor != null && (!cursor.isClosed() && cursor.getCount() > 0)) {

						while(!cursor.isClosed() && cursor.moveToNext()) {

							int colIndex = cursor.getColumnIndex("ContactId");

							String contactId = null;

							if(colIndex != -1) {

								contactId = cursor.getString(colIndex);

							}

							colIndex = cursor.getColumnIndex("PhoneNumberHDMNormalized");

							String phoneHdm = null;

							if(colIndex != -1) {

								phoneHdm = cursor.getString(colIndex);

							}

							// Rows missing either value are skipped. A number repeated for the
							// same contact is stored once: rows (5, N1) and (5, N1) give 5 → [N1].
							if(!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(phoneHdm)) {

								ArrayList<String> numbers = phoneMap.get(contactId);

								if(numbers == null) numbers = new ArrayList<String>();

								if(!numbers.contains(phoneHdm)) {

									numbers.add(phoneHdm);

								}

								// Needed for a newly created list, which is not yet in the map;
								// putting an existing list again changes nothing.
								phoneMap.put(contactId, numbers);

							}

						}

					}

				} catch(IllegalStateException e) {

				} catch(Throwable e) {

					// Errors other than IllegalStateException go to a_2.a; in both catch cases the
					// map keeps the rows read so far and is still returned.
					a_2.a(e);

				} finally {

					try {

						if(cursor != null && !cursor.isClosed()) cursor.close();

					} catch(Throwable e) {}

				}

			}

			return phoneMap;

		}

		/**
		 * Returns true as soon as one number is a member of the conversation; a null conversation
		 * or an empty list returns false.
		 */
		private boolean isConversationWithAny(Conversation c, ArrayList<String> numbers) {

			boolean result = false;

			if(c != null && (numbers != null && !numbers.isEmpty())) {

				for(String number : numbers) {

					if(!TextUtils.isEmpty(number)) {

						if(c.containsMemberWithMobileNumber(number)) {

							result = true;

						}

						if(result) break;

					}

				}

			}

			return result;

		}

		/**
		 * Counts call attempts per contact. A row with a ContactId adds 1 to that id. A row
		 * without one is matched by dialed number: if contacts 5 and 9 both own N1, an unlinked
		 * attempt to N1 adds 1 to each. Returns null when any input is null.
		 */
		private HashMap<String, Integer> getRecentCallCounts(ContentResolver cr, Uri callLogUri, HashMap<String, ArrayList<String>> phoneMap) {

			HashMap<String, Integer> recentCounts = null;

			Cursor cursor = null;

			if(cr != null && callLogUri != null && phoneMap != null) {

				recentCounts = new HashMap<String, Integer>();

				String[] projection = {"*"};

				String[] groupBy = {"CallAttemptId"};

				try {

					cursor = cr.query(callLogUri, projection, "DialedNumber IS NOT NULL", groupBy, null);

					if(cursor != null && (!cursor.isClosed() && cursor.getCount() > 0)) {

						while(!cursor.isClosed() && cursor.moveToNext()) {

							int colIndex = cursor.getColumnIndex("ContactId");

							String contactId = null;

							if(colIndex != -1) {

								contactId = cursor.getString(colIndex);

							}

							colIndex = cursor.getColumnIndex("DialedNumber");

							String number = null;

							if(colIndex != -1) {

								number = cursor.getString(colIndex);

							}

							String msisdn = null;

							if(!TextUtils.isEmpty(number)) {

								// The dialed number is normalized through ContactHelper before it
								// is compared with the numbers gathered in phoneMap.
								msisdn = ContactHelper.normalizeNumber(context, number);

							}

							a_2.c("TabFavoriteListFragment - getRecentCounts - contactId:" + contactId, 5);

							a_2.c("TabFavoriteListFragment - getRecentCounts - msisdn:" + msisdn, 5);

							if(!TextUtils.isEmpty(contactId)) {

								int curCount = 0;

								if(recentCounts.containsKey(contactId)) {

									curCount = recentCounts.get(contactId);

								}

								curCount++;

								recentCounts.put(contactId, curCount);

								// A linked attempt is not also matched by number, so it is never
								// counted twice for its contact.
								continue;

							}

							// No contact on the call attempt: count it for every favorite owning the dialed number
							if(!TextUtils.isEmpty(msisdn) && phoneMap.size() > 0) {

								for(Map.Entry<String, ArrayList<String>> entry : phoneMap.entrySet()) {

									if(entry != null) {

										String possibleId = entry.getKey();

										ArrayList<String> numbers = entry.getValue();

										if(!TextUtils.isEmpty(possibleId) &&
												(numbers != null && !numbers.isEmpty())) {

											if(numbers.contains(msisdn)) {

												int curCount = 0;

												if(recentCounts.containsKey(possibleId)) {

													curCount = recentCounts.get(possibleId);

												}

												curCount++;

												recentCounts.put(possibleId, curCount);

											}

										}

									}

								}

							}

						}

					}

				} catch(Throwable e) {

					a_2.a(e);

				} finally {

					// Unlike getContactPhoneMap, the close here is not wrapped, so an error while
					// closing propagates out of doInBackground.
					if(cursor != null && !cursor.isClosed()) cursor.close();

				}

			}

			return recentCounts;

		}

	}

	/**
	 * Loads favorite rows and returns [contactList, contactMap, contactIds]. Its onPostExecute
	 * sorts, fills the adapters, shows or hides the empty view, starts ProcessDataTask, and starts
	 * one more load if a reload was requested while it ran.
	 */
	class CursorLoaderTask extends
			AsyncTask<Void, Void, List<Object>> {

		private Context context;



		CursorLoaderTask(Context context) {

			super();

			this.context = context;

		}



		@Override
		protected List<Object> doInBackground(Void... values) {

			return loadFavoriteContacts();

		}



		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> result) {

			// Cleared first so the initLoaderTask call at the end starts a new task instead of
			// setting reloadRequested again.
			loaderTask = null;

			int count = 0;

			if(result != null) {

				ArrayList<Bundle> contactList = (ArrayList<Bundle>)result.get(0);

				Hashtable<String, Contact> contactMap = (Hashtable<String, Contact>)result.get(1);

				// The contactIds field is replaced only when the third element is present;
				// initProcessDataTask below reads that field.
				if(result.size() > 2) contactIds = (ArrayList<String>)result.get(2);

				if(contactList != null) {

					count = contactList.size();

					if(count > 0) {

						try {

							// Sorts with the saved order preferences, the Contact map and the
							// level key; if sorting throws, the error is logged and the list keeps
							// the query's ascending display-name order.
							FavoriteSortComparator c = new FavoriteSortComparator(getActivity(), favOrderPrefName, contactMap, contactLevelKey);

							Collections.sort(contactList, c);

						} catch(Throwable e) { a_2.a(e); }

					} else if(displayMode != 0 || contactSet != 2) {

						// This runs for an empty result of the unfiltered favorites load, and
						// clears the saved favorite order in IDT_FAV_ORDER.
						SharedPreferences favOrderPrefs = null;

						if(context != null) {

							favOrderPrefs = context.getSharedPreferences("IDT_FAV_ORDER", Context.MODE_PRIVATE);

						}

						SharedPreferences.Editor favOrderEditor = null;

						if(favOrderPrefs != null) {

							favOrderEditor = favOrderPrefs.edit();

						}

						if(favOrderEditor != null) {

							favOrderEditor.clear();

							PrefsUtils.apply(favOrderEditor);

						}

					}

				}

				a_2.c("TabFavoriteListFragment - CursorLoaderTask - onPostExecute - size:" + contactList.size(), 5);

				if(contactAdapter != null) {

					contactAdapter.setContacts(contactList);

					contactAdapter.notifyDataSetChanged();

				}

				if(tabAdapter != null) {

					tabAdapter.setContacts(contactList);

				}

				// The empty view is shown only for an empty full-favorites result. If it has not
				// been found yet, SHOW_EMPTY_VIEW lets the handler inflate its stub. A search with
				// no matches takes the next branch and hides it.
				if(count == 0 && contactSet == 1) {

					if(emptyView == null && uiHandler != null) {

						uiHandler.sendEmptyMessage(SHOW_EMPTY_VIEW);

					} else if(emptyView != null) {

						emptyView.setVisibility(View.VISIBLE);

					}

				} else if(count > 0 || contactSet == 2) {

					if(emptyView != null) emptyView.setVisibility(View.GONE);

					// The feature intro is sent only in display mode 1 and only while the
					// preferences lack "fux_favorites"; the handler calls onShowFux.
					if(displayMode == 1 && prefs != null && !prefs.contains("fux_favorites") && uiHandler != null) {

						uiHandler.sendEmptyMessage(SHOW_FEATURE_FUX);

					}

				}

				// Consumes the flag set by init(): once, the pager is moved to the adapter's
				// current position.
				if(displayMode != 0 && displayMode == 1 && viewPager != null && pendingPageSelect) {

					pendingPageSelect = false;

					int pageId = 0;

					if(tabAdapter != null) {

						pageId = tabAdapter.getCurrentPosition();

					}

					viewPager.setCurrentItem(pageId);

				}

			}

			// Runs even for a null result; the task uses whatever contactIds is now set, and does
			// not start while another ProcessDataTask runs.
			initProcessDataTask();

			if(count > 0) {

				setToolBar();

			} else {

				// An empty search result in list mode leaves the toolbar as is; every other
				// outcome refreshes it.
				if(displayMode == 0 && contactSet == 2) {

					a_2.c("TabFavoriteListFragment - onPostExecute - list & some contacts so do not change the toolbar", 5);

				} else {

					setToolBar();

				}

			}

			// initLoaderTask sets reloadRequested while a task runs, so many requests during one
			// load lead to exactly one more load here.
			if(reloadRequested) {

				initLoaderTask();

			}

		}



		/**
		 * Copies each row into a Bundle of its non-empty column values, collects ContactIds in
		 * first-seen order, and maps ids to Contacts found by PrimaryPhoneNumber. Returns null
		 * without a context, resolver or account URI.
		 */
		private List<Object> loadFavoriteContacts() {

			List<Object> result = null;

			Uri contactUri = null;

			if(context != null) {

				Context appContext = context.getApplicationContext();

				ContentResolver cr = context.getContentResolver();

				String accountId = null;

				if(appContext != null) {

					accountId = ((IdtApplication)appContext).getAccountId();

				}

				if(!TextUtils.isEmpty(accountId)) {

					contactUri = ContactUris.getUri(accountId);

				}

				if(cr != null && contactUri != null) {

					User user = null;

					if(userManager != null) user = userManager.getUser();

					ArrayList<Bundle> contactList = new ArrayList<Bundle>();

					Hashtable<String, Contact> contactMap = new Hashtable<String, Contact>();

					ArrayList<String> contactIds = new ArrayList<String>();

					// TEMPPHONECOUNT counts the distinct normalized numbers in each group;
					// initCallRequest reads it to decide whether a single number can be dialed
					// directly.
					String[] projection = {"*", "count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT", "MAX(bossShare) AS BossShareCount"};

					a_2.c("TabFavoriteListFragment - cursorLoaderTask - CONTACT_SET=" + contactSet +
							" searchCriteria=" + searchCriteria, 5);

					String where;

					// The search filter applies only in display mode 0; mode 1 always loads the
					// full favorites.
					if(displayMode == 0) {

						switch(contactSet) {

							case 1:

								where = FAVORITE_SELECTION;

								break;

							case 2:

								// For "(555) 12-3" the number form strips parentheses, #, +,
								// whitespace and dashes to "555123". If stripping leaves nothing,
								// as with "+-", the uppercased text is used instead.
								String upperCriteria = KeyboardHelper.toAsciiUpperCase(searchCriteria);

								String msisdn = upperCriteria.replaceAll("[()#\\+\\s-]+", "");

								if(TextUtils.isEmpty(msisdn)) msisdn = upperCriteria;

								// sqlEscapeString wraps the text in single quotes and doubles
								// inner quotes; the substring drops the outer pair so the value
								// fits inside '%...%'. "O'Neil" becomes "O'NEIL", then
								// "'O''NEIL'", then O''NEIL. Uppercasing both sides makes name
								// matching case-insensitive.
								String escapedCriteria = DatabaseUtils.sqlEscapeString(upperCriteria);

								escapedCriteria = escapedCriteria.substring(1, (escapedCriteria.length() - 1));

								msisdn = DatabaseUtils.sqlEscapeString(msisdn);

								msisdn = msisdn.substring(1, (msisdn.length() - 1));

								where = FAVORITE_SELECTION + " AND ( (UPPER(PrimaryDisplayName) LIKE ('%" + escapedCriteria + "%')) OR (UPPER(PhoneNumberNormalized) LIKE ('%" + msisdn + "%')) )";

								a_2.c("TabFavoriteListFragment - onCreateLoader - where=" + where, 5);

								break;

							default:

								where = FAVORITE_SELECTION;

								break;

						}

					} else {

						where = FAVORITE_SELECTION;

					}

					String[] groupBy = {"ContactId"};

					Cursor cursor = null;

					try {

						cursor = cr.query(contactUri, projection, where, groupBy, "PrimaryDisplayName COLLATE LOCALIZED ASC");

						if(cursor != null && !cursor.isClosed()) {

							// From the starting position this leaves the cursor before the first
							// row, so the loop's first moveToNext reads row 0.
							cursor.move(-1);

							String[] columnNames = cursor.getColumnNames();

							while(!cursor.isClosed() && cursor.moveToNext()
									&& columnNames != null) {

								Bundle b = new Bundle();

								String phoneNumber = null;

								String contactId = null;

								for(String dataName : columnNames) {

									// Cancellation is checked per column and per row so
									// cancel(true) stops the scan quickly. A cancelled task's
									// result is not delivered, because AsyncTask then calls
									// onCancelled instead of onPostExecute.
									if(isCancelled()) break;

									if(!TextUtils.isEmpty(dataName)) {

										String dataVal = null;

										int idx = cursor.getColumnIndex(dataName);

										if(idx != -1) {

											 dataVal = cursor.getString(idx);

										}

										// Null or empty values are left out of the Bundle, so
										// readers must treat a missing key as empty.
										if(!TextUtils.isEmpty(dataVal)) {

											if(dataName.equals("ContactId")) {

												contactId = dataVal;

											} else if(dataName.equals("PrimaryPhoneNumber")) {

												phoneNumber = dataVal;

											}

											b.putString(dataName, dataVal);

										}

									}

								}

								if(!TextUtils.isEmpty(contactId)) {

									if(!TextUtils.isEmpty(phoneNumber) && contactManager != null) {

										Contact c = ContactHelper.findContact(contactManager, user, phoneNumber);

										// contactMap gets an entry only when ContactHelper finds a
										// Contact for the primary number; the sort comparator
										// receives this map.
										if(c != null) contactMap.put(contactId, c);

									}

									if(!contactIds.contains(contactId)) contactIds.add(contactId);

								}

								if(!b.isEmpty()) {

									contactList.add(b);

								}

								if(isCancelled()) break;

							}

						}

					} catch(Throwable e) {

						a_2.a(e);

					} finally {

						if(cursor != null && !cursor.isClosed()) cursor.close();

					}

					// Built even after a caught error, so rows read before the failure are still
					// delivered.
					result = new ArrayList<Object>();

					result.add(contactList);

					result.add(contactMap);

					result.add(contactIds);

				}

			}

			return result;

		}

		@Override
		protected void onCancelled() {

			loaderTask = null;

		}

	}

	/**
	 * Turns vertical flings on the pager's touch area into expanding or collapsing the option
	 * grid.
	 */
	class FavoritesGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			// Returning true here is what lets the detector keep the gesture and later report
			// onFling.
			return true;

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			boolean result = true;

			if(flingEnabled && (e1 != null && e2 != null)) {

				if(scrollView != null && optionsView != null &&
						toggleButton != null && tabAdapter != null) {

					float heightDiff = e1.getY() - e2.getY();

					// Expands on an upward fling longer than swipeThreshold, or any upward fling
					// faster than 200 px/s. With a 2000 px screen the threshold is 400: 150 px up
					// at 500 px/s expands, while 150 px up at 100 px/s does nothing.
					if(heightDiff > swipeThreshold ||
							(heightDiff > 0.0F && Math.abs(velocityY) > 200.0F)) {

						// Expands only when the pager adapter reports options, by scrolling the
						// container to the options view's Y.
						if(!optionsExpanded && tabAdapter.hasOptions()) {

							scrollView.scrollTo(0, (int)optionsView.getY());

							optionsExpanded = true;

							toggleButton.setImageResource(ao.aH);

						}

					} else {

						// Reached for downward or short flings. A downward fling over the
						// threshold or faster than 200 px/s collapses: -450 px with threshold 400
						// collapses, and so does -100 px at 300 px/s.
						boolean doTurn = Math.abs(heightDiff) > swipeThreshold ||
								(heightDiff < 0.0F && Math.abs(velocityY) > 200.0F);

						if(doTurn && optionsExpanded) {

							collapseOptions();

						}

					}

				} else {

					// Reports the fling as unconsumed while views or the adapter are missing or
					// flinging is disabled.
					result = false;

				}

			} else {

				result = false;

			}

			return result;

		}

	}

	/**
	 * Fragment preferences from getPreferences, read for the "fux_favorites" check.
	 */
	private SharedPreferences prefs;

	GestureDetectorCompat gestureDetector;

	private FavoritesGestureListener gestureListener;

	private AnalyticsHelper cacheHelper;

	private UserManager userManager;

	private ContactManager contactManager;

	private OptionGridAdapter optionGridAdapter;

	/**
	 * Non-null while a favorites load runs; initLoaderTask uses it to fold new requests into
	 * reloadRequested.
	 */
	private AsyncTask<Void, Void, ?> loaderTask;

	/**
	 * Non-null while scoring runs; both tasks clear their field in onPostExecute and onCancelled.
	 */
	private AsyncTask<Void, Void, List<Object>> processDataTask;

	/**
	 * Non-null while the edit dialog is shown; its detach listener clears it, so only one dialog
	 * exists at a time.
	 */
	EditFavoritesDialogFragment editDialog;

	RecyclerView recyclerView;

	private ViewPager viewPager;

	private View touchArea;

	View optionsView;

	View scrollView;

	View fadeView;

	private GridView optionGrid;

	/**
	 * Ids from the latest load, handed to ProcessDataTask.
	 */
	private ArrayList<String> contactIds;

	/**
	 * Last state bundle seen; onResume reads and removes "onsaveinstance_fav_fux" from it.
	 */
	private Bundle savedState;

	ContactCursorAdapter2 contactAdapter;

	FavoritesPagerAdapter tabAdapter;

	/**
	 * Inflated once by changeDisplayMode(0) and then set to null.
	 */
	private ViewStub listStub;

	private View listContainer;

	private View emptyContainer;

	View cancelButton;

	SearchEditText searchEdit;

	private boolean pendingPageSelect = false;

	private String contactLevelKey = "contactLevel";

	/**
	 * 1 loads all favorites, 2 filters by searchCriteria; searchWatcher switches between them.
	 */
	int contactSet = 1;

	String searchCriteria = null;

	/**
	 * -1 until onCreate sets 0. Mode 0 shows the searchable list; mode 1 shows the empty container
	 * and may show the feature intro.
	 */
	private int displayMode = -1;

	private String favOrderPrefName = "IDT_FAV_ORDER";

	/**
	 * A fifth of the screen height, set in onCreate; the fling distance that always counts as a
	 * swipe.
	 */
	private int swipeThreshold = 0;

	boolean optionsExpanded = false;

	private boolean flingEnabled = true;

	/**
	 * Set when a load is requested while one runs; CursorLoaderTask.onPostExecute reads it to
	 * start one more load.
	 */
	private boolean reloadRequested = false;

	/**
	 * Snapshot of the logged-in user taken in onPause; notifyIfUserChanged compares against it on
	 * resume.
	 */
	private Contact currentUser = null;

	/**
	 * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive.
	 */
	private final mUIHandler uiHandler = new mUIHandler(this);

	private View emptyView = null;

	private ViewStub emptyStub = null;

	ImageButton toggleButton = null;

	private SingleClickListener clickListener;

	private TextWatcher searchWatcher;

	private AddFavoriteResultListener addFavoriteListener;

	DelayedContentObserver contactObserver;

	private KeyboardDismissListener keyboardListener;

	private NavigationEventListener navigationListener;

	private UserStoreListener userStoreListener;

	private FavoritesPagerAdapter.OptionGridRefreshListener optionGridListener;

	private SwipeLayoutListener swipeListener;

	private RecyclerView.OnScrollListener scrollListener;



	/**
	 * Builds each listener once per instance, so the same objects added in onResume can be removed
	 * in onPause, where removal depends on object identity.
	 */
	public TabFavoriteListFragment() {

		super();

		clickListener = new SingleClickListener() {

				@Override
				public void onSingleClick(View v) {

					Activity activity = getActivity();

					if(activity != null && !activity.isFinishing()) {

						if(isAdded() && !isRemoving() && !isDetached()) {

							if(v == null) {

								a_2.c("TabFavoriteListFragment - onSingleClick" +
										" - view is null", 5);

							} else {

								int viewId = v.getId();

								// Clearing the text triggers searchWatcher with length 0, which
								// returns to contactSet 1 and reloads the full favorites.
								if(viewId == as.cy) {

									if(searchEdit != null && recyclerView != null) {

										searchEdit.setText("");

										searchEdit.clearFocus();

										recyclerView.requestFocus();

										KeyboardHelper.setKeyboardVisible(activity, searchEdit, false);

									}

								} else if(viewId == as.eH ||
										viewId == as.bJ) {

									initEditFavDialog();

								}

							}

						} else {

							a_2.c("TabFavoriteListFragment - onSingleClick" +
									" - invalid frag state", 5);

						}

					} else {

						a_2.c("TabFavoriteListFragment - onSingleClick" +
								" - invalid activity state", 5);

					}

				}

			};

		searchWatcher = new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

					try {

					if(s != null) {

						a_2.c("TabFavoriteListFragment - filterTextWatcher - onTextChanged" +
								" - s=" + s.toString().trim(), 5);

						// Returning to full favorites keeps the old searchCriteria; only
						// contactSet decides whether it is used.
						if(s.length() == 0) {

							contactSet = 1;

						} else {

							searchCriteria = s.toString().trim();

							contactSet = 2;

						}

						if (cancelButton != null) {

							if (s.length() > 0) cancelButton.setVisibility(View.VISIBLE);

							else cancelButton.setVisibility(View.GONE);

						}

						// Typing takes the same path as content changes: the observer's
						// onContentChanged starts initLoaderTask.
						if(contactObserver != null) contactObserver.onChange(true);

					}

				} catch(Throwable e) {

					a_2.a(e);

				}

			}

		};

		new ChangeListener() {

			@Override
			public void applyChange() {

				requestReload();

			}

		};

		addFavoriteListener = new AddFavoriteResultListener() {

			@Override
			public void onResult(int resultCode, Bundle data) {

				// Only result code 0 triggers a refresh; other codes are ignored.
				if(resultCode == 0) postRefreshMessage();

			}

		};

		// onContentChanged hops to the UI thread before initLoaderTask, since AsyncTask execution
		// and the fragment's view fields belong to the main thread.
		contactObserver = new DelayedContentObserver(new Handler(), 1000) {

				@Override
				public void onContentChanged() {

					a_2.c("TabFavoriteListFragment - onContentChanged", 5);

					Activity activity = getActivity();

					if(activity != null && !activity.isFinishing() &&
							!isRemoving()) {

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								initLoaderTask();

							}

						});

					}

				}

			};

		new KeypadListener() {

			@Override
			public void dismissKeypad() {

				dismissKeyboard();

			}

		};

		keyboardListener = new KeyboardDismissListener() {

			@Override
			public void requestKeyboardDismiss() {

				dismissKeyboard();

			}

		};

		// Every navigation event closes any open swipe row.
		navigationListener = new NavigationEventListener() {

			@Override
			public void OnBottomNavigationClickEvent() {

				refreshContactAdapter();

			}

			@Override
			public void OnTabChangeEvent() {

				refreshContactAdapter();

			}

			@Override
			public void OnMenuBackPressEvent() {

				refreshContactAdapter();

			}

		};

		userStoreListener = new UserStoreListener() {

			@Override
			public void onUserStored() {

				if(contactObserver != null) contactObserver.onChange(true);

			}

		};

		optionGridListener = new FavoritesPagerAdapter.OptionGridRefreshListener() {

			@Override
			public void requestOptionGridRefresh(String contactId) {

				populateOptionGrid(contactId);

			}

		};

		swipeListener = new SwipeLayoutListener();

		// Dragging the list hides the keyboard, closes open rows and hides fadeView; any other
		// scroll state shows fadeView again.
		scrollListener = new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView rv, int state) {

				int fadeVis = View.VISIBLE;

				if(state == RecyclerView.SCROLL_STATE_DRAGGING) {

					dismissKeyboard();

					if(contactAdapter != null) contactAdapter.closeOpenItems();

					fadeVis = View.GONE;

				}

				if(fadeView != null) fadeView.setVisibility(fadeVis);

			}

		};

	}

	/**
	 * Reverse of the fling expansion: scrolls to the top and restores the collapsed toggle icon.
	 */
	private void collapseOptions() {

		Activity activity = getActivity();

		if(activity != null && !activity.isFinishing() && !isRemoving() &&
				scrollView != null && toggleButton != null) {

			scrollView.scrollTo(0, 0);

			optionsExpanded = false;

			toggleButton.setImageResource(ao.aG);

		}

	}

	/**
	 * Creates the adapters and gesture detector before onCreateView binds them. With a 2000 px
	 * screen, swipeThreshold is 400.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		a_2.c("TabFavoriteListFragment - onCreate", 5);

		Activity activity = getActivity();

		if(TextUtils.isEmpty(contactLevelKey)) contactLevelKey = "contactLevel";

		// Starts with no contacts; CursorLoaderTask.onPostExecute fills it through setContacts.
		contactAdapter = new ContactCursorAdapter2(activity, null);

		contactAdapter.setSwipeListener(swipeListener);

		contactAdapter.setSelectable(false);

		tabAdapter = new FavoritesPagerAdapter(activity, getChildFragmentManager());

		tabAdapter.setOptionGridRefreshListener(optionGridListener);

		optionGridAdapter = new OptionGridAdapter(activity, as.fc);

		tabAdapter.setOptionGridAdapter(optionGridAdapter);

		displayMode = 0;

		prefs = getPreferences();

		swipeThreshold = KeyboardHelper.getScreenHeight(activity) / 5;

		gestureListener = new FavoritesGestureListener();

		gestureDetector = new GestureDetectorCompat(activity, gestureListener);

		Context appContext = null;

		if(activity != null) appContext = activity.getApplicationContext();

		if(appContext != null) cacheHelper = AnalyticsHelper.getInstance(appContext);

		userManager = AppManager.getUserManager();

		contactManager = AppManager.getContactManager();

		savedState = savedInstanceState;

	}

	/**
	 * If inflation throws, the error is logged and null is returned, leaving every view field
	 * unset.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		a_2.c("TabFavoriteListFragment - onCreateView", 5);

		View itemView = null;

		try {

			if(inflater != null) itemView = inflater.inflate(

				bi.bF, container, false);

		} catch(Throwable e) {

			a_2.a(e);

		}

		if(itemView != null) {

			listStub = (ViewStub) itemView.findViewById(as.hU);

			emptyView = itemView.findViewById(as.fY);

			emptyStub = (ViewStub) itemView.findViewById(as.gj);

			emptyContainer = itemView.findViewById(as.gV);

			if(itemView != null) {

				viewPager = (ViewPager) itemView.findViewById(as.eZ);

				TextView tabTitle = (TextView) itemView.findViewById(as.eV);

				View tabStrip = itemView.findViewById(as.eS);

				touchArea = itemView.findViewById(as.eW);

				optionsView = itemView.findViewById(as.eT);

				// Looked up by the same id as emptyContainer, so changeDisplayMode's visibility
				// changes also apply to this scroll host.
				scrollView = itemView.findViewById(as.gV);

				toggleButton = (ImageButton) itemView.findViewById(as.fa);

				optionGrid = (GridView) itemView.findViewById(as.eU);

				if(optionGrid != null) optionGrid.setAdapter(optionGridAdapter);

				populateOptionGrid(null);

				if(viewPager != null) {

					viewPager.setAdapter(tabAdapter);

					int screenWidth = KeyboardHelper.getScreenWidth(getActivity());

					// A negative margin of half the screen width lets neighboring pages overlap
					// the current one; a 1080 px screen gives -540. Two offscreen pages on each
					// side stay alive.
					viewPager.setPageMargin(-screenWidth / 2);

					viewPager.setOffscreenPageLimit(2);

				}

				if(tabAdapter != null) {

					tabAdapter.setTitleView(tabTitle);

					tabAdapter.setViewPager(viewPager);

					tabAdapter.setTabStrip(tabStrip);

					tabAdapter.setToggleButton(toggleButton);

					tabAdapter.setActivityListener(activityListener);

				}

				if(touchArea != null && gestureDetector != null) {

					touchArea.setOnTouchListener(new View.OnTouchListener() {

						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							// The detector's result decides whether the touch is consumed; a
							// missing view, event or detector leaves it unconsumed.
							return (v != null && event != null &&

									gestureDetector != null) ?

									gestureDetector.onTouchEvent(event) : false;

						}

					});

				}

				if(toggleButton != null) {

					// Flips between collapsed and expanded. Unlike the fling path, this expands
					// even when the adapter reports no options.
					toggleButton.setOnClickListener(new SingleClickListener() {

						@Override
						public void onSingleClick(View v) {

							if(scrollView != null) {

								if(optionsExpanded) {

									scrollView.scrollTo(0, 0);

									optionsExpanded = false;

									if(toggleButton != null) toggleButton.setImageResource(ao.aG);

								} else {

									if(optionsView != null) {

										scrollView.scrollTo(0, (int)optionsView.getY());

										optionsExpanded = true;

										if(toggleButton != null) toggleButton.setImageResource(ao.aH);

										if(tabAdapter != null) tabAdapter.hasOptions();

									}

								}

							}

						}

					});

				}

			}

		}

		return itemView;

	}

	/**
	 * Runs after onCreateView, so changeDisplayMode(0) has a view and can inflate the list stub.
	 */
	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		a_2.c("TabFavoriteListFragment - onActivityCreated", 5);

		changeDisplayMode(displayMode);

		if(contactAdapter != null) contactAdapter.setActivityListener(activityListener);

		if(tabAdapter != null) {

			tabAdapter.setActivityListener(activityListener);

			tabAdapter.restoreState(savedInstanceState);

		}

		ContactsListActivity.ContactListActivityListener frag_ = null;

		if(activityListener != null && (activityListener instanceof ContactsListActivity.ContactListActivityListener)) {

			frag_ = (ContactsListActivity.ContactListActivityListener) activityListener;

		}

		if(frag_ != null) {

			int contentSize = frag_.getContentHeight();

			if(emptyContainer != null && contentSize > 0) {

				emptyContainer.setMinimumHeight(contentSize);

			}

			frag_.requestDoneToolBar(false);

			frag_.setAddFavoriteResultListener(addFavoriteListener);

		}

		if(cancelButton != null) cancelButton.setOnClickListener(clickListener);

		// changeDisplayMode has already started a load, so this call finds loaderTask set and only
		// marks reloadRequested, which makes a second load follow the first.
		initLoaderTask();

		savedState = savedInstanceState;

	}

	/**
	 * Mode 1 hides the list and shows the empty container; mode 0 inflates the list on first use
	 * and shows it. Any other mode changes no visibility but still starts a load. Nothing happens
	 * without a view.
	 */
	private void changeDisplayMode(int mode) {

		a_2.c("TabFavoriteListFragment - changeDisplayMode - mode=" + mode, 5);

		Activity activity = getActivity();

		if(activity != null && !activity.isFinishing() && !isRemoving()) {

			View view = getView();

			if(view != null) {

				if(mode == 1) {

					dismissKeyboard();

					if(listContainer != null) listContainer.setVisibility(View.GONE);

					if(emptyContainer != null) emptyContainer.setVisibility(View.VISIBLE);

				} else if(mode == 0) {

					if(listStub != null) {

						listStub.inflate();

						listContainer = view.findViewById(as.gW);

						setListView(view);

						// A ViewStub can be inflated only once, so clearing the field keeps later
						// mode-0 calls from inflating it again.
						listStub = null;

					}

					if(listContainer != null) listContainer.setVisibility(View.VISIBLE);

					if(emptyContainer != null) emptyContainer.setVisibility(View.GONE);

				}

				initLoaderTask();

			}

		}

	}

	/**
	 * Binds the list views that exist only after the stub is inflated, and gives the RecyclerView
	 * the contact adapter built in onCreate.
	 */
	private void setListView(View view) {

		if(view != null) {

			recyclerView = (RecyclerView) view.findViewById(as.io);

			searchEdit = (SearchEditText) view.findViewById(as.ns);

			cancelButton = view.findViewById(as.cy);

			fadeView = view.findViewById(as.eH);

			if(searchEdit != null) {

				a_2.c("TabFavoriteListFragment - setListView - Set Text Watcher", 5);

				searchEdit.addTextChangedListener(searchWatcher);

			}

			if(cancelButton != null) {

				a_2.c("TabFavoritesLisFragment - setListView - Set cancel", 5);

				cancelButton.setOnClickListener(clickListener);

			}

			if(fadeView != null) fadeView.setOnClickListener(clickListener);

			if(recyclerView != null) {

				// Tells the RecyclerView that adapter changes do not change its own size, so it
				// skips relayout for them.
				recyclerView.setHasFixedSize(true);

				LinearLayoutManager manager = new LinearLayoutManager(getActivity());

				recyclerView.setLayoutManager(manager);

				recyclerView.setAdapter(contactAdapter);

			}

			if(contactAdapter != null) contactAdapter.setActivityListener(activityListener);

		}

	}

	/**
	 * Refreshes the option grid, starts a load, and marks the pager position to be restored by
	 * that load's onPostExecute.
	 */
	@Override
	protected final void init() {

		super.init();

		populateOptionGrid(null);

		initLoaderTask();

		pendingPageSelect = true;

	}

	@Override
	public final void onStart() {

		super.onStart();

		setToolBar();

	}

	/**
	 * All registration is skipped while isActivityRestarting() is true.
	 */
	@Override
	public final void onResume() {

		super.onResume();

		a_2.c("TabFavoriteListFragment - onResume", 5);

		boolean hasActivity = isActivityRestarting();

		if(!hasActivity) {

			if(searchEdit != null) {

				a_2.c("TabFavoriteListFragment - Set Text Watcher", 5);

				searchEdit.addTextChangedListener(searchWatcher);

			}

			// The contact listener is added only for a logged-in user who has a user object.
			if(userManager != null && contactManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {

				contactManager.addListener(this);

			}

			if(cacheHelper != null) {

				cacheHelper.reset("ARSC");

				cacheHelper.reset("APPC");

				cacheHelper.reset("APEC");

			}

			Activity activity = getActivity();

			Context appContext = null;

			ContentResolver cr = null;

			if(activity != null) {

				appContext = activity.getApplicationContext();

				cr = activity.getContentResolver();

			}

			String accountId = null;

			if(appContext != null) {

				accountId = ((IdtApplication)appContext).getAccountId();

			}

			Uri contactUri = null;

			if(!TextUtils.isEmpty(accountId)) contactUri = ContactUris.getUri(accountId);

			if(contactUri != null && cr != null && contactObserver != null) {

				// Watches the account URI and its descendants; each change reaches
				// onContentChanged.
				cr.registerContentObserver(contactUri, true, contactObserver);

			}

			ButtonClickHost buttonHost = null;

			if(activityListener != null && (activityListener instanceof ButtonClickHost)) {

				buttonHost = (ButtonClickHost)activityListener;

			}

			if(buttonHost != null) {

				buttonHost.setButtonClickEventListener(TAG, navigationListener);

			}

			if(activity != null && (activity instanceof KeyboardHandlerHost)) {

				((KeyboardHandlerHost)getActivity()).addKeyboardHandler(TAG, keyboardListener);

			}

			StringBuilder logBuilder = new StringBuilder().append("TabFavoriteListFragment - onResume");

			if(savedState != null &&

				savedState.containsKey("onsaveinstance_fav_fux")) {

				// The key is removed before onShowFux, so the intro runs once for a given saved
				// state.
				a_2.c(logBuilder.append(" - keyShowFavFux").toString(), 5);

				savedState.remove("onsaveinstance_fav_fux");

				onShowFux();

			}

			if(activity != null && activity instanceof ActivityLifeCycleHost) {

				((ActivityLifeCycleHost)activity).addActivityLifeCycleListener(

						TAG, userStoreListener);

			}

			// On the first resume currentUser is null, so nothing is compared; later resumes
			// compare with the onPause snapshot.
			notifyIfUserChanged();

			if(recyclerView != null) {

				recyclerView.addOnScrollListener(scrollListener);

			}

		}

	}

	/**
	 * Undoes onResume's registrations, cancels both tasks, and snapshots the current user for
	 * notifyIfUserChanged.
	 */
	@Override
	public final void onPause() {

		super.onPause();

		a_2.c("TabFavoriteListFragment - onPause", 5);

		Activity activity = getActivity();

		if(searchEdit != null) searchEdit.removeTextChangedListener(searchWatcher);

		KeyboardHelper.setKeyboardVisible(activity, searchEdit, false);

		if(contactManager != null) contactManager.removeListener(this);

		ContentResolver cr = null;

		if(activity != null) cr = activity.getContentResolver();

		if(cr != null && contactObserver != null) {

			cr.unregisterContentObserver(contactObserver);

		}

		// A cancelled task runs onCancelled instead of onPostExecute, which clears its field for
		// the next start.
		if(loaderTask != null) loaderTask.cancel(true);

		if(processDataTask != null) processDataTask.cancel(true);

		ButtonClickHost buttonHost = null;

		if(activityListener != null && (activityListener instanceof ButtonClickHost)) {

			buttonHost = (ButtonClickHost)activityListener;

		}

		if(buttonHost != null) buttonHost.setButtonClickEventListener(TAG, null);

		if(activity != null && activity instanceof KeyboardHandlerHost) {

			((KeyboardHandlerHost)activity).removeKeyboardHandler(TAG);

		}

		if(activity != null && activity instanceof ActivityLifeCycleHost) {

			((ActivityLifeCycleHost)activity).removeActivityLifeCycleListener(TAG);

		}

		UserManager um = AppManager.getUserManager();

		currentUser = null;

		if(um != null && um.isLoggedIn()) {

			User user = um.getUser();

			if(user != null) {

				currentUser = new Contact(user.id, user.firstName, user.lastName, user.mobileNumber);

				currentUser.avatarUri = user.avatarUri;

			}

		}

		if(recyclerView != null) {

			recyclerView.removeOnScrollListener(scrollListener);

		}

		// The edit dialog is dismissed only when the activity is finishing. If dismiss throws
		// IllegalStateException, dismissAllowingStateLoss is used instead.
		if(activity != null && activity.isFinishing() && editDialog != null) {

			try {

				try {

					editDialog.dismiss();

				} catch(IllegalStateException xcept) {

					editDialog.dismissAllowingStateLoss();

				}

			} catch(Throwable e) {}

		}

	}

	/**
	 * Releases the pager adapter and the observer, clears the managers, detaches the add-favorite
	 * result listener and cancels both tasks.
	 */
	@Override
	public final void onDestroy() {

		super.onDestroy();

		Activity activity = getActivity();

		ContentResolver cr = null;

		if(activity != null) cr = activity.getContentResolver();

		if(cr != null) cr.unregisterContentObserver(contactObserver);

		if(tabAdapter != null) tabAdapter.release();

		if(contactObserver != null) contactObserver.onDestroy();

		userManager = null;

		contactManager = null;

		ContactsListActivity.ContactListActivityListener frag_ = null;

		if(activityListener != null && (activityListener instanceof ContactsListActivity.ContactListActivityListener)) {

			frag_ = (ContactsListActivity.ContactListActivityListener)activityListener;

		}

		if(frag_ != null) frag_.setAddFavoriteResultListener(null);

		if(loaderTask != null) loaderTask.cancel(true);

		if(processDataTask != null) processDataTask.cancel(true);

		currentUser = null;

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		a_2.c("TabFavoriteListFragment - onSaveInstanceState ", 5);

		// Points savedState at outState, so later reads in onResume see what was saved.
		savedState = outState;

		if(tabAdapter != null) tabAdapter.saveState(outState);

	}

	/**
	 * Asks the host activity for its menu and sets the toolbar data to an empty section list.
	 */
	@Deprecated
	private void setToolBar() {

		boolean isVisible = isVisible();

		a_2.c("TabFavoriteListFragment - setToolBar" +
				" - isVisible:" + isVisible, 5);

		if(activityListener != null && (activityListener instanceof ContactsListActivity.ContactListActivityListener)) {

			((ContactsListActivity.ContactListActivityListener)activityListener).requestMenu();

		}

		ArrayList<ContactSection.Section> sectionList = new ArrayList<ContactSection.Section>();

		setToolbarData(new ContactSection(sectionList, null));

	}

	/**
	 * SHOW_EMPTY_VIEW inflates the empty stub when needed, falls back to looking up the view by
	 * the id used in onCreateView, sizes its container to the host's content height, and wires the
	 * button to the edit dialog.
	 */
	private synchronized void onHandleMessage2(Message msg) {

		if(msg != null) {

			int msgCode = msg.what;

			if(msgCode == SHOW_EMPTY_VIEW) {

				if(emptyView == null && emptyStub != null) {

					try {

						// Inflation errors are ignored; the lookup below then tries to find the
						// view directly.
						emptyView = emptyStub.inflate();

					} catch(Throwable e) {}

				}

				if(emptyView == null && getView() != null) {

					emptyView = getView().findViewById(as.fY);

				}

				if(emptyView != null) {

					emptyView.setVisibility(View.VISIBLE);

					View emptyContainer = emptyView.findViewById(as.iO);

					int contentSize = -1;

					if (activityListener != null && (activityListener instanceof ContactsListActivity.ContactListActivityListener))

						contentSize = ((ContactsListActivity.ContactListActivityListener) activityListener).getContentHeight();

					if (emptyContainer != null && contentSize > 0) {

						emptyContainer.setMinimumHeight(contentSize);

					}

					Button goFavorite = (Button) emptyView.findViewById(as.bJ);

					if(goFavorite != null) goFavorite.setOnClickListener(clickListener);

				}

			} else if(msgCode == SHOW_FEATURE_FUX) {

				onShowFux();

			} else if(msgCode == INIT_LOADER_TASK) {

				initLoaderTask();

			}

		}

	}

	/**
	 * Of the contact-manager callbacks, only stored contacts and stored message deliveries trigger
	 * a reload.
	 */
	@Override
	public final void onContactRequestFinished(AppResponse response) {}

	@Override
	public final void onContactsStored(List<Contact> contacts) {

		if(contactObserver != null) contactObserver.onChange(true);

	}

	@Override
	public final void onAddressBookChanged(boolean isSuccessful, Uri uri) {}

	@Override
	public final void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries) {

		Activity activity = getActivity();

		Context appContext = null;

		if(activity != null) appContext = activity.getApplicationContext();

		AnalyticsHelper cacheHelper = null;

		if(appContext != null) cacheHelper = AnalyticsHelper.getInstance(appContext);

		// Resets the "APPC" entry before reloading, so the next load works from fresh cached data.
		if(cacheHelper != null) cacheHelper.reset("APPC");

		if(contactObserver != null) contactObserver.onChange(true);

	}

	/**
	 * Always offers chat and profile. A third option comes from the contact's fund choices: two or
	 * more give "fundMore", one known choice gives its mapped name, and an unknown single choice
	 * adds nothing. Two options use 2 columns, three use 3.
	 */
	private void populateOptionGrid(String contactId) {

		FragmentActivity a = getActivity();

		ArrayList<String> options = new ArrayList<String>();

		options.add("chat");

		options.add("profile");

		if(!TextUtils.isEmpty(contactId)) {

			ArrayList<String> gridChoices = BossShareSelectDialogFragment.checkContactFundOption(

				a, contactId, null, true);

			if(gridChoices != null && !gridChoices.isEmpty()) {

				if(gridChoices.size() > 1) {

					options.add("fundMore");

				} else if(gridChoices.size() == 1) {

					String firstOpt = gridChoices.get(0);

					if(firstOpt.equals("topUp")) {

						options.add("topup");

					} else if(firstOpt.equals("moneyTransfer")) {

						options.add("moneyTrans");

					} else if(firstOpt.equals("bossShare")) {

						options.add("bossShare");

					}

				}

			}

		}

		if(optionGridAdapter != null) {

			// Change notifications are paused during clear and addAll, so the grid gets one
			// notifyDataSetChanged instead of one per step.
			optionGridAdapter.setNotifyOnChange(false);

			optionGridAdapter.clear();

			optionGridAdapter.addAll(options);

			optionGridAdapter.setNotifyOnChange(true);

			optionGridAdapter.notifyDataSetChanged();

		}

		if(optionGrid != null) {

			if(options.size() == 2) optionGrid.setNumColumns(2);

			else optionGrid.setNumColumns(3);

		}

	}

	/**
	 * Builds a call request from a row Bundle. PrimaryContactType "2" marks P2P. TEMPPHONECOUNT
	 * "1" on a non-P2P contact attaches PhoneNumberHDMNormalized; "3" requests a call with no
	 * number; a missing or non-digit count gives -1 and no call.
	 */
	private synchronized void initCallRequest(Bundle values) {

		Activity activity = getActivity();

		if(activity != null && !activity.isFinishing() &&

			!isRemoving()) {

			if(activityListener == null) {

				a_2.c("TabFavoriteListFragment - initCallRequest" +
						" - view is null/ acitivityList is null", 5);

			} else {

				CallRequester callListener = null;

				if(activityListener instanceof CallRequester) {

					callListener = (CallRequester)activityListener;

				}

				if(values != null && !values.isEmpty() && callListener != null) {

					String contactId = values.getString("ContactId", null);

					String displayName = values.getString("PrimaryDisplayName", null);

					String strContactType = values.getString("PrimaryContactType", "");

					int contactType = 0;

					if(!TextUtils.isEmpty(strContactType) &&

							TextUtils.isDigitsOnly(strContactType)) {

						try {

							contactType = Integer.parseInt(strContactType);

						} catch(Throwable e) {

							contactType = 0;

						}

					}

					boolean isP2P = contactType == 2;

					String strCount = values.getString("TEMPPHONECOUNT");

					int phoneCount = -1;

					if(!TextUtils.isEmpty(strCount) && TextUtils.isDigitsOnly(strCount)) {

						phoneCount = Integer.parseInt(strCount);

					}

					String singleNumber = values.getString("PhoneNumberHDMNormalized");

					// A number is kept only when the contact has exactly one distinct number; with
					// more, the request carries none.
					if(phoneCount != 1) singleNumber = null;

					StringBuilder logBuilder = new StringBuilder("TabFavoriteListFragment - initCallRequest");

					logBuilder.append(" - contactId:" + contactId);

					logBuilder.append(" - displayName:" + displayName);

					logBuilder.append(" - isP2P:" + isP2P);

					logBuilder.append(" - phoneNumberCount:" + phoneCount);

					logBuilder.append(" - singleNumber:" + singleNumber);

					a_2.c(logBuilder.toString(), 5);

					Bundle b = new Bundle();

					b.putString("ContactId", contactId);

					b.putString("DisplayName", displayName);

					b.putBoolean("IsP2P", isP2P);

					if(phoneCount > 0) {

						if(phoneCount == 1 && !isP2P) {

							startProgressDialog2();

							hideProgressDialog(true);

							b.putString("PhoneNumber", singleNumber);

						}

						callListener.requestCall(activity, b, null);

					}

				} else {

					a_2.c("TabFavoriteListFragment - initCallRequest" +
							" - call listener is null/ values is null", 5);

				}

			}

		} else {

			a_2.c("TabFavoriteListFragment - initCallRequest" +
					" - activity is null/finishing/removing", 5);

		}

	}

	/**
	 * Posts INIT_LOADER_TASK instead of loading directly, so the load starts from the handler's
	 * message loop.
	 */
	final synchronized void requestReload() {

		Activity a = getActivity();

		if((a != null && !a.isFinishing()) &&

			!isRemoving()) {

			postRefreshMessage();

		}

	}

	final synchronized void postRefreshMessage() {

		Activity a = getActivity();

		if((a != null && !a.isFinishing()) &&

			!isRemoving()) {

			uiHandler.sendEmptyMessage(INIT_LOADER_TASK);

		}

	}

	private synchronized void onShowFux() {}

	/**
	 * A second request while a load runs only sets reloadRequested. The thread-pool executor lets
	 * this task run alongside ProcessDataTask instead of queuing behind it.
	 */
	final synchronized void initLoaderTask() {

		Activity a = getActivity();

		if(a != null && !a.isFinishing() &&

			!isRemoving()) {

			if(loaderTask != null) {

				reloadRequested = true;

				a_2.c("TabFavoriteListFragment - initLoaderTask" +
						" - task exist", 5);

			} else {

				a_2.c("TabFavoriteListFragment - initLoaderTask", 5);

				reloadRequested = false;

				CursorLoaderTask task = new CursorLoaderTask(a);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					task.executeOnExecutor(

						AsyncTask.THREAD_POOL_EXECUTOR);

				} else {

					task.execute();

				}

				loaderTask = task;

			}

		} else {

			a_2.c("TabFavoriteListFragment - initLoaderTask" +
					" - invalid state", 5);

		}

	}

	/**
	 * Starts scoring only when no scoring task is running; a request made while one runs is
	 * dropped, not queued.
	 */
	private synchronized void initProcessDataTask() {

		Activity a = getActivity();

		if((a != null && !a.isFinishing()) &&

			!isRemoving() && processDataTask == null) {

			processDataTask = new ProcessDataTask(a, contactIds);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				processDataTask.executeOnExecutor(

					AsyncTask.THREAD_POOL_EXECUTOR);

			} else {

				processDataTask.execute();

			}

		}

	}

	/**
	 * Clears focus only when the search box is empty, so an active query keeps focus; the keyboard
	 * is hidden in both cases.
	 */
	final void dismissKeyboard() {

		StringBuilder logBuilder = new StringBuilder();

		logBuilder.append("TabFavoriteListFragment - dismissKeyboard");

		Activity a = getActivity();

		if((a != null && !a.isFinishing()) &&

			!isRemoving()) {

				if(searchEdit == null) {

					a_2.c(logBuilder.append(" - view is null").toString(), 5);

				} else {

					a_2.c(logBuilder.toString(), 5);

					CharSequence c = searchEdit.getText();

					if(c == null || c.length() == 0) {

						searchEdit.clearFocus();

						if(recyclerView != null) recyclerView.requestFocus();

					}

					KeyboardHelper.setKeyboardVisible(a, searchEdit, false);

				}

		} else {

			a_2.c(logBuilder.append(" - invalid state").toString(), 5);

		}

	}

	final synchronized void refreshContactAdapter() {

		if(contactAdapter != null) contactAdapter.closeOpenItems();

	}

	/**
	 * Compares id, first name, last name and avatar URL with the onPause snapshot. One side empty
	 * and the other set counts as a change, both empty does not. Any change triggers a reload.
	 */
	private synchronized void notifyIfUserChanged() {

		UserManager um = AppManager.getUserManager();

		if(um != null && um.isLoggedIn()) {

			User user = um.getUser();

			if(user != null && currentUser != null) {

				boolean changed = false;

				String userId = user.id;

				String firstName = user.firstName;

				String lastName = user.lastName;

				String avatarUrl = user.getAvatarUrl();

				if(!TextUtils.isEmpty(userId)) {

					if(!userId.equals(currentUser.userId)) changed = true;

				} else if(!TextUtils.isEmpty(currentUser.userId)) {

					changed = true;

				}

				if(!TextUtils.isEmpty(firstName)) {

					if(!firstName.equals(currentUser.firstName)) changed = true;

				} else if(!TextUtils.isEmpty(currentUser.firstName)) {

					changed = true;

				}

				if(!TextUtils.isEmpty(lastName)) {

					if(!lastName.equals(currentUser.lastName)) changed = true;

				} else if(!TextUtils.isEmpty(currentUser.lastName)) {

					changed = true;

				}

				if(!TextUtils.isEmpty(avatarUrl)) {

					if(!avatarUrl.equals(currentUser.getAvatarUrl())) changed = true;

				} else if(!TextUtils.isEmpty(currentUser.getAvatarUrl())) {

					changed = true;

				}

				if(changed && contactObserver != null) {

					contactObserver.onChange(true);

				}

			}

		}

	}

	/**
	 * Shows at most one edit dialog. editDialog is set only after show succeeds; the detach
	 * listener clears it and posts a refresh.
	 */
	final synchronized void initEditFavDialog() {

		Activity activity = getActivity();

		if(activity != null && !activity.isFinishing()) {

			if(editDialog != null) {

				a_2.c("TabFavoriteListFragment - initEditFavDialog" +
						" - frag exist", 5);

			} else {

				FragmentManager fm = getFragmentManager();

				if(fm != null && !fm.isDestroyed()) {

					EditFavoritesDialogFragment frag = new EditFavoritesDialogFragment();

					frag.setOnDetachListener(new BaseFragment.OnDetachListener() {

							@Override
							public void onDetach(int requestCode, int resultCode,
									Bundle data) {

								editDialog = null;

								postRefreshMessage();

							}

						});

					try {

						frag.show(fm, "EditFavoritesDialogFragment");

						editDialog = frag;

					} catch(Throwable e) {}

				} else {

					a_2.c("TabFavoriteListFragment - initEditFavDialog" +
							" - invalid fragmentManager", 5);

				}

			}

		} else {

			a_2.c("TabFavoriteListFragment - initEditFavDialog" +
					" - invalid state", 5);

		}

	}

	/**
	 * Forwards messages to onHandleMessage2 through a weak reference; messages that arrive after
	 * the fragment is collected are dropped.
	 */
	static class mUIHandler extends
		Handler {

		private final WeakReference<TabFavoriteListFragment> fragmentRef;



		public mUIHandler(TabFavoriteListFragment fragment) {

			fragmentRef = new WeakReference<TabFavoriteListFragment>(fragment);

		}



		@Override
		public void handleMessage(Message msg) {

			if(fragmentRef.get() != null) fragmentRef.get().onHandleMessage2(msg);

		}

	}
}
