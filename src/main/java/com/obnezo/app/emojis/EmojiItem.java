/*
 * Value type for one emoji, holding one or two Unicode code points and the drawable that shows
 * them. Identity is the drawable id alone, so equals, hashCode and list lookups such as the
 * recents check treat items that share a drawable as the same.
 */
package com.obnezo.app.emojis;

public final class EmojiItem {

    public int unicode0;
    /**
     * -1 marks an emoji made of a single code point.
     */
    public int unicode1;
    public int resId;

    public EmojiItem(int unicode0, int unicode1, int resId) {

        this.unicode0 = unicode0;
        this.unicode1 = unicode1;
        this.resId = resId;
    }

    public EmojiItem(int unicode0, int resId) {

        this.unicode0 = unicode0;
        this.unicode1 = -1;
        this.resId = resId;
    }


    /**
     * Builds the emoji text from its code points, both for a flag; this string is what the recents
     * list stores and parses back.
     */
    public final String getValue() {

        String result = createString(unicode0);
        if (unicode1 != -1) {
            result += createString(unicode1);
        }

        return result;
    }

    public static final String createString0(int unicode) {
        if (Character.charCount(unicode) == 1) {
            return String.valueOf((char) unicode);
        } else {
            return new String(Character.toChars(unicode));
        }
    }

    public static final String createString(int unicode) {
        return new String(Character.toChars(unicode));
    }

    @Override
    public final boolean equals(Object other) {
        return (other != null && other instanceof EmojiItem) && resId == ((EmojiItem) other).resId;
    }

    @Override
    public final int hashCode() {
        return resId;
    }

}
