/*
 * Holds an RxJava predicate that passes only lists with at least one element, plus two static view
 * helpers: one finds a descendant's bottom edge, the other reads the default display width in
 * pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import io.reactivex.functions.Predicate;

import java.util.List;

public class NonEmptyListPredicate implements Predicate<List<?>> {

    public NonEmptyListPredicate() {}

    @Override
    public boolean test(List<?> list) throws Exception {
        return list.size() > 0;
    }

        /**
         * Searches depth-first in child order and returns the first match's bottom in the layout's
         * coordinates by adding each enclosing group's top. For example, a view with bottom 40
         * inside a group at top 100 gives 140. Returns -1 if no view matches.
         */
        public static int findChildBottom(ViewGroup layout, int id) {
            View child = null;
            for(int i = 0; i < layout.getChildCount(); i++){
                child = layout.getChildAt(i);
                if (child.getId() == id) {
                    return child.getBottom();
                } else if(child instanceof ViewGroup) {
                    int result = findChildBottom((ViewGroup) child, id);
                    if(result >= 0) {
                        return child.getTop() + result;
                    }
                }
            }
            return -1;
        }

    public static int getScreenWidth(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public NonEmptyListPredicate(MessageDao provider) {}
}
