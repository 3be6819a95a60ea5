/*
 * Keeps, in storage, per-conversation lists of users who are typing with the time of their last
 * typing event, and expires entries after 5 seconds. Message 145 adds or refreshes a user's entry
 * and starts a validation loop; message 146 prunes old entries and reschedules itself every second
 * while any conversation still has typists.
 */
package com.obnezo.sdk.service;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TypingHandler extends ServiceHandler {

	private static final long LOOP_DELAY = 1000;
	private static final long EXPERATION_TIME = 5000;
	
	TypingHandler(MessagingService service, RequestManager manager, Looper looper) {
		super(service, manager, looper, "idtm_TypingHandler");
	}

	@Override
	final void handleRequestMessage(Message message) {
		switch (message.what) {
		case 145:
			handleUserIsTyping(message);
			break;
		case 146:
			handleValidateTyping();
			break;
		default:
			Log.w(tag, "Unknown message received: " + message.what);
		}
	}
	
	private void handleUserIsTyping(Message message) {
		Bundle data = message.getData();
		if (data != null) {
			String conversationId = data.getString("int_convid");
			String userId = data.getString("int_userid");
			long time = System.currentTimeMillis();
			StorageHandler storageHandler = StorageFactory.getInstance(service);
			List<TypingData> typingList = storageHandler.getTypingData(conversationId);
				
			TypingData typingData = getTypingData(userId, typingList);
				
			if (typingData == null) {
				typingList.add(new TypingData(userId, time));
			} else {
				typingData.time = time;
			}
			// After the list is stored, validation is queued with null data, so sendToHandler
			// skips it when one is already queued and repeated typing events keep a single loop
			// running.
			storageHandler.storeTypingData(conversationId, typingList);
			
			// Schedule validation of expired typing entries
			reqManager.sendToTypingHandler(146, LOOP_DELAY, null);
		}
	}
	
	private TypingData getTypingData(String userId, List<TypingData> typingList) {
		for (TypingData typingData : typingList) {
			if (typingData.userId.equals(userId)) {
				return typingData;
			}
		}
		return null;
	}
	
	/**
	 * Counts conversations whose lists are still non-empty after pruning and reposts only if any
	 * remain. Example: an entry stamped at t=0 survives the checks up to 5 s, is removed at the
	 * first check after t=5000 ms, the count drops to 0 and the loop stops.
	 */
	private void handleValidateTyping() {
		 StorageHandler storageHandler = StorageFactory.getInstance(service);
		 HashMap<String, List<TypingData>> data = storageHandler.getAllTypingData();
		 int count = data.size();
		 for (Map.Entry<String, List<TypingData>> entry : data.entrySet()) {

			String conversationId = entry.getKey();
			List<TypingData> typingList = entry.getValue();
			validateConversation(storageHandler, conversationId, typingList);
		
			// Done validating, check if we need to continue
			if (typingList.size() == 0) {
				count--;
			}
		}
		
		// If not empty repost
		if (count > 0) {
			reqManager.sendToTypingHandler(146, LOOP_DELAY, null);
		}
	}
	
	private void validateConversation(StorageHandler storageHandler, String conversationId, List<TypingData> typingList) {
		long time = System.currentTimeMillis();
		boolean save = false;
		
		Iterator<TypingData> iterator = typingList.iterator();
		while (iterator.hasNext()) {
			TypingData typingData = iterator.next();
			long diff = time - typingData.time;
			// Entries exactly 5000 ms old are kept; only older ones are dropped, and storage is
			// rewritten only if something was removed.
			if (diff > EXPERATION_TIME) {
				iterator.remove();
				save = true;
			}
		}
		
		if (save) {
			storageHandler.storeTypingData(conversationId, typingList);
		}
	}
}
