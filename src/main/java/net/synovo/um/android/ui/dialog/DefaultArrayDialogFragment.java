/*
 * Shows a full-screen dialog that lists entries passed in as arguments, with an optional title and
 * subtitle and an optional band of three stacked spacers sized around a focus area given as a Y
 * position and a height. onCreate reads the arguments and builds the adapter; onCreateDialog picks
 * the dialog style, inflates the layout and looks up the views; onActivityCreated then fills those
 * views and wires the click listeners. Clicks record a result code and value through setResult,
 * and onDismiss hands the last recorded pair to the select listener.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;

import net.synovo.um.android.ui.adapter.DefaultArrayAdapter;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

public final class DefaultArrayDialogFragment extends BaseDialogFragment {
    /**
     * Argument keys read in onCreate; callers put the title, subtitle, display list, tag list and
     * layout under these names.
     */
    public static final String DefaultArrayDialogTitle = "defaultArrayTitle";
    public static final String DefaultArrayDialogSubtitle = "defaultArraySubtitle";
    public static final String DefaultArrayDialogDisplayArray = "defaultArrayDisplay";
    public static final String DefaultArrayDiaplogTagArray = "defaultArrayTags";
    public static final String DefaultArrayLayoutId = "defaultArrayLayoutId";
    /**
     * Both focus values must be above zero for the focus band to be used, so a focus area starting
     * at Y 0 turns it off.
     */
    public static String FocusViewYKey = "focusY";
    public static String FocusViewHeightKey = "focusHeight";
    private View layoutView;
    private View topSpacer;
    private View focusSpacer;
    private View bottomSpacer;
    OnSelectListener selectListener;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * Gates only the cancel view's click, and it is kept across recreation through the saved-state
     * bundle under cancelKey.
     */
    boolean cancelOnTouchOutside = false;
    private Object selectedValue;
    private String title;
    private String subtitle;
    private View closeView;
    private TextView titleView;
    private View titleContainer;
    private TextView subtitleView;
    private View subtitleContainer;
    private ListView listView;
    private DefaultArrayAdapter adapter;
    private View cancelView;
    private String cancelKey = "cancelOnTouchOutside";
    /**
     * -1 means not supplied; the value stays -1 when its key is absent from the arguments.
     */
    private int focusViewY = -1;
    private int focusViewHeight = -1;
    private boolean focusEnabled = false;
    /**
     * Result reported on dismiss; it starts at -4, so dismissing without picking an item reports
     * -4 with a null value.
     */
    private int resultCode2 = -4;
    private int layoutId;

    // data
    private ArrayList<Bundle> displayArray = new ArrayList<>();
    private ArrayList<Object> tagArray   = new ArrayList<>();

    @Nullable
    public static DefaultArrayDialogFragment newInstance(@Nullable Context context, @Nullable Bundle args) {
        // Stays null when no context is given; otherwise Fragment.instantiate creates the fragment
        // and attaches args as its arguments.
        DefaultArrayDialogFragment frag = null;
        if (context != null) {
            frag = (DefaultArrayDialogFragment) DefaultArrayDialogFragment.instantiate(context, DefaultArrayDialogFragment.class.getName(), args);
        }
        return frag;
    }

    /**
     * Reads every value from the arguments before any view exists; absent keys leave the field
     * defaults (empty lists, null texts, -1 focus values), and the adapter is then built from the
     * lists as they stand after reading.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments
        Bundle args = getArguments();
        if (args != null) {
            // title
            if (args.containsKey(DefaultArrayDialogTitle)) {
                title = args.getString(DefaultArrayDialogTitle, null);
            }

            // subtitle
            if (args.containsKey(DefaultArrayDialogSubtitle)) {
                subtitle = args.getString(DefaultArrayDialogSubtitle, null);
            }

            // display list
            if (args.containsKey(DefaultArrayDialogDisplayArray)) {
                // A key present with a null value sets the list to null, which is why
                // onActivityCreated checks displayArray for null.
                displayArray = (ArrayList<Bundle>) args.getSerializable(DefaultArrayDialogDisplayArray);
            }

            // tag list
            if (args.containsKey(DefaultArrayDiaplogTagArray)) {
                tagArray = (ArrayList<Object>) args.getSerializable(DefaultArrayDiaplogTagArray);
            }

            // layout id
            layoutId = args.getInt(DefaultArrayLayoutId, bi.aw);

            // get focus values
            if (args.containsKey(FocusViewYKey)) {
                focusViewY = args.getInt(FocusViewYKey, -1);
            }
            if (args.containsKey(FocusViewHeightKey)) {
                focusViewHeight = args.getInt(FocusViewHeightKey, -1);
            }

            // verify focus is enabled
            if (focusViewY > 0 && focusViewHeight > 0) {
                // Example: Y 600 with height 200 turns focus on, while Y 0 or a missing height
                // (-1) turns it off.
                focusEnabled = true;
            } else {
                focusEnabled = false;
            }
        }

        //setup adapter
        adapter = new DefaultArrayAdapter(getActivity(), bi.ax, displayArray, tagArray);

        // restore cancel behavior
        if (savedInstanceState != null) {
            // Only restored on recreation; a fresh instance keeps false until
            // setCanceledOnTouchOutside is called.
            cancelOnTouchOutside = savedInstanceState.getBoolean(cancelKey, false);
        }
    }

    /**
     * When no activity is attached, no dialog is built and null is returned.
     */
    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = null;

        FragmentActivity act = getActivity();

        if (act != null) {
            // initialize
            View overlay = null;
            // The dialog theme depends on whether the focus band will be shown.
            if (focusEnabled) {
                dialog = new Dialog(act, a_2.fZ);
            } else {
                dialog = new Dialog(act, a_2.fY);
            }
            int width = KeyboardHelper.getScreenWidth(act);
            int height = KeyboardHelper.getScreenHeight(act);
            LayoutInflater inflater = LayoutInflater.from(act);

            // get inflated view
            if (inflater != null) {
                // A layout id of 0 skips inflation, and a failed inflate is caught; in both cases
                // overlay stays null, no content view is set and the view fields are not assigned,
                // so the null checks in onActivityCreated skip them.
                if (layoutId != 0) {
                    try {
                        overlay = inflater.inflate(layoutId, null);
                    } catch (Throwable t) {
                        a_2.a(t);
                    }
                }
            }

            if (overlay != null) {
                overlay.setClickable(true);
                closeView = overlay.findViewById(as.dn);
                titleView = (TextView) overlay.findViewById(as.dv);
                subtitleView = (TextView) overlay.findViewById(as.ds);
                listView = (ListView) overlay.findViewById(as.dm);
                cancelView = overlay.findViewById(as.du);
                titleContainer = overlay.findViewById(as.dw);
                subtitleContainer = overlay.findViewById(as.dt);
                layoutView = overlay.findViewById(as.dp);
                focusSpacer = overlay.findViewById(as.dr);
                topSpacer = overlay.findViewById(as.dq);
                bottomSpacer = overlay.findViewById(as.do__2);
            }

            KeyboardHelper.hideKeyboard(act);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (overlay != null) {
                // The content is sized to the full screen measured from the activity, the same
                // screen height that the spacer arithmetic in onActivityCreated divides up.
                dialog.setContentView(overlay, new ViewGroup.LayoutParams(width, height));
            }
            dialog.setCancelable(true);
            // Back press and touches outside cancel the dialog regardless of cancelOnTouchOutside,
            // which only governs the cancel view.
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    /**
     * Runs after onCreateDialog has looked up the views, so a null view here means the layout
     * lacked that id or nothing was inflated.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup listeners
        if (closeView != null) {
            closeView.setOnClickListener(defaultCloseListener);
        }

        // setup title view
        if (titleView != null) {
            titleView.setText(title);
        }

        // set title container
        if (titleContainer != null) {
            // An empty or null title hides the whole container, not just the text.
            if (TextUtils.isEmpty(title)) {
                titleContainer.setVisibility(View.GONE);
            } else {
                titleContainer.setVisibility(View.VISIBLE);
            }
        }

        // setup subtitle view
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }

        // set subtitle container
        if (subtitleContainer != null) {
            if (TextUtils.isEmpty(subtitle)) {
                subtitleContainer.setVisibility(View.GONE);
            } else {
                subtitleContainer.setVisibility(View.VISIBLE);
            }
        }

        // setup listview
        if (listView != null) {
            // The list is shown only when it has at least one entry; an empty or null list is
            // hidden and gets neither adapter nor item listener.
            if (displayArray != null && displayArray.size() > 0) {
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);

                listView.setOnItemClickListener(defaultItemClickListener);
            } else {
                listView.setVisibility(View.GONE);
            }
        }

        // setup cancel button
        if (cancelView != null) {
            // Shares the close listener, which tells the close and cancel views apart by id.
            cancelView.setOnClickListener(defaultCloseListener);
        }

        // setup overlay spacer and visibility
        FragmentActivity act = getActivity();
        // Accumulates the focus decision and the values used, and is passed to a_2.c at the end.
        String debugInfo = "DefaultArrayDialogFragment - onActivityCreated - adjust focus view - enable:" + focusEnabled;
        // Without focus the whole layout view is hidden; it is shown only in focus mode.
        int layoutVisibility = View.GONE;
        if (focusEnabled) {
            layoutVisibility = View.VISIBLE;
            if (focusSpacer != null && topSpacer != null && bottomSpacer != null) {
                int screenHeight = KeyboardHelper.getScreenHeight(act);
                // Example: screen 2000, Y 600 and height 200 give a bottom of 1200, so the spacers
                // get minimum heights 600, 200 and 1200, summing to the screen height.
                int bottomHeight = screenHeight - focusViewY - focusViewHeight;
                debugInfo += " - screenHeight:" + screenHeight;
                debugInfo += " - focusViewY:" + focusViewY;
                debugInfo += " - focusViewHeight:" + focusViewHeight;
                debugInfo += " - bottomHeight:" + bottomHeight;
                // Any non-positive value skips sizing; for example Y 1900 with height 200 on a
                // 2000 screen gives a bottom of -100, so the spacers keep their layout heights
                // while the layout still becomes visible.
                if (!((screenHeight <= 0) || (focusViewY <= 0) || (focusViewHeight <= 0) || (bottomHeight <= 0))) {
                    debugInfo += " - setValue";
                    topSpacer.setMinimumHeight(focusViewY);
                    focusSpacer.setMinimumHeight(focusViewHeight);
                    bottomSpacer.setMinimumHeight(bottomHeight);
                }
            }
        }

        // set layout view visibility
        if (layoutView != null) {
            debugInfo += " - setLayout";
            layoutView.setVisibility(layoutVisibility);
        }

        // log info
        a_2.c(debugInfo, 5);
    }

    @Override
    public final void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Pairs with the restore in onCreate under the same cancelKey.
            outState.putBoolean(cancelKey, cancelOnTouchOutside);
        }
    }

    /**
     * Runs on every dismissal path, including back press and outside touches, so a set select
     * listener gets one call per dismissal with the last recorded result.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // notify listener
        if (selectListener != null) {
            selectListener.onSelect(resultCode2, selectedValue);
        }
    }

    public final void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public final void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Both fields are set in one synchronized call so the code and value change as a pair.
     */
    final synchronized void setResult(int resultCode, Object value) {
        resultCode2 = resultCode;
        selectedValue = value;
    }

    // default items
    private final AdapterView.OnItemClickListener defaultItemClickListener = new AdapterView.OnItemClickListener() {
        // The result value is taken from the clicked row view's tag, with code 0.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Activity act = getActivity();
            // Clicks are ignored once the activity is gone or finishing.
            if (parent != null && view != null && act != null && !act.isFinishing()) {
                Object val = view.getTag();

                setResult(0, val);
                // A custom item listener takes over: the result is recorded but remove() is not
                // called here, leaving closing to it; without one, remove() runs only when a
                // select listener exists to receive the result.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                } else if (selectListener != null) {
                    remove();
                }
            }
        }
    };
    private final SingleClickListener defaultCloseListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v != null) {
                int id = v.getId();
                // The close view ends the dialog with -4 and null, overwriting any item result
                // recorded earlier.
                if (id == as.dn) {
                    setResult(-4, null);
                    remove();
                } else if (id == as.du) {
                    // The cancel view does the same only when cancelOnTouchOutside is true;
                    // otherwise its click has no effect.
                    if (cancelOnTouchOutside) {
                        setResult(-4, null);
                        remove();
                    }
                }
            }
        }
    };

    /**
     * Receives the pair set by setResult, such as 0 and the row's tag after an item pick, or -4
     * and null after close, cancel or a dismissal without a pick.
     */
    public interface OnSelectListener {
        void onSelect(int resultCode, Object val);
    }
}
