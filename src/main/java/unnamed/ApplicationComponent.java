package unnamed;

/**
 * The application-level graph: the type of {@code App.component}. AppComponent3 is the graph the
 * program builds at start; activities receive it through {@code BaseActivity.injectComponent}.
 */
public interface ApplicationComponent {
}
