package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binding of message_default (a normal build generates it): SlidingNotificationBinding's message
 * text shows the SimpleMessage's message. Written from its base and the notifications that show
 * it (SlidingNotification.Builder.layoutRes = message_default).
 */
public class SlidingNotificationBindingImpl extends SlidingNotificationBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_default_icon, 2);
    }

    /** Bit 0x1: the notification changed; 0x2: full rebind. */
    public long mDirtyFlags = -1L;

    public SlidingNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the message text at 1, the icon at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SlidingNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[2], (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // 622 is the notification's message; any other id is refused.
        if (622 != variableId) {
            return false;
        }
        SlidingNotification.SimpleMessage notification = (SlidingNotification.SimpleMessage) variable;
        updateRegistration(0, notification);
        mNotification = notification;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SlidingNotification.SimpleMessage notification = mNotification;
        String message = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (notification != null) {
                message = notification.message;
            }
            TextViewBindingAdapter.setText(messageView, message);
        }
    }
}
