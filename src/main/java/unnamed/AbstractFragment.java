package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractFragment extends BaseActivityFragment {
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflation is left entirely to BaseActivityFragment, and its view is returned unchanged.
        var view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
}
