// Stand-in for Flutter's io.flutter.util.ViewUtils (the members the code calls, under the names it calls them).
package io.flutter.util;

import android.view.View;
import android.view.ViewGroup;

/** View tree helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public interface ViewVisitor {
        boolean run(View view);
    }

    /** True if the view or any view below it makes the visitor answer true. */
    public static boolean traverseHierarchy(View root, ViewVisitor visitor) {
        if (root == null) {
            return false;
        }
        if (visitor.run(root)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (traverseHierarchy(group.getChildAt(i), visitor)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasChildViewOfType(View root, Class<? extends View>[] viewTypes) {
        return traverseHierarchy(root, view -> b(viewTypes, view));
    }

    /** True if the view is an instance of one of the types. */
    public static boolean b(Class[] viewTypes, View view) {
        for (Class viewType : viewTypes) {
            if (viewType.isInstance(view)) {
                return true;
            }
        }
        return false;
    }
}
