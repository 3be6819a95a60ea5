/*
 * Shows a searchable list of the account's phone contacts with check boxes, and either creates a
 * new conversation from the checked entries or adds them to the existing conversation named by
 * conversationId. A CursorLoader queries the contact table, leaving out the signed-in user's own
 * number and applying the search text. onLoadFinished wraps the result in a MembersFilterCursor
 * that hides current members of the loaded conversation, and ContactAdapter binds the rows and
 * tracks which are checked. When conversationId is set, SyncConversationtTask fetches that
 * conversation in the background and then restarts the loader so the member filter applies. The
 * count button sends the selection to the conversation manager and keeps the returned requestId,
 * which onConversationRequestFinished matches before closing the progress dialog and moving on.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.activity.ChatActivity;
import net.synovo.um.android.ui.adapter.sort.MembersFilterCursor;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CheckImageButton;
import net.synovo.um.android.ui.widget.CountButtonLayout;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Only the conversation request result and the stored-contacts event drive behaviour here; the
 * other listener callbacks are deliberately empty.
 */
public final class CreateConversationFragment extends BaseFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, ContactListener, ConversationListener {

	public static final String TAG = CreateConversationFragment.class.getSimpleName();

	// ui
	SearchEditText searchEditText;
	ListView listView;
	View clearButton;
	private ImageButton actionButton;
	private CountButtonLayout countButton;

	/**
	 * Created in onCreate before any view exists; it gets the count button later, in
	 * onActivityCreated.
	 */
	ContactAdapter contactAdapter;

	// id
	int requestId = 0;
	/**
	 * Empty or null means create mode, non-empty means add-to-existing mode. Arguments read in
	 * onCreate override a restored value.
	 */
	String conversationId;

	// var
	UserManager userManager;
	ConversationManager conversationManager;
	private ContactManager contactManager;
	private AnalyticsHelper analyticsHelper;
	/**
	 * Non-null only while a fetch is pending; both onPostExecute and onCancelled reset it, so
	 * ensureHandler never runs two fetches at once.
	 */
	private SyncConversationtTask syncTask;
	private ContactHelper2 contactHelper;
	/**
	 * Set only by the sync task; its members are hidden from the list in onLoadFinished.
	 */
	private Conversation conversation;

	// -------- support class BEGIN --------- //

	class SyncConversationtTask extends AsyncTask<Void, Void, Object> {

		// inner class refer it always
		private CreateConversationFragment fragment = CreateConversationFragment.this;

		/**
		 * Returns null when the fragment is detached, finishing or being removed, when a manager
		 * is missing, when no conversationId is set, when no user is logged in, or when cancelled.
		 * Otherwise it wraps the fetched conversation in a one-element list.
		 */
		@Override
		protected Object doInBackground(Void... params) {

			// check
			if (fragment.getActivity() == null) {
				return null;
			}
			if (fragment.getActivity() != null && fragment.getActivity().isFinishing()) {
				return null;
			}
			if (fragment.isRemoving()) {
				return null;
			}
			if (fragment.conversationManager == null) {
				return null;
			}
			if (fragment.userManager == null) {
				return null;
			}
			if (!TextUtils.isEmpty(fragment.conversationId)) {
				if (fragment.userManager.getUser() == null) {
					return null;
				}
				if (!fragment.userManager.isLoggedIn()) {
					return null;
				}
				// Checked just before the fetch, so a cancel issued by onDestroy skips the call.
				if (isCancelled()) {
					return null;
				}
				Conversation conversation = fragment.conversationManager.getConversation(fragment.conversationId, true, false);
				if (conversation == null) {
					return null;
				} else {
					List<Conversation> conversations = new ArrayList<>();
					conversations.add(conversation);
					return conversations;
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread. syncTask is cleared first so a later ensureHandler can start a
		 * new fetch. Restarting loader 0 makes onLoadFinished rebuild the list with
		 * conversation.members filtered out.
		 */
		@Override
		protected void onPostExecute(Object result) {
			List<Conversation> conversations = (List<Conversation>) result;
			fragment.syncTask = null;
			if (conversations != null && !conversations.isEmpty()) {
				fragment.conversation = conversations.get(0);
				if (fragment.getLoaderManager() != null) {
					fragment.getLoaderManager().restartLoader(0, null, fragment);
				}
			}
		}

		/**
		 * Without this reset, a task cancelled in onDestroy would leave a stale reference.
		 */
		@Override
		protected void onCancelled() {
			fragment.syncTask = null;
		}

	}

	/**
	 * Binds one row per phone number. contactsByKey caches the lookup result for each normalized
	 * phone. selectedHolders maps each checked row's ValueHolder to its Contact. Hashtable rejects
	 * null keys and values, so a plain Object stands for "no contact" in both maps.
	 */
	final class ContactAdapter extends CursorAdapter {
		private CreateConversationFragment fragment = CreateConversationFragment.this;
		/**
		 * Two different tag keys keep the row's ViewHolder and the check box's ValueHolder from
		 * overwriting each other.
		 */
		private final int tagKey = as.bn;
		final int checkedTagKey = as.bl;
		CountButtonLayout countButton;
		Hashtable<String, Object> contactsByKey = new Hashtable<>();
		Hashtable<ValueHolder, Object> selectedHolders = new Hashtable<>();

		private Context context;

		public ContactAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);

			// Kept for normalizeNumber in getSelectContacts, which returns null when this is null.
			this.context = context;
			if(context != null) {
				Picasso.with(context);
			}
		}

		/**
		 * Identifies one row as a key in selectedHolders. Equality uses the owning adapter,
		 * contactId, displayName, lookUpKey and phoneNumber, not normalPhone. A recycled view
		 * therefore builds a new holder that equals the earlier one, and the row keeps its checked
		 * state while scrolling.
		 */
		final class ValueHolder {
			private ContactAdapter owner = ContactAdapter.this;

			String contactId;
			String phoneNumber;
			String lookUpKey;
			String displayName;
			String photoId;
			String avatarUri;
			String normalPhone;

			@Override
			public int hashCode() {
				final int prime = 31;

				int result = 1;
				result = prime * result + owner.hashCode();

				result = prime * result + ((contactId == null) ? 0 : contactId.hashCode());
				result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
				// photoId and avatarUri take no part in equality
				result = prime * result;
				result = prime * result;
				result = prime * result + ((lookUpKey == null) ? 0 : lookUpKey.hashCode());
				result = prime * result + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());

				return result;
			}

			/**
			 * This is a null-safe field-by-field comparison that matches hashCode. Two holders
			 * bound from the same cursor row compare equal even though each bind creates a new
			 * instance.
			 */
			@Override
			public boolean equals(Object obj) {
				if (this == obj) {
					return true;
				}
				if (obj == null) {
					return false;
				}
				if (getClass() != obj.getClass()) {
					return false;
				}
				ValueHolder other = (ValueHolder) obj;
				if (!owner.equals(other.owner)) {
					return false;
				}
				if (contactId == null) {
					if (other.contactId != null) {
						return false;
					}
				} else if (!contactId.equals(other.contactId)) {
					return false;
				}
				if (displayName == null) {
					if (other.displayName != null) {
						return false;
					}
				} else if (!displayName.equals(other.displayName)) {
					return false;
				}
				if (lookUpKey == null) {
					if (other.lookUpKey != null) {
						return false;
					}
				} else if (!lookUpKey.equals(other.lookUpKey)) {
					return false;
				}
				if (phoneNumber == null) {
					if (other.phoneNumber != null) {
						return false;
					}
				} else if (!phoneNumber.equals(other.phoneNumber)) {
					return false;
				}
				return true;
			}

		}

		/**
		 * Built once per row view in newView and reused on every bind through the tagKey tag.
		 */
		final class ViewHolder extends BaseViewHolder {
			TextView titleView;
			CheckImageButton checkBox;
		}

		/**
		 * On check, the holder is mapped to the Contact cached for its normalPhone if bindView
		 * found one, otherwise to a placeholder. On uncheck, it is removed. The count button then
		 * shows the selection size and is enabled only above zero. For example, unchecking the
		 * last row sets the count to 0 and leaves the button disabled.
		 */
		private final CheckImageButton.OnCheckedChangeListener checkListener = new CheckImageButton.OnCheckedChangeListener() {

			@Override
			public void onCheckChanged(CheckImageButton v, boolean isChecked) {
				if (v == null) {
					return;
				}

				if (selectedHolders == null) {
					return;
				}
				if (contactsByKey == null) {
					return;
				}

				// Attached in bindView; null when the box was never bound.
				ValueHolder valueHolder = (ValueHolder) v.getTag(checkedTagKey);
				if (valueHolder != null) {
					if (isChecked) {
						String normalPhone = valueHolder.normalPhone;
						Object storedValue = TextUtils.isEmpty(normalPhone) ? null : contactsByKey.get(normalPhone);
						Contact contact = storedValue != null && storedValue instanceof Contact ? (Contact) storedValue : null;
						if (contact != null) {
							selectedHolders.put(valueHolder, contact);
						} else {
							selectedHolders.put(valueHolder, new Object());
						}
					} else {
						selectedHolders.remove(valueHolder);
					}

					if (countButton != null && selectedHolders != null) {
						int size = selectedHolders.size();
						countButton.setEnabled(false);
						countButton.setCount(size);
						if (size > 0) {
							countButton.setEnabled(true);
						}
					}
				}
			}
		};

		/**
		 * Each column is read by name and is optional. A missing column (index -1) leaves the
		 * value null, or -1 for the integer columns.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			if (view == null) {
				return;
			}

			if (cursor == null || cursor.isClosed()) {
				return;
			}

			ViewHolder viewHolder = (ViewHolder ) view.getTag(tagKey);
			if (viewHolder != null) {
				int columnIndex;

				String contactId = null;

				columnIndex = cursor.getColumnIndex("ContactId");
				if (columnIndex != -1) {
					contactId = cursor.getString(columnIndex);
				}

				String lookUpKey = null;
				columnIndex = cursor.getColumnIndex("LookUpKey");
				if (columnIndex != -1) {
					lookUpKey = cursor.getString(columnIndex);
				}

				String origPhone = null;
				columnIndex = cursor.getColumnIndex("PhoneNumber");
				if (columnIndex != -1) {
					origPhone = cursor.getString(columnIndex);
				}

				String normalPhone = null;
				columnIndex = cursor.getColumnIndex("PhoneNumberHDMNormalized");
				if (columnIndex != -1) {
					normalPhone = cursor.getString(columnIndex);
				}

				String displayName = null;
				columnIndex = cursor.getColumnIndex("PrimaryDisplayName");
				if (columnIndex != -1) {
					displayName = cursor.getString(columnIndex);
				}

				int isP2P = -1;
				columnIndex = cursor.getColumnIndex("IsP2P");
				if (columnIndex != -1) {
					isP2P = cursor.getInt(columnIndex);
				}

				int isBR = -1;
				columnIndex = cursor.getColumnIndex("IsBR");
				if (columnIndex != -1) {
					isBR = cursor.getInt(columnIndex);
				}

				String photoId = null;
				columnIndex = cursor.getColumnIndex("PhotoId");
				if (columnIndex != -1) {
					photoId = cursor.getString(columnIndex);
				}

				// normalized phone
				if (TextUtils.isEmpty(normalPhone)) {
					if (!TextUtils.isEmpty(origPhone)) {
						normalPhone = ContactHelper.normalizeNumber(context, origPhone);
					}
				}

				// save data
				if (contactsByKey != null) {
					if (!TextUtils.isEmpty(normalPhone)) {
						Object storedValue = contactsByKey.get(normalPhone);
						Contact contact = storedValue != null && storedValue instanceof Contact ? (Contact) storedValue : null;
						if (contact == null && !contactsByKey.containsKey(normalPhone)) {
							contact = ContactHelper.findContact(context, normalPhone, contactId);
							if (contact == null) {
								contactsByKey.put(normalPhone, new Object());
							} else {
								contactsByKey.put(normalPhone, contact);
							}
						}
					}
				}

				// A new holder is built on each bind; equality lets it find the selection recorded
				// under an earlier holder for the same row.
				ValueHolder valueHolder = new ValueHolder();
				valueHolder.contactId = contactId;
				valueHolder.phoneNumber = origPhone;
				valueHolder.lookUpKey = lookUpKey;
				valueHolder.displayName = displayName;
				valueHolder.photoId = null;
				valueHolder.avatarUri = null;
				valueHolder.normalPhone = normalPhone;

				if (fragment.contactHelper != null) {
					fragment.contactHelper.setPhoneLevel(viewHolder, cursor, "phoneLevel");
				}

				// set value
				if (viewHolder.titleView != null) {
					// The title shows the raw phone number as read from the cursor, not the
					// display name.
					viewHolder.titleView.setText(origPhone);
				}

				if (viewHolder.checkBox != null) {
					viewHolder.checkBox.setTag(checkedTagKey, valueHolder);
					// The listener is detached before the checked state is restored, so setChecked
					// does not fire checkListener and change the selection or count. It is
					// attached again below.
					viewHolder.checkBox.setOnCheckedChangeListener(null);
					viewHolder.checkBox.setChecked(false);
					if (selectedHolders != null) {
						if (selectedHolders.containsKey(valueHolder)) {
							viewHolder.checkBox.setChecked(true);
						}
					}
					viewHolder.checkBox.setOnCheckedChangeListener(checkListener);
				}
			}
		}

		/**
		 * Returns null when context or cursor is missing or inflation throws. Otherwise it builds
		 * the ViewHolder, including the avatar and title views of the base holder, and tags the
		 * row with it.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			if (context == null) {
				return null;
			}

			if (cursor == null || cursor.isClosed()) {
				return null;
			}

			// view
			View view = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			if (inflater != null) {
				try {
					view = inflater.inflate(bi.ch, parent, false);
				} catch (Throwable e) {
					a_2.a(e);
				}
			}

			if (view != null) {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.titleView = (TextView) view.findViewById(as.lK);
				viewHolder.checkBox = (CheckImageButton) view.findViewById(as.lp);

				AvatarImageLayout avatarLayout = (AvatarImageLayout) view.findViewById(as.ly);
				TextView titleTextView = (TextView) view.findViewById(as.lP);
				viewHolder.setAvatarView(avatarLayout);
				viewHolder.setTitle(titleTextView);

				view.setTag(tagKey, viewHolder);
			}

			return view;
		}

		/**
		 * Called when the contact store changes, so bindView resolves contacts again. Entries
		 * already in selectedHolders keep the values they were stored with.
		 */
		final void clearContacts() {
			if (this.contactsByKey != null) {
				this.contactsByKey.clear();
			}
		}

		public final void setCountButton(CountButtonLayout countButton) {
			this.countButton = countButton;
		}

		/**
		 * Returns null if selectedHolders or context is null. Otherwise it returns a two-element
		 * list: the name, then the contacts. A cached Contact is used as is. Other entries get a
		 * new Contact built from the trimmed, normalized phone. Entries with an empty phone, or an
		 * empty result after normalization, are skipped.
		 */
		public final List<Object> getSelectContacts() {
			List<Object> result = null;
			if (selectedHolders == null) {
				return result;
			}

			if (this.context == null) {
				return result;
			}

			List<Object> objects = new ArrayList<>();
			List<Contact> contacts = new ArrayList<>();

			Contact contact;
			Object obj;
			ValueHolder vh;
			String phone;
			for (Map.Entry<ValueHolder, Object> entry : selectedHolders.entrySet()) {
				if (entry != null) {
					vh = entry.getKey();
					obj = entry.getValue();
					contact = obj instanceof Contact ? (Contact) obj : null;
					if (vh == null && contact == null) {
						continue;
					}

					phone = vh.phoneNumber;

					// check existed contact
					if (contact != null) {
						contacts.add(contact);
						continue;
					}

					if (!TextUtils.isEmpty(phone)) {
						phone = phone.trim();
						phone = ContactHelper.normalizeNumber(this.context, phone);
					} else {
						continue;
					}

					if (TextUtils.isEmpty(phone)) {
						continue;
					}

					String name = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? phone : null;

					// new contact
					contact = new Contact(null, name, null, phone);
					contacts.add(contact);
				}
			}

			// With two or more contacts, the name is a string resource; with fewer it is "". The
			// click handler accepts an empty name only for a single contact.
			obj = contacts.size() >= 2 ? fragment.getString(a_2.dy) : "";

			// first of object is name
			objects.add(obj);

			// second of object is list of contact
			objects.add(contacts);
			result = objects;
			return result;
		}

	}

	// ---------- support class END --------- //

	// --------- instance method BEGIN -------- //
	public static Fragment newInstance(Context context) {
		// check
		if (context == null) {
			return null;
		}

		// create
		Fragment fragment = Fragment.instantiate(context, CreateConversationFragment.class.getName());

		// return
		return fragment;
	}

	/**
	 * The adapter is created before initLoader so loader results always have an adapter to go to.
	 * Managers are fetched next, then conversationId and requestId are restored.
	 */
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create
		contactAdapter = new ContactAdapter(getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		// load
		if (getLoaderManager() != null) getLoaderManager().initLoader(0, null, this);

		// service
		userManager = AppManager.getUserManager();
		conversationManager = AppManager.getConversationManager();
		contactManager = AppManager.getContactManager();

		// saved
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("conversationId")) {
				conversationId = savedInstanceState.getString("conversationId", null);
			}
			// Restoring requestId lets a response that arrives after recreation still match and
			// close the dialog.
			requestId = savedInstanceState.getInt("request", 0);
		}

		// arg data
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Arguments are read after saved state, so they take precedence. If the arguments
			// bundle lacks the key, conversationId becomes null even if one was restored.
			conversationId = arguments.getString("conversationId", null);
		}

		// helper
		contactHelper = ContactHelper2.getInstance(getContext());
	}

	/**
	 * If inflation throws, the method returns null and every widget field stays null; later code
	 * checks each one before use.
	 */
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// vars
		View rootView = null;

		// ui
		if (inflater != null) {
			try {
				rootView = inflater.inflate(bi.bh, container, false);
			} catch(Throwable e) {
				// no view on failure
			}
		}

		// rootView
		if (rootView != null) {
			// bind
			listView = (ListView) rootView.findViewById(as.il);
			searchEditText = (SearchEditText) rootView.findViewById(as.ns);
			clearButton = rootView.findViewById(as.cy);
			countButton = (CountButtonLayout) rootView.findViewById(as.oi);
			actionButton = (ImageButton) rootView.findViewById(as.ov);
		}

		return rootView;
	}

	/**
	 * The count button starts disabled until checkListener sees a selection. In create mode the
	 * loader is restarted at once to pick up the current search text. In add mode the sync task
	 * starts instead, and its onPostExecute restarts the loader with the member filter.
	 */
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// adapter
		if (listView != null) {
			listView.setAdapter(contactAdapter);
		}

		// listener
		if (clearButton != null) {
			clearButton.setOnClickListener(clickListener);
		}

		// set count button
		if (contactAdapter != null) {
			contactAdapter.setCountButton(countButton);
		}
		if (countButton != null) {
			countButton.setOnClickListener(clickListener);
			countButton.setEnabled(false);
		}

		// helper
		analyticsHelper = AnalyticsHelper.getInstance(getActivity());

		// set header
		super.showToolbarView(0);

		// condition
		if (TextUtils.isEmpty(conversationId)) {
			super.setFragToolbar2(0, a_2.dZ, "");
			if (actionButton != null) {
				actionButton.setImageResource(ao.C);
			}
			if (getLoaderManager() != null) getLoaderManager().restartLoader(0, null, this);
		} else {
			super.setFragToolbar2(0, a_2.dZ, "");
			ensureHandler();
		}
	}

	/**
	 * Manager listeners are added only for a logged-in user. The text watcher is added here and
	 * removed in onPause, so the two calls stay paired across resume cycles.
	 */
	public final void onResume() {
		super.onResume();

		// service
		if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
			// set event listener
			if (conversationManager != null) {
				conversationManager.addListener(this);
			}
			if (contactManager != null) {
				contactManager.addListener(this);
			}
		}

		// listener
		if (searchEditText != null) {
			searchEditText.addTextChangedListener(filterWatcher);
		}

		// analytics
		if (!isActivityRestarting()) {
			if (analyticsHelper != null) {
				analyticsHelper.logEvent("ASHD");
			}
		}
	}

	/**
	 * Listeners are removed unconditionally. Focus moves to the list and the keyboard is hidden so
	 * the search field does not keep input while paused.
	 */
	public final void onPause() {
		super.onPause();

		// clear service listener
		if (conversationManager != null) {
			conversationManager.removeListener(this);
		}
		if (contactManager != null) {
			contactManager.removeListener(this);
		}

		// listener
		if (searchEditText != null) 
			searchEditText.removeTextChangedListener(filterWatcher);

		// focus
		if (listView != null) 
			listView.requestFocus();

		// keyboard
		if (searchEditText != null)
			KeyboardHelper.setKeyboardShown(getActivity(), searchEditText , false);
	}

	/**
	 * Only non-default values are written; onCreate falls back to 0 and null when a key is absent.
	 */
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// dont save data of AsyncTask
		if(outState != null) {
			// save request
			if(requestId != 0) {
				outState.putInt("request", requestId);
			}

			// save key
			if(!TextUtils.isEmpty(conversationId)) {
				outState.putString("conversationId", conversationId);
			}
		}
	}

	public final void onStop() {
		super.onStop();
	}

	/**
	 * Nulling the managers makes later clicks and the background task's checks return early. A
	 * running fetch is cancelled with interruption.
	 */
	public final void onDestroy() {
		super.onDestroy();

		// dialog
		hideProgressDialog(false);

		// service
		userManager = null;
		contactManager = null;
		conversationManager = null;

		// task
		if (syncTask != null) {
			syncTask.cancel(true);
		}
	}

	// loader
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// key
		CursorLoader cursorLoader = null;
		// check
		if (this.getActivity() == null || this.getActivity().getApplicationContext() == null)
			return cursorLoader;
		// The account id from the application object selects the content URI; no loader is
		// returned when there is no activity.
		String accountId = ((IdtApplication) this.getActivity().getApplicationContext()).getAccountId();

		// sort by display name
		String sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";

		// select
		String selection = "MeetTnRules = 1 AND MessageDeliveryVia = " + CallLogSql.messageDeliveryVia + " AND IsHeader = 0";

		// exclude self
		if (userManager != null) {
			// The user's own number is normalized and escaped with sqlEscapeString, then excluded
			// so the user cannot pick themselves.
			User user = userManager.getUser();
			if (user != null) {
				String mobileNumber = user.mobileNumber;
				if (!TextUtils.isEmpty(mobileNumber)) {
					mobileNumber = PhoneNumberHelper.normalize(mobileNumber);
					selection += " AND PhoneNumberNormalized != " + DatabaseUtils.sqlEscapeString(String.valueOf(mobileNumber));
				}
			}
		}

		String filterKey = null;
		if (searchEditText != null) {
			Editable editable = searchEditText.getText();
			if (editable != null) {
				filterKey = editable.toString();
			}
		}

		// The watcher's trimmed "filterKey" argument replaces the text read from the field. For
		// example, typing " ann " filters on "ann".
		if (args != null) {
			if (args.containsKey("filterKey")) {
				filterKey = args.getString("filterKey", null);
			}
		}

		String mimeTypes[] = null;
		if (!TextUtils.isEmpty(filterKey)) {
			// sqlEscapeString doubles quotes and wraps the value in quotes, and the wrapping pair
			// is stripped so the text can sit inside '%...%'. For example, O'N becomes 'O''N' and
			// then O''N.
			String quoted = DatabaseUtils.sqlEscapeString(KeyboardHelper.toAsciiUpperCase(filterKey));
			quoted = quoted.substring(1, quoted.length() - 1);
			selection += " AND (UPPER(FirstName) LIKE ('%" + quoted + "%') or "
					+ "UPPER(LastName) LIKE ('%" + quoted + "%') or "
					+ "UPPER(DisplayName) LIKE ('%" + quoted + "%')";
			// This clause closes the parenthesis opened above, so the four LIKE tests are ORed
			// together and then ANDed with the base selection.
			selection += " OR PhoneNumber LIKE ('%" + quoted + "%'))";
		}

		// field
		String mimeColumnName = "PhoneNumberHDMNormalized";
		mimeTypes = new String[] {
			mimeColumnName,
		};

		// query
		cursorLoader = new CursorLoader(this.getActivity(), ContactUris.forAccount(accountId), null, selection,
				mimeTypes, sortOrder);

		return cursorLoader;
	}

	/**
	 * In create mode conversation is null, so no members are hidden. runQuery("") yields the
	 * filtered cursor that the adapter displays.
	 */
	public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (contactAdapter != null) {
			List hiddenMembers = conversation != null ? conversation.members : null;
			Cursor cursor = new MembersFilterCursor(data, hiddenMembers).runQuery("");
			contactAdapter.swapCursor(cursor);
		}
	}

	/**
	 * Drops the adapter's reference before the loader closes its cursor.
	 */
	public final void onLoaderReset(Loader<Cursor> loader) {
		if (contactAdapter != null) {
			contactAdapter.swapCursor(null);
		}
	}

	// TextWatcher
	private TextWatcher filterWatcher = new TextWatcher() {
		// inner class refer it always
		private CreateConversationFragment fragment = CreateConversationFragment.this;

		public void afterTextChanged(Editable text) {

		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {

		}

		// Each change restarts loader 0 with the trimmed text. The clear button depends on the
		// untrimmed length, so "  " shows the button while the filter is empty.
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			try {
				if (fragment.getLoaderManager() != null && text != null) {
					Bundle bundle = new Bundle();
					String textString = text.toString();
					if (textString != null) {
						textString = textString.trim();
					}
					bundle.putString("filterKey", textString);
					fragment.getLoaderManager().restartLoader(0, bundle, fragment);
				}
			} catch (Throwable e) {
				a_2.a(e);
			}

			// clear button
			if (fragment.clearButton != null) {
				if (text != null && text.length() > 0) {
					fragment.clearButton.setVisibility(View.VISIBLE);
				} else {
					fragment.clearButton.setVisibility(View.GONE);
				}
			}
		}
	};

	// clickListener
	private SingleClickListener clickListener = new SingleClickListener() {

		// inner class refer it always
		private CreateConversationFragment fragment = CreateConversationFragment.this;

		// The count button id submits the selection; the clear button id resets the search.
		@Override
		public void onSingleClick(View v) {
			if (v == null) {
				return;
			}

			// check
			if (fragment.getActivity() == null) {
				return;
			}
			if (fragment.getActivity() != null && fragment.getActivity().isFinishing()) {
				return;
			}
			if (fragment.isRemoving()) {
				return;
			}

			int id = v.getId();

			if (id == as.oi) {
				if (fragment.conversationManager == null) {
					return;
				}

				if (fragment.userManager == null) {
					return;
				}

				if (fragment.contactAdapter == null) {
					return;
				}

				if (fragment.userManager.getUser() == null) {
					return;
				}

				if (!fragment.userManager.isLoggedIn()) {
					return;
				}

				int requestId;
				String name = null;
				List<Contact> contacts = null;
				@SuppressWarnings("unchecked")
				List<Object> contactsAndName = fragment.contactAdapter.getSelectContacts();
				if (contactsAndName != null && contactsAndName.size() >= 2) {
					name = (String) contactsAndName.get(0);
					contacts = (List<Contact>) contactsAndName.get(1);
				} else {
					return;
				}

				// Add mode needs at least one contact. Create mode also needs a non-empty name
				// when there are two or more contacts.
				if (!TextUtils.isEmpty(fragment.conversationId)) {
					if (contacts == null || contacts.isEmpty()) 
						return;
				} else {
					// if conversation is 1-1 (with 1 user), no need set conversation subject (name)
					if (contacts == null || contacts.isEmpty() || contacts.size() >= 2 && TextUtils.isEmpty(name)) 
						return;
				}
				if (!TextUtils.isEmpty(fragment.conversationId)) {
					// Both calls receive a fresh ArrayList copy of the selected contacts.
					requestId = fragment.conversationManager.addContactsToConversation(fragment.conversationId, new ArrayList<Contact>(contacts));
				} else {
					requestId = fragment.conversationManager.createConversation(new ArrayList<Contact>(contacts), name);
				}
				// Stored before the dialog appears so onConversationRequestFinished can tell this
				// request's response from others.
				fragment.requestId = requestId;

				// dialog
				fragment.showProgressDialog(false);
			} else if (id == as.cy) {
				// setText("") also triggers the watcher, which reloads with an empty filter and
				// hides the clear button.
				if (fragment.searchEditText != null && fragment.listView != null) {
					fragment.searchEditText.setText("");
					fragment.searchEditText.clearFocus();
					fragment.listView.requestFocus();
					KeyboardHelper.setKeyboardShown(fragment.getActivity(), fragment.searchEditText , false);
				}
			}
		}
	};

	/**
	 * Starts a fetch only when conversationId is set, the fragment is attached and not finishing
	 * or being removed, and no fetch is already pending. On API 11 and later the thread-pool
	 * executor lets it run in parallel rather than behind other AsyncTasks on the default serial
	 * executor.
	 */
	private synchronized void ensureHandler() {
		if (!TextUtils.isEmpty(this.conversationId)) {
			// check
			if (getActivity() == null) {
				return;
			}
			if (getActivity() != null && getActivity().isFinishing()) {
				return;
			}
			if (isRemoving()) {
				return;
			}

			if (this.syncTask == null) {
				this.syncTask = new SyncConversationtTask();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					this.syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					this.syncTask.execute();
				}
			}
		}
	}

	// ---------- instance method END ----------- //

	// local contact
	public final void onContactRequestFinished(AppResponse res) {
	}

	/**
	 * Clearing the cache makes the next binds look up contacts again against the updated store.
	 */
	public final void onContactsStored(List<Contact> contacts) {
		if (contactAdapter != null) {
			contactAdapter.clearContacts();
		}
	}

	public final void onAddressBookChanged(boolean result, Uri content) {
	}

	public final void onMessageDeliveriesStored(List<MessageDelivery> messageDelivery) {

	}

	public final void onFavoriteConversationsStored(List<Conversation> favoriteConversations) {

	}

	/**
	 * Responses with another requestId are ignored, apart from error logging. On a matching
	 * failure only the dialog closes. On a matching success in create mode, "key_conversationid"
	 * from the response data opens ChatActivity and the host activity finishes; without an id only
	 * the dialog closes. In add mode the fragment finishes.
	 */
	public final void onConversationRequestFinished(AppResponse res) {
		// vars
		ServiceError error = null;

		// no response
		if (res == null) {
			return;
		}

		// condition
		if (!res.isSuccess()) {
			if (res.hasError()) {
				error = res.error;
			}
			if (getActivity() == null) {
				return;
			}
			if (getActivity() != null && getActivity().isFinishing()) {
				return;
			}
			if (error != null) {
				a_2.c("CreateConversationFragment - onConversationRequestFinished - error:" + error.toString(), 5);
			}
			if (res.requestId == this.requestId) {
				hideProgressDialog(true);
			}
		} else {
			// check
			if (res.requestId == this.requestId) {
				if (TextUtils.isEmpty(this.conversationId)) {
					String id = null;
					Bundle data = res.data;
					if (data != null) {
						id = data.getString("key_conversationid");
					}
					hideProgressDialog(true);
					if (!TextUtils.isEmpty(id)) {
						// This reduces to: the activity exists and is not finishing.
						if (getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("conversationId", id);
							startActivity(intent);
							getActivity().finish();
						}
					}
				} else {
					hideProgressDialog(true);
					this.finishFragment2();
				}
			}
		}
	}

	public final void onConversationStored(Conversation conversations) {
		a_2.c("CreateConversationFragment - onConversationStored - convesations:" + conversations, 5);
	}

	public final void onConversationDeleted(String conversationId) {

	}

	public final void onMessagesStored(String conversationId, List<ChatMessage> messages) {

	}

	public final void onMessagesDeleted(List<String> messageIds) {

	}

	public final void onMessageReplaced(String temporaryMessageId, ChatMessage message) {

	}

	public final void onMessageStateChanged(String messageId, String conversationId, ChatMessage.ChatMessageStatus status) {

	}

	public final void onReadUpToChanged(String conversationId, String username, long timestamp) {

	}

	public final void onTyping(String conversationId, List<TypingData> typingData) {

	}

	/**
	 * Switches to add mode and starts the fetch. If the fragment is not yet attached,
	 * ensureHandler does nothing, and onActivityCreated starts the fetch later.
	 */
	public final void setConversationId(String conversationId) {
		this.conversationId = conversationId;
		this.ensureHandler();
	}
}
