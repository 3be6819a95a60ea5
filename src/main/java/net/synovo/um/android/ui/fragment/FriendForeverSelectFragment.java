package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * The invite screen's contact picker: the address book's phone numbers (loader 1), or those whose
 * name matches the search text (loader 2, argument "name"); the checked numbers go to the host
 * (FriendForeverActivityListener.requestInvite) with the arguments' "rafMethod" ("sms" when none).
 * Its listeners are SearchFieldWatcher (search), SearchAndSendClickListener (clicks) and
 * ListScrollListener (scroll).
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
        SearchAndSendClickListener clickListener = new SearchAndSendClickListener(this);
        if (clearButton != null) {
            clearButton.setOnClickListener(clickListener);
        }
        View send = view.findViewById(ViewIds.sendRequestButton);
        if (send != null) {
            send.setOnClickListener(clickListener);
        }
        if (searchField != null) {
            searchField.addTextChangedListener(new SearchFieldWatcher(this));
        }
        adapter = new SimpleCursorAdapter(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice,
                null, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                new int[]{android.R.id.text1}, 0);
        if (listView != null) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(new ListScrollListener(this));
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

    static final class SearchFieldWatcher
      implements TextWatcher
    {
      private FriendForeverSelectFragment fragment;

      SearchFieldWatcher(FriendForeverSelectFragment fragment)
      {
        this.fragment = fragment;
      }
  
      @Override
      public void afterTextChanged(Editable editable) {}
  
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        Activity activity = fragment.getActivity();
        if ((text != null) && (activity != null) && (!activity.isFinishing()) && (!fragment.isRemoving()))
        {
          LoaderManager loaderManager = fragment.getLoaderManager();
          if (loaderManager != null)
          {
            // Empty text switches from loader 2 back to loader 1 with no arguments. Other text
            // destroys loader 1 and restarts loader 2, so only one of them is active. Each keystroke's
            // restart replaces the previous query.
            if (text.length() == 0)
            {
              loaderManager.destroyLoader(2);
              loaderManager.restartLoader(1, null, fragment);
            }
            else
            {
              Bundle args = new Bundle();
              // The query is trimmed, so text of only spaces still takes this branch, with an empty
              // name.
              args.putString("name", text.toString().trim());
              loaderManager.destroyLoader(1);
              loaderManager.restartLoader(2, args, fragment);
            }
            // The clear button is VISIBLE (0) only while there is text and GONE (8) otherwise.
            if (fragment.clearButton != null) {
              if (text.length() > 0) {
                fragment.clearButton.setVisibility(View.VISIBLE);
              } else {
                fragment.clearButton.setVisibility(View.GONE);
              }
            }
          }
        }
      }
    }

    static final class SearchAndSendClickListener
      extends SingleClickListener
    {
      private FriendForeverSelectFragment fragment;

      SearchAndSendClickListener(FriendForeverSelectFragment fragment)
      {
        this.fragment = fragment;
      }
  
      @Override
      public void onSingleClick(View view)
      {
        Activity activity = fragment.getActivity();
        if ((view != null) && (activity != null) && (!activity.isFinishing()) && (!fragment.isRemoving()))
        {
          int viewId = view.getId();
          if (viewId == ViewIds.clearSearchButton)
          {
            if (fragment.searchField != null)
            {
              // Clearing the text fires the TextWatcher, which switches back to loader 1.
              fragment.searchField.setText("");
              // Focus moves to focusView so the field does not keep it after the keyboard is hidden.
              fragment.searchField.clearFocus();
              if (fragment.focusView != null) {
                fragment.focusView.requestFocus();
              }
              KeyboardHelper.setKeyboardVisible(activity, fragment.searchField, false);
            }
          }
          else if ((viewId == ViewIds.sendRequestButton) && (fragment.sendRequestTask == null) && (fragment.selectedContacts != null))
          {
            // A send starts only when no send task is running, request data exists and at least one
            // contact is selected.
            if ((fragment.requestData != null) && (fragment.selectedContacts.size() > 0))
            {
              FriendForeverSelectFragment.SendRequestTask task = fragment.new SendRequestTask((byte)0);
              // API 11 is HONEYCOMB. From there, the thread pool executor runs the task in parallel
              // instead of serially.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
              } else {
                task.execute(new Void[0]);
              }
              // The task is stored so that further clicks are ignored while it runs.
              fragment.sendRequestTask = task;
            }
          }
        }
      }
    }

    static final class ListScrollListener
      implements AbsListView.OnScrollListener
    {
      private FriendForeverSelectFragment fragment;

      ListScrollListener(FriendForeverSelectFragment fragment)
      {
        this.fragment = fragment;
      }
  
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
  
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        Activity activity = fragment.getActivity();
        // The keyboard is hidden when the list starts a touch scroll (1) or a fling (2). The idle
        // state (0) is ignored.
        if ((fragment.searchField != null) && (activity != null) && (!activity.isFinishing()) && (!fragment.isRemoving()) && ((scrollState == 1) || (scrollState == 2))) {
          KeyboardHelper.setKeyboardVisible(activity, fragment.searchField, false);
        }
      }
    }
}
