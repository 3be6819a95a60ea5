/*
 * Runs a paged introduction tour built from a plist that the quick-tour cache fetches for the home
 * language. init asks CacheQuickTour for the plist with the activity as listener. When the plist
 * callback reports a cached file, or the images callback arrives before any adapter exists, a
 * background ProcessDataTask turns the "quicktour" map into page data, and its onPostExecute
 * builds the pager adapter, the first page's button texts and the navigation dots. NEXT on the
 * last page, SKIP, load errors and dismissing the error dialog all leave through getClassName,
 * which picks finish or another activity from the FROM_ACTIVITY extra. Image requests that pages
 * make through quickTourActivityListener are queued while the activity is restarting and replayed
 * by clearReferences.
 */
package net.synovo.um.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import net.synovo.um.android.api.com.cacheContent.CacheQTImages;
import net.synovo.um.android.api.com.cacheContent.CacheQuickTour;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.PlistImageFileEventListener;
import net.synovo.um.android.api.com.listener.QuickTourImageEventListener;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.ui.adapter.QuickTourPagerAdapter;

import prirovan.ColorIds;

/**
 * Acts as its own listener for the cache callbacks, since init passes this to getQuickTourPlist,
 * and as the click listener for the NEXT and SKIP buttons.
 */
public final class QuickTourActivity extends BaseActivity implements View.OnClickListener, PlistImageFileEventListener, QuickTourImageEventListener
{
    public static final String TAG = QuickTourActivity.class.getSimpleName();

    /**
     * The view fields are looked up once in onCreate and may be null if the layout lacks them, so
     * every later use checks them first.
     */
    ViewPager viewPager;
    LinearLayout navigationDots;
    Button nextButton;
    Button skipButton;

    /**
     * Stays null until ProcessDataTask.onPostExecute runs. That null state is what lets
     * PlistImagesReadyEvent start the task only once, and it makes NEXT, the dot touch listener
     * and page-change handling do nothing before the pages exist.
     */
    QuickTourPagerAdapter pagerAdapter;

    CacheQuickTour cacheQuickTour;
    /**
     * Holds at most one task. Each new start cancels the previous one first. The reference is
     * cleared in onPostExecute, or in onCancelled if the task is still the current one.
     */
    private ProcessDataTask processDataTask;
    CacheQTImages cacheQTImages;
    AppSettings appSettings;
    /**
     * Stays 0 only if there is no intent. A launch without the extra gets 3 from getIntExtra, and
     * 3 takes the final else branch of getClassName, as 0 does.
     */
    private int fromActivity = 0;
    /**
     * Keyed by image url, so a second request for the same url while restarting replaces the
     * earlier listener and only the last one is replayed by clearReferences.
     */
    Hashtable<String, QuickTourImageEventListener> pendingImageListeners = new Hashtable<>();

    /**
     * Set by PlistImageFileReadyEvent on the callback side and read by
     * ProcessDataTask.doInBackground on a pool thread; the task only reads it.
     */
    private HashMap<String, Object> imagesData = null;

    /**
     * Handler's no-argument constructor binds to the looper of the thread that constructs the
     * activity, so the dot redraws it runs happen on that thread.
     */
    final UIHandler uiHandler = new UIHandler(this);

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        a_2.c("QuickTourActivity - onCreate", 5);
        // The content view has to be set before the findViewById calls below, or they would all
        // return null.
        super.setContentView(bi.ad);

        viewPager = (ViewPager) findViewById(as.az);

        nextButton = (Button) findViewById(as.ay);
        skipButton = (Button) findViewById(as.aA);
        navigationDots = (LinearLayout) findViewById(as.hI);

        if (nextButton != null)
            nextButton.setOnClickListener(this);

        if (skipButton != null)
            skipButton.setOnClickListener(this);

        Intent intent = getIntent();
        // getIntExtra returns 3 when the extra is absent, so a plain launch without the flag is
        // treated like any other unlisted caller.
        if (intent != null)
            fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 3);

        a_2.c("QuickTourActivity - onCreate - FromActivity: " + fromActivity, 5);

        // The listener is registered before any adapter exists. onPostExecute sets the first
        // page's button texts and dots itself instead of waiting for this listener.
        if (viewPager != null)
            viewPager.addOnPageChangeListener(pageChangeListener);

        // Hands the base class the listener that gives out GetImage and the dot touch listener.
        setActivityListener(quickTourActivityListener);
    }

    @Override
    protected final void init()
    {
        super.init();

        a_2.c("QuickTourActivity - init", 5);

        Context context = getApplicationContext();

        if (context != null)
        {
            // The progress dialog shown here stays up until one of the plist or image callbacks,
            // or ErrorEvent, calls stopProgressDialog.
            showProgressDialog(true);
            cacheQTImages = CacheQTImages.getInstance(context);
            appSettings = AppSettings.getInstance(context);

            cacheQuickTour = CacheQuickTour.getInstance(getApplicationContext());

            // The plist is requested only when both singletons were obtained. Results come back
            // through PlistImageFileReadyEvent or PlistImageFileErrorEvent with this activity as
            // the listener.
            if (cacheQuickTour != null && appSettings != null)
                cacheQuickTour.getQuickTourPlist(this, appSettings.getHomeLanguage());
        }
    }

    @Override
    protected final void onResume()
    {
        super.onResume();

        a_2.c("QuickTourActivity - onResume", 5);

        overridePendingTransition(a_2.o, a_2.h);
    }

    @Override
    protected final void onPause()
    {
        a_2.c("QuickTourActivity - onPause", 5);

        overridePendingTransition(a_2.h, a_2.p);

        super.onPause();
    }

    @Override
    protected final void onDestroy()
    {
        a_2.c("QuickTourActivity - onDestroy", 5);

        super.onDestroy();

        // Emptying the queue means no image request queued during a restart is replayed after
        // destruction.
        if (pendingImageListeners != null)
            pendingImageListeners.clear();

        // cancel(true) also interrupts the worker. doInBackground checks isCancelled between
        // entries and stops early, and AsyncTask then calls onCancelled instead of onPostExecute,
        // so no adapter is built on a dead activity.
        if (processDataTask != null)
            processDataTask.cancel(true);

        // With these nulled, GetImage returns null instead of reaching the image cache, because it
        // checks cacheQTImages and appSettings.
        appSettings = null;
        cacheQTImages = null;
    }

    @Override
    public final void onBackPressed()
    {
        a_2.c("QuickTourActivity - onBackPressed", 5);

        // Back is ignored unless fromActivity is 23 or 49, the same two values for which
        // getClassName simply finishes. Any other caller cannot dismiss the tour with the back
        // key.
        if (fromActivity == 23 || fromActivity == 49)
            super.onBackPressed();
    }

    @Override
    public final void onClick(View view)
    {
        a_2.c("QuickTourActivity - onClick", 5);

        // The isFinishing check stops a second tap from starting the next activity again while
        // this one is already closing.
        if (view != null && this != null && !isFinishing())
        {
            final int id = view.getId();

            if (id == as.ay)
            {
                // NEXT button: page forward, or leave the tour on the last page
                if (viewPager != null && pagerAdapter != null)
                {
                    // Example with 4 pages: on page 1, NEXT moves to page 2; on page 3 (count
                    // minus one) it leaves through getClassName. With 0 pages, count minus one is
                    // -1, neither branch matches, and NEXT does nothing.
                    int currentPage = viewPager.getCurrentItem();
                    int nextPage = currentPage + 1;

                    if (currentPage >= 0 && currentPage < pagerAdapter.getCount() - 1)
                    {
                        viewPager.setCurrentItem(nextPage);
                    }
                    else if (currentPage == pagerAdapter.getCount() - 1 && !isFinishing())
                    {
                        getClassName();
                    }
                }
            }
            else if (id == as.aA && !isFinishing())
            {
                // SKIP leaves at once from any page, with the same exit rules as NEXT on the last
                // page.
                getClassName();
            }
        }
    }

    /**
     * Picks the exit for every way out of the tour: 23 or 49 finish back to the caller, 56 goes
     * through initPreferences, and any other value starts activity 56 with arguments 2 and true.
     */
    final void getClassName()
    {
        if (fromActivity == 23 || fromActivity == 49)
        {
            // Return to caller
            finish();
        }
        else if (fromActivity == 56)
        {
            // initPreferences starts activity 57 right away when handleInit returns false.
            // Otherwise onRequestPermissionsResult starts it later.
            initPreferences();
        }
        else
        {
            // Taken for the default 0 and for 3, the value used when the extra is missing.
            startActivity(56, 2, true);
        }
    }

    @Override
    public final void ErrorEvent(String callerClassName, ErrorData errorData)
    {
        a_2.c("QuickTourActivity - ErrorEvent", 5);

        // Only a DlgErrorData with a label produces a dialog. Any other error just closes the
        // progress dialog and leaves the screen as it is, with no pages and no exit.
        stopProgressDialog(false);

        if (this != null && !isFinishing() && errorData != null && errorData instanceof DlgErrorData)
        {
            DlgErrorData dlgErrorData = (DlgErrorData) errorData;

            if (dlgErrorData != null && dlgErrorData.dlgLabel != null)
            {
                a_2.c("ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);

                // The code shown to the user is the error code prefixed with "E". Dismissing the
                // dialog leaves the tour through getClassName, so a failed load never stays on a
                // blank tour.
                startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        a_2.c("ErrorEvent - alertDialog - onClick - " + (v != null ? v.getTag() : null), 5);

                        stopAlertDialog();
                        getClassName();
                    }
                });
            }
        }
    }

    @Override
    public final void PlistImageFileErrorEvent(String callerClassName, String filename, ErrorData errorData)
    {
        a_2.c("QuickTourActivity - PlistImageFileErrorEvent", 5);

        stopProgressDialog(false);
        // A plist file error leaves the tour at once, with no dialog.
        getClassName();
    }

    @Override
    public final void PlistImageFileReadyEvent(String callerClassName, String plistFileName, HashMap<String, Object> objectHashMap, boolean cacheFileExists)
    {
        a_2.c("QuickTourActivity - PlistImageFileReadyEvent - imagesReady=" + cacheFileExists, 5);

        // The map is stored even when no cache file exists, so a later PlistImagesReadyEvent can
        // start the task with data that is already in place.
        imagesData = objectHashMap;

        // Without a cached file nothing is processed yet. The task then waits for
        // PlistImagesReadyEvent, which starts it only if no adapter was built.
        if (cacheFileExists)
        {
            stopProgressDialog(false);

            if (processDataTask != null)
                processDataTask.cancel(true);

            processDataTask = new ProcessDataTask();

            // From API 11 the task runs on the shared thread pool so it does not wait behind other
            // AsyncTasks. Older versions use execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                processDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                processDataTask.execute();
        }
    }

    @Override
    public final void PlistImageErrorEvent(String callerClassName, ErrorData errorData)
    {
        a_2.c("QuickTourActivity - PlistImagesErrorEvent", 5);

        stopProgressDialog(false);
        // An image download error leaves the tour, as a plist file error does.
        getClassName();
    }

    @Override
    public final void PlistImagesReadyEvent(String filename, boolean bLocalFileExists)
    {
        a_2.c("QuickTourActivity - PlistImagesReadyEvent", 5);

        stopProgressDialog(false);

        // Replays image requests queued during a restart before deciding whether pages still need
        // to be built.
        clearReferences();

        // Only the first ready event after startup builds pages. Once an adapter exists, later
        // events only close the dialog and replay queued requests.
        if (pagerAdapter == null)
        {
            if (processDataTask != null)
                processDataTask.cancel(true);

            processDataTask = new ProcessDataTask();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                processDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                processDataTask.execute();
        }
    }

    /**
     * Raw AsyncTask: doInBackground returns the page list as Object, and onPostExecute casts it
     * back, which allows a null result.
     */
    final class ProcessDataTask extends AsyncTask
    {
        /**
         * A copy of the outer instance, so the background code reads activity fields through this
         * reference.
         */
        private QuickTourActivity activity;

        private ProcessDataTask()
        {
            super();

            activity = QuickTourActivity.this;
        }

        @Override
        protected final Object doInBackground(Object[] params)
        {
            // Stays null unless a "quicktour" list holds a map with a "screens" list.
            // onPostExecute passes that null straight to the adapter constructor.
            ArrayList<QuickTourPagerAdapter.PageData> imagePages = null;

            // Process the images data for setup of the Quick Tour images and buttons
            if (activity.imagesData != null && !isCancelled() && !activity.isFinishing() && activity.imagesData.containsKey("quicktour"))
            {
                // Read the Quick Tour list
                Object objQuickTour = activity.imagesData.get("quicktour");
                ArrayList<Object> quickTour = objQuickTour != null && objQuickTour instanceof ArrayList ? (ArrayList<Object>) objQuickTour : null;

                if (quickTour != null)
                {
                    // Find the dictionary for the quicktour (the last one in the list wins)
                    HashMap<String, Object> quickTourDictionary = null;

                    // The last map in the list wins. For [map A, "x", map B], B is used, non-map
                    // entries are ignored, and a cancel stops the scan early.
                    for (Object tour : quickTour)
                    {
                        if (tour == null)
                            continue;

                        if (tour instanceof HashMap)
                            quickTourDictionary = (HashMap<String, Object>) tour;

                        if (isCancelled())
                            break;
                    }

                    if (quickTourDictionary != null && quickTourDictionary.containsKey("screens"))
                    {
                        Object objScreens = quickTourDictionary.get("screens");
                        ArrayList<Object> screens = objScreens != null && objScreens instanceof ArrayList ? (ArrayList<Object>) objScreens : null;

                        if (screens != null && !isCancelled())
                        {
                            imagePages = new ArrayList<>();

                            // Each map entry in screens becomes one PageData, even if none of the
                            // known keys is present. Null and non-map entries are skipped, so the
                            // page count can be smaller than the list size.
                            for (Object objScreen : screens)
                            {
                                if (objScreen == null)
                                    continue;

                                HashMap<String, Object> screen = objScreen instanceof HashMap ? (HashMap<String, Object>) objScreen : null;

                                if (screen == null)
                                    continue;

                                QuickTourPagerAdapter.PageData quickTourPage = new QuickTourPagerAdapter.PageData();

                                // Add the properties to the quickTourPage
                                if (screen.containsKey("image"))
                                {
                                    Object objImage = screen.get("image");

                                    if (objImage != null && objImage instanceof String)
                                        quickTourPage.setImage((String) objImage);
                                }

                                if (screen.containsKey("backgroundcolor"))
                                {
                                    Object objBackgroundColor = screen.get("backgroundcolor");

                                    if (objBackgroundColor != null && objBackgroundColor instanceof String)
                                        quickTourPage.setBackgroundColor((String) objBackgroundColor);
                                }

                                ArrayList<Object> action;

                                // Example: topbtn [ {"x": 1}, {"text": "Skip"}, {"text": "Later"}
                                // ] sets the top button text to "Skip". The first map lacks "text"
                                // and is skipped, and the break stops before "Later".
                                if (screen.containsKey("topbtn"))
                                {
                                    Object objButton = screen.get("topbtn");

                                    action = objButton != null && objButton instanceof ArrayList ? (ArrayList<Object>) objButton : null;

                                    if (action != null)
                                    {
                                        for (Object objAction : action)
                                        {
                                            if (isCancelled())
                                                break;

                                            if (objAction == null)
                                                continue;

                                            HashMap<String, Object> item = objAction instanceof HashMap ? (HashMap<String, Object>) objAction : null;

                                            if (item == null || !item.containsKey("text"))
                                                continue;

                                            Object objText = item.get("text");
                                            String text = objText != null && objText instanceof String ? (String) objText : null;

                                            if (text != null)
                                            {
                                                quickTourPage.setTopButtonText(text);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (screen.containsKey("title"))
                                {
                                    Object objTitle = screen.get("title");
                                    ArrayList<Object> title = objTitle != null && objTitle instanceof ArrayList ? (ArrayList<Object>) objTitle : null;

                                    if (title != null)
                                    {
                                        for (Object objTitleItem : title)
                                        {
                                            if (isCancelled())
                                                break;

                                            if (objTitleItem == null)
                                                continue;

                                            HashMap<String, Object> item = objTitleItem instanceof HashMap ? (HashMap<String, Object>) objTitleItem : null;

                                            if (item == null || !item.containsKey("text"))
                                                continue;

                                            Object objText = item.get("text");
                                            String text = objText != null && objText instanceof String ? (String) objText : null;

                                            if (text != null)
                                            {
                                                quickTourPage.setTitle(text);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Same first-text rule as the title: the loop breaks after the
                                // first String found, so any later entries in body1 are ignored.
                                if (screen.containsKey("body1"))
                                {
                                    Object objText = screen.get("body1");
                                    ArrayList<Object> text = objText != null && objText instanceof ArrayList ? (ArrayList<Object>) objText : null;

                                    if (text != null)
                                    {
                                        for (Object body1Item : text)
                                        {
                                            if (isCancelled())
                                                break;

                                            if (body1Item == null)
                                                continue;

                                            HashMap<String, Object> item = body1Item instanceof HashMap ? (HashMap<String, Object>) body1Item : null;

                                            if (item == null || !item.containsKey("text"))
                                                continue;

                                            Object objTextItem = item.get("text");
                                            String textItem = objTextItem != null && objTextItem instanceof String ? (String) objTextItem : null;

                                            if (textItem != null)
                                            {
                                                quickTourPage.setBody1(textItem);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (screen.containsKey("body2"))
                                {
                                    Object objText = screen.get("body2");
                                    ArrayList<Object> text = objText != null && objText instanceof ArrayList ? (ArrayList<Object>) objText : null;

                                    if (text != null)
                                    {
                                        for (Object body2Item : text)
                                        {
                                            if (isCancelled())
                                                break;

                                            if (body2Item == null)
                                                continue;

                                            HashMap<String, Object> item = body2Item instanceof HashMap ? (HashMap<String, Object>) body2Item : null;

                                            if (item == null || !item.containsKey("text"))
                                                continue;

                                            Object objTextItem = item.get("text");
                                            String textItem = objTextItem != null && objTextItem instanceof String ? (String) objTextItem : null;

                                            if (textItem != null)
                                            {
                                                quickTourPage.setBody2(textItem);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // The navbtn text becomes the NEXT button label for this page, set
                                // in onPostExecute for page 0 and in onPageSelected for the
                                // others.
                                if (screen.containsKey("navbtn"))
                                {
                                    Object objText = screen.get("navbtn");
                                    ArrayList<Object> text = objText != null && objText instanceof ArrayList ? (ArrayList<Object>) objText : null;

                                    String textItem;

                                    if (text != null)
                                    {
                                        for (Object item : text)
                                        {
                                            if (isCancelled())
                                                break;

                                            if (item == null)
                                                continue;

                                            HashMap<String, Object> hashTextItem = item instanceof HashMap ? (HashMap<String, Object>) item : null;

                                            if (hashTextItem == null || !hashTextItem.containsKey("text"))
                                                continue;

                                            Object objTextItem = hashTextItem.get("text");
                                            textItem = objTextItem != null && objTextItem instanceof String ? (String) objTextItem : null;

                                            if (textItem != null)
                                            {
                                                quickTourPage.setNavButtonText(textItem);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // The page is added before the cancel check, so a cancelled run
                                // may return a partial list. That list is discarded, since
                                // onPostExecute does not run after a cancel.
                                imagePages.add(quickTourPage);

                                if (isCancelled())
                                    break;
                            }
                        }
                    }
                }
            }

            return imagePages;
        }

        @Override
        protected final void onPostExecute(Object images)
        {
            ArrayList<QuickTourPagerAdapter.PageData> imagePages = (ArrayList<QuickTourPagerAdapter.PageData>) images;

            // Clearing the field here lets a later callback start a new task without cancelling a
            // finished one.
            activity.processDataTask = null;

            a_2.c("QuickTourActivity - initializePaging", 5);

            // NEXT is made visible only once pages are about to be set up.
            if (viewPager != null && !activity.isFinishing())
            {
                if (nextButton != null)
                    nextButton.setVisibility(View.VISIBLE);

                // Initialize the viewpager
                if (activity.getSupportLoaderManager() != null)
                {
                    // The adapter gets fromActivity as well as the pages, so it can vary per
                    // caller.
                    activity.pagerAdapter = new QuickTourPagerAdapter(activity, getSupportFragmentManager(), fromActivity, imagePages);

                    // Keeps up to two pages on each side of the current one loaded, so their
                    // images are requested ahead of swiping.
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.setAdapter(pagerAdapter);

                    // Message 100 makes UIHandler draw one dot per page with the current item
                    // marked.
                    uiHandler.sendEmptyMessage(100);

                    // Set up the first page
                    // Initialize the text of the NEXT and SKIP buttons
                    QuickTourPagerAdapter.PageData page = pagerAdapter.getPage(0);

                    if (page != null)
                    {
                        // NEXT Button
                        String text = page.getNavButtonText();

                        if (nextButton != null)
                            nextButton.setText(text);

                        // SKIP Button
                        String textSkip = page.getTopButtonText();

                        if (skipButton != null)
                        {
                            // SKIP is shown only when the page has a non-empty top button text.
                            // Otherwise it is blanked and removed from layout with GONE.
                            if (!TextUtils.isEmpty(textSkip))
                            {
                                skipButton.setText(textSkip);
                                skipButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                skipButton.setText("");
                                skipButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected final void onPreExecute()
        {
            // onPreExecute runs on the UI thread before the background work, and it replays any
            // image requests queued while restarting.
            if (!isCancelled() && !activity.isFinishing())
            {
                clearReferences();
            }
        }

        @Override
        protected final void onCancelled()
        {
            // The identity check matters because a cancelled task's onCancelled can run after a
            // newer task was already stored in the field; without it the newer reference would be
            // wiped and could not be cancelled in onDestroy.
            if (activity.processDataTask == this) {
                activity.processDataTask = null;
            }
        }
    }

    /**
     * Synchronized on the activity. It replays each queued image request through cacheQTImages
     * with the stored listener and the current home country and language, then empties the queue.
     * Empty url keys are skipped.
     */
    private synchronized void clearReferences()
    {
        if (cacheQuickTour != null && pendingImageListeners != null)
        {
            Set<String> keys = pendingImageListeners.keySet();

            if (keys != null)
            {
                for (String key : keys)
                {
                    if (TextUtils.isEmpty(key))
                        continue;

                    // Request the image for each listener queued while the activity was restarting
                    QuickTourImageEventListener imageListener = pendingImageListeners.get(key);

                    if (cacheQuickTour != null && imageListener != null)
                        cacheQTImages.GetTheImage(imageListener, appSettings.getHomeCountry(), appSettings.getHomeLanguage(), key, false);
                }

                // The queue is emptied after the loop ends, not inside it, since removing entries
                // while iterating the key set would break the iteration.
                pendingImageListeners.clear();
            }
        }
    }

    /**
     * Returns true only when it asked Android for permissions. In that case the caller must not
     * start the next activity, because onRequestPermissionsResult does it once the user answers.
     */
    private synchronized boolean handleInit()
    {
        boolean bRequestCleared = false;

        if (this != null && !isFinishing())
        {
            ArrayList<String> permissions = new ArrayList<>();

            if (permissions.size() > 0)
            {
                String[] requestPermissions = new String[permissions.size()];

                for (int i = 0; i < permissions.size(); i++)
                    requestPermissions[i] = permissions.get(i);

                // callback onRequestPermissionsResult
                requestPermissions(null, requestPermissions, 1);

                bRequestCleared = true;	// Requesting Android permissions
            }
        }

        return bRequestCleared;
    }

    private synchronized void initPreferences()
    {
        // When no permission request was made, the next activity starts straight away.
        if (!handleInit())
        {
            startActivity(57, 2, true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Activity 57 is started whatever the grant results are; the results are not examined.
        if (requestCode == 1)
        {
            startActivity(57, 2, true);
        }
    }

    @Override
    public final void QuickTourImageReadyEvent(String url, Bitmap bitmap, String callerClassName)
    {
        a_2.c("QuickTourImageReadyEvent:received bitmap:" + callerClassName, Log.INFO);
    }

    private final QuickTourActivityListener quickTourActivityListener = new QuickTourActivityListener()
    {
        // Returns the bitmap GetTheImage gives back, or null. While the activity is restarting
        // nothing is requested, the listener is queued under the url, and null is returned.
        public Bitmap GetImage(String url, QuickTourImageEventListener l)
        {
            Bitmap bitmap = null;

            if (!TextUtils.isEmpty(url) && !isFinishing())
            {
                if (isRestarting())
                {
                    if (pendingImageListeners != null && l != null)
                        pendingImageListeners.put(url, l);
                }
                else
                {
                    // The cacheQuickTour check only tests that init ran; the request itself goes
                    // to cacheQTImages with the home country and language.
                    if (cacheQuickTour != null && l != null)
                    {
                        if (cacheQTImages != null && appSettings != null)
                        {
                            bitmap = cacheQTImages.GetTheImage(l, appSettings.getHomeCountry(), appSettings.getHomeLanguage(), url, false);
                        }
                    }
                }
            }

            return bitmap;
        }

        // Gives out the field below, so whatever receives it shares the same page-selection logic.
        public View.OnTouchListener getNavigationTouchListener()
        {
            return navigationTouchListener;
        }
    };

    /**
     * Gives the tour's pages image loading and dot touch handling through the activity's base
     * listener mechanism.
     */
    public interface QuickTourActivityListener extends ActivityListener
    {
        Bitmap GetImage(String url, QuickTourImageEventListener l);
        View.OnTouchListener getNavigationTouchListener();
    }

    /**
     * Splits the dot strip into equal slots, one per page. Example: a strip 300 px wide with 5
     * pages gives slots of 60; a touch 130 px from the left edge selects page 2.
     */
    View.OnTouchListener navigationTouchListener = new View.OnTouchListener()
    {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            boolean handled = false;

            if (v != null && event != null && viewPager != null && pagerAdapter != null && !isFinishing() && navigationDots != null)
            {
                Rect bounds = new Rect();
                navigationDots.getHitRect(bounds);

                //get the coordinates of the touch event
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                int totalWidth = bounds.width();
                if (bounds.contains(touchX, touchY))
                {
                    int xCoord = touchX - bounds.left;
                    int action = MotionEventCompat.getActionMasked(event);

                    // Only ACTION_DOWN selects a page. Other actions, and touches outside the
                    // strip, return false so the event is passed on.
                    if (action == MotionEvent.ACTION_DOWN)
                    {
                        int numItems = pagerAdapter.getCount();

                        // ensure no divide by zero
                        int interval = numItems > 0 ? (totalWidth / numItems) : 0;
                        int selected = -1;

                        if (interval > 0)
                            selected = xCoord / interval;

                        // ensure selected has a sane value.
                        if (selected >= 0 && selected < numItems)
                        {
                            viewPager.setCurrentItem(selected);
                            handled = true;
                        }
                    }
                }
            }

            return handled;
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float position, int positionInPixels)
        {
        }

        @Override
        public void onPageSelected(int pagePosition)
        {
            // Does nothing until the adapter exists, since every step reads the page list.
            if (pagerAdapter != null)
            {
                QuickTourPagerAdapter.PageData page = pagerAdapter.getPage(pagePosition);

                if (page != null)
                {
                    String nextText = page.getNavButtonText();

                    if (nextButton != null)
                        nextButton.setText(nextText);
                }

                // The NEXT button on the last page uses a different background and text color
                if (nextButton != null && getResources() != null)
                {
                    ColorStateList textColors;

                    // The last page gets a different button background and text colors. With a
                    // single page, page 0 is also the last page and gets these.
                    if (pagePosition == pagerAdapter.getCount() - 1)
                    {
                        nextButton.setBackgroundResource(ao.r);

                        textColors = getResources().getColorStateList(ColorIds.lastPageButtonText);
                    }
                    else
                    {
                        nextButton.setBackgroundResource(ao.o);

                        // getColorStateList(int) is the older single-argument form, so the text
                        // colors come from the app theme-independent resource.
                        textColors = getResources().getColorStateList(ColorIds.pageButtonText);
                    }

                    nextButton.setTextColor(textColors);
                }

                // Redraws the dots so the marked dot follows the new page.
                uiHandler.sendEmptyMessage(100);

                if (skipButton != null)
                {
                    if (page != null)
                    {
                        String text = page.getTopButtonText();

                        if (!TextUtils.isEmpty(text))
                        {
                            skipButton.setText(text);
                            skipButton.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            skipButton.setText("");
                            skipButton.setVisibility(View.GONE);
                        }
                    }
                    else if (pagePosition > 0)
                        skipButton.setVisibility(View.GONE);
                    else if (pagePosition == 0)
                        skipButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity in memory,
     * and it skips work once the activity is finishing.
     */
    static class UIHandler extends Handler
    {
        private final WeakReference<QuickTourActivity> activityRef;

        public UIHandler(QuickTourActivity activity)
        {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            QuickTourActivity activity = activityRef.get();

            if (activity != null)
            {
                if (msg != null && !activity.isFinishing())
                {
                    switch (msg.what)
                    {
                        case 100:
                        {
                            a_2.c("QuickTourActivity - updateNavigationDotLayout", 5);

                            // Rebuilds the strip from scratch on each message: all views are
                            // removed and one ImageView is added per page. Example: with 4 pages
                            // and current item 2, the dots are bk, bk, bl, bk.
                            if (activity.navigationDots != null && !activity.isFinishing() && activity.pagerAdapter != null && activity.viewPager != null && activity != null)
                            {
                                // For navigation dots in view
                                int position = activity.viewPager.getCurrentItem();
                                activity.navigationDots.removeAllViews();

                                for (int i = 0; i < activity.pagerAdapter.getCount(); i++)
                                {
                                    // A view for each position in the paged images
                                    ImageView navigationDot = new ImageView(activity);
                                    // The 10 px top and bottom padding spaces each dot; no
                                    // horizontal padding is set.
                                    navigationDot.setPadding(0, 10, 0, 10);

                                    if (i != position)
                                        navigationDot.setImageResource(ao.bk);
                                    else
                                        navigationDot.setImageResource(ao.bl);

                                    // Add this view to the navigationDots layout
                                    activity.navigationDots.addView(navigationDot);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
