package unnamed;

/**
 * Takes finished text (ServiceFactory2.appendAndWrite hands it the builder's whole content).
 */
public interface StringSink {
    void write(String text);
}
