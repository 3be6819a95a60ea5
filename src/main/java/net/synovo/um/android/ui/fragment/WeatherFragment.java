/*
 * Shows a full-screen weather card tied to a call attempt, then reports a result to the hosting
 * dialpad activity and closes itself. onCreate reads the weather data and request code from the
 * arguments. onCreateView binds the views, init loads the weather icon, and onActivityCreated
 * fills in the text, background and colours, may start a contact lookup, and starts ProgressTask.
 * That task fills the progress bar over timeoutSeconds and then reports code 0 and finishes the
 * fragment. The cancel button reports -4 instead, and the finished flag makes sure only the first
 * of these reports reaches the activity.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.obnezo.sdk.data.Contact;
import com.squareup.picasso.Picasso;

import net.synovo.um.android.api.com.cacheContent.CacheWeatherIcons;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.WeatherIconImageEventListener;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.activity.BaseDialpadActivity;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.ColorIds;

import java.util.ArrayList;

/**
 * Implements the cancel and temperature-toggle clicks itself. Its state is shared between the UI
 * thread, the progress thread and restored instances through the finished and hasReturn flags and
 * the lock-guarded progressTask.
 */
public final class WeatherFragment extends BaseFragment
        implements View.OnClickListener {
    public static final String TAG = WeatherFragment.class.getSimpleName();
    /**
     * Sent back unchanged as the request code in notifyResult. It is -1 when neither the arguments
     * nor the saved state supply one.
     */
    private int requestCode2 = -1;
    /**
     * Set once closing has been requested, by cancel or by the end of the progress run. It is
     * saved so that a recreated instance calls finishFragment2 in onCreate rather than showing the
     * card again.
     */
    private boolean hasReturn;
    /**
     * Becomes true after the first notifyResult that finds an activity. Every later call is then
     * ignored, so the host gets at most one result.
     */
    private boolean finished;
    private boolean contactFound;
    /**
     * Total length of the progress run in seconds. It is split into 100 steps, so the default of 3
     * gives 30 ms per step.
     */
    private int timeoutSeconds;
    /**
     * Monitor for creating, cancelling and clearing progressTask, which onActivityCreated,
     * onClick, onDestroy and onSaveInstanceState all touch.
     */
    private final Object lock = new Object();
    private ProgressTask progressTask;
    ProgressBar progressBar;
    private View backgroundView;
    AvatarImageLayout avatarLayout;
    TextView nameView;
    private TextView subtitleView;
    private ImageView attemptIcon;
    private TextView locationView;
    private String location;
    private String attemptName;
    private ImageView weatherIconView;
    private TextView tempView;
    private TextView unitView;
    private TextView dateTimeView;
    private View cancelView;
    private View tempToggleView;

    private ImageView statusIcon;
    private String fragmentTag = null;
    String callNumber;
    private String displayText;
    private String contactId;
    ContactHelper2 contactLoader;
    AsyncTask<Void, Void, Void> contactTask;
    /**
     * Picks the contact-binding branch in contactListener: "contactLevel" takes one path and any
     * other value takes the phone path.
     */
    String levelMode = "phoneLevel";
    private String weatherType;
    private String weatherIcon;
    private String dateTime;
    /**
     * The last two characters of each temperature string are the unit part. showTemperature splits
     * them off.
     */
    private String defaultTemp;
    private String alternateTemp;
    private SharedPreferences preferences;

    private int textColor;

    private CacheWeatherIcons iconCache;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Argument keys share their names with the saved-state key used below, so a value
            // restored from saved state overrides the one from the arguments.
            requestCode2 = b.getInt("EXTRA_REQUEST_CODE", -1);
            fragmentTag = b.getString("EXTRA_REQUEST_FRAG_TAG", null);
            location = b.getString("Extra_Weather_Location");
            weatherType = b.getString("Extra_Weather_Background");
            b.getString("Extra_Weather_Icon");
            weatherIcon = b.getString("Extra_Weather_WeatherIcon");
            dateTime = b.getString("Extra_Weather_Location_DateTime");
            defaultTemp = b.getString("Extra_Weather_Default_Temp");
            alternateTemp = b.getString("Extra_Weather_Alternate_Temp");
            timeoutSeconds = b.getInt("Extra_Weather_Timeout", 3);
        }

        // On recreation the card is not shown again. A stored close request is carried out, and if
        // no result was sent yet the host is told -4, the same code the cancel button sends.
        if (savedInstanceState != null) {
            // Get global vars
            if (savedInstanceState.containsKey("key_requestcode")) {
                requestCode2 = savedInstanceState.getInt("key_requestcode", -1);
            }

            if (savedInstanceState.containsKey("key_hasreturn")) {
                hasReturn = savedInstanceState.getBoolean("key_hasreturn", false);
            }
            if (savedInstanceState.containsKey("key_isfinish")) {
                finished = savedInstanceState.getBoolean("key_isfinish", false);
            }
            if (savedInstanceState.containsKey("EXTRA_REQUEST_FRAG_TAG")) {
                fragmentTag = savedInstanceState.getString("EXTRA_REQUEST_FRAG_TAG", null);
            }

            if (hasReturn) {
                finishFragment2();
            }

            if (!finished) {
                notifyResult(-4);
            }
        }

        preferences = getPreferences();

        // Falls back to the phone-level mode if levelMode was cleared, so contactListener always
        // has a mode to pass on.
        if (TextUtils.isEmpty(levelMode)) {
            levelMode = "phoneLevel"; // default
        }

        contactLoader = ContactHelper2.getInstance(getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // If inflation fails, the method returns null and every view field stays null. The later
        // code checks each view for null before using it.
        View v = null;
        try {
            if (inflater != null) {
                v = inflater.inflate(bi.aQ, container, false);
            }
        } catch (Throwable e) {
            v = null;
        }

        if (v != null) {
            backgroundView = v.findViewById(as.iA);
            progressBar = (ProgressBar) v.findViewById(as.iC);
            avatarLayout = (AvatarImageLayout) v.findViewById(as.iB);
            nameView = (TextView) v.findViewById(as.iF);
            locationView = (TextView) v.findViewById(as.iv);
            subtitleView = (TextView) v.findViewById(as.iu);
            weatherIconView = (ImageView) v.findViewById(as.iz);
            tempView = (TextView) v.findViewById(as.ix);
            unitView = (TextView) v.findViewById(as.iw);
            dateTimeView = (TextView) v.findViewById(as.iy);
            cancelView = v.findViewById(as.it);
            statusIcon = (ImageView) v.findViewById(as.iG);
            tempToggleView = v.findViewById(as.iE);
            attemptIcon = (ImageView) v.findViewById(as.iD);
        }

        return v;
    }

    @Override
    protected final void init() {
        super.init();
        Context context = null;
        if (getActivity() != null) {
            context = getActivity().getApplicationContext();
        }
        if (context != null) {
            iconCache = CacheWeatherIcons.getInstance(context);
            Bitmap img = null;
            if (iconCache != null && !TextUtils.isEmpty(weatherIcon)) {
                img = iconCache.GetWeatherImage(iconListener, weatherIcon);
            }
            if (img != null) {
                a_2.c("WeatherFragment - init - cached image is not null", 5);
            } else {
                a_2.c("WeatherFragment - init - cached image is null", 5);
            }
            setWeatherIcon(img);
        }
    }

    /**
     * Receives the result of the contact query started in onActivityCreated. Result code 0 with a
     * non-empty list means success, and only the first row is used. The avatar and name views are
     * then bound through a holder tagged with TAG.
     */
    private final BundleResultListener contactListener = new BundleResultListener() {
        @Override
        public void onResult(final int resultCode, final ArrayList<Bundle> bundleList) {
            // Cleared first so that onDestroy does not cancel a task that has already delivered
            // its result.
            contactTask = null;
            final String normalized = ContactHelper.normalizeNumber(getActivity(), callNumber);
            Bundle bundle = null;
            final String contactId;
            if (resultCode == 0) {
                if (bundleList != null && bundleList.size() > 0) {
                    Bundle first = bundleList.get(0);
                    bundle = first;
                }
                if (bundle != null) {
                    contactId = bundle.getString("ContactId");
                    bundle.getString("LookUpKey");
                } else {
                    contactId = null;
                }
            } else {
                contactId = null;
            }
            BaseViewHolder holder = new BaseViewHolder();
            holder.setAvatarView(avatarLayout);
            holder.setTitle(nameView);
            holder.setTag(TAG);
            // With "contactLevel" the contact is fetched by normalized number plus id. Binding
            // uses the query bundle if there is one, else the id, else the raw number. In any
            // other mode the contact is looked up by number alone, and binding uses the bundle or
            // else the raw number.
            if (contactLoader != null) {
                if (!TextUtils.isEmpty(levelMode) && levelMode.equals("contactLevel")) {
                    Contact contact = ContactHelper.getContact(getActivity(),
                            normalized, contactId);
                    if (bundle != null && !bundle.isEmpty()) {
                        contactLoader.bindContact(holder, normalized, contact, bundle, levelMode);
                    } else {
                        if (!TextUtils.isEmpty(contactId)) {
                            contactLoader.bindContactId(holder, contactId, null, levelMode);
                        } else {
                            contactLoader.bindNumber(holder, callNumber, levelMode);
                        }
                    }
                } else {
                    Contact contact = ContactHelper.getContactByNumber(getActivity(),
                            normalized);
                    if (bundle != null && !bundle.isEmpty()) {
                        contactLoader.bindContact(holder, normalized, contact, bundle, levelMode);
                    } else {
                        contactLoader.bindNumber(holder, callNumber, levelMode);
                    }
                }
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            Picasso.with(activity);
        }

        // With neither temperature present, the toggle is hidden. That also stops the temperature
        // display and click setup further down.
        if (TextUtils.isEmpty(defaultTemp) && TextUtils.isEmpty(alternateTemp) && tempToggleView != null) {
            tempToggleView.setVisibility(View.GONE);
        }

        // The call-attempt id, number and name come from shared preferences rather than from the
        // arguments.
        if (preferences != null) {
            contactId = preferences.getString("callAttemptContactId", null);
            callNumber = preferences.getString("callAttemptNum", null);
            attemptName = preferences.getString("activityAttKey", null);
        }

        if (!TextUtils.isEmpty(attemptName)) {
            attemptName = DisplayHelper.format(attemptName, getActivity());
        }

        contactFound = false;
        if (!TextUtils.isEmpty(callNumber)) {
            contactFound = KeyboardHelper.checkNumber(getActivity(), callNumber);
        }

        // Background drawable chosen by name. For example, weatherType "Rain" becomes
        // "weather_type_rain". getIdentifier returns 0 when no drawable has that name, and ao.ca
        // is then used instead.
        int imgResourceId = ao.ca;
        if (!TextUtils.isEmpty(weatherType)) {
            weatherType = weatherType.toLowerCase();
            String imageName = "weather_type_" + weatherType;
            if (!TextUtils.isEmpty(imageName)) {
                imgResourceId = getResources().getIdentifier(
                        imageName, "drawable", getActivity().getPackageName());
                if (imgResourceId == 0) {
                    imgResourceId = ao.ca;
                }
            }
        }

        int textColorId = ColorIds.standard;
        textColor = getResources().getColor(textColorId);

        int statusIconId = ao.cd;

        // The three ids compared below switch the text to the contrast colour and the status icon
        // to ao.cc.
        boolean isDarkTheme = false;
        if (imgResourceId != -1) {
            if (backgroundView != null) {
                Drawable bkg = null;
                int bkg_color = 0;
                if (getActivity() != null && getActivity().getResources() != null) {
                    bkg = loadDrawable(getActivity(), imgResourceId);
                    bkg_color = getActivity().getResources().getColor(ColorIds.standard);
                }
                // If the drawable cannot be loaded, the view falls back to the standard colour, as
                // long as that colour is non-zero.
                if (bkg != null) {
                    backgroundView.setBackground(bkg);
                } else if (bkg_color != 0) {
                    backgroundView.setBackgroundColor(bkg_color);
                }
            }
            if (imgResourceId == ao.bY || imgResourceId == ao.bZ || imgResourceId == ao.cb) {
                isDarkTheme = true;
            }
        }

        //set color for dark theme
        if (isDarkTheme) {
            textColorId = ColorIds.contrast;
            textColor = getResources().getColor(textColorId);
            statusIconId = ao.cc;
        }

        // A failure to set the status icon is swallowed, and the icon keeps whatever the layout
        // gave it.
        if (statusIcon != null) {
            try {
                statusIcon.setImageResource(statusIconId);
            } catch (Throwable e) {
            }
        }

        if (nameView != null) {
            nameView.setTextColor(textColor);
        }
        if (subtitleView != null) {
            subtitleView.setTextColor(textColor);
        }
        if (locationView != null) {
            locationView.setTextColor(textColor);
        }

        if (attemptIcon != null && attemptIcon.getVisibility() != View.GONE) {
            attemptIcon.setBackgroundResource(textColorId);
        }

        // Truncate long location text with "..." at the end.
        if (locationView != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            locationView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (locationView != null && location != null) {
            locationView.setText(location);
        }

        // Show temperature and Allow toggle temperature
        if (tempToggleView != null && tempToggleView.getVisibility() != View.GONE &&
                defaultTemp != null && alternateTemp != null) {
            showTemperature(defaultTemp);
            tempView.setTag(Integer.valueOf(0));
            tempToggleView.setOnClickListener(this);
        }

        if (dateTimeView != null) {
            dateTimeView.setText(dateTime);
        }

        // The subtitle becomes the string for a_2.cb, then a space, then the formatted attempt
        // name, or just the name if that string is empty. The attempt icon is shown only when
        // there is a name.
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(attemptName)) {
                String prefix = getString(a_2.cb);
                subtitleView.setText(!TextUtils.isEmpty(prefix) ? prefix + " " + attemptName : attemptName);
            }
            if (attemptIcon != null) {
                if (TextUtils.isEmpty(attemptName)) {
                    attemptIcon.setVisibility(View.GONE);
                } else {
                    attemptIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }

        // Runs the contact query only for a number that checkNumber did not report as found.
        // Otherwise, with a non-empty number, the name view is filled in directly below.
        if (!TextUtils.isEmpty(callNumber) && !contactFound) {
            FragmentActivity bActivity = getActivity();
            String call_number = callNumber;
            String contact_id = contactId;
            if (bActivity != null && !TextUtils.isEmpty(call_number)) {
                String phoneNumberNormalized = PhoneNumberHelper
                        .normalize(call_number);
                if (!TextUtils.isEmpty(phoneNumberNormalized)) {
                    CallHelper.QueryParams params = new CallHelper.QueryParams();
                    params.projection = new String[]{"*"};
                    // Example: normalized number 5551234 and contact id 42 give "IsHeader = 0 AND
                    // PhoneNumberNormalized = '5551234' AND ContactId = '42'". sqlEscapeString
                    // adds the quotes and doubles any quote inside, so the values cannot end the
                    // literal early.
                    String where = "IsHeader = 0";
                    if (!TextUtils.isEmpty(phoneNumberNormalized)) {
                        where = where
                                + " AND PhoneNumberNormalized = "
                                + DatabaseUtils.sqlEscapeString(phoneNumberNormalized);
                    }
                    if (!TextUtils.isEmpty(contact_id)) {
                        where = where + " AND ContactId = "
                                + DatabaseUtils.sqlEscapeString(contact_id);
                    }
                    params.selection = where;
                    params.groupColumns = new String[]{"ContactId"};
                    params.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";
                    // The task is kept in contactTask so that onDestroy can cancel it. On API 11
                    // and above it runs on the thread pool, so it does not queue behind the
                    // progress task on the serial executor.
                    contactTask = CallHelper.queryContacts(bActivity,
                            params, contactListener);
                    if (contactTask != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            contactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            contactTask.execute();
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(callNumber) && nameView != null) {
            if (contactFound) {
                displayText = getString(a_2.cd);
            } else {
                displayText = callNumber;
            }
            nameView.setText(displayText);
        }

        // A new ProgressTask is always PENDING here, so it starts right away. Its end runs
        // finishProgress, which reports 0 and closes the fragment.
        synchronized (lock) {
            progressTask = new ProgressTask();
            try {
                AsyncTask.Status status = progressTask.getStatus();
                if (status != null && status == AsyncTask.Status.PENDING) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        progressTask.execute();
                    }
                }
            } catch (Throwable e) {
                a_2.a(e);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hides any in-app message currently on screen each time the card resumes, so it does not
        // cover the weather view.
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (backgroundView != null) {
            backgroundView.setBackgroundResource(0);
            backgroundView = null;
        }

        if (attemptIcon != null) {
            attemptIcon.setImageDrawable(null);
            attemptIcon = null;
        }

        if (statusIcon != null) {
            statusIcon.setImageDrawable(null);
            statusIcon = null;
        }

        iconListener = null;
        iconCache = null;

        if (contactTask != null) {
            contactTask.cancel(true);
            contactTask = null;
        }

        if (!finished) {
            notifyResult(0);
        }
        synchronized (lock) {
            if (progressTask != null) {
                AsyncTask.Status status = progressTask.getStatus();
                // Only a RUNNING task that is not already cancelled is cancelled. After that the
                // field is cleared in every case.
                if (status != null && status == AsyncTask.Status.RUNNING &&
                        !progressTask.isCancelled()) {
                    progressTask.cancel(true);
                }
                progressTask = null;
            }
        }
    }

    /**
     * Synchronized on the fragment, so the check of finished and its setting cannot interleave
     * between threads. If the host is not a BaseDialpadActivity, nothing is delivered but finished
     * is still set. If there is no activity, finished stays false and a later call can try again.
     */
    private synchronized void notifyResult(int resultCode) {
        try {
            if (getActivity() != null && !finished) {
                Bundle b = new Bundle();
                // The fragment tag goes back in the extras so the host can tell which fragment is
                // answering.
                b.putString("EXTRA_REQUEST_FRAG_TAG", fragmentTag);
                BaseDialpadActivity activity = null;
                if (getActivity() instanceof BaseDialpadActivity) {
                    activity = (BaseDialpadActivity) getActivity();
                }
                if (activity != null) {
                    activity.notifyFragmentResult(requestCode2, resultCode, b);
                }
                finished = true;
            }
        } catch (Exception ex) {
            a_2.a(ex);
        }
    }

    /**
     * Splits the last two characters off as the unit and shows only the first of them. For
     * example, "25°C" puts "°" in unitView and "25" in tempView. Strings of two characters or
     * fewer are ignored, which leaves the previous text in place.
     */
    private void showTemperature(String temp) {
        try {
            if (!TextUtils.isEmpty(temp) && temp.length() > 2) {
                String unit = temp.substring(temp.length() - 2);
                char[] chars = unit.toCharArray();
                if (chars != null && chars.length >= 2) {
                    if (unitView != null) {
                        unitView.setText(String.valueOf(chars[0]));
                    }
                }
                if (tempView != null) {
                    temp = temp.substring(0, temp.length() - 2);
                    tempView.setText(temp);
                }
            }
        }
        catch (Exception ex) {
            a_2.a(ex);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            // Clicks arriving after the activity is gone or finishing are ignored.
            if (getActivity() == null || v == null || getActivity().isFinishing()) {
                return;
            }

            // The toggle swaps between the two temperatures using tempView's tag: tag 0 shows the
            // alternate value and sets 1, tag 1 shows the default and sets 0. A missing or
            // non-Integer tag reads as -1 and does nothing.
            if (v.getId() == as.iE) {
                if (tempView != null && defaultTemp != null && alternateTemp != null) {

                    int tag = -1;
                    if (tempView.getTag() != null && (tempView.getTag() instanceof Integer)) {
                        Integer iTag = (Integer) tempView.getTag();
                        if (iTag != null) {
                            tag = iTag;
                        }
                    }

                    if (tag == 0) {
                        showTemperature(alternateTemp);
                        tempView.setTag(Integer.valueOf(1));
                    } else if (tag == 1) {
                        showTemperature(defaultTemp);
                        tempView.setTag(Integer.valueOf(0));
                    }
                }
            } else if (v.getId() == as.it) {
                // Cancel marks the close request, reports -4 if nothing was reported yet, and
                // closes the fragment. It then stops the progress task so that finishProgress
                // cannot also run.
                hasReturn = true;
                // Notify user clicked "cancel"
                if (!finished) {
                    notifyResult(-4);
                }
                finishFragment2();
                synchronized (lock) {
                    if (progressTask != null) {
                        if (!progressTask.isCancelled()) {
                            progressTask.cancel(true);
                        }
                        progressTask = null;
                    }
                }
                return;
            }

        } catch (Exception e) {
            a_2.a(e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // A cancelled AsyncTask never reaches onPostExecute. So a running task is cancelled
            // and finishProgress is called here directly, which reports 0 and closes the fragment
            // before its state is saved.
            synchronized (lock) {
                if (progressTask != null) {
                    AsyncTask.Status status = progressTask.getStatus();
                    if (status != null && status == AsyncTask.Status.RUNNING &&
                            !progressTask.isCancelled()) {
                        progressTask.cancel(true);
                        progressTask.finishProgress();
                        progressTask = null;
                    }
                }
            }
        } catch (Exception ex) {
            a_2.a(ex);
        }
        // These four keys are exactly the ones onCreate reads back from savedInstanceState.
        if (outState != null) {
            outState.putInt("key_requestcode", requestCode2);
            outState.putBoolean("key_isfinish", finished);
            outState.putBoolean("key_hasreturn", hasReturn);
            outState.putString("EXTRA_REQUEST_FRAG_TAG", fragmentTag);
        }
    }

    /**
     * Fills the progress bar from 1 to 100 on a background thread, then closes the fragment. Its
     * fields are read and cleared under the fragment's lock by the other lifecycle methods.
     */
    class ProgressTask extends AsyncTask {
        int progress = 0;

        private Void runProgress() {
            try {
                if (getActivity() == null) {
                    return null;
                }
                // The loop stops early when the bar is gone or the task was cancelled. Each step
                // posts a bar update to the UI thread and sleeps timeoutSeconds*1000/100 ms, so 3
                // seconds gives 99 sleeps of 30 ms. An interrupt from cancel(true) only ends the
                // current sleep, and the isCancelled check then ends the loop.
                while (progress < 100) {
                    if (progressBar == null || isCancelled()) {
                        return null;
                    }
                    progress++;
                    if (getActivity() != null) {
                        // The runnable reads progress when it runs, not when it was posted, so it
                        // may show a later step.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBar != null) {
                                    progressBar.setProgress(progress);
                                }
                            }
                        });
                    }
                    if (progress < 100) {
                        try {
                            Thread.sleep((timeoutSeconds * 1000) / 100);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (Exception ex) {
                a_2.a(ex);
            }
            return null;
        }

        @Override
        protected final Object doInBackground(Object[] values) {
            return runProgress();
        }

        @Override
        protected final void onCancelled() {
            progressTask = null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            finishProgress();
        }

        /**
         * Marks the close request, reports 0 unless a result was already sent, and closes the
         * fragment. It is called from onPostExecute and from onSaveInstanceState.
         */
        protected final synchronized void finishProgress() {
            progressTask = null;
            hasReturn = true;

            try {
                if (!finished) {
                    notifyResult(0);
                }

                finishFragment2();

            } catch (Exception ex) {
                a_2.a(ex);
            }
        }
    }

    /**
     * A null bitmap makes the view INVISIBLE rather than GONE, so the rest of the layout does not
     * shift when the image arrives later.
     */
    private synchronized void setWeatherIcon(Bitmap bitmap) {
        if (weatherIconView != null) {
            weatherIconView.setImageBitmap(bitmap);
            if (bitmap == null) {
                weatherIconView.setVisibility(View.INVISIBLE);
            } else {
                weatherIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the image from the icon cache. Both success and error go through showBitmap, and an
     * error clears the icon.
     */
    private WeatherIconImageEventListener iconListener = new WeatherIconImageEventListener() {
        @Override
        public void WeatherIconReadyEvent(String statusCode, Bitmap bitmap) {
            String message = "WeatherFragment - WeatherIconImageEventListener - WeatherIconReadyEvent - statusCode:" + statusCode;
            if (bitmap == null) {
                message += " - image is null";
            }
            a_2.c(message, 5);
            showBitmap(bitmap);
        }

        @Override
        public void ErrorEvent(String statusCode, ErrorData errorData) {
            String message = "WeatherFragment - WeatherIconImageEventListener - ErrorEvent - statusCode:" + statusCode;
            if (errorData == null) {
                message += " - errorData is null";
            } else {
                message += " " + errorData;
            }
            a_2.c(message, 5);
            showBitmap(null);
        }

        // Posts to the UI thread so the view changes happen there whatever thread the event comes
        // from. Nothing happens once the fragment has no activity.
        private synchronized void showBitmap(final Bitmap bitmap) {
            if (getActivity() == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWeatherIcon(bitmap);
                }
            });
        }
    };

    /**
     * Returns null for id 0, for a missing context or resources, or when loading throws. On API 21
     * and above it uses the overload that takes a theme, with no theme given.
     */
    private static Drawable loadDrawable(Context context, int imgId) {
        Drawable drawable = null;
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
        }
        if (resources != null && imgId != 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = resources.getDrawable(imgId, null);
                } else {
                    drawable = resources.getDrawable(imgId);
                }
            } catch (Throwable e) {
            }
        }
        return drawable;
    }
}
