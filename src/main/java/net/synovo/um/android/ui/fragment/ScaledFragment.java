/*
 * Shows any layout given at creation and applies a scale factor to its ScaledRelativeLayout.
 * newInstance puts the layout id and scale into the arguments, and onCreate reads them back.
 * onCreateView inflates the layout and finds the scaled layout. onActivityCreated applies the
 * scale, preferring a value saved by onSaveInstanceState when the fragment is recreated.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.app.AppLogger;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import net.synovo.um.android.ui.widget.ScaledRelativeLayout;

/**
 * Class fragment scaled.
 * Placeholder that contains the scaled layout.
 *
 ***/
public class ScaledFragment extends Fragment {

    /**
     * Starts as fragment_scaled but is replaced in onCreate whenever arguments exist. If the
     * arguments lack layoutId, it becomes 0, the inflation fails and no view is shown.
     */
    private int layoutId;
    private ScaledRelativeLayout scaledLayout;
    private float scale;

    public ScaledFragment() {
        this.layoutId = LayoutIds.fragment_scaled;
    }

    /**
     * Creates an instance of this Fragment with the given arguments.
     * * @param context the context.
     * * @param args The argument to be used.
     * * @param layoutID The layout ID.
     * * @param scale The scale.
     *
     * @return The new instance.
     **/
    public static Fragment newInstance(final Context context, Bundle args, final int layoutID, final float scale) {
        // A null bundle is replaced, so the layout id and scale are always stored under "layoutId"
        // and "scale".
        if (args == null) args = new Bundle();
        args.putInt("layoutId", layoutID);
        args.putFloat("scale", scale);
        return Fragment.instantiate(context, ScaledFragment.class.getName(), args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle anExtras = this.getArguments();
        if (anExtras != null) {
            this.layoutId = anExtras.getInt("layoutId", 0);
            // A missing scale reads as 0.0f and is passed to setScaleBoth as is.
            this.scale = anExtras.getFloat("scale", 0.0f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        try {
            // A failed inflation is logged and returns a null view, and no scaling happens.
            v = (inflater != null) ? inflater.inflate(this.layoutId, container, false) : null;
        } catch (Throwable t) {
            AppLogger.logException(t);
        }

        if (v != null) {
            // The layout must contain a ScaledRelativeLayout with this id. Without it the field
            // stays null and the scale is not applied.
            this.scaledLayout = (ScaledRelativeLayout) v.findViewById(ViewIds.scaled_layout);
        }

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved value wins over the argument, and the argument value is the fallback when
            // none was saved.
            this.scale = savedInstanceState.getFloat("scale", this.scale);
        }
        if (this.scaledLayout != null) this.scaledLayout.setScaleBoth(this.scale);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onActivityCreated reads back.
        if (outState != null)
            outState.putFloat("scale", this.scale);
    }
}
