/*
 * Moshi model of one sticker package: its version, its thumbnail, and the sticker list read from
 * the items key.
 */
package com.obnezo.app.chat.stickers.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;

@Keep
public class StickerPackageMetadata
{
    @Json( name = "version" )
    public int version;

    @Json( name = "thumbnail" )
    public String thumbnail;

    @Json( name = "items" )
    public List<Sticker> stickers;
}
