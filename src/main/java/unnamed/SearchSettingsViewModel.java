package unnamed;

import com.obnezo.app.utils.custom_views.SearchBoxView;
import com.obnezo.sdk.user.UserController;

import java.util.List;

/**
 * Model of SearchSettingsBinding: a settings page whose list is searched. It holds what the
 * binding reads: the list's adapter and items, the search box's model and the loader's flag.
 */
public class SearchSettingsViewModel extends SettingsViewModel {
    public ContactListAdapter adapter;
    public List<ListItem> items;
    public SearchBoxView.SearchBoxViewModel searchViewModel;
    public boolean showLoader;

    public SearchSettingsViewModel(BaseActivity activity, UserController userController,
                                   AuthSessionManager refreshTrigger) {
        super(activity, userController, refreshTrigger);
    }
}
