package unnamed;

/**
 * Session-level module of the payment bindings (caches, streams, Retrofits of the payment APIs). It keeps no state.
 */
public final class PaymentModule {
}
