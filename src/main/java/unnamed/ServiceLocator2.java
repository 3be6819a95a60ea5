/*
 * Holds one ApiService, created when this class is first initialized.
 */
package unnamed;

public class ServiceLocator2 {

    public static final ApiService sHelper = new ApiService();

}
