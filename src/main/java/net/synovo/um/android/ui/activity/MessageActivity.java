/*
 * Turns a contact bundle into an open chat. initChat copies the bundle and runs a phone lookup in
 * the background; its result listener either starts a conversation for a single number or shows a
 * picker when several numbers come back. StartConversationTask resolves the chosen number to a
 * Contact and looks for an existing two-member, non-group conversation. If it finds one,
 * ChatActivity opens at once; otherwise createConversation is called and its request id is kept in
 * pendingRequestId until onConversationRequestFinished matches the reply. Separately,
 * requestMessageData throttles delivery and external-data refreshes using timestamps kept in
 * shared preferences.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import bo.app.AppLogger;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.ExternalDataManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.dialog.DefaultArrayDialogFragment;
import net.synovo.um.android.util.PrefsUtils;

class MessageActivity extends BaseActivity implements
		ConversationListener {

	private UserManager userManager3;
	private ConversationManager conversationManager3;
	private ContactManager contactManager3;
	private ExternalDataManager externalDataManager;
	/**
	 * Copy of the bundle last passed to initChat, kept until the lookup returns so it can serve as
	 * the fallback single entry.
	 */
	Bundle chatBundle;
	/**
	 * Non-null while a phone lookup runs; initChat starts a new lookup only when it is null, and
	 * the result listener clears it.
	 */
	AsyncTask<Void, Void, Void> initChatTask;
	private StartConversationTask conversationTask;
	/**
	 * Non-null while the number picker is showing; processP2PData won't open a second one, and the
	 * select listener and onDestroy clear or dismiss it.
	 */
	DefaultArrayDialogFragment selectionDialog;
	/**
	 * Id returned by createConversation for the request still awaited, 0 meaning none pending; it
	 * survives recreation under "appRequest" so a late reply is still recognized.
	 */
	private int pendingRequestId = 0;
	private SharedPreferences preferences2;

	BundleResultListener resultListener = new BundleResultListener() {

		@Override
		public void onResult(int resultCode, ArrayList<Bundle> phoneBundles) {
			AppLogger.log("MessageActivity - onResultsListener - resultCode=" + resultCode, 5);
			// Clearing the task first lets a later initChat start a fresh lookup.
			initChatTask = null;

			// The original request is copied before chatBundle is cleared, so it can stand in as a
			// one-entry list.
			ArrayList<Bundle> speedDialBundle = new ArrayList<>();
			speedDialBundle.add(new Bundle(chatBundle));

			chatBundle = null;
			
			// fall back to the original request data when the lookup gave no numbers
			if (resultCode == 0 && phoneBundles != null && !phoneBundles.isEmpty()) {
				processP2PData(phoneBundles);
			}else {
				processP2PData(speedDialBundle);
			}

		}

	};

	DefaultArrayDialogFragment.OnSelectListener selectListener = new DefaultArrayDialogFragment.OnSelectListener() {

		@Override
		public void onSelect(int resultCode, Object tag) {
			AppLogger.log("MessageActivity - onDismissListener - onDismiss", 5);
			selectionDialog = null;

			// Only result code 0 leads on; the tag is expected to be one of the row bundles passed
			// as defaultArrayTags, and anything else is ignored.
			if(resultCode == 0){
				Bundle phoneBundle = null;
				if(tag != null && tag instanceof Bundle){
					phoneBundle = (Bundle)tag;
				}

				if(phoneBundle != null){
					handleStartConversation(phoneBundle);
				}
			}
		}
	};

	// starts the conversation for a single number, or lets the user pick one of several numbers
	private void processP2PData(ArrayList<Bundle> phoneBundles) {
		AppLogger.log("MessageActivity - processP2PData", 5);
		if (!isFinishing() && phoneBundles != null && !phoneBundles.isEmpty()) {
			if (phoneBundles.size() == 1) {
				Bundle bundle = phoneBundles.get(0);
				handleStartConversation(bundle);

			} else if (phoneBundles.size() > 1 && selectionDialog == null && getSupportFragmentManager() != null) {
				ArrayList<Bundle> display = new ArrayList<>();
				ArrayList<Bundle> tag = new ArrayList<>();

				for (Bundle bd : phoneBundles) {
					if (bd != null && !bd.isEmpty()) {
						String number = bd.getString("PhoneNumber", null);
						if (!TextUtils.isEmpty(number)) {
							Bundle temp = new Bundle();
							temp.putString("DialogAdapterDisplay", number);
							display.add(temp);
							tag.add(bd);
						}
					}
				}

				Bundle data = new Bundle();
				data.putSerializable("defaultArrayDisplay", display);
				data.putSerializable("defaultArrayTags", tag);

				selectionDialog = DefaultArrayDialogFragment.newInstance(this, data);

				if (selectionDialog != null) {
					selectionDialog.setOnSelectListener(selectListener);
					selectionDialog.show(getSupportFragmentManager(), "MobileSelectionDialogTag");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLogger.log("MessageActivity - onCreate", 5);

		// Restores the pending conversation request id so a reply arriving after recreation still
		// matches.
		if(savedInstanceState != null){
			if (savedInstanceState.containsKey("appRequest")){
				pendingRequestId = savedInstanceState.getInt("appRequest");
			}
		}

		userManager3 = AppManager.getUserManager();
		conversationManager3 = AppManager.getConversationManager();
		contactManager3 = AppManager.getContactManager();
		externalDataManager = AppManager.getExternalDataManager();
		preferences2 = getSharedPreferences("IDT_SERVICE", Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.log("MessageActivity - onResume", 5);

		// The listener is registered only for a logged-in user with a user object, and onPause
		// removes it, so conversation callbacks arrive only between resume and pause.
		if(!isRestarting()){
			if (userManager3 !=null && conversationManager3 != null && userManager3.isLoggedIn()
					&& userManager3.getUser() != null) {

				conversationManager3.addListener(this);

			}
		}
	}

	@Override
	protected void onPause() {
		AppLogger.log("MessageActivity - onPause", 5);
		super.onPause();
		if (conversationManager3 != null) {
			conversationManager3.removeListener(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppLogger.log("MessageActivity - onSaveInstanceState", 5);
		super.onSaveInstanceState(outState);
		if(outState != null){
			// Zero means nothing is pending, so the key is written only for a real request;
			// onCreate reads it only when present.
			if(pendingRequestId != 0){
				outState.putInt("appRequest", pendingRequestId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		AppLogger.log("MessageActivity - onDestroy", 5);
		super.onDestroy();
		userManager3 = null;
		conversationManager3 = null;
		// Cancelling keeps results from reaching a destroyed activity; a cancelled AsyncTask runs
		// onCancelled instead of onPostExecute.
		if(initChatTask != null){
			initChatTask.cancel(true);
		}
		if(conversationTask != null){
			conversationTask.cancel(true);
		}

		if(selectionDialog != null){
			// After state has been saved a plain dismiss would throw, so the state-loss variant is
			// used then.
			if(onSaveInstance){
				selectionDialog.dismissAllowingStateLoss();
			}else{
				selectionDialog.dismiss();
			}
		}
	}

	/**
	 * Entry point for starting a chat from a contact bundle. chatBundle is overwritten on every
	 * call, but a lookup starts only when none is running, so a second call during a lookup only
	 * changes the fallback bundle. On HONEYCOMB and later the thread-pool executor lets the lookup
	 * run alongside other AsyncTasks rather than on the serial default.
	 */
	protected final synchronized void initChat(Bundle speedDialBundle) {
		AppLogger.log("MessageActivity - initChat", 5);

				if (speedDialBundle != null && this != null && !isFinishing()) {
					chatBundle = new Bundle(speedDialBundle);
					
					if(initChatTask == null){
						initChatTask = CallHelper.createPhoneLookupTask(this, speedDialBundle, resultListener);
						if(initChatTask != null){
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
								initChatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else{
								initChatTask.execute();
							}
						}
					}
				}
	}

	/**
	 * Runs StartConversationTask with the chosen number bundle; a call while one is running is
	 * dropped, and the task's onPostExecute or onCancelled resets the field.
	 */
	private synchronized void handleStartConversation(Bundle phoneBundle) {
		AppLogger.log("MessageActivity - onHandleStartConverationTask", 5);
		if(!isFinishing() && this != null && phoneBundle != null && !phoneBundle.isEmpty()){
			if(conversationTask == null){
				conversationTask = new StartConversationTask(this);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					conversationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneBundle);
				}else{
					conversationTask.execute(phoneBundle);
				}
			}
		}
	}

	/**
	 * Opens ChatActivity for the conversation id, passing true to stopProgressDialog on success
	 * and false when the id is empty or the activity is finishing.
	 */
	private synchronized void startChat(String chatId) {
		AppLogger.log("MessageActivity - startChat", 5);
		if (!TextUtils.isEmpty(chatId) && this != null && !isFinishing()) {
			stopProgressDialog(true);
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("conversationId", chatId);
			startActivity(intent);
		} else {
			stopProgressDialog(false);
		}
	}

    @Override
    public void onFavoriteConversationsStored(List<Conversation> favoriteConversations) {

    }
    
    @Override
    public void onConversationRequestFinished(AppResponse response) {
    	AppLogger.log("MessageActivity - onConversationRequestFinished - response:" + response, 5);
    	// Only the reply to this activity's own request is handled; the id is reset to 0 before
    	// acting, so a repeated reply is ignored.
    	if (response != null && pendingRequestId == response.requestId) {
            pendingRequestId = 0;
            if (response.isSuccess()) {
                String chatId = null;
                if (response != null && response.data != null) {
                    // If the response data lacks key_conversationid, startChat receives null and
                    // only closes the progress dialog.
                    chatId = response.data.getString("key_conversationid");
                }
                
                startChat(chatId);
                          
            } else {
                // On failure the error is only logged; pendingRequestId has already been cleared.
                ServiceError error = null;
                if (response.hasError()) {
                    error = response.error;
                }
                if (this != null && !isFinishing() && error != null) {
                    AppLogger.log("MessageActivity - onConversationRequestFinished - error:" + error.toString(), 5);
                }
            }
     }
    }
    
    @Override
    public void onConversationStored(Conversation conversation) {
    	AppLogger.log("MessageActivity - onConversationStored - convesations:" + conversation, 5);
        
    }
    
    @Override
    public void onConversationDeleted(String conversationId) {

    }
    
    @Override
    public void onMessagesStored(String conversationId, List<ChatMessage> messages) {

    }
    
    @Override
    public void onMessagesDeleted(List<String> messagesId) {

    }
    
    @Override
    public void onMessageReplaced(String conversationId, ChatMessage newMessage) {

    }
    
    @Override
    public void onMessageStateChanged(String conversationId, String messageId, ChatMessage.ChatMessageStatus newStatus) {

    }
    
    @Override
    public void onReadUpToChanged(String conversationId, String userId, long readUpTime) {
    	AppLogger.log("MessageActivity - onReadUpToChanged - conversationId=" + conversationId + " - userId=" + userId + " - time=" + readUpTime, 5);

    }
    
    @Override
    public void onTyping(String conversationId, List<TypingData> typingDataList) {

    }

	/**
	 * Refreshes delivery states and external data for the given message ids, each on its own timer
	 * stored in preferences2 under a separate key. It needs a non-finishing activity, a non-empty
	 * list, all managers and preferences, and a logged-in user; otherwise it only writes a log
	 * line naming the failed check.
	 */
	final synchronized void requestMessageData(ArrayList<String> messageIds){
		StringBuilder sb = new StringBuilder();
		sb.append("MessageActivity - requestMessageData");
		if(!isFinishing() && messageIds != null && !messageIds.isEmpty()){
			if(contactManager3 != null && externalDataManager != null && userManager3 != null && preferences2 != null){
				if(userManager3.getUser() != null && userManager3.isLoggedIn()){
					Long now = Long.valueOf(System.currentTimeMillis());
					Long lastUdpate = preferences2.getLong("LastUpdateMissingDelivery", 0);
					Long lastUpdateExt = preferences2.getLong("lastUpdateExtDataTimePart", 0);
					long diff = now - lastUdpate;
					long diffExt = now - lastUpdateExt;
					sb.append(" - now:");
					sb.append(now);
					sb.append(" - lastRequestTime:");
					sb.append(lastUdpate);
					sb.append(" - diff:");
					sb.append(diff);
					sb.append(" - diff_ext:");
					sb.append(diffExt);
					// refresh at most every 30 minutes
					boolean apply = diff < (30 * 60 * 1000 ) ? false : true;
					boolean applyExt = diffExt < (30 * 60 * 1000 ) ? false : true;
					sb.append(" - apply:");
					sb.append(apply);
					sb.append(" - applyExt:");
					sb.append(applyExt);
					AppLogger.log(sb.toString(), 5);
					if(apply || applyExt){
						// Each timestamp is written only for the refresh that ran, and both writes
						// share one editor saved once through PrefsUtils.save.
						SharedPreferences.Editor edit = preferences2.edit();
						if(edit != null){
							if(apply){
								contactManager3.refreshMessageDeliveries(messageIds);
								edit.putLong("LastUpdateMissingDelivery", now.longValue());
							}
							if(applyExt){
								ContactHelper.refreshExternalData(this, userManager3, externalDataManager, messageIds);
								edit.putLong("lastUpdateExtDataTimePart", now.longValue());
							}
							PrefsUtils.save(edit);
						}
					}
				}else{
					sb.append(" - user is null or not login");
					AppLogger.log(sb.toString(), 5);
				}
			}else{
				sb.append(" - managers or preference is missing");
				AppLogger.log(sb.toString(), 5);
			}
		}else{
			sb.append(" - isFinishing or list is null or empty");
			AppLogger.log(sb.toString(), 5);
		}
	}
	
	/**
	 * Background step of starting a chat. doInBackground builds a Contact for the chosen number
	 * and searches stored conversations for an existing one-to-one chat; onPostExecute on the main
	 * thread then opens it or requests a new one. It fetches its own managers and holds the outer
	 * activity so it can clear conversationTask when done.
	 */
	class StartConversationTask extends AsyncTask<Bundle, Void, Object>{
		
		private UserManager userManager;
		private ConversationManager conversationManager;
		private ContactManager contactManager;
		private MessageActivity activity;
		private Context context;

		public StartConversationTask(Context context) {
			activity = MessageActivity.this;
			this.context = context;
			userManager = AppManager.getUserManager();
			conversationManager = AppManager.getConversationManager();
			contactManager = AppManager.getContactManager();
		}
		
		@Override
		protected Object doInBackground(Bundle... rowBundles) {
			List<Object> result = null;
			StringBuilder sb = new StringBuilder();
			sb.append("MessageActivity - startConversationTask - doInBackground");
			// Only the first bundle is used.
			if(rowBundles != null && !isCancelled() && rowBundles.length != 0){
				Bundle row = rowBundles[0];
				if(row != null){
					if(conversationManager != null && userManager != null && contactManager != null && context != null){
						User user = userManager.getUser();
						if( user != null && userManager.isLoggedIn()){
							String msisdn = null;
							// A value under PhoneNumberHDMNormalized wins; the raw PhoneNumber is
							// normalized through ContactHelper only when that value is missing or
							// empty.
							if(row.containsKey("PhoneNumberHDMNormalized")){
								msisdn = row.getString("PhoneNumberHDMNormalized", null);
							}
							if(row.containsKey("PhoneNumber")){
								String phone = row.getString("PhoneNumber", null);
								if(TextUtils.isEmpty(msisdn) && !TextUtils.isEmpty(phone) && context != null){
									msisdn = ContactHelper.normalizeNumber(context, phone);
								}
							}
							String first = null;
							if(row.containsKey("FirstName")){
								first = row.getString("FirstName");
							}
							String last = null;
							if(row.containsKey("LastName")){
								last= row.getString("LastName");
							}
							 sb.append(" - msisdn:");
							 sb.append(msisdn);
							
							Contact contact = null;
							
							if(!TextUtils.isEmpty(msisdn)){
								// A number equal to the user's own, or to the fixed number also
								// skipped in the loop below, ends the task with a null result, so
								// no chat opens. A stored contact is reused; otherwise a new
								// Contact is built from the names and number. An empty msisdn
								// leaves contact null.
								if(!msisdn.equals(user.mobileNumber) && !msisdn.equals("+15555550100")){
									contact = contactManager.getContactByMsisdn(msisdn);
									if(contact == null){
										contact = new Contact((String)null, first, last , msisdn);
									}
								}else{
									return result;
								}
							}
							
							if(contact != null){
								// chatId stays empty when nothing matches, which onPostExecute
								// reads as "create a new conversation".
								List<Conversation> conversationList = conversationManager.getConversations(true);
								String chatId = "";
								if(conversationList != null && !conversationList.isEmpty()){
									for(Conversation convo: conversationList){
										if(convo == null || isCancelled()){
											break;
										}
										if(!convo.isGroup && convo.containsContactWithMobileNumber("+15555550100")) {
											// skip one-to-one chats with the service number
											continue;
										}
										// A match is a non-group conversation that contains the
										// contact's user id and has exactly two members, with a
										// null members list counted as 0. A null entry or
										// cancellation stops the search early.
										if(convo.containsContact(contact.userId) && (convo.members != null? convo.members.size(): 0) == 2 && !convo.isGroup){
											if(!TextUtils.isEmpty(convo.id)){
												chatId = convo.id;
												break;
											}
										}
									}
								}
								// Three items, read back by position in onPostExecute: chat id,
								// contact and an empty title.
								result = new ArrayList<Object>();
								result.add(chatId);
								result.add(contact);
								result.add("");
							}else{
								sb.append(" - contact is null");
								AppLogger.log(sb.toString(), 5);
							}
						}else{
							sb.append(" - not login");
							AppLogger.log(sb.toString(), 5);
						}
					}else{
						sb.append(" - manager or context is null");
						AppLogger.log(sb.toString(), 5);
					}
					
				}else{
					sb.append(" - row is null");
					AppLogger.log(sb.toString(), 5);
				}
			}else{
				sb.append(" - invalid argu");
				AppLogger.log(sb.toString(), 5);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object resultData) {
			// Clearing conversationTask first allows a new start whatever happens below.
			List<Object> result = (List<Object>) resultData;
			activity.conversationTask = null;
			StringBuilder sb = new StringBuilder();
			sb.append("MessageActivity - startConversationTask - onPostExecute");
			if(result != null && !result.isEmpty()){
				if(conversationManager != null && userManager != null && contactManager != null){
					if(userManager.getUser() != null && userManager.isLoggedIn()){
						String chatId = null;
						String title = "";
						Contact contact = null;
						if(result.size() == 3){
							chatId = (String)result.get(0);
							contact = (Contact)result.get(1);
							title = (String) result.get(2);
						}
						sb.append(" - chatId:");
						sb.append(chatId);
						sb.append( " - title:");
						sb.append(title);
						if(chatId != null){
							// An empty chatId means no existing chat, so one is created with just
							// this contact, unless the contact's user id equals the current
							// user's. A null own id is replaced by the literal "UserId" before
							// comparing. The returned request id goes to pendingRequestId; if the
							// call throws, it is logged and the id is left unchanged.
							if(chatId.length() == 0 && contact != null){
								sb.append( " - create new conv");
								String uId = userManager.getUser().id;
								if(uId == null){
									uId = "UserId";
								}
								
								if(!uId.equals(contact.userId)){
									ArrayList<Contact> contactList = new ArrayList<Contact>();
									contactList.add(contact);
									AppLogger.log(sb.toString(), 5);
									try{
										activity.pendingRequestId = conversationManager.createConversation(contactList, title);
									}catch(Throwable th){
										AppLogger.logError(th);
									}
								}else{
									sb.append( " - create conv - user id is same");
									AppLogger.log(sb.toString(), 5);
								}
							}else{
								// A non-empty id is an existing chat and opens directly without a
								// server request.
								if(!TextUtils.isEmpty(chatId)){
									sb.append( " - start chat");
									AppLogger.log(sb.toString(), 5);
									activity.startChat(chatId);
								}
							}
						}else{
							sb.append(" - chatId is null");
							AppLogger.log(sb.toString(), 5);
						}
					}else{
						sb.append(" - is not login");
						AppLogger.log(sb.toString(), 5);
					}
				}else{
					sb.append(" - manager is null");
					AppLogger.log(sb.toString(), 5);
				}
			}else{
				sb.append(" - result is empty");
				AppLogger.log(sb.toString(), 5);
			}
			
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after cancel, so the field is reset here too.
			activity.conversationTask = null;
		}
		
	}

}
