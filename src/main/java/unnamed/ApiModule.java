package unnamed;

/**
 * Application-level module of the anonymous app APIs (the app Retrofit, anon get API). It keeps no state.
 */
public final class ApiModule {
}
