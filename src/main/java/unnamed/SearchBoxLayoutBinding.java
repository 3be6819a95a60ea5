/*
 * Binds a contacts-list view model to a search box layout. The avatar icon shows the home
 * landing's avatar URI and the search box gets the nested search-box view model. Nested objects
 * are registered again as local fields 1 and 2 each time they are read, so their changes set dirty
 * bits. executeBindings updates only the views whose bits are set.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.obnezo.app.utils.custom_views.SearchBoxView;

/**
 * Binding class for the search box layout. Renders an avatar plus a {@link SearchBoxView};
 * clicking the container is forwarded to the view model's click target.
 */
public class SearchBoxLayoutBinding extends ProgressState implements PositionClickListener.Callback2 {

    @NonNull
    public final ImageView iconView;
    @Nullable
    public final View.OnClickListener mCallback2;

    public SearchBoxLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds four tagged views: the app bar root at 0, the container frame at 1,
        // the icon at 2 and the search box at 3. There are no included layouts and no id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private SearchBoxLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (SearchBoxView) bindings[3]
                , (FrameLayout) bindings[1]
        );
        ((AppBarLayout) bindings[0]).setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.searchBox.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one, and onPositionClick does not check the id.
        mCallback2 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included bindings, so only this binding's own bits count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object viewModel) {
        boolean variableSet = true;
        // Id 622 takes the contacts view model and id 6 the callbacks; any other id returns false.
        if (622 == variableId) {
            setViewModel((ContactsListViewModel) viewModel);
        } else if (6 == variableId) {
            setCallbacks((BaseActivity) viewModel);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Accepts the activity but stores nothing and requests no rebind, so it never affects the
     * views.
     */
    @Override
    public void setCallbacks(@Nullable BaseActivity Callbacks) {
    }

    @Override
    public void setViewModel(@Nullable ContactsListViewModel ViewModel) {
        // Local field 0 observes the view model itself. Its home landing and search-box view model
        // are registered later, in executeBindings.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 appears in every mask below and is the only bit that attaches the click
            // listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ContactsListViewModel) object, fieldId);
            case 1:
                return onChangeViewModelItem((HomeLandingFragment) object, fieldId);
            case 2:
                return onChangeViewModelViewModel((SearchBoxView.SearchBoxViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ContactsListViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 (the whole home landing) sets 0x2 and property 611 sets 0x10. For example, a 611
     * change gives 0x10, which matches 0x33 but not 0x25, so only the avatar is rebound and the
     * search box is left alone.
     */
    private boolean onChangeViewModelItem(HomeLandingFragment ViewModelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 611) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelViewModel(SearchBoxView.SearchBoxViewModel ViewModelViewModel, int fieldId) {
        // A change to the search-box view model sets 0x4, which matches 0x25. The nested model is
        // read again and handed back to the search box.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking a snapshot and clearing under the lock keeps changes made during binding
            // queued for the next pass.
            mDirtyFlags = 0;
        }
        ContactsListViewModel ViewModel = mViewModel;
        Uri viewModelItemAvatarUri = null;
        HomeLandingFragment viewModelItem = null;
        SearchBoxView.SearchBoxViewModel viewModelViewModel = null;

        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x33L) != 0) {
                    // read ViewModel.homeLanding
                    viewModelItem = (ViewModel != null) ? ViewModel.homeLanding : null;
                    // Registering on each read follows a replaced home landing; registering null
                    // drops the old registration.
                    updateRegistration(1, viewModelItem);
                    // read ViewModel.item.getAvatarUri()
                    viewModelItemAvatarUri = (viewModelItem != null) ? viewModelItem.getAvatarUri() : null;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    // read ViewModel.searchBoxViewModel
                    viewModelViewModel = (ViewModel != null) ? ViewModel.searchBoxViewModel : null;
                    // Same as above for local field 2, so swapping the search-box view model moves
                    // the observation to the new one.
                    updateRegistration(2, viewModelViewModel);
            }
        }
        if ((dirtyFlags & 0x33L) != 0) {

            BindingAdapters.bindAvatarUri(this.iconView, viewModelItemAvatarUri);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.searchBox.setViewModel(viewModelViewModel);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            this.container.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View ComposeViewCurrent) {
        // ViewModel != null
        boolean ViewModelJavaLangObjectNull = false;
        ContactsListViewModel ViewModel = mViewModel;

        // The avatar opens the settings (the home landing's openSettings). If the view model or its
        // home landing is null, the click is dropped without error.
        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {
            HomeLandingFragment viewModelClickTarget = ViewModel.homeLanding;
            if (viewModelClickTarget != null) {
                viewModelClickTarget.openSettings();
            }
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x20.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
