/*
 * Starts a background HandlerThread for each kind of service handler, plus a pool of two
 * ConversationHandler threads, and routes work to them as Message objects. Callers use the sendTo…
 * and sendAppRequestTo… methods. Conversation work is spread over the pool so that a
 * conversation's requests stay on the thread already handling it, and refreshes are deduplicated
 * by checking queued and in-flight messages across the pool. sendToHandler and
 * sendMessageToHandler drop their sends once the service reports it is stopped.
 * removeHandlerRequests clears all queues, and destroyHandlers quits every looper, after which the
 * handlers no longer process messages.
 */
package com.obnezo.sdk.service;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.util.SdkUtils;

import java.util.ArrayList;

final class RequestManager implements MessagingServiceConstants {

	private static final String TAG = "idtm_RequestManager";
	/**
	 * Number of threads in the conversation pool; getHandler and getNextHandler only pick from
	 * these, never from convHandler.
	 */
	private static final int CONVERSATIONHANDLER_SIZE = 2;
	
	/**
	 * Pool used for per-conversation refreshes and for app requests that need spreading over
	 * threads; filled once in initializeHandlers and read by the routing and pending/processing
	 * checks.
	 */
	private ArrayList<ConversationHandler> convHandlers = new ArrayList<ConversationHandler>(); 
	
	AppEventHandler eventHandler;
	PushHandler pushHandler;
	UserHandler userHandler;
	ContactHandler contactHandler;
	ChatHandler chatHandler;
	ExternalDataHandler externalHandler;
	/**
	 * Single conversation handler, separate from the pool, that receives every conversation
	 * message and request not routed to the pool.
	 */
	ConversationHandler convHandler;
	MessageHandler messageHandler;
	AttachmentHandler attachmentHandler;
    TypingHandler typingHandler;
	
	private MessagingService service;
	
	RequestManager(MessagingService service, String host) {
		this.service = service;
		initializeHandlers(host);
	}
	
	/**
	 * Each handler gets its own background-priority HandlerThread; getLooper blocks until that
	 * thread's looper exists, so every handler is bound to a running looper before the constructor
	 * returns and sends can start.
	 */
	private void initializeHandlers(String host) {
		// Conversation handlers
		for (int i=0; i<CONVERSATIONHANDLER_SIZE; i++) {
			HandlerThread handerThread2 = new HandlerThread(
					"ConvRefreshHandler" + i, Process.THREAD_PRIORITY_BACKGROUND);
			handerThread2.start();
			Looper looper2 = handerThread2.getLooper();
			convHandlers.add(new ConversationHandler(service, this, looper2, host));
		}

		/**
		 * Conversation Handler
		 */
		HandlerThread handerThread2 = new HandlerThread(
			"ConvHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread2.start();
		Looper looper2 = handerThread2.getLooper();
		convHandler = new ConversationHandler(service, this, looper2, host);
		
		HandlerThread handerThread3 = new HandlerThread(
			"UserHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread3.start();
		Looper looper3 = handerThread3.getLooper();
		userHandler = new UserHandler(service, this, looper3, host);
		
		HandlerThread handerThread4 = new HandlerThread(
			"MessageHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread4.start();
		Looper looper4 = handerThread4.getLooper();
		messageHandler = new MessageHandler(service, this, looper4, host);
		
		HandlerThread handerThread5 = new HandlerThread(
			"AttachmentHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread5.start();
		Looper looper5 = handerThread5.getLooper();
		attachmentHandler = new AttachmentHandler(service, this, looper5, host);
		
		HandlerThread handerThread6 = new HandlerThread(
				"ChatHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread6.start();
		Looper looper6 = handerThread6.getLooper();
		chatHandler = new ChatHandler(service, this, looper6, host);
		
		HandlerThread handerThread7 = new HandlerThread(
				"ContactHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread7.start();
		Looper looper7 = handerThread7.getLooper();
		contactHandler = new ContactHandler(service, this, looper7, host);
		
		HandlerThread handerThread8 = new HandlerThread(
		  	"PushHandler", Process.THREAD_PRIORITY_BACKGROUND);
	    handerThread8.start();
	    Looper looper8 = handerThread8.getLooper();
		pushHandler = new PushHandler(service, this, looper8, host);
		
		HandlerThread handerThread9 = new HandlerThread(
			"AppEventHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread9.start();
		Looper looper9 = handerThread9.getLooper();
		eventHandler = new AppEventHandler(service, this, looper9);
		
		// Read from the app's manifest meta-data and handed only to the external data handler.
		String id = AppManager.getApplicationMetaData(service, "idtm_external_id");
		
		HandlerThread handerThread10 = new HandlerThread(
				"ExternalDataHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread10.start();
		Looper looper10 = handerThread10.getLooper();
		externalHandler = new ExternalDataHandler(service, this, looper10, host, id);
		
		HandlerThread handerThread11 = new HandlerThread(
				"TypingHandler", Process.THREAD_PRIORITY_BACKGROUND);
		handerThread11.start();
		Looper looper11 = handerThread11.getLooper();
		typingHandler = new TypingHandler(service, this, looper11);
	}

	/**
	 * Message 137 goes both to the event handler and through conversation routing; since it is
	 * neither 114 nor 115 it ends up on convHandler.
	 */
	final void scheduleRegisterVisibleConversation(Bundle data) { 
		sendToAppEventHandler(137, 0, data);
		sendToConversationHandler(137, 0, data);
	}
	
	final void scheduleUnregisterVisibleConversation(Bundle data) {
		sendToAppEventHandler(138, 0, data);
		sendToConversationHandler(138, 0, data);
	}
	
	final void scheduleForegroundRegistered() {
		sendToPushHandler(125, 0, null);
	}

	final void sendAppRequestToContactHandler(AppRequest request, Bundle data) {
		sendAppRequestToHandler(contactHandler, request, data);
	}
	
	final void sendAppRequestToChatHandler(AppRequest request, Bundle data) {
		sendAppRequestToHandler(chatHandler, request, data);
	}

	final void sendAppRequestToExternalDataHandler(AppRequest request, Bundle data) {
		sendAppRequestToHandler(externalHandler, request, data);
	}

	final void sendAppRequestToUserHandler(AppRequest request, Bundle data) {
		sendAppRequestToHandler(userHandler, request, data);
	}
	
	final void sendToContactHandler(int what, long delay, Bundle data) {
		sendToHandler(contactHandler, what, delay, data);
	}
	
	final void sendToAppEventHandler(int what, long delay, Bundle data) {
		sendToHandler(eventHandler, what, delay, data);
	}
	
	final void sendToUserHandler(int what, long delay, Bundle data) {
		sendToHandler(userHandler, what, delay, data);
	}
	
	final void sendToPushHandler(int what, long delay, Bundle data) {
		sendToHandler(pushHandler, what, delay, data);
	}
	
	final void sendToExternalDataHandler(int what, long delay, Bundle data) {
		sendToHandler(externalHandler, what, delay, data);
	}
	
	final void sendToTypingHandler(int what, long delay, Bundle data) {
		sendToHandler(typingHandler, what, delay, data);
	}
	
	final void sendToMessageHandler(int what, long delay, Bundle data) {
		sendToHandler(messageHandler, what, delay, data);
	}
	
	final void sendToAttachmentHandler(int what, long delay, Bundle data) {
		sendToHandler(attachmentHandler, what, delay, data);
	}

	final void sendToChatHandler(int what, long delay, Bundle data) {
		sendToHandler(chatHandler, what, delay, data);
	}
	
	/**
	 * The id is interned because pending checks use Handler.hasMessages(what, obj), which compares
	 * obj by identity. Example: two calls with equal but distinct id strings map to one canonical
	 * instance, so the second refresh is skipped while the first is still queued.
	 */
	final void refreshConversation(String id, long delay) {
		Bundle data = new Bundle();
		data.putString("int_convid", id);
		scheduleRefreshConversation(id.intern(), delay, data);
	}
	
	final void handleUserIsTyping(String convId, String userId) {
		Bundle data = new Bundle();
		data.putString("int_convid", convId);
		data.putString("int_userid", userId);
		sendToHandler(typingHandler, 145, 0, data);
	}
	
	/**
	 * Type 778 must carry a conversationid in request.data and goes to the pool handler already
	 * working on that interned id; type 1031 goes to the least busy pool handler; all other types
	 * go to convHandler.
	 */
	final void sendAppRequestToConversationHandler(AppRequest request, Bundle data) {
		switch (request.type) {
		case 778:
			String conversationId = request.data.getString("conversationid");
			sendAppRequestToHandler(getHandler(conversationId.intern()), request, data);
			break;
		case 1031:
			sendAppRequestToHandler(getNextHandler(), request, data);
			break;
		default:
			sendAppRequestToHandler(convHandler, request, data);
			break;
		}
	}

	/**
	 * 114 (refresh all) and 115 (refresh one, needs int_convid in data) go to the pool with
	 * deduplication; everything else goes straight to convHandler.
	 */
	final void sendToConversationHandler(int what, long delay, Bundle data) {
		switch (what) {
		case 114:
			scheduleRefreshConversations(delay, data);
			return;
		case 115:
			String id = data.getString("int_convid").intern();
			scheduleRefreshConversation(id, delay, data);
			return;
		default:
			sendToHandler(convHandler, what, delay, data);
			return;
		}
	}
	
	final void scheduleAppRequest(String conversationId, AppRequest request, Bundle data) {
		sendAppRequestToHandler(getHandler(conversationId), request, data);
	}
	
	/**
	 * A refresh-all is skipped when any pool handler has one queued or is running one, so a burst
	 * of requests collapses into a single refresh.
	 */
	private void scheduleRefreshConversations(long delay, Bundle data) {
		// Only do this as long as no refresh is pending
		if (!isPending(114, null)) {
			// Schedule a refresh if none is being processed
			if (!isProcessing(114)) {
				sendToHandler(getNextHandler(), 114, delay, data);
			}
		}
	}

	/**
	 * The conversation id becomes Message.obj so isPending and getHandler can match it by
	 * identity; callers pass an interned id for that match to work.
	 */
	final void scheduleRefreshConversation(String conversationId, long delay, Bundle data) {
		// Only schedule if there isn't already a refresh for this conversation scheduled
		if (!isPending(115, conversationId)) {
			Message msg = convHandler.obtainMessage(115, conversationId);
			msg.setData(data);
			sendMessageToHandler(getHandler(conversationId), msg, delay);
		}
	}
	
	/**
	 * A message without data is deduplicated: if one with the same what is already queued on this
	 * handler, nothing is sent. Messages carrying data are always queued. A delay of zero or less
	 * sends at once.
	 */
	private void sendToHandler(ServiceHandler handler, int message, long delay, Bundle data) {
		if (!service.isStopped() && (data != null || !handler.hasMessages(message))) {
			Message msg = handler.obtainMessage(message);
			if (data != null) {
				msg.setData(data);
			}
			if (delay > 0) {
				handler.sendMessageDelayed(msg, delay);
			} else {
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Queues message 112 with the given Bundle immediately; unlike sendToHandler it checks neither
	 * the stopped state nor the queue.
	 */
	private void sendAppRequestToHandler(ServiceHandler handler, AppRequest request, Bundle data) {
		Message msg = handler.obtainMessage();
		msg.what = 112;
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	private void sendMessageToHandler(ServiceHandler handler, Message msg, long delay) {
		if (!service.isStopped()) {
			if (delay > 0) {
				handler.sendMessageDelayed(msg, delay);
			} else {
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Keeps one conversation's work on a single thread: the pool handler whose current Message.obj
	 * is this exact id object wins. With no match, or a null id, the choice falls to
	 * getNextHandler.
	 */
	private ConversationHandler getHandler(Object id) {
		if (id != null) {
			for (ConversationHandler handler : convHandlers) {
				// For the conversation requests, check if the handler is already working for the
				// conversation 
				if (handler.isProcessing(id)) {
					return handler;
				}
			}
			// Conversation not found, return a handler
			return getNextHandler();
		} else {
			return getNextHandler();
		}
	}
	
	/**
	 * Picks the least loaded pool handler in order: idle with an empty queue, then idle, then busy
	 * with an empty queue. Example: with handler 0 processing and handler 1 idle but holding a
	 * queued message, the first pass finds nothing and the second returns handler 1.
	 */
	private ConversationHandler getNextHandler() {
		// Check for not processing, and not pending requests
		for (ConversationHandler handler : convHandlers) {
			if (!handler.isProcessing() && !handler.hasMessages()) {
				return handler;
			}
		}
		
		// All handlers are busy, check for not processing requests
		for (ConversationHandler handler : convHandlers) {
			if (!handler.isProcessing()) {
				return handler;
			}
		}

		// All handlers are processing, check for those without pending requests
		for (ConversationHandler handler : convHandlers) {
			if (!handler.hasMessages()) {
				return handler;
			}
		}
		
		// All handlers are processing and have pending messages

		// Return a random handler
		return convHandlers.get(SdkUtils.randomInt(CONVERSATIONHANDLER_SIZE-1));
	}
    
    /**
     * Quits the looper so its thread ends, drops anything still queued and lets the subclass
     * release its own resources.
     */
    private void destroy(ServiceHandler handler) {
    	handler.getLooper().quit();
    	handler.removeCallbacksAndMessages(null);
    	handler.destroy();
    }

    private boolean isProcessing(int message) {
		for (ConversationHandler handler : convHandlers) {
			if (handler.isProcessing(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With a null id any queued message of that kind counts; otherwise only one whose obj is the
	 * same instance as id.
	 */
	private boolean isPending(int message, Object id) {
		for (ConversationHandler handler : convHandlers) {
			if ((id == null && handler.hasMessages(message)) || handler.hasMessages(message, id)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Clears queued messages and posted callbacks on every handler but leaves the threads running,
	 * so the manager stays usable afterwards.
	 */
	final void removeHandlerRequests() {
		userHandler.removeCallbacksAndMessages(null);
		pushHandler.removeCallbacksAndMessages(null);
		chatHandler.removeCallbacksAndMessages(null);
		externalHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
		contactHandler.removeCallbacksAndMessages(null);
		eventHandler.removeCallbacksAndMessages(null);
		attachmentHandler.removeCallbacksAndMessages(null);
		convHandler.removeCallbacksAndMessages(null);
		typingHandler.removeCallbacksAndMessages(null);
		for (ConversationHandler handler : convHandlers) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Final teardown: once each looper has quit, later sends to these handlers are not processed.
	 */
	final void destroyHandlers() {
		destroy(userHandler);
		destroy(pushHandler);
		destroy(chatHandler);
		destroy(externalHandler);
		destroy(messageHandler);
		destroy(contactHandler);
		destroy(eventHandler);
		destroy(attachmentHandler);
		destroy(convHandler);
		destroy(typingHandler);
		for (ConversationHandler handler : convHandlers) {
			destroy(handler);
		}
	}

}
