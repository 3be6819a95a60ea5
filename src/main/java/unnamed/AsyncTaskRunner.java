/*
 * Starts a new BitmapLoaderTask for the stored context on AsyncTask's shared thread pool each time
 * it runs, so loads can overlap.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskRunner implements Runnable {

    public final Context context;
    public AsyncTaskRunner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new BitmapLoaderTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
