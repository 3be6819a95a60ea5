package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.utils.custom_views.SearchBoxView;

import java.util.ArrayList;

/**
 * Binding of fragment_invite_selection (a normal build generates it): the invite screen's page
 * for picking a contact to invite by SMS or e-mail. Written from its base InviteBinding and
 * InviteViewModel: the search box shows the view model's searchBox (what the user types goes back
 * to it and filters the contacts), and the list shows listAdapter filled with filteredContacts,
 * again whenever the view model notifies them (149, 334).
 */
public class InviteBindingImpl extends InviteBinding {

    @NonNull
    public final SearchBoxView searchBox;
    @NonNull
    public final RecyclerView contactList;

    /** Bits: 0x1 the view model, 0x2 its filtered contacts, 0x4 full rebind. */
    public long mDirtyFlags = -1L;

    public InviteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the search box at 1, the contact list at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private InviteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot: the view model.
        super(bindingComponent, root, 1);
        ((LinearLayout) bindings[0]).setTag(null);
        searchBox = (SearchBoxView) bindings[1];
        searchBox.setTag(null);
        contactList = (RecyclerView) bindings[2];
        contactList.setTag(null);
        setRootTag(root);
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
    public void setViewModel(@Nullable InviteViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 != variableId) {
            return false;
        }
        setViewModel((InviteViewModel) variable);
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 149 || fieldId == 334) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x5L) != 0) {
            searchBox.setViewModel(viewModel != null ? viewModel.searchBox : null);
            contactList.setAdapter(viewModel != null ? viewModel.listAdapter : null);
        }
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null && viewModel.listAdapter != null) {
            viewModel.listAdapter.updateDataSet(new ArrayList<>(viewModel.filteredContacts), true);
        }
    }
}
