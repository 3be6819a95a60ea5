/*
 * Orders strings so that runs of digits compare by numeric value and other runs compare as text,
 * so "file2" sorts before "file10". compare walks both strings in step, one chunk at a time from
 * nextToken, and stops at the first chunk pair that differs.
 */
package unnamed;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<String> 
{
@Override
public int compare(final String a, final String b)
   {
    // If either argument is null, the pair compares as equal.
    if( a == null || b == null)
       {
       return 0;
       }

    int aLength = a.length();
    int bLength = b.length();

    for (int i = 0, j = 0; i < aLength && j < bLength; ) {
        String aChunk = nextToken(a, aLength, i);
        i += aChunk.length();
        String bChunk = nextToken(b, bLength, j);
        j += bChunk.length();
        int result;
        if ( isDigit(aChunk.charAt(0)) && isDigit(bChunk.charAt(0) ) )
           {
            int length = aChunk.length();
            // Digit runs of different length order by length: "10" beats "9" since 2 - 1 = 1.
            // Leading zeros count too, so "007" sorts after "7".
            result = length - bChunk.length();

            if (result == 0) {
                for (int k = 0; k < length; k++) {
                    result = aChunk.charAt (k) - bChunk.charAt (k);
                    if (result != 0) {
                        return result;
                    }
                }
            }
           }
        else
           {
            // A digit chunk against a text chunk also lands here, so plain String order decides,
            // which puts digits before ASCII letters.
            result = aChunk.compareTo(bChunk);
           }

        if (result != 0) return result;
        }

  // Reached when one string runs out with all chunks equal so far; the shorter string, a prefix
  // here, sorts first.
  return aLength - bLength;
  }

 public final String nextToken( final String text, final int length, int offset )
    {
    final StringBuilder builder = new StringBuilder();
    final char firstChar = text.charAt( offset );
    builder.append( firstChar );
    ++offset;
    if( isDigit( firstChar ) )
       {
       for (int i = offset; i < length; ++i)
          {
          char c = text.charAt( i );
          if( !isDigit( c ) )
             {
             break;
             }
          
          builder.append(c);
          }
       }
    else
       {
       for (int i = offset; i < length; ++i)
          {
          char c = text.charAt( i );
          if( isDigit( c ) )
             {
             break;
             }
          
          builder.append(c);
          }
       }

    return builder.toString();
    }

public final boolean isDigit( final char ch)
   {
   return ch >= 48 && ch <= 57;  // ASCII digits only
   }
}
