package unnamed;

import android.view.ViewTreeObserver;

/**
 * Runs once after the drawer layout is laid out (at creation and after a configuration change)
 * and brings the overlay in line with whether the drawer is open.
 */
public class DrawerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DrawerController controller;

    public DrawerLayoutListener(DrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        controller.drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        boolean open = controller.drawerView != null && controller.drawerLayout.isDrawerOpen(controller.drawerView);
        controller.updateOverlay(open ? 0f : 1f);
    }
}
