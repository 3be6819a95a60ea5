/*
 * On click, gives the search field focus and asks the input method to show the soft keyboard for
 * it.
 */
package com.obnezo.app.utils.custom_views;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchEditClickListener
	implements android.view.View.OnClickListener
{
	public SearchEditClickListener(SearchEditText in_searchEdit)
	{
		searchEdit = in_searchEdit;
	}

	@Override
	public void onClick(View view)
	{
		String service = "input_method";
        if(searchEdit != null)
		{
			// Focus is requested first because showSoftInput acts on the view that has focus.
			searchEdit.requestFocus();
			InputMethodManager manager = (InputMethodManager)searchEdit.getContext().getSystemService(service);
			manager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	
	public final SearchEditText searchEdit;
}
