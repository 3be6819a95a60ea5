/*
 * Shows a full-screen dialog with a grid of command buttons and a list of text lines that the user
 * can narrow by typing into a filter field. onCreate builds the two adapters, onCreateView finds
 * the views, and onActivityCreated wires the listeners, fills the grid and asks for missing
 * permissions, in that order. A button tap reaches onItemClick through ControlAdapter, which
 * dispatches on the button's label and starts one of several AsyncTask subclasses; each task keeps
 * its reference in a fragment field and clears that field itself when it finishes or is cancelled.
 * Query-style tasks walk a ContentProvider cursor or a manager's list, pass one string per row to
 * a_2.c, and end by calling initGetLogTask. Loading tasks hand a two-element result to
 * onLoadResult, which stores the lines and runs them through filterLog with the current filter
 * text.
 */
package net.synovo.um.android.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.app.chat.ChatFragmentParent;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.PermissionActivity;
import net.synovo.um.android.ui.adapter.sort.ListFilter;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.CustomEditText;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.ColorIds;

public final class LogCatDialogFragment extends BaseDialogFragment
{
    public static final String TAG=LogCatDialogFragment.class.getSimpleName();

    /**
     * Receives focus after the clear-filter button empties the field, so the field loses focus and
     * focusChangeListener hides the clear button.
     */
    View searchFocusView;
    private GridView controlGrid;
    private ListView logListView;

    CustomEditText filterEditText;
    View clearFilterButton;
    View progressView;

    private View closeButton;
    private Toolbar toolbar;

    /**
     * Non-null only while a GetConversationMessageTask is running; getMessage starts a new one
     * only when this is null, so repeated taps on "Get Message" cannot stack tasks.
     */
    private AsyncTask<Void, Void, Void> conversationMessageTask;
    /**
     * Set back to null by GetLogWithFilterTask in both onPostExecute and onCancelled.
     */
    private AsyncTask<Void, Void, List<Object>> filterTask;

    /**
     * Each of these task references is cleared by its own task in onPostExecute and onCancelled,
     * so a non-null value means that task is still queued or running; onPause and onDestroy cancel
     * the non-null ones they check.
     */
    private GetLogTask logTask;
    private ShareLogTask shareLogTask;
    private GetNativePhoneDataTask phoneDataTask;
    private GetNativeEmailDataTask emailDataTask;
    private GetConversationDataTask conversationDataTask;
    private GetNativeRecentDataTask recentDataTask;
    private AsyncTask<Void, Void, Void> msgContactTask;

    @SuppressWarnings("FieldCanBeLocal")
    ArrayAdapter<String> logAdapter;
    /**
     * Unfiltered lines from the latest two-element load result; the text watcher refilters this
     * same list on every keystroke instead of loading again.
     */
    ArrayList<String> logLines;
    /**
     * Second element of the load result, kept alongside logLines and dropped in onDestroy.
     */
    private StringBuilder logBuffer;
    /**
     * Created on the first filterLog call and reused afterwards, with only its items swapped on
     * later loads.
     */
    private ListFilter filterAdapter;
    private ControlAdapter controlAdapter;

    private ShareFileTask shareFileTask;
    /**
     * Assigned only when the host activity implements PermissionActivity; while it is null
     * checkPermission returns false without requesting anything.
     */
    private PermissionActivity permissionRequester;
    private AccountData accountData;


    /** Told when the dialog is dismissed (BaseActivity clears its reference to it). */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Holds a single listener: a later call replaces the earlier one and passing null stops the
     * callback.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first so the fragment's own dismiss handling is done before the
        // outside listener is told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public static LogCatDialogFragment newInstance(Context ctx)
    {
        return null;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The translucent no-title theme lets the dialog cover the window without a title bar,
        // leaving the Toolbar from the layout as the only header.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        final Context ctx=getContext();

        // Both adapters are built here, before any view exists, so onActivityCreated finds them
        // ready to attach; each takes a layout resource id as ArrayAdapter's second argument.
        logAdapter=new ArrayAdapter<String>(ctx, bi.cu);

        controlAdapter=new ControlAdapter(ctx, bi.cs);
    }
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        // Any failure while inflating is swallowed and the method returns null; every view field
        // then stays null, which is why later code checks each one before use.
        LayoutInflater layoutInflater;
        View dialogView=null;

        try
        {
            layoutInflater=inflater;
            if(layoutInflater!=null)
                dialogView=layoutInflater.inflate(bi.aD, container, false);

        }
        catch(Throwable t)
        {/* No-Op */
        }
        if(dialogView!=null)
        {
            // All view lookups happen only after a successful inflate; a view missing from the
            // layout leaves its field null rather than throwing, except that a view of the wrong
            // type makes the cast throw.
            searchFocusView=dialogView.findViewById(as.he);
            closeButton=dialogView.findViewById(as.ov);

            logListView=(ListView)dialogView.findViewById(as.hf);
            controlGrid=(GridView)dialogView.findViewById(as.hd);

            toolbar=(Toolbar)dialogView.findViewById(as.ou);

            progressView=dialogView.findViewById(as.ej);
            filterEditText=(CustomEditText)dialogView.findViewById(as.ns);

            clearFilterButton=dialogView.findViewById(as.cy);
        }

        return dialogView;
    }
    @Override
    protected void init()
    {
        // Uses the same guard as most methods here: no activity, a finishing activity or a
        // fragment being removed means the work is skipped.
        final Activity activity=getActivity();
        final boolean shouldDismiss=activity==null||activity.isFinishing()||isRemoving();
        Context ctx;

        if(shouldDismiss)
        {
            return;
        }

        // The AccountData instance is fetched through the application context rather than the
        // activity itself.
        ctx=activity.getApplicationContext();
        if(ctx!=null)
            accountData=AccountData.getInstance(ctx);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Order matters below: permissionRequester must be set before checkPermission, and the
        // adapters and listeners must be attached before initGetLogTask is called at the end.
        super.onActivityCreated(savedInstanceState);

        showView(View.VISIBLE);
        if(toolbar!=null)
        {
            // The title is written into the toolbar's own TextView, and setTitle("") keeps the
            // Toolbar's built-in title from showing a second, different text.
            TextView titleView=(TextView)toolbar.findViewById(as.oB);

            toolbar.setTitle("");
            if(titleView!=null)
                titleView.setText("LogCat");

            // The instanceof test is already false for null, so the null check only guards the
            // repeated getActivity call.
            if(getActivity() !=null&& getActivity() instanceof BaseActivity)
                ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        }
        if(getActivity() !=null&& getActivity() instanceof PermissionActivity)
        {
            permissionRequester=(PermissionActivity)getActivity();
        }
        // The boolean result is not used; asking happens once per onActivityCreated.
        checkPermission();

        if(closeButton!=null)
            closeButton.setOnClickListener(closeClickListener);

        if(controlGrid!=null)
        {
            controlGrid.setAdapter(controlAdapter);
        }
        if(controlAdapter!=null)
        {
            controlAdapter.setItemClickListener(controlClickListener);
            // Each label doubles as a command key: populateViewHolder stores it as the button's
            // tag under as.bl and onItemClick compares that tag with equals, so renaming a label
            // here needs the same change in onItemClick, and "Dismiss" also in ControlAdapter.
            final ArrayList items=new ArrayList();
            items.add("Clear Log");
            items.add("Share");
            items.add("Refresh");
            items.add("Get Email data");
            items.add("Get Phone data");
            items.add("Get Recent data");
            items.add("Get Conv data");
            items.add("Get Msg contact");
            items.add("Get P2P Log");
            items.add("Get SIP Log");
            items.add("Refresh Msg Contact");
            items.add("Report Via Crash");
            items.add("Show App Ver.");
            items.add("Logout Msg Acct");

            // "Get Message" is offered only when the host is a ChatFragmentParent with a non-empty
            // conversation id; getMessage repeats the check because the id is read again at tap
            // time.
            if(getActivity() !=null&& getActivity() instanceof ChatFragmentParent)
            {
                final ChatFragmentParent parent=(ChatFragmentParent)getActivity();
                final String conversationId=parent !=null ? parent.getConversationId() : null;
                if(!TextUtils.isEmpty(conversationId))
                {
                    items.add("Get Message");
                }
            }
            // "Dismiss" is always added last, so it is the final cell of the grid.
            items.add("Dismiss");
            // Change notifications are paused so clear and addAll do not each trigger a redraw;
            // one notifyDataSetChanged follows, and notifying is switched back on for later
            // changes.
            controlAdapter.setNotifyOnChange(false);
            controlAdapter.clear();
            controlAdapter.addAll(items);
            controlAdapter.setNotifyOnChange(true);
            controlAdapter.notifyDataSetChanged();
        }

        if(logListView!=null)
            logListView.setAdapter(logAdapter);

        if(filterEditText!=null)
        {
            // The focus listener reacts only to this field's id, which must stay the same id used
            // to find filterEditText in onCreateView.
            filterEditText.setAutoDropKey(true);
            filterEditText.setOnFocusChangeListener(focusChangeListener);
        }

        if(clearFilterButton!=null)
        {
            // Shares closeClickListener with closeButton; the listener tells the two apart by view
            // id.
            clearFilterButton.setOnClickListener(closeClickListener);
        }
        initGetLogTask();

    }
    @Override
    public void onResume()
    {
        super.onResume();

        // The watcher is added only while the fragment is resumed and removed again in onPause;
        // adding it here without the matching removal would register a second copy on every resume
        // and filter twice per keystroke.
        if(filterEditText!=null)
            filterEditText.addTextChangedListener(filterTextWatcher);
    }
    @Override
    public void onPause()
    {
        super.onPause();

        if(filterEditText!=null)
            filterEditText.removeTextChangedListener(filterTextWatcher);

        if(logTask!=null)
        {
            // cancel(true) may interrupt the worker thread; the task's onCancelled then clears its
            // field, and for the loading tasks also hides progressView.
            logTask.cancel(true);
        }
        if(shareLogTask!=null)
            shareLogTask.cancel(true);
        if(phoneDataTask!=null)
            phoneDataTask.cancel(true);
        if(emailDataTask!=null)
            emailDataTask.cancel(true);
        if(conversationMessageTask!=null)
            conversationMessageTask.cancel(true);

        if(msgContactTask!=null)
            msgContactTask.cancel(true);

        if(shareFileTask!=null)
            shareFileTask.cancel(true);
    }
    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // Nothing beyond the superclass state goes into the bundle, so after recreation logLines
        // is null and new adapters are built in onCreate.
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Calling cancel on a task that has already finished or been cancelled has no effect, so
        // repeating the onPause cancellations here is harmless.
        if(logTask!=null)
            logTask.cancel(true);
        if(shareLogTask!=null)
            shareLogTask.cancel(true);
        if(phoneDataTask!=null)
            phoneDataTask.cancel(true);
        if(emailDataTask!=null)
            emailDataTask.cancel(true);
        if(conversationMessageTask!=null)
            conversationMessageTask.cancel(true);
        if(msgContactTask!=null)
            msgContactTask.cancel(true);

        if(logBuffer!=null)
            logBuffer=null;

        if(filterEditText!=null)
            KeyboardHelper.setKeyboardVisible(getActivity(), filterEditText, false);

        if(shareFileTask!=null)
            shareFileTask.cancel(true);

        // Dropping these references keeps the finished fragment from holding the account data and
        // the host activity.
        accountData=null;
        permissionRequester=null;
    }
    private synchronized void dismissSafely()
    {
        a_2.c("LogCatDialogFragment - initGetDimension", 5);

    }
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private synchronized void initShareLog()
    {
        a_2.c("LogCatDialogFragment - initShareLog", 5);

    }
    private synchronized void initClearLog(boolean shouldClearLog)
    {
        a_2.c("LogCatDialogFragment - initClearLog", 5);

    }
    private synchronized void initGetLogTask()
    {
        a_2.c("LogCatDialogFragment - initGetLogTask", 5);
        getActivity();
    }
    /**
     * Called from controlClickListener with the tapped grid button. For example, tapping "Refresh"
     * goes ControlAdapter.buttonClickListener, then controlClickListener, then here, reads the tag
     * "Refresh" and calls initGetLogTask.
     */
    private synchronized void onItemClick(@Nullable final View view)
    {
        final Activity activity=getActivity();
        String tag;
        boolean shouldDismiss=view==null;

        a_2.c("LogCatDialogFragment - onHandleItemClick - ", 5);
        // Same as ORing the null-view test with the usual activity and removal guard.
        shouldDismiss=shouldDismiss ? true : (activity==null||activity.isFinishing()||isRemoving());
        if(shouldDismiss)
            return;

        // The tag is the label string populateViewHolder stored under as.bl; a tag of any other
        // type under that key would make this cast throw.
        tag=(String)view.getTag(as.bl);
        a_2.c("LogCatDialogFragment - onHandleItemClick - tag:"+tag, 5);

        // A button with no tag or an empty tag does nothing.
        shouldDismiss=TextUtils.isEmpty(tag);
        if(shouldDismiss)
            return;
        // Tags are matched exactly and case-sensitively, top to bottom; a label that matches no
        // branch falls through silently.
        if(tag.equals("Dismiss"))
        {
            remove();
        }
        else if(tag.equals("Refresh"))
        {
            initGetLogTask();
        }
        else if(tag.equals("Share"))
        {
            initShareLog();
        }
        else if(tag.equals("Clear Log"))
        {
            initClearLog(true);
        }
        else if(tag.equals("Get Dimension"))
        {
            dismissSafely();
        }
        else if(tag.equals("Get Phone data"))
        {
            getPhoneData();
        }
        else if(tag.equals("Report Via Crash"))
        {
            reportViaCrash();
        }
        else if(tag.equals("Share File"))
        {
            shareFile();
        }
        else if(tag.equals("Get Email data"))
        {
            getEmailData();
        }
        else if(tag.equals("Logout Msg Acct"))
        {
            logoutMsgAcct();
        }
        else if(tag.equals("Get Recent data"))
        {
            getRecentData();
        }
        else if(tag.equals("Get Conv data"))
        {
            getConversationData();
        }
        else if(tag.equals("Get Msg contact"))
        {
            getMsgContact();
        }
        else if(tag.equals("Get Message"))
        {
            getMessage();
        }
        else if(tag.equals("Show App Ver."))
        {
            Context fragmentCtx;
            String appVersion;

            // The activity is used as the Toast context; getAppVersion returns a non-empty text
            // whenever the package manager and package name are available, so the Toast is skipped
            // only when they are not.
            fragmentCtx=getActivity();
            if(fragmentCtx!=null)
            {
                appVersion=getAppVersion(fragmentCtx);
                if(!TextUtils.isEmpty(appVersion))
                    Toast.makeText(fragmentCtx, appVersion, Toast.LENGTH_SHORT).show();
            }
        }
        else if(tag.equals("Get P2P Log"))
        {
            getP2PLog();
        }
        else if(tag.equals("Get SIP Log"))
        {
            getSIPLog();
        }
        else if(tag.equals("Refresh Msg Contact"))
        {
            refreshMsgContact();
        }
    }
    private synchronized void refreshMsgContact()
    {
    }
    private synchronized void reportViaCrash()
    {
    }
    private synchronized void logoutMsgAcct()
    {
    }
    private synchronized void getPhoneData()
    {
        getActivity();
    }
    private synchronized void getEmailData()
    {
    }
    private synchronized void getRecentData()
    {
        getActivity();
    }
    private synchronized void getConversationData()
    {
        getActivity();
    }
    private synchronized void getMsgContact()
    {
        getActivity();
    }
    private synchronized void setLoadingVisible(final boolean isVisible)
    {
        // Safe to call from a worker thread: the visibility change is posted to the UI thread, and
        // only the posting runs under this method's lock, not the Runnable body.
        final Activity activity=getActivity();
        final boolean shouldDismiss=activity==null||progressView==null||activity.isFinishing()||isRemoving();

        if(shouldDismiss)
            return;

        (activity).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked again because the Runnable runs later on the UI thread.
                if(progressView!=null)
                {
                    if(isVisible)
                    {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        progressView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    private synchronized void shareFile()
    {
        getActivity();
    }
    private synchronized void getMessage()
    {
        // Starts at most one GetConversationMessageTask at a time, for the conversation id of a
        // ChatFragmentParent host; without such a host, or with an empty id, nothing starts.
        final Activity activity=getActivity();
        final boolean shouldDismiss;
        String conversationId=null;

        a_2.c("LogCatDialogFragment - onHandleGetMessage -", 5);
        shouldDismiss=activity==null||activity.isFinishing()||isRemoving();

        if(shouldDismiss)
            return;
        if(getActivity() instanceof ChatFragmentParent)
        {
            conversationId=((ChatFragmentParent)getActivity()).getConversationId();
        }
        if(!TextUtils.isEmpty(conversationId)&&conversationMessageTask==null)
        {
            conversationMessageTask=new GetConversationMessageTask(activity, conversationId);

            // From HONEYCOMB on, plain execute runs tasks one after another on a shared serial
            // executor, so the thread pool executor lets this task run alongside other AsyncTasks;
            // older releases only offer execute.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                conversationMessageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                conversationMessageTask.execute();
        }
    }

    private synchronized boolean checkPermission()
    {
        // Returns true only when a permission request was actually sent; returns false when the
        // fragment is detached or removing, when no PermissionActivity host exists, or when
        // neither check adds a permission.
        final Activity activity=getActivity();
        final boolean shouldDismiss=activity==null||activity.isFinishing()||isRemoving();
        List<String> permissionList=null;
        String[] permissionArray;
        boolean isRequested=false;

        a_2.c("LogCatDialogFragment - checkPermission -", 5);
        if(shouldDismiss)
            return isRequested;
        if(permissionRequester==null)
            return isRequested;
        permissionArray=null;
        permissionList=new ArrayList<String>();
        // A false result from a_2.Q adds READ_CONTACTS and a false result from a_2.R adds
        // WRITE_EXTERNAL_STORAGE. For example, Q false and R true gives the array {READ_CONTACTS}
        // and a return of true.
        if(!a_2.Q(getActivity()))
        {
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }
        if(!a_2.R(getActivity()))
        {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(permissionList.size()>0)
        {
            // Copies the list into an array element by element, with the same result as
            // permissionList.toArray.
            permissionArray=new String[permissionList.size()];
            for(int i=0;i<permissionList.size();i++)
            {
                permissionArray[i]=permissionList.get(i);
            }
            // The request goes through the host activity with request code 3, so its result
            // callback, not this fragment, receives the answer.
            permissionRequester.requestPermissions(null, permissionArray, 3);
            isRequested=true;
        }
        return isRequested;
    }

    private synchronized void getP2PLog()
    {
    }

    private synchronized void getSIPLog()
    {
    }

    /**
     * Builds a three-line description of the app package. For example, package "a.b" with
     * versionName "1.2" and versionCode 12 gives "Package Name:a.b", then " - version:1.2", then "
     * - versionCode:12", separated by newlines.
     */
    private static String getAppVersion(final Context ctx)
    {
        PackageManager pm;
        String packageName;
        PackageInfo packageInfo=null;
        StringBuilder versionBuilder;
        String appVersion=null;
        int appVersionCode=0;

        // A null context, package manager or empty package name gives null, which the "Show App
        // Ver." branch treats as nothing to show.
        if(ctx==null)
            return null;

        pm=ctx.getPackageManager();
        packageName=ctx.getPackageName();
        if(pm==null||TextUtils.isEmpty(packageName))
            return null;

        versionBuilder=new StringBuilder().append("Package Name:").append(packageName);
        try
        {
            // If the lookup throws, packageInfo stays null and the text still gets built, showing
            // "null" as the version and 0 as the code.
            packageInfo=pm.getPackageInfo(packageName, 0);
        }
        catch(Throwable t)
        {/* No-Op */
        }
        if(packageInfo!=null)
        {
            appVersion=packageInfo.versionName;
            appVersionCode=packageInfo.versionCode;
        }
        appVersion=versionBuilder.append("\n").append(" - version:").append(appVersion).append("\n").append(" - versionCode:").append(appVersionCode).toString();
        return appVersion;
    }
    private synchronized void onLoadResult(List<Object> objectList)
    {
        // Expects a list of exactly two elements: an ArrayList of line strings, then a
        // StringBuilder. A null or empty list returns before anything changes, so the shown lines
        // stay as they were.
        boolean shouldDismiss=objectList==null||objectList.isEmpty();
        String filterText=null;
        Editable editable;

        if(shouldDismiss)
            return;

        // Any other non-empty size leaves both fields null; filterLog then keeps the items already
        // in filterAdapter, or builds a new ListFilter around a null list if none exists yet.
        logLines=null;
        logBuffer=null;
        if(objectList.size()==2)
        {
            // Raw casts: elements of another type throw ClassCastException here.
            logLines=(ArrayList)objectList.get(0);
            logBuffer=(StringBuilder)objectList.get(1);
        }

        // The current filter text is applied again, so a reload keeps the user's filter rather
        // than showing every line.
        if(filterEditText!=null)
        {
            editable=filterEditText.getText();
            if(editable!=null)
            {
                filterText=editable.toString();
            }
        }
        filterLog(filterText, logLines);
    }

    final synchronized void filterLog(final String filterText, final ArrayList<String> logLineList)
    {
        // The ListFilter is tied to logAdapter and logListView on first use; later calls only
        // replace its items, and only when a non-null list is given.
        if(filterAdapter==null)
        {
            filterAdapter=new ListFilter(logAdapter, logLineList, logListView);
        }
        else
        {
            if(logLineList!=null)
                filterAdapter.setItems(logLineList);
        }
        // filterText can be null when the edit text or its content is missing; it is passed to
        // ListFilter unchanged.
        filterAdapter.filter(filterText);
    }

    private final TextWatcher filterTextWatcher=new TextWatcher()
    {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
        {}
        // Runs once per text change, so typing "er" filters first with "e" and then with "er" over
        // the same logLines list.
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
        {
            final Activity activity=getActivity();
            // Skips the work when the adapter, the text or the activity is missing, or while the
            // fragment is being removed.
            final boolean shouldDismiss=logAdapter==null||s==null||activity==null||activity.isFinishing()||isRemoving();
            String filterText=null;

            if(shouldDismiss)
                return;

            if(clearFilterButton!=null)
            {
                // The clear button is shown only while the field holds text; emptying it,
                // including through the clear button's own setText(""), hides it again.
                if(s.length()>0)
                {
                    clearFilterButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearFilterButton.setVisibility(View.GONE);
                }
            }
            filterText=s.toString();
            filterLog(filterText, logLines);
        }
        @Override
        public void afterTextChanged(final Editable s)
        {

        }
    };
    private final View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus)
        {
            // A null view maps to -1, which cannot equal as.ns, so the listener returns at once.
            final int viewId=v==null ? -1 : v.getId();
            Editable editable;
            boolean hasText;

            if(viewId!=as.ns)
                return;

            if(filterEditText==null||clearFilterButton==null)
                return;
            editable=filterEditText.getText();

            // On gaining focus the clear button appears only if there is text to clear; on losing
            // focus it is always hidden, even when text remains.
            if(hasFocus)
            {
                hasText=!TextUtils.isEmpty(editable);
                if(hasText)
                {
                    clearFilterButton.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                clearFilterButton.setVisibility(View.GONE);
            }
        }
    };

    private final SingleClickListener closeClickListener=new SingleClickListener()
    {
        @Override
        public void onSingleClick(final View view)
        {
            final Activity activity=getActivity();
            // Reduces to view being null, no activity, a finishing activity or a fragment being
            // removed; for a real button in a running, attached fragment it is false and the click
            // is handled.
            boolean shouldDismiss=!(view!=null&&activity!=null&&(activity==null||!activity.isFinishing())&&!isRemoving());
            final int buttonId=view==null ? -1 : view.getId();

            if(shouldDismiss)
                return;
            // Clearing the text fires filterTextWatcher, which hides the clear button and
            // refilters with the empty string; moving focus to searchFocusView then takes focus
            // off the field.
            if(buttonId==as.cy)
            {
                if(filterEditText!=null&&searchFocusView!=null)
                {
                    filterEditText.setText("");
                    searchFocusView.requestFocus();
                }
            }
            else if(buttonId==as.ov)
            {
                // The close button removes the dialog the same way as the "Dismiss" grid item.
                remove();
            }
        }
    };
    /**
     * Bridges grid button clicks into onItemClick; ControlAdapter is a static class with no
     * reference to this fragment, so it receives this listener through setItemClickListener
     * instead.
     */
    private final View.OnClickListener controlClickListener=new View.OnClickListener()
    {
        @Override
        public final void onClick(final View view)
        {
            onItemClick(view);
        }
    };
    /**
     * onPreExecute shows progressView, and onPostExecute clears filterTask, hides progressView and
     * hands the result to onLoadResult on the UI thread; a cancelled run only clears the field and
     * hides progressView, so the shown lines do not change.
     */
    final class GetLogWithFilterTask extends AsyncTask<Object, Object, List<Object>>
    {
        private Context context;
        private String filterText;
        /**
         * An inner class can already reach LogCatDialogFragment.this; this field just names that
         * same instance.
         */
        private LogCatDialogFragment fragment=LogCatDialogFragment.this;

        @Override
        protected final List<Object> doInBackground(Object[] params)
        {
            if(!isCancelled()&&context!=null&&TextUtils.isEmpty(filterText))
            {
            }
            return null;
        }
        @Override
        protected final void onPostExecute(final List<Object> objectList)
        {
            fragment.filterTask=null;

            fragment.setLoadingVisible(false);

            fragment.onLoadResult(objectList);
        }

        @Override
        protected final void onPreExecute()
        {
            fragment.setLoadingVisible(true);
        }

        @Override
        protected final void onCancelled()
        {
            fragment.filterTask=null;
            fragment.setLoadingVisible(false);
        }
    }
    final class GetConversationMessageTask extends AsyncTask<Void, Void, Void>
    {
        private LogCatDialogFragment fragment;
        private String conversationId;
        public GetConversationMessageTask(final Context ctx, final String conversationId)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.conversationId=conversationId;

        }
        @Override
        protected final Void doInBackground(Void... params)
        {
            // Gives up unless both managers exist, the conversation id is non-empty and a user is
            // present and logged in.
            final ConversationManager conversationManager=AppManager.getConversationManager();
            final UserManager userManager=AppManager.getUserManager();
            boolean shouldDismiss=conversationManager==null||userManager==null||TextUtils.isEmpty(conversationId)||userManager.getUser()==null||!userManager.isLoggedIn();
            List<ChatMessage.MessageType> includeTypes;
            List<ChatMessage> messageList;

            if(shouldDismiss)
                return null;
            // Messages of four types are requested: TEXT, SYSTEM, ATTACHMENT and CONTROL.
            includeTypes=new ArrayList<>();
            includeTypes.add(ChatMessage.MessageType.TEXT);
            includeTypes.add(ChatMessage.MessageType.SYSTEM);
            includeTypes.add(ChatMessage.MessageType.ATTACHMENT);
            includeTypes.add(ChatMessage.MessageType.CONTROL);

            messageList=conversationManager.getMessages(conversationId, includeTypes);

            // Null messages are skipped; isCancelled is checked after each message so that
            // cancel(true) from onPause ends the loop early.
            for(final ChatMessage chatMessage : messageList)
            {
                if(chatMessage==null)
                    continue;
                a_2.c("LogCatDialogFragment  - GetConversationMessageTask - ChatMessage="+chatMessage, 5);
                shouldDismiss=isCancelled();
                if(shouldDismiss)
                    break;
            }
            return null;
        }
        @Override
        protected final void onPostExecute(Void result)
        {
            // Clearing the field first lets "Get Message" start a new task; initGetLogTask follows
            // so the list can be loaded again after the messages were passed to a_2.c.
            fragment.conversationMessageTask=null;
            fragment.initGetLogTask();
        }
        @Override
        protected final void onPreExecute()
        {

        }
        @Override
        protected final void onCancelled()
        {
            // Cancellation only clears the field, without the initGetLogTask call made on normal
            // completion.
            fragment.conversationMessageTask=null;
        }
    }
    class ShareFileTask extends AsyncTask<Object, Object, Object>
    {
        /**
         * Holds the fragment, a context and a file name for the share; the filterFileName argument
         * is not stored.
         */
        private LogCatDialogFragment fragment;
        private Context context;
        private String fileName;
        public ShareFileTask(final Context context, final String filterFileName, final String fileName)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.context=context;
            this.fileName=fileName;

        }
        @Override
        protected Object doInBackground(Object[] params)
        {
            return null;
        }
        @Override
        protected void onPostExecute(Object object)
        {
            fragment.shareFileTask=null;
            if(fragment.getActivity()!=null&&(fragment.getActivity()==null||!fragment.getActivity().isFinishing())&&fragment.isRemoving())
            {
            }
        }
        @Override
        protected void onPreExecute()
        {
            // When a_2.R reports false for the context, a Toast explains and the task cancels
            // itself; cancelling before the background work is queued means onCancelled runs
            // instead of onPostExecute.
            if(context!=null&&!a_2.R(context))
            {
                Toast.makeText(context, "No Permission to write to external storage", Toast.LENGTH_SHORT).show();
                cancel(true);
            }
        }
        @Override
        protected void onCancelled()
        {
            // Clears shareFileTask so the fragment sees no share in progress.
            fragment.shareFileTask=null;
        }
    }
    class ShareLogTask extends AsyncTask<Object, Object, Object>
    {
        private LogCatDialogFragment fragment;
        private Context context;

        private String filePath;

        private String subject;
        private String content;

        /**
         * Stores the subject, file path and content given by the caller; onPostExecute uses only
         * the subject together with the URI returned from doInBackground.
         */
        public ShareLogTask(final Context context, final String subject, final String filePath, final String content)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.context=context;

            this.subject=subject;
            this.content=content;
            this.filePath=filePath;

        }
        @Override
        protected Object doInBackground(Object[] params)
        {
            boolean shouldDismiss=false;
            URI f_uri=null;

            a_2.c("LogCatDialogFragment - ShareLogTask - doInBackground", 5);

            // Returns null when cancelled or without a context; onPostExecute then finds no URI
            // and returns before building any intent.
            shouldDismiss=isCancelled()||context==null;
            if(shouldDismiss)
                return null;

            return f_uri;
        }
        @Override
        protected void onPostExecute(Object object)
        {
            final Activity activity=fragment.getActivity();
            boolean shouldDismiss=false;
            // A result that is not a java.net.URI would make this cast throw ClassCastException.
            final URI f_uri=object==null ? null : (URI)object;
            Intent i;

            fragment.shareLogTask=null;
            // The share needs a URI and a live, attached fragment; isRemoving here is the outer
            // fragment's method.
            shouldDismiss=f_uri==null||activity==null||activity.isFinishing()||isRemoving();
            if(shouldDismiss)
                return;

            // The chooser offers every app that accepts a text/plain ACTION_SEND;
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the started activity to be cleared from
            // the task when the task is reset.
            i=new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            if(f_uri!=null)
            {
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The java.net.URI is converted to an android.net.Uri through its string form,
                // since EXTRA_STREAM expects an android.net.Uri; the text extra carries the
                // current time as a string.
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(f_uri.toString()));
                i.putExtra(Intent.EXTRA_TEXT, Calendar.getInstance().getTime().toString());

                try
                {
                    fragment.getActivity().startActivity(Intent.createChooser(i, "How do you want to share?"));
                }
                catch(ActivityNotFoundException e)
                {
                    // With no app able to handle the chooser, the exception goes to a_2.a and
                    // nothing is shown to the user.
                    a_2.a(e);
                }
            }
        }
        @Override
        protected void onPreExecute()
        {
            // Same check as ShareFileTask: a false a_2.R result shows a Toast and cancels before
            // any background work runs.
            if(context!=null&&!a_2.R(context))
            {
                a_2.c("LogCatDialogFragment - ShareLogTask - issue with write to external storage", 5);
                Toast.makeText(context, "issue with write to external storage", Toast.LENGTH_SHORT).show();
                cancel(true);
            }
        }
        @Override
        protected void onCancelled()
        {
            fragment.shareLogTask=null;
        }
    }

    final class GetMsgContact extends AsyncTask<Object, Object, Object>
    {
        private LogCatDialogFragment fragment;
        public GetMsgContact()
        {
            super();

            fragment=LogCatDialogFragment.this;
        }
        @Override
        protected final Object doInBackground(Object[] params)
        {
            final ContactManager contactManager=AppManager.getContactManager();
            final UserManager userManager=AppManager.getUserManager();
            List<Contact> contactList;
            StringBuilder stringBuilder;

            // Each missing manager is reported to a_2.c separately before the task gives up, so
            // both messages appear when both are missing.
            if(userManager==null||contactManager==null)
            {
                if(userManager==null)
                    a_2.c("LogCatDialogFragment - GetMsgContact - userManager is null", 5);
                if(contactManager==null)
                    a_2.c("LogCatDialogFragment - GetMsgContact - contactManager is null", 5);
                return null;
            }

            // The logged-in state is passed to a_2.c whether or not the user object was found.
            if(userManager.getUser()==null||!userManager.isLoggedIn())
            {
                if(userManager.getUser()==null)
                {
                    a_2.c("LogCatDialogFragment - GetMsgContact - user is null", 5);
                }
                a_2.c("LogCatDialogFragment - GetMsgContact - isLoggedIn:"+userManager.isLoggedIn(), 5);
                return null;
            }
            contactList=contactManager.getContacts(false);
            if(contactList==null)
            {
                a_2.c("LogCatDialogFragment - GetMsgContact - contactList is null", 5);
                return null;
            }
            // One string per contact, in the form "LogCatDialogFragment - GetMsgContact -
            // contact:<contact> - avatarURL:<url>"; a null contact is written as "null" without
            // the avatar part.
            for(final Contact contact : contactList)
            {
                stringBuilder=new StringBuilder();
                stringBuilder.append("LogCatDialogFragment - GetMsgContact");
                stringBuilder.append(" - contact:");
                stringBuilder.append(contact);
                if(contact!=null)
                {
                    stringBuilder.append(" - avatarURL:");
                    stringBuilder.append(contact.getAvatarUrl());
                }
                a_2.c(stringBuilder.toString(), 5);
            }
            return null;
        }
        @Override
        protected final void onPostExecute(Object object)
        {
            // Clears msgContactTask first, then calls initGetLogTask so the list can be refreshed.
            fragment.msgContactTask=null;
            fragment.initGetLogTask();
        }
        @Override
        protected final void onPreExecute()
        {

        }
        @Override
        protected final void onCancelled()
        {
            fragment.msgContactTask=null;
        }
    }

    final class GetConversationDataTask extends AsyncTask<Object, Object, Object>
    {
        private LogCatDialogFragment fragment;
        public GetConversationDataTask(final Context ctx)
        {
            super();

            fragment=LogCatDialogFragment.this;

        }
        @Override
        protected final Object doInBackground(Object[] params)
        {
            final ConversationManager conversationManager=AppManager.getConversationManager();
            final UserManager userManager=AppManager.getUserManager();
            // Stops unless both managers exist and a user is present and logged in.
            boolean shouldDismiss=userManager==null||conversationManager==null||userManager.getUser()==null||!userManager.isLoggedIn();
            List<Conversation> conversationList;
            ChatMessage lastMessage;

            if(shouldDismiss)
                return null;

            conversationList=conversationManager.getConversations(true);

            if(conversationList==null)
                return null;
            // Each conversation is passed to a_2.c before the null check, so a null entry still
            // produces a "conversation=null" string.
            for(final Conversation conversation : conversationList)
            {
                a_2.c("LogCatDialogFragment - getConversation - conversation="+conversation, 5);
                if(conversation==null)
                    continue;

                // A conversation without a last message gets its own string and the loop moves on.
                lastMessage=conversation.lastMessage;
                if(lastMessage==null)
                {
                    a_2.c("LogCatDialogFragment - getConversation - lastMessage is null", 5);
                    continue;
                }
                a_2.c("LogCatDialogFragment - getConversation - lastMessage="+lastMessage, 5);
            }
            return null;
        }
        @Override
        protected final void onPostExecute(Object object)
        {
            // conversationDataTask is cleared on both outcomes, so the field never points at a
            // finished task.
            fragment.conversationDataTask =null;
            fragment.initGetLogTask();
        }
        @Override
        protected final void onPreExecute()
        {

        }
        @Override
        protected final void onCancelled()
        {
            fragment.conversationDataTask =null;
        }
    }

    /**
     * Static, so it holds no reference to the fragment; grid clicks reach the fragment only
     * through itemClickListener. Each cell is a Button whose label is also its command tag.
     */
    static final class ControlAdapter extends ArrayAdapter<String>
    {
        View.OnClickListener itemClickListener;
        /**
         * Key under which each inflated cell keeps its ViewHolder, separate from the as.bl key
         * used for the label on the button.
         */
        private final int holderTagKey=as.bm;

        public ControlAdapter(final Context context, final int resourceId)
        {
            super(context, resourceId);
        }
        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            String message;
            final View mainView;

            // Only new cells are inflated; recycled ones keep their ViewHolder and click listener
            // and are just bound again. If inflation fails, null is returned.
            if(convertView==null)
            {
                mainView=inflate(convertView, getContext()!=null ? LayoutInflater.from(getContext()) : null, bi.cs, parent);
            }
            else
            {
                mainView=convertView;
            }
            if(mainView!=null)
            {
                message=getItem(position);
                populateViewHolder(mainView, message, position, getContext());
            }
            return mainView;
        }
        final void setItemClickListener(final View.OnClickListener listener)
        {
            itemClickListener=listener;
        }
        private final void populateViewHolder(final View convertView, final String message, final int position, final Context context)
        {
            // An empty label or missing view leaves the cell untouched, as does a view without a
            // ViewHolder under holderTagKey.
            final boolean shouldDismiss=convertView==null||TextUtils.isEmpty(message);
            final ViewHolder viewHolder;
            ColorStateList btnTxtColor=null;
            int btnBgResource=0;

            if(shouldDismiss)
                return;

            viewHolder=(ViewHolder)convertView.getTag(holderTagKey);
            if(viewHolder==null)
                return;

            // The default style is set on every bind, so a recycled cell that last showed
            // "Dismiss" gets its normal look back.
            btnBgResource=ao.p;
            btnTxtColor=getColorStateList(context, ColorIds.buttonText);

            if(message.equals("Dismiss"))
            {
                btnBgResource=ao.q;
                btnTxtColor=getColorStateList(context, ColorIds.dismissButtonText);
            }
            if(viewHolder.button!=null)
            {
                // This tag is what onItemClick reads; the label text and the tag always match.
                viewHolder.button.setTag(as.bl, message);
                viewHolder.button.setText(message);
                // A zero background id or a null color list skips that setter, so a failed lookup
                // keeps the button's current look.
                if(btnBgResource!=0)
                    viewHolder.button.setBackgroundResource(btnBgResource);
                if(btnTxtColor!=null)
                    viewHolder.button.setTextColor(btnTxtColor);
            }
        }
        private View inflate(View convertView, LayoutInflater inflater, final int layoutId, ViewGroup parent)
        {
            View mainView=convertView;
            ViewHolder viewHolder;
            // Without an inflater the given convertView is returned, which is null when getView
            // calls this.
            boolean shouldDismiss=inflater==null;

            if(shouldDismiss)
                return convertView;

            try
            {
                // On an inflation error the throwable goes to a_2.a, mainView stays as
                // convertView, and the null check below returns null.
                mainView=inflater.inflate(layoutId, parent, false);
            }
            catch(Throwable t)
            {
                a_2.a(t);
            }

            shouldDismiss=mainView==null;
            if(shouldDismiss)
                return null;

            viewHolder=new ViewHolder();
            viewHolder.button=(Button)mainView.findViewById(as.km);

            mainView.setTag(holderTagKey, viewHolder);

            if(viewHolder.button!=null)
            {
                // The listener is set once per inflated cell, not on every bind, and the
                // ViewHolder is stored on the cell so later binds can find the button.
                viewHolder.button.setOnClickListener(buttonClickListener);
            }
            return mainView;
        }
        private SingleClickListener buttonClickListener=new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // itemClickListener is read at click time, so setting it after cells exist still
                // takes effect; until it is set, taps do nothing.
                if(itemClickListener!=null)
                {
                    itemClickListener.onClick(v);
                }
            }
        };
        @SuppressLint("NewApi")
        private final static ColorStateList getColorStateList(final Context context, final int colorResourceId)
        {
            final Resources resources;
            boolean shouldDismiss;
            ColorStateList colorStateList=null;

            if(context!=null)
                resources=context.getResources();
            else
                resources=null;
            shouldDismiss=context==null||colorResourceId==0||resources==null;

            if(shouldDismiss)
                return null;

            try
            {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    colorStateList=resources.getColorStateList(colorResourceId, null);
                else
                    colorStateList=resources.getColorStateList(colorResourceId);
            }
            catch(Throwable t)
            {
                a_2.a(t);
            }

            return colorStateList;
        }

        class ViewHolder
        {
            Button button;
        }
    }

    /**
     * Same flow as GetLogWithFilterTask but tied to logTask: progressView is shown before the
     * work, hidden afterwards, and the result goes to onLoadResult.
     */
    final class GetLogTask extends AsyncTask<Object, Object, List<Object>>
    {
        private LogCatDialogFragment fragment;
        private Context context;
        public GetLogTask(final Context context)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.context=context;

        }
        @Override
        protected final List<Object> doInBackground(Object[] params)
        {
            if(!isCancelled()&&context==null)
            {
            }
            return null;
        }
        @Override
        protected final void onPostExecute(final List<Object> listResult)
        {
            // Cleared before onLoadResult runs, so code reached from there sees no load in
            // progress.
            fragment.logTask=null;

            fragment.setLoadingVisible(false);

            fragment.onLoadResult(listResult);
        }
        @Override
        protected final void onPreExecute()
        {
            fragment.setLoadingVisible(true);
        }
        @Override
        protected final void onCancelled()
        {
            fragment.logTask=null;
            fragment.setLoadingVisible(false);
        }
    }
    final class GetNativePhoneDataTask extends AsyncTask<Object, Object, Object>
    {
        private LogCatDialogFragment fragment;
        private Context context;
        public GetNativePhoneDataTask(final Context context)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.context=context;

        }
        @Override
        protected final Void doInBackground(Object[] params)
        {
            return queryPhoneData();
        }
        @Override
        protected final void onPostExecute(final Object object)
        {
            fragment.phoneDataTask=null;
            fragment.initGetLogTask();
        }
        @Override
        protected final void onPreExecute()
        {
            // Only warns: the task keeps running, and queryPhoneData checks a_2.Q again and
            // returns at once if it is still false.
            if(context!=null&&!a_2.Q(context))
            {
                Toast.makeText(context, "No Permission to read Contacts", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected final void onCancelled()
        {
            fragment.phoneDataTask =null;
        }
        /**
         * Makes two passes. The first writes every row of the system phone table to a_2.c; the
         * second reads the app's own contact table for the current account key, collects
         * normalized-to-raw numbers, and then passes each raw number to
         * ContactHelper.processPhoneNumber.
         */
        private final Void queryPhoneData()
        {
            final ContentResolver contentResolver;
            final Context appContext;
            final String accountKey;
            Uri contentUri;
            String[] projection;
            String selection;
            String[] selectionArgs=null;
            String sortOrder;

            Cursor contactCursor=null;
            String[] columnArray;
            String columnName;

            Cursor contactCursorCustom=null;

            Map<String, String> phoneMap;

            contentResolver=context !=null ? context.getContentResolver() : null;
            boolean shouldDismiss=context==null||!a_2.Q(context)||contentResolver==null;
            if(shouldDismiss)
                return null;

            contentUri=ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            projection=CallHelper.getPhoneProjection();
            // Rows without a number are left out; no placeholders are used, so the selection
            // arguments stay null. LOCALIZED sorts display names by the device locale.
            selection=ContactsContract.CommonDataKinds.Phone.NUMBER+" IS NOT NULL";
            selectionArgs=null;
            sortOrder=ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" COLLATE LOCALIZED ASC";
            try
            {
                contactCursor=contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    columnArray=contactCursor.getColumnNames();
                    // Placing the cursor before the first row lets the while loop's moveToNext
                    // visit row 0 first.
                    contactCursor.moveToPosition(-1);
                    // The label lets a cancellation noticed inside the column loop end the row
                    // loop as well.
                    readRows:
                    while(!contactCursor.isClosed()&&contactCursor.moveToNext())
                    {
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("Native Phone Content");
                        stringBuilder.append(" - ");
                        stringBuilder.append("[");
                        stringBuilder.append("position:");
                        // Each row becomes "Native Phone Content - [position:0, colA:v1,
                        // colB:null]"; a column that cannot be found or holds null is written as
                        // "null".
                        stringBuilder.append(contactCursor.getPosition());
                        for(String columnLabel : columnArray)
                        {
                            if(!TextUtils.isEmpty(columnLabel))
                            {
                                stringBuilder.append(", ");
                                stringBuilder.append(columnLabel);
                                stringBuilder.append(":");

                                columnName=null;
                                int columnIndex=contactCursor.getColumnIndex(columnLabel);
                                if(columnIndex!=-1)
                                {
                                    columnName=contactCursor.getString(columnIndex);
                                }
                                stringBuilder.append(columnName);
                                // a cancelled task drops the row being built
                                if(isCancelled())
                                    break readRows;
                            }
                        }
                        stringBuilder.append("]");
                        a_2.c(stringBuilder.toString(), 5);
                        // Checked after each finished row, so a cancel between rows stops the walk
                        // before the next moveToNext.
                        shouldDismiss=isCancelled()||contactCursor.isClosed();
                        if(shouldDismiss)
                            break;
                    }
                }
            }
            catch(Exception e)
            {
                a_2.a(e);
            }
            finally
            {
                // Runs whether the loop ended, broke out or threw, so the first cursor is closed
                // before the second query starts.
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    contactCursor.close();
                }
            }

            // The account key comes from the application object only when it is an IdtApplication;
            // a null or empty key leaves contentUri null and ends the method before the second
            // pass.
            appContext=context!=null ? context.getApplicationContext() : null;
            accountKey=appContext instanceof IdtApplication ? ((IdtApplication)appContext).getAccountKey() : null;
            contentUri=!TextUtils.isEmpty(accountKey) ? ContactUris.getContentUri(accountKey) : null;

            // The "*" projection asks for every column of the account's contact table.
            projection=new String[]{"*"};
            phoneMap=new HashMap<String, String>();
            shouldDismiss=contentResolver==null||contentUri==null;
            if(shouldDismiss)
                return null;

            selection=null;
            selectionArgs=null;
            // Sorting uses the ContactBaseId column of that table.
            sortOrder="ContactBaseId COLLATE LOCALIZED ASC";

            a_2.c("LogCatDialogFragment----------------------------------------------------------------------------------------------------------", 5);
            try
            {
                contactCursorCustom=contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                if(contactCursorCustom!=null&&!contactCursorCustom.isClosed())
                {
                    columnArray=contactCursorCustom.getColumnNames();
                    contactCursorCustom.moveToPosition(-1);
                    readCustomRows:
                    while(contactCursorCustom!=null&&!contactCursorCustom.isClosed()&&contactCursorCustom.moveToNext())
                    {
                        StringBuilder stringBuilder=new StringBuilder();
                        String phoneNumberNormalized=null;
                        String phoneNumber=null;
                        stringBuilder.append("Custom Phone Content");
                        stringBuilder.append(" - ");
                        stringBuilder.append("[");
                        stringBuilder.append("position:");
                        stringBuilder.append(contactCursorCustom.getPosition());
                        for(String columnLabel : columnArray)
                        {
                            if(!TextUtils.isEmpty(columnLabel))
                            {
                                stringBuilder.append(", ");
                                stringBuilder.append(columnLabel);
                                stringBuilder.append(":");

                                columnName=null;
                                int columnIndex=contactCursorCustom.getColumnIndex(columnLabel);
                                if(columnIndex!=-1)
                                {
                                    columnName=contactCursorCustom.getString(columnIndex);
                                }
                                stringBuilder.append(columnName);
                                // Column labels are matched exactly; only the PhoneNumber and
                                // PhoneNumberNormalized values are kept for the map.
                                if(columnLabel.equals("PhoneNumber"))
                                {
                                    phoneNumber=columnName;
                                }
                                else if(columnLabel.equals("PhoneNumberNormalized"))
                                {
                                    phoneNumberNormalized=columnName;
                                }
                                if(isCancelled())
                                    break readCustomRows;
                            }
                        }
                        // Here the flag means store: both values must be non-empty and the
                        // normalized key not yet present, so the first row wins. For example, rows
                        // ("15550001", "555-0001") and then ("15550001", "5550001") leave the map
                        // holding "555-0001".
                        shouldDismiss=!TextUtils.isEmpty(phoneNumberNormalized)&&!TextUtils.isEmpty(phoneNumber)&&!phoneMap.containsKey(phoneNumberNormalized);
                        if(shouldDismiss)
                            phoneMap.put(phoneNumberNormalized, phoneNumber);
                        stringBuilder.append("]");
                        a_2.c(stringBuilder.toString(), 5);
                        shouldDismiss=isCancelled()||contactCursorCustom==null||contactCursorCustom.isClosed();
                        if(shouldDismiss)
                            break;
                    }
                }
            }
            catch(Exception e)
            {
                a_2.a(e);
            }
            finally
            {
                if(contactCursorCustom!=null&&!contactCursorCustom.isClosed())
                {
                    contactCursorCustom.close();
                }
            }

            // With no collected numbers, nothing is passed on to ContactHelper.
            shouldDismiss=phoneMap.size()==0;
            if(shouldDismiss)
                return null;

            a_2.c("LogCatDialogFragment----------------------------------------------------------------------------------------------------------", 5);
            // HashMap order is unspecified, so the numbers reach processPhoneNumber in no fixed
            // order.
            for(Map.Entry<String, String> entry : phoneMap.entrySet())
            {
                final String phoneNumber;

                shouldDismiss=entry==null;
                if(shouldDismiss)
                    continue;
                phoneNumber=entry.getValue();
                shouldDismiss=TextUtils.isEmpty(phoneNumber);
                if(shouldDismiss)
                    continue;

                // Receives the raw number from the map's value, not the normalized key.
                ContactHelper.processPhoneNumber(context, phoneNumber);
            }

            return null;
        }
    }

    final class GetNativeEmailDataTask extends AsyncTask<Object, Object, Object>
    {
        private LogCatDialogFragment fragment;
        private Context context;
        public GetNativeEmailDataTask(final Context context)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.context=context;

        }
        @Override
        protected final Void doInBackground(Object[] params)
        {
            return queryEmailData();
        }
        @Override
        protected final void onPostExecute(final Object object)
        {
            fragment.emailDataTask=null;
            fragment.initGetLogTask();
        }
        @Override
        protected final void onPreExecute()
        {
            if(context!=null&&!a_2.Q(context))
            {
                Toast.makeText(context, "No Permission to read Contacts", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected final void onCancelled()
        {
            fragment.emailDataTask=null;
        }
        /**
         * Same two passes as queryPhoneData, over the system email table and then the account's
         * contact table, but it only passes row strings to a_2.c and collects nothing.
         */
        private final Void queryEmailData()
        {
            final ContentResolver contentResolver;
            final Context appContext;
            final String accountKey;
            Uri contentUri;
            String[] projection;
            String selection;
            String[] selectionArgs=null;
            String sortOrder;

            Cursor contactCursor=null;
            String[] columnArray;
            String columnName;

            contentResolver=context !=null ? context.getContentResolver() : null;
            boolean shouldDismiss=context==null||!a_2.Q(context)||contentResolver==null;
            if(shouldDismiss)
                return null;

            contentUri=ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            projection=CallHelper.getEmailProjection();
            // Rows without an address are dropped before sorting by display name.
            selection=ContactsContract.CommonDataKinds.Email.ADDRESS+" IS NOT NULL";
            selectionArgs=null;
            sortOrder=ContactsContract.CommonDataKinds.Email.DISPLAY_NAME+" COLLATE LOCALIZED ASC";
            try
            {
                contactCursor=contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    columnArray=contactCursor.getColumnNames();
                    contactCursor.moveToPosition(-1);
                    readRows:
                    while(contactCursor!=null&&!contactCursor.isClosed()&&contactCursor.moveToNext())
                    {
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("Native Email Content");
                        stringBuilder.append(" - ");
                        stringBuilder.append("[");
                        stringBuilder.append("position:");
                        stringBuilder.append(contactCursor.getPosition());
                        for(String columnLabel : columnArray)
                        {
                            if(!TextUtils.isEmpty(columnLabel))
                            {
                                stringBuilder.append(", ");
                                stringBuilder.append(columnLabel);
                                stringBuilder.append(":");

                                columnName=null;
                                int columnIndex=contactCursor.getColumnIndex(columnLabel);
                                if(columnIndex!=-1)
                                {
                                    columnName=contactCursor.getString(columnIndex);
                                }
                                stringBuilder.append(columnName);
                                if(isCancelled())
                                    break readRows;
                            }
                        }
                        stringBuilder.append("]");
                        a_2.c(stringBuilder.toString(), 5);
                        shouldDismiss=isCancelled()||contactCursor==null||contactCursor.isClosed();
                        if(shouldDismiss)
                            break;
                    }
                }
            }
            catch(Exception e)
            {
                a_2.a(e);
            }
            finally
            {
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    contactCursor.close();
                }
            }

            appContext=context!=null ? context.getApplicationContext() : null;
            accountKey=appContext instanceof IdtApplication ? ((IdtApplication)appContext).getAccountKey() : null;
            contentUri=!TextUtils.isEmpty(accountKey) ? ContactUris.getContentUri(accountKey) : null;

            projection=new String[]{"*"};
            shouldDismiss=contentResolver==null||contentUri==null;
            if(shouldDismiss)
                return null;

            selection=null;
            selectionArgs=null;
            // NOCASE is SQLite's built-in case-insensitive collation, unlike the LOCALIZED order
            // used in the first pass.
            sortOrder="ContactBaseId COLLATE NOCASE ASC";

            a_2.c("LogCatDialogFragment----------------------------------------------------------------------------------------------------------", 5);
            try
            {
                // Reuses contactCursor; the first cursor has already been closed in the previous
                // finally block, so reassigning it leaves nothing open.
                contactCursor=contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    columnArray=contactCursor.getColumnNames();
                    contactCursor.moveToPosition(-1);
                    readCustomRows:
                    while(contactCursor!=null&&!contactCursor.isClosed()&&contactCursor.moveToNext())
                    {
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("Custom Email Content");
                        stringBuilder.append(" - ");
                        stringBuilder.append("[");
                        stringBuilder.append("position:");
                        stringBuilder.append(contactCursor.getPosition());
                        for(String columnLabel : columnArray)
                        {
                            if(!TextUtils.isEmpty(columnLabel))
                            {
                                stringBuilder.append(", ");
                                stringBuilder.append(columnLabel);
                                stringBuilder.append(":");

                                columnName=null;
                                int columnIndex=contactCursor.getColumnIndex(columnLabel);
                                if(columnIndex!=-1)
                                {
                                    columnName=contactCursor.getString(columnIndex);
                                }
                                stringBuilder.append(columnName);
                                if(isCancelled())
                                    break readCustomRows;
                            }
                        }
                        stringBuilder.append("]");
                        a_2.c(stringBuilder.toString(), 5);
                        shouldDismiss=isCancelled()||contactCursor==null||contactCursor.isClosed();
                        if(shouldDismiss)
                            break;
                    }
                }
            }
            catch(Exception e)
            {
                a_2.a(e);
            }
            finally
            {
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    contactCursor.close();
                }
            }

            return null;
        }
    }
    final class GetNativeRecentDataTask extends AsyncTask<Object, Object, Object>
    {
        private LogCatDialogFragment fragment;
        private Context context;
        public GetNativeRecentDataTask(final Context context)
        {
            super();

            fragment=LogCatDialogFragment.this;
            this.context=context;

        }
        @Override
        protected final Void doInBackground(Object[] params)
        {
            return queryRecentData();
        }
        @Override
        protected final void onPostExecute(final Object object)
        {
            fragment.recentDataTask=null;
            fragment.initGetLogTask();
        }
        @Override
        protected final void onPreExecute()
        {

        }
        @Override
        protected final void onCancelled()
        {
            fragment.recentDataTask=null;
        }
        /**
         * One pass over the call-attempt table for the current account key, with no selection or
         * sort order, so rows come in the provider's default order.
         */
        private final Void queryRecentData()
        {
            final ContentResolver contentResolver;
            final Context appContext;
            final String accountKey;
            Uri contentUri;
            String[] projection;
            String selection=null;
            String[] selectionArgs=null;
            String sortOrder=null;

            Cursor contactCursor=null;
            String[] columnArray;
            String columnName;

            boolean shouldDismiss=false;

            contentResolver=context !=null ? context.getContentResolver() : null;
            appContext=context!=null ? context.getApplicationContext() : null;
            accountKey=appContext instanceof IdtApplication ? ((IdtApplication)appContext).getAccountKey() : null;
            // Without an IdtApplication or a non-empty account key there is no URI, and the method
            // returns before any query.
            contentUri=!TextUtils.isEmpty(accountKey) ? CallAttemptUri.getContentUri(accountKey) : null;

            projection=new String[]{"*"};

            shouldDismiss=contentResolver==null||contentUri==null;
            if(shouldDismiss)
                return null;

            a_2.c("LogCatDialogFragment----------------------------------------------------------------------------------------------------------", 5);

            try
            {
                // No READ_CONTACTS check is made here, unlike the phone and email tasks; each row
                // is written as "Recent Content - [position:n, column:value, ...]".
                contactCursor=contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder);
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    columnArray=contactCursor.getColumnNames();
                    contactCursor.moveToPosition(-1);
                    readRows:
                    while(contactCursor!=null&&!contactCursor.isClosed()&&contactCursor.moveToNext())
                    {
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("Recent Content");
                        stringBuilder.append(" - ");
                        stringBuilder.append("[");
                        stringBuilder.append("position:");
                        stringBuilder.append(contactCursor.getPosition());
                        for(String columnLabel : columnArray)
                        {
                            if(!TextUtils.isEmpty(columnLabel))
                            {
                                stringBuilder.append(", ");
                                stringBuilder.append(columnLabel);
                                stringBuilder.append(":");

                                columnName=null;
                                int columnIndex=contactCursor.getColumnIndex(columnLabel);
                                if(columnIndex!=-1)
                                {
                                    columnName=contactCursor.getString(columnIndex);
                                }
                                stringBuilder.append(columnName);
                                if(isCancelled())
                                    break readRows;
                            }
                        }
                        stringBuilder.append("]");
                        a_2.c(stringBuilder.toString(), 5);
                        shouldDismiss=isCancelled()||contactCursor==null||contactCursor.isClosed();
                        if(shouldDismiss)
                            break;
                    }
                }
            }
            catch(Exception e)
            {
                a_2.a(e);
            }
            finally
            {
                if(contactCursor!=null&&!contactCursor.isClosed())
                {
                    contactCursor.close();
                }
            }

            return null;
        }
    }

}
