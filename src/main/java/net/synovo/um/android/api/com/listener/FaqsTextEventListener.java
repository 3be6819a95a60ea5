package net.synovo.um.android.api.com.listener;

import java.util.HashMap;

/**
 * Two callbacks: the FAQs as a string-keyed plist map, or as plain text.
 */
public interface FaqsTextEventListener extends MobileApiListener {
	public void FaqsPlistReadyEvent(String type, HashMap<String, Object> plist);
	public void FaqsReadyEvent(String type, String faqsText);
}
