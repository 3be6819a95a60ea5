/*
 * Shows a fixed palette of colours in a grid and keeps track of the selected one. The adapter
 * parses colour strings from an array resource and binds each one as an item. Each item's listener
 * sends taps back to setSelectedColor, which publishes every new selection on selectionSubject.
 * The view staggers alternating rows of four and three items with side insets, adds a span lookup
 * to a GridLayoutManager that is already present, and blocks drag gestures.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ColorSpanSizeLookup;
import unnamed.StringFormatUtil;
import unnamed.ItemColorPickerBinding;
import unnamed.PublishSubject;

public class ColorPickerView
    extends RecyclerView
{

    public ColorPickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The dimension resource id is passed as a raw number; its pixel size, truncated to int,
        // becomes the inset.
        addItemDecoration(new SpacingDecoration(getContext(), 2131165940));
        setNestedScrollingEnabled(false);
        // This is checked only once, during construction, so a layout manager assigned later in
        // code never gets the span lookup.
        if(getLayoutManager() instanceof GridLayoutManager)
            ((GridLayoutManager)getLayoutManager()).setSpanSizeLookup(new ColorSpanSizeLookup(this));
    }

    // Move events are swallowed instead of being dispatched.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Returning true for ACTION_MOVE consumes the event before children or RecyclerView's
        // scrolling see it, so the list cannot be dragged; down and up still reach super, so item
        // taps work.
        return event.getAction() == MotionEvent.ACTION_MOVE || super.dispatchTouchEvent(event);
    }

    public static class SpacingDecoration
        extends ItemDecoration
    {

        // Items form alternating rows of four and three; the shorter rows are inset at both ends.
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
        {
            int position = parent.getChildAdapterPosition(view);
            // Dividing by 3.5 puts seven positions into every two rows: 0 to 3 fall in row 0, 4 to
            // 6 in row 1, 7 to 10 in row 2; NO_POSITION (-1) gives (int)(-0.29) = 0, so no inset.
            int row = (int)((double)position / 3.5D);
            // This is used only in odd rows: position 4 gives (4-2+1)%3 = 0 (left inset), position
            // 6 gives 2 (right inset), and row 3 starts at 11 with (11-2+3)%3 = 0; the middle item
            // keeps the offsets that super set.
            int column = (position - 2 + row) % 3;
            super.getItemOffsets(outRect, view, parent, state);
            if(row % 2 == 0)
                outRect.set(0, 0, 0, 0);
            else
            if(column == 0)
                outRect.set(spacing, 0, 0, 0);
            else
            if(column == 2)
                outRect.set(0, 0, spacing, 0);
        }

        public int spacing;

        public SpacingDecoration(Context context, @DimenRes int id)
        {
            spacing = (int)context.getResources().getDimension(id);
        }
    }


    public static class ColorAdapter
        extends Adapter
    {

        @Override
        public int getItemCount()
        {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position)
        {
	        ColorViewHolder holder;
	        int color;
	        int selColor;
	        ColorSelectionListener listener;
	        holder = (ColorViewHolder)viewHolder;
	        // Selection is decided by colour value, so two equal entries in the array would both
	        // show as selected.
	        color = colors.get(position).intValue();
	        selColor = selectedColor;
	        // A new bridge is created for each bind and routes this item's click back to this
	        // adapter.
	        listener = new ColorSelectionBridge(this);
	        holder.binding.setColor(color);
	        ItemColorPickerBinding dbinding = holder.binding;
	        if(selColor == color)
	            dbinding.setSelected(true);
	        else
	        	dbinding.setSelected(false);

	        holder.binding.setListener(listener);
	        holder.binding.executePendingBindings();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
	        ViewHolder finalColorViewHolder;
	        ItemColorPickerBinding colorViewBinding = (ItemColorPickerBinding)StringFormatUtil.inflateBinding(viewGroup, 
	        		R.layout.item_color_picker, viewGroup, false);
	        finalColorViewHolder = new ColorViewHolder(colorViewBinding);
	        return finalColorViewHolder;
        }

        public void setSelectedColor(int in_color)
        {
			int color = in_color;
	        // Re-selecting the current colour does nothing: there is no refresh and no event.
	        if(color != selectedColor)
	        {
	            selectedColor = color;
	            // Every item is rebound because both the old selection and the new one change
	            // appearance.
	            notifyDataSetChanged();
	            PublishSubject<Integer> publishsubject = this.selectionSubject;
	            Integer integer = Integer.valueOf(selectedColor);
	            publishsubject.onNext(integer);
	        }
        }

        public PublishSubject<Integer> selectionSubject = new PublishSubject<>();
        
        public List<Integer> colors;
        public int selectedColor;

        public ColorAdapter(Context context, @ArrayRes int id)
        {
            colors = new ArrayList<>();
			
			String names[] = context.getResources().getStringArray(id);
			int len2 = names.length;
			for(int i2 = 0; i2 < len2; ++i2)
			{
				String name = names[i2];
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// and construction fails with it.
				colors.add(Integer.valueOf(Color.parseColor(name)));
			}
			
			// The third colour from the end is selected by default.
			if(colors.size() > 0)
                selectedColor = colors.get(-3 + colors.size()).intValue();
        }
    
	public static interface ColorSelectionListener
		    {

		        void onColorSelected(Integer color);
		    }

		    public static class ColorViewHolder
		        extends androidx.recyclerview.widget.RecyclerView.ViewHolder
		    {

		        public ItemColorPickerBinding binding;

		        public ColorViewHolder(ItemColorPickerBinding binding)
		        {
		            super(binding.getRoot());
		            this.binding = binding;
		        }
		    }

    }

}
