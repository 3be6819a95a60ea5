package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

/**
 * Base of the home screen's content fragments: the view is inflated from getLayoutId(), and once
 * it exists attachViewModel() runs, where each screen injects itself from its host's component and
 * binds its view model.
 */
public abstract class BaseFragment2 extends Fragment implements ScreenNameProvider {

    /** The app tracker, set by the host screen's component when the screen injects itself. */
    @Inject
    public AppTracker tracker;

    /** The host's landing screen model (navigation and deep links), set with tracker. */
    @Inject
    public HomeLandingFragment homeLanding;

    @LayoutRes
    public abstract int getLayoutId();

    /** Injects the screen's dependencies and binds them to the view. Runs after onCreateView. */
    public abstract void attachViewModel();

    /** The name reported for this screen; null when it reports none. */
    @Override
    public String getScreenName() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachViewModel();
    }
}
