/*
 * Binds a "no GPS" error layout whose action text opens the system location settings. setVariable
 * stores the prompt callback and sets bit 0x1, while invalidateAll sets bit 0x2, and
 * executeBindings only reacts to 0x2 by attaching the click listener. The click handler therefore
 * reads presenterState when it runs, so a callback set after binding is still used.
 */
package unnamed;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

public class NoGpsErrorBinding extends PlaceDetailsBinding implements PositionClickListener.Callback2 {
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x2 before the first bind.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final TextView actionText;

    /**
     * Only bit 0x2 (full refresh) does anything: it attaches the listener once; a new presenter
     * (0x1) needs no view update.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x2L) != 0L) {
            this.actionText.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Pending only while own bits are set; there are no included bindings to check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    /**
     * 622 is the only variable id accepted; any other id returns false without changing state.
     */
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        if (622 == n) {
            this.presenterState = (ChatAudioController.GpsPromptCallback) o;
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(622);
            super.requestRebind();
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped; 0x1 has no effect in
            // executeBindings anyway.
            this.dirtyFlags = 2L;
        }
        super.requestRebind();
    }

    /**
     * Views without binding expressions, mapped to slots 2 to 6 so mapBindings can find them by
     * id; slots 0 and 1 hold the root and the action text.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        NoGpsErrorBinding.sViewsWithIds.put(R.id.error_default_icon, 2);
        NoGpsErrorBinding.sViewsWithIds.put(R.id.error_default_title, 3);
        NoGpsErrorBinding.sViewsWithIds.put(R.id.error_default_message, 4);
        NoGpsErrorBinding.sViewsWithIds.put(R.id.error_default_left_guideline, 5);
        NoGpsErrorBinding.sViewsWithIds.put(R.id.error_default_right_guideline, 6);
    }

    public NoGpsErrorBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, NoGpsErrorBinding.sViewsWithIds));
    }

    private NoGpsErrorBinding(final DataBindingComponent bindingComponent, final View view, final Object[] normalizeBindings) {
        // 0 observable registrations: this binding never calls updateRegistration, so
        // onFieldChange always returns false.
        super(bindingComponent, view, 0, (ImageView) normalizeBindings[2], (Guideline) normalizeBindings[5],
                (TextView) normalizeBindings[4], (Guideline) normalizeBindings[6], (TextView) normalizeBindings[3]);
        ((ConstraintLayout)normalizeBindings[0]).setTag((Object)null);
        this.actionText = (TextView)normalizeBindings[1];
        this.actionText.setTag((Object)null);
        this.setRootTag(view);
        // Callback id 1, routed to onPositionClick.
        this.clickListener = new PositionClickListener((PositionClickListener.Callback2) this, 1);
        this.invalidateAll();
    }

    /**
     * Without a prompt callback the click is ignored; otherwise its context launches the location
     * source settings screen.
     */
    @Override
    public final void onPositionClick(int n, View view) {
        ChatAudioController.GpsPromptCallback presenterState = this.presenterState;
        if (presenterState != null) {
            presenterState.context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }
}
