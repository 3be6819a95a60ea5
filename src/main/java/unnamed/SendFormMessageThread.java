/*
 * Background thread that sends one chat message to the live-chat server with an HTTP GET and acts
 * on the reply. A 200 reply marks the message sent, may update the chat's last-message time and
 * unread count, reloads its last message and syncs the conversation. The reply's objString then
 * decides the next step: either completing the form context, or storing a pre-chat form config and
 * possibly saving a form prompt message and choosing a department. Callbacks to listener are
 * posted to the main handler.
 */
package unnamed;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import net.synovo.um.android.bossrevapp.R;

public class SendFormMessageThread extends Thread {
	public SalesIQChat chat;
	public String agentUid;
	public String messageText;
	/**
	 * Optional; when set before start, it is sent as a JSON-encoded meta parameter.
	 */
	public Hashtable metaData;
	/**
	 * Not set by the constructor; assign it before start if callbacks are wanted, since run
	 * notifies only a non-null listener.
	 */
	public ChatTouchCallbacks listener;
	public String messageId;

	public SendFormMessageThread(SalesIQChat chat, String agentUid, String message, String messageId) {
		this.chat = chat;
		this.agentUid = agentUid;
		this.messageText = message;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		// Without an agent uid or text, nothing is sent and the message status stays as it was.
		if(agentUid == null || messageText == null) {
			return;
		}
		HttpURLConnection connection = null;
		// -1 means no response code has been read yet.
		int responseCode = -1;
		try {
			String baseURL = ApiEndpoints.getBaseUrl();
			String screenName = LiveChatUtil.getScreenName();
			String sendMessageUrl = baseURL + "/" + screenName + "/" + "sendmessage.ls?";
			// URLEncoder uses form encoding, so the text hi there becomes msg=hi+there, while
			// agentUid is appended as given.
			sendMessageUrl += "avuid=" + agentUid + "&msg=" + URLEncoder.encode(messageText, "UTF-8");
			if(metaData != null) {
				sendMessageUrl += "&meta=" + URLEncoder.encode(JsonConverter2.toJsonString(metaData), "UTF-8");
			}
			LiveChatUtil.log("Form: SendMessage.ls url: "+sendMessageUrl);
			connection = (HttpURLConnection) new URL(sendMessageUrl).openConnection();
			connection = LiveChatUtil.getCommonHeaders(connection);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);

			responseCode = connection.getResponseCode();
			LiveChatUtil.log("Form: SendMessage.ls | code : "+responseCode);
			// Only 200 marks the message Sent; any other code marks it Failure. An exception
			// before any reply also marks it Failure; one after it is just logged.
			if(responseCode == 200) {
				AppContainer.updateMessageStatus(chat.getChid(), messageId, Message.d.Sent);
				String responseStr = StringUtils3.readStream(connection.getInputStream());
				ArrayList<Hashtable> responseElementsList = (ArrayList<Hashtable>)JsonConverter2.parseJson(responseStr);
				// The reply is a JSON array; only its first element is read, and its objString is
				// either a status string or a table.
				Hashtable top = responseElementsList.get(0);
				Object objString = top.get("objString");
				if(!(objString instanceof String)) {
					Hashtable resp = (Hashtable)objString;
					if(resp.containsKey("mtime")) {
						if(chat != null) {
							chat.setLastmsgtime(LiveChatUtil.getLong(resp.get("mtime")));
						}
					}
					if(chat != null) {
						chat.setUnreadCount(chat.getUnreadCount() + 1);
					}
				}
				Message msgToDisplay = null;
				if(chat != null) {
					String convId = chat.getConvID();
					String chatId = chat.getChid();
					// Blocks this worker thread until the last message is loaded, so
					// setLastMessage has it before the sync below.
					Message message = CoroutineLauncher.runBlocking(null, new LastMessageLoader(convId, chatId, null), 1, null);
					chat.setLastMessage(message);
				}
				com.zoho.livechat.android.provider.a.INSTANCE.syncConversation(chat);
				if(objString instanceof String) {
					String askCompleted = "" + objString;
					// Only the string context_completed, compared ignoring case, triggers
					// completion; any other string ends processing here.
					if("context_completed".equalsIgnoreCase(askCompleted)) {
						// A chat without a department gets the first one the filter returns, if
						// any; a chat that already has one clears the shared session config
						// instead.
						if(chat != null && chat.getDeptid() == null) {
							ArrayList<Department> deptList = DepartmentRepository.filterDepartments(false, null);
							if(deptList.size() > 0) {
								Department department = deptList.get(0);
								chat.setDeptid(department.getId());
								chat.setDepartmentName(department.getName());
								com.zoho.livechat.android.provider.a.INSTANCE.syncConversation(chat);
							}
						} else {
							ChatJobManager.sessionConfig = null;
						}
						LiveChatUtil.setFormContextCompleted();
						ZohoLiveChat.getApplicationManager();
						ActivityHolder.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if(listener != null) {
									listener.onChatUpdated(chat.getChid());
								}
							}
						});
					}
				} else {
					Hashtable formTable = (Hashtable) objString;
					// A table carrying errorMessage is ignored, apart from the updates already
					// made above.
					if (!formTable.containsKey("errorMessage")) {
						PreChatFormConfig config = new PreChatFormConfig((Hashtable) objString);
						// An empty title on a form that has fields falls back to the title
						// resource, or to an empty string when none is set.
						if(config.formFields != null && config.title.trim().length() == 0) {
							config.title = config.titleResId != null ? MobilistenInitProvider.a().getString(config.titleResId) : "";
						}
						ChatJobManager.sessionConfig = config;

						LiveChatUtil.log("Form: SendMessage.ls resp: "+config.toString());

						String userLeadId = null;
						String userLeadName = null;
						boolean isBot = false;
						// With status 5 the sender comes from the current attender; otherwise the
						// id falls back to form_sender, and the name to the config's attender name
						// and then to a string resource.
						if(chat.getStatus() == 5) {
							userLeadName = chat.getAttenderName();
							isBot = chat.isBotAttender();
							userLeadId = chat.getAttenderid();
						}
						if(userLeadId == null || userLeadId.trim().isEmpty()) {
							userLeadId = "form_sender";
						}
						if (userLeadName == null || userLeadName.trim().isEmpty()) {
							userLeadName = config.attenderName;
						}
						if (userLeadName == null || userLeadName.trim().isEmpty()) {
							userLeadName = MobilistenInitProvider.a().getString(R.string.livechat_messages_prechatform_introduction_name);
						}
						long timestamp = TimeUtil.nowMillis() + 1l;

						FormMessageMeta formFields = config.formFields;
						if (formFields != null) {
							Message.Meta formMeta = null;
							if (formFields.getDepartmentSelection() != null) {
								// Status 5 or 6 passes true to the department filter.
								boolean isSuspended = chat.getStatus() == 5 || chat.getStatus() == 6;
								ArrayList<Department> deptList = DepartmentRepository.filterDepartments(isSuspended, null);

								// A chat that already names a department posts onDepartmentMatched
								// for the first list entry whose name matches ignoring case and
								// shows no form message; with no match, nothing happens.
								if(chat != null && chat.getDepartmentName() != null) {
									for (int i = 0; i < deptList.size(); i++) {
										Department department = deptList.get(i);
										if(department.getName().equalsIgnoreCase(chat.getDepartmentName())) {
											ZohoLiveChat.getApplicationManager();
											ActivityHolder.mainHandler.post(new Runnable() {
												@Override
												public void run() {
													if(listener != null) {
														listener.onDepartmentMatched(department, chat.getChid());
													}
												}
											});
											break;
										}
									}
								} else if(deptList.size() > 1) {
									// With more than one department, the prompt is saved with form
									// meta so the user can choose; exactly one department is
									// assigned directly, and none produces no message.
									msgToDisplay = Message.setBotAttender(AppContainer.createMessage(chat,
											config.title, timestamp, userLeadId, userLeadName, null, Message.e.Text, Message.d.Sent, config.titleResId), isBot);
									formMeta = Message.Meta.setAsForm(AppContainer.buildFormMessageMeta(formFields), true);
								} else if(deptList.size() == 1) {
									Department department = deptList.get(0);
									chat.setDeptid(department.getId());
									chat.setDepartmentName(department.getName());
									com.zoho.livechat.android.provider.a.INSTANCE.syncConversation(chat);
									ZohoLiveChat.getApplicationManager();
									ActivityHolder.mainHandler.post(new Runnable() {
										@Override
										public void run() {
											if(listener != null) {
												listener.onDepartmentMatched(department, chat.getChid());
											}
										}
									});
								}
							} else {
								// Forms without department selection always produce the prompt
								// message, flagged as a form only when buildFormMessageMeta
								// returns meta.
								msgToDisplay = Message.setBotAttender(AppContainer.createMessage(chat,
										config.title, timestamp, userLeadId, userLeadName, "", Message.e.Text, Message.d.Sent, config.titleResId), isBot);
								formMeta = AppContainer.buildFormMessageMeta(formFields);

								if(formMeta != null) {
									formMeta = Message.Meta.setAsForm(formMeta, true);
								}
							}
							if (msgToDisplay != null) {
								AppContainer.saveMessage(formMeta != null ? Message.addMeta(msgToDisplay, formMeta) : msgToDisplay, true);
								ConversationRepositoryHolder.refreshChat(chat.getChid());
							}
						}

					}
				}
			} else {
				AppContainer.updateMessageStatus(chat.getChid(), messageId, Message.d.Failure);
			}
		} catch(Exception e) {
			LiveChatUtil.log(e);
			if(responseCode == -1 && chat != null) {
				AppContainer.updateMessageStatus(chat.getChid(), messageId, Message.d.Failure);
			}
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
	}
}
