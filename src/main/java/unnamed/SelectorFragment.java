/*
 * Base fragment that shows items in a Gallery under an optional title, with a red-stroked circle
 * image in its layout. Subclasses supply each item view, the title resource, the starting
 * selection and the handling of a chosen item. setupView() builds the adapter over the items
 * field, attaches click and selection listeners constructed with this fragment, applies the
 * initial selection and then calls afterSetup(). items must be assigned before setupView() runs,
 * because the adapter and indexOfItem read it directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.utils.ImageUtils;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public abstract class SelectorFragment<T> extends ActionSnackbar {
	
	public int selectedPosition = -1;
	public Gallery gallery;
	public List<T> items;
	
	/**
	 * Reads the outer items field instead of the list given to the superclass, so the count and
	 * items follow any later reassignment of that field.
	 */
	public class ItemAdapter extends ArrayAdapter<T> {


		public ItemAdapter(final Context context, final int textViewResourceId,
                           List<T> items) {
			super(context, textViewResourceId, items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public T getItem(final int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
            final Activity activity = getActivity();
            if (activity == null) {
                // no activity attached, return an empty view
                return new View(getContext());
            }
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return createItemView(inflater, position, convertView, parent);

		}

	}
	

	/**
	 * The linear scan calls equals on the argument, so object must be non-null; it returns the
	 * first matching index or -1.
	 */
	public int indexOfItem(Object object){
		for(int i = 0; i < items.size(); i++) {
			if(object.equals(items.get(i))){
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onSelectionChanged(int newSelection) {
		super.onSelectionChanged(newSelection);
	}

	public abstract View createItemView(LayoutInflater inflater,
			final int position, View convertView, final ViewGroup parent);

	public abstract int getTitleResId();

	public abstract int getInitialSelection();
	
	/**
	 * Item click hook; does nothing by default.
	 * @param position
	 */
	public void onItemClick(final int position) {
		
	}

	/**
	 * subclasses must override this method to handle the item selection
	 * @param object
	 */
	public abstract void onItemSelected(Object object);
	
	@Override
	public void setupView() {
		super.setupView();
		View view = rootView;
		if (actionIcon != null) {
			actionIcon.setOnClickListener(new IconClickListener(SelectorFragment.this));
		}
		TextView title = (TextView) view.findViewById(R.id.selector_title);
		// A negative resource id hides the title.
		if (getTitleResId() < 0) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(getResources().getText(getTitleResId()));
			title.setVisibility(View.VISIBLE);
		}
		
		// The -1 layout id is never inflated by ArrayAdapter, because getView is overridden.
		ItemAdapter adapter = new ItemAdapter(getContext(),-1, items);
		gallery = (Gallery) view.findViewById(R.id.selector_gallery);
		gallery.setSpacing(10);
		gallery.setAdapter(adapter);
		gallery.setEnabled(true);
		gallery.setOnItemClickListener(new SelectorItemClickListener(SelectorFragment.this));
		gallery.setOnItemSelectedListener(new ItemSelectedListener(SelectorFragment.this));
		
		final int start = getInitialSelection();
		gallery.setSelection(start);
		ImageView circle = (ImageView) view.findViewById(R.id.selector_circle);
		int strokeWidth = 5;
		int strokeColor = Color.RED;
		ImageUtils.setDrawableStroke(strokeWidth, strokeColor, circle.getDrawable());

		// Runs last so the hook sees the gallery with its adapter, listeners and starting
		// selection already in place.
		afterSetup();
	}


	
	@Override
	public int getLayoutId() {
		return R.layout.selector_fragment;
	}
	

}
