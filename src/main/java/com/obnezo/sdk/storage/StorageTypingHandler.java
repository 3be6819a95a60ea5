package com.obnezo.sdk.storage;

import android.database.sqlite.SQLiteOpenHelper;

import com.obnezo.sdk.data.TypingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class stores/retrieves the current typing data from memory.
 */
final class StorageTypingHandler implements StorageConstants
{
	private static final String TAG = "idtm_StorageTypingHandler";

	/**
	 * Per-conversation typing lists, held only in memory. Every access goes through synchronized
	 * methods, and lists leave the class only as copies.
	 */
	private HashMap<String, List<TypingData>> map;


	/**
	 * The handler argument is ignored, so nothing here is persisted.
	 */
	@SuppressWarnings("unused")
	StorageTypingHandler(SQLiteOpenHelper handler)
	{
		map = new HashMap<String, List<TypingData>>();
	}


	/**
	 * Gets a copy of the typing data for a conversation. The returned list is a copy of the internal list.
	 *
	 * @param conversationId of the conversation to get.
	 * @return a list of typing data or empty list if none.
	 */
	final synchronized List<TypingData> getTypingData(String conversationId)
	{
		List<TypingData> result = new ArrayList<TypingData>();
		if (map.containsKey(conversationId)) {
			copy(map.get(conversationId), result);
		}
		return result;
	}


	/**
	 * Stores a list of typing data and overrides duplicates for a conversation.
	 *
	 * @param conversationId of the conversation.
	 * @param typingData to store.
	 * @return always true.
	 */
	final synchronized boolean storeTypingData(String conversationId, List<TypingData> typingData)
	{
		List<TypingData> list = null;
		if (map.containsKey(conversationId)) {
			list = map.get(conversationId);
			// A null or empty input clears the list but keeps the key. getAllTypingData can
			// therefore return conversations with empty lists.
			list.clear();
		}
		if ((typingData != null) && (typingData.size() > 0)) {
			if (list == null) {
				list = new ArrayList<TypingData>();
				map.put(conversationId, list);
			}
			copy(typingData, list);
		}
		return true;
	}


	/**
	 * Gets a copy of all the current typing data.
	 *
	 * @return a copy of all the current typing data.
	 */
	final synchronized HashMap<String, List<TypingData>> getAllTypingData()
	{
		HashMap<String, List<TypingData>> result = new HashMap<String, List<TypingData>>();
		for (Map.Entry<String, List<TypingData>> e : map.entrySet()) {
			result.put(e.getKey(), copy(e.getValue(), new ArrayList<TypingData>()));
		}
		return result;
	}


	/*
	 * Copies each typing data of a list into a cleared destination list.
	 *
	 * @param src list to copy from
	 * @param dst list to copy into
	 * @return the cloned list.
	 */
	private List<TypingData> copy(List<TypingData> src, List<TypingData> dst)
	{
		// The destination is cleared first, so a reused list ends up with exactly src's elements.
		dst.clear();
		for (TypingData data : src) {
			// Each element is copied so callers cannot change stored entries. A null element
			// throws NullPointerException.
			dst.add(data.copy());
		}
		return dst;
	}
}
