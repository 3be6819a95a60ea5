/*
 * Shows a dialog after an outgoing call fails, with the callee's avatar and name, three buttons,
 * and a call rate that may appear on the primary button. onCreate reads the user id and normalized
 * phone number from the arguments. onActivityCreated wires the buttons, binds the avatar and title
 * through ContactHelper2, and requests the destination rate for the number. When the rate reply
 * contains the number's location, the primary button's text is replaced. Each button records its
 * own result code before removing the dialog. For a user id, contact details come from a content
 * provider row, which is copied into a Bundle.
 */
package net.synovo.um.android.ui.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bo.app.AppLogger;
import bo.app.LayoutIds;
import bo.app.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.application._IDTApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;

public class OutgoingCallFailedFragment extends BaseDialogFragment {

    public static final String TAG = OutgoingCallFailedFragment.class.getSimpleName();

    private String userId;
    private String phoneNumber;

    /**
     * The primary button is both a click target and the place where the rate text is shown once it
     * arrives.
     */
    Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    private AvatarImageLayout avatarLayout;
    private TextView titleView;


    /**
     * Set only on the user-id path in dismissSafely, then handed to loadContactByUserId. It stays
     * null when the query finds nothing.
     */
    private Bundle contactBundle;

    private ContactHelper2 avatarHelper;

    /**
     * The same level value is passed to both contact lookups. It is never reassigned to anything
     * other than "phoneLevel".
     */
    private String levelType = "phoneLevel";

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(final View v) {
            AppLogger.log(TAG + " - onSingleClick", 5);
            if (v != null) {
                final int id = v.getId();
                // Each button maps to its own result code: primary -7, secondary -4, tertiary -6.
                // The code is written before remove() so it is already set when the dialog goes
                // away.
                if (id == ViewIds.call_failed_primary) { //primary button failed dialog
                    resultCode = -7;
                    remove();
                } else if (id == ViewIds.call_failed_secondary) { //secondary button failed dialog
                    resultCode = -4;
                    remove();
                } else if (id == ViewIds.call_failed_tertiary) { //tertiary button failed dialog
                    resultCode = -6;
                    remove();
                }
            }
        }
    };

    private DestinationRatesListener ratesListener = new DestinationRatesListener() {

        // Both generic errors and destination errors leave the dialog and its buttons unchanged. A
        // destination error is only logged.
        @Override
        public void ErrorEvent(String sourceID, ErrorData data) {
        }

        @Override
        public void DestinationErrorEvent(String sourceID, ErrorData data) {
            AppLogger.log(TAG + " - DestinationRatesErrorEvent", 5);
        }

        @Override
        public void DestinationRatesEvent(final String sourceID, ArrayList<DestinationRate> data, int APICalls, String APIVersion) {
            AppLogger.log(TAG + " - DestinationRatesEvent", 5);
            // A rate that arrives after the dialog was removed has no screen to show it on.
            if (data == null || !isAdded()) {
                return;
            }
            //handle data event
            DestinationRate rate = null;
            // Takes the first entry whose location equals rateLocation. For example, with entries
            // for locations A and B and rateLocation B, the second entry is used. A null entry
            // ends the handler at once, even if a matching entry comes after it.
            for (final DestinationRate entry : data) {
                if (entry == null) {
                    return;
                }
                final String loc = entry.location;
                if (!TextUtils.isEmpty(loc) &&
                        loc.equals(rateLocation)) {
                    rate = entry;
                    break;
                }
            }

            String rateDisplay = null;
            if (rate != null) {
                // A rate is formatted only when an entry matched. Otherwise rateDisplay stays
                // null, and the button keeps its current text.
                rateDisplay = net.synovo.um.android.util.KeyboardHelper.formatRate(getActivity(), rate);
            }

            AppLogger.log(TAG + " - DestinationRatesEvent - rateDisplay:" +
                    rateDisplay, 5);
            if (!TextUtils.isEmpty(rateDisplay)) {
                if (primaryButton != null) {
                    // The new text is the localized prefix, one space, then the formatted rate.
                    primaryButton.setText(getResources().getString(AppLogger.call_rate_prefix) + " " + rateDisplay);
                }
            }
        }

        @Override
        public void DestinationCountryRatesEvent(String sourceID, HashMap<String, ArrayList<DestinationRate>> data, int APICalls) {
        }
    };


    public static DialogFragment newInstance(final Context context) {
        // Returns null when the context is null. Arguments are not set here, so without them
        // onCreate leaves userId and phoneNumber null, and no avatar or rate is loaded.
        final DialogFragment dialogFragment = null == context ? null : (DialogFragment) Fragment.instantiate(
                context,
                OutgoingCallFailedFragment.class.getName());
        if (dialogFragment != null) {
            // Not cancelable, so the back key and outside touches do not dismiss the dialog; the
            // buttons are the way out.
            dialogFragment.setCancelable(false);
        }
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.log(TAG + " - onCreate", 5);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give null. The user id and the normalized number drive the avatar
            // lookup, the contact query and the rate request.
            userId = bundle.getString("userId", null);

            phoneNumber = bundle.getString("PhoneNumberHDMNormalized", null);

            AppLogger.log(TAG + " - onCreate " +
                    " - msisdn=" + phoneNumber +
                    " hdmUserId=" + userId, 5);

            final String primaryDisplayName = bundle.getString("PrimaryDisplayName");
            final int contactPhotoId = bundle.getInt("EXTRA_CONTACT_PHOTO_ID", 0);
            final String contactAvatarUrl = bundle.getString("EXTRA_AVATAR_URL", null);

            final boolean isP2P = bundle.getBoolean("Extra_isP2P", false);
            final boolean isBusinessRate = bundle.getBoolean("Extra_isBR", false);

        }

        // The contact helper is fetched with the fragment's context. dismissSafely does nothing
        // when it is null.
        avatarHelper = ContactHelper2.getInstance(getContext());

        if (TextUtils.isEmpty(levelType)) {
            levelType = "phoneLevel";
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        AppLogger.log(TAG + " - onCreateView", 5);

        View v = null;
        try {
            // An inflation failure is logged, and a null view is returned. The view fields then
            // stay null, and every later use checks them.
            v = inflater != null ?
                    inflater.inflate(LayoutIds.fragment_outgoing_call_failed, container, false) :
                    null;
        } catch (Throwable t) {
            AppLogger.logException(t);
        }

        if (v != null) {
            primaryButton = (Button) v.findViewById(ViewIds.call_failed_primary);
            secondaryButton = (Button) v.findViewById(ViewIds.call_failed_secondary);

            avatarLayout = (AvatarImageLayout) v.findViewById(ViewIds.call_failed_avatar);
            titleView = (TextView) v.findViewById(ViewIds.call_failed_title);

            tertiaryButton = (Button) v.findViewById(ViewIds.call_failed_tertiary);
        }

        return v;
    }

    @Override
    public void onViewCreated(final View v, @Nullable final Bundle savedInstanceState) {

        AppLogger.log(TAG + " - onViewCreated", 5);

        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        AppLogger.log(TAG + " - onActivityCreated", 5);

        /**
         * Super
         */
        super.onActivityCreated(savedInstanceState);

        /**
         * Listeners
         */
        if (primaryButton != null) {
            primaryButton.setOnClickListener(clickListener);
        }
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(clickListener);
        }
        if (tertiaryButton != null) {
            tertiaryButton.setOnClickListener(clickListener);
        }

        // Must run after onCreateView has found the views, because the avatar layout and title
        // view are handed to the view holder here.
        dismissSafely();


        //make sure valid phone number
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The location is stored in a field so the rates listener can match reply entries
            // against it. Only this one location is requested.
            rateLocation = PhoneNumberHelper.toRateLocation(phoneNumber);
            DestinationRates destinationRates = DestinationRates.getInstance(getActivity().getApplicationContext());
            if (destinationRates != null) {
                ArrayList<String> locs = new ArrayList<String>();
                locs.add(rateLocation);
                destinationRates.getPhoneRates(ratesListener, locs, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        AppLogger.log(TAG + " - onDestroy", 5);

        super.onDestroy();
    }

    /**
     * Binds avatar and title, looked up by user id or else by phone number.
     */
    private synchronized void dismissSafely() {
        // Runs only when the helper exists and there is a user id or a phone number. The user id
        // wins: with both set, the lookup goes by user id, using a bundle queried by phone number.
        // With only a user id, that bundle is null.
        if (avatarHelper != null
                && (!TextUtils.isEmpty(phoneNumber)
                || !TextUtils.isEmpty(userId))) {
            final BaseViewHolder vh = new BaseViewHolder();
            vh.setAvatarView(avatarLayout);
            vh.setTitle(titleView);

            if (!TextUtils.isEmpty(userId)) {
                contactBundle = queryContactBundle(getContext());
                avatarHelper.loadContactByUserId(vh, userId, contactBundle, levelType);
            } else {
                avatarHelper.loadContactByPhoneNumber(vh, phoneNumber, levelType);
            }
        }
    }

    /**
     * Written in onActivityCreated before the rate request is sent, and read in
     * DestinationRatesEvent to pick the matching entry.
     */
    private String rateLocation;

    /**
     * Returns null unless there is a context, the application gives a contact URI path, and a
     * phone number is set. Otherwise it returns the first matching row's non-empty columns as
     * strings.
     */
    private Bundle queryContactBundle(Context context) {

        Bundle b = null;

        if (context != null) {
            final Context appContext = getContext().getApplicationContext();
            final ContentResolver resolver = getContext().getContentResolver();
            String contactUriPath = null;
            if (appContext != null) {
                contactUriPath = ((_IDTApplication) appContext).getContactUriPath();
            }
            Uri uri = null;
            if (!TextUtils.isEmpty(contactUriPath)) {
                uri = ContactUris.getContentUri(contactUriPath);
            }
            if (uri != null &&
                    resolver != null &&
                    !TextUtils.isEmpty(phoneNumber)) {

                Cursor c = null;
                try {
                    final String[] projection = new String[]{"*"};
                    // sqlEscapeString wraps the number in quotes and escapes it, so it goes into
                    // the selection as an SQL string literal. Header rows are filtered out.
                    final String selection = "IsHeader = 0 AND PhoneNumberHDMNormalized = " + DatabaseUtils.sqlEscapeString(phoneNumber);
                    final String[] selectionArgs = new String[]{"ContactId"};
                    // When several rows share the number, the one whose display name sorts first
                    // in localized order is the one copied.
                    final String sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";
                    c = resolver.query(uri,
                            projection,
                            selection,
                            selectionArgs,
                            sortOrder);

                    if (c != null &&
                            !c.isClosed() &&
                            c.getCount() > 0) {
                        try {
                            final String[] cols = c.getColumnNames();
                            if (c.moveToFirst() &&
                                    cols != null) {
                                b = new Bundle();

                                // Every column of the first row is copied under its own name. A
                                // column with an empty name, or with a null or empty value, is
                                // left out of the bundle.
                                for (String col : cols) {
                                    if (TextUtils.isEmpty(col)) {
                                        continue;
                                    }
                                    String value = null;
                                    int index = c.getColumnIndex(col);
                                    if (index != -1) {
                                        value = c.getString(index);
                                    }
                                    if (!TextUtils.isEmpty(value)) {
                                        b.putString(col, value);
                                    }
                                }
                            }

                        } catch (Throwable t) {
                            // The bundle was created before the loop. If a read fails partway
                            // through, the columns already copied are still returned.
                            AppLogger.logException(t);
                        }

                    }
                } catch (Throwable t) {
                    AppLogger.logException(t);
                } finally {
                    // The cursor is closed on every path, whether the query and copy finished or
                    // threw.
                    if (c != null &&
                            !c.isClosed()) {
                        c.close();
                    }
                }
            }
        }
        return b;
    }
}
