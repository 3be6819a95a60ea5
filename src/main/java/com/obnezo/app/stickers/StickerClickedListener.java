package com.obnezo.app.stickers;

/**
 * Told of a tap on a sticker of the sticker keyboard.
 */
public interface StickerClickedListener {
    void onStickerClicked(StickerItem sticker);
}
