/*
 * Moshi model of one sticker entry; @Keep stops shrinking from removing or renaming the mapped
 * fields.
 */
package com.obnezo.app.chat.stickers.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class Sticker
{
    @Json( name = "file" )
    public String file;

    @Json( name = "name" )
    public String name;

    @Json( name = "thumbnail" )
    public String thumbnail;

    @Json( name = "sortindex" )
    public int sortindex;
}
