package unnamed;

/** Told of the SIM change screen's events (SimChangeDetectedViewModel.eventCallback). */
public interface SimChangeListener {
}
