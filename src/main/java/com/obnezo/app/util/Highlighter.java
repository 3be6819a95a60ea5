/*
 * Builds a case-insensitive pattern from the words of a search query and colors its matches inside
 * a TextView. The pattern from updateHighLightPattern may be null; highlightTextView then shows
 * the text uncolored.
 */
package com.obnezo.app.util;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.obnezo.app.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Highlighter {
    @Nullable
    public static Pattern updateHighLightPattern(@Nullable CharSequence constraint) {
        Pattern p = null;
        if (!TextUtils.isEmpty(constraint)) {
            String query = constraint.toString();
            // A query of only whitespace splits to an empty array and yields null.
            String[] words = query.split("\\s+");
            if (words.length != 0) {
                StringBuilder highlight = new StringBuilder();

                Set<String> groupWords = new HashSet<>();
                Set<String> removeWords = new HashSet<>();

                // Drops any word found inside a different, longer word, because matching the
                // longer one already colors it: for "an and", "an" is removed and only "and" is
                // kept. Identical duplicates never remove each other. The empty string left by
                // leading whitespace is removed, because every other word contains it.
                for (int i = 0; i < words.length; i++) {
                    for (int j = 0; j < words.length; j++) {
                        if (i == j) {
                            continue;
                        }

                        if (words[j].contains(words[i])) {
                            if (!words[j].equals(words[i])) {
                                removeWords.add(words[i]);
                                break;
                            }
                        }
                    }
                }

                for (String word : words) {
                    if (!removeWords.contains(word)) {
                        groupWords.add(word);
                    }
                }

                if (groupWords.size() == 0) {
                    return null;
                }

                // Each word is quoted so regex metacharacters match literally. For kept words cat
                // and dog the result is ((?:\Qcat\E|\Qdog\E)+), so "catdog" forms one match.
                // Alternatives follow set iteration order.
                highlight.append("((?:");
                Iterator<String> iter = groupWords.iterator();

                while (iter.hasNext()) {
                    highlight.append(Pattern.quote(iter.next()));
                    if (iter.hasNext()) {
                        highlight.append("|");
                    }
                }

                highlight.append(")+)");

                p = Pattern.compile(highlight.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            }
        }
        return p;
    }

    public static void highlightTextView(Pattern pattern, String text, TextView textView) {
        int baseSrcColor = ContextCompat.getColor(textView.getContext(), R.color.app_font_dark);
        int textHighlightColor = ContextCompat.getColor(textView.getContext(), R.color.app_font_primary);

        textView.setTextColor(baseSrcColor);

        SpannableStringBuilder s = new SpannableStringBuilder(text);
        if (pattern != null) {
            Matcher m = pattern.matcher(text);
            // Each match, one or more adjacent query words, gets its own highlight span over the
            // base color set above.
            while (m.find()) {
                s.setSpan(new ForegroundColorSpan(textHighlightColor), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(s);
    }
}
