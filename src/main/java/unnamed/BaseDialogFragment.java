/*
 * Base dialog fragment that runs subclass setup once the host activity exists, and reports a
 * screen name to the activity's tracker when a subclass provides one.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment implements ScreenNameProvider {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A finishing activity gets no content setup, so initContent never runs against a host
        // that is closing.
        if (getActivity().isFinishing()) {
            return;
        }
        initContent();
    }

    public abstract void initContent();

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        String screenName = getScreenName();

        // The default screen name is null, which skips tracking; the host must be a BaseActivity
        // whenever a name is returned, or the cast fails.
        if (!TextUtils.isEmpty(screenName)) {
            ((BaseActivity) getActivity()).tracker.setCurrentScreen((BaseActivity) getActivity(), screenName);
        }

        return v;
    }
}
