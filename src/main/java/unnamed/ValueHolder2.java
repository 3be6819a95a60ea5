/*
 * Wraps a BaseActivity by passing it straight to the Wrapper constructor.
 */
package unnamed;

public class ValueHolder2 extends Wrapper<BaseActivity> {

    public ValueHolder2(BaseActivity value) {
        super(value);
    }
}
