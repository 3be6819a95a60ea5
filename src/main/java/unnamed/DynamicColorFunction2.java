package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Maps a DynamicScheme through one of two MaterialDynamicColors calls. Kind 0 uses the first call
 * and any other kind the second.
 */
public final class DynamicColorFunction2 implements Function {
	public final int kind;

	public static final DynamicColorFunction2 surfaceMapper = new DynamicColorFunction2(0);
	public static final DynamicColorFunction2 onSurfaceMapper = new DynamicColorFunction2(1);

	public DynamicColorFunction2(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object obj) {
		switch (this.kind) {
			case 0:
				return MaterialDynamicColors.x((DynamicScheme) obj);
			default:
				return MaterialDynamicColors.c0((DynamicScheme) obj);
		}
	}
}
