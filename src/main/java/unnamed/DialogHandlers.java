package unnamed;

/**
 * The default done handler of a confirmation dialog (PasswordInputViewModel.Callback): nothing more
 * is done when the input is finished.
 */
public final class DialogHandlers implements PasswordInputViewModel.Callback {

    public static final DialogHandlers DEFAULT = new DialogHandlers();

    @Override
    public void onDone() {
    }
}
