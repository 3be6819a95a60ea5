package com.obnezo.app.conversations;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Shares its list with ConvContactsHeader. Every change here is followed by the matching notify
 * call so the RecyclerView stays in step with the list.
 */
public class ConvContactsSelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final String TAG = "app_ConvContactsSelectedAdapter";

	private List<ConvContactsItem> selectedItems;
	private ConvContactsHeader header; // the header hosting this adapter's list

	public ConvContactsSelectedAdapter(ConvContactsHeader header, List<ConvContactsItem> items) {
		this.selectedItems = items;
		this.header = header;
	}

	public void clear() {
		// The size must be read before clearing, otherwise the removed range would be empty.
		int size = getItemCount();
		selectedItems.clear();
		notifyItemRangeRemoved(0, size);
	}

	/**
	 * Adds a selected item to the list, if needed.
	 * @param item The selected item to add
	 * @return Selected item's new position, or -1 if item was not added
	 */
	public int addItem(ConvContactsItem item) {
		int index = -1;
		// Items without a selectedNumber are ignored. Uniqueness is by selectedNumber, so the same
		// number is never listed twice.
		if (item != null && item.isSelected()) {
			if (indexOf(item.selectedNumber) == -1) {
				selectedItems.add(item);

				// The number was absent before the append, so this lookup yields the last index,
				// size - 1.
				index = indexOf(item.selectedNumber);
				header.setIndexVisible(index);
				notifyItemInserted(index);
			}
		}
		return index;
	}

	public int updateItem(ConvContactsItem item) {
		int index = -1;
		if (item != null && item.isSelected()) {
			// Replaces the entry holding the same selectedNumber. If there is none, nothing
			// changes and -1 is returned.
			index = indexOf(item.selectedNumber);
			if (index != -1) {
				header.setIndexVisible(index);
				selectedItems.set(index, item);
				notifyItemChanged(index);
			}
		}
		return index;
	}

	/**
	 * Removes a selected item from the list, if needed
	 * @param item The selected item to remove
	 * @return Selected item's old position, or -1 if item was not in the list
	 */
	public int removeItem(ConvContactsItem item) {
		int index = -1;
		if (item != null && item.isSelected()) {
			index = indexOf(item.selectedNumber);
			if (index != -1) {
				// The scroll target is the old position, requested before the entry is removed.
				header.setIndexVisible(index);
				selectedItems.remove(index);
				notifyItemRemoved(index);
			}
		}
		return index;
	}

	public boolean containsItem(String normalizedNumber) {
		return (indexOf(normalizedNumber) != -1);
	}

	public int indexOf(String normalizedNumber) {
		int index = -1;
		// A null or empty number always gives -1, and the first match wins.
		if (!TextUtils.isEmpty(normalizedNumber)) {
			final int size = selectedItems.size();
			for (int i = 0; i < size; i++) {
				ConvContactsItem item = selectedItems.get(i);
				if (normalizedNumber.equals(item.selectedNumber)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	@Override
	public int getItemCount() {
		return selectedItems.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		SelectedViewHolder selectedViewHolder = (SelectedViewHolder) viewHolder;
		ConvContactsItem item = selectedItems.get(position);
		fillViewHolder(selectedViewHolder, item);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.convcontacts_selected_item, parent, false);

		return new SelectedViewHolder(v);
	}

	private void fillViewHolder(SelectedViewHolder selectedViewHolder, ConvContactsItem item) {
		if (item != null) {
			String initials = item.getInitials();
			// getInitials never returns null, so toUpperCase is always safe here.
			selectedViewHolder.initials.setText(initials.toUpperCase());

			if (item.isPrestoContact()) {
				setAvatar(item.prestoContact.getAvatarUrl(), null, selectedViewHolder.avatar);
			} else {
				// A non-Presto item comes from the address book constructor, so addrBookContact is
				// set.
				setAvatar(null, item.addrBookContact.avatarUri, selectedViewHolder.avatar);
			}

			selectedViewHolder.shortName.setText(item.getShortName());
		}
	}

	/**
	 * Try load the message avatar. We prefer address book avatars and, if not available, we
	 * use the Presto ones.
	 *
	 * @param imageURL Url to load image from
	 * @param avatarUri Address book avatar to load
	 * @param imageView The target ImageView
	 */
	private void setAvatar(String imageURL,
						   Uri avatarUri,
						   ImageView imageView) {
		Picasso pc = Picasso.with(imageView.getContext());
		RequestCreator rc = null;
		// clean any previous image
		imageView.setImageDrawable(null);
		pc.cancelRequest(imageView);
		// An address book Uri takes precedence over the URL. With neither, the view stays empty.
		if (avatarUri != null) {
			rc = pc.load(avatarUri);
		} else if (!TextUtils.isEmpty(imageURL)) {
			rc = pc.load(SdkUtils.createImageURL(imageURL, 1));
		}
		if (rc != null) {
			rc.noPlaceholder().resizeDimen(R.dimen.avatar_toolbar_width, R.dimen.avatar_toolbar_height).centerCrop().transform(new CircleTransform()).into(imageView);
		}
	}

	public static class SelectedViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout layout;
		ImageView avatar;
		TextView initials, shortName;

		public SelectedViewHolder(View view) {
			super(view);
			layout = (RelativeLayout) view;
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
			initials = (TextView) itemView.findViewById(R.id.initials);
			shortName = (TextView) itemView.findViewById(R.id.short_name);
		}
	}
}
