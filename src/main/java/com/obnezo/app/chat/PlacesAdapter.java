/*
 * Binds Place items to list rows showing a name and a display location, for PlacesFragment's list.
 * Recycled row views keep a ViewHolder in their tag, so the child views are looked up only when a
 * row is first inflated. Inflation goes through the fragment's activity, so the fragment must be
 * attached while the list draws.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.sdk.data.Place;

import java.util.List;

class PlacesAdapter extends ArrayAdapter<Place> {

    private PlacesFragment fragment;

    class ViewHolder {

        TextView nameTextView;
        TextView locationTextView;
    }

    public PlacesAdapter(Context context, PlacesFragment fragment, List<Place> objects) {
        super(context, R.layout.place_item, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and tagged with a fresh holder. A recycled row reuses the holder
        // stored in its tag, and its text is overwritten below.
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params,
            // and the list attaches the row itself.
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.place_item, parent, false);
            holder = new ViewHolder();
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        fillPlaceView(holder, getItem(pos));
        return convertView;
    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.nameTextView = (TextView) convertView.findViewById(R.id.place_name);
        holder.locationTextView = (TextView) convertView.findViewById(R.id.place_location);
    }

    private void fillPlaceView(ViewHolder holder, Place place) {
        holder.nameTextView.setText(place.name);
        holder.locationTextView.setText(place.displayLocation);
    }

}
