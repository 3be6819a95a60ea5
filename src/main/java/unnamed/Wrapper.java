/*
 * Abstract base holding one BaseActivity, set at construction and never replaced.
 */
package unnamed;

public abstract class Wrapper<T extends BaseActivity> {

    public final BaseActivity inner;

    public Wrapper(BaseActivity inner) {
        this.inner = inner;
    }
}
