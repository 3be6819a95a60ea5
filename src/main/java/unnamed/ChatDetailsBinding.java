/*
 * Binds three models to a sliding panel and to an included layout binding held in headerBinding.
 * Setters and observable change callbacks set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and pushes only the affected
 * values into the included binding and the panel. The panel's height and touch state follow
 * contentModel.initialized, and its slide listener follows listModel. Pending state, invalidation
 * and the lifecycle owner are also forwarded to the included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import net.synovo.um.android.bossrevapp.R;

public class ChatDetailsBinding extends SlidingPanelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    static
    {
        // There are four binding slots: 0 is the root layout, 1 is the sliding panel, 2 is the
        // included layout nested inside slot 1, and 3 is the fragment container found by id.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(4);
        INCLUDED_LAYOUTS.setIncludes
                (1, new String[] {"chat_content_lay"}, new int[] {2}, new int[] {R.layout.chat_content_lay});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.chat_details_fragment_container, 3);
    }

    /**
     * Each bit records one kind of change: 0x1 contentModel set or changed, 0x2 listModel, 0x4 the
     * included binding changed, 0x8 headerModel set, 0x10 contentModel field 407 changed, and 0x20
     * full invalidation. The value starts with all bits set until the constructor's invalidateAll
     * narrows it to 0x20.
     */
    public long mDirtyFlags = -1;

    /**
     * Holds the listener last added to the panel, so it can be removed before a new one is
     * attached.
     */
    private SlidingUpPanelLayout.PanelSlideListener mOldPanelSlideListener;

    public ChatDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS, VIEWS_WITH_IDS));
    }

    private ChatDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Three observed local fields: 0 is contentModel, 1 is listModel and 2 is the included
        // binding.
        super(bindingComponent, root, 3, (FrameLayout)bindings[3], (PlaceListBinding)bindings[2], (SlidingUpPanelLayout)bindings[1]
        );
        // Registers the included binding so that its changes reach onFieldChange as local field 2.
        setContainedBinding(headerBinding);
        ((RelativeLayout)bindings[0]).setTag(null);
        slidingPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setContentModel(@Nullable CallItemViewModel contentModel)
    {
        // Observes the model as local field 0, so its later changes call onFieldChange.
        updateRegistration(0, contentModel);
        this.contentModel = contentModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    @Override
    public void setHeaderModel(@Nullable ChatAudioController headerModel)
    {
        // headerModel is not registered for observation, so only this setter marks bit 0x8.
        this.headerModel = headerModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }
    @Override
    public void setListModel(@Nullable ConversationChatViewModel listModel)
    {
        updateRegistration(1, listModel);
        this.listModel = listModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallItemViewModel contentModel = this.contentModel;
        ConversationChatViewModel listModel = this.listModel;
        ChatAudioController headerModel = this.headerModel;
        boolean infoContentState = false;
        SlidingUpPanelLayout.PanelSlideListener panelSlideListener = null;

        // Mask 0x31 covers contentModel, its field 407 and full invalidation. initialized stays
        // false when contentModel is null, which selects the touchable toolbar height.
        if ((dirtyFlags & 0x31L) != 0) {
            if(contentModel != null) {
                infoContentState = contentModel.initialized;
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // read listModel::panelSlideListener
            if(listModel != null) {
                panelSlideListener = listModel.getPanelSlideListener();
            }
        }

        // Mask 0x21 means a new contentModel or full invalidation; a change to field 407 alone
        // does not push the header state again.
        if ((dirtyFlags & 0x21L) != 0) {
            headerBinding.setHeaderState(contentModel);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            headerBinding.setFooterState(headerModel);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.headerBinding.setItemState(listModel);
            // The previously attached listener is removed first, so a replaced listModel stops
            // receiving slide events. A null new listener leaves the panel with no listener from
            // this binding.
            if (mOldPanelSlideListener != null) {
                this.slidingPanel.removePanelSlideListener(mOldPanelSlideListener);
            }
            if (panelSlideListener != null) {
                this.slidingPanel.addPanelSlideListener(panelSlideListener);
            }
            mOldPanelSlideListener = panelSlideListener;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            SlidingUpPanelLayout slidingPanel = this.slidingPanel;
            int panelHeight = 0;
            // Initialized content uses the taller toolbar-with-selector height and locks dragging;
            // otherwise the plain toolbar height is used with dragging enabled. getDimension
            // returns pixels as a float, and the cast truncates it.
            if(infoContentState) {
                panelHeight = (int) slidingPanel.getContext().getResources().getDimension(R.dimen.chat_toolbar_with_selector_h);
                slidingPanel.setTouchEnabled(false);
            } else {
                panelHeight = (int) slidingPanel.getContext().getResources().getDimension(R.dimen.chat_toolbar_h);
                slidingPanel.setTouchEnabled(true);
            }

            slidingPanel.setPanelHeight(panelHeight);
        }
        // Runs the included binding's own pending updates in the same pass, after the values above
        // were pushed into it.
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if(headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x20 is part of every mask in executeBindings, so the next pass rebinds
            // everything.
            mDirtyFlags = 0x20L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean variableSet = false;
        // Dispatches by the local field ids assigned in the constructor and passes the result on;
        // unknown ids return false.
        switch (localFieldId) { case 0 : {variableSet =
                onChangeContentModel(
                        (CallItemViewModel) object, fieldId);break;
            } case 1 : { variableSet = onChangeListModel(
                    (ConversationChatViewModel) object, fieldId);break;
                    } case 2 : { variableSet = onChangeHeaderBinding(
                    (PlaceListBinding) object, fieldId);break; } default : { return false; } }
        return variableSet;
    }
    private boolean onChangeContentModel(CallItemViewModel contentModel, int fieldId)
    {
        // Field id 0 marks the whole model dirty. Field id 407 sets only bit 0x10, which drives
        // the panel height but not the header state.
        if(fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 407)
        {
            synchronized(this)
            {
                mDirtyFlags |= 0x10L;
            }

            return true;
        }
        return false;
    }
    private boolean onChangeListModel(ConversationChatViewModel listModel, int fieldId)
    {
        if(fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderBinding(PlaceListBinding headerBinding, int fieldId)
    {
        if(fieldId == 0) {
            synchronized(this) {
                // No mask in executeBindings includes bit 0x4; the included binding is still
                // refreshed through executeBindingsOn.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on to the included binding.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // These variable ids match the ones each setter passes to notifyPropertyChanged; any other
        // id returns false without effect.
        if (101 == variableId) {
            setContentModel((CallItemViewModel) variable);
        } else if (622 == variableId) {
            setListModel((ConversationChatViewModel) variable);
        } else if (130 == variableId) {
            setHeaderModel((ChatAudioController) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
