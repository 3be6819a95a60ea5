/*
 * Shows one animated GIF loaded from a URL, under a toolbar titled from the same input. onCreate
 * reads url and title from saved state when it has a "url" key, otherwise from the launching
 * Intent, and onSaveInstanceState writes them back under the same keys. onResume either reattaches
 * a GIF that is already decoded or starts a DownloadTask. That task reads the bytes off the main
 * thread and hands a [url, drawable] list to onPostExecute for display. The downloadTask and
 * destroyed fields stop a second download from starting, and onDestroy cancels any running task
 * and recycles the drawable.
 */
package prirovan.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.app.App;
import com.obnezo.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class ImageGifActivity extends AppCompatActivity
{
    /**
     * Set in onDestroy, and onResume checks it so that no download starts after the activity is
     * destroyed.
     */
    private boolean destroyed = false;
    private GifImageView gifView;
    private ProgressBar progressBar;
    /**
     * Non-null only while a download is running. onPostExecute, onCancelled and onDestroy clear
     * it, and onResume uses it to avoid starting a second download.
     */
    private DownloadTask downloadTask;
    /**
     * Kept across onResume calls so that coming back to the screen reuses the decoded GIF instead
     * of downloading it again.
     */
    private GifDrawable gifDrawable;
    private String url;
    private String title;

    // ==================================================
    // Private Class
    // ==================================================

    final class DownloadTask extends AsyncTask
    {
        private ImageGifActivity activity = ImageGifActivity.this;

        /**
         * Do background implementation
         *
         * @param params params
         * @return result
         */
        @Override
        protected final Object doInBackground(Object[] params)
        {
            // Runs on a worker thread. onResume always passes a String[] holding the url, so this
            // cast holds.
            return downloadGif((String[]) params);
        }

        /**
         * On post execute implementation
         *
         * @param result Result
         */
        @Override
        protected final void onPostExecute(Object result)
        {
            // The result is either null (empty url or no input stream) or a two-element list. It
            // holds the url, then a GifDrawable on success or a plain Object when the download or
            // decoding threw.
            List<Object> objects = (List<Object>) result;
            activity.downloadTask = null;
            if (objects != null)
            {
                String s = null;
                if (objects.size() > 0)
                {
                    s = (String) objects.get(0);
                }
                Object object = null;
                if (objects.size() > 1)
                {
                    object = objects.get(1);
                }
                GifDrawable drawable = null;
                // The instanceof check filters out the plain Object left in slot 1 after a
                // failure. In that case nothing is shown and the progress bar stays visible.
                if (object != null && object instanceof GifDrawable)
                {
                    drawable = (GifDrawable) object;
                }
                if (!TextUtils.isEmpty(s) && drawable != null)
                {
                    activity.gifDrawable = drawable;
                    if (activity.gifView != null)
                    {
                        activity.gifView.setImageDrawable(drawable);
                    }
                    if (activity.progressBar != null)
                    {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Download GIF implementation
         *
         * @param uri Uri
         * @return Result
         */
        private List<Object> downloadGif(String... uri)
        {
            // Starts as a plain Object, so a failure still returns a two-element list whose second
            // slot fails the GifDrawable check in onPostExecute.
            Object gifImageResult = new Object();
            String url = uri != null && uri.length > 0 ? uri[0] : null;
            if (TextUtils.isEmpty(url))
            {
                return null;
            }
            InputStream input = null;
            try
            {
                URLConnection connection = new URL(url).openConnection();
                connection.connect();

                input = connection.getInputStream();
                if (input == null)
                {
                    return null;
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Copies the response in chunks of at most 1000 bytes until read returns -1 at the
                // end of the stream. For example, a 2500-byte body needs at least three reads.
                byte data[] = new byte[1000];

                int count;
                while ((count = input.read(data, 0, data.length)) != -1)
                {
                    output.write(data, 0, count);
                }
                output.flush();

                // The whole body is held in memory and decoded in one go. Any throwable from here,
                // including from the GifDrawable constructor, goes to the catch below and leaves
                // the plain Object in place.
                gifImageResult = new GifDrawable(output.toByteArray());
            }
            catch (Throwable e)
            {
                Logger.log(String.format("ImageGifActivity - DownloadGifFileFromURL - url:%s - failed", url));
                Logger.logThrowable(e);
            }
            finally
            {
                // Closing in finally releases the stream on both success and failure. Errors from
                // close are swallowed so they do not replace the result.
                if (input != null)
                {
                    try
                    {
                        input.close();
                    }
                    catch (Throwable ignored)
                    {
                    }
                }
            }
            List<Object> arrayList = new ArrayList<>();
            arrayList.add(url);
            arrayList.add(gifImageResult);

            return arrayList;
        }

        /**
         * On cancelled implementation
         */
        @Override
        protected final void onCancelled()
        {
            // Clears the reference when the task is cancelled, matching what onPostExecute does on
            // completion.
            activity.downloadTask = null;
        }

        private DownloadTask()
        {
        }
    }

    // ==================================================
    // Events
    // ==================================================

    /**
     * On attach base context implementation
     *
     * @param newBase New base context
     */
    @Override
    protected final void attachBaseContext(final Context newBase)
    {
        // Wraps the base context with CalligraphyContextWrapper, so the views this activity
        // inflates go through that library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * On Create Activity Implementation
     *
     * @param savedInstanceState Bundle parameters
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(bi.f);
        // Saved state wins when it holds a "url" key. After the activity is recreated, the values
        // from onSaveInstanceState are used rather than the Intent extras.
        if (savedInstanceState != null && savedInstanceState.containsKey("url"))
        {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
        }
        else
        {
            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
        }

        Toolbar toolbar = (Toolbar) findViewById(as.of);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(ao.b);
        setSupportActionBar(toolbar);
    }

    /**
     * On resume implementation
     */
    @Override
    protected final void onResume()
    {
        super.onResume();
        // When App.exitOnLoggedOut() returns true, this returns before any view lookup or download
        // happens.
        if (App.exitOnLoggedOut())
        {
            return;
        }

        gifView = (GifImageView) findViewById(as.jr);
        progressBar = (ProgressBar) findViewById(as.nb);
        if (this == null || TextUtils.isEmpty(url) || gifView == null)
        {
            return;
        }
        // A drawable decoded earlier is reattached directly, so no network request is made.
        if (gifDrawable != null)
        {
            gifView.setImageDrawable(gifDrawable);
        }
        else if (downloadTask == null && !destroyed)
        {
            DownloadTask task = new DownloadTask();
            // From HONEYCOMB on, the task runs on THREAD_POOL_EXECUTOR, so it runs in parallel
            // with other AsyncTasks instead of queueing on the default serial executor.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
            }
            else
            {
                task.execute(new String[] { url });
            }
            // Storing the task here means a later onResume, while this download runs, starts
            // nothing new.
            downloadTask = task;
        }
    }

    /**
     * On save instance state implementation
     *
     * @param outState Bundle parameters
     */
    @Override
    protected final void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("title", title);
    }

    /**
     * on destroy implementation
     */
    @Override
    protected final void onDestroy()
    {
        super.onDestroy();

        // The task is cancelled with interruption allowed, so onCancelled runs instead of
        // onPostExecute. The drawable is then released with recycle.
        destroyed = true;
        if (downloadTask != null)
        {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        if (gifDrawable != null)
        {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * on options item selected implementation
     *
     * @param item item
     * @return true if done
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // The toolbar's navigation icon reports android.R.id.home, and the activity treats it like
        // the back key.
        case android.R.id.home:
            super.onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
