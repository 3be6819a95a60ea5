package unnamed;

/**
 * Module of the SDK's user APIs: ApiProvider's user variant builds UserModifyingApi from the
 * Retrofit it is handed, with this module as its owner. It keeps no state.
 */
public final class UserApiModule {
}
