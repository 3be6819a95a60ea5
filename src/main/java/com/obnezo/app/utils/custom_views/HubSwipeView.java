/*
 * A swipe-to-reveal card container that opens from the right edge to show a menu inflated from
 * hub_card_menu. The menu binding is made in the constructor and is given a RevealMenuViewModel.
 * That model supplies the icon and the delete label from its context, keeps a selected flag and
 * carries the listener for the option, close and remove buttons.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import net.synovo.um.android.bossrevapp.R;

import unnamed.HubSwipeViewBindingBase;
import unnamed.RevealSwipeLayout;

public class HubSwipeView
    extends RevealSwipeLayout
{

    public HubSwipeView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        setDragEdge(DRAG_EDGE_RIGHT);
        setMode(MODE_NORMAL);
        setEnableFlingVelocity(false);

        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);
        // In the layout editor no binding is made, so binding stays null and
        // setRevealMenuViewModel does nothing.
        if(!isInEditMode())
        {
            binding = (HubSwipeViewBindingBase)DataBindingUtil.inflate(layoutInflater, R.layout.hub_card_menu, this, false);
            // Index 0 makes the menu the first child, so it is drawn beneath the card content that
            // is added after it.
            addView(binding.getRoot(), 0);
        }
    }

    public void setRevealMenuViewModel(RevealMenuViewModel in_vm)
    {
        if(binding != null)
            binding.setViewModel(in_vm);
    }

    public HubSwipeViewBindingBase binding;

    public static abstract class RevealMenuViewModel
        extends BaseObservable
    {

        public Drawable getIcon()
        {
            return ContextCompat.getDrawable(context, 2131232394);
        }

        public String getDeleteLabel()
        {
            return context.getResources().getString(R.string.app_button_delete);
        }

        public void setSelected(boolean newSelected)
        {
            selected = newSelected;
            // Tells the data binding that the selected property changed, so the views bound to it
            // refresh.
            notifyPropertyChanged(335);
        }

        public RevealMenuListener listener;
        public boolean selected;
        /**
         * Kept for resource lookups, which getIcon and getDeleteLabel make each time the binding
         * reads them.
         */
        public Context context;

        public RevealMenuViewModel(Context in_context)
        {
            // Starts unselected; listener stays null until assigned.
            selected = false;

            context = in_context;
        }
    }

    public static interface RevealMenuListener
    {

        /** The card's option button (e.g. confirm a change). */
        void onOptionClick(View view);

        /** The close button: the menu slides shut. */
        void onCloseClick(View view);

        /** The remove button: the card leaves the list. */
        void onRemoveClick(View view);
    }

}
