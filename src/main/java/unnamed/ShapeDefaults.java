package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.Shapes;
import androidx.compose.ui.unit.Dp;

public final class ShapeDefaults {
    /**
     * Small, medium and large shapes get 4, 8 and 16 dp rounded corners.
     */
    public static final Shapes defaultShapes = new Shapes(
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 4)),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 8)),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 16))
    );
}
