/*
 * Binds a single GifImageView to an observable GifCardItem, driving the view's visibility and
 * drawable. setViewModel and onFieldChange set dirty bits, and executeBindings later takes and
 * clears them under the lock. It then touches only the view properties whose masks match. There
 * are no included layouts, so pending work consists only of this binding's own flags.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

public class GifBinding extends GifBindingBase {

        /**
         * Dirty bits: 0x1 view model replaced, 0x2 field 407, 0x4 field 262, 0x8 full rebind.
         * Starting at -1 marks everything dirty before the first pass.
         */
        public long mDirtyFlags = -1L;
        
        public GifBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) 
        {
            // The layout maps one view and uses one observable slot (slot 0, the view model), so
            // mapBindings returns a one-element array.
            super(bindingComponent, root, 1
            , (GifImageView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
            );
            this.gifView.setTag(null);
            setRootTag(root);
            invalidateAll();
        }
        
        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // 0x8 is in both masks, so a full rebind sets both the visibility and the
                    // drawable.
                    mDirtyFlags = 0x8L;
            }
            requestRebind();
        }
        
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
                    return false;
            }
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
                // 261 is the view model's variable id; any other id returns false.
                if (261 == variableId) {
                    
                            setViewModel((GifCardItem) variable);
                }
                else {
                    variableSet = false;
                }
                    return variableSet;
        }

        @Override
        public void setViewModel(@Nullable GifCardItem ViewModel) {
            // Registers slot 0 so that model property changes arrive in onFieldChange.
            updateRegistration(0, ViewModel);
            this.viewModel = ViewModel;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(261);
            super.requestRebind();
        }

        @Override
        public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                case 0 :
                    return onChangeViewModel((GifCardItem) object, fieldId);
            }
            return false;
        }
        private boolean onChangeViewModel(GifCardItem ViewModel, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 407) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            else if (fieldId == 262) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            return false;
        }

        @Override
        public void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // Taking and clearing the bits under the lock keeps a change made during this pass
                // for the next pass.
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
            boolean viewModelHidden = false;
            pl.droidsonroids.gif.GifDrawable viewModelGifDrawable = null;
            int viewModelHiddenViewGONEViewVISIBLE = 0;

            GifCardItem viewModel = this.viewModel;
            if ((dirtyFlags & 0xfL) != 0) {
                // 0xd covers a full rebind, field 262 or a model change, and 0xb covers a full
                // rebind, field 407 or a model change. A field 407 change alone sets 0x2, which
                // misses 0xd, so the drawable is left as is and only visibility is recomputed.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        viewModelGifDrawable = viewModel.gifDrawable;
                    }
                }
                if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        viewModelHidden = viewModel.isHidden();
                    }
                    if ((dirtyFlags & 0xbL) != 0) {
                        dirtyFlags |= viewModelHidden
                            ?  0x20L
                            :  0x10L;
                    }
                    // GONE takes the view out of layout; a null model counts as not hidden, so the
                    // view is shown.
                    viewModelHiddenViewGONEViewVISIBLE = viewModelHidden ? View.GONE : View.VISIBLE;
                }
            }

        if ((dirtyFlags & 0xbL) != 0) {
            this.gifView.setVisibility(viewModelHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null drawable clears the image the view had.
            this.gifView.setImageDrawable(viewModelGifDrawable);
        }
    }
}
