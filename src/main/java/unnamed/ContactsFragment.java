package unnamed;

import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The home activity's contacts screen. Named only by the home component, which sets its contacts
 * view model and the deep-link handler with the base screen's fields.
 */
public class ContactsFragment extends BaseFragment2 {

    @Inject
    public ContactsViewModel viewModel;

    @Inject
    public DeepLinkHandler deepLinkHandler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts_home;
    }

    @Override
    public void attachViewModel() {
        ((HomeActivity) getActivity()).getComponent().inject(this);
    }
}
