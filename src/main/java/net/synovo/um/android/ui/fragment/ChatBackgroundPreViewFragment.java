/*
 * Shows a preview of a chat background drawable, with a close control. newInstance puts the
 * drawable resource id into the argument bundle, and onCreate reads it back into backgroundResId.
 * onCreateView inflates the layout and keeps the background and close views. onActivityCreated
 * then applies the drawable to the background view and wires the close view to a click listener
 * that ends the fragment with a cancelled result.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.listener.SingleClickListener;

public final class ChatBackgroundPreViewFragment extends BaseFragment {

    public static final String TAG = ChatBackgroundPreViewFragment.class.getSimpleName();

    private int backgroundResId = 0;

    private View closeView, backgroundView;

    public ChatBackgroundPreViewFragment() {
        super();
    }

    /**
     * Returns null when context is null or resId is 0, so callers must check the result. Otherwise
     * the id goes into the arguments under "IDT_CHAT_BACKGROUND", which keeps it across fragment
     * recreation.
     */
    public static Fragment newInstance(Context context, int resId) {
        Fragment fragment = null;
        if (context != null && (resId != 0)) {
            Bundle args = new Bundle();
            args.putInt("IDT_CHAT_BACKGROUND", resId);
            final String fragClassname = ChatBackgroundPreViewFragment.class.getName();
            fragment = Fragment.instantiate(context, fragClassname, args);
        }
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // Falls back to 0 when the key is absent, and 0 later means the background is left
            // unchanged.
            backgroundResId = args.getInt("IDT_CHAT_BACKGROUND", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Any Throwable from inflation is caught and passed to a_2.a, which leaves view null; the
        // method then returns null and both view fields stay unset.
        try {
            if (inflater != null) {
                final int layoutId = bi.aW;
                view = inflater.inflate(layoutId, container, false);
            }
        } catch (Throwable e) {
            a_2.a(e);
        }
        if (view != null) {
            backgroundView = view.findViewById(as.fD);
            closeView = view.findViewById(as.oi);
        }
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showToolbarView(0);
        int title = a_2.dL;
        setFragToolbar2(0, title, "");
        // Runs after onCreateView and onCreate, so both the view lookup and the argument read have
        // happened by now; a zero id is skipped because it names no resource.
        if ((backgroundView != null) && (backgroundResId != 0)) {
            backgroundView.setBackgroundResource(backgroundResId);
        }
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Clicks are acted on only while the activity exists, is not finishing and the fragment is not
     * being removed, so finishFragment2 is reached only for a live fragment.
     */
    private final SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if ((getActivity() != null) && (!getActivity().isFinishing()) && (!isRemoving())) {
                if (view != null) {
                    int viewId = view.getId();
                    if (viewId == as.oi) {
                        // The inherited resultCode is set to RESULT_CANCELED before finishing, so
                        // closing the preview reports a cancel rather than a selection.
                        resultCode = Activity.RESULT_CANCELED;
                        finishFragment2();
                    }
                }
            }
        }
    };
}
