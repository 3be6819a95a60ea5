/*
 * RecyclerView adapter that lists suggested places, showing a header above the first row, a title
 * picked from several fallbacks, and the address. Each bound row measures its distance from the
 * user's location. Rows beyond maxDistance are greyed out and lose their click handler. All other
 * rows get themed colours and a LocationClickListener carrying this adapter and the place.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class LocationSuggestionAdapter extends RecyclerView.Adapter {

	public SuggestionListener listener;

	public ArrayList<LocationData> suggestions = null;
	public LatLng userLocation = null;
	/**
	 * Limit in meters, compared after both sides are divided by 1000; null or zero turns the check
	 * off.
	 */
	public Double maxDistance;

	public LocationSuggestionAdapter(ArrayList<LocationData> suggestions, LatLng userLocation, Double maxDistance) {
		this.suggestions = suggestions;
		this.userLocation = userLocation;
		this.maxDistance = maxDistance;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View suggestionItemView = MiscHelper.inflateView(parent, R.layout.siq_item_location_suggestion, parent, false);
		return new SuggestionViewHolder(suggestionItemView);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		SuggestionViewHolder suggestionHolder = (SuggestionViewHolder) holder;
		LocationData suggestion = suggestions.get(position);
		// Holders are recycled, so the header must be hidden explicitly on every row except
		// position 0.
		if (position == 0) {
			suggestionHolder.header.setVisibility(View.VISIBLE);
		} else {
			suggestionHolder.header.setVisibility(View.GONE);
		}
		// Takes the first non-empty of title, secondaryTitle, tertiaryTitle and fallbackTitle; if
		// all are empty, the title view is left unchanged.
		if (suggestion.title != null && suggestion.title.length() > 0) {
			suggestionHolder.title.setText(suggestion.title);
		} else if (suggestion.secondaryTitle != null && suggestion.secondaryTitle.length() > 0) {
			suggestionHolder.title.setText(suggestion.secondaryTitle);
		} else if (suggestion.tertiaryTitle != null && suggestion.tertiaryTitle.length() > 0) {
			suggestionHolder.title.setText(suggestion.tertiaryTitle);
		} else if (suggestion.fallbackTitle != null && suggestion.fallbackTitle.length() > 0) {
			suggestionHolder.title.setText(suggestion.fallbackTitle);
		}
		suggestionHolder.address.setText(suggestion.address);

		Location startPoint = new Location("point A");
		Location endPoint = new Location("point B");
		// Without a user location both points stay at latitude and longitude 0, so the distance is
		// 0 and the row stays enabled.
		if (userLocation != null) {
			startPoint.setLatitude(userLocation.latitude);
			startPoint.setLongitude(userLocation.longitude);
			// Coordinates are strings here; a null or non-numeric value throws from parseDouble.
			endPoint.setLatitude(Double.parseDouble(suggestion.latitude));
			endPoint.setLongitude(Double.parseDouble(suggestion.longitude));
		}

		// distanceTo returns meters, so this is kilometres; e.g. 7,200 m becomes 7.2, which
		// exceeds a maxDistance of 5000 (5.0) and disables the row.
		float distanceTo = startPoint.distanceTo(endPoint) / 1000;
		if (maxDistance != null && maxDistance > 0 && distanceTo > (maxDistance / 1000)) {
			// Clearing the listener matters because a recycled holder may still carry one from an
			// enabled row.
			suggestionHolder.placeLayout.setOnClickListener(null);
			MixedHelpers.setTextColorRes(suggestionHolder.title, R.attr.siq_chat_location_title_disabled_textcolor);
			MixedHelpers.setTextColorRes(suggestionHolder.address, R.attr.siq_chat_location_subtitle_disabled_textcolor);
			suggestionHolder.image.setColorFilter(ThemeUtils.resolveColor(suggestionHolder.image.getContext(), R.attr.siq_chat_location_disabled_iconcolor));
		} else {
			MixedHelpers.setTextColorRes(suggestionHolder.title, R.attr.siq_chat_location_title_textcolor);
			MixedHelpers.setTextColorRes(suggestionHolder.address, R.attr.siq_chat_location_subtitle_textcolor);
			suggestionHolder.image.setColorFilter(ThemeUtils.resolveColor(suggestionHolder.image.getContext(), R.attr.siq_chat_location_iconcolor));
			suggestionHolder.placeLayout.setOnClickListener(new LocationClickListener(this, suggestion));
		}
	}

	@Override
	public int getItemCount() {
		// A null list is shown as empty rather than failing.
		return suggestions == null ? 0 : suggestions.size();
	}

	/**
	 * Looks up its views once and applies fonts and the icon background tint at creation; per-row
	 * colours are set in onBindViewHolder.
	 */
	public class SuggestionViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout header;
		public LinearLayout placeLayout;
		public ImageView image;
		public RelativeLayout imageLayout;
		public TextView title;
		public TextView address;

		public SuggestionViewHolder(View containerView) {
			super(containerView);
			header = containerView.findViewById(R.id.siq_location_sug_header);
			TextView headerTitle = containerView.findViewById(R.id.siq_location_sug_header_text);
			headerTitle.setTypeface(AppFonts.headerTypeface);
			placeLayout = containerView.findViewById(R.id.siq_location_sug_place_layout);
			image = containerView.findViewById(R.id.siq_location_sug_image);
			imageLayout = containerView.findViewById(R.id.siq_location_sug_image_layout);
			// SRC_ATOP tints the background drawable with the themed colour while keeping its
			// shape.
			imageLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(imageLayout.getContext(), R.attr.siq_chat_location_icon_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
			title = containerView.findViewById(R.id.siq_location_sug_place_title);
			title.setTypeface(AppFonts.textTypeface);
			address = containerView.findViewById(R.id.siq_location_sug_place_address);
			address.setTypeface(AppFonts.textTypeface);
		}

	}

	public interface SuggestionListener {

	}

}
