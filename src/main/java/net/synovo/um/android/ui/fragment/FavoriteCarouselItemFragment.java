package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.app.AppLogger;
import bo.app.ViewIds;

import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ArgumentProvider;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.adapter.FavoritesPagerAdapter;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;

/**
 * A fragment that represents a FavoriteCarouselItem activity item
 *
 */
public final class FavoriteCarouselItemFragment extends ScaledFragment {

	/** The position key for a fragment */
	public static final String positionKey = "position";

	/** The position of the Fragment */
	int position = -1;

	/** Bundle of arguments passed to the fragment */
	private Bundle contactArguments;
	
	/** The activity listener used to request calls */
	private ActivityListener activityListener;

	/** The dataset changed boolean */
	private boolean needsReload = false;

	/** A listener interface to provide arguments */
	ArgumentProvider argumentListener;

	/**
	 * Var to keep track if this is an add favorite view or not
	 */
	private boolean addFavorite = false;

	/** The avatar layout */
	private AvatarImageLayout avatarLayout;

	/** The add button */
	private View addButton;

	/** SyncDataTask */
	private SyncDataTask syncTask;

	/**
	 * Click Listener for all views in this fragment
	 */
	private SingleClickListener clickListener = new CarouselClickListener(this);

	/**
	 * The savedState bundle
	 */
	private Bundle savedState;

	/**
	 * The contact id
	 */
	private String contactId;

	/**
	 * The phone number
	 */
	private String phoneNumber;

	/**
	 * The is P2P boolean
	 */
	private boolean isP2P;

	/**
	 * The display name for the contact
	 */
	private String displayName;

	/** The has phone count */
	private boolean hasPhoneCount;

	/** The phone count */
	private int phoneCount;

	/** The key for contact level */
	private String contactLevelKey = "contactLevel";

	/** The contact bundle instance */
	private ContactHelper2 contactBundleHelper;

	/**
	 * Creates a new fragment instance.
	 *
	 * @param context Application context
	 * @param savedInstanceState state to forward to the created fragment
	 * @param layoutId The layout id to inflate this view
	 * @param scale The scale of the view
	 * @return The created fragment
	 */
	public static Fragment newInstance(Context context, Bundle savedInstanceState, final int layoutId, final float scale) {
		// The caller's bundle is changed in place and becomes the fragment's arguments. A
		// "dataset" value of true makes applyArguments set needsReload for a contact item.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
		}
		savedInstanceState.putInt("layoutId", layoutId);
		savedInstanceState.putFloat("scale", scale);
		savedInstanceState.putBoolean("dataset", true);
		return Fragment.instantiate(context, FavoriteCarouselItemFragment.class.getName(), savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log("FavoriteCarouselItemFragment - onCreate", Log.DEBUG);
		// Fetch position from arguments
		Bundle args = getArguments();

		if (args != null) {
			// -1 means no position was supplied.
			position = args.getInt(positionKey, -1);
		}

		// Restore state from bundle
		boolean dataset = false;
		boolean loadedSaveState = false;
		if (savedInstanceState != null) {
			dataset = savedInstanceState.getBoolean("dataset", false);
			loadedSaveState = savedInstanceState.getBoolean("LoadedFromSaveInstance", false);
		}
		// Arguments are used unless the saved state carries LoadedFromSaveInstance with "dataset"
		// false. That pair is written by notifyDataSetChanged followed by a finished SyncDataTask.
		if (dataset || !loadedSaveState) {
			applyArguments(getArguments());
		} else {
			applyArguments(savedInstanceState);
		}
		if (TextUtils.isEmpty(contactLevelKey)) {
			contactLevelKey = "contactLevel";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v != null) {
			avatarLayout = (AvatarImageLayout) v.findViewById(ViewIds.favoriteAvatar);
			addButton = v.findViewById(ViewIds.favoriteAddButton);
		}
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			activityListener = ((BaseActivity) getActivity()).getActivityListener();
		}
		
		// Add our listeners
		if (avatarLayout != null) {
			avatarLayout.setOnClickListener(clickListener);
		}

		if (addButton != null) {
			addButton.setOnClickListener(clickListener);
		}
		
		// savedState is only kept from onSaveInstanceState until the next onResume or
		// onActivityCreated. notifyDataSetChanged edits it only within that window.
		savedState = null;
		// updateDisplay binds a contact only when this helper is set.
		contactBundleHelper = ContactHelper2.getInstance(getActivity());
		// On the reload path, fresh arguments for this position are loaded in the background.
		// Without an argumentListener nothing happens and needsReload stays true.
		if (!needsReload) {
			updateDisplay();
		}  else if (argumentListener != null) {
			needsReload = false;
			Bundle args = argumentListener.getArguments(position);
			// A cancelled task never reaches onPostExecute, so older arguments cannot redraw over
			// newer ones.
			if (syncTask != null) {
				syncTask.cancel(true);
			}
			syncTask = new SyncDataTask();
			// On API 11 and later, plain execute runs tasks serially. The thread pool lets the
			// carousel items sync in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
			} else {
				syncTask.execute(args);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		savedState = null; 
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		savedState = outState;
	}

	/**
	 * Set the display
	 */
	private void updateDisplay() {
		if (addFavorite) {
			AppLogger.log("FavoriteCarouselItem - setDisplayAddFavorite", Log.WARN);
			if (addFavorite && avatarLayout != null && addButton != null) {
				avatarLayout.setMode(AvatarImageLayout.modeNone);
				avatarLayout.setAvatarImage(null);
				addButton.setVisibility(View.VISIBLE);
			}
		} else if (avatarLayout != null && addButton != null) {
			addButton.setVisibility(View.GONE);

			// Bind the contact to the avatar view and read back its details
			BaseViewHolder viewHolder = new BaseViewHolder();
			viewHolder.setAvatarView(avatarLayout);
			Bundle holderBundle = null;
			if (contactBundleHelper != null) {
				holderBundle = contactBundleHelper.bindContact(viewHolder, contactArguments, contactLevelKey);
			}
			// These fields feed requestCall. An empty or null bundle keeps the values from the
			// previous bind.
			if (holderBundle != null && !holderBundle.isEmpty()) {
				contactId = holderBundle.getString("ContactId");
				phoneNumber = holderBundle.getString("PhoneNumber");
				isP2P = holderBundle.getBoolean("IsP2P", false);
				displayName = holderBundle.getString("DisplayName", null);
			}
		}
	}

	/**
	 * Method takes the bundle containing data and apply it
	 *
	 * @param dataBundle The data bundle
	 */
	private synchronized void applyArguments(Bundle dataBundle) {
		// This method is synchronized because SyncDataTask calls it from a worker thread while the
		// UI thread may call it too.
		contactArguments = dataBundle;
		
		if (contactArguments != null && !contactArguments.isEmpty()) {
			// Check if the contact is "addToFavorite" or not
			addFavorite = false;
			final String dName = contactArguments.getString("DisplayName");
			if (!TextUtils.isEmpty(dName) && dName.equals("addToFavorite")) {
				addFavorite = true;
			}

			if (!addFavorite) {
				needsReload = contactArguments.getBoolean("dataset", false);
				// phoneCount stays -1 when TEMPPHONECOUNT is absent, empty or not all digits.
				// hasPhoneCount still becomes true if the key exists.
				hasPhoneCount = false;
				phoneCount = -1;
				if(contactArguments.containsKey("TEMPPHONECOUNT")){
					hasPhoneCount = true;
					String phoneCountStr = contactArguments.getString("TEMPPHONECOUNT", null);
					if(!TextUtils.isEmpty(phoneCountStr) && TextUtils.isDigitsOnly(phoneCountStr)){
						phoneCount = Integer.parseInt(phoneCountStr);
					}
				}

			}
		}
	}
	
	/**
	 * registers the listener used to retrieve arguments
	 *
	 * @param listener The listener to provide arguments to the fragment
	 */
	public void setArgumentListener(ArgumentProvider listener) {
		argumentListener = listener;
	}

	/**
	 * Sets a flag so that after fragment starts the data gets refreshed
	 */
	public void notifyDataSetChanged() {
		needsReload = true;

		// The saved bundle is rewritten so that a restore after this point takes the reload path
		// instead of stale data.
		if (savedState != null) {
			savedState.clear();
			savedState.putBoolean("LoadedFromSaveInstance", true);
			savedState.putBoolean("dataset", true);
		}

		// The reload happens immediately only while the fragment is visible. Otherwise needsReload
		// makes onActivityCreated do it.
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Check for visibility
			if (isVisible()) {
				// Reload the data
				Bundle args = getArguments();
				// Without a listener, the fragment's original arguments are applied again.
				if (argumentListener != null) {
					args = argumentListener.getArguments(position);
				}
				if (syncTask != null) {
					syncTask.cancel(true);
				}
				syncTask = new SyncDataTask();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
				} else {
					syncTask.execute(args);
				}
			}
		}
	}

	/**
	 * Get the listener and perform a call
	 */
	synchronized void requestCall() {
		CallRequester callRequestListener = null;
		if (getActivity() != null && !getActivity().isFinishing() && !isRemoving()) {	
			if (activityListener != null && activityListener instanceof CallRequester) {
				callRequestListener = (CallRequester) activityListener;
			}

			// A call needs a contact id or a phone number.
			if (callRequestListener != null && (!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(phoneNumber))) {
				Bundle args = new Bundle();
				args.putInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 27);
				args.putString("ContactId", contactId);
				args.putString("DisplayName", displayName);

				// The number is passed only for a non-P2P contact with exactly one phone.
				if(hasPhoneCount && phoneCount == 1 && !isP2P){
					args.putString("PhoneNumber", phoneNumber);
				}

				callRequestListener.requestCall(getActivity(), args,null);
			}
		}
	}

	/**
	 * Open Add Favorites screen
	 */
	synchronized void openAddFavorite() {
		ContactsListActivity.ContactListActivityListener favoriteListener = null;
		if (getActivity() != null && !getActivity().isFinishing() && !isRemoving()) {
			// FavoritesActivity actions
			if (activityListener != null && activityListener instanceof ContactsListActivity.ContactListActivityListener) {
				favoriteListener = (ContactsListActivity.ContactListActivityListener) activityListener;
			}

			if (favoriteListener != null) {
				favoriteListener.initAddFavoriteActivity();
			}
		}
	}

	/**
	 * Applies new arguments in the background and refreshes the display afterwards
	 *
	 */
	class SyncDataTask extends AsyncTask<Bundle, Void, Void> {

		/** The fragment */
		FavoriteCarouselItemFragment fragment = FavoriteCarouselItemFragment.this;

		/**
		 * default constructor
		 */
		private SyncDataTask() {
		}

		@Override
		protected Void doInBackground(Bundle... args) {
			// Only the first bundle is applied, and nothing is applied if the task was cancelled
			// before it started.
			if (args != null && ((args == null || args.length > 0) && !isCancelled())) {
				Bundle bundle = args[0];
				fragment.applyArguments(bundle);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void data) {
			// This runs on the UI thread and never for a cancelled task.
			fragment.updateDisplay();

			fragment.syncTask = null;
			fragment.needsReload = false;
			if (fragment.savedState != null) {
				// A later restore with LoadedFromSaveInstance set will now read the data from the
				// saved bundle instead of the arguments.
				fragment.savedState.putAll(fragment.contactArguments);
				fragment.savedState.putBoolean("dataset", false);
			}
		}

		@Override
		protected void onCancelled() {
			if (fragment.syncTask == this) {
				fragment.syncTask = null;
			}
		}
	}

	static final class CarouselClickListener
	  extends SingleClickListener
	{
	  private FavoriteCarouselItemFragment fragment;

	  CarouselClickListener(FavoriteCarouselItemFragment fragment)
	  {
	    this.fragment = fragment;
	  }
  
	  @Override
	  public void onSingleClick(View view)
	  {
	    Activity activity = fragment.getActivity();
	    // Clicks are ignored while the activity is finishing or the fragment is being removed. They
	    // are also ignored when the argument listener is a ClickGuard that reports this position as
	    // not clickable. Any other listener, or none, allows the click.
	    if ((view != null) && (activity != null) && (!activity.isFinishing()) && (!fragment.isRemoving()) && ((fragment.argumentListener == null) || (!(fragment.argumentListener instanceof FavoritesPagerAdapter.ClickGuard)) || ((FavoritesPagerAdapter.ClickGuard) fragment.argumentListener).isClickable(fragment.position)))
	    {
	      int viewId = view.getId();
	      if (viewId == ViewIds.favoriteAvatar) {
	        fragment.requestCall();
	      } else if (viewId == ViewIds.favoriteAddButton) {
	        fragment.openAddFavorite();
	      }
	    }
	  }
	}
}
