package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import net.synovo.um.android.bossrevapp.R;

/**
 * A home screen that crops an image. Named only by the home component, which fills the base screen's fields (tracker,
 * homeLanding) when the screen injects itself.
 */
public class ImageCropFragment extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_crop;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
    }
}
