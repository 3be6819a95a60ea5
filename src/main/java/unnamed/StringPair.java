/*
 * A mutable pair of strings ordered only by its second string; the first string plays no part in
 * comparison.
 */
package unnamed;

import androidx.annotation.NonNull;

public class StringPair implements Comparable
{
    public String first, second;

    public StringPair(String first, String second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Throws ClassCastException for a non-StringPair, and NullPointerException when either second
     * is null.
     */
    @Override
    public int compareTo(@NonNull Object o)
    {
        StringPair cmp = (StringPair)o;
        return second.compareTo(cmp.second);
    }
}
