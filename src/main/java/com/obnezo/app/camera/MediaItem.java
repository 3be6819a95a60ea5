/*
 * Describes one strip row: a fixed type, path and mimetype plus mutable date, selection, sent and
 * content-resolver fields, and a thumbnail held only in memory. It travels between components as a
 * Parcelable, whose read constructor and writeToParcel must keep the same field order, and the
 * thumbnail is not written. Predicates classify items by type and mimetype prefix, and
 * convertToMessageAttachment turns the file path into a message attachment.
 */
package com.obnezo.app.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.sdk.data.MessageAttachment;

import java.io.File;

/**
 * Represents a media file in the device - either in the camera storage or in the gallery.
 *
 * Camera items have the type MediaItem.ITEM_TYPE_SOURCE_CAMERA.
 * Gallery items have the type MediaItem.ITEM_TYPE_SOURCE_GALLERY.
 */
public final class MediaItem implements Parcelable {
	
	/**
	 * Rebuilds items through the private Parcel constructor.
	 */
	public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
		@Override
		public MediaItem createFromParcel(Parcel source) {
			return new MediaItem(source);
		}

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
	};
	/**
	 * These values also serve as the adapter's view types.
	 */
	public static final int ITEM_TYPE_GALLERY_BUTTON = 0;
	public static final int ITEM_TYPE_SOURCE_CAMERA = 1;
	public static final int ITEM_TYPE_SOURCE_GALLERY = 2;

	public final int type;
	/**
	 * May be used on {@link android.content.ContentResolver} to query information items.
	 * If no entry for this item is on the content resolver tables, then
	 * the value of this is -1.
	 */
	public int contentResolverId = -1;
	public final String mimetype;

    /**
	 * Absolute path to the item.
     */
	public final String path;

    public long dateModified;
	public boolean isSelected = false;
	public boolean isSent = false;

    /**
     * NOT SERIALIZED.
     */
	public Bitmap thumbnail;

	@SuppressWarnings("unused")
	private MediaItem(Parcel parcel) {
		// Reads in exactly the order writeToParcel writes: type, path, mimetype, dateModified, the
		// two flags as 1/0 ints, then contentResolverId; the thumbnail stays null.
		this.type = parcel.readInt();
		this.path = (parcel.readString());
		this.mimetype = parcel.readString();
		this.dateModified = parcel.readLong();
		this.isSelected = parcel.readInt() == 1;
		this.isSent = parcel.readInt() == 1;
		this.contentResolverId = parcel.readInt();
	}

	/**
	 * Leaves path and mimetype null, so every is* predicate returns false and
	 * convertToMessageAttachment cannot be used.
	 */
	public MediaItem(int type) {
		this.type = type;
		path = null;
		mimetype = null;
	}

	public MediaItem(int type, String path, String mimetype, long dateModified) {
		this.type = type;
		this.path = path;
		this.mimetype = mimetype;
		this.dateModified = dateModified;
	}

	public MediaItem(int type, String path, String mimetype, long dateModified, boolean isSelected, boolean isSent) {
		this.type = type;
		this.path = path;
		this.mimetype = mimetype;
		this.dateModified = dateModified;
		this.isSelected = isSelected;
		this.isSent = isSent;
	}

	public final MessageAttachment convertToMessageAttachment(boolean isGalleryItem) {
		// path must be non-null, since new File rejects null.
		return MessageAttachment.newDataAttachment(mimetype, Uri.fromFile(new File(path)), isGalleryItem);
	}

	public final MediaItem copy(boolean shallow) {
		// contentResolverId is set separately because no constructor takes it; the bitmap is
		// duplicated only when shallow is true and a thumbnail exists, otherwise the clone has
		// none.
		MediaItem clone = new MediaItem(type, path, mimetype, dateModified, isSelected, isSent);
		clone.contentResolverId = contentResolverId;
		if (thumbnail != null && shallow) {
			clone.thumbnail = thumbnail.copy(thumbnail.getConfig(), thumbnail.isMutable());
		}
		else {
			clone.thumbnail = null;
		}
		return clone;
	}

	public final boolean isCameraImage() {
		// A null mimetype makes this and the other three predicates false.
		return type == ITEM_TYPE_SOURCE_CAMERA && mimetype != null && mimetype.startsWith("image");
	}

	public final boolean isCameraVideo() {
		return type == ITEM_TYPE_SOURCE_CAMERA && mimetype != null && mimetype.startsWith("video");
	}

	public final boolean isGalleryImage() {
		return type == ITEM_TYPE_SOURCE_GALLERY && mimetype != null && mimetype.startsWith("image");
	}
	
	public final boolean isGalleryVideo() {
		return type == ITEM_TYPE_SOURCE_GALLERY && mimetype != null && mimetype.startsWith("video");
	}

	@Override
	public final String toString() {
        return "MediaItem[type=" + type +
                ", mimetype=" + mimetype +
				", contentResolverId=" + contentResolverId +
                ", path=" + path +
                ", dateModified=" + dateModified +
				", isSelected=" + isSelected +
				", isSent=" + isSent +
				", has thumbnail=" + (thumbnail != null) + "]";
	}
	
	@Override
	public final boolean equals(Object o) {
		boolean eq = false;
		if (o != null && o instanceof MediaItem) {
			MediaItem other = (MediaItem)o;
			// Paths must both be null or equal strings, and likewise mimetypes; selection, the
			// sent flag, contentResolverId and the thumbnail are not compared.
			eq = type == other.type && dateModified == other.dateModified &&
					(path != null || other.path == null) && (path == null || path.equals(other.path)) &&
					(mimetype != null || other.mimetype == null) && (mimetype == null || mimetype.equals(other.mimetype));
		}
		return eq;
	}
	
	//
	// Parcelable implementation
	//
		
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(path);
		dest.writeString(mimetype);
		dest.writeLong(dateModified);
		dest.writeInt(isSelected ? 1 : 0);
		dest.writeInt(isSent ? 1 : 0);
		dest.writeInt(contentResolverId);
	}
}
