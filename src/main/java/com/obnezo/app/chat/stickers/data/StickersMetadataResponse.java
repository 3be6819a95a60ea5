/*
 * Moshi model of the sticker metadata reply: a version and the package list under packages.
 */
package com.obnezo.app.chat.stickers.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;

@Keep
public class StickersMetadataResponse
{
    @Json( name = "version" )
    public int version;

    @Json( name = "packages" )
    public List<StickerPackage> packageList;
}
