/*
 * Lists the recorded call attempts for one contact or phone number in a RecyclerView, backed by a
 * CursorLoader over CallAttemptUri and drawn by CallRecentAdapter. onCreate reads the ContactId,
 * PhoneNumber and userId arguments; onActivityCreated copies them into working fields, fills a
 * missing phone number from the ContactManager contact for userId, attaches the adapter and starts
 * loader 0. onCreateLoader builds a contact-id or normalized-number query, onLoadFinished passes
 * the cursor to the adapter and shows or hides the empty view, and onLoaderReset drops the cursor.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.data.Contact;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.adapter.CallRecentAdapter;

/**
 * Implements the loader callbacks itself, so the same instance starts loader 0 and receives its
 * results.
 */
public final class CallRecentFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "CallRecentFragment";

    /**
     * The arg fields keep the raw arguments; the unprefixed fields are the working values, where
     * phoneNumber may later come from the contact instead.
     */
    private String argContactId;
    private String argPhoneNumber;
    private String argUserId;
    private String contactId;
    private String phoneNumber;
    private String userId;

    private RecyclerView recyclerView;
    private ViewStub emptyViewStub;
    private View emptyView;
    private CallRecentAdapter adapter;

    public CallRecentFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            argContactId = args.getString("ContactId", null);
            argPhoneNumber = args.getString("PhoneNumber", null);
            argUserId = args.getString("userId", null);
        }

        // Created before any view exists; onActivityCreated attaches it to the RecyclerView.
        adapter = new CallRecentAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = null;

        // An inflation error is swallowed and null is returned, leaving all view fields null for
        // the checks that follow.
        try {

            if (null != inflater)
                layoutView = inflater.inflate(bi.aP, container, false);

        } catch (Throwable tr) {
        }

        if (null != layoutView) {
            recyclerView = (RecyclerView) layoutView.findViewById(as.hY);
            emptyViewStub = (ViewStub) layoutView.findViewById(as.hZ);
            // May be null until the stub is inflated by setEmptyViewVisible.
            emptyView = layoutView.findViewById(as.ff);
        }

        return layoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contactId = argContactId;
        phoneNumber = argPhoneNumber;
        userId = argUserId;

        ContactManager contactManager = AppManager.getContactManager();

        // A contact's mobile number is used only when no phone number was passed but a user id
        // was; a non-empty contactId still takes precedence in onCreateLoader.
        if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(userId)) {

            Contact contact = (null != contactManager) ? contactManager.getContact(userId) : null;
            if (null != contact && contact.containsMobileNumber())
                phoneNumber = contact.mobileNumber;
        }

        // RecyclerView
        if (null != recyclerView) {
            recyclerView.setHasFixedSize(true);
            // use a linear layout manager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            // specify an adapter
            recyclerView.setAdapter(adapter);
        }

        // initLoader reuses an existing loader with id 0 and its data instead of starting a new
        // query.
        LoaderManager loaderManager = getLoaderManager();
        if (null != loaderManager)
            loaderManager.initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns a plain loader that never loads, so no load runs, when there is no application context, no cdr id, or neither a
     * contact id nor a normalized number.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> result = null;

        Activity activity = getActivity();
        Context appContext = (null != activity) ? activity.getApplicationContext() : null;
        if (null == appContext) {
            a_2.c(TAG + " - onCreateLoader" + " - appContext is null", 5);
        } else {

            // The cdr id comes from the application object; without one no content Uri is built
            // and no query runs.
            String cdrId = ((IdtApplication) appContext).getCdrId();
            Uri contentUri = (!TextUtils.isEmpty(cdrId)) ? CallAttemptUri.getContentUri(cdrId) : null;

            // Normalized first, then trimmed, so the stored PhoneNumberNormalized value can match
            // exactly.
            String normNumber = PhoneNumberHelper.normalize(phoneNumber);
            if (!TextUtils.isEmpty(normNumber))
                normNumber = normNumber.trim();

            StringBuilder loaderInfo = new StringBuilder();
            loaderInfo.append(TAG + " - onCreateLoader");
            loaderInfo.append(" - contactId:" + contactId);
            loaderInfo.append(" - normNumber:" + normNumber);

            if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(normNumber)) {
                loaderInfo.append(" - invalid args");
                a_2.c(loaderInfo.toString(), 5);
            } else if (null == contentUri) {
                loaderInfo.append(" - uri is null");
                a_2.c(loaderInfo.toString(), 5);
            } else {
                String selection;
                String[] selectionArgs;
                // contactId wins when both are set; e.g. contactId "12" and a number give the
                // query ContactId = ? with "12".
                if (!TextUtils.isEmpty(contactId)) {
                    selection = "ContactId = ?";
                    selectionArgs = new String[]{contactId};
                } else {
                    selection = "PhoneNumberNormalized = ?";
                    selectionArgs = new String[]{normNumber};
                }
                // Rows come back with StartTime descending, compared under SQLite's NOCASE
                // collation.
                result = new CursorLoader(activity, contentUri, null, selection, selectionArgs,
                        "StartTime COLLATE NOCASE DESC");
            }
        }

        if (null == result)
            result = new Loader<Cursor>(activity);

        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor gives -1, so only a real empty result (0 rows) shows the empty view and a
        // null one hides it.
        int count = (null != data) ? data.getCount() : -1;

        StringBuilder loaderInfo = new StringBuilder();
        loaderInfo.append(TAG + " - onLoadFinished");
        loaderInfo.append(" - size:" + count);

        // The adapter gets the cursor before the activity check, so it is updated even while the
        // activity is finishing.
        if (null != adapter)
            adapter.setCursor(data);

        Activity activity = getActivity();
        if (null == activity || activity.isFinishing()) {
            a_2.c(loaderInfo.toString() + " - invalid state", 5);
        } else {
            a_2.c(loaderInfo.toString(), 5);
            // Called from the main thread, runOnUiThread runs the runnable at once; it also moves
            // the toggle onto the main thread otherwise.
            if (0 == count)
                activity.runOnUiThread(new ShowEmptyViewRunnable(true));
            else
                activity.runOnUiThread(new ShowEmptyViewRunnable(false));
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releasing the cursor here stops the adapter from reading one the loader is about to
        // close.
        if (null != adapter)
            adapter.setCursor(null);

    }

    /**
     * Captures the visibility value at creation, so each posted toggle applies the state of the
     * load that created it.
     */
    class ShowEmptyViewRunnable implements Runnable {
        private CallRecentFragment fragment = CallRecentFragment.this;
        private boolean show;

        ShowEmptyViewRunnable(boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            fragment.setEmptyViewVisible(this.show);
        }
    }

    /**
     * The stub is inflated at most once: its reference is nulled afterwards because a ViewStub
     * leaves the hierarchy when inflated and cannot be inflated again. If inflation fails,
     * emptyView stays as found in onCreateView.
     */
    private synchronized void setEmptyViewVisible(boolean visible) {
        if (visible) {
            if (null != emptyViewStub) {
                try {
                    emptyView = emptyViewStub.inflate();
                    emptyViewStub = null;
                } catch (Throwable tr) {
                }
            }
            if (null != emptyView)
                emptyView.setVisibility(View.VISIBLE);
        } else {
            if (null != emptyView)
                emptyView.setVisibility(View.GONE);
        }

    }

}
