/*
 * Binds a conversation header to a ConversationInfoViewModel: the avatar image, a name text filled
 * with avatar initials, an edit-name icon, a subtitle and a progress bar. It also turns clicks on
 * the avatar frame and the edit button into view-model actions. Changes arrive through
 * setViewModel, or through property notifications that onFieldChange routes; each sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock and updates only the views whose mask overlaps them. Bit 0x10, set by invalidateAll,
 * means a full rebind and is the only bit that attaches the click listeners.
 */
package unnamed;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.FullscreenAvatarActivity;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

/**
 * Acts as its own PositionClickListener.Callback2, so both click listeners below route into
 * onPositionClick with their position number.
 */
public class ConversationAvatarBinding2 extends ConversationAvatarBinding implements PositionClickListener.Callback2 {

    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final FrameLayout editNameButton;
    @NonNull
    public final ImageView editNameIcon;
    @NonNull
    public final TextView subtitleText;
    /**
     * Built with position 2 and attached to editNameButton on a full rebind, so a click opens the
     * rename dialog.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * Built with position 1 and attached to avatarFrame on a full rebind, so a click opens the
     * fullscreen avatar or the group image picker.
     */
    @Nullable
    public final View.OnClickListener mCallback1;

    public ConversationAvatarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 8 views into an array that the private constructor
        // unpacks; no SparseIntArray of extra ids is passed here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null));
    }
    private ConversationAvatarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots, and setViewModel registers the view model in slot
        // 0, the only slot.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[1]
                , (TextView) bindings[2]
                , (ProgressBar) bindings[4]
        );
        this.avatarFrame.setTag(null);
        this.nameText.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.avatarImage = (ImageView) bindings[3];
        this.avatarImage.setTag(null);
        this.editNameButton = (FrameLayout) bindings[5];
        this.editNameButton.setTag(null);
        this.editNameIcon = (ImageView) bindings[6];
        this.editNameIcon.setTag(null);
        this.subtitleText = (TextView) bindings[7];
        this.subtitleText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        // Sets the full-rebind bit and schedules the first executeBindings, which is also the pass
        // that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, because 0x10 alone already matches every mask
                // tested in executeBindings, so any other pending bits would add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 157 is the only variable id this binding accepts; any other id returns false, so the
        // caller knows the variable was not set.
        if (157 == variableId) {
            setViewModel((ConversationInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConversationInfoViewModel ViewModel) {
        // Registers the new model in slot 0 so that its property notifications reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every data mask, so a new model refreshes all views but leaves
            // the click listeners as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(157);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ConversationInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ConversationInfoViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object changed and maps to the same bit as a new model, while
        // 58, 607 and 592 each get a bit of their own. Any other id returns false, so no rebind is
        // queued for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 607) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 592) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a change that arrives while views
            // are being updated sets a fresh bit and triggers the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationInfoViewModel viewModel = this.viewModel;
        int progressVisibility = 0;
        Uri selectedItemDisplayAvatarUri = null;
        java.lang.String viewModelSelectedItemAvatarInitials = null;
        java.lang.String subtitle = null;
        int editNameIconVisibility = 0;
        int avatarImageVisibility = 0;

        // 0x1f covers bits 0x1 to 0x10; when none of them is set, nothing is read from the model.
        if ((dirtyFlags & 0x1fL) != 0) {

            // The name text and edit icon depend only on a new model or a full rebind (0x1 or
            // 0x10), not on the three field bits.
            if ((dirtyFlags & 0x11L) != 0) {
                boolean ViewModelCanEditName = false;
                if (viewModel != null) {
                    DisplayDetails selectedItem = viewModel.selectedItem;
                    if (selectedItem != null) {
                        viewModelSelectedItemAvatarInitials = selectedItem.getAvatarInitials();
                    }
                    else {
                        // With a model but no selected item the text becomes an empty string; with
                        // no model at all it stays null.
                        viewModelSelectedItemAvatarInitials = "";
                    }
                    ViewModelCanEditName = viewModel.canEditName();
                }
                if(ViewModelCanEditName) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // A null model leaves canEditName false, so the icon is GONE and takes no space.
                editNameIconVisibility = ViewModelCanEditName ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    subtitle = viewModel.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                Disposable viewModelLoadDisposable;
                // Loading means a load subscription exists and is not yet disposed. For example,
                // field 607 sets bit 0x4, and 0x4 & 0x15 is non-zero while 0x4 & 0x11, 0x13 and
                // 0x19 are all zero, so only the progress bar is updated.
                boolean loading = viewModel != null
                        && (viewModelLoadDisposable = viewModel.loadDisposable) != null
                        && !viewModelLoadDisposable.isDisposed();
                if(loading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                // INVISIBLE rather than GONE keeps the bar's layout space, so the surrounding
                // views do not shift when loading ends.
                progressVisibility = loading ? View.VISIBLE : View.INVISIBLE;
            }
            // The avatar follows field 58 (bit 0x2); its URI stays null when there is no model or
            // no selected item.
            if ((dirtyFlags & 0x13L) != 0) {
                DisplayDetails selectedItem;
                if (viewModel != null && (selectedItem = viewModel.selectedItem) != null) {
                    selectedItemDisplayAvatarUri = selectedItem.getDisplayAvatarUri();
                }
                boolean selectedItemDisplayAvatarUriNull = selectedItemDisplayAvatarUri == null;
                if(selectedItemDisplayAvatarUriNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                avatarImageVisibility = selectedItemDisplayAvatarUriNull ? View.GONE : View.VISIBLE;
            }
        }

        // Listeners are attached only on a full rebind, because the callbacks read this.viewModel
        // at click time and never need replacing.
        if ((dirtyFlags & 0x10L) != 0) {
            this.avatarFrame.setOnClickListener(mCallback1);
            this.editNameButton.setOnClickListener(mCallback2);
        }

        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelSelectedItemAvatarInitials);
            this.editNameIcon.setVisibility(editNameIconVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.avatarImage.setVisibility(avatarImageVisibility);
            ImageView avatarImage = this.avatarImage;
            ImageLoader3 loaderGetInstance = ImageLoader3.getInstance();
            loaderGetInstance.clear(avatarImage);
            if (selectedItemDisplayAvatarUri == null) {
                // With no URI the drawable is removed, so the avatar of a previous conversation
                // does not stay visible.
                avatarImage.setImageDrawable(null);
            }
            else {
                // The request is sized by the koala_conv_details_dimen resource on both sides,
                // center-cropped and cropped to a circle, with animation turned off.
                ImageRequest2 request = loaderGetInstance.load(CommonUtils.buildSizedUri(selectedItemDisplayAvatarUri, 1));
                request.dontAnimate();
                request.resizeDimen(R.dimen.koala_conv_details_dimen, R.dimen.koala_conv_details_dimen);
                request.centerCrop();
                CropCircleTransformation transform = new CropCircleTransformation();
                request.builder.addTransformation(transform);
                request.into(avatarImage, null);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // The positions match the PositionClickListener instances built in the constructor: 2 for
        // editNameButton and 1 for avatarFrame.
        switch(position) {
            case(2): {
                ConversationInfoViewModel viewModel1 = this.viewModel;
                // Renaming is offered only when the model allows it; before the dialog opens, the
                // search query is seeded with the current title and displayName is cleared.
                if (viewModel1 != null && viewModel1.canEditName()) {
                    viewModel1.setFocused(false, null);
                    viewModel1.setSearchQuery(viewModel1.selectedItem.getTitle());
                    viewModel1.displayName = null;
                    viewModel1.notifyPropertyChanged(373);
                    Dialog dialogNew = new Dialog(viewModel1.context);
                    // The dialog binding receives both the Dialog and the model before its root
                    // becomes the dialog's content view.
                    DialogInputBinding dialogInputLayoutContent = (DialogInputBinding) DataBindingUtil.inflate(
                            LayoutInflater.from(viewModel1.context),
                            R.layout.change_group_name_dialog,
                            null,
                            false);
                    dialogInputLayoutContent.setDialog(dialogNew);
                    dialogInputLayoutContent.setViewModel(viewModel1);
                    dialogNew.setContentView(dialogInputLayoutContent.getRoot());
                    dialogNew.show();
                }
                break;
            }
            case(1): {
                ConversationInfoViewModel viewModel1 = this.viewModel;
                if (viewModel1 != null) {
                    DisplayDetails displayDetails = viewModel1.selectedItem;
                    // A selected item that carries a conversation is required; without one, the
                    // click is only logged.
                    if (displayDetails != null && displayDetails.conversation != null) {
                        Disposable loadDisposable = viewModel1.loadDisposable;
                        // nothing happens while the conversation is still loading
                        if (loadDisposable == null || loadDisposable.isDisposed()) {
                            // An existing avatar opens fullscreen; without one, only a group
                            // conversation offers a new picture, taken from the camera or the
                            // gallery.
                            if (viewModel1.selectedItem.getDisplayAvatarUri() != null) {
                                Intent intent = FullscreenAvatarActivity.createIntent(
                                        viewModel1.context,
                                        viewModel1.selectedItem.getTitle(),
                                        viewModel1.selectedItem.getDisplayAvatarUri(),
                                        viewModel1.selectedItem.getConversationId(),
                                        false);
                                viewModel1.context.startActivity(intent);
                            }
                            else if (viewModel1.selectedItem.isGroup()) {
                                // When offline, an error notification is shown instead of the
                                // picker.
                                if (!NetworkUtils.isConnected(viewModel1.context)) {
                                    AppUtils.showErrorNotification(viewModel1.context, R.string.error_view_title, R.string.no_internet_connection);
                                }
                                else {
                                    Disposable refreshDisposable = viewModel1.refreshDisposable;
                                    // The picker starts only when no earlier pick or load
                                    // subscription is still running, so repeated taps do not stack
                                    // pickers. The result goes to a PickerObserver for this model,
                                    // and its subscription is kept in refreshDisposable.
                                    if (refreshDisposable == null || refreshDisposable.isDisposed()) {
                                        Disposable currentLoadDisposable = viewModel1.loadDisposable;
                                        if (currentLoadDisposable == null || currentLoadDisposable.isDisposed()) {
                                            viewModel1.refreshDisposable = viewModel1.imageLoader.pickImage(null,
                                                    new PickerOption.CameraPictureOption(false, false),
                                                    new PickerOption.GalleryOption(true, false, false, true))
                                                    .subscribeWith(new PickerObserver(viewModel1));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        ErrorLogger.log("displayDetails with conversation not set");
                    }
                }
                break;
            }
        }
    }

    /**
     * The constructor's invalidateAll overwrites this all-ones starting value with 0x10.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
