/*
 * Keeps one chat message row in sync with a ChatMessageViewModel2 and a ChatMessagePresenter.
 * Setters and observed property changes OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the flags under the lock, reads only the model properties
 * whose bits are set, and pushes them into the views and the two included bindings. An avatar
 * click goes through PositionClickListener to onPositionClick, which hands the current model to
 * the presenter. The constructor calls invalidateAll so the first pass binds every view.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds one chat message row: sender name, edit marker, receipt icon, avatar attachment and margin
 * guide, plus two included layouts. Dirty bits: 0x1 footerBinding, 0x2 headerBinding, 0x4 whole primary model,
 * 0x8 secondary model, 0x10 to 0x200 single model properties, 0x400 full invalidation.
 */
public class ChatMessageItemBindingImpl extends GifCardBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Every write to this field shown here happens inside synchronized(this). The initial -1 is
     * replaced by 0x400 as soon as the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    static {
        // Nine binding slots: the root in slot 0 includes two layouts that land in slots 6 and 7,
        // and the barrier id maps to slot 8. The private constructor reads these slots back by
        // index.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
                0, new String[]{"chat_message_avatar", "chat_read_upto"}, new int[]{6, 7},
                new int[]{R.layout.chat_message_avatar, R.layout.chat_read_upto});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_readup_top, 8);
    }

    @Nullable
    public final View.OnClickListener mClickListener;

    /**
     * mapBindings walks the inflated root and fills the nine-slot array from sIncludes and
     * sViewsWithIds before the private constructor casts each slot to its view type.
     */
    public ChatMessageItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ChatMessageItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // The 3 is the number of observed local fields: 0 footerBinding, 1 headerBinding, 2 primary model.
        // These match the cases in onFieldChange.
        super(bindingComponent, root, 3,
                (MessageItemBinding) bindings[6], (Barrier) bindings[8],
                (ImageView) bindings[4], (Guideline) bindings[5],
                (GifImageView) bindings[2], (ImageView) bindings[3],
                (ChatReadUptoBinding) bindings[7],
                (TextView) bindings[1]);
        // Registering the included bindings as children ties their lifecycle and binding to this
        // row.
        setContainedBinding(this.headerBinding);
        this.iconImage.setTag(null);
        this.guideline.setTag(null);
        this.gifImage.setTag(null);
        this.avatarImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setContainedBinding(this.footerBinding);
        this.captionText.setTag(null);
        setRootTag(root);
        mClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 is part of every mask tested in executeBindings, so the next pass rereads
            // every model property and resets every view. Assigning instead of OR-ing is harmless
            // because this bit covers all the others.
            mDirtyFlags = 1024;
        }
        // The included layouts are invalidated as well, so they also rebind fully on the next
        // pass.
        headerBinding.invalidateAll();
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The row counts as pending if its own flags or either included binding has unexecuted
            // changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only these two ids are accepted; any other id returns false and changes nothing.
        if (428 == variableId) {
            setSecondaryModel((ChatMessagePresenter) variable);
        } else if (622 == variableId) {
            setPrimaryModel((ChatMessageViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSecondaryModel(@Nullable ChatMessagePresenter SecondaryModel) {
        // The presenter is not observed, so only 0x8 is set. No mask in executeBindings tests 0x8,
        // so no view changes; the presenter is read only when a click arrives.
        this.secondaryModel = SecondaryModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(428);
        super.requestRebind();
    }

    @Override
    public void setPrimaryModel(@Nullable ChatMessageViewModel2 PrimaryModel) {
        // Registering at local field 2 moves the change listener from the old model to the new
        // one, so later property changes arrive in onFieldChange case 2.
        updateRegistration(2, PrimaryModel);
        this.primaryModel = PrimaryModel;
        synchronized (this) {
            // 0x4 is in every model mask, so a new model rereads all of its properties.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        footerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeReadUpTo((ChatReadUptoBinding) object, fieldId);
            case 1:
                return onChangeHeader((MessageItemBinding) object, fieldId);
            case 2:
                return onChangePrimaryModel((ChatMessageViewModel2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeReadUpTo(ChatReadUptoBinding ReadUpTo, int fieldId) {
        // Only field id 0 marks this binding dirty; any other field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeader(MessageItemBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePrimaryModel(ChatMessageViewModel2 PrimaryModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Each property id maps to its own bit, so executeBindings rereads only that property. For
        // example, id 124 sets 0x20, which appears only in masks 0x7f4 and 0x424, so only the
        // caption text colour is reset.
        if (fieldId == 519) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 220) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 518) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model the defaults below stay: a null name (so the caption is GONE),
        // visibility 0, colour 0, not edited, and not a group message.
        ChatMessageViewModel2 primaryModel = this.primaryModel;
        String primaryModelSenderName = null;
        int primaryModelReceiptVisibility = 0;
        boolean primaryModelIsEdited = false;
        int senderNameVisibility = 0;
        int primaryModelChatColor = 0;
        Uri primaryModelAttachmentUri = null;
        AvatarDrawable primaryModelUpdateCallback = null;
        boolean primaryModelIsReceivedGroupMessage = false;
        int primaryModelIsEditedViewVisibleViewGone = 0;
        float primaryModelIsReceivedGroupMessageBooleanChatOtherSideMarginWithAvatarDimenChatOtherSideMarginWithoutAvatarDimenGuideLineGetResourcesGetDimension = 0f;

        // 0x7f4 is the union of all bits that concern the model. If only 0x1, 0x2 or 0x8 are set,
        // no model property is read.
        if ((dirtyFlags & 0x7f4) != 0) {

            if ((dirtyFlags & 0x414) != 0) {

                if (primaryModel != null) {
                    // read model.senderName
                    primaryModelSenderName = primaryModel.getSenderName();
                }

                boolean primaryModelSenderNameEmpty = TextUtils.isEmpty(primaryModelSenderName);
                // The bits 0x800 and 0x1000 here, and 0x2000/0x4000 and 0x8000/0x10000 below,
                // record which branch of a choice was taken; no later mask tests them.
                if ((dirtyFlags & 0x414) != 0) {
                    if (primaryModelSenderNameEmpty) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // read !TextUtils.isEmpty(model.senderName) ? View.VISIBLE : View.GONE
                senderNameVisibility = ((primaryModelSenderNameEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x484) != 0) {

                if (primaryModel != null) {
                    // read model.updateCallback
                    primaryModelUpdateCallback = primaryModel.updateCallback;
                    // read model.attachmentUri
                    primaryModelAttachmentUri = primaryModel.getAttachmentUri();
                }
            }
            if ((dirtyFlags & 0x444) != 0) {

                if (primaryModel != null) {
                    // read model.receiptVisibility
                    primaryModelReceiptVisibility = primaryModel.receiptVisibility;
                }
            }
            if ((dirtyFlags & 0x504) != 0) {

                if (primaryModel != null) {
                    // read model.edited
                    primaryModelIsEdited = primaryModel.isEdited();
                }
                if ((dirtyFlags & 0x504) != 0) {
                    if (primaryModelIsEdited) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                // read model.edited ? View.VISIBLE : View.GONE
                primaryModelIsEditedViewVisibleViewGone = ((primaryModelIsEdited) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x424) != 0) {

                if (primaryModel != null) {
                    // read model.chatColor
                    primaryModelChatColor = primaryModel.getChatColor();
                }
            }
            // One bit, 0x200 from property id 518, covers both the flag and the guideline margin
            // derived from it.
            if ((dirtyFlags & 0x604) != 0) {

                if (primaryModel != null) {
                    // read model.receivedGroupMessage
                    primaryModelIsReceivedGroupMessage = primaryModel.isReceivedGroupMessage();
                }
                if ((dirtyFlags & 0x604) != 0) {
                    if (primaryModelIsReceivedGroupMessage) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // read model.receivedGroupMessage ? @dimen/chat_other_side_margin_with_avatar : @dimen/chat_other_side_margin_without_avatar
                primaryModelIsReceivedGroupMessageBooleanChatOtherSideMarginWithAvatarDimenChatOtherSideMarginWithoutAvatarDimenGuideLineGetResourcesGetDimension = ((primaryModelIsReceivedGroupMessage) ? (guideline.getResources().getDimension(R.dimen.chat_other_side_margin_with_avatar)) : (guideline.getResources().getDimension(R.dimen.chat_other_side_margin_without_avatar)));
            }
        }
        // Both included bindings receive the same model object whenever the model is replaced or
        // everything is invalidated.
        if ((dirtyFlags & 0x404) != 0) {
            this.headerBinding.setItem(primaryModel);
            this.footerBinding.setViewModel(primaryModel);
        }
        if ((dirtyFlags & 0x504) != 0) {
            this.iconImage.setVisibility(primaryModelIsEditedViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x604) != 0) {
            BindingAdaptersKt.setConstraintGuideEnd(this.guideline, primaryModelIsReceivedGroupMessageBooleanChatOtherSideMarginWithAvatarDimenChatOtherSideMarginWithoutAvatarDimenGuideLineGetResourcesGetDimension);
        }
        if ((dirtyFlags & 0x444) != 0) {
            this.gifImage.setVisibility(primaryModelReceiptVisibility);
        }
        // The listener is attached only on full invalidation because mClickListener is final and
        // never changes.
        if ((dirtyFlags & 0x400) != 0) {
            this.avatarImage.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x484) != 0) {
            // The URI and the update callback are read under the same bit 0x80 (property id 37),
            // so they always reach the adapter together.
            BindingAdapters.bindSingleChatAttachment(this.avatarImage, primaryModelAttachmentUri, primaryModelUpdateCallback);
        }
        if ((dirtyFlags & 0x414) != 0) {
            TextViewBindingAdapter.setText(this.captionText, primaryModelSenderName);
            this.captionText.setVisibility(senderNameVisibility);
        }
        if ((dirtyFlags & 0x424) != 0) {
            this.captionText.setTextColor(primaryModelChatColor);
        }
        // The included bindings run after this row's own views within the same pass.
        executeBindingsOn(headerBinding);
        executeBindingsOn(footerBinding);
    }

    // callback impls
    @Override
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        ChatMessagePresenter model = secondaryModel;
        // message passed to the presenter
        ChatMessageViewModel2 modelPrimaryModel = primaryModel;

        // A null presenter turns the click into a no-op, while a null message is still passed to
        // the presenter.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.onAttachmentClick(modelPrimaryModel);
        }
    }
}
