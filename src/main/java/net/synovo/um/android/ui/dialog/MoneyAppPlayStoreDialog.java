/*
 * Shows a full-screen translucent dialog that sends the user toward a money-transfer or top-up
 * app. The mode and phone number are read from the fragment arguments in onCreate. onCreateView
 * inflates the layout and caches its buttons, message and image views. onActivityCreated then sets
 * the status bar colour, and sets the toolbar title, banner image and message text by mode, and
 * wires every button to one click listener. That listener writes a result code on the base dialog
 * and then either removes the dialog or finishes the host activity. A Picasso instance owned by
 * this dialog loads the banner from a CDN URL and is shut down in onDestroy.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.AppLogger;
import bo.app.DrawableIds;
import bo.app.LayoutIds;
import bo.app.ViewIds;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.api.com.cacheContent.CacheCdnImage;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.listener.SingleClickListener;

import prirovan.ColorIds;

/**
 * MoneyAppPlayStoreDialog
 */
public final class MoneyAppPlayStoreDialog extends BaseDialogFragment {

    /**
     * Log Tag
     */
    public static final String TAG = "MoneyAppPlayStoreDialog";

    /**
     * Argument Keys
     */
    public static final String Mode = "Mode";
    /**
     * Mode
     */
    String mode;
    /**
     * Phone Number
     */
    String phoneNumber;
    /**
     * Images
     */
    private Picasso picasso;
    /**
     * Views
     */
    private View downloadButton;
    private View webButton;
    private View closeButton;
    private TextView messageText;
    private ImageView imageView;

    /**
     * Listeners
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(final View v) {
            // Every path through this listener logs first; a null view is only logged, and nothing
            // else changes.
            if (v == null) {
                AppLogger.log(TAG + " - onSingleClick" +
                        " - v is null", 5);
            } else {
                final Activity activity = getActivity();
                // A click that arrives while the host activity is finishing, or while the dialog
                // is already being removed, is ignored. No result code is written and nothing is
                // launched.
                if (activity == null || activity.isFinishing() || isRemoving()) {
                    AppLogger.log(TAG + " - onSingleClick" +
                            " - invalid state", 5);
                } else {
                    final int btnResId = v.getId();
                    if (btnResId == ViewIds.money_app_download) {
                        AppLogger.log(TAG + " - onSingleClick" +
                                " - download", 5);
                        // The result is set to -4 before the launch attempt. Only a successful
                        // launch below replaces it with 0.
                        resultCode = -4;
                        final Activity launchActivity = getActivity();
                        // The activity is read and checked again right before the launch, and a
                        // bad state skips the launch. In that case the result stays -4 and the
                        // dialog is not removed.
                        if (launchActivity == null || launchActivity.isFinishing() || isRemoving()) {
                            AppLogger.log(TAG + " - initMoneyPlayStore" +
                                    " - invalid state", 5);
                        } else {
                            String logTag = TAG + " - initMoneyPlayStore" +
                                    " - startMoneyAppPlayStoreIntent";
                            // Passes the mode and phone number taken from the arguments. The
                            // boolean it returns decides which result code is kept.
                            boolean result = PhoneNumberHelper.MoneyAppLauncher.startMoneyAppPlayStoreIntent(launchActivity,
                                    mode,
                                    phoneNumber,
                                    true);
                            logTag += " - result:";
                            AppLogger.log(logTag + result, 5);
                            if (result) {
                                resultCode = 0;
                            } else {
                                requestCode = -4;
                            }
                            // Once the launch has been attempted, the dialog is removed whether it
                            // succeeded or not.
                            remove();
                        }
                    } else if (btnResId == ViewIds.money_app_web) {
                        AppLogger.log(TAG + " - onSingleClick" +
                                " - web", 5);
                        // The web button only records -4 and removes the dialog; nothing is
                        // launched from here.
                        resultCode = -4;
                        remove();
                    } else if (btnResId == ViewIds.money_app_close) {
                        AppLogger.log(TAG + " - onSingleClick" +
                                " - close btn", 5);
                        resultCode = -5;
                        // After recording -5, the close button finishes the whole host activity
                        // instead of only removing the dialog.
                        activity.finish();
                    }
                }
            }
        }
    };

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Get Arguments/Values passed via invoked Activity
         */
        final Bundle bundle = getArguments();
        // Each value is read only when its key is present, so a missing key leaves the field null.
        // An empty mode later makes onActivityCreated remove the dialog straight away.
        if (bundle != null) {
            if (bundle.containsKey(Mode)) {
                mode = bundle.getString(Mode, null);
            }

            if (bundle.containsKey("PhoneNumber")) {
                phoneNumber = bundle.getString("PhoneNumber", null);
            }
        }

        /**
         * Set(Dialog) Style
         */
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

        /**
         * Init Images
         */
        final OkHttpClient imageOkHttpClient = new OkHttpClient();
        // The image client uses HTTP/1.1 only and stops trying to connect after 10 seconds. A
        // failed or timed-out load reaches the listener below and shows the error drawable given
        // to each request.
        imageOkHttpClient.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        imageOkHttpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
        // Each dialog builds its own Picasso with this downloader, which is why onDestroy shuts it
        // down rather than leaving it running.
        picasso = new Picasso.Builder(getContext()).
                downloader(new OkHttpDownloader(imageOkHttpClient)).
                listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(final Picasso picasso, final Uri uri, final Exception e) {
                        AppLogger.log(TAG + " - onImageLoadFailed" +
                                " - " + e.toString(), 5);
                        // The exception is passed on in full, on top of the one-line summary
                        // logged above.
                        AppLogger.logException(e);
                    }
                }).
                build();
    }

    @Override
    @Nullable
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        /**
         * Inflate View Definition
         */
        View view = null;
        // A null inflater, or any throwable during inflation, gives a null view. The view fields
        // then stay null, and every later use checks them before touching them.
        try {
            view = inflater != null ?
                    inflater.inflate(LayoutIds.dialog_money_app_play_store, container, false) :
                    null;
        } catch (final Throwable t) {
            view = null;
        }
        if (view != null) {
            /**
             * Get Views
             */
            downloadButton = view.findViewById(ViewIds.money_app_download);
            webButton = view.findViewById(ViewIds.money_app_web);
            closeButton = view.findViewById(ViewIds.money_app_close);
            messageText = (TextView) view.findViewById(ViewIds.money_app_message);
            imageView = (ImageView) view.findViewById(ViewIds.money_app_image);
        }

        return view;
    }

    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * Set Status Bar Color {Lollipop +}
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the status bar colour needs API 21 or higher. The window is null when no
            // dialog has been created, and then this step is skipped.
            final Dialog dialog = getDialog();
            final Window window = dialog != null ? dialog.getWindow() : null;
            if (window != null) {
                // The status bar colour from setStatusBarColor only takes effect when this flag is
                // set.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), ColorIds.status_bar));
            }
        }

        /**
         * No Mode defined => Dismiss Dialog
         */
        if (TextUtils.isEmpty(mode)) {
            // With no mode, the dialog is removed and nothing below runs: no title, no content and
            // no button listeners.
            remove();
        } else {

            /**
             * Show Dialog View
             */
            showView(0);

            /**
             * Title based on Mode
             */
            switch (mode) {
                // Only "MoneyTransfer" and "TopUp" get a title, banner and message. Any other
                // non-empty mode still shows the view and still wires the buttons, with the layout
                // left as inflated.
                case "MoneyTransfer": {
                    setToolbar(0,
                            AppLogger.title_money_transfer,
                            null);
                    break;
                }
                case "TopUp": {
                    setToolbar(0,
                            AppLogger.title_top_up,
                            null);
                    break;
                }
            }

            /**
             * Close Button
             */
            if (closeButton != null) {
                closeButton.setOnClickListener(clickListener);
            }

            /**
             * Message and Image Handling based on Mode
             */
            final Context applicationContext = getActivity().getApplicationContext();
            final CacheLabels labelsCache = CacheLabels.getInstance(applicationContext);
            // The banner needs both the image view and the label cache. If either is missing, the
            // image view keeps whatever the layout set.
            if (imageView != null && labelsCache != null) {
                switch (mode) {
                    case "MoneyTransfer": {

                        /**
                         * Image
                         */
                        String labelValue = labelsCache.getLabelValue("MTIMG");
                        AppLogger.log(TAG + " - label image name:" +
                                labelValue, 5);
                        // An empty label, or the literal value "getmissing", uses the bundled
                        // banner. Any other value is passed to CacheCdnImage to build a URL.
                        if (TextUtils.isEmpty(labelValue) ||
                                labelValue.equals("getmissing")) {
                            imageView.setImageResource(DrawableIds.money_transfer_banner);
                        } else {
                            final CacheCdnImage cacheCdnImage = new CacheCdnImage(applicationContext);
                            final String imageUrl = cacheCdnImage.getImageUrl(labelValue);
                            AppLogger.log(TAG + " - image url:" +
                                    imageUrl, 5);
                            // Cancelling by tag first drops any pending load for this tag, so an
                            // earlier request cannot fill imageView after this one. The tag is the
                            // same key used for the label lookup.
                            picasso.cancelTag((Object) "MTIMG");
                            // If the download fails, Picasso shows the bundled banner, so the view
                            // ends up with the same image as the no-label case.
                            picasso.load(imageUrl).
                                    tag("MTIMG").
                                    error(DrawableIds.money_transfer_banner).
                                    into(imageView);
                        }

                        break;
                    }
                    case "TopUp": {

                        /**
                         * Image
                         */
                        final String labelValue = labelsCache.getLabelValue("IMTUIMG");
                        AppLogger.log(TAG + " - label image name:" +
                                labelValue, 5);
                        if (TextUtils.isEmpty(labelValue) ||
                                labelValue.equals("getmissing")) {
                            imageView.setImageResource(DrawableIds.top_up_banner);
                        } else {
                            final CacheCdnImage cacheCdnImage = new CacheCdnImage(applicationContext);
                            final String imageUrl = cacheCdnImage.getImageUrl(labelValue);
                            AppLogger.log(TAG + " - image url:" +
                                    imageUrl, 5);
                            // Same cancel-then-load order as the money-transfer branch, using the
                            // top-up tag and the top-up banner as the error fallback.
                            picasso.cancelTag((Object) "IMTUIMG");
                            picasso.load(imageUrl).
                                    tag("IMTUIMG").
                                    error(DrawableIds.top_up_banner).
                                    into(imageView);
                        }

                        break;
                    }
                }
            }

            /**
             * Set correct message
             */
            if (messageText != null && labelsCache != null) {
                // Each mode has its own message label id. Any other mode leaves the id null, and
                // the empty check below then skips the lookup.
                String messageLabelId = null;
                switch (mode) {
                    case "MoneyTransfer": {
                        messageLabelId = "CM3043";
                        break;
                    }
                    case "TopUp": {
                        messageLabelId = "CM3044";
                        break;
                    }
                }
                if (!TextUtils.isEmpty(messageLabelId)) {
                    /**
                     * Get Label Value
                     */
                    final String labelValue = labelsCache.getLabelValue(messageLabelId);
                    /**
                     * Important: NOT return label id!
                     */
                    if (!TextUtils.isEmpty(labelValue) &&
                            !labelValue.equalsIgnoreCase(messageLabelId)) {
                        // The text is replaced only when the lookup gives something other than
                        // empty or the id itself. For example, "CM3043" coming back as "cm3043"
                        // keeps the layout's default message.
                        messageText.setText(labelValue);
                    }
                }

            }

            /**
             * Action Listener
             */
            if (downloadButton != null) {
                // The download and web buttons get their listener only here, after all the content
                // is set. The close button was wired earlier in this method.
                downloadButton.setOnClickListener(clickListener);
            }
            if (webButton != null) {
                webButton.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Shutting down stops this dialog's own Picasso instance, including its downloads.
        // Clearing the field afterwards leaves no reference to a stopped instance.
        if (picasso != null) {
            picasso.shutdown();
        }
        picasso = null;
    }

}
