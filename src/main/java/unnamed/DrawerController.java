package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import io.reactivex.subjects.PublishSubject;

/**
 * Follows one drawer of a DrawerLayout (drawerView): reports its slide offset, 0 (closed) to 100
 * (open), on loadEvents, fades the optional overlay view (shown while the drawer is closed) and
 * opens or closes the drawer on request.
 */
public class DrawerController implements DrawerLayout.DrawerListener {
    public DrawerLayout drawerLayout;
    public View drawerView;
    public int gravity;
    public Display display;
    public View overlayView;

    public final PublishSubject<Integer> loadEvents = PublishSubject.create();

    /** A click on the overlay opens the drawer. */
    public final View.OnClickListener overlayClickListener = view -> open();

    /** A touch going down hides the soft keyboard, so typing does not go on behind a panel. */
    public final View.OnTouchListener touchListener = (view, event) -> {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    };

    public void open() {
        if (drawerLayout != null && drawerView != null) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void close() {
        if (drawerLayout != null && drawerView != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    /** visible runs from 0 (overlay hidden) to 1 (fully shown). */
    public void updateOverlay(float visible) {
        if (overlayView == null) {
            return;
        }
        overlayView.setAlpha(visible);
        overlayView.setVisibility(visible > 0f ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float slideOffset) {
        if (view != drawerView) {
            return;
        }
        loadEvents.onNext(Math.round(slideOffset * 100f));
        updateOverlay(1f - slideOffset);
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        if (view == drawerView) {
            loadEvents.onNext(100);
            updateOverlay(0f);
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View view) {
        if (view == drawerView) {
            loadEvents.onNext(0);
            updateOverlay(1f);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
