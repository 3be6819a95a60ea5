/*
 * Maps a dynamic color scheme to one of two MaterialDynamicColors results, picked by kind; the two
 * shared instances cover kind 0 and kind 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorRoleFunction implements Function {
	public final int kind;

	public static final ColorRoleFunction primaryMapper = new ColorRoleFunction(0);
	public static final ColorRoleFunction onPrimaryMapper = new ColorRoleFunction(1);

	public ColorRoleFunction(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object obj) {
		// Any kind other than 0 takes the second branch.
		switch (this.kind) {
			case 0:
				return MaterialDynamicColors.d1((DynamicScheme) obj);
			default:
				return MaterialDynamicColors.P1((DynamicScheme) obj);
		}
	}
}
