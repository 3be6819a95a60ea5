package com.obnezo.app.chat.stickers.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

/**
 * One package of the sticker catalog (getStickersMetadata). Its files lie under path on the
 * sticker server; metadata is filled after download, not from the catalog.
 */
@Keep
public class StickerPackage
{
    @Json( name = "name" )
    public String name;

    @Json( name = "path" )
    public String path;

    @Json( name = "sortindex" )
    public int sortindex;

    public transient StickerPackageMetadata metadata;
}
