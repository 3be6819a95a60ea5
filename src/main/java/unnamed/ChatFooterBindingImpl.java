package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.obnezo.app.chat.ChatEditText;
import com.obnezo.app.chat.ChatViewModel2;

/**
 * Binding of chat_input_lay, the chat screen's input bar (written from ChatFooterBinding's fields
 * and the layout). The send button sends the typed text into the bound chat; the mic button
 * records while held, through the state's touch listener. The camera and gallery buttons pick a
 * photo or video for the state's chat screen to send, and the expand button shows the gallery
 * button. Dirty bits: 0x1 chat, 0x2 state, 0x4 full invalidate.
 */
public class ChatFooterBindingImpl extends ChatFooterBinding implements PositionClickListener.Callback2 {

    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;
    public long mDirtyFlags = -1L;

    public ChatFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, null));
    }

    private ChatFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageButton) bindings[2],
                (HorizontalScrollView) bindings[3], (ConstraintLayout) bindings[0], (ImageButton) bindings[4],
                (Guideline) bindings[5], (TextView) bindings[6], (ChatEditText) bindings[7], (FrameLayout) bindings[8],
                (View) bindings[9], (ImageButton) bindings[10], (ImageButton) bindings[11], (ImageButton) bindings[12],
                (ImageButton) bindings[13], (FrameLayout) bindings[14], (ImageButton) bindings[15],
                (ImageButton) bindings[16]);
        for (Object view : bindings) {
            if (view != null) {
                ((View) view).setTag(null);
            }
        }
        setRootTag(root);
        this.mCallback1 = new PositionClickListener(this, 1);
        this.mCallback2 = new PositionClickListener(this, 2);
        this.mCallback3 = new PositionClickListener(this, 3);
        this.mCallback4 = new PositionClickListener(this, 4);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 67) {
            setChat((ChatViewModel2) variable);
        } else if (variableId == 130) {
            setState((ChatAudioController) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setChat(@Nullable ChatViewModel2 chat) {
        this.mChat = chat;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable ChatAudioController chatAudioController) {
        this.mState = chatAudioController;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatAudioController state = this.mState;
        if ((dirtyFlags & 0x4L) != 0) {
            this.sendButton.setOnClickListener(this.mCallback1);
            this.cameraButton.setOnClickListener(this.mCallback2);
            this.menuButton.setOnClickListener(this.mCallback3);
            this.galleryButton.setOnClickListener(this.mCallback4);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.micButton.setOnTouchListener(state != null ? state.touchListener : null);
        }
    }

    /**
     * Source 1, the send button: the typed text goes to the chat, and the input is cleared. Sources
     * 2 and 4, the camera and gallery buttons: a photo taken, or photos and videos picked, are sent
     * into the chat. Source 3, the expand button: the bar expands to show its other buttons.
     */
    @Override
    public final void onPositionClick(int sourceId, View view) {
        ChatContentFragment screen = this.mState != null ? this.mState.fragment : null;
        if (sourceId != 1) {
            if (screen != null && sourceId == 3) {
                screen.animateInputExpansion(true);
            } else if (screen != null) {
                screen.pickAttachment(sourceId == 2 ? new PickerOption.CameraPictureOption(false, false)
                        : new PickerOption.GalleryOption(true, true, true, true));
            }
            return;
        }
        ChatViewModel2 chat = this.mChat;
        String text = this.messageInput.getText() == null ? "" : this.messageInput.getText().toString().trim();
        if (chat != null && text.length() > 0) {
            chat.sendMessage(text);
            this.messageInput.clearInput();
        }
    }
}
