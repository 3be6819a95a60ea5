/*
 * Abstract data binding for a chat footer that exposes the footer's views as final fields, set
 * once by the constructor. It also holds two bindable variables, a chat view model and an audio
 * controller. Concrete subclasses implement the two setters and decide how those values reach the
 * views.
 */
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.chat.ChatEditText;
import com.obnezo.app.chat.ChatViewModel2;

public abstract class ChatFooterBinding extends ViewDataBinding {
    /**
     * Bindable variable backing setChat; it may be null, as the setter's annotation allows.
     */
    @Bindable
    public ChatViewModel2 mChat;
    /**
     * Bindable variable backing setState, nullable like mChat.
     */
    @Bindable
    public ChatAudioController mState;
    /**
     * Each non-null view field below is assigned exactly once in the constructor from the matching
     * argument.
     */
    @NonNull
    public final LinearLayout barLayout;
    @NonNull
    public final ImageButton attachButton;
    @NonNull
    public final HorizontalScrollView emojiScroll;
    @NonNull
    public final ConstraintLayout composerLayout;
    @NonNull
    public final ImageButton sendButton;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final ChatEditText messageInput;
    @NonNull
    public final FrameLayout previewFrame;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageButton micButton;
    @NonNull
    public final ImageButton cameraButton;
    @NonNull
    public final ImageButton galleryButton;
    @NonNull
    public final ImageButton stickerButton;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton menuButton;

    /**
     * obj is the binding component, view is the root, and i is the number of observable fields the
     * subclass tracks, all passed straight to ViewDataBinding.
     */
    public ChatFooterBinding(Object obj, View view, int i, LinearLayout linearLayout, ImageButton imageButton, HorizontalScrollView horizontalScrollView, ConstraintLayout constraintLayout, ImageButton imageButton2, Guideline guideline, TextView textView, ChatEditText chatEditText, FrameLayout frameLayout, View view2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, FrameLayout frameLayout2, ImageButton imageButton7, ImageButton imageButton8) {
        super(obj, view, i);
        this.barLayout = linearLayout;
        this.attachButton = imageButton;
        this.emojiScroll = horizontalScrollView;
        this.composerLayout = constraintLayout;
        this.sendButton = imageButton2;
        this.counterText = textView;
        this.messageInput = chatEditText;
        this.previewFrame = frameLayout;
        this.divider = view2;
        this.micButton = imageButton3;
        this.cameraButton = imageButton4;
        this.galleryButton = imageButton5;
        this.stickerButton = imageButton6;
        this.overlayFrame = frameLayout2;
        this.closeButton = imageButton7;
        this.menuButton = imageButton8;
    }

    /**
     * Abstract here; a null chat is allowed.
     */
    public abstract void setChat(@Nullable ChatViewModel2 chat);

    /**
     * Abstract here; a null controller is allowed.
     */
    public abstract void setState(@Nullable ChatAudioController chatAudioController);
}
