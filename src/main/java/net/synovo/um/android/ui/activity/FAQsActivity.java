/*
 * Runs a FAQ screen whose content arrives through the FaqsTextEventListener callbacks after init
 * calls GetThePlist on a new Faqs, passing this activity as the listener, while a progress dialog
 * shows. When plist data arrives, the activity keeps its HTML prefix and suffix for the getters
 * and adds the root FAQsFragment, seeded with the plist and the launching intent's URI and extras.
 * Topic fragments are pushed onto the back stack with addFragment. The stack count then drives the
 * toolbar text and what back does. The back-stack listener is registered in onResume and removed
 * in onPause.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.HashMap;

import net.synovo.um.android.api.com.content.Faqs;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.FaqsTextEventListener;
import net.synovo.um.android.ui.fragment.FAQsFragment;

public final class FAQsActivity extends BaseActivity
	implements FragmentManager.OnBackStackChangedListener, FaqsTextEventListener{

	private String htmlPrefix;
	private String htmlSuffix;
	private String topicHeader;
	
	public final static String TAG = FAQsActivity.class.getSimpleName();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("FAQsActivity -onCreate", 4);
		setContentView(bi.N);
		setToolbarWithIds(0, a_2.fn);
		// The result is set at creation, so the caller receives RESULT_OK however the user leaves
		// the screen.
		setResult(RESULT_OK);		
	}				

	@Override
	protected final void init() {
		super.init();
		
		// When a fragment with this tag is already added, neither the progress dialog nor the
		// fetch is started.
		if(!isFragmentAdded(FAQsFragment.TAG)){
			a_2.c("FAQsActivity - init - FAQsFragment is not exist - GetPlist now", 4);
			showProgressDialog(true);
			
			Faqs faqs = new Faqs();
			faqs.GetThePlist(this);						
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		a_2.c("FAQsActivity - onResume", 4);
		overridePendingTransition(a_2.o, a_2.h);
		getSupportFragmentManager().addOnBackStackChangedListener(this);		
	}
	
	@Override
	protected final void onPause() {
		a_2.c("FAQsActivity - onPause", 5);
		overridePendingTransition(a_2.h, a_2.p);
		super.onPause();
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
	}

	/**
	 * The URI is stored first and the extras are merged after it, so an extra that is itself keyed
	 * "_uri" replaces it; a null intent yields an empty bundle.
	 */
	public final Bundle intentToFragmentArguments(Intent intent) {
		a_2.c("FAQsActivity - intentToFragmentArguments", 5);
		Bundle arguments = new Bundle();
		if (intent == null) {
			return arguments;
		}
		
		final Uri data = intent.getData();
		if (data != null) {
			arguments.putParcelable("_uri", data);
		}

		final Bundle extras = intent.getExtras();
		if (extras != null) {
			arguments.putAll(intent.getExtras());
		}
		return arguments;
	}
	
	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		a_2.c("FAQsActivity - onSaveInstanceState", 5);
	}

	public final void addFragment(Fragment from, Fragment to, String tag) {
		// An existing tag makes this a no-op, so repeated taps cannot stack duplicates. Hiding
		// from instead of replacing it keeps its view, and popping the back-stack entry reverses
		// both the hide and the add.
		if(!isFragmentAdded(tag)) {	
			a_2.c("FAQsActivity - addFragment - tag not exist - add Fragment", 4);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
			ft.hide(from);
			ft.add(as.eM, to, tag);
			ft.addToBackStack(null);	
			ft.commit();				
		}
	}
	
	@Override
	public final void onBackPressed() {
		// With any back-stack entry, a press pops one topic, or is ignored while onSaveInstance is
		// set; only an empty stack finishes the activity.
		a_2.c("FAQsActivity onBackPressed - ", 5);
		
		//empty Stack finish
		if(getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() != 0)
		{	
			//can't pop once the instance state is saved
			if(!onSaveInstance){
				a_2.c(TAG + " onBackPressed - popBackStack", 5);
				getSupportFragmentManager().popBackStack();
			}
		}									
		else{	
			a_2.c(TAG + " onBackPressed - finishing activity", 5);
			super.onBackPressed();			
		}
	}
	
	public final void setTopicHeader(String  topic){
		a_2.c("FAQsActivity - setTopicHeader - " + topic, 5);
		// This is read only when the back stack changes, so it must be set before the topic's
		// transaction runs to appear in the toolbar.
		topicHeader = topic;
	}
		
	@Override
	public final void onBackStackChanged() {
		final int count = getSupportFragmentManager().getBackStackEntryCount();
		
		a_2.c("FAQsActivity - onBackStackChanged - BackStackEntryCount - " + count, 5);
		a_2.c("FAQsActivity - onBackStackChanged - topic_header - " + topicHeader, 5);

		//show the topic header while a topic is open
		if(count != 0 && topicHeader != null && !topicHeader.isEmpty()) {
			setToolbarWithData(0, 0, topicHeader, null);
		}
		else {
			setToolbarWithIds(0, a_2.fn);
		}
	}

	@Override
	public final void ErrorEvent(String errorMsg, ErrorData data) {
		a_2.c("FAQsActivity - ErrorEvent", 4);
		// The dialog is stopped before the finishing check, so it is dismissed even when no alert
		// follows.
		stopProgressDialog(false);

        if (this == null || isFinishing()) return;
		// Only a DlgErrorData with a non-null dlgLabel shows an alert, with the code prefixed by
		// E, so errorCode 12 appears as "E12"; other errors are only logged.
		if(data != null && data instanceof DlgErrorData){
			final DlgErrorData eData = (DlgErrorData)data;
			if(eData != null && eData.dlgLabel != null){
				a_2.c("ErrorEvent - dlgLabel: " + eData.dlgLabel.toString(), 5);
				startAlertDialog(null, eData.dlgLabel , "E" + eData.errorCode, new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
						stopAlertDialog();
					}
				});
			}
		}
	}

	@Override
	public final void FaqsPlistReadyEvent(String errorMsg,
			HashMap<String, Object> plistData) {
		a_2.c("FAQsActivity - FaqsPlistReadyEvent", 5);
		
		stopProgressDialog(false);
		if(plistData != null) {
			// A missing or non-String value leaves the field as it was, null until a string
			// arrives.
			if(plistData.get("htmlprefix") != null & plistData.get("htmlprefix") instanceof String)
					htmlPrefix = (String) plistData.get("htmlprefix");
			if(plistData.get("htmlsuffix") != null & plistData.get("htmlsuffix") instanceof String)
					htmlSuffix = (String) plistData.get("htmlsuffix");
			if(!isFragmentAdded(FAQsFragment.TAG)) {
				a_2.c("FAQsActivity - FaqsPlistReadyEvent - Adding FAQsFragment", 5);

				FAQsFragment fragment = new FAQsFragment(plistData);
				fragment.setArguments(intentToFragmentArguments(getIntent()));
				// Added without addToBackStack, so this fragment is the root and a back press with
				// an empty stack finishes the activity.
				getSupportFragmentManager().beginTransaction().add(as.eM, fragment, FAQsFragment.TAG).commit();
			}
		}
	}

	@Override
	public final void FaqsReadyEvent(String errorMsg, String topicsData) {
		// Plain topic text is not used here; only the plist event builds the screen.
		a_2.c("FAQsActivity - FaqsReadyEvent", 5);
	}
	
	public final String getHTMLprefix(){
		return htmlPrefix;
	}
	
	public final String getHTMLsuffix(){
		return htmlSuffix;
	}

}
