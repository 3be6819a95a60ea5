/*
 * Activity base that hosts side panels inside DrawerLayouts and keeps one AdLoadPresenter per
 * PanelLocation in panels. addPanel attaches a new presenter's DrawerController to the container's
 * parent DrawerLayout, optionally inflates an overlay view, and subscribes onPanelStateChanged to
 * the presenter's state stream on the main thread. The back key first pops the open panel's
 * fragment back stack, then closes any open panels, and only then falls through to the superclass.
 * A configuration change adds another global layout listener to each drawer layout.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.base.drawer.DrawerState;
import com.obnezo.app.base.drawer.PanelLocation;

import java.util.Hashtable;
import java.util.Objects;

public abstract class DrawerHostActivity<T extends AppComponentType> extends NotificationsSettingsFragment<T> {

    /**
     * Keyed by location, so adding a second panel at the same location replaces the earlier
     * presenter; Hashtable also rejects null keys and values.
     */
    public Hashtable<PanelLocation, AdLoadPresenter> panels = new Hashtable<>();

    /**
     * Requests CLOSING on every panel whose state is not CLOSED, including panels already CLOSING,
     * and returns whether it made any request; e.g. one OPEN panel and one CLOSED panel give one
     * request and true.
     */
    public boolean closeOpenPanels() {
        boolean panelClosed = false;
        for (AdLoadPresenter adLoadPresenter : panels.values()) {
            DrawerStateHolder stateHolder = adLoadPresenter.adState;
            if (stateHolder.state != DrawerState.CLOSED) {
                stateHolder.setState(DrawerState.CLOSING);
                panelClosed = true;
            }
        }

        return panelClosed;
    }

    /**
     * The container must be a direct child of a DrawerLayout and carry DrawerLayout.LayoutParams,
     * or the casts below throw ClassCastException; a panelView of 0 or less skips the overlay.
     */
    public PanelRenderer addPanel(@NonNull final PanelLocation location, @NonNull
                                  FrameLayout container, int panelView) {
        final AdLoadPresenter adLoadPresenter = new AdLoadPresenter((AdComponent) getComponent());
        PanelRenderer adRenderer = adLoadPresenter.adRenderer;
        adRenderer.location = location;
        adLoadPresenter.container = container;

        // attach the drawer controller to the DrawerLayout holding the container
        DrawerController adLoader = adLoadPresenter.adLoader;
        Objects.requireNonNull(adLoader);
        adRenderer.containerId = container.getId();
        adLoader.drawerLayout = (DrawerLayout) container.getParent();
        adLoader.drawerLayout.setOnTouchListener(adLoader.touchListener);
        adLoader.drawerLayout.addDrawerListener(adLoader);
        adLoader.drawerView = container;
        // Turns relative gravity such as START into an absolute LEFT or RIGHT using the
        // container's layout direction, so right-to-left layouts resolve to the correct side.
        adLoader.gravity = GravityCompat.getAbsoluteGravity(
                ((DrawerLayout.LayoutParams) container.getLayoutParams()).gravity,
                ViewCompat.getLayoutDirection(container));
        // "window" is the window service name; the controller keeps the default display it
        // returns.
        adLoader.display = ((WindowManager) adLoader.drawerLayout.getContext().getSystemService("window")).getDefaultDisplay();
        adLoader.drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DrawerLayoutListener(adLoader));

        FragmentManager fragmentManager = getSupportFragmentManager();
        adLoadPresenter.adRenderer.fragmentManager = fragmentManager;

        // inflate the optional overlay next to the drawer layout
        if (panelView > 0) {
            LayoutInflater inflater = (LayoutInflater) adLoader.drawerLayout.getContext().getSystemService("layout_inflater");
            // The overlay is added to the drawer layout's third ancestor, so the drawer layout
            // must sit at least three levels deep, or getParent returns null and the call fails.
            ViewGroup parent = (ViewGroup) adLoader.drawerLayout.getParent().getParent().getParent();
            adLoader.overlayView = inflater.inflate(panelView, parent, false);
            // Keeps the inflated width and height but places the overlay with the drawer's
            // absolute gravity, so it sits on the same side as the panel.
            parent.addView(adLoader.overlayView,
                    new FrameLayout.LayoutParams(adLoader.overlayView.getLayoutParams().width,
                            adLoader.overlayView.getLayoutParams().height, adLoader.gravity));
            adLoader.updateOverlay(1.0F);
            adLoader.overlayView.setOnClickListener(adLoader.overlayClickListener);
            adLoader.overlayView.setOnTouchListener(adLoader.touchListener);
            adLoader.overlayView.setSaveEnabled(true);
        }

        // States are emitted on the single-thread scheduler and delivered to onPanelStateChanged
        // on the main thread; errors go to ErrorConsumers.instance.
        adLoadPresenter.adState.stateSubject
                .subscribeOn(Schedulers.singleThreadScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(state -> onPanelStateChanged(location, state), ErrorConsumers.instance);
        panels.put(location, adLoadPresenter);
        return adLoadPresenter.adRenderer;
    }



    /**
     * Returns null when no panel was added at RIGHT.
     */
    public AdLoadPresenter getRightPanel() {
        return panels.get(PanelLocation.RIGHT);
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        // Only the first OPEN panel found is used, and Hashtable iteration order is unspecified
        // when several panels are open.
        AdLoadPresenter openPresenter = null;
        for (AdLoadPresenter presenter : panels.values()) {
            if (presenter.adState.state == DrawerState.OPEN) {
                openPresenter = presenter;
                break;
            }
        }

        if (openPresenter != null) {
            PanelRenderer renderer = openPresenter.adRenderer;
            // Pops the back stack down to and including the entry named String.valueOf(location);
            // when nothing is popped, open panels are closed instead, and the superclass handles
            // back only when none needed closing.
            if (!renderer.fragmentManager.popBackStackImmediate(String.valueOf(renderer.location),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                if (!closeOpenPanels()) {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hook for subclasses, called on the main thread with each state emitted for the panel at
     * location.
     */
    public void onPanelStateChanged(PanelLocation location, DrawerState state) { }

    @CallSuper
    @Override
    public void onStart() {
        for (AdLoadPresenter presenter : panels.values()) {
            PanelRenderer renderer = presenter.adRenderer;
            for (String tag : renderer.tags) {
                Fragment fragment = renderer.fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof PanelFragment) {
                    Objects.requireNonNull((PanelFragment) fragment);
                }
            }
        }

        super.onStart();
    }

    @CallSuper
    @Override
    public void onResume() {
        for (AdLoadPresenter presenter : panels.values()) {
            PanelRenderer renderer = presenter.adRenderer;
            for (String tag : renderer.tags) {
                Fragment fragment = renderer.fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof PanelFragment) {
                    Objects.requireNonNull((PanelFragment) fragment);
                }
            }
        }

        super.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        for (AdLoadPresenter presenter : panels.values()) {
            PanelRenderer renderer = presenter.adRenderer;
            for (String tag : renderer.tags) {
                Fragment fragment = renderer.fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof PanelFragment) {
                    Objects.requireNonNull((PanelFragment) fragment);
                }
            }
        }

        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        for (AdLoadPresenter presenter : panels.values()) {
            PanelRenderer renderer = presenter.adRenderer;
            for (String tag : renderer.tags) {
                Fragment fragment = renderer.fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof PanelFragment) {
                    Objects.requireNonNull((PanelFragment) fragment);
                }
            }
        }

        super.onStop();
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // super runs first so the new configuration is applied before each drawer layout gets
        // another DrawerLayoutListener.
        super.onConfigurationChanged(newConfig);
        for (AdLoadPresenter presenter : panels.values()) {
            DrawerController adLoader = presenter.adLoader;
            adLoader.drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DrawerLayoutListener(adLoader));
        }
    }
}
