/*
 * Serves as a map key made of two required classes and an optional third; equals and hashCode
 * compare all three, and a null third matches only another null third. The fields are public and
 * mutable, and the no-argument constructor leaves first and second null, so equals and hashCode
 * throw NullPointerException until both are set. Changing a field while the key is in a hash map
 * breaks lookups for it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.util.Util;

public class MultiClassKey
{
   public Class<?> first;
   public Class<?> second;
   public Class<?> third;
   
   public MultiClassKey()
   {
   }

   public MultiClassKey( @NonNull final Class<?> first,
                         @NonNull final Class<?> second,
                         @Nullable final Class<?> third )
   {
      this.first = first;
      this.second = second;
      this.third = third;
      }

   @Override
   public boolean equals( final Object o )
   {
      if( this == o )
         {
         return true;
         }
      if( o == null || MultiClassKey.class != o.getClass() )
         {
         return false;
         }

      final MultiClassKey that = (MultiClassKey) o;

      if( !first.equals( that.first ) )
         {
         return false;
         }
      if( !second.equals( that.second ) )
         {
         return false;
         }
      return Util.bothNullOrEqual( third, that.third );
   }

   @Override
   public int hashCode()
   {
      int result = first.hashCode();
      result = 31 * result + second.hashCode();
      // With no third class the result is 961*h1 + 31*h2, where h1 and h2 are the hashes of first
      // and second.
      result = 31 * result + ( third != null ? third.hashCode() : 0 );
      return result;
      }

   @Override
   public String toString()
   {
      return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
      }
   }
