/*
 * A search field built from a data-bound layout and driven by SearchBoxViewModel, which holds the
 * text, the hint and a SearchListener. Changes made through setText reach the listener directly.
 * Keyboard submits reach it through SearchBoxEditorListener, which reads the listener from this
 * view's model. setViewModel must come before setListener, because the listener is stored on the
 * model.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseActivity;
import unnamed.SearchBoxViewBinding;

public class SearchBoxView
    extends LinearLayout
{

    public SearchBoxView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if(!isInEditMode())
        {
            LayoutInflater inflater;
            inflater = (LayoutInflater)context.getSystemService("layout_inflater");
            binding = (SearchBoxViewBinding)DataBindingUtil.inflate(inflater, 
                    R.layout.search_box_view, this, true);
            // The editor listener calls getViewModel() when an action arrives, so a model has to
            // be set before the user submits.
            binding.searchEdit.setOnEditorActionListener(new SearchBoxEditorListener(this));
        }
    }
    
    public SearchBoxViewModel getViewModel()
    {
    	return viewModel;
    }
    
    public void setListener(SearchListener listener)
    {
    	// This writes into the current model, so a later setViewModel with a different model drops
    	// this listener.
    	this.viewModel.listener = listener;
    }
    
    public void setViewModel(SearchBoxViewModel in_viewModel)
    {
    	viewModel = in_viewModel;
    	binding.setViewModel(in_viewModel);
    }
    
    public static class SearchBoxViewModel
        extends BaseObservable
    {
    
        public void setHint(String in_hintText)
        {
        	hint = in_hintText;
        	notifyPropertyChanged(282);
        }
        
        public void setText(String in_text)
        {
            String oldText = text;
            text = in_text;

            // Objects.equals handles null on either side. Setting "ab" twice calls onTextChanged
            // once, yet the property change is still notified both times.
            if(listener != null && !Objects.equals(in_text, oldText))
                listener.onTextChanged(in_text);
            notifyPropertyChanged(494);
        }
        
        
        public String text;
        public String hint;
        public SearchListener listener;

        public SearchBoxViewModel(BaseActivity context)
        {
            // The hint is read from a string resource and notifies the binding just as a later
            // setHint would.
            setHint(context.getString(R.string.app_search_hint));
        }
    }
    
    /**
     * The same search box model under the name the dialpad and filter screens use.
     */
    public static class SearchBoxState
        extends SearchBoxViewModel
    {

        public SearchBoxState(BaseActivity context)
        {
            super(context);
        }
    }

    public static interface SearchListener
    {

        public abstract void onSearchSubmitted();

        public abstract void onTextChanged(String s);
    }

    
    public SearchBoxViewModel viewModel;
    public SearchBoxViewBinding binding;
    
}
