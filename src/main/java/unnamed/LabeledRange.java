/*
 * Immutable value holding an optional label, a start and an end position, and a non-null text. The
 * constructor stores the values without checking them.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LabeledRange {
   @Nullable
   public final String label;
   public final int start;
   public final int end;
   public final String text;

   public LabeledRange(@Nullable String label, int start, int end, @NonNull String text) {
      this.label = label;
      this.start = start;
      this.end = end;
      this.text = text;
   }
}
