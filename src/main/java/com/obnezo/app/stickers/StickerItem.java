/*
 * Holds a sticker's asset path and mime type, plus a Drawable cached after the first load.
 */
package com.obnezo.app.stickers;

import android.graphics.drawable.Drawable;

public final class StickerItem {
    public String asset;
    public String mimeType;
    public Drawable drawable;

    public StickerItem(String asset, String mimeType) {
        this.asset = asset;
        this.mimeType = mimeType;
    }

    /**
     * Equality and hashing use only the asset path, so two items for the same asset match
     * regardless of mime type or cached drawable.
     */
    @Override
    public final boolean equals(Object obj) {
        return (obj == null || !(obj instanceof StickerItem)) ? false : asset.equals(((StickerItem)obj).asset);
    }

    @Override
    public final int hashCode() {
        return asset.hashCode();
    }
}
