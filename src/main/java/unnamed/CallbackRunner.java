/*
 * A Runnable that, when run, invokes whatever callback its CallbackHolder holds at that moment.
 */
package unnamed;

public class CallbackRunner implements Runnable
{
    public final CallbackHolder target;

    public CallbackRunner(CallbackHolder holder)
    {
        target = holder;
    }

    @Override
    public void run()
    {
        target.callback.invoke();
    }
}
