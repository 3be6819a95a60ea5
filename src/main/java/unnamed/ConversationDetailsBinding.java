/*
 * Binds a contact-picker view model to a conversation-details screen: a search field with two-way
 * text, a selected-contacts list, an avatar image, a sending spinner and a toolbar. Setters and
 * observable callbacks set bits in mDirtyFlags, and executeBindings swaps the bits out under the
 * lock and refreshes only the views whose masks intersect them. Edits in the search field flow
 * back through searchTextListener into data.searchText, and three PositionClickListeners route
 * clicks to onPositionClick by source id. The view model is observed as local field 1 and its
 * sending flag as local field 0, so their property changes come back in through onFieldChange.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.synovo.um.android.bossrevapp.R;

public class ConversationDetailsBinding extends ListBinding implements PositionClickListener.Callback2 {

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.ImageButton mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView selectedTextView;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    /**
     * Starts as all ones, then the constructor's invalidateAll narrows it to 0x40; every mask in
     * executeBindings includes 0x40, so the first pass sets every view.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener searchTextListener = new androidx.databinding.InverseBindingListener() {
        // Copies the search field's text into data.searchText and fires property 266, which
        // onChangeData turns into bit 0x4 and a rebind. The rebind writes the same text back, and
        // the setText adapter skips that when the contents are unchanged. With no view model, the
        // edit is dropped.
        @Override
        public void onChange() {
            // Inverse of data.searchText
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchField);
            // localize variables for thread safety
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            unnamed.ContactPickerViewModel data = ConversationDetailsBinding.this.data;

            dataJavaLangObjectNull = ((data) != (null));
            if (dataJavaLangObjectNull) {
                data.searchText = callbackArg_0;
                data.notifyPropertyChanged(266);
            }
        }
    };

    public ConversationDetailsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }
    private ConversationDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: 0 for data.sending and 1 for data.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.recyclerView.setTag(null);
        this.searchField.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.selectedTextView = (android.widget.TextView) bindings[6];
        this.selectedTextView.setTag(null);
        this.loadingBar.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new PositionClickListener(this, 2);
        mCallback5 = new PositionClickListener(this, 1);
        mCallback7 = new PositionClickListener(this, 3);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 622 is accepted; any other id returns false and changes nothing.
        if (622 == variableId) {
            setData((unnamed.ContactPickerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable unnamed.ContactPickerViewModel Data) {
        // Registering data as local field 1 makes its property notifications arrive in
        // onChangeData. Bit 0x2 then refreshes every data-derived view but not the listeners,
        // which depend on 0x40 alone.
        updateRegistration(1, Data);
        this.data = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataSending((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeData((unnamed.ContactPickerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataSending(androidx.databinding.ObservableBoolean DataSending, int fieldId) {
        // Field id 0 means the whole observable changed; bit 0x1 reaches only the 0x43 mask, which
        // shows or hides the loading bar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(unnamed.ContactPickerViewModel Data, int fieldId) {
        // Each known property maps to one bit, and each bit to the one mask that reads it; for
        // example, property 265 sets 0x8 and only the 0x4a avatar step reruns. Field 0 marks
        // everything data-derived, and unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 266) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 265) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 508) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags together under the lock means a change that arrives
            // during this pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        unnamed.ContactPickerViewModel data = this.data;
        androidx.databinding.ObservableBoolean dataSending = null;
        boolean dataSendingGet = false;
        unnamed.AddedContactsAdapter dataSelectionHelper = null;
        java.lang.String dataSearchText = null;
        boolean dataSearchTextIsEmpty = false;
        int searchTextColor = 0;
        android.net.Uri dataMediaUri = null;
        unnamed.BaseActivity dataActivity = null;
        java.lang.String dataSelectedText = null;

        if ((dirtyFlags & 0x62L) != 0) {
                if (data != null) {
                    // read data.selectionHelper
                    dataSelectionHelper = data.getSelectionHelper();
                }
        }
        if ((dirtyFlags & 0x46L) != 0) {
                if (data != null) {
                    // read data.searchText
                    dataSearchText = data.searchText;
                }
                // A null search text counts as not empty and gets the primary color; only an empty
                // string gets the medium color. For example, "" gives app_font_medium and "Team"
                // gives app_font_primary.
                if (dataSearchText != null) {
                    dataSearchTextIsEmpty = dataSearchText.isEmpty();
                }
                searchTextColor = ((dataSearchTextIsEmpty) ? (getColorFromResource(this.mboundView2, R.color.app_font_medium)) : (getColorFromResource(this.mboundView2, R.color.app_font_primary)));
        }
        if ((dirtyFlags & 0x42L) != 0) {
                if (data != null) {
                    // read data.activity
                    dataActivity = data.activity;
                }
        }
        if ((dirtyFlags & 0x43L) != 0) {
                if (data != null) {
                    // read data.sending
                    dataSending = data.sending;
                }
                // Registering again on each pass moves observation to whichever ObservableBoolean
                // data.sending now holds, so later toggles of it set bit 0x1.
                updateRegistration(0, dataSending);
                if (dataSending != null) {
                    dataSendingGet = dataSending.get();
                }
        }
        if ((dirtyFlags & 0x4aL) != 0) {
                if (data != null) {
                    // read data.mediaUri
                    dataMediaUri = data.mediaUri;
                }
        }
        if ((dirtyFlags & 0x52L) != 0) {
                if (data != null) {
                    // read data.selectedText
                    dataSelectedText = data.getSelectedText();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.recyclerView.setAdapter(dataSelectionHelper);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchField, dataSearchText);
            this.mboundView2.setTextColor(searchTextColor);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The text watcher and the click listeners are wired once, on the full-rebind bit,
            // because they read data at event time.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, searchTextListener);
            this.mboundView2.setOnClickListener(mCallback5);
            this.mboundView3.setOnClickListener(mCallback6);
            this.mboundView4.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // load the avatar, or fall back to the placeholder drawable when no media is set
            android.widget.ImageView avatarView = this.mboundView3;
            unnamed.ImageLoader3 imageLoader = unnamed.ImageLoader3.get();
            imageLoader.cancelRequest(avatarView);
            if (dataMediaUri == null) {
                avatarView.setImageResource(2131232626);
            } else {
                // The URI goes through buildSizedUri with argument 1 before loading. The request
                // is resized to the same dimension resource on both axes, center-cropped, and then
                // cropped to a circle by the transformation added to its data.
                unnamed.ImageRequest2 request = imageLoader.load(unnamed.CommonUtils3.buildSizedUri(dataMediaUri, 1));
                request.noFade();
                request.resizeDimen(R.dimen.koala_conv_details_dimen, R.dimen.koala_conv_details_dimen);
                request.centerCrop();
                jp.wasabeef.picasso.transformations.CropCircleTransformation transformation = new jp.wasabeef.picasso.transformations.CropCircleTransformation();
                request.data.transform(transformation);
                request.into(avatarView, null);
            }
        }
        if ((dirtyFlags & 0x52L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedTextView, dataSelectedText);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The bar is visible while sending is true; false, or a missing sending observable,
            // hides it with GONE, so it takes no layout space.
            this.loadingBar.setVisibility(((dataSendingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // The toolbar is bound again whenever data changes; a null view model passes a null
            // activity.
            unnamed.BindingAdapters.bindToolbar(this.toolbar, true, dataActivity, null);
        }
    }

    @Override
    public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                unnamed.ContactPickerViewModel data = this.data;

                dataJavaLangObjectNull = ((data) != (null));
                if (dataJavaLangObjectNull) {
                    // TextUtils.isEmpty treats null and "" alike, so either one shows the error
                    // notification. Otherwise the keyboard is hidden before the selected contacts
                    // are shared under the search text.
                    if(TextUtils.isEmpty(data.searchText)) {
                        unnamed.AppUtils.showErrorNotification(data.activity, R.string.error_view_title, R.string.app_conv_name_not_set_error);
                    } else {
                         data.hideKeyboard();
                         data.shareContacts(data.selectedContacts, data.searchText);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                unnamed.ContactPickerViewModel data = this.data;

                dataJavaLangObjectNull = ((data) != (null));
                if (dataJavaLangObjectNull) {
                    data.pickMedia();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                unnamed.ContactPickerViewModel data = this.data;

                dataJavaLangObjectNull = ((data) != (null));
                if (dataJavaLangObjectNull) {
                    data.pickMedia();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): data.sending
        flag 1 (0x2L): data
        flag 2 (0x4L): data.searchText
        flag 3 (0x8L): data.mediaUri
        flag 4 (0x10L): data.selectedText
        flag 5 (0x20L): data.selectionHelper
        flag 6 (0x40L): null
    flag mapping end*/
}
