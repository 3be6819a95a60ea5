package unnamed;

/**
 * The session component's ScreenComponent.Factory: it holds the application and session
 * components (and the context holder, null from screenComponentFactory()) as the other component
 * builders do.
 */
public final class ScreenComponentFactoryImpl implements ScreenComponent.Factory {
    public final AppComponent3 appComponent;
    public final AppComponentImpl sessionComponent;
    public final AppContextHolder contextHolder;

    public ScreenComponentFactoryImpl(AppComponent3 appComponent, AppComponentImpl sessionComponent,
            AppContextHolder contextHolder) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
        this.contextHolder = contextHolder;
    }
}
