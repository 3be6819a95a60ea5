/*
 * Abstract fragment base that adds nothing to BaseFragment2; subclasses inherit its behaviour
 * unchanged.
 */
package unnamed;

public abstract class BaseScreenFragment extends BaseFragment2 {
}
