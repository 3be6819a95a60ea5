package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import net.synovo.um.android.bossrevapp.R;

/**
 * The home screen's chat list. Named only by the home component, which fills the base screen's fields (tracker,
 * homeLanding) when the screen injects itself.
 */
public class ChatListFragment extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
    }
}
