/*
 * Hosts the conversation settings screen with two fragments in one container: the settings
 * fragment, and a change-topic fragment that sits on top through the back stack. Topic,
 * conversation id, group flag and avatar URL come from the saved state or the intent extras. The
 * fragments read them back through the ConvSettingsFragmentParent getters. Back and Up close the
 * topic fragment through onChangeTopicFinished(null) while the back stack has an entry, and
 * otherwise leave the screen. The shared action button reads "rename" or "save" to match the
 * visible fragment and is shown only for groups.
 */
package com.obnezo.app.conversations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.util.KeyboardHider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConvSettingsActivity extends AppCompatActivity implements ConvSettingsFragmentParent {

	/**
	 * The tags are how existing fragments are found again, including after the activity is
	 * recreated.
	 */
	private static final String FRAGMENT_TOPIC = "topic";

	private static final String FRAGMENT_SETTINGS = "settings";

	private String topic;

	private String conversationId;

	/**
	 * Set when the topic fragment is shown and cleared when it finishes. It is saved with the
	 * instance state so recreation can pass it back in.
	 */
	private String avatarUrl;

	private boolean isGroup;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font handling applies to this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convsettings_activity);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.actionbar_back);
		setSupportActionBar(toolbar);

		// The conversationid key marks a bundle written by onSaveInstanceState. Without it the
		// values come from the launching intent.
		if (savedInstanceState != null && savedInstanceState.containsKey("conversationid")) {
			topic = savedInstanceState.getString("topic");
			conversationId = savedInstanceState.getString("conversationid");
			isGroup = savedInstanceState.getBoolean("isgroup");
			avatarUrl = savedInstanceState.getString("url");
		} else {
			Intent intent = getIntent();
			topic = intent.getStringExtra("topic");
			conversationId = intent.getStringExtra("conversationid");
			isGroup = intent.getBooleanExtra("isgroup", false);
			avatarUrl = intent.getStringExtra("url");
		}

		// A restored back-stack entry means the topic fragment was open, so it is shown again
		// together with the save button.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			showChangeTopicFragment(avatarUrl);
		} else {
			showSettingsFragment();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// App.exitOnLoggedOut is checked on every resume.
		App.exitOnLoggedOut();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("conversationid", conversationId);
		outState.putString("topic", topic);
		outState.putBoolean("isgroup", isGroup);
		outState.putString("url", avatarUrl);
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
		} else {
			// A null topic means cancel: the stored topic and the title stay unchanged.
			onChangeTopicFinished(null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;

		switch (item.getItemId()) {
			case android.R.id.home:
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					super.onBackPressed();
				} else {
					onChangeTopicFinished(null);
				}
				retVal = true;
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}

		return retVal;
	}

	@Override
	public void onChangeTopicFinished(String topic) {
		avatarUrl = null;
		if (null != topic) {
			this.topic = topic;
			getSupportActionBar().setTitle(topic);
		}
		KeyboardHider.hideKeyboard(this);
		FragmentManager manager = getSupportFragmentManager();
		// popBackStack runs asynchronously. The settings fragment is still found by tag and told
		// right away about the new topic, or null.
		manager.popBackStack();
		Fragment settingsFragment = manager.findFragmentByTag(FRAGMENT_SETTINGS);
		if (null != settingsFragment) {
			((ConvSettingsFragment) settingsFragment).onChangeTopicFinished(topic);
		}
		setSettingsActionButton();
	}

	@Override
	public void showChangeTopicFragment(String imageUrl) {
		avatarUrl = imageUrl;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment topicFragment = manager.findFragmentByTag(FRAGMENT_TOPIC);
		// An existing topic fragment, for example one restored after recreation, is reused instead
		// of adding a second one.
		if (topicFragment == null) {
			topicFragment = new ChangeTopicFragment();
			transaction.add(R.id.fragment_container, topicFragment, FRAGMENT_TOPIC);
		}
		Fragment curFragment = manager.findFragmentByTag(FRAGMENT_SETTINGS);
		if (curFragment != null) {
			transaction.hide(curFragment);
		}
		// The transaction is pushed only when the stack is empty, so repeated calls leave one
		// entry and a single Back returns to settings.
		if (manager.getBackStackEntryCount() == 0) {
			transaction.addToBackStack(FRAGMENT_TOPIC);
		}
		transaction.show(topicFragment);
		transaction.commit();
		setChangeTopicActionButton();
	}

	@Override
	public boolean isGroup() {
		return isGroup;
	}

	@Override
	public String getConversationId() {
		return conversationId;
	}

	@Override
	public String getAvatarUrl() {
		return avatarUrl;
	}

	@Override
	public String getTopic() {
		return topic;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The title is refreshed from the current topic on every start.
		getSupportActionBar().setTitle(this.topic);
	}

	private void setSettingsActionButton() {
		Button actionButton = (Button) findViewById(R.id.action_button);
		// For non-group conversations the button is hidden in both modes.
		actionButton.setVisibility(isGroup ? View.VISIBLE : View.GONE);
		actionButton.setText(R.string.app_button_rename);
	}

	private void setChangeTopicActionButton() {
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(isGroup ? View.VISIBLE : View.GONE);
		actionButton.setText(R.string.app_button_save);
	}


	private void showSettingsFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		Fragment fragment = manager.findFragmentByTag(FRAGMENT_SETTINGS);
		if (fragment == null) {
			fragment = new ConvSettingsFragment();
		}

		// replace swaps whatever the container holds for the settings fragment, reusing the one
		// found by tag if it exists.
		transaction.replace(R.id.fragment_container, fragment, FRAGMENT_SETTINGS);
		transaction.commit();
		setSettingsActionButton();
	}
}
