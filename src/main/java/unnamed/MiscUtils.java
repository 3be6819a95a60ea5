/*
 * Three unrelated static helpers: string concatenation, closing a relative reflective curve on a
 * Compose PathBuilder and returning its nodes, and appending to a StringBuilder before logging its
 * whole contents through a mediation adapter.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.PathBuilder;

import com.applovin.mediation.adapters.GoogleMediationAdapter;

import java.util.List;

public final class MiscUtils {
    public static String concat(String str, Object o) {
        return (str + o).toString();
    }

    public static List buildCurvePath(PathBuilder pathBuilder, float dx1, float dy1, float dx2, float dy2) {
        pathBuilder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void appendAndLog(StringBuilder stringBuilder, String str, GoogleMediationAdapter googleMediationAdapter) {
        stringBuilder.append(str);
        googleMediationAdapter.log(stringBuilder.toString());
    }
}
