package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's binder mapper (a normal build generates it): DataBindingUtil and ViewDataBinding.inflateInternal
 * find the binding class of a layout here. Each layout whose binding class is in the build has one entry,
 * put(R.layout.name, "name", FooBindingImpl::new); a layout with no entry inflates without a binding (null).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Makes the binding of one inflated layout. */
    public interface BindingFactory {
        ViewDataBinding create(DataBindingComponent bindingComponent, View root);
    }

    private static final SparseArray<BindingFactory> BINDINGS = new SparseArray<>();
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Entries: put(net.synovo.um.android.bossrevapp.R.layout.name, "name", FooBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.launch_activity, "launch_activity", unnamed.AppVersionBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.login_enter_number, "login_enter_number", unnamed.PhoneInputBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.login_enter_code, "login_enter_code", unnamed.OtpVerifyBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.create_profile, "create_profile", unnamed.CreateProfileBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_support, "activity_support", unnamed.SupportContactBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.toolbar_boss, "toolbar_boss", unnamed.ToolbarLayoutBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.activity_boss_home, "activity_boss_home", unnamed.HomeDrawerBinding2::new);
        put(net.synovo.um.android.bossrevapp.R.layout.incoming_call_notification, "incoming_call_notification", unnamed.PostCallScreenBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.layout_bottom_nav, "layout_bottom_nav", unnamed.BottomNavBindingImpl::new);
        put(net.synovo.um.android.bossrevapp.R.layout.dialog_custom, "dialog_custom", unnamed.PosNegButtonsBinding::new);
        put(net.synovo.um.android.bossrevapp.R.layout.create_profile_user_details_fragment, "create_profile_user_details_fragment", unnamed.ProfileEditBinding::new);
    }

    private static void put(int layoutId, String layoutName, BindingFactory factory) {
        BINDINGS.put(layoutId, factory);
        LAYOUT_IDS.put("layout/" + layoutName + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        BindingFactory factory = BINDINGS.get(layoutId);
        return factory == null ? null : factory.create(bindingComponent, view);
    }

    /** Layouts with a merge root inflate to several views; none of the app's bound layouts has one. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(bindingComponent, views[0], layoutId);
    }

    /** The layout of a root view's binding tag ("layout/name_0"), or 0. */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /** Names of the bindable property ids that have one (BR), for the binding's error messages. */
    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case net.synovo.um.android.bossrevapp.BR._all: return "_all";
            case net.synovo.um.android.bossrevapp.BR.confirmEnabled: return "confirmEnabled";
            case net.synovo.um.android.bossrevapp.BR.confirmLabel: return "confirmLabel";
            case net.synovo.um.android.bossrevapp.BR.costLabel: return "costLabel";
            case net.synovo.um.android.bossrevapp.BR.inAppTiers: return "inAppTiers";
            case net.synovo.um.android.bossrevapp.BR.loading: return "loading";
            case net.synovo.um.android.bossrevapp.BR.paymentEnabled: return "paymentEnabled";
            case net.synovo.um.android.bossrevapp.BR.paymentVisible: return "paymentVisible";
            case net.synovo.um.android.bossrevapp.BR.snapshot: return "snapshot";
            case net.synovo.um.android.bossrevapp.BR.tierItems: return "tierItems";
            case net.synovo.um.android.bossrevapp.BR.tiers: return "tiers";
            case net.synovo.um.android.bossrevapp.BR.toggleEnabled: return "toggleEnabled";
            case net.synovo.um.android.bossrevapp.BR.toggleVisible: return "toggleVisible";
            default: return null;
        }
    }
}
