package net.synovo.um.android.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bo.app.a_2;
import bo.app.as;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.ui.dialog.MaskDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.CallTypeToolBar;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * The call type setting (CallTypesV3Activity): a row naming the current call type (as.cp) that
 * opens the call type picker (CallTypeToolBar.CallTypeFragment) under it, with a mask over the rest
 * of the screen below the row. Its listeners are CallTypeClickListener, NoCallTypeDismissListener,
 * PickerDetachListener, AnchorLayoutListener and MaskFinishListener.
 */
public class CallTypeSettingFragment extends BaseFragment {

    public static final String TAG = "CallTypeSettingFragment";

    View anchorView;
    int maskTop;
    Dialog dialog;
    BaseFragment childFragment;
    boolean childFragmentShown;
    private MaskDialogFragment mask;

    public static Fragment newInstance(Context context) {
        if (context == null) {
            return null;
        }
        return new CallTypeSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_call_type_setting, container, false);
        anchorView = view.findViewById(as.cp);
        if (anchorView != null) {
            anchorView.setOnClickListener(new CallTypeClickListener(this));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCallTypeRow();
    }

    private void updateCallTypeRow() {
        if (anchorView instanceof TextView && getActivity() != null) {
            int type = DisplayHelper.getCallType(getActivity());
            String best = DisplayHelper.getBestCallType(type);
            ((TextView) anchorView).setText(type == DisplayHelper.TYPE_ANY && best == null
                    ? getString(R.string.old_call_type_auto) : DisplayHelper.format(best, getActivity()));
        }
    }

    /** Opens the picker (or closes it when open); with no usable route it says so instead. */
    void onCallTypeClicked() {
        a_2.c(TAG + " - onCallTypeClicked - childFragmentShown=" + childFragmentShown, 5);
        if (childFragmentShown) {
            closeSetting();
            return;
        }
        if (DisplayHelper.getBestCallType(DisplayHelper.TYPE_ANY) == null) {
            if (dialog == null && getActivity() != null) {
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.old_call_type_none)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                dialog.setOnDismissListener(new NoCallTypeDismissListener(this));
                dialog.show();
            }
            return;
        }
        CallTypeToolBar.CallTypeFragment picker = CallTypeToolBar.CallTypeFragment.newInstance(getActivity());
        if (picker == null) {
            return;
        }
        picker.setOnDetachListener(new PickerDetachListener(this));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.old_call_type_child, picker, CallTypeToolBar.CallTypeFragment.TAG);
        transaction.commitAllowingStateLoss();
        childFragment = picker;
        childFragmentShown = true;
        if (anchorView != null) {
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new AnchorLayoutListener(this));
        }
    }

    /** Nothing is closed when the picker went with the whole screen (removed or finishing). */
    boolean shouldStayOpen() {
        return isRemoving() || getActivity() == null || getActivity().isFinishing();
    }

    /** Removes the picker and the mask, and shows the chosen type on the row. */
    void closeSetting() {
        requestMaskDisplay(false);
        if (childFragment != null && isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().remove(childFragment).commitAllowingStateLoss();
        }
        childFragment = null;
        childFragmentShown = false;
        updateCallTypeRow();
    }

    /** Shows the mask from maskTop down, or takes it away. */
    void requestMaskDisplay(boolean show) {
        if (!show) {
            if (mask != null) {
                mask.remove();
                mask = null;
            }
            return;
        }
        if (mask != null || getActivity() == null || !isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(MaskDialogFragment.TOP_OFFSET, maskTop);
        mask = MaskDialogFragment.newInstance(getActivity(), args);
        if (mask != null) {
            mask.setMaskEventListener(new MaskFinishListener(this));
            mask.show(getParentFragmentManager(), MaskDialogFragment.TAG);
        }
    }

    /** A tap on the mask closes the picker, except while the picker is still animating. */
    boolean checkAllowFinish() {
        boolean allow = childFragment == null || !childFragment.isMoving();
        if (allow) {
            mask = null;
            if (childFragment != null && isAdded()) {
                getChildFragmentManager().beginTransaction().remove(childFragment).commitAllowingStateLoss();
            }
            childFragment = null;
            childFragmentShown = false;
            updateCallTypeRow();
        }
        return allow;
    }

    /**
     * Acts only on the call-type view, and only while the activity is alive and the fragment is not
     * being removed.
     */
    static final class CallTypeClickListener
    extends SingleClickListener {
        private CallTypeSettingFragment fragment;

        CallTypeClickListener(CallTypeSettingFragment callTypeSettingFragment) {
            this.fragment = callTypeSettingFragment;
        }

        @Override
        public void onSingleClick(View view) {
            if (null != view && null != this.fragment.getActivity() && !this.fragment.getActivity().isFinishing()
                    && !this.fragment.isRemoving() && view.getId() == as.cp) {
                this.fragment.onCallTypeClicked();
            }
        }
    }

    static final class NoCallTypeDismissListener
    implements DialogInterface.OnDismissListener {
        private CallTypeSettingFragment fragment;

        NoCallTypeDismissListener(CallTypeSettingFragment callTypeSettingFragment) {
            this.fragment = callTypeSettingFragment;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Clears the reference once dismissed, so the fragment no longer holds the dialog.
            this.fragment.dialog = null;
        }
    }

    static final class PickerDetachListener
    implements BaseFragment.OnDetachListener {
        private CallTypeSettingFragment fragment;

        PickerDetachListener(CallTypeSettingFragment callTypeSettingFragment) {
            this.fragment = callTypeSettingFragment;
        }

        @Override
        public void onDetach(int requestCode, int resultCode, Bundle bundle) {
            // When the child fragment detaches, its state is reset. The setting then closes unless
            // shouldStayOpen returns true.
            this.fragment.childFragment = null;
            this.fragment.childFragmentShown = false;
            if (!this.fragment.shouldStayOpen()) {
                this.fragment.closeSetting();
            }
        }
    }

    /**
     * Runs once after the anchor view is laid out, then shows the mask just below the anchor.
     */
    static final class AnchorLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener {
        private CallTypeSettingFragment fragment;

        AnchorLayoutListener(CallTypeSettingFragment callTypeSettingFragment) {
            this.fragment = callTypeSettingFragment;
        }

        @Override
        public void onGlobalLayout() {
            if (null != this.fragment.anchorView) {
                ViewTreeObserver viewTreeObserver = this.fragment.anchorView.getViewTreeObserver();
                if (null != viewTreeObserver && null != this) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removed first so it fires only once. API 16 renamed the removal method; the
                        // older name covers earlier versions.
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    } else {
                        viewTreeObserver.removeGlobalOnLayoutListener(this);
                    }
                    FragmentActivity fragmentActivity = this.fragment.getActivity();
                    if (null != fragmentActivity) {
                        int[] location = new int[2];
                        this.fragment.anchorView.getLocationOnScreen(location);
                        KeyboardHelper.getVisibleHeight(fragmentActivity);
                        int top = location[1];
                        int height = this.fragment.anchorView.getHeight();
                        // The mask starts at the anchor's bottom edge on screen. For example, top 200
                        // plus height 48 gives 248.
                        this.fragment.maskTop = top + height;
                        this.fragment.requestMaskDisplay(true);
                    }
                }
            }
        }
    }

    static final class MaskFinishListener
    implements MaskDialogFragment.MaskEventListener {
        private CallTypeSettingFragment fragment;

        MaskFinishListener(CallTypeSettingFragment callTypeSettingFragment) {
            this.fragment = callTypeSettingFragment;
        }

        @Override
        public boolean allowFinish() {
            // The fragment's checkAllowFinish decides whether the mask may finish.
            return this.fragment.checkAllowFinish();
        }
    }
}
