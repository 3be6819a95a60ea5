package unnamed;

/**
 * Takes the Back press for a screen part (a view model, a panel view): BaseActivity asks its
 * backPressHandler first and goes back only when onBackPressed returns true.
 */
public interface BackPressHandler {

    boolean onBackPressed();
}
