/*
 * Answers the four intrinsic-size queries for a multi-content measure policy. Each child is
 * wrapped so that measuring it reports one intrinsic size, then the policy's ordinary measure is
 * run and one side of its result is read. Each method rebuilds the nested list slot by slot and
 * keeps the outer grouping, so the policy still sees its content lists in order. Height queries
 * pass the given width as maxWidth and read the height; width queries pass the given height as
 * maxHeight and read the width. Nothing is cached, so every call allocates fresh lists.
 */
package unnamed

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.unit.Constraints

object IntrinsicMeasureHelper {

    /**
     * Max intrinsic height at a given width: each child is wrapped as Max/Height, and the height
     * of the policy's layout is returned.
     */
    @JvmStatic
    fun maxIntrinsicHeight(measure: MultiContentMeasurePolicy, mScope: IntrinsicMeasureScope, measurables: List<List<IntrinsicMeasurable>>, constraint: Int): Int {
        // There is one inner list per content slot, at the same index as in measurables; an empty
        // outer list still reaches the policy.
        val list = ArrayList<List<Measurable>>(measurables.size)
        val childCount = measurables.size
        var i = 0
        while (i < childCount) {
            val intrinsicMeasurables = measurables[i]
            val intrinsicSizeMeasurables = ArrayList<Measurable>(intrinsicMeasurables.size)

            val size = intrinsicMeasurables.size
            var i1 = 0
            while (i1 < size) {
                val intrinsicMeasurable = intrinsicMeasurables[i1]
                // Measuring this wrapper yields a placeable whose height is the child's max
                // intrinsic height for the incoming width constraint, not the result of a real
                // layout pass.
                val defaultIntrinsicMeasurable = DefaultIntrinsicMeasurable(intrinsicMeasurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Height)
                intrinsicSizeMeasurables.add(defaultIntrinsicMeasurable)
                i1++
            }

            list.add(intrinsicSizeMeasurables)
            i++
        }
        return with(measure) {
            // Only maxWidth is set, so minWidth, minHeight and maxHeight keep the Constraints
            // defaults of 0, 0 and unbounded. For example, constraint 200 lets the policy lay out
            // at most 200 px wide with free height. The scope takes its density and layout
            // direction from mScope.
            IntrinsicsMeasureScope(mScope, mScope.layoutDirection).measure(list, Constraints(maxWidth = constraint))
        }.height
    }

    /**
     * Same flow as maxIntrinsicHeight with the axes swapped: the given height bounds the layout
     * and the resulting width is returned.
     */
    @JvmStatic
    fun maxIntrinsicWidth(measure: MultiContentMeasurePolicy, mScope: IntrinsicMeasureScope, measurables: List<List<IntrinsicMeasurable>>, constraint: Int): Int {
        val list = ArrayList<List<Measurable>>(measurables.size)
        val childCount = measurables.size
        var i = 0
        while (i < childCount) {
            val intrinsicMeasurables = measurables[i]
            val intrinsicSizeMeasurables = ArrayList<Measurable>(intrinsicMeasurables.size)

            val size = intrinsicMeasurables.size
            var i1 = 0
            while (i1 < size) {
                val intrinsicMeasurable = intrinsicMeasurables[i1]
                val defaultIntrinsicMeasurable = DefaultIntrinsicMeasurable(intrinsicMeasurable, IntrinsicMinMax.Max, IntrinsicWidthHeight.Width)
                intrinsicSizeMeasurables.add(defaultIntrinsicMeasurable)
                i1++
            }

            list.add(intrinsicSizeMeasurables)
            i++
        }
        return with(measure) {
            // Only the height is bounded here; the width is left unbounded, so the width the
            // policy chooses is the answer.
            IntrinsicsMeasureScope(mScope, mScope.layoutDirection).measure(list, Constraints(maxHeight = constraint))
        }.width
    }

    /**
     * Like maxIntrinsicHeight, but the children report min intrinsic heights, which gives the
     * least height the policy needs at this width.
     */
    @JvmStatic
    fun minIntrinsicHeight(measure: MultiContentMeasurePolicy, mScope: IntrinsicMeasureScope, measurables: List<List<IntrinsicMeasurable>>, constraint: Int): Int {
        val list = ArrayList<List<Measurable>>(measurables.size)
        val childCount = measurables.size
        var i = 0
        while (i < childCount) {
            val intrinsicMeasurables = measurables[i]
            val intrinsicSizeMeasurables = ArrayList<Measurable>(intrinsicMeasurables.size)

            val size = intrinsicMeasurables.size
            var i1 = 0
            while (i1 < size) {
                val intrinsicMeasurable = intrinsicMeasurables[i1]
                val defaultIntrinsicMeasurable = DefaultIntrinsicMeasurable(intrinsicMeasurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Height)
                intrinsicSizeMeasurables.add(defaultIntrinsicMeasurable)
                i1++
            }

            list.add(intrinsicSizeMeasurables)
            i++
        }
        return with(measure) {
            IntrinsicsMeasureScope(mScope, mScope.layoutDirection).measure(list, Constraints(maxWidth = constraint))
        }.height
    }

    /**
     * Min counterpart of maxIntrinsicWidth: the children report min intrinsic widths under the
     * given height.
     */
    @JvmStatic
    fun minIntrinsicWidth(measure: MultiContentMeasurePolicy, mScope: IntrinsicMeasureScope, measurables: List<List<IntrinsicMeasurable>>, constraint: Int): Int {
        val list = ArrayList<List<Measurable>>(measurables.size)
        val childCount = measurables.size
        var i = 0
        while (i < childCount) {
            val intrinsicMeasurables = measurables[i]
            val intrinsicSizeMeasurables = ArrayList<Measurable>(intrinsicMeasurables.size)

            val size = intrinsicMeasurables.size
            var i1 = 0
            while (i1 < size) {
                val intrinsicMeasurable = intrinsicMeasurables[i1]
                val defaultIntrinsicMeasurable = DefaultIntrinsicMeasurable(intrinsicMeasurable, IntrinsicMinMax.Min, IntrinsicWidthHeight.Width)
                intrinsicSizeMeasurables.add(defaultIntrinsicMeasurable)
                i1++
            }

            list.add(intrinsicSizeMeasurables)
            i++
        }
        return with(measure) {
            IntrinsicsMeasureScope(mScope, mScope.layoutDirection).measure(list, Constraints(maxHeight = constraint))
        }.width
    }
}
