/*
 * Lets the user pick contacts to mark as favorites from the app's own contact provider. A loader
 * queries phone contacts that are not yet favorites, filtered by the search field when it holds
 * text, and the inner cursor adapter shows them as checkbox rows with section headers and avatars.
 * Typing restarts the query as loader 3, and an empty field goes back to loader 1; onLoadFinished
 * hands each cursor to both the adapter and the alphabet index helper. Checked rows collect in the
 * adapter's selections table and show up as a count. Tapping the count writes them as one batch of
 * IsFavorite updates and finishes the activity if any row changed.
 */
package net.synovo.um.android.ui.activity;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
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
import net.synovo.um.android.helper.KeypadListener;
import net.synovo.um.android.helper.PhotoHelper;
import net.synovo.um.android.ui.custom.index.AlphabetIndexHelper;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CountButtonLayout;
import net.synovo.um.android.ui.widget.CustomEditText;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

@Deprecated
public final class AddFavoriteActivity
    extends BaseActivity
    implements LoaderManager.LoaderCallbacks<Cursor>, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, ContactListener {

    /**
     * Loader id for the search query; the unfiltered list uses loader id 1, and the adapter hides
     * row dividers while this id is active.
     */
    public static final int INT_CONTACTS   = 2;
    public static final int SOME_CONTACTS  = 3;

    CustomEditText     searchEdit;
    ListView           listView;
    private AlphabetIndexHelper listHelper;
    AddFavoriteAdapter adapter;
    private Button               clearButton;
    /**
     * Shows how many rows are checked and, when tapped, triggers saveSelections through
     * clickListener.
     */
    CountButtonLayout    countLayout;

    /**
     * Receives focus in onPause so the search field gives it up.
     */
    private View                 focusView;
    /**
     * Holds the FavHeaderRequired flag, which saveSelections sets after an update changed rows and
     * onResume clears after logging it.
     */
    private SharedPreferences    headerPrefs;
    private AnalyticsHelper        tracker;
    /**
     * Source of onContactsStored callbacks; this activity registers only under the condition
     * checked in onResume and unregisters in every onPause.
     */
    private ContactManager        contactManager7;
    private UserManager        userManager7;
    Context                    context;

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        context = this;

        setContentView(bi.A);

        setToolbarWithTitle(1, a_2.cH, null);

        focusView   = findViewById(as.A);
        searchEdit  = (CustomEditText)findViewById(as.ns);
        listView    = (ListView)findViewById(as.B);
        clearButton = (Button )findViewById(as.cy);
        countLayout = (CountButtonLayout)findViewById(as.oi);
        headerPrefs = getSharedPreferences("IDT_CONTACT_HEADERS", Context.MODE_PRIVATE);

        // Starts with no cursor, which the loader supplies in onLoadFinished; flag value 2 is
        // CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
        adapter     = new AddFavoriteAdapter(this, null, 2);

        if(listView != null) {
            listView.setAdapter(adapter);
            listView.setScrollingCacheEnabled(true);
            listView.setSmoothScrollbarEnabled(true);
            listView.setVerticalScrollBarEnabled(true);
            listView.setFastScrollEnabled(false);
            listView.setOnScrollListener(scrollListener);
        }

        if(searchEdit != null) {
            searchEdit.addTextChangedListener(textWatcher);
            searchEdit.setAutoDropKey(true);
            searchEdit.setOnFocusChangeListener(this);
            searchEdit.clearFocus();
        }

        if(countLayout != null) {
            countLayout.setOnClickListener(clickListener);
        }
        if(clearButton != null) {
            clearButton.setOnClickListener(clickListener);
        }

        // A true argument hides the clear button, so it starts hidden and appears only while the
        // search field has focus (see onFocusChange).
        setButtonVisible(true);

        View cView = null;
        if(getWindow() != null && getWindow().getDecorView() != null) {
            cView = getWindow().getDecorView().findViewById(android.R.id.content);
        }

        // cView stays null when the window or its decor view is missing, and the helper is given
        // that null.
        listHelper = new AlphabetIndexHelper(this, listView, cView, null);
        // When the helper asks to dismiss the keypad, dismissListener hides the keyboard and, if
        // the search is empty, moves focus to the list.
        listHelper.setKeypadListener(dismissListener);

        // Loader 1 loads the unfiltered list; onCreateLoader builds its query and onLoadFinished
        // binds the result.
        getSupportLoaderManager().initLoader(1, null, this);
        // This result stands unless a save succeeds, in which case clickListener replaces it with
        // 0 before finishing.
        setResult(-4);

        if(getApplicationContext() != null) {
            tracker = AnalyticsHelper.getInstance(getApplicationContext());
        }

        userManager7    = AppManager.getUserManager();
        contactManager7  = AppManager.getContactManager();
    }

    @Override
    public final void onResume() {
        super.onResume();

            overridePendingTransition(a_2.j, a_2.h);
            setButtonVisible(true);

        // Analytics events and the header flag are handled only on a fresh resume, not when the
        // activity is restarting.
        if(isRestarting() == false) {
            // The flag is logged once and then cleared, so a later resume does not log it again
            // until another save changes rows.
            if(headerPrefs != null && headerPrefs.getBoolean("FavHeaderRequired", false)) {
                AnalyticsHelper.getInstance(getApplicationContext()).logEvent("ASFH");
                PrefsUtils.apply(headerPrefs.edit().putBoolean("FavHeaderRequired", false));
            }

            if(tracker != null) {
                tracker.logEvent("ARSC");
                tracker.logEvent("APPC");
                tracker.logEvent("APEC");
            }

        }

        // The activity listens for stored contacts only while the user is logged in but getUser
        // still returns null; onPause removes the listener either way.
        if(userManager7 != null && contactManager7 != null) {
            if(userManager7.getUser() == null && userManager7.isLoggedIn()) {
                contactManager7.addListener(this);
            }
        }
    }
    @Override
    protected final void onPause() {
        super.onPause();
        a_2.c("AddFavoriteActivity - onPause()", 5);
        // The keyboard is hidden and focus moves to focusView, so the search field does not keep
        // focus across the pause.
        KeyboardHelper.setKeyboardVisible(this, as.ns, false);
        if(focusView != null) {
            focusView.requestFocus();
        }

            overridePendingTransition(a_2.h, a_2.l);

        if(contactManager7 != null) {
            contactManager7.removeListener(this);
        }

    }
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        a_2.c("AddFavoriteActivity - onDestroy", 5);
        // Releases the index helper and lets the adapter drop its cursor and caches; after
        // notifyDestroy the adapter no longer resolves contacts or caches labels.
        if(listHelper != null) {
            listHelper.release();
        }
        if(adapter != null) {
            adapter.notifyDestroy();
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(final int id, final Bundle bundle) {
        // Columns that bindView reads by name; a column missing from the cursor is skipped there
        // instead of failing.
        final String   MEMBER_PROJECT_CONTACTS[] = {

                "_id", "DisplayName", "FirstName",
                "LastName", "ContactId", "LookUpKey",
                "PhotoId", "IsFavorite", "IsP2P",
                "IsBR", "PrimaryDisplayName", "PrimaryContactType",
                "PrimaryPhoneNumber"
        };

        // getItemViewType compares the section labels of neighbouring rows, which relies on this
        // order by display name to group them.
        final String   MEMBER_ORDER_BY_CONTACTS = "PrimaryDisplayName COLLATE LOCALIZED ASC";
        final String[] MEMBER_GROUP_BY		    = {"LookUpKey"};

        CursorLoader loader = null;
        final String authority = ((IdtApplication)getApplicationContext()).getProviderAuthority();
        a_2.c("FavoritesActivity - onCreateLoader - type = " + id, 5);
        switch(id) {
            // Unfiltered list: phone contacts that meet the rules, are not header rows and are not
            // yet favorites.
            case 1:
                loader = new CursorLoader(this, ContactUris.getContentUri(authority),
                        MEMBER_PROJECT_CONTACTS, "IsPhone=1 AND MeetTnRules=1 AND IsHeader=0 AND IsFavorite=0",
                        MEMBER_GROUP_BY, MEMBER_ORDER_BY_CONTACTS);
                break;

            // Search list: the same filter plus a substring match on first, last or display name;
            // the bundle must carry the text under "name", as the text watcher and
            // onContactsStored supply it.
            case SOME_CONTACTS:

                String searchText = bundle.getString("name");
                // The text's ASCII letters are upper-cased, as UPPER() does, then escaped so a single
                // quote is doubled. For example, "o'neil" becomes 'O''NEIL' with the wrapping
                // quotes, and the escaped text is spliced into the LIKE patterns below.
                String searchString = DatabaseUtils.sqlEscapeString(KeyboardHelper.toAsciiUpperCase(searchText));
                // strip the surrounding quotes added by sqlEscapeString
                String searchText2 = searchString.substring(1, searchString.length() - 1);
                // Example: typing "ann" gives the pattern '%ANN%' against each upper-cased name
                // column, so a contact whose first name is "Joanne" matches.
                String newSelectionBuyClose = "IsPhone=1 AND MeetTnRules=1 AND IsHeader=0 AND IsFavorite=0 AND (UPPER(FirstName) LIKE ('%" +
                        searchText2 + "%') or UPPER(LastName) LIKE ('%" +
                        searchText2 + "%') or UPPER(DisplayName) LIKE ('%" +
                        searchText2 + "%'))";

                loader = new CursorLoader(this, ContactUris.getContentUri(authority),
                        MEMBER_PROJECT_CONTACTS, newSelectionBuyClose,
                        MEMBER_GROUP_BY, MEMBER_ORDER_BY_CONTACTS);
                break;

        }
        // Ids other than 1 and 3 return null.
        return loader;
    }

    @Override
    public final void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // Results that arrive while the activity is finishing are dropped.
        if(isFinishing()) {
            return;
        }

        // loaderId tells the adapter which query produced the cursor; -1 marks a null loader.
        int loaderId = -1;
        if(loader != null) {
            loaderId = loader.getId();
        }
        if(adapter != null) {
            // swapCursor also clears the adapter's per-position label cache, because the cached
            // positions belong to the old cursor.
            adapter.swapCursor(cursor);
            adapter.setLoaderId(loaderId);
        }
        if(listHelper != null) {
            // The index helper reads the same cursor as the list.
            listHelper.setCursor(cursor);
        }
    }

    @Override
    public final void onLoaderReset(final Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter must stop referencing it.
        if(adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if(isFinishing() || v == null) {
            return;
        }
            // The clear button shows only while the search field holds focus; focus on any other
            // view hides it.
            if(v.getId() == searchEdit.getId() && hasFocus == true) {
                setButtonVisible(false);
            }
            else {
                setButtonVisible(true);
            }

    }
    /**
     * A true argument hides the clear button and false shows it; a layout without the button is
     * ignored.
     */
    private void setButtonVisible(final boolean show) {
        if(clearButton == null) {
            return;
        }
            if(show == true) {
                clearButton.setVisibility(View.GONE);
            }
            else {
                clearButton.setVisibility(View.VISIBLE);
            }

    }

    /**
     * Called by the alphabet index helper: when the search text is empty, focus moves from the
     * search field to the list, and the keyboard is hidden in either case.
     */
    private KeypadListener    dismissListener = new KeypadListener() {
        @Override
        public void dismissKeypad() {
            if(isFinishing() == false) {
                if(searchEdit != null && listView != null) {
                    if(searchEdit.getText() == null || (searchEdit.getText() != null && searchEdit.getText().length() == 0)) {
                        searchEdit.clearFocus();
                        listView.requestFocus();
                    }
                    KeyboardHelper.setKeyboardVisible(AddFavoriteActivity.this, searchEdit, false);
                }
            }

        }
    };
    /**
     * Binds contact rows from the loader's cursor with a name, a section label on header rows, an
     * avatar and a checkbox. It records checkbox changes in selections until saveSelections writes
     * them.
     */
    class AddFavoriteAdapter
        extends CursorAdapter {

        /**
         * Separate tag keys let one view hold its ViewHolder and each checkbox hold its
         * ValueHolder without overwriting each other.
         */
        private final int      viewHolderKey = as.bn;
                final int      valueTagKey   = as.bl;
                Context        context;
        /**
         * Section labels cached by list position, filled lazily by getItemViewType and cleared on
         * every cursor swap.
         */
        private SparseArray<HeaderData> headerData;
        private Picasso imageLoader;
        /**
         * Contacts resolved per lookup key. Hashtable rejects null values, so a plain Object is
         * stored for a failed lookup to keep it from being retried.
         */
        private Hashtable<String, Object> contacts;
        /**
         * Id of the loader behind the current cursor; the value SOME_CONTACTS hides row dividers
         * in bindView.
         */
        private int                       loaderId;

                /**
                 * Checked rows keyed by ValueHolder; the check listener stores 1 for a checked box
                 * and removes the entry when the box is unchecked, so every entry holds 1.
                 */
                Hashtable<ValueHolder, Integer>     selections;

        public AddFavoriteAdapter(final Context context, final Cursor c, final int flags) {
            super(context, c, flags);
            this.context = context;
            headerData   = new SparseArray<HeaderData>();
            loaderId     = -1;
            contacts     = new Hashtable<String, Object>();
            selections   = new Hashtable<ValueHolder, Integer>();

            if(context != null) {
                imageLoader  = Picasso.with(context);
            }
        }

        @Override
        public void bindView(final View view, final Context context, final Cursor cursor) {
            // Rows are skipped when the cursor is missing or already closed.
            if(view == null || cursor == null || (cursor != null && cursor.isClosed() == true)) {
                return;
            }

            // Views from newView carry a ViewHolder; a view without one is left unchanged.
            final ViewHolder holder = (ViewHolder)view.getTag(viewHolderKey);
            if(holder != null) {

                String displayName   = null;
                String firstName     = null;
                String lastName      = null;
                String lookUpKey     = null;
                String contactId     = null;
                String photoId       = null;
                int    isFavorite    = 0;
                String label         = null;
                int    contactType   = 0;
                int    contactMode1  = 0;
                int    contactMode2  = 0;

                int temp = cursor.getColumnIndex("PrimaryDisplayName");
                if(temp != -1) {
                    displayName = cursor.getString(temp);
                }

                temp  = cursor.getColumnIndex("FirstName");
                if(temp != -1) {
                    firstName    = cursor.getString(temp);
                }
                temp      = cursor.getColumnIndex("LastName");
                if(temp != -1) {
                    lastName     = cursor.getString(temp);
                }
                temp      = cursor.getColumnIndex("LookUpKey");
                if(temp != -1) {
                    lookUpKey    = cursor.getString(temp);
                }
                temp      = cursor.getColumnIndex("ContactId");
                if(temp != -1) {
                    contactId    = cursor.getString(temp);
                }
                temp      = cursor.getColumnIndex("IsFavorite");
                if(temp != -1) {
                    isFavorite   = cursor.getInt(temp);
                }
                // The label is derived from the primary display name, the same source
                // getItemViewType uses to decide header rows.
                label     = KeyboardHelper.getSectionLabel(context, displayName);

                temp      = cursor.getColumnIndex("PrimaryContactType");
                if(temp != -1) {
                    contactType = cursor.getInt(temp);
                }

                // Primary contact type 2 selects the P2P avatar mode and type 1 the BR mode; any
                // other value uses no mode.
                if(contactType == 2) {
                    contactMode1 = 1;
                }
                else if(contactType == 1) {
                    contactMode2 = 1;
                }

                temp       = cursor.getColumnIndex("PhotoId");
                if(temp != -1) {
                    photoId    = cursor.getString(temp);
                }
                Contact data = null;
                // Each lookup key is resolved at most once until notifyContactDataSetInvalid or
                // notifyDestroy clears the cache; after notifyDestroy contacts is null and no
                // contact is resolved.
                if(contacts != null && TextUtils.isEmpty(lookUpKey) == false) {
                    final Object object = contacts.get(lookUpKey);
                    if(object != null && object instanceof Contact) {
                        data = (Contact)object;
                    }

                    // a plain Object marks a lookup key for which no contact was found
                    if(data == null && TextUtils.isEmpty(lookUpKey) == false && contacts.containsKey(lookUpKey) == false) {
                        data = ContactHelper.loadContact(context, lookUpKey, contactId);
                        if(data == null) {
                            contacts.put(lookUpKey, new Object());
                        }
                        else {
                            contacts.put(lookUpKey, data);
                        }
                    }
                }
                if(holder.nameView != null) {
                    holder.nameView.setText(displayName);
                }

                if(holder.subtitleView != null) {
                    holder.subtitleView.setText(label);
                }

                if(holder.checkBox != null) {
                    // A new ValueHolder is made on each bind, but equals and hashCode compare
                    // owner, contact id and lookup key, so it finds the entry stored when the same
                    // contact was checked earlier.
                    final ValueHolder value2 = new ValueHolder();
                    value2.contactId = contactId;
                    value2.lookUpKey = lookUpKey;

                    holder.checkBox.setTag(valueTagKey, value2);
                    // The listener is detached before setChecked so that restoring a recycled
                    // row's state does not change selections or the count.
                    holder.checkBox.setOnCheckedChangeListener(null);

                    // Both queries select rows with IsFavorite=0, so the box starts unchecked
                    // unless a pending selection overrides it.
                    if(isFavorite == 1) {
                        holder.checkBox.setChecked(true);
                    }
                    else {
                        holder.checkBox.setChecked(false);
                    }

                    // A pending selection overrides the stored value; because entries only hold 1,
                    // a selected row shows as checked.
                    if(selections != null) {
                        if(selections.containsKey(value2) == true) {
                            int temp3 = selections.get(value2);
                            holder.checkBox.setChecked(false);
                            if(temp3 == 1) {
                                holder.checkBox.setChecked(true);
                            }
                        }
                    }

                    holder.checkBox.setOnCheckedChangeListener(checkListener);
                }

                if(holder.avatar != null) {
                    if(contactMode1 == 1) {
                        holder.avatar.setMode(AvatarImageLayout.modeP2P);
                    }
                    else if(contactMode2 == 1) {
                        holder.avatar.setMode(AvatarImageLayout.modeBR);
                    }
                    else {
                        holder.avatar.setMode(AvatarImageLayout.modeNone);
                    }

                    final AvatarImageLayout avatar = holder.avatar;
                    // The avatar image and initials are set only when a contact was resolved or
                    // the row has a photo id.
                    if(avatar != null && (data != null || TextUtils.isEmpty(photoId) == false)) {
                        avatar.setInitials(null);
                        String initials = null;
                        if(data != null) {
                            initials = ContactHelper.getContactInitials(data);
                        }
                        // Without contact initials, the display name is used when there is no
                        // first or last name; otherwise the initials come from the first and last
                        // name.
                        if(TextUtils.isEmpty(initials)) {
                            if(TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
                                initials = ContactHelper.getNameInitials(displayName);
                            }
                            else {
                                initials = ContactHelper.getInitials(firstName, lastName, null);
                            }
                        }

                        String avatarUrl = null;
                        if(data != null) {
                            avatarUrl = data.getAvatarUrl();
                        }

                        // A remote avatar URL takes priority over the local photo.
                        if(TextUtils.isEmpty(avatarUrl) == false && imageLoader != null) {
                            final ImageView imageView = avatar.getAvatarImageView();
                            // Pending loads for this URL and for this image view are cancelled and
                            // the view is cleared, so a slow request cannot paint an earlier row's
                            // image into a recycled row.
                            imageLoader.cancelTag(avatarUrl);
                            imageLoader.cancelRequest(imageView);
                            imageView.setImageDrawable(null);
                            try {
                                // Both sides are resized to the same dimension resource, then
                                // center-cropped and cut to a circle; the URL tag lets the next
                                // bind cancel this request by tag, and any error is logged,
                                // leaving the view cleared.
                                imageLoader.load(avatarUrl).placeholder(ao.av).resizeDimen(a_2.W, a_2.W).centerCrop().tag(avatarUrl).transform(new CircleTransform())
                                        .into(imageView);
                            }
                            catch(Throwable e) {
                                a_2.a(e);
                            }
                        }
                        else {
                            Bitmap bitmap = null;
                            if(TextUtils.isEmpty(photoId) == false) {
                                // A photo id that is not a number, or is 0, loads no bitmap: "42"
                                // loads photo 42, while "abc" stays 0 and falls through to
                                // initials.
                                int photoNumber = 0;
                                try {
                                    photoNumber = Integer.parseInt(photoId);
                                }
                                catch(Exception e) {
                                    // not a numeric photo id
                                }
                                if(photoNumber != 0) {
                                    bitmap = PhotoHelper.loadPhoto(this.context, photoNumber);
                                }
                            }

                            // Fallback order is the local photo bitmap, then initials, then the
                            // default image.
                            if(bitmap != null) {
                                avatar.setAvatarImage(bitmap);
                            }
                            else if(TextUtils.isEmpty(initials) == false) {
                                avatar.setInitials(initials);
                            }
                            else {
                                avatar.setAvatarImage(ao.av);
                            }
                        }
                    }
                }

                if(holder.divider != null) {
                    // Search results hide the divider; in the full list it shows on header rows,
                    // the only layout where it is looked up.
                    if(loaderId == AddFavoriteActivity.SOME_CONTACTS) {
                        holder.divider.setVisibility(View.GONE);
                    }
                    else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
            // Returns null for a missing or closed cursor; getView applies the same guard before
            // CursorAdapter would use the view.
            if(context == null || cursor == null || (cursor != null && cursor.isClosed() == true)) {
                return null;
            }
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Type 1 rows use the layout with a section header, and only in that layout are the
            // subtitle and divider views looked up.
            final int type = getItemViewType(cursor.getPosition());
            int layout = bi.ci;
            if(type == 1) {
                layout = bi.cj;
            }

            View view = null;
            try {
                // An inflation error is swallowed, leaving view null with no holder attached.
                view = inflater.inflate(layout, parent, false);
            }
            catch(Throwable e) {
                // inflation failure leaves the row empty
            }

            if(view != null) {
                final ViewHolder holder = new ViewHolder();
                holder.avatar       = (AvatarImageLayout)view.findViewById(as.ly);
                holder.nameView     = (TextView )view.findViewById(as.lP);
                holder.checkBox     = (CheckBox)view.findViewById(as.lp);

                if(type == 1) {
                    holder.subtitleView = (TextView )view.findViewById(as.lA);
                    holder.divider      = view.findViewById(as.kl);
                }
                view.setTag(viewHolderKey, holder);
            }
            return view;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // With no open cursor the list gets a null row instead of CursorAdapter reading a
            // closed cursor.
            final Cursor cursor = getCursor();
            if(cursor == null || (cursor != null && cursor.isClosed() == true)) {
                return null;
            }
            return super.getView(position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            // There are two row types, 0 without and 1 with a section header; ListView recycles
            // views only within one type, so a header layout is never reused for a plain row.
            return 2;
        }

        /**
         * Labels are computed on demand and cached by position. Example: with row 4 "Alice" (label
         * A) and row 5 "Bob" (label B), row 5 gets type 1; were row 5 "Amy", it would get type 0.
         * Row 0 is type 1 while the cache exists, and a row whose predecessor has no cached label
         * gets type 0.
         */
        @Override
        public int getItemViewType(final int position) {
            final int default1 = 0;
            final int default2 = 1;

            // CursorAdapter.getItem moves the cursor to the position and returns it, so the name
            // read below belongs to this row.
            final Object object = getItem(position);
            Cursor cursor = null;
            if(object != null && object instanceof Cursor) {
                cursor = (Cursor)object;
            }

            if(headerData == null) {
                return default1;
            }

            HeaderData data = headerData.get(position);

            if(data == null) {
                if(cursor != null && cursor.isClosed() == false) {
                    data = new HeaderData();
                    final String name = cursor.getString(cursor.getColumnIndex("PrimaryDisplayName"));
                    // Rows with an empty name get no cached label, so, apart from position 0, such
                    // a row and the row after it both get type 0.
                    if(TextUtils.isEmpty(name) == false) {
                        data.label = KeyboardHelper.getSectionLabel(context, name);
                        headerData.put(position, data);
                    }
                }
            }

            // a row with a section header starts the list or a new label
            if(position <= 0) {
                return default2;
            }
            HeaderData data1 = headerData.get(position-1);
            if(data1 == null || data == null) {
                return default1;
            }
            if(TextUtils.isEmpty(data1.label) == false &&
                    TextUtils.isEmpty(data.label) == false) {
                if(data1.label.equals(data.label) == false) {
                    return default2;
                }
            }
            return default1;
        }

        @Override
        public Cursor swapCursor(final Cursor cursor) {
            if(headerData != null) {
                headerData.clear();
            }
            return super.swapCursor(cursor);
        }

        /**
         * Called from onContactsStored so that later binds load contacts again.
         */
        public void notifyContactDataSetInvalid() {
            if(contacts != null) {
                contacts.clear();
            }
        }

        /**
         * Called from onDestroy. It drops the cursor, detaches the views from the index helper and
         * nulls both caches, after which bindView resolves no contacts and getItemViewType returns
         * 0.
         */
        public void notifyDestroy() {
            swapCursor(null);
            if(listHelper != null) {
                listHelper.setViews((Hashtable)null);
            }
            listHelper = null;
            if(headerData != null) {
                headerData.clear();
            }
            headerData = null;
            if(contacts != null) {
                contacts.clear();
            }
            contacts  = null;
        }

        /**
         * Writes each checked row as an update on the contact provider and returns true only when
         * the batch ran and at least one update changed a row. Example: with two checked contacts,
         * one matching 1 row and the other 0 rows, the method returns true and sets
         * FavHeaderRequired. Empty selections or a missing content resolver return false without
         * writing.
         */
        final synchronized boolean saveSelections() {
            final boolean result = false;
            if(selections == null || context == null || (selections != null && selections.size() == 0)) {
                return result;
            }
            if(context.getApplicationContext() == null || context.getContentResolver() == null) {
                return result;
            }
            // The authority is the same one the loader queries, so the updates reach the rows
            // shown.
            final String authority = ((IdtApplication)getApplicationContext()).getProviderAuthority();
            final Uri uri = ContactUris.getContentUri(authority);
            final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            for(final Map.Entry<ValueHolder, Integer> entry : selections.entrySet()) {
                if(entry == null) {
                    continue;
                }

                final ValueHolder key = entry.getKey();
                final int        value = entry.getValue().intValue();
                // Each update matches phone rows by contact id when one is known, otherwise by
                // lookup key; selection arguments keep these values out of the SQL text.
                final String     selection  = "IsPhone = ?";
                String           selection2 = selection;
                List<String>     args   = new ArrayList<String>();

                args.add(CallLogSql.TRUE_VALUE);
                if(TextUtils.isEmpty(key.contactId) == false) {
                    selection2 = selection + " AND ContactId = ?";
                    args.add(key.contactId);
                }
                else if(TextUtils.isEmpty(key.lookUpKey) == false) {
                    selection2 = selection + " AND LookUpKey = ?";
                    args.add(key.lookUpKey);
                }

                final String        finalSelection     = selection2;
                final String[] finalSelectionArgs = args.toArray(new String[args.size()]);

                if(finalSelection == null || finalSelectionArgs == null) {
                    continue;
                }
                final ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri);
                builder.withSelection(finalSelection, finalSelectionArgs);

                // Only 0 or 1 is written; entries always hold 1 here, so each operation sets
                // IsFavorite to 1.
                if(value == 0 || value == 1) {
                    builder.withValue("IsFavorite", value);
                    operations.add(builder.build());
                }
            }
            final ContentResolver resolver = context.getContentResolver();
            ContentProviderResult[] results = null;
            try {
                // The whole batch goes in one call; on RemoteException or
                // OperationApplicationException the method returns false with selections kept, so
                // the user can try again.
                results = resolver.applyBatch(authority, operations);
            }
            catch (RemoteException e) {
                return result;
            }
            catch (OperationApplicationException e) {
                return result;
            }
            // Once the batch has returned, the selections and the count reset even when no row
            // changed.
            selections.clear();
            if(countLayout != null) {
                countLayout.setCount(0);
            }

            if(results != null) {
                for(ContentProviderResult result2 : results) {
                    // The first result that changed a row sets FavHeaderRequired, which onResume
                    // reads back and clears, and ends the method with true.
                    if(result2 != null && result2.count > 0) {
                        SharedPreferences prefs = null;
                        if(context != null) {
                            prefs = context.getSharedPreferences("IDT_CONTACT_HEADERS", Context.MODE_PRIVATE);
                        }
                        if(prefs != null) {
                            PrefsUtils.apply(prefs.edit().putBoolean("FavHeaderRequired", true));
                        }
                        return true;
                    }
                }
            }
            return result;
        }

        /**
         * Keeps selections and the count in step with the boxes: checking stores 1, unchecking
         * removes the entry, and the count then shows the table's size.
         */
        private CompoundButton.OnCheckedChangeListener  checkListener  = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView == null || context == null)
                    return;

                ValueHolder tag = (ValueHolder)buttonView.getTag(valueTagKey);
                if(tag != null) {
                    int temp       = isChecked == true ? 1 : 0;
                    int selections = 0;

                    if(AddFavoriteAdapter.this.selections != null) {
                        if(temp == 1) {
                            AddFavoriteAdapter.this.selections.put(tag, temp);
                        }
                        else {
                            AddFavoriteAdapter.this.selections.remove(tag);
                        }
                        selections = AddFavoriteAdapter.this.selections.size();
                    }
                    if(countLayout != null) {
                        countLayout.setCount(selections);
                    }
                }
            }
        };

        public void setLoaderId(final int id) {
            loaderId = id;
        }

        /**
         * Section label cached for one position; getItemViewType stores it only for non-empty
         * names.
         */
        class HeaderData {
            String  label;
        }

        /**
         * Key for selections. Two holders are equal when they share the owning adapter, contact id
         * and lookup key, with null fields matching each other, so holders built in separate binds
         * of the same row compare equal.
         */
        class ValueHolder {
            private AddFavoriteAdapter        owner = AddFavoriteAdapter.this;
            String                 contactId,  lookUpKey;

            @Override
            public int hashCode() {
                int code     = 31;
                int result   = 1;
                // The hash mixes the same three fields that equals compares, so equal holders land
                // in the same Hashtable bucket.
                result = code * result + owner.hashCode();
                result = code * result + ((contactId == null) ? 0 : contactId.hashCode());
                result = code * result + ((lookUpKey == null) ? 0 : lookUpKey.hashCode());
                return result;
            }

            @Override
            public boolean equals(Object object) {
                if(this == object) {
                    return true;
                }
                if(object == null) {
                    return false;
                }
                if(getClass() != object.getClass()) {
                    return false;
                }

                ValueHolder other = (ValueHolder)object;
                if(owner.equals(other.owner) == false) {
                    return false;
                }

                if(contactId == null) {
                    if(other.contactId != null) {
                        return false;
                    }
                }
                else if(!contactId.equals(other.contactId)) {
                    return false;
                }

                if(lookUpKey == null) {
                    if(other.lookUpKey != null) {
                        return false;
                    }
                }
                else if(lookUpKey.equals(other.lookUpKey) == false) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Views of one row, found once in newView; subtitleView and divider stay null on type 0
         * rows.
         */
        class ViewHolder	{
            AvatarImageLayout avatar;
            TextView          nameView;
            TextView          subtitleView;
            CheckBox          checkBox;
            View              divider;
        }
    }

    /**
     * On a touch scroll the keyboard is hidden, and if no text was typed the list takes focus from
     * the search field.
     */
    private AbsListView.OnScrollListener     scrollListener  = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                if(isFinishing() == false) {
                    if(searchEdit != null && listView != null) {
                        if(searchEdit.getText() == null || (searchEdit.getText() != null && searchEdit.getText().length() == 0)) {
                            searchEdit.clearFocus();
                            listView.requestFocus();
                        }

                        KeyboardHelper.setKeyboardVisible(AddFavoriteActivity.this, searchEdit, false);
                    }
                }
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        }
    };

    /**
     * Switches between the two loaders on each change. Empty text destroys the search loader and
     * reloads the full list; otherwise the trimmed text goes to loader 3 and loader 1 is
     * destroyed, so only one query delivers cursors to the adapter.
     */
    private TextWatcher  textWatcher     = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the field with the clear button also arrives here, which restores the full
            // list.
            if(s.length() == 0) {
                getSupportLoaderManager().destroyLoader(SOME_CONTACTS);
                getSupportLoaderManager().restartLoader(1, null, AddFavoriteActivity.this);
            }
            else {
                Bundle bundle = new Bundle();
                bundle.putString("name", s.toString().trim());
                getSupportLoaderManager().destroyLoader(1);
                getSupportLoaderManager().restartLoader(AddFavoriteActivity.SOME_CONTACTS, bundle, AddFavoriteActivity.this);
            }
        }
    };
    /**
     * The count button saves the selections and finishes with result 0 only if the save returned
     * true; otherwise the screen stays open. The clear button empties the search, which reloads
     * the full list through the text watcher, then hides the keyboard.
     */
    private SingleClickListener   clickListener  = new SingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if(v != null) {
                if(isFinishing() == false) {
                    final int id = v.getId();
                    if(id == as.oi) {
                        if(adapter == null) {
                            return;
                        }
                        if(adapter.saveSelections() == false) {
                            return;
                        }
                        setResult(0);
                        finish();
                    }
                    else if(id == as.cy) {
                        if(searchEdit != null) {
                            searchEdit.setText("");
                            searchEdit.clearFocus();
                            if(listView != null) {
                                listView.requestFocus();
                            }

                            KeyboardHelper.setKeyboardVisible(context, searchEdit, false);
                        }
                    }
                }
            }
        }
    };

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Newly stored contacts may change the cached lookups, so the cache is dropped and the list
     * on screen is reloaded.
     */
    @Override
    public final void onContactsStored(List<Contact> contacts) {
        if(isFinishing() == false) {
            if(adapter != null) {
                adapter.notifyContactDataSetInvalid();
            }
            if(getSupportLoaderManager() != null) {
                // The current search text is reused so that the reload keeps the same filter; with
                // no text the full list is reloaded.
                if(searchEdit != null && searchEdit.getText() != null && searchEdit.getText().length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", searchEdit.getText().toString().trim());
                    getSupportLoaderManager().restartLoader(SOME_CONTACTS, bundle, AddFavoriteActivity.this);
                }
                else {
                    getSupportLoaderManager().restartLoader(1, null, AddFavoriteActivity.this);
                }
            }
        }
    }

    @Override
    public final void onAddressBookChanged(boolean displayWelcome, Uri contactUri) {
    }

    @Override
    public final void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries) {
    }
}
