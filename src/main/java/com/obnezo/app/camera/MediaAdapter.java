/*
 * Supplies the gallery strip's rows from an ordered list of MediaItems keyed by path, and keeps a
 * separate list of the items the user has selected. Rows are created and bound by item type;
 * binding a camera or gallery item installs the click handler that toggles selection and reports
 * it to GalleryView, and may ask GalleryView to fetch another block of newer items. Callers add,
 * insert, replace and remove items through the path-based methods, which return the affected index
 * or -1. While locked, clicks no longer change selection.
 */
package com.obnezo.app.camera;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.obnezo.app.R;

import java.util.ArrayList;
import java.util.List;

class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefetch window measured in blocks; with 5-item blocks it spans the last 15 positions of the
     * list.
     */
    public static final int MEDIAITEMS_PREFETCH_BLOCKS = 3;
    public static final int MEDIAITEMS_FETCH_BLOCK_SIZE = 5;
    private ArrayList<MediaItem> mediaItems;
    /**
     * Items in the order they were clicked, handed out by reference through getSelectedItems.
     */
    ArrayList<MediaItem> selectedItems;
	GalleryView galleryView;
	/**
	 * After construction only setLocked changes it; GalleryView sets it when sending starts.
	 */
	boolean locked;

    public MediaAdapter(GalleryView galleryView) {
        mediaItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        this.galleryView = galleryView;
        locked = false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void clear() {
        // The count is captured before clearing so the removal notice covers every former row.
        int size = getItemCount();
        mediaItems.clear();
        notifyItemRangeRemoved(0, size);
    }

    public int putItem(MediaItem item) {
        // If the item exist then replace it (if different).
        // Otherwise add it to the end
        int idx = indexOf(item.path);
        if (idx >= 0) {
            // Equality ignores selection, the sent flag and the thumbnail, so a refetched item
            // with the same type, path, mimetype and date counts as unchanged and yields -1.
            if (!mediaItems.get(idx).equals(item)) {
                idx = updateItem(item);
            }
            else {
                idx = -1;   // No change;
            }
        }
        else {
            idx = addItem(item);
        }

        return idx;
    }

    public int addItem(MediaItem item) {
        int idx = -1;
        // Appends only non-null items whose path is not already present; the index found is then
        // the last position.
        if ((item != null) && (indexOf(item.path) == -1)) {
            mediaItems.add(item);
            idx = indexOf(item.path);
            notifyItemInserted(idx);
        }

        return idx;
    }

    public int insertItem(int position, MediaItem item) {
        int idx = position;
        // The position must lie within 0..size, as for ArrayList.add; a null item or duplicate
        // path returns -1 and leaves the list untouched.
        if ((item != null) && (indexOf(item.path) == -1)) {
            mediaItems.add(position, item);
            notifyItemInserted(position);
        }
        else {
            idx = -1;
        }

        return idx;
    }

    public int updateItem(MediaItem item) {
        int idx = -1;
        if (item != null) {
            // Replacement happens in place at the existing index; a path not present returns -1
            // and adds nothing.
            idx = indexOf(item.path);
            if (idx != -1) {
                mediaItems.set(idx, item);
            }
        }

        return idx;
    }

    public int removeItem(MediaItem item) {
        int idx = -1;
        if (item != null) {
            idx = indexOf(item.path);
            if (idx != -1) {
                // The removed item is also dropped from selectedItems, matched by
                // MediaItem.equals.
                selectedItems.remove(mediaItems.remove(idx));
                notifyItemRemoved(idx);
            }
        }

        return idx;
    }

    public boolean containsItem(String path) {
        return indexOf(path) != -1;
    }

    /**
     * Linear scan comparing paths; the first match wins, and a null path or no match gives -1.
     */
    public int indexOf(String path) {
        int idx = -1;
        if (path != null) {
            for (int i = 0, sz = mediaItems.size(); i < sz; ++i) {
                if (path.equals(mediaItems.get(i).path)) {
                    idx = i;
                    break;
                }
            }
        }

        return idx;
    }

    /**
     * Counts isSelected flags across all items rather than the size of selectedItems.
     */
    final int getSelectedCount() {
        int selectedCount = 0;
        for (MediaItem item : mediaItems) {
            if (item.isSelected) {
                ++selectedCount;
            }
        }

        return selectedCount;
    }

    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public ArrayList<MediaItem> getCameraItems() {
        ArrayList<MediaItem> list = new ArrayList<>();

        for (MediaItem item : mediaItems) {
            if (item.isCameraImage() || item.isCameraVideo()) {
                // Each result is a new object without a thumbnail, so changing it leaves the
                // strip's items as they are.
                list.add(item.copy(false));
            }
        }

        return list;
    }

	@Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, which onCreateViewHolder maps to a layout;
        // camera and gallery items share the media layout.
        return mediaItems.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	MediaItem item = mediaItems.get(position);
        switch (item.type) {
        case MediaItem.ITEM_TYPE_SOURCE_CAMERA:
        case MediaItem.ITEM_TYPE_SOURCE_GALLERY:
			fillMediaViewHolder((MediaViewHolder) holder, item);
        	break;
        case MediaItem.ITEM_TYPE_GALLERY_BUTTON:
            fillGalleryButtonViewHolder((GalleryButtonViewHolder) holder);
            break;
        default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View root;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch(viewType) {
        case MediaItem.ITEM_TYPE_SOURCE_CAMERA:
        case MediaItem.ITEM_TYPE_SOURCE_GALLERY:
            root = inflater.inflate(R.layout.gallery_strip_item, parent, false);
        	vh = new MediaViewHolder(root);
            break;
        case MediaItem.ITEM_TYPE_GALLERY_BUTTON:
            root = inflater.inflate(R.layout.gallery_button_item, parent, false);
            vh = new GalleryButtonViewHolder(root);
            break;
        default:
            // Any type other than the three MediaItem constants is rejected here.
            throw new RuntimeException("Illegal unknown item type: " + viewType);
        }
        return vh;
    }

    private void fillMediaViewHolder(final MediaViewHolder vh, final MediaItem item) {
        if (item != null) {
            setThumbnail(item, vh.thumbnail);
            // mimetype must be non-null here; a video prefix shows the play overlay, anything else
            // hides it.
            if (item.mimetype.startsWith("video")) {
                vh.overlay.setImageResource(R.drawable.play_overlay);
                vh.overlay.setVisibility(View.VISIBLE);
            }
            else {
                vh.overlay.setVisibility(View.INVISIBLE);
            }
            vh.checkBox.setChecked(item.isSelected);
            // The listener is reinstalled on every bind, so a recycled holder toggles the item now
            // bound to it.
            vh.rootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ignored while locked; otherwise flips the flag, mirrors it in selectedItems
					// and the checkbox, and reports the new total.
					if (!locked) {
						item.isSelected = !item.isSelected;
						if (item.isSelected) {
							selectedItems.add(item);
						}
						else {
							selectedItems.remove(item);
						}
						vh.checkBox.setChecked(item.isSelected);
						galleryView.onMediaItemSelectionChanged(item, getSelectedCount());
					}
					
				}
			});
            Log.d("FETCHI","fillMediaViewHolder(), mediaItems.indexOf(item)=" + mediaItems.indexOf(item) + ", mediaItems.size()=" + mediaItems.size());
            // If we're within 3 blocks from the end of the list, fetch
            // another block of data that is one millisecond newer to
            // the last item we have currently in the list.
            if (mediaItems.size() >= MEDIAITEMS_FETCH_BLOCK_SIZE) {
                // Example: with 20 items the threshold is 20 - 3*5 = 5, so binding index 6 or
                // later asks for 5 more items dated after the last item's dateModified plus one;
                // indexOf here matches by MediaItem.equals.
                if (mediaItems.indexOf(item) > mediaItems.size() - (MEDIAITEMS_PREFETCH_BLOCKS * MEDIAITEMS_FETCH_BLOCK_SIZE)) {
                    MediaItem lastItem = mediaItems.get(mediaItems.size() - 1);
                    Log.d("FETCHI","fillMediaViewHolder(), fetch more, lastItem.dateModified=" + lastItem.dateModified + "1");
                    galleryView.fetchMediaItems(MEDIAITEMS_FETCH_BLOCK_SIZE, lastItem.dateModified + 1);
                }
            }
        }
    }

    private void fillGalleryButtonViewHolder(GalleryButtonViewHolder vh) {
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleGalleryButtonClicked();
            }
        });
    }

    private void setThumbnail(final MediaItem item, ImageView thumbnail) {
        // The bitmap is set only when one is present; otherwise the ImageView keeps what it
        // already shows.
        if (item.thumbnail != null) {
            thumbnail.setImageBitmap(item.thumbnail);
        }
    }

    final void handleGalleryButtonClicked() {
        // Intentionally does nothing.
    }

    class GalleryButtonViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;

        public GalleryButtonViewHolder(View rootLayout) {
            super(rootLayout);
            this.rootLayout = rootLayout;
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView thumbnail;
        ImageView overlay;
        CheckBox checkBox;

        public MediaViewHolder(View rootLayout) {
            super(rootLayout);
            this.rootLayout = rootLayout;
            // Child views are looked up once per holder and reused on every bind.
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            overlay = (ImageView) itemView.findViewById(R.id.overlay);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
