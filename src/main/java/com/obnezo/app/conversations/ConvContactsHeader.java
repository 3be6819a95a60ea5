/*
 * Runs the header of the contact-selection screen: a horizontal row of selected contacts, a topic
 * area that is either a label or an editable field, a search box, and a cancel button. The
 * constructor gives the shared list to the adapter and looks up the views. Adding, removing or
 * clearing contacts goes through the adapter, turns edit mode off and calls validateViews.
 * validateViews picks one of four display states from the activity's state and the number of
 * selected contacts. Tapping the topic area toggles edit mode only in the new-group state, and
 * search text is passed on to the activity's filter.
 */
package com.obnezo.app.conversations;

import ui.recycler.item.animation.ReadUpToItemAnimator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.SearchBoxView;

import java.util.ArrayList;

class ConvContactsHeader {
	private static final String TAG = "app_ConvContactsHeader";

	ConvContactsActivity activity;

	private ConvContactsSelectedAdapter adapter;
	/**
	 * This is the same ArrayList instance the adapter mutates, so list.size() here always reflects
	 * the adapter's latest add, remove or clear.
	 */
	private ArrayList<ConvContactsItem> list;

	private RecyclerView listView;

	private SearchBoxView searchBox;
	private SearchBoxView.SearchBoxListener searchBoxListener;

	/**
	 * editSupported is true only while the new-group state is shown. editEnabled is flipped by
	 * topic clicks and set back to false on every selection change.
	 */
	private boolean editSupported;
	private boolean editEnabled;
	private View topicContainer;
	private TextView topicLabel; // non-editable "label" with topic
	private ImageView topicEditIcon;
	private EditText topicEditText; // editable "input" field with topic

	ConvContactsHeader(ConvContactsActivity activity, ArrayList<ConvContactsItem> list, String topic, String searchText) {

		this.activity = activity;
		this.list = list;
		this.adapter = new ConvContactsSelectedAdapter(this, list);
		this.listView = (RecyclerView) activity.findViewById(R.id.selected_hscroll);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		// Stacking from the end lays the chips out from the end of the row rather than from its
		// start.
		linearLayoutManager.setStackFromEnd(true);
		this.listView.setLayoutManager(linearLayoutManager);
		this.listView.setAdapter(adapter);
		listView.setItemAnimator(new ReadUpToItemAnimator());

		// The topic views must be looked up before anything calls validateViews, because every
		// state setter touches them. The constructor itself does not pick a state.
		initCancelButton();
		initTopicViews(topic);
		initSearchBox(searchText);
	}

	void addSelectedItem(ConvContactsItem item) {
		adapter.addItem(item);

		// Edit mode is turned off before revalidating, so a new-group state shows the label rather
		// than the input and hides the keyboard.
		editEnabled = false;
		validateViews();
	}

	private void initSearchBox(String searchText) {
		searchBoxListener = new SearchBoxView.SearchBoxListener() {
			@Override
			public void onTextChanged(CharSequence text) {
				// Each text change goes straight to the activity's filter.
				activity.filter(text);
			}

			@Override
			public void onAction() {
				// hide keyboard
				KeyboardHider.hideKeyboard(activity);
			}

			@Override
			public void onClear() {
				// hide keyboard
				KeyboardHider.hideKeyboard(activity);
			}
		};

		View searchLayout = activity.findViewById(R.id.searchbox_layout);
		searchBox = new SearchBoxView(searchLayout, searchBoxListener, searchText);
	}

	void setIndexVisible(int index) {
		// The adapter calls this on add, update and remove so the affected chip scrolls into view.
		listView.scrollToPosition(index);
	}

	void removeSelectedItem(ConvContactsItem item) {
		adapter.removeItem(item);

		editEnabled = false;
		validateViews();
	}

	void clearSelectedItems() {
		adapter.clear();

		editEnabled = false;
		validateViews();
	}

	String getTopic() {
		// The value is trimmed, so a topic of only spaces comes back as an empty string.
		return topicEditText.getText().toString().trim();
	}

	String getSearchText() {
		return searchBox.getText().trim();
	}

	private void initTopicViews(String topic) {
		topicContainer = activity.findViewById(R.id.topic_container);
		View.OnClickListener topicContainerListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleTopicContainerClicked();
			}
		};
		// The whole container takes the click, so tapping the label or the icon both toggle edit
		// mode.
		topicContainer.setOnClickListener(topicContainerListener);

		topicLabel = (TextView) activity.findViewById(R.id.topic_text);
		topicEditIcon = (ImageView) activity.findViewById(R.id.topic_edit_icon);
		topicEditText = (EditText) activity.findViewById(R.id.topic_input);
		topicEditText.setText(topic);
	}

	private void validateViews() {
		// Until the activity reports it is initialized, the header stays disabled whatever the
		// selection.
		if (activity.isInitialized()) {
			if (activity.hasConversation()) {
				validateViewsExistingConversation();
			} else {
				validateViewsNewConversation();
			}
		} else {
			setDisabled();
		}
	}

	/**
	 * Example: an existing non-group conversation with one member and two selected contacts
	 * becomes a new group. With one selected contact it stays single, and with none it is
	 * disabled.
	 */
	private void validateViewsExistingConversation() {
		int nrSelectedContacts = list.size();
		int nrConversationMembers = activity.getNrConversationMembers();

		// For a group conversation the selection count only decides whether the chip row is
		// visible.
		if (activity.isGroupConversation()) {
			// existing group conversation: group conversation text
			setExistingGroupConversation();
		} else if (nrConversationMembers == 1) {
			// existing 1-member non-group conversation: add additional contacts, stay single or go to new group
			if (nrSelectedContacts == 0) {
				// cannot send
				setDisabled();
			} else if (nrSelectedContacts == 1) {
				// stay single
				setSingleConversation();
			} else {
				// new group
				setNewGroupConversation();
			}
		} else {
			// existing multi-member non-group conversation: add additional contacts or go to new group
			if (nrSelectedContacts == 0) {
				// cannot send
				setDisabled();
			} else {
				// new group
				setNewGroupConversation();
			}
		}
	}

	/**
	 * 0 selected means disabled, 1 means single, and 2 or more means new group.
	 */
	private void validateViewsNewConversation() {
		int nrSelectedContacts = list.size();

		if (nrSelectedContacts == 0) {
			// cannot send
			setDisabled();
		} else if (nrSelectedContacts == 1) {
			// single
			setSingleConversation();
		} else {
			// new group
			setNewGroupConversation();
		}
	}

	/**
	 * Clearing both flags makes taps on the topic container do nothing.
	 */
	private void setDisabled() {
		editEnabled = false;
		editSupported = false;

		topicEditText.setVisibility(View.GONE);
		topicEditIcon.setVisibility(View.INVISIBLE);

		setTopicLabel(R.string.app_conversations_select_contacts, false);
		topicLabel.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		KeyboardHider.hideKeyboard(activity);
	}

	private void setExistingGroupConversation() {
		int nrSelectedContacts = list.size();

		editEnabled = false;
		editSupported = false;

		topicEditText.setVisibility(View.GONE);
		topicEditIcon.setVisibility(View.INVISIBLE);

		setTopicLabel(R.string.app_conversations_select_contacts, false);
		topicLabel.setVisibility(View.VISIBLE);

		if (nrSelectedContacts > 0) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}

		KeyboardHider.hideKeyboard(activity);
	}

	private void setSingleConversation() {
		// Both callers reach this only when exactly one contact is selected, so index 0 exists.
		ConvContactsItem conversationItem = list.get(0);

		editEnabled = false;
		editSupported = false;

		topicEditText.setVisibility(View.GONE);
		topicEditIcon.setVisibility(View.INVISIBLE);

		setTopicLabel(conversationItem.getDisplayName(), false);
		topicLabel.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);

		KeyboardHider.hideKeyboard(activity);
	}

	private void setNewGroupConversation() {
		// editEnabled is left as the caller set it: toggled by a click, or false after a selection
		// change.
		editSupported = true;

		topicEditIcon.setVisibility(View.VISIBLE);

		// The topic is read from the edit field even while it is hidden, so typed text survives
		// toggling between label and input.
		CharSequence topic = (CharSequence) topicEditText.getText();
		if (editEnabled) {
			topicLabel.setVisibility(View.GONE);
			topicEditText.setVisibility(View.VISIBLE);
			activity.showKeyboard(topicEditText);
		} else {
			// An empty topic shows the underlined set-topic prompt instead of the text.
			if (topic.length() == 0) {
				setTopicLabel(R.string.app_conversations_set_topic, true);
			} else {
				setTopicLabel(topic, false);
			}
			topicEditText.setVisibility(View.GONE);
			topicLabel.setVisibility(View.VISIBLE);
			KeyboardHider.hideKeyboard(activity);
		}

		listView.setVisibility(View.VISIBLE);
	}

	void setTopicLabel(String topic, boolean underline) {
		if (underline) {
			SpannableString spanString = new SpannableString(topic);
			// The underline spans the whole string, from 0 to its length.
			spanString.setSpan(new UnderlineSpan(), 0, topic.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			topicLabel.setText(spanString);
		} else {
			topicLabel.setText(topic);
		}
	}

	void setTopicLabel(CharSequence cs, boolean underline) {
		// Converts to a String and reuses the String overload.
		setTopicLabel(cs.toString(), underline);
	}

	void setTopicLabel(int id, boolean underline) {
		if (underline) {
			// The underline needs the resolved text to build the span. Without underline, the
			// resource id is set directly.
			setTopicLabel(activity.getString(id), true);
		} else {
			topicLabel.setText(id);
		}
	}

	private void initCancelButton() {
		ImageButton cancelButton = (ImageButton) activity.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});
	}

	/**
	 * Handles a click (or touch event) on the contacts header topic/label or edit text
	 */
	final void handleTopicContainerClicked() {
		// Toggles only in the new-group state. The first tap shows the input and keyboard, and the
		// second tap returns to the label.
		if (editSupported) {
			editEnabled = !editEnabled;
			setNewGroupConversation();
		}
	}
}
