package unnamed;

public class ConfigCopy extends BaseParameters {
    public int width;
    public int height;
    public ParameterMatrix settings;

    public ConfigCopy(int width, int height, ParameterMatrix matrix, String name) {
        // The base is always built with false and the given name.
        super(false, name);
        this.width = width;
        this.height = height;
        // Keep a private copy of the given matrix
        this.settings = new ParameterMatrix(matrix);
    }
}
