/*
 * Binds an audio chat message row to three variables: a playback controller, a playback manager
 * and a message model. A bit mask records which inputs changed since the last pass. Setters and
 * onFieldChange only set bits and request a rebind. executeBindings later takes a snapshot of the
 * mask, clears it, recomputes only the values whose bits are set and writes them to the views. The
 * controller, its playing and loading flags and the model are observed, so their changes arrive
 * through onFieldChange; the manager is read only when the play button is clicked.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.media.audio.AudioPlayerManager;
import com.obnezo.app.media.audio.CustomizedWaveformView;
import com.obnezo.app.media.audio.WaveformAudioController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageAttachment;

import java.util.ArrayList;

import net.synovo.um.android.bossrevapp.R;

public class AudioMessageBinding2 extends AudioMessageBinding implements PositionClickListener.Callback2 {

    /**
     * Maps layout ids that carry no binding tag to their slots in the bindings array; the static
     * block at the end fills it.
     */
    public static final SparseIntArray viewIds;
    public final RelativeLayout contentLayout;
    public final RecyclerView actionList;
    public final android.view.View.OnClickListener clickListener;
    /**
     * Bit meanings: 1 is the playing flag, 2 the controller, 4 the whole model, 8 the loading flag
     * and 16 the manager. The bits from 32 through 8192 are single model properties, and 16384
     * (0x4000) means a full rebind. Reads and writes of the field happen under synchronized(this).
     */
    public long dirtyFlags;

    public final ProgressBar progressBar;

    /**
     * Gathers the layout's 12 views into an array, found by binding tag or through viewIds, and
     * passes it to the private constructor.
     */
    public AudioMessageBinding2(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 12, null, viewIds));
    }

    private AudioMessageBinding2(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // The array index decides each view; for example, slot 3 is the play button, slot 10 the
        // waveform and slot 11 the avatar layout.
        super(component, view, 4, (ImageView) bindings[1], (FrameLayout) bindings[11], (ImageView) bindings[8], (TextView) bindings[7], (TextView) bindings[5], (ImageButton) bindings[3], (TextView) bindings[6], (CustomizedWaveformView) bindings[10]);
        // -1 marks everything pending until invalidateAll below replaces it with the full-rebind
        // bit.
        this.dirtyFlags = -1L;
        // The tags were only needed to locate views in mapBindings, so they are cleared once the
        // views are held in fields.
        this.icon.setTag(null);
        this.image.setTag(null);
        this.duration.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.contentLayout = (RelativeLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.actionList = (RecyclerView) bindings[9];
        this.actionList.setTag(null);
        this.title.setTag(null);
        this.playButton.setTag(null);
        this.time.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(view);
        // Built once, with this binding as its callback and the number 1; only a full rebind
        // attaches it to the play button.
        this.clickListener = new PositionClickListener(this, 1);
        // Sets the full-rebind bit, which every mask in executeBindings contains, so the first
        // pass fills every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void setAudioPlayer(@Nullable WaveformAudioController audioPlayer) {
        // Watches the new controller in slot 1; a change event from it with field id 0 sets bit 2
        // again through onFieldChange.
        updateRegistration(1, audioPlayer);
        this.audioPlayer = audioPlayer;
        synchronized (this) {
            // Bit 2 is in both the play-image mask 0x4003 and the loading mask 0x400a. A new
            // controller therefore recomputes the play drawable and the progress bar, and
            // re-registers its two flags.
            this.dirtyFlags |= 2L;
        }
        // Reports variable id 39, the same id that setVariable maps to this setter.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setWaveformModel(@Nullable AudioPlayerManager waveformModel) {
        // No change registration here, and bit 16 is in none of executeBindings' masks. The
        // manager is read only in onPositionClick, at click time.
        this.waveformModel = waveformModel;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setAudioModel(@Nullable ConversationDialog audioModel) {
        // Slot 2: model events go to onFieldChange case 2. There field id 0 sets bit 4 and each
        // known property id sets one single bit.
        updateRegistration(2, audioModel);
        this.audioModel = audioModel;
        synchronized (this) {
            // Bit 4 is inside 0x7fe4 and all its sub-masks, so a new model refreshes the avatar,
            // texts, visibilities, actions and decoration. It does not touch the play image or the
            // progress bar.
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the mask under the lock means a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelTime = null;
        ContextMenuAdapter viewModelActions = null;
        Uri attachmentImageUri = null;
        String viewModelTitle = null;
        String viewModelContact = null;
        Uri contactAvatarUri = null;
        SpacingItemDecoration itemDecoration = null;
        Drawable viewModelPlayBtnImg = null;
        int progressVisibility = 0;
        int avatarVisibility = 0;
        int contentVisibility = 0;
        int titleVisibility = 0;
        int iconVisibility = 0;
        // The variables are read once, so every step of this pass uses the same controller and
        // model even if a setter runs meanwhile.
        WaveformAudioController audioPlayer = this.audioPlayer;
        ConversationDialog audioModel = this.audioModel;
        // 0x400b covers bits 1, 2 and 8 plus the full-rebind bit: everything that comes from the
        // controller.
        if ((dirtyFlags & 0x400bL) != 0) {
            if ((dirtyFlags & 0x4003L) != 0) {

                ObservableBoolean observablePlayer = null;
                if (audioPlayer != null) {

                    observablePlayer = audioPlayer.playing;

                }

                // Moves the slot-0 watch to the current controller's playing flag, so a later flip
                // sets bit 1. With no controller the flag is null and counts as not playing.
                updateRegistration(0, observablePlayer);
                final boolean observable = observablePlayer != null && observablePlayer.get();

                if ((dirtyFlags & 0x4003L) != 0) {
                    if (observable) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }

                // Picks one of two drawables by the playing state. For example, when the flag
                // turns true, onFieldChange sets bit 1. Bit 1 lies outside 0x400a and 0x7fe4, so
                // this drawable is the only value recomputed.
                viewModelPlayBtnImg = AppCompatResources.getDrawable(this.playButton.getContext(), observable ? 2131232714 : 2131232715);
            }
            if ((dirtyFlags & 0x400aL) != 0) {
                ObservableBoolean observablePlayer = null;
                if (audioPlayer != null) {

                    observablePlayer = audioPlayer.loading;

                }

                // Slot 3 watches the loading flag, which maps to bit 8.
                updateRegistration(3, observablePlayer);

                boolean observable = observablePlayer != null && observablePlayer.get();
                if ((dirtyFlags & 0x400aL) != 0) {
                    if (observable) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }

                // INVISIBLE rather than GONE keeps the bar's space in the layout when loading
                // stops.
                progressVisibility = observable ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // 0x7fe4 is the model bit 4, the property bits 32 through 8192 and the full-rebind bit.
        if ((dirtyFlags & 0x7fe4L) != 0) {
            if ((dirtyFlags & 0x4804L) != 0) {
                if (audioModel != null) {

                    // When the session user sent the message, the avatar comes from that user.
                    // Otherwise the sender is looked up in the conversation, and an unknown
                    // contact leaves the URI null.
                    if (audioModel.message.senderId.equals(audioModel.session.chatSession.user.id)) {
                        contactAvatarUri = audioModel.session.chatSession.user.avatarUri;

                    } else {
                        Contact contact = audioModel.conversation.getContact(audioModel.message.senderId);
                        if (contact != null)
                            contactAvatarUri = contact.avatarUri;
                    }
                }

                final boolean observable = contactAvatarUri == null;

                if ((dirtyFlags & 0x4804L) != 0) {
                    if (observable) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                // A null URI hides the image but keeps its space; loadChatAvatar is still called
                // with null further down.
                if (observable) {
                    avatarVisibility = View.INVISIBLE;
                } else {
                    avatarVisibility = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x4084L) != 0) {
                boolean viewModelImage = false;
                if (audioModel != null) {

                    // Only image attachments show the content layout; other messages, or no model,
                    // make it GONE.
                    viewModelImage = audioModel.isImageAttachment();

                }

                final boolean observable1 = viewModelImage;
                if ((dirtyFlags & 0x4084L) != 0) {
                    if (observable1) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }

                if (observable1) {
                    contentVisibility = View.VISIBLE;
                } else {
                    contentVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x4104L) != 0) {
                if (audioModel != null) {

                    // The title is the message body after fixEmojiSurrogates.
                    viewModelTitle = EmojiFixUtils.fixEmojiSurrogates(audioModel.message.body);

                }

                final boolean observable = TextUtils.isEmpty(viewModelTitle);
                if ((dirtyFlags & 0x4104L) != 0) {
                    if (observable) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // A null title (no model) or an empty body takes the title out of the layout.
                titleVisibility = observable ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x4044L) != 0) {
                MessageAttachment viewModelAttachment = null;
                if (audioModel != null) {

                    // The URI stays null when there is no model or the message has no attachment,
                    // and loadImage receives that null.
                    viewModelAttachment = audioModel.message.attachment;

                }

                if (viewModelAttachment != null) {
                    attachmentImageUri = viewModelAttachment.uri;
                }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                if (audioModel != null) {
                    // Builds the menu from numbered entries. A non-attachment message gets 0 when
                    // the session user sent it, and 1 in every case. A RAW attachment whose URI
                    // ReminderConverters supports gets 6. The session user's own message in a
                    // model that is not read-only gets 2. Entries 3, 4 and 5 always end the list.
                    // Example: someone else's text message yields 1, 3, 4, 5.
                    ArrayList<ConversationDialog.ObservableState> actions = new ArrayList<>();
                    boolean isOwner = audioModel.session.chatSession.user.id.equals(audioModel.message.senderId);
                    if (!audioModel.message.isAttachmentMessage()) {
                        if (isOwner) {
                            actions.add(audioModel.new ObservableState(0));
                        }

                        actions.add(audioModel.new ObservableState(1));

                    } else {
                        if (MessageAttachment.AttachmentType.RAW.equals(audioModel.message.attachment.type)) {
                            if (ReminderConverters.isSupported(audioModel.message.attachment.uri)) {

                                actions.add(audioModel.new ObservableState(6));
                            }
                        }
                    }

                    if (isOwner && !audioModel.isReadOnly()) {
                        actions.add(audioModel.new ObservableState(2));
                    }

                    actions.add(audioModel.new ObservableState(3));
                    actions.add(audioModel.new ObservableState(4));
                    actions.add(audioModel.new ObservableState(5));
                    viewModelActions = new ContextMenuAdapter(actions);
                }
            }
            if ((dirtyFlags & 0x5004L) != 0) {
                if (audioModel != null) {
                    // The color and a 2 dp gap are converted to pixels using the model's context;
                    // with no model the decoration stays null.
                    int color = ContextCompat.getColor(audioModel.context, R.color.app_medium_light);
                    float spacing = AppUtils2.dpToPx(audioModel.context, 2.0F);
                    itemDecoration = new SpacingItemDecoration(color, spacing);
                }
            }
            if ((dirtyFlags & 0x4024L) != 0) {
                boolean attachmentPreview = false;
                if (audioModel != null) {

                    // An attachment preview shows the icon; otherwise the icon is GONE.
                    attachmentPreview = audioModel.isAttachmentPreview();

                }

                final boolean observable = attachmentPreview;
                if ((dirtyFlags & 0x4024L) != 0) {
                    if (observable) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                if (observable) {
                    iconVisibility = View.VISIBLE;
                } else {
                    iconVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x4204L) != 0) {
                if (audioModel != null) {

                    // The time view shows the model's status text, or null with no model.
                    viewModelTime = audioModel.getStatusText();

                }

            }
            if ((dirtyFlags & 0x4404L) != 0) {
                if (audioModel != null) {
                    // These initials go to the view bound as duration. An unknown contact gives an
                    // empty string rather than null.
                    if (audioModel.message.senderId.equals(audioModel.session.chatSession.user.id)) {
                        viewModelContact = CommonUtils3.getInitials(audioModel.session.chatSession.user.getDisplayName());
                    } else {
                        Contact contact = audioModel.conversation.getContact(audioModel.message.senderId);
                        String initials = "";
                        if (contact != null) {
                            initials = contact.getInitials();
                        }

                        viewModelContact = initials;
                    }

                }

            }
        }
        // Views are written only after all values are computed. Each write is gated by the same
        // mask that computed its value, so views the changed bits do not touch keep their content.
        if ((dirtyFlags & 0x4024L) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x4044L) != 0) {
            ConversationDialog.loadImage(this.icon, attachmentImageUri);
        }
        if ((dirtyFlags & 0x4804L) != 0) {
            this.image.setVisibility(avatarVisibility);
            ChatBindingAdapters.loadChatAvatar(this.image, contactAvatarUri);
        }
        if ((dirtyFlags & 0x4404L) != 0) {
            TextViewBindingAdapter.setText(this.duration, viewModelContact);
        }
        if ((dirtyFlags & 0x4084L) != 0) {
            this.contentLayout.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x400aL) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x5004L) != 0) {
            // Runs on a full rebind or when property 474 (bit 4096) changes, adding the newly
            // built decoration.
            this.actionList.addItemDecoration(itemDecoration);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            this.actionList.setAdapter(viewModelActions);
        }
        if ((dirtyFlags & 0x4104L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitle);
            this.title.setVisibility(titleVisibility);
        }
        // Only a full rebind sets the listener, since the listener object never changes.
        if ((0x4000L & dirtyFlags) != 0) {
            this.playButton.setOnClickListener(this.clickListener);
        }
        if ((0x4003L & dirtyFlags) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.playButton, viewModelPlayBtnImg);
        }
        if ((dirtyFlags & 0x4204L) != 0) {
            TextViewBindingAdapter.setText(this.time, viewModelTime);
        }
    }

    /**
     * Ignores position and view. It toggles playback of the current controller through the
     * manager, even when the controller is null, and does nothing while no manager is set.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        AudioPlayerManager waveformModel = this.waveformModel;
        WaveformAudioController audioPlayer = this.audioPlayer;
        boolean modelValid = waveformModel != null;
        if (modelValid) {
            waveformModel.togglePlayback(audioPlayer);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the -1 the constructor stores before
            // invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops partial bits, which the full-rebind bit covers
            // anyway because every mask contains it.
            this.dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the updateRegistration slot: 0 is the playing flag, 1 the controller, 2
        // the model and 3 the loading flag. Returning true marks the change as one this binding
        // uses.
        switch (localFieldId) {
            case 0: {
                ObservableBoolean observable = (ObservableBoolean) object;
                boolean result = false;
                // For an observable boolean, field id 0 means its value changed.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                        result = true;
                    }
                }
                return result;
            }
            case 1: {
                WaveformAudioController waveformAudioController = (WaveformAudioController) object;
                boolean result = false;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                        result = true;
                    }
                }
                return result;
            }
            case 2: {
                ConversationDialog chatMessageViewModel = (ConversationDialog) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                    return true;
                } else if (fieldId == 526) {
                    synchronized (this) {
                        this.dirtyFlags |= 32L;
                    }
                    return true;
                } else if (fieldId == 37) {
                    synchronized (this) {
                        this.dirtyFlags |= 64L;
                    }
                    return true;
                } else if (fieldId == 38) {
                    synchronized (this) {
                        this.dirtyFlags |= 128L;
                    }
                    return true;
                } else if (fieldId == 345) {
                    synchronized (this) {
                        this.dirtyFlags |= 256L;
                    }
                    return true;
                } else if (fieldId == 186) {
                    synchronized (this) {
                        this.dirtyFlags |= 512L;
                    }
                    return true;
                } else if (fieldId == 315) {
                    synchronized (this) {
                        this.dirtyFlags |= 1024L;
                    }
                    return true;
                } else if (fieldId == 58) {
                    synchronized (this) {
                        this.dirtyFlags |= 2048L;
                    }
                    return true;
                } else if (fieldId == 474) {
                    synchronized (this) {
                        this.dirtyFlags |= 4096L;
                    }
                    return true;
                } else {
                    // An unknown property id sets no bit and reports the change as unused.
                    if (fieldId != 156) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 8192L;
                    }
                    return true;
                }
            }
            case 3: {
                ObservableBoolean observableBoolean = (ObservableBoolean) object;
                boolean result = false;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 8L;
                        result = true;
                    }
                }
                return result;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Routes by the ids the setters report: 40 is the manager, 39 the controller and 622 the
        // model. Other ids return false, and a value of the wrong type throws ClassCastException.
        if (40 == variableId) {
            setWaveformModel((AudioPlayerManager) value);
            return true;
        }


        else if (39 == variableId) {

            setAudioPlayer((WaveformAudioController) value);
            return true;

        }

        else if (622 == variableId) {

            setAudioModel((ConversationDialog) value);

            return true;

        }

        return false;
    }

    static {
        // Gives the waveform and avatar layout fixed slots 10 and 11 in the 12-slot bindings
        // array.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.waveform, 10);
        viewIds.put(R.id.avatar_layout, 11);
    }
}
