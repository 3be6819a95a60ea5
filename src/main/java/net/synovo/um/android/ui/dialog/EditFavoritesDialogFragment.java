/*
 * Shows a dialog where the user picks favorite contacts from a searchable, loader-backed contact
 * list and reorders the chosen ones in a drag list. onActivityCreated wires the views, reads the
 * saved order from a preferences file and starts loader 0. Each finished load rebuilds the contact
 * tables and the favorite id list, then refreshFavList rebuilds the drag list. Check changes from
 * either list go through onHandleCheckChanged, which keeps pending edits in checkedStates. Typing
 * in the search field restarts the loader with a filter, and the count button applies the pending
 * edits, writes the drag order and removes the dialog.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.FavoritesHelper;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.adapter.CheckableContactAdapter;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CountButtonLayout;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

import prirovan.ColorIds;

/**
 * Implements the loader callbacks itself, so loader id 0, started in onActivityCreated and
 * restarted by restartLoader, always comes back to onCreateLoader and onLoadFinished below.
 */
public final class EditFavoritesDialogFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	public static final String TAG = "EditFavoritesDialogFragment";

	private View closeButton;
	private CountButtonLayout countButtonLayout;
	private View dragListContainer;
	private TextView dragListHeader;
	private View backgroundView;
	private DragListView dragListView;
	private RecyclerView searchResultList;
	private SearchEditText searchEditText;
	private NestedScrollView scrollView;

	private FavoritesHelper favoritesHelper;
	/**
	 * Pending user edits keyed by contact id: true to make a contact a favorite, false to drop it.
	 * Its size is the number on the count button, and it is the table applyChanges hands to
	 * FavoritesHelper.
	 */
	private Hashtable<String, Boolean> checkedStates = new Hashtable<>();

	private CacheLabels cacheLabels;

	private CheckableContactAdapter searchAdapter;
	private ContactDragAdapter dragAdapter;

	/**
	 * Row data of the last unfiltered load, keyed by contact id. Each bundle also carries
	 * contactInt, the row index that serves as the drag item id.
	 */
	private Hashtable<String, Bundle> contactBundles = new Hashtable<>();
	/**
	 * Reverse map from that row index to contact id, so saveOrder can turn drag adapter item ids
	 * back into contact ids.
	 */
	private Hashtable<Long, String> contactIdByItemId = new Hashtable<>();

	/**
	 * Contact ids whose IsFavorite column is 1 in the most recent load, filtered or not; replaced
	 * on every onLoadFinished.
	 */
	private ArrayList<String> favoriteIds = new ArrayList<>();
	/**
	 * Contact ids in the saved drag order as read by loadOrder, without empty or repeated ids.
	 */
	private ArrayList<String> orderedIds = new ArrayList<>();
	private SharedPreferences favOrderPrefs;

	/**
	 * Upper-cased, escaped search text of the last created loader, or null when unfiltered;
	 * onLoadFinished and refreshFavList check it to tell a search result from the full list.
	 */
	private String filterText;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

		// Both adapters are built here, before any view exists, so onActivityCreated can attach
		// them and the loader callbacks can feed them.
		searchAdapter = new CheckableContactAdapter(getActivity());
		searchAdapter.setCheckChangeListener(adapterListener);
		dragAdapter = new ContactDragAdapter(getActivity());
	}

	@Nullable
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = null;
		// Inflation errors are swallowed; a null view leaves every view field null, and each later
		// setup step checks its field for null.
		try {
			if (inflater != null) {
				view = inflater.inflate(bi.aA, container, false);
			}
		} catch (Throwable ignore) {}
		if (view != null) {
			closeButton = view.findViewById(as.ov);
			dragListView = (DragListView) view.findViewById(as.dX);
			searchResultList = (RecyclerView) view.findViewById(as.eb);
			countButtonLayout = (CountButtonLayout) view.findViewById(as.oi);
			dragListContainer = view.findViewById(as.dY);
			dragListHeader = (TextView) view.findViewById(as.dZ);
			searchEditText = (SearchEditText) view.findViewById(as.ns);
			backgroundView = view.findViewById(as.cy);
			scrollView = (NestedScrollView) view.findViewById(as.ea);
		}
		return view;
	}

	@Override
	protected final void init() {
		super.init();
		Context appContext = null;
		Activity activity = getActivity();
		if (activity != null) {
			appContext = activity.getApplicationContext();
		}
		if (appContext != null) {
			cacheLabels = CacheLabels.getInstance(appContext);
			setDragListHeader();
		}
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dialog = getDialog();
		Window window = null;
		if (dialog != null) {
			window = dialog.getWindow();
		}
		WindowManager.LayoutParams params = null;
		if (window != null) {
			params = window.getAttributes();
			// The system-bar flag and status bar color need API 21; on older versions only the
			// window animation is set below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(ContextCompat.getColor(getActivity(), ColorIds.statusBarColor));
			}
		}
		if (params != null) {
			params.windowAnimations = a_2.fX;
		}

		showView(0);
		setToolbar(0, a_2.cH, null);

		if (closeButton != null) {
			closeButton.setOnClickListener(clickListener);
		}
		if (countButtonLayout != null) {
			countButtonLayout.setOnClickListener(clickListener);
		}
		if (searchResultList != null) {
			LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			searchResultList.setLayoutManager(llm);
			searchResultList.setAdapter(searchAdapter);
		}
		if (dragListView != null) {
			LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			dragListView.setLayoutManager(llm);
			dragListView.setAdapter(dragAdapter, false);
			dragListView.setCanDragHorizontally(false);
			dragListView.setCustomDragItem(null);
		}
		if (scrollView != null) {
			scrollView.setOnScrollChangeListener(scrollListener);
		}
		if (backgroundView != null) {
			backgroundView.setOnClickListener(clickListener);
		}
		setDragListHeader();

		Activity activity = getActivity();
		if (activity != null) {
			// The drag order lives in its own private preferences file, which saveOrder clears
			// before each write.
			favOrderPrefs = activity.getSharedPreferences("IDT_FAV_ORDER", Context.MODE_PRIVATE);
			favoritesHelper = FavoritesHelper.getInstance();
		}
		// loadOrder runs before the first load so orderedIds is ready when refreshFavList builds
		// the initial drag list from it.
		loadOrder();

		LoaderManager manager = getLoaderManager();
		if (manager != null) {
			// Starts the unfiltered load with null args; the cursor arrives in onLoadFinished.
			manager.initLoader(0, null, this);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		FragmentActivity activity = getActivity();
		if (searchEditText != null) {
			// Added here and removed in onPause, so text changes made while paused cause no loader
			// restart.
			searchEditText.addTextChangedListener(filterWatcher);
		}
		if (activity != null && activity instanceof KeyboardHandlerHost) {
			((KeyboardHandlerHost) getActivity()).addKeyboardHandler(TAG, keyboardHandler);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		Activity activity = getActivity();
		if (searchEditText != null) {
			searchEditText.removeTextChangedListener(filterWatcher);
		}
		if (activity != null && activity instanceof KeyboardHandlerHost) {
			((KeyboardHandlerHost) activity).removeKeyboardHandler(TAG);
		}
		// The keyboard is hidden only when the activity itself is finishing.
		if (activity != null && activity.isFinishing()) {
			KeyboardHelper.setKeyboardVisible(activity, searchEditText, false);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if (searchAdapter != null) {
			searchAdapter.setCheckChangeListener(null);
		}
		cacheLabels = null;
	}

	@Override
	public final Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		final String tag = TAG + " - onCreateLoader" + " - id:" + id;

		Activity activity = getActivity();
		Context appContext = null;
		if (activity != null) {
			appContext = activity.getApplicationContext();
		}
		CursorLoader result = null;
		if (appContext == null) {
			a_2.c(tag + " - appContext is null", 5);
		} else {
			final String contactKey = ((IdtApplication) appContext).getContactsKey();
			Uri uri = null;
			if (!TextUtils.isEmpty(contactKey)) {
				uri = ContactUris.getContactsUri(contactKey);
			}

			if (uri == null) {
				a_2.c(tag + " - uri is null", 5);
			} else {
				String[] projection = new String[]{ "*" };
				String selection = "IsPhone=1 AND MeetTnRules=1 AND IsHeader=0";
				String[] selectionArgs = new String[]{ "LookUpKey" };
				// Reset on every load, so a restart with null or empty filter args goes back to
				// the unfiltered mode that onLoadFinished keys on.
				filterText = null;
				if (args != null) {
					if (args.containsKey("FilterKey")) {
						filterText = args.getString("FilterKey");
					}
					if (!TextUtils.isEmpty(filterText)) {
						// Its ASCII letters are upper-cased here, as UPPER() does to each column
						// below.
						filterText = KeyboardHelper.toAsciiUpperCase(filterText);
						// sqlEscapeString wraps the text in single quotes and doubles each inner
						// quote; the substring then drops the outer pair so the text fits inside
						// the quoted LIKE pattern. Example: O'NEIL becomes 'O''NEIL' and then
						// O''NEIL.
						filterText = DatabaseUtils.sqlEscapeString(filterText);
						filterText = filterText.substring(1, filterText.length() - 1);
					}
					if (!TextUtils.isEmpty(filterText)) {
						// Each column adds one LIKE clause; with filter AB the selection gains AND
						// ((UPPER(FirstName) LIKE ('%AB%')) OR ... ), six clauses in all joined by
						// OR, so a match in any column keeps the row.
						String[] sets = new String[]{ "FirstName", "LastName", "DisplayName", "PrimaryDisplayName", "PhoneNumber", "PhoneNumberHDMNormalized" };
						String where = null;
						for (String anIt : sets) {
							if (!TextUtils.isEmpty(anIt)) {
								if (where == null) {
									where = " AND (";
								} else {
									where += " OR ";
								}
								where += "(UPPER(" + anIt + ") LIKE ('%" + filterText + "%'))";
							}
						}
						if (where != null) {
							where += ")";
							selection = "IsPhone=1 AND MeetTnRules=1 AND IsHeader=0" + where;
						}
					}
				}
				// COLLATE LOCALIZED sorts names by the device locale instead of by raw character
				// codes.
				String sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";
				result = new CursorLoader(activity, uri, projection, selection, selectionArgs, sortOrder);
			}
		}
		return result;
	}

	@Override
	public final void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
		a_2.c(TAG + " - onLoadFinished" + " - filterText:" + filterText, 5);

		// favoriteIds always follows the latest load, but the bundle and row-index tables are only
		// replaced for an unfiltered load, so a search keeps the full tables that the drag list,
		// the check handler and saveOrder read.
		favoriteIds = new ArrayList<>();
		if (TextUtils.isEmpty(filterText)) {
			contactBundles = new Hashtable<>();
			contactIdByItemId = new Hashtable<>();
		}
		if (cursor != null && !cursor.isClosed()) {
			// An error while reading stops the scan silently; rows read so far stay in the tables
			// and the drag list is still refreshed.
			try {
				if (cursor.moveToFirst()) {
					// Counts rows from 0 in cursor order and becomes contactInt, the drag item id;
					// only the unfiltered load records it in contactIdByItemId.
					long index = 0L;
					while (!cursor.isAfterLast()) {
						Bundle bundle;
						bundle = KeyboardHelper.cursorToBundle(cursor, cursor.getColumnNames());
						String contactId = null;
						int columnIndex;
						columnIndex = cursor.getColumnIndex("ContactId");
						if (columnIndex != -1) {
							contactId = cursor.getString(columnIndex);
						}
						int isFav_n = 0;
						columnIndex = cursor.getColumnIndex("IsFavorite");
						if (columnIndex != -1) {
							isFav_n = cursor.getInt(columnIndex);
						}

						bundle.putLong("contactInt", index);
						if (TextUtils.isEmpty(filterText)) {
							if (!TextUtils.isEmpty(contactId)) {
								contactIdByItemId.put(index, contactId);
							}
							if (!TextUtils.isEmpty(contactId)) {
								contactBundles.put(contactId, bundle);
							}
						}
						if (!TextUtils.isEmpty(contactId) && isFav_n == 1) {
							favoriteIds.add(contactId);
						}

						++index;
						cursor.moveToNext();
					}
				}
			} catch (Throwable ignore) {}
		}
		// The drag list is rebuilt from the favoriteIds just gathered before the search adapter
		// receives the new cursor.
		refreshFavList();
		if (searchAdapter != null) {
			searchAdapter.setCursor(cursor);
		}
	}

	@Override
	public final void onLoaderReset(final Loader<Cursor> loader) {
		if (searchAdapter != null) {
			searchAdapter.setCursor(null);
		}
	}

	// Common
	final synchronized void applyChanges() {
		// Hands pending edits to FavoritesHelper only while the activity is alive and at least one
		// edit exists, so an untouched dialog writes nothing. The static call also needs
		// favoritesHelper to have been fetched in onActivityCreated.
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			a_2.c(TAG + " - applyChanges" + " - invalid state", 5);

		} else if (checkedStates == null || checkedStates.isEmpty()) {
			a_2.c(TAG + " - applyChanges" + " - invalid table", 5);

		} else if (favoritesHelper != null) {
			FavoritesHelper.applyFavorites(activity, checkedStates);
		}
	}

	/**
	 * Persists the drag order as savePostion_size plus one savePostion__key_N entry per position
	 * holding that row's contact id. Example: three rows with item ids 5, 2, 9 mapped to contacts
	 * a, b, c store size 3, _0=a, _1=b and _2=c. An empty list or missing preferences leave the
	 * saved order untouched.
	 */
	final synchronized void saveOrder() {
		if (dragAdapter == null) {
			a_2.c(TAG + " - saveOrder" + " - drag adapter is null", 5);
		} else {
			final int size = dragAdapter.getItemCount();
			String message = TAG + " - saveOrder" + " - size:" + size;
			if (favOrderPrefs == null || size <= 0) {
				a_2.c(message + " - invalid args", 5);
			} else {
				SharedPreferences.Editor editor = favOrderPrefs.edit();
				if (editor != null) {
					// Clearing and saving first drops keys left by a longer earlier list, since
					// the write below only covers positions 0 to size-1.
					editor.clear();
					PrefsUtils.save(editor);
				}
				editor = favOrderPrefs.edit();
				if (editor != null) {
					editor.putInt("savePostion_size", size);
					for (int x = 0; x < size; x++) {
						String contactId = null;
						long itemId = dragAdapter.getItemId(x);
						if (contactIdByItemId != null) {
							// An item id with no entry in the unfiltered table gets no key while
							// the size still counts it; loadOrder skips such a gap.
							contactId = contactIdByItemId.get(itemId);
						}
						String itemKey = "savePostion__key_" + x;
						message += "[";
						message += "itemKey:";
						message += itemKey;
						message += ", contactId:";
						message += contactId;
						message += "]";
						if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(itemKey)) {
							editor.putString(itemKey, contactId);
						}
					}
					PrefsUtils.save(editor);
				}
			}
		}
	}

	/**
	 * Rebuilds orderedIds from the saved keys in position order. A missing size key or size 0
	 * leaves it empty, and missing or repeated ids are skipped so each contact appears once.
	 */
	private synchronized void loadOrder() {
		orderedIds = new ArrayList<>();
		int count = 0;
		if (favOrderPrefs != null) {
			if (favOrderPrefs.contains("savePostion_size")) {
				count = favOrderPrefs.getInt("savePostion_size", 0);
			}

			if (count != 0) {
				for (int x = 0; x < count; x++) {
					if (favOrderPrefs == null) {
						break;
					}
					String restoreKey = "savePostion__key_" + x;

					String contactId = null;
					if (favOrderPrefs.contains(restoreKey)) {
						contactId = favOrderPrefs.getString(restoreKey, null);
					}

					if (!TextUtils.isEmpty(contactId) && !orderedIds.contains(contactId)) {
						orderedIds.add(contactId);
					}
				}
			}
		}
	}

	/**
	 * Looks the header label up in the label cache; when the cache returns the key unchanged, the
	 * header text is set to null instead of showing the key.
	 */
	private void setDragListHeader() {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			a_2.c(TAG + " - setDragListHeader" + " - invalid state", 5);

		} else if (cacheLabels == null || dragListHeader == null) {
			a_2.c(TAG + " - setDragListHeader" + " - invalid args", 5);

		} else {
			String dragListHeaderKey = KeyboardHelper.getLabelKey(activity, a_2.aG);

			String message = TAG + " - setDragListHeader" + " - key:" + dragListHeaderKey;

			String dragListHeaderDisplay = null;
			if (!TextUtils.isEmpty(dragListHeaderKey)) {
				dragListHeaderDisplay = cacheLabels.getLabelValue(dragListHeaderKey);
			}
			message += " - display:";
			a_2.c(message + dragListHeaderDisplay, 5);

			if (dragListHeaderDisplay != null && dragListHeaderDisplay.equals(dragListHeaderKey)) {
				dragListHeaderDisplay = null;
			}
			dragListHeader.setText(dragListHeaderDisplay);
		}
	}

	// Actions
	private synchronized void onHandleCheckChanged(final String contactId, final boolean isChecked) {
		// Records a check change against the contact's stored IsFavorite flag: a change back to
		// the stored value removes the pending entry, any other change stores it. Example:
		// unchecking a stored favorite puts false and the count shows 1; checking it again removes
		// the entry and the count drops to 0. With no bundle for the id the new state is stored as
		// is.
		String message = TAG + " - onHandleCheckChanged";
		message += " - contactId:";
		message += contactId;
		message += " - isChecked:";
		message += isChecked;
		if (checkedStates == null) {
			message += " - table is null";
			a_2.c(message, 5);

		} else {
			if (!TextUtils.isEmpty(contactId)) {
				message += " - check native";
				Bundle bundle = getContactBundle(contactId);
				if (bundle == null || bundle.isEmpty()) {
					message += " - no data";
					checkedStates.put(contactId, isChecked);

				} else {
					message += " - hasData";
					String isFavRaw = bundle.getString("IsFavorite", null);
					message += " - isFavRaw:";
					message += isFavRaw;
					boolean isFav = !TextUtils.isEmpty(isFavRaw) && isFavRaw.equals(CallLogSql.FLAG_ON);
					message += " - isFav:";
					message += isFav;
					if (isFav == isChecked) {
						message += " - same";
						if (checkedStates.containsKey(contactId)) {
							checkedStates.remove(contactId);
						}
					} else {
						message += " - not same";
						checkedStates.put(contactId, isChecked);
					}
				}
				a_2.c(message, 5);
			}
			// The count covers every pending entry, additions and removals alike.
			if (countButtonLayout != null) {
				countButtonLayout.setCount(checkedStates.size());
			}
			// Both lists are refreshed whichever one raised the change, so the drag list and the
			// search checkboxes show the same state.
			refreshFavList();
			if (searchAdapter != null) {
				searchAdapter.setCheckedStates(checkedStates);
				searchAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rebuilds the drag items in passes, with uniqueIds keeping each contact's first place: the
	 * saved order when the drag list is empty, or else the current drag order, then stored
	 * favorites, then contacts checked in checkedStates. Contacts unchecked in checkedStates are
	 * dropped. Example: saved order b,a with favorites a,b,c and pending d=true gives b,a,c,d.
	 */
	private synchronized void refreshFavList() {
		if (dragAdapter == null) {
			a_2.c(TAG + " - refreshFavList" + " - adapter is null", 5);

		} else {
			final int itemCount = dragAdapter.getItemCount();
			final List<Pair<Long, Bundle>> newList = new ArrayList<>();
			final ArrayList<String> uniqueIds = new ArrayList<>();
			String message = TAG + " - refreshFavList";

			// Drag list is empty
			if (itemCount == 0) {
				message += " - create the list";
				// The saved order is re-read whenever the list is rebuilt from empty, which seeds
				// the first fill after each load.
				loadOrder();
				if (orderedIds != null) {
					message += " - load from order";
					for (String contactId : orderedIds) {
						if (TextUtils.isEmpty(contactId)) {
							continue;
						}
						// Not active
						if (checkedStates != null && checkedStates.containsKey(contactId) && !checkedStates.get(contactId)) {
							continue;
						}
						Bundle bundle = null;
						// Only ids in the latest favoriteIds get a bundle here; the rest are still
						// entered in uniqueIds before being skipped.
						if (favoriteIds != null && favoriteIds.contains(contactId)) {
							bundle = getContactBundle(contactId);
						}
						if (uniqueIds.contains(contactId)) {
							continue;
						}
						uniqueIds.add(contactId);
						if (bundle == null || bundle.isEmpty()) {
							continue;
						}
						message += " - contactId:";
						message += contactId;
						long contactInt = bundle.getLong("contactInt");
						Pair<Long, Bundle> item = new Pair<>(contactInt, bundle);
						newList.add(item);
					}
				}

			} else {
				message += " - load from listview";
				final ArrayList<String> cacheList = new ArrayList<>();
				List<Pair<Long, Bundle>> dragList = dragAdapter.getItemList();
				if (dragList != null) {
					for (Pair<Long, Bundle> item : dragList) {
						if (item == null) {
							continue;
						}
						Bundle bundle = item.second;
						if (bundle == null || bundle.isEmpty()) {
							continue;
						}
						String contactId = bundle.getString("ContactId");
						if (TextUtils.isEmpty(contactId)) {
							continue;
						}
						message += " - contactId:";
						message += contactId;

						if (!cacheList.contains(contactId)) {
							cacheList.add(contactId);
						}
						// During a search favoriteIds holds only the matching favorites, so drag
						// items for other favorites are left out of the rebuilt list.
						if (!TextUtils.isEmpty(filterText) && !favoriteIds.contains(contactId)) {
							continue;
						}
						boolean isFavorite = false;
						if (favoriteIds != null && favoriteIds.contains(contactId)) {
							isFavorite = true;
						}
						// A pending entry overrides the stored flag, so an unchecked favorite
						// leaves the list and a checked non-favorite stays.
						if (checkedStates != null && checkedStates.containsKey(contactId)) {
							isFavorite = checkedStates.get(contactId);
						}
						if (!isFavorite) {
							continue;
						}
						if (uniqueIds.contains(contactId)) {
							continue;
						}
						message += " - add";
						uniqueIds.add(contactId);

						long contactInt = bundle.getLong("contactInt");
						item = new Pair<>(contactInt, bundle);
						newList.add(item);
					}
				}
			}
			if (favoriteIds != null) {
				message += " - load from favList";
				for (String contactId : favoriteIds) {
					if (TextUtils.isEmpty(contactId)) {
						continue;
					}
					// Not active
					if (checkedStates != null && checkedStates.containsKey(contactId) && !checkedStates.get(contactId)) {
						continue;
					}
					Bundle bundle = getContactBundle(contactId);
					if (uniqueIds.contains(contactId)) {
						continue;
					}
					uniqueIds.add(contactId);
					if (bundle == null || bundle.isEmpty()) {
						continue;
					}
					message += " - contactId:";
					message += contactId;
					long contactInt = bundle.getLong("contactInt");
					Pair<Long, Bundle> item = new Pair<>(contactInt, bundle);
					newList.add(item);
				}
			}
			if (checkedStates != null) {
				message += " - load from temp list";
				Set<Map.Entry<String, Boolean>> set = checkedStates.entrySet();
				for (Map.Entry<String, Boolean> entry : set) {
					if (entry == null) {
						continue;
					}
					String contactId = entry.getKey();
					boolean checked = entry.getValue();
					if (TextUtils.isEmpty(contactId) || !checked) {
						continue;
					}
					Bundle bundle = getContactBundle(contactId);
					if (uniqueIds.contains(contactId)) {
						continue;
					}
					message += " - contactId:";
					message += contactId;
					uniqueIds.add(contactId);
					if (bundle == null || bundle.isEmpty()) {
						continue;
					}
					long contactInt = bundle.getLong("contactInt");
					Pair<Long, Bundle> item = new Pair<>(contactInt, bundle);
					newList.add(item);
				}
			}
			a_2.c(message, 5);

			// The drag section is hidden when the rebuilt list is empty.
			if (dragListContainer != null) {
				if (newList.size() > 0) {
					dragListContainer.setVisibility(View.VISIBLE);
				} else {
					dragListContainer.setVisibility(View.GONE);
				}
			}
			dragAdapter.setItemList(newList);
			dragAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restarts the loader with the given args, which replaces the search cursor through
	 * onLoadFinished. Nothing happens once the activity is finishing, and any error from the
	 * loader manager is ignored.
	 */
	private synchronized void restartLoader(final int id, final Bundle bundle) {
		String message = TAG + " - restartLoader";
		message += " - loaderId:";
		message += id;

		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			a_2.c(message + " - invalid state", 5);
		} else {
			LoaderManager manager = getLoaderManager();
			try {
				manager.restartLoader(id, bundle, EditFavoritesDialogFragment.this);
			} catch (Throwable ignore) {}
		}
	}

	/**
	 * Returns null for an empty id or an empty table, so callers treat an unknown contact and a
	 * not-yet-loaded table the same way.
	 */
	private Bundle getContactBundle(final String contactId) {
		Bundle result = null;
		if (!TextUtils.isEmpty(contactId) && contactBundles != null && !contactBundles.isEmpty()) {
			result = contactBundles.get(contactId);
		}
		return result;
	}

	final synchronized void dismissKeyboard() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			a_2.c(TAG + " - dismissKeyboard" + " - activity is null", 5);

		} else {
			KeyboardHelper.setKeyboardVisible(activity, searchEditText, false);
		}
	}

	// Adapter
	public CheckableContactAdapter.CheckChangeListener adapterListener = new CheckableContactAdapter.CheckChangeListener() {
		// Checkbox changes from the search list take the same path as those from the drag rows.
		@Override
		public void onCheckChanged(final String contactId, final boolean isChecked) {
			onHandleCheckChanged(contactId, isChecked);
		}
	};

	// ContactDragAdapter
	class ContactDragAdapter extends DragItemAdapter<Pair<Long, Bundle>, DragItemAdapter.ViewHolder> {
		private Context context;
		private ContactHelper2 contactHelper;

		ContactDragAdapter(final Context context) {
			// Stable ids let the drag list follow rows by contactInt across moves and refreshes;
			// getUniqueItemId supplies them.
			setHasStableIds(true);
			this.context = context;
			contactHelper = ContactHelper2.getInstance(this.context);
		}

		/**
		 * Returns null when there is no context or inflation fails.
		 */
		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			ViewHolder result = null;
			View view = null;
			LayoutInflater inflater = null;
			if (context != null) {
				inflater = LayoutInflater.from(context);
			}
			if (inflater != null) {
				try {
					view = inflater.inflate(bi.ck, parent, false);
				} catch (Throwable ignore) {}
			}
			if (view != null) {
				result = new ContactViewHolder(view);
			}
			return result;
		}

		/**
		 * Binds name and avatar through ContactHelper2 and sets the checkbox from the stored
		 * IsFavorite flag, overridden by any pending entry in checkedStates. Rows outside the list
		 * or without a bundle are left as they were.
		 */
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			super.onBindViewHolder(holder, position);

			Bundle bundle = null;
			List<Pair<Long, Bundle>> itemList = getItemList();
			if (itemList != null) {
				final int size = itemList.size();
				if (position >= 0 && position < size) {
					final Object item = itemList.get(position);
					Pair<Long, Bundle> pair = null;
					if (item != null && item instanceof Pair<?, ?>) {
						pair = (Pair<Long, Bundle>) item;
					}
					if (pair != null) {
						bundle = pair.second;
					}
				}
			}
			ContactViewHolder contactViewHolder = null;
			if (holder != null && holder instanceof ContactViewHolder) {
				contactViewHolder = (ContactViewHolder) holder;
			}
			if (contactViewHolder != null && bundle != null && !bundle.isEmpty()) {
				final String contactId = bundle.getString("ContactId", null);

				String isFavRaw = bundle.getString("IsFavorite", null);
				boolean isActive = !TextUtils.isEmpty(isFavRaw) && isFavRaw.equals(CallLogSql.FLAG_ON);
				if (checkedStates != null && !TextUtils.isEmpty(contactId) && checkedStates.containsKey(contactId)) {
					isActive = checkedStates.get(contactId);
				}

				// Show the view
				BaseViewHolder baseViewHolder = new BaseViewHolder();
				baseViewHolder.setAvatarView(contactViewHolder.avatarView);
				baseViewHolder.setTitle(contactViewHolder.titleView);
				if (!TextUtils.isEmpty(contactId)) {
					contactHelper.bindContact(baseViewHolder, contactId, bundle, "contactLevel");
				}
				ItemCheckChangeListener listener = new ItemCheckChangeListener(contactId);

				if (contactViewHolder.container != null) {
					contactViewHolder.container.setVisibility(View.VISIBLE);
				}
				if (contactViewHolder.checkBox != null) {
					// The listener is detached before setChecked so binding a recycled row does
					// not report a check change for the contact it showed before.
					contactViewHolder.checkBox.setOnCheckedChangeListener(null);
					contactViewHolder.checkBox.setChecked(isActive);
					contactViewHolder.checkBox.setOnCheckedChangeListener(listener);
				}
			}
		}

		/**
		 * Returns the pair's first value, the contactInt row index, which saveOrder maps back to a
		 * contact id through contactIdByItemId.
		 */
		@Override
		public long getUniqueItemId(final int position) {
			List<Pair<Long, Bundle>> itemList = getItemList();
			if (itemList != null) {
				final int size = itemList.size();
				if (position >= 0 && position < size) {
					final Object item = itemList.get(position);
					Pair<Long, Bundle> pair = null;
					if (item != null && item instanceof Pair<?, ?>) {
						pair = (Pair<Long, Bundle>) item;
					}
					if (pair != null) {
						return pair.first;
					}
				}
			}
			// This fallback (NO_ID) is used only for positions outside the list or for items that are not
			// pairs.
			return RecyclerView.NO_ID;
		}

		/**
		 * Lets the nested listener reach the fragment's synchronized check handler.
		 */
		final EditFavoritesDialogFragment getFragment() {
			return EditFavoritesDialogFragment.this;
		}

		class ContactViewHolder extends ViewHolder {
			View container;
			CheckBox checkBox;
			AvatarImageLayout avatarView;
			TextView titleView;

			ContactViewHolder(final View view) {
				// The container id is passed to the drag library's ViewHolder as the drag handle,
				// with drag on long press turned off.
				super(view, as.ls, false);
				container = view.findViewById(as.ls);
				checkBox = (CheckBox) view.findViewById(as.lp);
				avatarView = (AvatarImageLayout) view.findViewById(as.ly);
				titleView = (TextView) view.findViewById(as.lP);
			}
		}

		/**
		 * A new instance is made on every bind with that row's contact id, so a toggle reports the
		 * contact the row currently shows.
		 */
		class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
			private ContactDragAdapter outerAdapter = ContactDragAdapter.this;
			private String contactId;

			ItemCheckChangeListener(final String contactId) {
				this.contactId = contactId;
			}

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				outerAdapter.getFragment().onHandleCheckChanged(contactId, isChecked);
			}
		}
	}

	// Listeners
	private SingleClickListener clickListener = new SingleClickListener() {
		// Ignores clicks once the activity is finishing or the fragment is being removed. The
		// close button only removes the dialog; the count button applies the pending edits, saves
		// the drag order, then removes it.
		public void onSingleClick(final View v) {
			final Activity activity = getActivity();
			if (v != null && activity != null && !activity.isFinishing() && !isRemoving()) {
				final int id = v.getId();
				if (id == as.ov) {
					remove();

				} else if (id == as.oi) {
					// Both run before remove, while the fragment still has its activity, adapter
					// and preferences.
					applyChanges();
					saveOrder();
					remove();
				}
			}
		}
	};

	private TextWatcher filterWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

		}

		// An empty field passes null args, so onCreateLoader clears filterText and the full list
		// loads again, refreshing the contact tables.
		@Override
		public void afterTextChanged(final Editable s) {
			String filterKey = null;
			if (s != null) {
				filterKey = s.toString();
			}
			Bundle arg = null;
			if (!TextUtils.isEmpty(filterKey)) {
				arg = new Bundle();
				arg.putString("FilterKey", filterKey);
			}
			restartLoader(0, arg);
		}
	};

	private KeyboardDismissListener keyboardHandler = new KeyboardDismissListener() {
		@Override
		public void requestKeyboardDismiss() {
			dismissKeyboard();
		}
	};

	private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
		@Override
		public void onScrollChange(final NestedScrollView v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
			// Only a vertical scroll hides the keyboard; a change in scrollX alone leaves it open.
			boolean scrolled = scrollY != oldScrollY;
			if (scrolled) {
				dismissKeyboard();
			}
		}
	};
}
