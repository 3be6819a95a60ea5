/*
 * Shows the user's conversations as a searchable list, loaded by an AsyncTask that fetches the
 * user, the conversations and the current typing data off the main thread and then replaces the
 * fragment's item list and sets initialized. A conversation-manager listener is registered in
 * onResume and removed in onPause. It feeds stores, deletions, message replacements, status
 * changes and typing updates into that shared list, and apart from message deletion those handlers
 * change the list only once initialized is set. The adapter reads the list back through the parent
 * interface and filters it by the search box text. Taps open a chat or contact profile, and long
 * taps open a list dialog that leads to settings, a contacts picker, or a confirmed delete or
 * leave.
 */
package com.obnezo.app.conversations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.MainActivity;
import com.obnezo.app.R;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.contacts.ContactProfileActivity;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.app.util.SearchBoxView;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationCallbacks;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ConversationsFragment extends Fragment implements ConversationsAdapterParent,
	ConversationsFilterListener, ListDialogListener {
	/* Debug logging. */
	private static final String TAG = "app_ConversationsFragment";
	
	/* Intent action constants. */
	private static final int ACTION_CONV_CONTACTS = 16;

	/* Context menu dialog ids. */
	private static final int DIALOG_VIEW_CONVERSATION = 1;
	/**
	 * These ids, with the view id above, travel in ListDialogItem.action from
	 * showConversationDialog to onListDialogClicked; delete and leave also pass through the
	 * confirm dialog as its action argument.
	 */
	private static final int DIALOG_DELETE_CONVERSATION = 2;
	private static final int DIALOG_LEAVE_CONVERSATION = 3;
	private static final int DIALOG_ADD_USERS = 4;
	
	/**
	 * Creates a new instance of {@link ConversationsFragment}.
	 * @return ConversationsFragment object.
	 */
	public static ConversationsFragment newInstance() {
		return new ConversationsFragment();
	}
	
	/* Handler to receive conversation stored and deleted events. */
	private ConversationCallbacks convCallbacks;
	
	/* Create parent activity reference with correct type. */
	MainActivity mainActivity;

	private TextView emptyLabel;
	private StickyListHeadersListView conversationsList;
	/**
	 * Master list of every loaded conversation, unfiltered. It starts empty in onCreate and is
	 * replaced as a whole by the init task result rather than merged.
	 */
	private List<ConversationsItem> conversationItems;
	ConversationsAdapter adapter;

	private SearchBoxView searchBox;
	private SearchBoxView.SearchBoxListener searchBoxListener;
	/**
	 * Handed to the adapter through getConversationsSearchComparator.
	 */
	private Comparator<ConversationsItem> comparator = new ConversationsItemComparator();
	
	/**
	 * Set in onPause and cleared in onResume; an init result that arrives while paused is dropped.
	 */
	private boolean paused;
	
	private User user;
	/**
	 * False until an init result is applied; the handlers check it so they don't touch the item
	 * list or typingMap, which is null until then, before loaded data is in place.
	 */
	private boolean initialized;
	/**
	 * The running loader; cancelled in onPause and set back to null when it finishes or is
	 * cancelled.
	 */
	private InitTask initTask;
	/**
	 * Conversation id to the users typing in it, loaded by the init task and kept current by
	 * handleOnTyping; null before the first load.
	 */
	private HashMap<String, List<TypingData>> typingMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starting empty makes onResume treat the first resume as not yet loaded.
		this.conversationItems = new ArrayList<ConversationsItem>();
		
		// We're going to add our own menu items
		this.setHasOptionsMenu(true);

		// Built once here, but only registered with the conversation manager between onResume and
		// onPause.
		initCallbacks();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.conversations_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast requires the host to be MainActivity; store and delete events are forwarded to
		// it.
		this.mainActivity = (MainActivity) getActivity();
		
		String searchFilterText = null;
		// Restores the text saved in onSaveInstanceState so the filter survives recreation.
		if (savedInstanceState != null) {
			searchFilterText = savedInstanceState.getString("search_text");
		}
		initSearchBox(searchFilterText);

		ImageButton newConversationButton = (ImageButton) getView().findViewById(R.id.new_conversation_button);
		newConversationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null id means a new conversation; the add-users dialog item passes a real id
				// instead.
				showConversationContactsActivity(null);
			}
		});

		emptyLabel = (TextView) getView().findViewById(R.id.empty_label);

		conversationsList = (StickyListHeadersListView) getView().findViewById(R.id.filtered_list);
		conversationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleOnListItemClick(position);
			}
		});
		conversationsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				handleOnListItemLongClick(position);
				// Consume and do not show context menu
				return true;
			}
		});

		// Create the adapter and attach it to the list.
		this.adapter = new ConversationsAdapter(this, R.layout.conversations_item);
		conversationsList.setAdapter(adapter);
	}
	
	private void initSearchBox(String searchFilterText) {
		// The adapter field is read when the text changes, not here, so the listener can be built
		// before the adapter exists. The search action and clearing the box only hide the
		// keyboard.
		this.searchBoxListener = new SearchBoxView.SearchBoxListener() {
			@Override
			public void onTextChanged(CharSequence text) {
				adapter.filter(text);
			}
			
			@Override
			public void onAction() {
				KeyboardHider.hideKeyboard(mainActivity);
			}

			@Override
			public void onClear() {
				KeyboardHider.hideKeyboard(mainActivity);
			}
		};
		this.searchBox = new SearchBoxView(getView(), this.searchBoxListener, searchFilterText);
		
		this.searchBox.setHint(R.string.app_search_conversations_hint);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// When App.exitOnLoggedOut() returns true, the fragment registers nothing and starts no
		// load.
		if (!App.exitOnLoggedOut()) {
			this.paused = false;
			// If list not initialized, initialize it. Otherwise re-apply the filter.
			if (this.conversationItems.size() == 0) {
				// Marks the list as not loaded, so the handlers leave it alone until the init task
				// delivers data.
				this.initialized = false;
			} else {
				filter();
			}
			// Stays hidden until a filter result calls updateEmptyLabel.
			this.emptyLabel.setVisibility(View.GONE);
			
			AppManager.getConversationManager().addListener(convCallbacks);
			
			// A fresh load runs on every resume, even when items exist, which picks up changes
			// made while the listener was removed; its result replaces the whole list.
			this.initTask = new InitTask();
			// The thread pool executor lets this load run beside other AsyncTasks instead of
			// queueing behind them on the default serial executor.
			this.initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		this.paused = true;
		
		// Removed here so no list updates arrive while the fragment is paused.
		AppManager.getConversationManager().removeListener(convCallbacks);

		if (this.initTask != null) {
			// After cancel, onPostExecute does not run, so no stale result is applied; onCancelled
			// clears the field instead.
			this.initTask.cancel(true);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Read back in onActivityCreated.
		outState.putString("search_text", this.searchBox.getText());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Detach the adapter from the list.
		conversationsList.setAdapter(null);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ACTION_CONV_CONTACTS:
				// Only an OK result with a non-empty conversation id opens that chat; a cancelled
				// picker or a missing id does nothing.
				if (resultCode == Activity.RESULT_OK) {
					String conversationId = null;
					if (data != null) {
						conversationId = data.getStringExtra("conversationid");
					}
					if (!TextUtils.isEmpty(conversationId)) {
						openChatActivity(conversationId);
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public List<TypingData> getTypingData(String conversationId)  {
		// Returns null both before the first load and when nobody is typing in that conversation;
		// lists stored by handleOnTyping are never empty.
		List<TypingData> typingList = null;
		if (this.typingMap != null) {
			typingList = this.typingMap.get(conversationId);
		}
		
		return typingList;
	}
	
	@SuppressWarnings("deprecation")
	private void initCallbacks() {
		this.convCallbacks = new ConversationCallbacks() {
			@Override
			public void onConversationRequestFinished(AppResponse response) {
				handleOnConversationRequestFinished(response);
			}
			
			@Override
			public void onFavoriteConversationsStored(List<Conversation> conversations) {
			}
			
			@Override
			public void onConversationStored(Conversation conv) {
				handleOnConversationStored(conv);
			}

			@Override
			public void onConversationDeleted(String conversationId) {
				handleOnConversationDeleted(conversationId);
			}
			
			@Override
			public void onMessagesDeleted(List<String> messageIds) {
				handleOnMessagesDeleted(messageIds);
			}
			
			@Override
			public void onMessageReplaced(String messageId, ChatMessage message) {
				handleOnMessageReplaced(messageId, message);
			}

			@Override
			public void onMessageStateChanged(String conversationId, String messageId,
					ChatMessage.ChatMessageStatus status) {
				handleOnMessageStateChanged(conversationId, messageId, status);
			}

			@Override
			public void onTyping(String conversationId, List<TypingData> typingList) {
				handleOnTyping(conversationId, typingList);
			}
		};
	}
	
	// --------------------------------------------------------------------------------------------
	// Conversation callbacks
	// --------------------------------------------------------------------------------------------
	
	final void handleOnConversationRequestFinished(AppResponse response) {
		// An authentication error is handed to App.exitOnLoggedOut(), whose return value is
		// ignored here; other responses do nothing.
		if (response.hasAuthenticationError()) {
			App.exitOnLoggedOut();
		}
	}

	final void handleOnConversationStored(Conversation conv) {
		// Forward the update to the MainActivity as well.
		this.mainActivity.onConversationStored(conv);
		
		// MainActivity gets every stored conversation, but the local list is only updated once
		// loaded.
		if (this.initialized) {
			addConversation(conv);
		}
	}
	
	final void handleOnConversationDeleted(String conversationId) {
		((MainActivity) getActivity()).onConversationDeleted(conversationId);
		
		if (this.initialized) {
			// An id not in the master list is ignored; otherwise the item is removed and the
			// visible results and empty label are rebuilt from the shortened list.
			int pos = indexOf(conversationId);
			if (pos != -1) {
				// Remove and re-apply the filter. Update the empty label.
				this.conversationItems.remove(pos);
				filter();
				updateEmptyLabel();
			}
		}
	}
	
	final void handleOnMessagesDeleted(List<String> messageIds) {
		for (String deletedMessageId : messageIds) {
			// Every deleted id is checked against every conversation, so the cost is ids times
			// conversations; a match clears lastMessage so the adapter no longer has that message.
			for (ConversationsItem item : this.conversationItems) {
				Conversation conv = item.conversation;
				if (conv.containsLastMessage(deletedMessageId)) {
					conv.lastMessage = null;
					// Don't break, need to handle as many as possible
				}
			}
		}
		
		// Only redraws the rows; the master list and the filter are not rebuilt.
		this.adapter.notifyDataSetChanged();
	}

	final void handleOnMessageReplaced(String messageId, ChatMessage newMessage) {
		if (this.initialized) {
			// The new message's conversationId finds the conversation, and the row changes only if
			// the replaced id was that conversation's last message.
			int pos = indexOf(newMessage.conversationId);
			if (pos != -1) {
				Conversation conv = this.conversationItems.get(pos).conversation;
				if (conv.containsLastMessage(messageId)) {
					conv.lastMessage = newMessage;
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	final void handleOnMessageStateChanged(String conversationId, String messageId,
			ChatMessage.ChatMessageStatus status) {
		if (this.initialized) {
			int pos = indexOf(conversationId);
			if (pos != -1) {
				Conversation conv = this.conversationItems.get(pos).conversation;
				if (conv.containsLastMessage(messageId)) {
					// The status is set on the stored last-message object in place, so a redraw is
					// enough.
					conv.lastMessage.status = status;
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	final void handleOnTyping(String conversationId, List<TypingData> typingList) {
		if (this.initialized) {
			// A null or empty list removes the entry, so getTypingData returns null rather than an
			// empty list for an idle conversation.
			if (typingList != null && typingList.size() > 0) {
				this.typingMap.put(conversationId, typingList);
			} else {
				this.typingMap.remove(conversationId);
			}
			
			this.adapter.notifyDataSetChanged();
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// Filtering
	// --------------------------------------------------------------------------------------------
	
	private void filter() {
		// Re-applies the current search text to the master list.
		this.adapter.filter(this.searchBox.getText());
	}
	
	// --------------------------------------------------------------------------------------------
	// Handle click events and navigation
	// --------------------------------------------------------------------------------------------

	private void openChatActivity(String convId) {
		// Opened as a normal in-app launch, not as one from a push notification.
		startActivity(ChatActivity.createChatActivityIntent(getActivity(), convId, false /*fromPush*/));
	}
	
	private void openContactProfileActivity(String displayName, String userId) {
		startActivity(ContactProfileActivity.createProfileActivityIntent(getActivity(),
				displayName, userId));
	}
	
	final void handleOnListItemClick(int position) {
		// The position indexes the adapter's filtered results, not conversationItems. Conversation
		// rows open the chat, contact rows open the profile, and an item with neither is only
		// logged.
		ConversationsItem item = this.adapter.getItem(position);
		if (item != null) {
			if (item.conversation != null) {
				openChatActivity(item.conversation.id);
			} else if (item.contact != null) {
				openContactProfileActivity(item.contact.getDisplayName(), item.contact.userId);
			} else {
				Log.e(TAG, "invalid ConversationItem: " + item.getTopic());
			}
		}
	}
	
	/**
	 * Same dispatch as a tap, except that a conversation opens the action dialog instead of the
	 * chat.
	 */
	final void handleOnListItemLongClick(int position) {
		ConversationsItem item = this.adapter.getItem(position);
		if (item != null) {
			if (item.conversation != null) {
				showConversationDialog(item.conversation);
			} else if (item.contact != null) {
				openContactProfileActivity(item.contact.getDisplayName(), item.contact.userId);
			} else {
				Log.e(TAG, "invalid ConversationItem: " + item.getTopic());
			}
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// Add / update list
	// --------------------------------------------------------------------------------------------

	private ConversationsItem findItem(String conversationId) {
		// Linear scan returning the first item with this conversation id, or null; it reads
		// item.conversation.id without a null check, and items this class adds always carry a
		// conversation.
		ConversationsItem item = null;
		
		for (ConversationsItem i : this.conversationItems) {
			if (i.conversation.id.equals(conversationId)) {
				item = i;
				break;
			}
		}
		
		return item;
	}
	
	/**
	 * Gets the position of a conversation in the list based on the
	 * conversation ID.
	 * 
	 * @param conversationId ID to match.
	 * @return Position of the item in the list, -1 if no item was found with the matching id.
	 */
	private int findPosition(String conversationId) {
		int position = -1;
		
		int size = this.conversationItems.size();
		for (int i=0; i<size; i++) {
			Conversation conv = this.conversationItems.get(i).conversation;
			if (conv.id.equals(conversationId)) {
				position = i;
				break;
			}
		}
		
		return position;
	}

	private void addConversation(Conversation conv) {
		// A new conversation is appended as NOT_FILTERED with its modified time; a known one is
		// updated in place through setConversation, which also drops its cached member-name data.
		ConversationsItem item = findItem(conv.id);
		if (item == null) {
			this.conversationItems.add(new ConversationsItem(ConversationsItem.CATEGORY.NOT_FILTERED, conv, null, null, conv.getModifiedOn()));
		} else {
			item.setConversation(conv);
		}
		
		// Any update clears the typing state of the conversation.
		AppManager.getConversationManager().clearTypingData(conv.id);
		// Clearing both the manager's typing data and the local copy keeps getTypingData in step
		// with the manager.
		this.typingMap.remove(conv.id);
		
		// Re-filtering makes the new or changed item show up in the visible results.
		filter();
	}
	
	// --------------------------------------------------------------------------------------------
	// Context menu (list dialog)
	// --------------------------------------------------------------------------------------------
	
	@Override
	public void onListDialogClicked(ListDialogItem item, String title, int position, String conversationId) {
		// conversationId is the conversation id and title is the conversation title, both set in
		// showConversationDialog.
		Resources res = getResources();
		
		switch (item.action) {
			case DIALOG_VIEW_CONVERSATION:
			{
				showConversationInfo(title, conversationId);
				break;
			}
			case DIALOG_DELETE_CONVERSATION:
			{
				// The title is put into the localized format string; the confirm dialog carries
				// the id and action on to handleRemoveConversation.
				String message = String.format(res.getString(R.string.app_dialog_conversation_delete), title);
				showConfirmDialog(conversationId, DIALOG_DELETE_CONVERSATION, title, message);
				break;
			}
			case DIALOG_LEAVE_CONVERSATION:
			{
				String message = String.format(res.getString(R.string.app_dialog_conversation_leave), title);
				showConfirmDialog(conversationId, DIALOG_LEAVE_CONVERSATION, title, message);
				break;
			}
			case DIALOG_ADD_USERS:
			{
				showConversationContactsActivity(conversationId);
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	private void showConversationInfo(String title, String convId) {
		// If the conversation has left the loaded list since the dialog opened, nothing opens.
		Conversation conv = getConversation(convId);
		
		if (conv != null) {
			Intent viewConvIntent = new Intent(getActivity(), ConvSettingsActivity.class);
			viewConvIntent.putExtra("topic", title);
	    	viewConvIntent.putExtra("conversationid", conv.id);
	    	viewConvIntent.putExtra("isgroup", conv.isGroup);
			startActivity(viewConvIntent);
		}
	}
	
	final void showConversationContactsActivity(String conversationId) {
		Intent convContactsIntent = new Intent(getActivity(), ConvContactsActivity.class);
		// Only the add-users dialog item supplies an id; the new-conversation button passes null.
		if (conversationId != null) {
			convContactsIntent.putExtra("conversationid", conversationId);
		}
		// Started for result so onActivityResult can open the conversation the picker returns.
		startActivityForResult(convContactsIntent, ACTION_CONV_CONTACTS);
	}
	
	final void handleRemoveConversation(String convId, int action) {
		Conversation conv = getConversation(convId);
		// A conversation that is gone from the list by the time the user confirms is skipped.
		// Groups are left, and one-to-one conversations go through deleteConversation; the owner
		// check reads user, which the init result sets.
		if (conv != null) {
			ConversationManager convManager = AppManager.getConversationManager();
			if (conv.isGroup) {
				convManager.leaveConversation(convId);
			} else {
				// We have a one-to-one conversation.
				if (conv.isOwner(this.user.id)) {
					convManager.deleteConversation(convId);
				} else {
					convManager.deleteConversation(convId);
				}
			}
		}
	}
	
	private void showConfirmDialog(
			final String convId, final int action, String title, String message) {
		// Yes runs the removal with the captured id and action; No and cancel only close the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setPositiveButton(R.string.app_button_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handleRemoveConversation(convId, action);
			}
		});
		builder.setNegativeButton(R.string.app_button_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing to do
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) { }
		});
		
		builder.show();
	}
	
	/**
	 * Updates the empty label to show either 'no results' or the 'no conversations'
	 * message. If result set is >0 the label will be hidden.
	 */
	private void updateEmptyLabel() {
		// Uses the adapter's filtered count. For example, 0 results with search text "ab" shows
		// the no-results text, while 0 results with blank or whitespace-only text shows the
		// empty-conversations text.
		int resultSize = this.adapter.getCount();
		String filterText = this.searchBox.getText();
		
		if (resultSize > 0) {
			this.emptyLabel.setVisibility(View.GONE);
		} else {
			if (filterText.trim().length() > 0) {
				this.emptyLabel.setText(R.string.app_label_no_results);
			} else {
				this.emptyLabel.setText(R.string.app_conversations_empty);
			}
			this.emptyLabel.setVisibility(View.VISIBLE);
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// Misc local methods
	// --------------------------------------------------------------------------------------------

	private int indexOf(String conversationId) {
		// The counter starts at -1 and is raised before each comparison, so a match on the third
		// item runs -1, 0, 1, 2 and returns 2.
		int pos = -1;
		
		for (ConversationsItem item : this.conversationItems) {
			pos++;
			if (item.conversation.id.equals(conversationId)) {
				return pos;
			}
		}
		
		// Not found
		return -1;
	}
	
	/**
	 * Returns null when the id is not in the master list.
	 */
	private Conversation getConversation(String convId) {
		Conversation conv = null;
		
		for (ConversationsItem item : this.conversationItems) {
			if (item.conversation.id.equals(convId)) {
				conv = item.conversation;
				break;
			}
		}
		
		return conv;
	}
	
	private void showConversationDialog(Conversation conv) {
		Resources res = getResources();
		
		ArrayList<ListDialogItem> dialogItems = new ArrayList<ListDialogItem>();
		// View and add-users are always offered; groups get leave and one-to-one conversations get
		// delete.
		dialogItems.add(new ListDialogItem(DIALOG_VIEW_CONVERSATION,
				res.getString(R.string.app_dialog_item_view)));
		
		if (conv.isGroup) {
			dialogItems.add(new ListDialogItem(DIALOG_LEAVE_CONVERSATION,
					res.getString(R.string.app_dialog_item_leave)));
		} else {
			dialogItems.add(new ListDialogItem(DIALOG_DELETE_CONVERSATION,
					res.getString(R.string.app_dialog_item_delete)));
		}
		
		dialogItems.add(new ListDialogItem(DIALOG_ADD_USERS, res.getString(R.string.app_dialog_item_addusers)));
		
		// The title and id given here come back as the title and conversationId arguments of
		// onListDialogClicked.
		ListDialogFragment dialog = ListDialogFragment.newInstance(
				dialogItems, conv.getTitle(), 0, conv.id);
		// Setting the target fragment lets the dialog deliver the chosen item to this fragment's
		// ListDialogListener.
		dialog.setTargetFragment(this, 0);
		
		dialog.show(getActivity().getSupportFragmentManager(), "list_dialog");
	}
	
	// --------------------------------------------------------------------------------------------
	// Filter related callback methods
	// --------------------------------------------------------------------------------------------
	
	@Override
	public List<ConversationsItem> getAllConversationItems() {
		// Returns the live field itself, so the adapter works on whatever list the fragment
		// currently holds.
		return this.conversationItems;
	}
	
	@Override
	public ConversationsFilterListener getConversationsSearchFilterListener() {
		return this;
	}
	
	@Override
	public Comparator getConversationsSearchComparator() {
		return this.comparator;
	}

	@Override
	public void onFilterResult() {
		updateEmptyLabel();
	}
	
	// --------------------------------------------------------------------------------------------
	// Init
	// --------------------------------------------------------------------------------------------

	private void handleInitTaskResult(List<Object> result) {
		// A result that arrives after a pause is dropped, and a null result (no user, no
		// conversations, or cancelled) leaves the old list and the initialized flag unchanged.
		if (!this.paused && result != null) {
			// Indexes follow the order doInBackground adds entries: the first ++index reads 0
			// (user), then 1 (items), then 2 (typing map).
			int index = -1;
			
			this.user = (User) result.get(++index);
			this.adapter.setUser(this.user);
			
			this.conversationItems = (List<ConversationsItem>) result.get(++index);
			this.typingMap = (HashMap<String, List<TypingData>>) result.get(++index);
			
			// The new list is shown first; only then are the handlers allowed to act on it.
			filter();
			
			this.initialized = true;
		}
	}
	
	/**
	 * Background loader whose result is a three-entry list (user, items, typing map) or null when
	 * there is no user, no conversations, or the task was cancelled between steps.
	 */
	class InitTask extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected void onCancelled() {
			// Clears the field only if no newer task has replaced it, since onResume may start a
			// new task before the old one's cancellation is delivered.
			if (ConversationsFragment.this.initTask == this) {
				ConversationsFragment.this.initTask = null;
			}
		}
		
		@Override
		protected List<Object> doInBackground(String... params) {
			List<Object> result = null;
			
			User user = AppManager.getUserManager().getUser();
			// isCancelled is checked between the fetch steps so a pause stops the work early.
			if (user != null && !isCancelled()) {
				ConversationManager convManager = AppManager.getConversationManager();
				
				HashMap<String, List<TypingData>> typingMap = convManager.getAllTypingData();
				List<Conversation> conversations = convManager.getConversations(true);
				if (conversations != null && !isCancelled()) {
					List<ConversationsItem> items = new ArrayList<ConversationsItem>();
					
					for (Conversation conv : conversations) {
						items.add(new ConversationsItem(ConversationsItem.CATEGORY.NOT_FILTERED, conv, null, null, conv.getModifiedOn()));
					}
					
					result = new ArrayList<Object>();
					
					result.add(user);
					result.add(items);
					result.add(typingMap);
				}
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(List<Object> result) {
			handleInitTaskResult(result);
			// Cleared after the result is applied so a later onPause has nothing to cancel.
			ConversationsFragment.this.initTask = null;
		}
	}
}
