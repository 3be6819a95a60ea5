/*
 * Turns a search query into a case-insensitive regex that matches any of its words. One builder
 * drops words contained in longer ones, the other keeps every space-separated word. Both return
 * null when no word remains.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.regex.Pattern;

public class SearchPatterns {
    @Nullable
    public static Pattern buildWordPattern(@Nullable CharSequence query) {
        if(TextUtils.isEmpty(query)) {
            return null;
        }

        // A whitespace-only query splits into an empty array, hence the length check; leading
        // whitespace gives an empty first word, which is dropped below because every other word
        // contains it.
        String[] words = query.toString().split("\\s+");
        if(words.length == 0) {
            return null;
        }

        // Words contained in a longer word of the query are left out.
        HashSet<String> fixedWords = new HashSet<>();
        HashSet<String> deletedWords = new HashSet<>();
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < words.length; j++) {
                // Words are compared before '+' is stripped, and equal duplicates never delete
                // each other; the set merges them. Example: "cat category" keeps only category.
                if ((i != j) && (words[j].contains(words[i])) && !(words[j].equals(words[i]))) {
                    deletedWords.add(words[i]);
                    break;
                }
            }
        }

        for(String word : words) {
            if(!deletedWords.contains(word)) {
                fixedWords.add(word);
            }
        }
        if(fixedWords.size() == 0) {
            return null;
        }

        // Each kept word, with every '+' removed, is matched as a literal that starts at a word
        // boundary and may have a leading '+'. For example, "+1 555" gives \+?\b(\Q1\E)|\+?\b(\Q555\E).
        StringBuilder regexBuilder = new StringBuilder();
        // Alternatives follow HashSet order, not the order of the query.
        for(String word : fixedWords) {
            if(regexBuilder.length() > 0) {
                regexBuilder.append("|");
            }
            regexBuilder.append("\\+?\\b(").append(Pattern.quote(word.replace("+", ""))).append(")");
        }
        String regex = regexBuilder.toString();
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    @Nullable
    public static Pattern buildPhrasePattern(@Nullable CharSequence query) {
        if(TextUtils.isEmpty(query)) {
            return null;
        }

        // Splitting on single spaces leaves empty entries for runs of spaces, and those are
        // skipped. Example: "a  b" gives \b(\Qa\E)|(\Qb\E), with the boundary added once at the
        // start.
        String[] words = query.toString().replace("+", "").split(" ");
        StringBuilder regexpBuilder = null;
        boolean isSearchWordExist = false;
        for(int i = 0; i < words.length; i++) {
            if(words[i].length() > 0) {
                if(regexpBuilder == null) {
                    regexpBuilder = new StringBuilder("\\b");
                }
                regexpBuilder.append("(");
                regexpBuilder.append(Pattern.quote(words[i]));
                regexpBuilder.append(")");
                if(i < (words.length-1)) {
                    regexpBuilder.append("|");
                }
                isSearchWordExist = true;
            }
        }

        if(!isSearchWordExist) {
            return null;
        }
        return Pattern.compile(regexpBuilder.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
}
