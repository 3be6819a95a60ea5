/*
 * Handles the IME action of the search field. A search action or an Enter key submits through the
 * view model's listener, and only the search action also hides the soft keyboard.
 */
package com.obnezo.app.utils.custom_views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class SearchBoxEditorListener
    implements android.widget.TextView.OnEditorActionListener
{

    public SearchBoxEditorListener(SearchBoxView in_searchBox)
    {
		searchBox = in_searchBox;
	}
    
    @Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
		boolean flag;
		// IME actions arrive with a null event, while key events are handled only on ACTION_DOWN,
		// so the matching key up does not submit a second time.
		if(keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			// IME_ACTION_UNSPECIFIED is 0, the same value as IME_NULL, which comes with a hardware
			// Enter key.
			if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
			{
				SearchBoxView.SearchListener listener = searchBox.getViewModel().listener;
				
				// With no listener the action is not consumed, and returning false lets the
				// TextView run its default handling.
				if(listener != null)
				{
					listener.onSearchSubmitted();
					if(actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						String string = "input_method";
						InputMethodManager manager = (InputMethodManager)searchBox.getContext().getSystemService(string);
						
						if(manager != null)
						{
							manager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
						}
						
					}
					
					flag = true;
				}
				else
					flag = false;
				
			}
			else
				flag = false;
			
		}
		else
			flag = false;
		return flag;
	}
	
    public final SearchBoxView searchBox;
    
}
