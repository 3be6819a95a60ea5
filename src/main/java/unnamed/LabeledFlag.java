package unnamed;

/**
 * A model object that is a combination of a boolean flag with a label.
 */
public class LabeledFlag extends BrandNewDog {
    public final String label;

    /**
     * The flag is passed to the superclass. Only the label is stored here.
     */
    public LabeledFlag(boolean flag, String label) {
        super(flag);
        this.label = label;
    }
}
