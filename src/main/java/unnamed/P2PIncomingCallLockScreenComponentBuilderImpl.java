package unnamed;

import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenComponent;

/**
 * Builds the incoming-call lock-screen component. The app graph hands it out with its own parts
 * set (flutterP2pComponent()); the activity sets module before build().
 */
public final class P2PIncomingCallLockScreenComponentBuilderImpl
        implements P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenComponentBuilder {
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public final AppContextHolder appContextHolder;
    public P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenModule module;

    public P2PIncomingCallLockScreenComponentBuilderImpl(AppComponent3 appComponent, AppComponentImpl activityComponent,
                                                         AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.appContextHolder = appContextHolder;
    }

    public Object build() {
        // The module is the only part set after construction, and it must be present.
        if (module == null) {
            throw new IllegalStateException(P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenModule.class.getCanonicalName() + " must be set");
        }
        return new P2PIncomingCallLockScreenInjector(appComponent, activityComponent, module, appContextHolder);
    }
}
