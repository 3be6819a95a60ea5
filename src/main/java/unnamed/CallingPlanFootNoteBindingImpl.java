/*
 * Binds a calling-plan footnote, holding an icon and a note text, to an ImageView and a TextView
 * under a LinearLayout root. Setting footNote sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears all dirty bits under the object lock, then loads or
 * clears the icon and sets the note text. Bit 2 marks a footnote change and bit 4 a full refresh;
 * bits 8 and 16 only record, inside one pass, whether the icon string was empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanFootNote;

public class CallingPlanFootNoteBindingImpl extends CallingPlanFootNoteBinding
{
    /**
     * All bits start set; the constructor's invalidateAll then replaces them with the full-refresh
     * bit 4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView noteView;
    
    public CallingPlanFootNoteBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // mapBindings collects three views: the root at index 0, the icon at 1 and the note at 2,
        // which the private constructor casts in that order.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, null));
    }
    
    private CallingPlanFootNoteBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view, 0);
        ((LinearLayout)mapBindings[0]).setTag(null);
        (this.iconView = (ImageView)mapBindings[1]).setTag(null);
        (this.noteView = (TextView)mapBindings[2]).setTag(null);
        this.setRootTag(view);
        // Setting the full-refresh bit makes the first executeBindings bind the views even if
        // setFootNote is never called.
        this.invalidateAll();
    }
    
    @Override
    public void setFootNote(@Nullable final CallingPlanFootNote footNote) {
        this.footNote = footNote;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, which may run on another thread.
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        // 246 is the footnote variable id; setVariable routes that same id here.
        this.notifyPropertyChanged(246);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Clearing to zero inside the lock means a change made during this pass sets a fresh
            // bit and triggers another pass, so it is not lost.
            this.mDirtyFlags = 0L;
        }
        final CallingPlanFootNote footNote = this.footNote;
        // Mask 6 covers the footnote bit (2) and the full-refresh bit (4); either one rebinds both
        // views.
        final long dirty = mDirtyFlags & 0x6L;
        int n = 0;
        String note;
        String icon;
        if (dirty != 0x0L) {
            if (footNote != null) {
                icon = footNote.getIcon();
                note = footNote.getNote();
            }
            else {
                note = null;
                icon = null;
            }
            boolean empty;
            // Only an empty string hides the icon; a null icon counts as not empty. Example: icon
            // "" gives n = View.GONE, while icon null leaves n at 0, which is View.VISIBLE, with
            // no image drawn.
            if (icon != null) {
                empty = icon.isEmpty();
            }
            else {
                empty = false;
            }
            if (dirty != 0x0L) {
                long n2;
                if (empty) {
                    n2 = 16L;
                }
                else {
                    n2 = 8L;
                }
                mDirtyFlags |= n2;
            }
            if (empty) {
                n = View.GONE;
            }
        }
        else {
            note = null;
            icon = null;
        }
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            final ImageView iconView = this.iconView;
            final ImageLoader3 loader = ImageLoader3.getInstance();
            // Any pending load for this view is cancelled before a new load starts or the image is
            // cleared, so an earlier footnote's icon cannot land afterward.
            loader.cancelRequest(iconView);
            // TextUtils.isEmpty is true for both null and "", so either one clears the drawable
            // instead of starting a load.
            if (TextUtils.isEmpty(icon)) {
                iconView.setImageDrawable(null);
            }
            else {
                final ImageRequest2 request = loader.load(icon);
                request.fit();
                request.centerInside();
                request.into(iconView, null);
            }
            this.iconView.setVisibility(n);
            TextViewBindingAdapter.setText(this.noteView, note);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops other pending bits, since the full pass rebinds
            // everything they covered.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Id 321 takes a Boolean and is unboxed, so a null value throws NullPointerException; the
        // call still reports the id as handled.
        if (321 == n) {
            ((Boolean)o).booleanValue();
        }
        else {
            // Returning false tells the binding framework that this binding has no variable with
            // that id.
            if (246 != n) {
                return false;
            }
            this.setFootNote((CallingPlanFootNote)o);
        }
        return true;
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // This binding observes no fields, so a field change never triggers a rebind.
        return false;
    }
}
