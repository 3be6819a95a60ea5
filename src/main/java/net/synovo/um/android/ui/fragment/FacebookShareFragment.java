/*
 * Shows a share screen with three radio options and turns the chosen option into a pending story
 * number from 1 to 3. That number, with a reauthorization flag, is saved to instance state and
 * read back when the view is recreated. The radio labels are built by making a first line bold and
 * putting plain text under it; the first option's bold line comes from the label cache that init
 * reads. The fragment enables the host activity's back control on resume and disables it on pause,
 * then clears view backgrounds on destroy.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bo.app.AppLogger;
import bo.app.DrawableIds;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.FacebookShareActivity;

import prirovan.ColorIds;

/**
 * A Facebook share dialog fragment
 *
 */
@Deprecated
public final class FacebookShareFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MissingLabelListener {
	/** Logging TAG */
	public static final String TAG = FacebookShareFragment.class.getSimpleName();

	/** The no story id */
	private static final int NO_STORY_ID = 0;

	/** The publish story id */
	private static final int PUBLISH_STORY_ID1 = 1;

	/** The publish story id */
	private static final int PUBLISH_STORY_ID2 = 2;

	/** The publish story id */
	private static final int PUBLISH_STORY_ID3 = 3;

	/** Root view */
	private View rootView;

	/** Radio group */
	private RadioGroup radioGroup;

	/** The share activity */
	private FacebookShareActivity activity3;

	/** The pending publish story id */
	private int pendingPublishStory = NO_STORY_ID;

	/** The pending publish and re-authorize */
	private boolean pendingReauthorization = false;
	
	/** The top divider */
	private View topDivider;
	
	/** The bottom divider */
	private View bottomDivider;

	/** The cacheLabel instance */
	private CacheLabels cacheLabels = null;

	/** The radio is checked flag */
	private boolean radioChecked = false;
	
	/** The Primary label string */
	private String primaryLabel = "";
	
	/** The Secondary label string */
	private String secondaryLabel = "";
	
	/** The Tertiary label string */
	private String tertiaryLabel = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log(TAG + " - onCreate", Log.WARN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.log(TAG + " - onCreateView", Log.WARN);
		
		// The view is inflated with attachToRoot false because the fragment framework adds the
		// returned view to the container itself.
		rootView = inflater.inflate(LayoutIds.fragmentFacebookShare, container, false);

		// Uses the same keys that onSaveInstanceState writes; if a key is absent, the value falls
		// back to false and NO_STORY_ID.
		if (savedInstanceState != null) {
			// Check for pending Share requests waiting for reauthorization
			pendingReauthorization = savedInstanceState.getBoolean("pendingPublishReauthorization", false);
			pendingPublishStory = savedInstanceState.getInt("pendingPublishStoryKey", NO_STORY_ID);
		}

		// Radio group
		radioGroup = (RadioGroup) rootView.findViewById(ViewIds.shareRadioGroup);
		// Registering here lets user taps update pendingPublishStory; onStart also calls the same
		// callback directly to apply the default option.
		radioGroup.setOnCheckedChangeListener(this);

		// Uses primaryLabel as filled by init; while either label is empty, the helper returns
		// early and the button keeps the text from the layout.
		setBoldRadioLabel(rootView, ViewIds.shareOption1, primaryLabel, secondaryLabel);

		// Second option label, read from string resources (no resource ids are assigned)
		if (getActivity() != null && rootView != null && getResources() != null) {
			try {
				RadioButton radioButtonLabel = (RadioButton) rootView.findViewById(ViewIds.shareOption2);
				String primaryLabelString = getStringOrNull(getResources(), 0);
				String secondaryLabelString = getStringOrNull(getResources(), 0);
				if (radioButtonLabel != null && !TextUtils.isEmpty(primaryLabelString) && !TextUtils.isEmpty(secondaryLabelString)) {
					Spannable primarySpan = new SpannableString(primaryLabelString + "\n");
					Spanned labelReplace = null;
					if (primarySpan.length() > 0) {
						primarySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, primarySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						labelReplace = (Spanned) TextUtils.concat(primarySpan, secondaryLabelString);
					}
					if (labelReplace != null && labelReplace.length() > 0) {
						radioButtonLabel.setText(labelReplace);
					}
				}
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}

		// With an empty primary string, the helper returns before touching the button, so this
		// option shows its layout text.
		setBoldRadioLabel(rootView, ViewIds.shareOption3, "", tertiaryLabel);
		
		topDivider = rootView.findViewById(ViewIds.shareTopDivider);
		bottomDivider = rootView.findViewById(ViewIds.shareBottomDivider);
		// Divider drawables are only applied while attached to an activity; a missing divider view
		// is skipped.
		if (getActivity() != null) {
			if (topDivider != null) {
				topDivider.setBackgroundResource(DrawableIds.shareTopDividerBackground);
			}
			if (bottomDivider != null) {
				bottomDivider.setBackgroundResource(DrawableIds.shareBottomDividerBackground);
			}
		}
		// The outer Throwable catch keeps a failing lookup here from aborting view creation, so
		// rootView is still returned.
		try {
			if(rootView!=null){
				View mBackGround = rootView.findViewById(ViewIds.shareBackground);
				if(mBackGround!=null && getResources()!=null){
					// If the color lookup throws, 0 is used, which as an ARGB int is fully
					// transparent.
					int color = 0;
					try{
						color = getResources().getColor(ColorIds.shareBackgroundColor);
					}catch(Throwable th){
						color = 0;
					}
					mBackGround.setBackgroundColor(color);
				}
			}
		}catch (Throwable e) {
			AppLogger.logException(e);
		}
		return rootView;
	}

	@Override
	protected void init() {
		Context context = null;
		if (getActivity() != null) {
			// CacheLabels.getInstance receives the application context rather than the activity.
			context = getActivity().getApplicationContext();
		}
		if (context != null) {
			cacheLabels = CacheLabels.getInstance(context);
			StringBuilder logMessage = new StringBuilder();
			String methodName = TAG+" - getDynamicText";
			logMessage.append(methodName);
			if (cacheLabels == null) {
				logMessage.append(" - cacheLabel is null");
				AppLogger.log(logMessage.toString(), Log.WARN);
			} else {
				// The cache key comes from a string resource; when it is empty, primaryLabel keeps
				// its previous value, which starts as "".
				String key = getString(AppLogger.shareLabelKey);
				logMessage.append(" [raffbcall -");
				logMessage.append("key:").append(key);
				if (!TextUtils.isEmpty(key)) {
					primaryLabel = cacheLabels.getLabelValue(key);
				}
				logMessage.append(" - value:").append(primaryLabel).append("]");
				AppLogger.log(logMessage.toString(), Log.WARN);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLogger.log("FacebookShareFragment - onStart", Log.WARN);
		// Until some check event has run, option 1 is applied as the default by calling the
		// callback directly; this sets the pending story but does not call radioGroup.check, so no
		// button is checked by it.
		if (!radioChecked) {
			onCheckedChanged(radioGroup, ViewIds.shareOption1);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLogger.log("FacebookShareFragment - onStop", Log.WARN);
	}

	@Override
	public void onClick(View v) {
		AppLogger.log("FacebookShareFragment - onClick", Log.WARN);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AppLogger.log("FacebookShareFragment - onCheckedChanged " + " " + checkedId + " radio group " + group, Log.WARN);
		// The flag is set before the null check, so onStart will not apply the default again even
		// if this call returns early.
		radioChecked = true;
		if (group == null || getView() == null) {
			return;
		}
		// Maps the three option ids to story numbers 1 to 3; an unknown id leaves the previous
		// pendingPublishStory in place.
		if (checkedId == ViewIds.shareOption1) {
			pendingPublishStory = PUBLISH_STORY_ID1;
		} else if (checkedId == ViewIds.shareOption2) {
			pendingPublishStory = PUBLISH_STORY_ID2;
		} else if (checkedId == ViewIds.shareOption3) {
			pendingPublishStory =  PUBLISH_STORY_ID3;
		}

		// Check to see whether we have a pending story
		if (pendingPublishStory > NO_STORY_ID) {
			AppLogger.log("FacebookShareFragment - publishToFacebook", Log.WARN);
			if (getActivity() != null) {
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.log("FacebookShareFragment - onActivityResult", Log.WARN);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.log("FacebookShareFragment - onResume", Log.WARN);
		try{
			// If the host is not a BaseActivity or FacebookShareActivity, or is null, the
			// resulting exception is caught and logged, and the back state is left unchanged.
			BaseActivity sessionActivity = (BaseActivity) getActivity();
			if(!sessionActivity.isRestarting()){
				// The cast activity is cached on first use; back is enabled only when the host
				// reports it is not restarting.
				if(activity3 == null){
					activity3 = (FacebookShareActivity)getActivity();
				}
				activity3.setBackEnable(true);
			}
		}catch(Exception e){
			AppLogger.logException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.log("FacebookShareFragment - onPause", Log.WARN);
		try{
			// Unlike onResume, back is disabled with no restarting check, so each pause turns it
			// off.
			if(activity3 == null){
				activity3 = (FacebookShareActivity)getActivity();
			}
			activity3.setBackEnable(false);
		}catch(Exception e){
			AppLogger.logException(e);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLogger.log(TAG + " - onDestroy", Log.WARN);
		// Resetting backgrounds to resource 0 drops the drawables held by the dividers and radio
		// children before the fields are nulled.
		try{
			if(topDivider != null){
				topDivider.setBackgroundResource(0);	
				topDivider = null;
			}
			if(bottomDivider != null){
				bottomDivider.setBackgroundResource(0);
				bottomDivider = null;
			}
			if(radioGroup != null){
				if(radioGroup.getChildCount() > 0){
					for(int count = 0; count < radioGroup.getChildCount(); count++){
						View childView = radioGroup.getChildAt(count);
						if(childView != null){
							childView.setBackgroundResource(0);
						}
					}
				}
			}
		}catch(Exception e){
			AppLogger.logException(e);
		}
		// cacheLabels is dropped here, so a new call to init is needed before labels can be read
		// again.
		cacheLabels = null;
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These two keys are read back in onCreateView on recreation.
		if (outState != null) {
			outState.putBoolean("pendingPublishReauthorization", pendingReauthorization);
			outState.putInt("pendingPublishStoryKey", pendingPublishStory);
		}
	}
	
	/**
	 *
	 * @param resources the resources
	 * @param id the id
	 * @return the string or null
	 */
	private static String getStringOrNull(Resources resources, int id) {
		// Returns null when resources is null, when id is 0, or when the lookup throws, so callers
		// test the result with TextUtils.isEmpty.
		String result = null;
		if (resources != null && id != 0) {
			try {
				result = resources.getString(id);
			} catch (Throwable tr) {
			}
		}
		return result;
	}
	
	/**
	 * Set bolder label for radio label
	 * @param containerView
	 * @param id
	 * @param primaryLabelString
	 * @param secondaryLabelString
	 */
	private void setBoldRadioLabel(final View containerView, final int id, final String primaryLabelString, final String secondaryLabelString) {
		Activity activity =  getActivity();
		// Without an activity, a container or resources, the label is left as it is.
		if (activity == null || containerView == null || getResources() == null) {
			return;
		}

		try {
			RadioButton radioButtonLabel = (RadioButton) containerView.findViewById(id);
			// Fetch label data
			String primaryLabel = primaryLabelString;
			String secondaryLabel = secondaryLabelString;

			// Both parts are required; for example, ("", "text") returns here and leaves the
			// button's existing text.
			if (radioButtonLabel == null || TextUtils.isEmpty(primaryLabel) || TextUtils.isEmpty(secondaryLabel)) {
				return;
			}

			// The appended newline puts the secondary text on its own line; for example, "Share"
			// and "Post" give a bold "Share\n" followed by a plain "Post".
			Spannable primarySpan = new SpannableString(primaryLabel + "\n");
			Spanned labelReplace = null;
			// Because of the appended newline, the length is at least 1, so the bold span is
			// always applied and covers the newline too.
			if (primarySpan.length() > 0) {
				primarySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, primarySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				labelReplace = (Spanned) TextUtils.concat(primarySpan, secondaryLabel);
			}
			if (labelReplace != null && labelReplace.length() > 0) {
				radioButtonLabel.setText(labelReplace);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * These MissingLabelListener callbacks have empty bodies, so error and missing-label events
	 * have no effect on this screen.
	 */
	@Override
	public void ErrorEvent(String error, ErrorData errObj) {
		
	}

	@Override
	public void MissingLabelErrorEvent(String errorMessage) {
		
	}

	@Override
	public void MissingLabelEvent(String from, String message) {
		
	}

}
