/*
 * Replaces emoji characters in spannable text with EmojiSpan images. Single code points are looked
 * up in a lazily built map from code point to drawable, filled from EmojiCategories. Keycap
 * sequences (a digit or # followed by the combining keycap) and a fixed set of two-code-point
 * flags are matched by hand. The text is scanned one code point at a time, and a match spans the
 * whole sequence so the scan resumes after it.
 */
package com.obnezo.app.emojis;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;

import com.obnezo.app.R;

public final class EmojiHandler {

    /**
     * Built on first use and then reused; a lookup result of 0 means the code point has no emoji.
     */
    private static SparseIntArray emojiMap;
    private static final String TAG = "app_EmojiHandler";

    /**
     * Removes earlier EmojiSpans first so running again on edited text does not stack spans, then
     * scans the whole text.
     */
    public static void addEmojis(Context context, Spannable text, float sizeRatio) {

        EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            text.removeSpan(spans[i]);
        }
        // A length of -1 means process through to the end of the text.
        addEmojis(context, text, 0, -1, sizeRatio);
    }

    public static void addEmojis(Context context, Spannable text, int index, int length, float sizeRatio) {
        // Filled once from categories 0 to 4, and kept for later calls.
        if (emojiMap == null) {
            emojiMap = new SparseIntArray();
            EmojiCategories.addEmojisCategory0(emojiMap);
            EmojiCategories.addEmojisCategory1(emojiMap);
            EmojiCategories.addEmojisCategory2(emojiMap);
            EmojiCategories.addEmojisCategory3(emojiMap);
            EmojiCategories.addEmojisCategory4(emojiMap);
        }
        int textLengthToProcess = text.length();
        // Clamps the end to the text length; for example, 10 chars with index 4 and length 20 stop
        // at 10.
        if (length != -1) textLengthToProcess = Math.min(textLengthToProcess, index + length);

        while (index < textLengthToProcess) {

            // Reads a full code point so a surrogate pair counts as one; charCount returns 2 for
            // code points above 0xFFFF.
            int codePoint = Character.codePointAt(text, index);
            int codePointCount = Character.charCount(codePoint);

            int resource = 0;

            // Code points up to 0xff are never looked up alone, so digits and # only match as the
            // start of a keycap.
            if (codePoint > 0xff) {
                resource = emojiMap.get(codePoint);
            }

            //Check for compound emojis
            if (resource == 0 && index + codePointCount < textLengthToProcess) {

                // Only tried when the single lookup failed and another code point follows within
                // the range.
                int nextCodePoint = Character.codePointAt(text, index + codePointCount);
                int nextCodePointCount;

                if (nextCodePoint == 0x20e3) { //Combining enclosing keycap
                    nextCodePointCount = Character.charCount(nextCodePoint);

                    // For example, 0x0031 followed by 0x20e3 maps to the keycap drawable for
                    // 0x0031, and the span covers both chars.
                    switch (codePoint) {
                        case 0x0030:
                            resource = R.drawable.emoji_0030_20e3;
                            break;
                        case 0x0031:
                            resource = R.drawable.emoji_0031_20e3;
                            break;
                        case 0x0032:
                            resource = R.drawable.emoji_0032_20e3;
                            break;
                        case 0x0033:
                            resource = R.drawable.emoji_0033_20e3;
                            break;
                        case 0x0034:
                            resource = R.drawable.emoji_0034_20e3;
                            break;
                        case 0x0035:
                            resource = R.drawable.emoji_0035_20e3;
                            break;
                        case 0x0036:
                            resource = R.drawable.emoji_0036_20e3;
                            break;
                        case 0x0037:
                            resource = R.drawable.emoji_0037_20e3;
                            break;
                        case 0x0038:
                            resource = R.drawable.emoji_0038_20e3;
                            break;
                        case 0x0039:
                            resource = R.drawable.emoji_0039_20e3;
                            break;
                        case 0x0023:
                            resource = R.drawable.emoji_0023_20e3;
                            break;
                        default:
                            nextCodePointCount = 0; //revert count
                    }

                } else {

                    // Set in advance for the flag check; a first code point that starts no flag
                    // resets it to 0 in the default case.
                    nextCodePointCount = Character.charCount(nextCodePoint);

                    //Flag emojis
                    switch (codePoint) {

                        //Chinese
                        case 0x1f1e8:
                            if (nextCodePoint == 0x1f1f3)
                                resource = R.drawable.emoji_1f1e8_1f1f3;
                            break;

                        //German
                        case 0x1f1e9:
                            if (nextCodePoint == 0x1f1ea)
                                resource = R.drawable.emoji_1f1e9_1f1ea;
                            break;

                        //Spanish
                        case 0x1f1ea:
                            if (nextCodePoint == 0x1f1f8)
                                resource = R.drawable.emoji_1f1ea_1f1f8;
                            break;

                        //French
                        case 0x1f1eb:
                            if (nextCodePoint == 0x1f1f7)
                                resource = R.drawable.emoji_1f1eb_1f1f7;
                            break;

                        //British
                        case 0x1f1ec:
                            if (nextCodePoint == 0x1f1e7)
                                resource = R.drawable.emoji_1f1ec_1f1e7;
                            break;

                        //Italian
                        case 0x1f1ee:
                            if (nextCodePoint == 0x1f1f9)
                                resource = R.drawable.emoji_1f1ee_1f1f9;
                            break;

                        //Japanese
                        case 0x1f1ef:
                            if (nextCodePoint == 0x1f1f5)
                                resource = R.drawable.emoji_1f1ef_1f1f5;
                            break;

                        //Korean
                        case 0x1f1f0:
                            if (nextCodePoint == 0x1f1f7)
                                resource = R.drawable.emoji_1f1f0_1f1f7;
                            break;

                        //Russian
                        case 0x1f1f7:
                            if (nextCodePoint == 0x1f1fa)
                                resource = R.drawable.emoji_1f1f7_1f1fa;
                            break;

                        //American
                        case 0x1f1fa:
                            if (nextCodePoint == 0x1f1f8)
                                resource = R.drawable.emoji_1f1fa_1f1f8;
                            break;

                        default:
                            nextCodePointCount = 0; //revert count
                    }

                }

                // The second code point joins the span only on a match; for an unmatched pair,
                // codePointCount stays at the first code point, so the next pass checks the second
                // one on its own.
                if (resource > 0) codePointCount += nextCodePointCount;
            }

            if (resource > 0) {

                EmojiSpan emojiSpan = new EmojiSpan(context, resource, sizeRatio);
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the image span.
                text.setSpan(emojiSpan, index, index + codePointCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Advances past the whole match; for example, a flag pair of two supplementary code
            // points advances by 4 chars.
            index += codePointCount;
        }
    }
}
