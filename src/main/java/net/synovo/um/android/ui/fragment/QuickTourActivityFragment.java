/*
 * Shows one page of a quick tour. onCreateView finds the image, title, two body text views and the
 * navigation view. onActivityCreated reads the page's texts, image key and background color from
 * the fragment arguments and fills the views. It also gets a listener from the host activity,
 * which supplies the image bitmap and the touch listener for navigation. The inner
 * QuickTourOnBitmapReadyListener is passed with each image request, and its
 * QuickTourImageReadyEvent puts a later bitmap into the same imageView field. onDestroy clears
 * that field.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.AppLogger;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.QuickTourImageEventListener;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.QuickTourActivity;

public final class QuickTourActivityFragment extends BaseFragment {
    public static final String TAG = QuickTourActivityFragment.class.getSimpleName();

    private ImageView imageView = null;
    private TextView titleView = null;
    private TextView body1View = null;
    private TextView body2View = null;
    private View navigationView = null;

    /**
     * Set in onActivityCreated only when the host is a BaseActivity whose activity listener is a
     * QuickTourActivityListener. While it is null, no image is requested and no touch listener is
     * attached.
     */
    private QuickTourActivity.QuickTourActivityListener listener = null;

    /**
     * These five values come from the arguments in onActivityCreated. Each stays null when its key
     * is absent, and a null text hides its view.
     */
    private String imageUrl = null;
    private String backgroundColor = null;
    private String title = null;
    private String body1 = null;
    private String body2 = null;

    /**
     * One instance per fragment, built at construction, so every GetImage call gets the same
     * callback, which is bound to this fragment.
     */
    private QuickTourOnBitmapReadyListener bitmapReadyListener = new QuickTourOnBitmapReadyListener();

    public static QuickTourActivityFragment newInstance(final Context context, final Bundle args) {
        // Returns null for a null context. Otherwise Fragment.instantiate stores args as the
        // fragment's arguments, so they are still there when the system recreates it.
        return (context == null) ? null : (QuickTourActivityFragment) Fragment.instantiate(context, QuickTourActivityFragment.class.getName(), args);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = null;
        try {
            // Inflates without attaching to the container. A null inflater or a failed inflation
            // returns a null view and leaves every view field null, which the later null checks
            // allow for.
            v = inflater != null ? inflater.inflate(LayoutIds.fragment_quick_tour, container, false) : (View) null;
        } catch (Throwable ignore) {
            // a failed inflation leaves the fragment without a view
        }
        if (v != null) {
            imageView = (ImageView) v.findViewById(ViewIds.quick_tour_image);
            titleView = (TextView) v.findViewById(ViewIds.quick_tour_title);

            body1View = (TextView) v.findViewById(ViewIds.quick_tour_body1);
            body2View = (TextView) v.findViewById(ViewIds.quick_tour_body2);
            navigationView = v.findViewById(ViewIds.quick_tour_navigation);
        }
        return v;
    }

    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.getActivity() != null && this.getActivity() instanceof BaseActivity) {
            ActivityListener activityListener = ((BaseActivity) this.getActivity()).getActivityListener();
            if (activityListener != null && activityListener instanceof QuickTourActivity.QuickTourActivityListener) {
                this.listener = (QuickTourActivity.QuickTourActivityListener) activityListener;
            }
        }

        final Bundle anExtras = this.getArguments();
        if (anExtras != null) {
            // Arguments are skipped while the activity is finishing or the fragment is being
            // removed. The fields then stay null, so the text views are hidden below.
            if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.isRemoving()) {
                if (anExtras.containsKey("image")) this.imageUrl = anExtras.getString("image", null);
                if (anExtras.containsKey("title")) this.title = anExtras.getString("title");
                if (anExtras.containsKey("body1")) this.body1 = anExtras.getString("body1");
                if (anExtras.containsKey("body2")) this.body2 = anExtras.getString("body2");
                if (anExtras.containsKey("backgroundcolor"))
                    this.backgroundColor = anExtras.getString("backgroundcolor", null);
            }
        }

        if (this.titleView != null) {
            this.titleView.setText(this.title);

            // TextUtils.isEmpty is true for both null and "". GONE removes the view from layout,
            // so empty texts leave no gap.
            if (TextUtils.isEmpty(this.title)) this.titleView.setVisibility(View.GONE);
            else this.titleView.setVisibility(View.VISIBLE);
        }

        if (this.body1View != null) {
            this.body1View.setText(this.body1);

            if (TextUtils.isEmpty(this.body1)) this.body1View.setVisibility(View.GONE);
            else this.body1View.setVisibility(View.VISIBLE);
        }

        if (this.body2View != null) {
            this.body2View.setText(this.body2);

            if (TextUtils.isEmpty(this.body2)) this.body2View.setVisibility(View.GONE);
            else this.body2View.setVisibility(View.VISIBLE);
        }

        // get the image
        Bitmap anImage = null;
        if (!TextUtils.isEmpty(this.imageUrl) && this.listener != null) {
            // The image key and the callback are passed together.
            // QuickTourOnBitmapReadyListener.QuickTourImageReadyEvent is where a bitmap that
            // arrives later gets shown.
            anImage = this.listener.GetImage(this.imageUrl, this.bitmapReadyListener);
        }

        try {
            // A null result clears any image the view held.
            if (this.imageView != null) this.imageView.setImageBitmap(anImage);
        } catch (Throwable ignore) {
            AppLogger.logException(ignore);
        }
        if (!TextUtils.isEmpty(this.backgroundColor)) {
            // The argument carries no leading '#'. For example, "FF8800" becomes "#FF8800", which
            // Color.parseColor reads as opaque orange.
            String c = "#" + this.backgroundColor;
            int color = 0;
            try {
                // On a parse failure, color stays 0, which is fully transparent in ARGB, so the
                // image view gets a clear background.
                color = Color.parseColor(c);
            } catch (Throwable ignore) {
            }
            if (this.imageView != null) this.imageView.setBackgroundColor(color);
        }

        // navigationView, setOnTouchListener
        if (this.navigationView != null && this.listener != null) {
            View.OnTouchListener touchListener = this.listener.getNavigationTouchListener();
            // The listener may return null, and setOnTouchListener(null) leaves the view with no
            // touch handling.
            this.navigationView.setOnTouchListener(touchListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (this.imageView != null) {
            // Dropping the drawable and nulling the field means a QuickTourImageReadyEvent that
            // arrives after destruction finds no view to update.
            this.imageView.setImageDrawable(null);
            this.imageView = null;
        }
    }

    public final class QuickTourOnBitmapReadyListener implements QuickTourImageEventListener {
        private QuickTourActivityFragment fragment = null;

        public QuickTourOnBitmapReadyListener() {
            this.fragment = QuickTourActivityFragment.this;
        }

        /**
         * Called when the requested image is ready; shows it in the image view.
         *
         * @param target the image key
         * @param bitmap the image bitmap
         * @param operation the operation
         */
        @Override
        public final void QuickTourImageReadyEvent(final String target, final Bitmap bitmap, final String operation) {
            // The bitmap is applied only while the fragment has an activity that is not finishing
            // and the fragment is not being removed.
            if (this.fragment.getActivity() != null && (this.fragment.getActivity() == null || !this.fragment.getActivity().isFinishing()) && !this.fragment.isRemoving()) {
                if (this.fragment.imageView != null) {
                    try {
                        this.fragment.imageView.setImageBitmap(bitmap);
                        this.fragment.imageView.setVisibility(View.VISIBLE);
                    } catch (Throwable ignore) {
                        AppLogger.logException(ignore);
                    }
                }
            }
        }

        /**
         * Image errors are ignored, and the view keeps whatever it showed before.
         */
        @Override
        public final void ErrorEvent(String status, ErrorData message) {
        }
    }
}
