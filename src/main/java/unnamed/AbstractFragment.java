package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the image editor's tool panels (selectors, snackbars): once the view exists its views
 * are bound, then the panel sets itself up. Panels close by posting a DismissEvent.
 */
public abstract class AbstractFragment extends BaseActivityFragment {
    /** The panel's view, set when it is inflated. */
    public View rootView;

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflation is left entirely to BaseActivityFragment, and its view is returned unchanged.
        var view = super.onCreateView(inflater, container, savedInstanceState);
        rootView = view;
        return view;
    }

    /** Binds the views, then sets the panel up. */
    @Override
    public void attachViewModel() {
        bindViews();
        setupView();
    }

    /** Looks up the panel's views in rootView. */
    public void bindViews() {
    }

    /** Runs once bindViews has attached every listener. */
    public void onViewsBound() {
    }

    /** Fills the bound views. */
    public void setupView() {
    }

    /** Runs at the end of setupView. */
    public void afterSetup() {
    }

    /** Turns the panel's views to follow the device rotation, in degrees. */
    public void rotateViews(int rotation) {
    }

    public void onSelectionChanged(int newSelection) {
    }

    /** The user accepted the current choice. */
    public void onSelectionConfirmed() {
    }

    /** Closes the panel. */
    public void postDismissEvent() {
        EventBus.getDefault().post(new DismissEvent(null));
    }

    /** Text shown under the panel's title; null for none. */
    public String getDescription() {
        return null;
    }
}
