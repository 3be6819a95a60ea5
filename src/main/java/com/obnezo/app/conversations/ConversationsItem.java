/*
 * Holds one row of the conversation list, backed by either a conversation or a contact, together
 * with a category, the matching member ids a search fills in, and a modified time. getTopic
 * prefers the conversation title over the contact's name. getMatchingNamesDescription builds a
 * sorted, comma-separated string of the matching members' names and caches it until
 * setConversation swaps the conversation.
 */
package com.obnezo.app.conversations;

import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import java.text.Collator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class ConversationsItem {
	private static final String TAG = "app_ConversationsItem";
	
	public static enum CATEGORY {
		/**
		 * Priorities rise from 0 to 2 in declaration order; the fragment tags every loaded or
		 * stored conversation NOT_FILTERED.
		 */
		NOT_FILTERED(0), CONTACT(1), GROUP(2);
		
		private final int priority;
		
		private CATEGORY(int p) {
			this.priority = p;
		}
		
		public int getPriority() {
			return this.priority;
		}
	}
	
	public CATEGORY category;
	public Conversation conversation;
	public Contact contact;
	public Set<String> matchingMemberIds;
	public long modifiedOn;
	
	/**
	 * An empty cache counts as missing, so an item with no matching names rebuilds its empty
	 * string on every call.
	 */
	private String cachedMemberNameList;
	
	public ConversationsItem(CATEGORY category, Conversation conv, Contact contact,
			Set<String> matchingMemberIds, long modifiedOn) {
		this.category = category;
		this.conversation = conv;
		this.contact = contact;
		this.matchingMemberIds = matchingMemberIds;
		this.modifiedOn = modifiedOn;
	}
	
	public void setConversation(Conversation conv) {
		this.conversation = conv;
		// The cached matching member info is no longer valid
		this.matchingMemberIds = null;
		this.cachedMemberNameList = null;
		this.modifiedOn = conv.getModifiedOn();
	}
	
	public String getMatchingNamesDescription() {
		String names = "";
		
		if (!TextUtils.isEmpty(this.cachedMemberNameList)) {
			names = this.cachedMemberNameList;
		} else {
			StringBuilder builder = new StringBuilder();
			if (this.matchingMemberIds != null) {
				
				// Sort the names as we add them
				TreeSet<String> sorted = new TreeSet<String>(Collator.getInstance());
				for (String memberId : this.matchingMemberIds) {
					// Requires a non-null conversation in which every matching id resolves to a
					// contact.
					sorted.add(this.conversation.getContact(memberId).getDisplayName());
				}
				
				// Append the member names to the description string for display
				Iterator<String> it = sorted.iterator();
				while (it.hasNext()) {
					builder.append(it.next());
					// Separators go only between names, so {Ann, Bob} gives "Ann, Bob".
					if (it.hasNext()) {
						builder.append(", ");
					}
				}
			}
			
			this.cachedMemberNameList = builder.toString();
			names = this.cachedMemberNameList;
		}
		
		return names;
	}
	
	public String getTopic() {
		String topic = null;
		if (this.conversation != null) {
			topic = this.conversation.getTitle();
		} else if (this.contact != null) {
			topic = this.contact.getDisplayName();
		}
		
		// Never returns null: an item with neither source, or a null title or name, gives an empty
		// string.
		return topic == null ? "" : topic;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConversationsItem[");
		builder.append("category=");
		builder.append(this.category);
		builder.append(", hasConv=");
		builder.append(this.conversation != null);
		builder.append(", topic=");
		builder.append(getTopic());
		builder.append(", matchingMemberNames=");
		builder.append(getMatchingNamesDescription());
		builder.append("]");
		
		return builder.toString();
	}
}
