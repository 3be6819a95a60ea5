package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import net.synovo.um.android.bossrevapp.R;

/**
 * The home screen's call tab. Named only by the home component, which fills the base screen's fields (tracker,
 * homeLanding) when the screen injects itself.
 */
public class MainCallFragment extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_call;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
    }
}
