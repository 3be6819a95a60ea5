package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.sdk.data.CallEvent;

/**
 * Binding of the post-group-call screen (post_group_call_activity, included by call_activity): the
 * group's title, number and call label, the ended call's duration, and the button that closes the
 * screen. The tree has only its base, PostGroupCallBinding.
 */
public class PostGroupCallBindingImpl extends PostGroupCallBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener closeClick;

    public PostGroupCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private PostGroupCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[1], (ImageButton) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
                (Space) bindings[8], (Space) bindings[9], (Space) bindings[10], (Space) bindings[11]);
        ((View) bindings[0]).setTag(null);
        container.setTag(null);
        endCallButton.setTag(null);
        statusText.setTag(null);
        durationText.setTag(null);
        nameText.setTag(null);
        numberText.setTag(null);
        setRootTag(root);
        closeClick = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setViewModel((CallActivityViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CallActivityViewModel viewModel) {
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /** Any change of the view model (all properties, or 100 = callLabel) redoes the texts. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 100)) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallActivityViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            String name = null;
            String number = null;
            String label = null;
            String duration = null;
            if (viewModel != null) {
                DisplayDetails call = viewModel.call;
                name = call != null && call.getTitle() != null ? call.getTitle() : viewModel.getFallbackName();
                number = viewModel.getDisplayNumber();
                label = viewModel.callLabel;
                CallEvent event = viewModel.callManager.callEvent;
                if (event != null) {
                    duration = AppUtils.formatCallDuration(event.duration, durationText.getContext());
                }
            }
            TextViewBindingAdapter.setText(nameText, name);
            TextViewBindingAdapter.setText(numberText, number);
            TextViewBindingAdapter.setText(statusText, label);
            TextViewBindingAdapter.setText(durationText, duration);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            endCallButton.setOnClickListener(closeClick);
        }
    }

    /** 1: the close button leaves the call screen. */
    @Override
    public final void onPositionClick(int position, View view) {
        if (position == 1 && mViewModel != null) {
            mViewModel.exitCall();
        }
    }
}
