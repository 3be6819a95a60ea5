package unnamed;

import androidx.annotation.NonNull;

/**
 * Base of the fragments that sit in an activity's navigation (chat, settings, invite, support):
 * the view is inflated from getLayoutId() and attachViewModel() runs once it exists, as in
 * BaseFragment2. onNavigationEvent receives the app graph when the host navigates to the screen;
 * screens that need nothing from it keep the empty default.
 */
public abstract class NavigationAwareFragment extends BaseFragment2 {

    public void onNavigationEvent(@NonNull ApplicationComponent event) {}
}
