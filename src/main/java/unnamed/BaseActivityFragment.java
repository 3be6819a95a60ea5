/*
 * Base for fragments whose host activity is cast to NotificationsSettingsFragment; navigation
 * events are ignored unless a subclass overrides the handler.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class BaseActivityFragment extends NavigationAwareFragment {

    public NotificationsSettingsFragment getHostActivity() {
        return (NotificationsSettingsFragment) getActivity();
    }

    @Override
    public void onNavigationEvent(@NonNull ApplicationComponent event) {}

}
