package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import net.synovo.um.android.bossrevapp.R;

/**
 * A home screen that picks a location. Named only by the home component, which fills the base screen's fields (tracker,
 * homeLanding) when the screen injects itself.
 */
public class LocationPickerFragment extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_location_picker;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
    }
}
