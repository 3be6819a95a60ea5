package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentResultListener;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

/**
 * The poppers content as a full screen of its own (opened in the activity's container with the
 * "content" argument) rather than as a side panel: the same web view and handlers as
 * PoppersFragment, and the descriptor it waits for is taken through handleDescriptor. The chat and
 * home components inject it (injectPoppersManager / inject(PoppersManager)).
 */
public class PoppersManager extends PoppersFragment {

    /** Gets the content's result; null when the opener waits for none. */
    @Nullable
    public FragmentResultListener resultListener;

    /**
     * A descriptor for the content arrived: it gets the content's settings and is shown unless the
     * screen is paused, as for the panel.
     */
    public void handleDescriptor(@NonNull PoppersInstanceDescriptor descriptor) {
        new PoppersDescriptorObserver(this).onNext(descriptor);
    }
}
