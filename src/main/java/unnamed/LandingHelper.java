package unnamed;

/**
 * Drawer toggle for a home poppers panel: kind 1 is the hide action (a popper video entering full
 * screen disables the home drawer); any other kind enables the drawer again.
 */
public final class LandingHelper implements Runnable {
    public final HomeLandingFragment homeViewModel;
    public final int kind;

    public LandingHelper(HomeLandingFragment homeViewModel, int kind) {
        this.homeViewModel = homeViewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        homeViewModel.setDrawerEnabled(kind != 1);
    }
}
