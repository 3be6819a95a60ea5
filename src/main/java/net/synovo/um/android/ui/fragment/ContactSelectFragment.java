/*
 * Shows a searchable, sectioned list of the account's contacts and hands a tapped row to a
 * registered listener. Loader 0 first fills the adapter with every non-header row. The search
 * field's watcher then switches to loader 1 when the text is empty, or to loader 2, which filters
 * by first, last or display name. Each finished cursor goes to both the adapter and the alphabet
 * index helper. The adapter picks a header or plain layout per row from cached section keys and
 * binds the name, avatar mode, avatar image and divider. A tap posts a message through the inner
 * Handler, which passes the row view to the listener; setResultListener must run before a tap, or
 * the selection is dropped.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

import java.util.Hashtable;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.custom.index.AlphabetIndexHelper;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CustomEditText;
import net.synovo.um.android.util.KeyboardHelper;

public final class ContactSelectFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnFocusChangeListener
{
    public static final String TAG = ContactSelectFragment.class.getSimpleName();
    /**
     * Equals the id of the filtered search loader; bindView compares the adapter's loaderId with
     * it to hide dividers while search results are shown.
     */
    public static final int SOME_CONTACTS = 2;
	
	private View rootView;
	private ImageButton iconButton;
	ListView contactList;
    CustomEditText searchEditText;
    Button clearButton;
    
    private ContactAdapter contactAdapter;
    private AlphabetIndexHelper alphabetIndexHelper;

    /**
     * Created in onCreate and set to null in onDestroy; the item click listener posts only while
     * it is non-null.
     */
    Handler handler;
	/**
	 * The what code that the click listener puts on each message and that Handler.handleMessage
	 * matches before dispatching a selection.
	 */
	int selectMessageWhat = 100;
	/**
	 * Stays null until setResultListener is called; while it is null, dispatchSelection ignores
	 * selections and the fragment does not finish.
	 */
	private ContactSelectResultListener resultListener;
	
    /**
     * Builds the fragment by class name with no arguments bundle, so all setup comes from the
     * lifecycle methods and setResultListener.
     */
    public static ContactSelectFragment newInstance(Context context) 
    {
        return (ContactSelectFragment) instantiate(context, ContactSelectFragment.class.getName());
    }
    
	@Override
    public final void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // SimpleCursorAdapter copies the DisplayName column into the view with id as.lP in
        // super.bindView, before the adapter's own binding runs.
        String[] mediaColumns = new String[] { "DisplayName" };
        int[] mediaViews = new int[] { as.lP };
        // The adapter starts without a cursor until the first load finishes; flag 2 is
        // CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
        contactAdapter = new ContactAdapter(getActivity(), bi.ce, bi.cl, null, mediaColumns, mediaViews, 2);
        // The Handler binds to the looper of the thread running onCreate, so selections are
        // dispatched on that thread.
        handler = new Handler(this);
    }
    
	@Nullable
	@Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = null;
        try
        {
            // Inflation errors are swallowed and leave view null, so every view field stays null
            // and the null checks in onActivityCreated skip wiring.
            view = inflater  == null ? null : inflater.inflate(bi.bc, container, false);
        }
        catch (Throwable th) { }
        
        rootView = view;
        if (view != null)
        {
			iconButton = (ImageButton) view.findViewById(as.ov);
            contactList = (ListView) view.findViewById(as.gX);
            searchEditText = (CustomEditText) view.findViewById(as.ns);
            clearButton = (Button) view.findViewById(as.cy);
            // Built only when the view inflated; onLoadFinished and onLoaderReset feed it each
            // cursor through setCursor.
            alphabetIndexHelper = new AlphabetIndexHelper(getActivity(), contactList, view, null);
        }

        return view;
    }

	@Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
		super.onActivityCreated(savedInstanceState);
		if (iconButton != null)
			iconButton.setImageResource(ao.C);
		
        showToolbarView(0);
        setFragToolbar2(0, 0, null);
        
        if (contactList != null)
        {
            contactList.setAdapter(contactAdapter);
            contactList.setOnItemClickListener(itemClickListener);
        }
        
        // Loader 0 uses the unfiltered selection; the search watcher destroys it on the first text
        // change.
        if (getLoaderManager() != null)
            getLoaderManager().restartLoader(0, null, this);
        
        if (searchEditText != null)
        {
            searchEditText.addTextChangedListener(searchTextWatcher);
        	searchEditText.setAutoDropKey(true);
        	searchEditText.setOnFocusChangeListener(this);
        	searchEditText.clearFocus();
        }
        
        if (clearButton != null)
        {
        	clearButton.setOnClickListener(clearClickListener);
        }
        
        if (getActivity() != null && getActivity() instanceof BaseActivity)
        {
            ((BaseActivity) getActivity()).getActivityListener();
        }
    }

	@Override
    public final void onPause()
    {
        super.onPause();
        // Hides the keyboard for the search field and moves focus to the root, so the field does
        // not keep focus while paused.
        KeyboardHelper.setKeyboardVisibleById(getActivity(), as.ns, false);
        if (rootView != null)
        	rootView.requestFocus();
    }

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	    // After this, taps post nothing; a message already queued still reaches handleMessage and
	    // dispatchSelection.
	    handler = null;
	}
	
	private TextWatcher searchTextWatcher = new TextWatcher() 
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
	        if (s == null 
	                || getActivity() == null || (getActivity() != null && getActivity().isFinishing())
	                || isRemoving()
	                || getLoaderManager() == null)
	            return;
	        
	        // Empty text switches to loader 1 and non-empty text to loader 2. The initial loader 0
	        // and the other one of the pair are destroyed first, so only one loader delivers
	        // cursors to the adapter.
	        getLoaderManager().destroyLoader(0);
	        if (s.length() == 0)
	        {
	            getLoaderManager().destroyLoader(2);
	            getLoaderManager().restartLoader(1, null, ContactSelectFragment.this);
	        }
	        else
	        {
	        	Bundle args = new Bundle();
	            // The text is trimmed before it is passed on, so typing " ann " filters on "ann";
	            // a field of only spaces yields "", which leaves loader 2 with the unfiltered
	            // selection.
	            args.putString("name", s.toString().trim());
	            getLoaderManager().destroyLoader(1);
	            getLoaderManager().restartLoader(2, args, ContactSelectFragment.this);
	        }
	        // Visibility follows the untrimmed length, so a single space still shows the clear
	        // button.
	        if (clearButton != null)
	        {
	        	if (s.length() > 0)
	        		clearButton.setVisibility(View.VISIBLE);
	        	else
	        		clearButton.setVisibility(View.GONE);
	        }
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		public void afterTextChanged(Editable s)
		{
		}
	};
	
	private SingleClickListener clearClickListener = new SingleClickListener() 
	{
		@Override
		public void onSingleClick(View view)
		{
            if (view == null || getActivity() == null
                    || (getActivity() != null && getActivity().isFinishing())
                    || isRemoving())
                return;

			int id = view.getId();
			
			if (id == as.cy)
			{
				if (searchEditText != null)
				{
					// Setting empty text fires the watcher, which switches to loader 1 and hides
					// the clear button.
					searchEditText.setText("");
					searchEditText.clearFocus();
					if (contactList != null)
						contactList.requestFocus();
					
					KeyboardHelper.setKeyboardVisible(getActivity(), searchEditText, false);
				}
			}
		}
	};
	
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // With no activity or application context, no loader is built and null is returned.
        Loader<Cursor> loader = null;
    	if (getActivity() == null 
    	        || (getActivity() != null && getActivity().getApplicationContext() == null))
    	    return loader;
    	
    	Context appContext =  getActivity().getApplicationContext();
    	if (appContext == null)
    	    return loader;
    	
        // CursorAdapter needs the _id column; the other columns are the ones bindView and
        // getItemViewType read.
        String[] kContactProjection = { "_id", "DisplayName", 
                "ContactId",
                "LookUpKey", 
                "PhotoId",
                "IsP2P",
                "IsBR" }; 
        
        // The base selection excludes header rows; loaders 0 and 1, and loader 2 with an empty
        // match, use it unchanged.
        String sql = "IsHeader = 0";
        
        switch (id)
        {
            case 2:
            {
                if (args != null && !TextUtils.isEmpty(sql))
                {
                    String match = null;
                    match = args.getString("name");
                    if (match == null)
                        match = "";

                    // The match's ASCII letters are uppercased, as UPPER(...) does to the column
                    // values in the clause.
                    match = KeyboardHelper.toAsciiUpperCase(match);
                    if (!TextUtils.isEmpty(match))
                    {
                        // sqlEscapeString wraps the text in single quotes and doubles any inner
                        // quote. For example, "o'neil" becomes "O'NEIL", is escaped to 'O''NEIL',
                        // and is then inserted as O''NEIL, giving UPPER(FirstName) LIKE
                        // ('%O''NEIL%').
                        String escaped = DatabaseUtils.sqlEscapeString(match);
                        // drop the surrounding quotes so the escaped text fits inside the LIKE patterns
                        escaped = escaped.substring(1, escaped.length() - 1);
                        String sample = "IsHeader = 0 AND (UPPER(FirstName) LIKE ('%" + escaped;
                        sample += "%') or UPPER(LastName) LIKE ('%" + escaped;
                        sample += "%') or UPPER(DisplayName) LIKE ('%" + escaped;
                        sample += "%'))";
                        sql = sample;
                    }
                }
                break;
            }
            default:
                break;
        }

        String[] sortArgs = new String[] { "LookUpKey" };

        // The application context is cast to IdtApplication, and its account user id selects the
        // contacts URI that is queried.
        String userId = ((IdtApplication) appContext).getAccountUserId();
		// Localized sorting by display name keeps rows with the same leading name together, which
		// the section header logic relies on.
		loader = new CursorLoader(getActivity(), ContactUris.getContactsUri(userId), kContactProjection, 
                    sql, sortArgs, "DisplayName COLLATE LOCALIZED ASC"); 
		return loader;
	}

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        int loaderId = -1;
        if (loader != null)
            loaderId = loader.getId();

        if (contactAdapter != null)
        {
        	// The overridden swapCursor clears the header cache first; the old cursor is returned
        	// without being closed, because the loader owns it.
        	contactAdapter.swapCursor(cursor);

        	// Stored so that bindView can hide dividers when the rows come from loader 2; the id
        	// is -1 when the loader is null.
        	contactAdapter.setLoaderId(loaderId);
        }
        
    	if (alphabetIndexHelper != null)
        {
        	alphabetIndexHelper.setCursor(cursor);
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader)
    {
        // Drops both references to the loader's cursor, which is being released.
        if (contactAdapter != null)
            contactAdapter.swapCursor(null);

        if (alphabetIndexHelper != null)
        	alphabetIndexHelper.setCursor((Cursor)null);
    }
    
	/**
	 * The item is the tapped row view, whose plain tag holds the contact's LookUpKey when one was
	 * present at binding; finishFragment2 runs only after the listener has returned.
	 */
	private synchronized void dispatchSelection(Object item)
	{
		if (resultListener != null)
		{
			resultListener.onItemSelect(item);
			finishFragment2();
		}
	}

	public final void setResultListener(ContactSelectResultListener listener)
	{
		resultListener = listener;
	}
	
	public interface ContactSelectResultListener
	{
		public void onItemSelect(Object item);
	}
	
    /**
     * Binds contact rows with two layouts, chosen per position by getItemViewType, and caches both
     * section keys and contact lookups between bindings.
     */
    final class ContactAdapter extends SimpleCursorAdapter
    {
        private Context context;
        /**
         * Keyed by LookUpKey, with either a Contact or a placeholder Object as the value; unlike
         * headerCache, swapCursor does not clear it.
         */
        private Hashtable<String, Object> contactCache;
        
        private int itemLayout = 0;
        /**
         * Falls back to the item layout when 0 is passed, so both view types then inflate the same
         * layout.
         */
        private int headerLayout = 0;

        /**
         * The holder is stored under this resource key, which leaves the view's plain tag free for
         * the lookup key.
         */
        private final int viewTagKey = as.bn;

        /**
         * Section keys by row position; the cache is cleared on every cursor swap, because
         * positions then point at different rows.
         */
        private SparseArray<HeaderData> headerCache = new SparseArray<ContactSelectFragment.ContactAdapter.HeaderData>();
        
        private int loaderId = -1;

        /**
         * Stays null when the adapter gets a null context, in which case URL avatars are skipped
         * and the local photo or initials path is used.
         */
        private Picasso imageLoader;

        public ContactAdapter(Context context, int layout, int headerLayout, Cursor c, String[] from, int[] to, int flags)
        {
            super(context, layout, c, from, to, flags);
            itemLayout = layout;
            this.headerLayout = headerLayout;
            if (headerLayout == 0)
            	this.headerLayout = itemLayout;
            
            this.context = context;
            contactCache = new Hashtable<String, Object>();

            if (this.context != null)
                imageLoader = Picasso.with(this.context);
        }
        
        @Override
        public final int getViewTypeCount()
        {
            // The count covers both values that getItemViewType returns, so ListView recycles
            // header rows and plain rows separately.
            return 2;
        }

        /**
         * Returns 1 for the first row of a section and 0 otherwise. Position 0 is always 1, and a
         * later row is 1 only when both its own and the previous row's cached section keys are
         * non-empty and differ. For example, previous "A" and current "B" gives 1. If the previous
         * position has no cache entry, its section key is read from the cursor.
         */
        @Override
        public final int getItemViewType(int position)
        {
            int type = 0;
            
            Cursor c = null;
            Object cursor = getItem(position);
            if (cursor != null)
            {
                if (cursor instanceof Cursor)
                    c = (Cursor)cursor;
            }
            
            if (headerCache == null)
                return type;
            
            HeaderData data = headerCache.get(position);
            // An entry is cached only for a non-empty name, so a row with an empty name is read
            // again on each call and never starts a section, except at position 0.
            if (data == null && c != null && !c.isClosed())
            {
                data = new HeaderData();
                String name = c.getString(c.getColumnIndex("DisplayName"));
                if (!TextUtils.isEmpty(name))
                {
                    data.sectionKey = KeyboardHelper.formatDisplayName(context, name);
                    headerCache.put(position, data);  
                }
            }
            
            if (position > 0)
            {
            	HeaderData preData = headerCache.get(position - 1);
            	if (preData == null && c != null && !c.isClosed())
            	{
            		if (c.moveToPosition(position - 1))
            		{
            			String preName = c.getString(c.getColumnIndex("DisplayName"));
            			if (!TextUtils.isEmpty(preName))
            			{
            				preData = new HeaderData();
            				preData.sectionKey = KeyboardHelper.formatDisplayName(context, preName);
            				headerCache.put(position - 1, preData);
            			}
            		}
            		// newView and bindView read the cursor at this row afterwards.
            		c.moveToPosition(position);
            	}
                    
                if (preData != null && data != null
                        && !TextUtils.isEmpty(preData.sectionKey) 
                        && !TextUtils.isEmpty(data.sectionKey)
                        && !preData.sectionKey.equals(data.sectionKey))
                {	
                	type = 1;
	            }
            }
            else
            {
            	type = 1;
            }
            
            return type;
        }
        
        @Override
        public final View newView(Context context, Cursor cursor, ViewGroup parent)
        {
        	View rowView = null;
            if (context == null || cursor == null || (cursor != null && cursor.isClosed()))
                return rowView;
            
        	LayoutInflater inflater = LayoutInflater.from(context);
        	
        	// The cursor is already at this row, so the layout choice matches the type ListView
        	// uses for recycling this position.
        	int itemViewType = getItemViewType(cursor.getPosition());
        	int itemLayoutId = itemLayout;
        	if (itemViewType == 1)
        		itemLayoutId = headerLayout;
            try
            {
            	rowView = inflater.inflate(itemLayoutId, parent, false);
            }
            catch (Throwable th) { }

            if (rowView != null)
            {
                ViewHolder holder = new ViewHolder();

                holder.avatarView = (AvatarImageLayout) rowView.findViewById(as.ly);
                // Only header layouts get a name view and a divider, so for plain rows these stay
                // null and bindView's name and divider steps do nothing.
                if (itemViewType == 1)
                {
                	holder.nameView = (TextView) rowView.findViewById(as.lA);
                	holder.dividerView = (View) rowView.findViewById(as.kl);
                }

                rowView.setTag(viewTagKey, holder);
            }
            return rowView;
        }

        @Override
        public final void bindView(View view, Context context, Cursor c)
        {
            // The superclass binds the DisplayName mapping first; the custom binding below adds to
            // it.
            super.bindView(view, context, c);
            if (view == null || c == null || (c != null && c.isClosed()))
                return;

            // A view without a holder, such as one from a failed inflation path, keeps only what
            // super.bindView set.
            ViewHolder holder = (ViewHolder) view.getTag(viewTagKey);
            if (holder == null)
    			return;

            String name = null;
            String key = null;
            String contactId = null;
            String photoUri = null;
            int isP2P = 0;
            int isBR = 0;
            
            // getColumnIndex returns -1 for a missing column, so each value keeps its default
            // (null or 0) when its column is absent.
            int index = c.getColumnIndex("DisplayName");
            if (index != -1)
            	name = c.getString(index);
            
            String displayName = KeyboardHelper.formatDisplayName(context, name);
            
            index = c.getColumnIndex("LookUpKey");
            if (index != -1)
            	key = c.getString(index);

            index = c.getColumnIndex("ContactId");
            if (index != -1)
                contactId = c.getString(index);

            index = c.getColumnIndex("IsP2P");
            if (index != -1)
            	isP2P = c.getInt(index);
            
            index = c.getColumnIndex("IsBR");
            if (index != -1)
            	isBR = c.getInt(index);
            
            index = c.getColumnIndex("PhotoId");
            if (index != -1)
            	photoUri = c.getString(index);
            
            // This plain tag is what the selection listener can read from the clicked row view.
            if (!TextUtils.isEmpty(key))
            	view.setTag(key);
            
            Contact contact = null;
            if (contactCache != null && !TextUtils.isEmpty(key))
            {
                Object data = contactCache.get(key);
                if (data != null && data instanceof Contact)
                    contact = (Contact) data;
                
                // containsKey stops a key that maps to a placeholder from being looked up again on
                // every bind.
                if (contact == null && !TextUtils.isEmpty(key) && !contactCache.containsKey(key))
                {
                	contact = ContactHelper.findContact(context, key, contactId);
                	// a placeholder marks keys already looked up without a result
                	if (contact == null)
                		contactCache.put(key, new Object());
                	else
                		contactCache.put(key, contact);
                }
            }
            
            if (holder.nameView != null)
            	holder.nameView.setText(displayName);
			if (holder.avatarView != null)
			{
				// P2P takes precedence when both flags are 1.
				if (isP2P == 1)
					holder.avatarView.setMode(AvatarImageLayout.modeP2P);
				else if (isBR == 1)
				{
					holder.avatarView.setMode(AvatarImageLayout.modeBR);
				}
				else
				{
					holder.avatarView.setMode(AvatarImageLayout.modeNone);
				}
				
				AvatarImageLayout avatarView = holder.avatarView;
            	if (avatarView != null && this.context != null)
            	{
            		// Recycled views may still show another contact's picture or initials, so both
            		// are reset before anything is chosen.
            		avatarView.setAvatarImage((Bitmap)null);
            		avatarView.setInitials(null);

                    String avatarUrl = null;
                    if (contact != null)
                        avatarUrl = contact.getAvatarUrl();

                    ImageView avatarImageView = avatarView.getAvatarImageView();
                    if (!TextUtils.isEmpty(avatarUrl) && avatarImageView != null && imageLoader != null)
                    {
                        // Pending requests are cancelled by URL tag and for this image view, so an
                        // earlier row's download cannot finish into a reused view.
                        imageLoader.cancelTag(avatarUrl);
                        imageLoader.cancelRequest(avatarImageView);
                        avatarImageView.setImageDrawable(null);
                        try
                        {
                            // The image is loaded as a square of dimension a_2.W, center-cropped
                            // and made circular, with the drawable ao.av shown while it loads.
                            imageLoader.load(avatarUrl).placeholder(ao.av).resizeDimen(a_2.W, a_2.W).centerCrop().tag(avatarUrl).transform(new CircleTransform()).into(avatarImageView);
                        }
                        catch (Throwable th) { a_2.a(th); }
                    }
                    else
                    {
		            	Bitmap bitmap = null;
		                // Only an all-digit photo id is used. For example, "123" parses to 123 and
		                // loads that photo, while "99999999999" overflows int, so parseInt throws,
		                // the id stays 0 and initials are used instead.
		                if (!TextUtils.isEmpty(photoUri) && TextUtils.isDigitsOnly(photoUri))
		                {
				            int photoIdInt = 0;
		                	try
		                	{
		                		photoIdInt = Integer.parseInt(photoUri);
		                	}
		                	catch(Exception ex) { }
	                		if (photoIdInt != 0)
	                        {
	                			bitmap = CallHelper.loadContactPhoto(this.context, photoIdInt);
	                        }
		                }

		            	if (bitmap != null)
		            	{
		            		avatarView.setAvatarImage(bitmap);
		            	}
		            	else
		            	{
		            		// Initials come from the raw name rather than the formatted one; when
		            		// none are returned, the same drawable as the loading placeholder is
		            		// shown.
		            		String initials = SdkUtils.getInitials(name);
		                    if (!TextUtils.isEmpty(initials))
		                        avatarView.setInitials(initials);
		                    else
		                        avatarView.setAvatarImage(ao.av);
		            	}
                    }
            	}	
			}

			if (holder.dividerView != null)
			{
				// Dividers are hidden only for loader 2's results; loaders 0 and 1, and an unknown
				// id of -1, show them.
				if (loaderId == ContactSelectFragment.SOME_CONTACTS)
				{
					holder.dividerView.setVisibility(View.GONE);
				}
				else
				{
					holder.dividerView.setVisibility(View.VISIBLE);
				}
			}
        }

        @Override
        public final Cursor swapCursor(Cursor c)
        {
            // The cache must be emptied before the new cursor is installed, because
            // getItemViewType may run as soon as the data changes.
            if (headerCache != null)
                headerCache.clear();

            return super.swapCursor(c);
        }
        
        public final void setLoaderId(int value)
        {
        	loaderId = value;
        }

        class ViewHolder
        {
			AvatarImageLayout avatarView;
            TextView nameView;
            View dividerView;
        }

        class HeaderData
        {
            String sectionKey;
        }
    }

    /**
     * Sends taps through the message queue to the enclosing fragment instance and ignores any
     * message whose what differs from selectMessageWhat.
     */
    class Handler extends android.os.Handler
    {
    	private ContactSelectFragment fragment;

    	public Handler(ContactSelectFragment fragment)
    	{
    		super();
    		this.fragment = ContactSelectFragment.this;
    	}

    	@Override
    	public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);

    		if (msg != null)
    		{
    			int what = msg.what;
    			Object arg1 = msg.obj;

    			if (what == fragment.selectMessageWhat)
    				fragment.dispatchSelection(arg1);
    		}
    	}
    }
    
	/**
	 * The click is posted instead of handled at once, so the listener and finishFragment2 run
	 * after this callback returns; the row view, not the position, is sent.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
	        if (handler != null)
	        {
		        Message message = new Message();
		        message.what = selectMessageWhat;
		        message.obj = view;
		        handler.sendMessage(message);
	        }
		}
	};

	/**
	 * Registered on the search field in onActivityCreated; focus changes trigger no action.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
	}
}
