package unnamed;

/**
 * Graph of a screen that hosts drawer panels (DrawerHostActivity): it supplies each panel's
 * AdLoadPresenter with its drawer controller, state holder and panel renderer.
 */
public interface AdComponent {
    void inject(AdLoadPresenter presenter);
}
