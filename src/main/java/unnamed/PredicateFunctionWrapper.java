/*
 * Adapts one Kotlin single-argument function to two interfaces: an RxJava Predicate and a Compose
 * colorspace DoubleFunction that delegates to Rgb.j.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;

public final class PredicateFunctionWrapper implements Predicate, DoubleFunction {
   public final Function1 function;

   public PredicateFunctionWrapper(Function1 function) {
      this.function = function;
   }

   @Override
   public boolean test(Object param) {
      // The function's result must be a Boolean; a null or non-Boolean result fails when it is
      // cast or unboxed.
      return (Boolean) this.function.invoke(param);
   }

   @Override
   public double invoke(double value) {
      return Rgb.j(this.function, value);
   }
}
