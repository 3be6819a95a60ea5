package net.synovo.um.android.api.com.content;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheFaqs;
import net.synovo.um.android.api.com.listener.FaqsTextEventListener;

/**
 * Designed to return a file structure that will link a
 * question with the answer. 
 *
 */
public class Faqs {
	/** A reference to the cacheFaq */
	CacheFaqs cFaqs;
	/**
	 * Instantiates a new faqs object.
	 */
	public Faqs()
	{
		// This constructor builds its own CacheFaqs, while the country and language constructor
		// uses the shared getInstance.
		cFaqs = new CacheFaqs(MobileApi.getContext());
	}

	/**
	 * Instantiates a new Faqs object for the specified country and language.
	 */
	public Faqs(String country, String language)
	{
		cFaqs = CacheFaqs.getInstance(MobileApi.getContext(),country, language);
	}

	
	/**
	 * Gets the plist json object needed to render the faqs.
	 * @param listener The class derived from the faqsTextEvent interface.
	 */
	public void GetThePlist(FaqsTextEventListener listener)
	{
		cFaqs.GetThePlist(listener);
		return;
	}

	
	/**
	 * Gets the PLIST File from the initial bundled cache.
	 * 
	 * @param country the country (not used)
	 * @param BindingCSharp the flag passed on to the cache
	 * 
	 * @return status
	 */
	public boolean GetPlistFromBundle(String country, boolean BindingCSharp)
	{
		return cFaqs.GetPlistFromBundle(BindingCSharp);
	}
}
