package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds card_numnber_match, the conversation search's new-number row (NumberMatchItem): the title
 * shows the matched number. The mapBindings slots are 0 card, 1 image, 2 title, 3 subtitle and 4
 * the add image.
 */
public class NumberMatchBindingImpl extends CardItemBindingBase {
    /** Bit 0x1 means model changed and 0x2 means full invalidate. */
    public long dirtyFlags = -1L;

    public NumberMatchBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, null));
    }

    private NumberMatchBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (ImageView) bindings[4], (CardView) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
        this.cardView.setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        ((View) bindings[4]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (622 == variableId) {
            this.setModel((NumberMatchItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable final NumberMatchItem model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final NumberMatchItem model = this.model;
        if ((dirtyFlags & 0x3L) != 0L) {
            this.titleText.setText(model != null ? model.getNumberMatch().getMatch() : null);
        }
    }
}
