package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of DefaultArrayDialogFragment: each display Bundle's "DialogAdapterDisplay" text in a row
 * inflated from layoutId; the row view's tag is the matching entry of tags (what a click
 * returns).
 */
public class DefaultArrayAdapter extends BaseAdapter {
	public static final String DISPLAY_KEY = "DialogAdapterDisplay";

	private final LayoutInflater inflater;
	private final int layoutId;
	private final ArrayList<Bundle> displayArray;
	private final ArrayList<Object> tagArray;

	public DefaultArrayAdapter(Context context, int layoutId, ArrayList<Bundle> displayArray, ArrayList<Object> tagArray) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.displayArray = displayArray != null ? displayArray : new ArrayList<Bundle>();
		this.tagArray = tagArray != null ? tagArray : new ArrayList<Object>();
	}

	@Override
	public int getCount() {
		return displayArray.size();
	}

	@Override
	public Bundle getItem(int position) {
		return displayArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
		TextView text = findText(row);
		Bundle item = getItem(position);
		if (text != null) {
			text.setText(item != null ? item.getString(DISPLAY_KEY, "") : "");
		}
		row.setTag(position < tagArray.size() ? tagArray.get(position) : null);
		return row;
	}

	static TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
