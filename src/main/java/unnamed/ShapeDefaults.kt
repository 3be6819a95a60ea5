package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

// Written in Kotlin: Java cannot call the dp overload of RoundedCornerShape (an inline-class
// parameter gives it a mangled JVM name).
object ShapeDefaults {
    /**
     * Small, medium and large shapes get 4, 8 and 16 dp rounded corners.
     */
    @JvmField
    val defaultShapes = Shapes(
        RoundedCornerShape(4.dp),
        RoundedCornerShape(8.dp),
        RoundedCornerShape(16.dp)
    )
}
