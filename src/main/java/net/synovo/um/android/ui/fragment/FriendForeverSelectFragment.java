package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import bo.app.ViewIds;
import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.ui.activity.FriendForeverActivity;

/**
 * The invite screen's contact picker: the address book's phone numbers (loader 1), or those whose
 * name matches the search text (loader 2, argument "name"); the checked numbers go to the host
 * (FriendForeverActivityListener.requestInvite) with the arguments' "rafMethod" ("sms" when none).
 * Its listeners are FriendForeverSelectFragment$1 (search), $2 (clicks) and $3 (scroll).
 */
public class FriendForeverSelectFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    public static final String TAG = "FriendForeverSelectFragment";

    static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    View clearButton;
    EditText searchField;
    View focusView;
    SendRequestTask sendRequestTask;
    /** The checked rows: phone row id to number. */
    Map<Long, String> selectedContacts = new LinkedHashMap<Long, String>();
    Bundle requestData;
    private SimpleCursorAdapter adapter;
    private ListView listView;

    public static FriendForeverSelectFragment newInstance(Context context) {
        return new FriendForeverSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestData = getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_friend_select, container, false);
        focusView = view.findViewById(R.id.old_ff_focus);
        searchField = view.findViewById(R.id.old_ff_search);
        clearButton = view.findViewById(ViewIds.clearSearchButton);
        listView = view.findViewById(R.id.old_ff_list);
        FriendForeverSelectFragment$2 clickListener = new FriendForeverSelectFragment$2(this);
        if (clearButton != null) {
            clearButton.setOnClickListener(clickListener);
        }
        View send = view.findViewById(ViewIds.sendRequestButton);
        if (send != null) {
            send.setOnClickListener(clickListener);
        }
        if (searchField != null) {
            searchField.addTextChangedListener(new FriendForeverSelectFragment$1(this));
        }
        adapter = new SimpleCursorAdapter(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice,
                null, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                new int[]{android.R.id.text1}, 0);
        if (listView != null) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(new FriendForeverSelectFragment$3(this));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1";
        String[] selectionArgs = null;
        if (id == 2 && args != null && !TextUtils.isEmpty(args.getString("name"))) {
            selection += " AND " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
            selectionArgs = new String[]{"%" + args.getString("name") + "%"};
        }
        return new CursorLoader(requireContext(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                selection, selectionArgs, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) {
            adapter.swapCursor(data);
        }
        restoreChecks();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /** A click checks or unchecks the row's number. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = adapter != null ? (Cursor) adapter.getItem(position) : null;
        if (cursor == null) {
            return;
        }
        if (selectedContacts.containsKey(id)) {
            selectedContacts.remove(id);
        } else {
            selectedContacts.put(id, cursor.getString(2));
        }
        if (listView != null) {
            listView.setItemChecked(position, selectedContacts.containsKey(id));
        }
    }

    /** After a new query the rows that were checked before stay checked. */
    private void restoreChecks() {
        if (listView == null || adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            listView.setItemChecked(i, selectedContacts.containsKey(adapter.getItemId(i)));
        }
    }

    /** Collects the checked numbers and hands them with the invite method to the host. */
    class SendRequestTask extends AsyncTask<Void, Void, ArrayList<String>> {

        SendRequestTask(byte unused) {
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> numbers = new ArrayList<String>();
            for (String number : new ArrayList<String>(selectedContacts.values())) {
                if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                    numbers.add(number);
                }
            }
            return numbers;
        }

        @Override
        protected void onPostExecute(ArrayList<String> numbers) {
            sendRequestTask = null;
            String rafMethod = requestData != null ? requestData.getString("rafMethod", "sms") : "sms";
            a_2.c(TAG + " - SendRequestTask - " + numbers.size() + " contacts by " + rafMethod, 5);
            if (activityListener instanceof FriendForeverActivity.FriendForeverActivityListener && !numbers.isEmpty()) {
                ((FriendForeverActivity.FriendForeverActivityListener) activityListener).requestInvite(rafMethod, numbers);
            }
        }

        @Override
        protected void onCancelled() {
            sendRequestTask = null;
        }
    }
}
