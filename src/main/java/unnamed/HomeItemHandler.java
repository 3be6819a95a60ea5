package unnamed;

/**
 * Show action of a home poppers panel: when a popper video leaves full screen, the home drawer is
 * enabled again.
 */
public final class HomeItemHandler implements Runnable {
    public final HomeLandingFragment homeViewModel;

    public HomeItemHandler(HomeLandingFragment homeViewModel) {
        this.homeViewModel = homeViewModel;
    }

    @Override
    public void run() {
        homeViewModel.setDrawerEnabled(true);
    }
}
