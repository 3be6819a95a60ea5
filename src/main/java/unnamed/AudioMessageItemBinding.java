/*
 * Binds one audio message row. Three variables are pushed in through setVariable or the setters:
 * an audio controller, a playback manager and a message presenter. Each change ORs a bit into
 * dirtyFlags, and executeBindings later reads those bits to recompute only the views they affect.
 * The controller's playing and loading observables and the presenter itself are observed through
 * updateRegistration slots 0 to 3, and their changes come back through onFieldChange as further
 * dirty bits. Clicks on the two buttons and the play control return through PositionClickListener
 * ids into onPositionClick, which dismisses dialogs or toggles playback.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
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
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Generated-style data binding for an audio message row. Click callbacks arrive through
 * onPositionClick, keyed by the ids given to PositionClickListener.
 */
public class AudioMessageItemBinding extends AudioMessageItemBindingBase implements PositionClickListener.Callback2 {

    /**
     * Maps the waveform view id to slot 10 of the bindings array, so that untagged view lands
     * where the constructor expects the CustomizedWaveformView.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.waveform, 10);
    }

    @NonNull
    public final RelativeLayout audioRoot;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final RecyclerView membersList;

    @Nullable
    public final View.OnClickListener secondaryClickListener;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @Nullable
    public final View.OnClickListener dismissClickListener;

    @Nullable
    public final View.OnClickListener playClickListener;

    /**
     * Pending-work bit set: 0x1 playing, 0x2 audio item, 0x4 item, 0x8 loading, 0x10 audio data,
     * 0x20 to 0x400 single presenter properties, and 0x800 full invalidation. It starts at -1 so
     * every bit counts as pending until invalidateAll replaces it with 0x800.
     */
    public long dirtyFlags = -1;

    public AudioMessageItemBinding(@Nullable DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // The 11 is the size of the bindings array, indices 0 to 10, matching the highest slot
        // used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private AudioMessageItemBinding(@Nullable DataBindingComponent bindingComponent,
                                    @NonNull View root, Object[] bindings) {
        // The 4 is the number of observable slots (0 playing, 1 audio item, 2 item, 3 loading)
        // that onFieldChange distinguishes. Slots 1, 5, 3, 6 and 10 become the base class's icon,
        // title, button, subtitle and waveform fields.
        super(bindingComponent, root, 4, (ImageView) bindings[1], (TextView) bindings[5], (ImageButton) bindings[3], (TextView) bindings[6], (CustomizedWaveformView) bindings[10]);
        this.icon.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.audioRoot = (RelativeLayout) bindings[2];
        this.audioRoot.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[4];
        this.loadingProgress.setTag(null);
        this.membersList = (RecyclerView) bindings[7];
        this.membersList.setTag(null);
        this.primaryButton = (Button) bindings[8];
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) bindings[9];
        this.secondaryButton.setTag(null);
        this.title.setTag(null);
        this.button.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // listeners
        secondaryClickListener = new PositionClickListener(this, 2);
        dismissClickListener = new PositionClickListener(this, 3);
        playClickListener = new PositionClickListener(this, 1);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Every setter and change handler writes dirtyFlags under this same lock, so the check
        // reads it under the lock too.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ids 40, 39 and 622 are accepted; any other id leaves all state untouched and
        // returns false.
        if (40 == variableId) {
            setAudioData((AudioPlayerManager) variable);
        } else if (39 == variableId) {
            setAudioItem((WaveformAudioController) variable);
        } else if (622 == variableId) {
            setItem((MessageDetailsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAudioItem(@Nullable WaveformAudioController AudioItem) {
        // Registering under slot 1 replaces the observer on any earlier controller, so
        // whole-object changes of this controller reach onFieldChange case 1 and set 0x2 again.
        updateRegistration(1, AudioItem);
        this.audioItem = AudioItem;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setAudioData(@Nullable AudioPlayerManager AudioData) {
        // Unlike the other two setters, this one registers no observer, and no mask in
        // executeBindings contains 0x10. The manager is read only when the play control is
        // clicked.
        this.audioData = AudioData;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable MessageDetailsPresenter Item) {
        // Slot 2 observes the presenter, so its property changes (37, 526, 38, 345, 186, 344)
        // arrive through onChangeItem as finer dirty bits.
        updateRegistration(2, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. Because 0x800 is part of every mask in
            // executeBindings, it alone makes every branch run, including the listener attachment
            // that depends on nothing else.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true asks for a rebind;
        // returning false leaves the dirty state unchanged.
        switch (localFieldId) {
            case 0:
                return onChangeAudioItemPlaying((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeAudioItem((WaveformAudioController) object, fieldId);
            case 2:
                return onChangeItem((MessageDetailsPresenter) object, fieldId);
            case 3:
                return onChangeAudioItemLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAudioItemPlaying(ObservableBoolean AudioItemPlaying, int fieldId) {
        // Field id 0 is the notification for the observable as a whole, which for an
        // ObservableBoolean covers every change of its value.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioItem(WaveformAudioController AudioItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(MessageDetailsPresenter Item, int fieldId) {
        // Each presenter property maps to its own bit. For example, a change of property 186 sets
        // 0x200, which only the 0x200-containing masks test, so only the subtitle text is
        // recomputed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 526) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 345) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 186) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 344) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioItemLoading(ObservableBoolean AudioItemLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing the field under the lock means a change that arrives
        // while views are being updated sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean audioItemPlayingObservable = null;
        boolean AudioItemPlaying = false;
        boolean roidMessageTitleModelShowMembers = false;
        WaveformAudioController audioItem = this.audioItem;
        ObservableBoolean audioItemLoadingObservable = null;
        boolean AudioItemLoadingGet = false;
        android.graphics.drawable.Drawable buttonAndroidDrawableIcPlaybackStop24dpButtonContextGetDrawableR = null;
        int audioItemLoadingViewGONEViewVISIBLE = 0;
        int roidMessageTitleModelShowPlayButtonViewGONEViewVISIBLE = 0;
        java.lang.String roidMessageTitleModelButtonSubtitleJavaLangString = null;
        android.net.Uri roidMessageTitleModelImagePathJavaNetUri = null;
        MemberListAdapter membersListAdapter = null;
        java.lang.String roidMessageTitleModelText1JavaLangString = null;
        boolean roidMessageTitleModelText1Empty = false;
        int titleVisibility = 0;
        boolean roidMessageTitleModelState = false;
        int roidMessageTitleModelStateViewGONEViewVISIBLE = 0;
        MessageDetailsPresenter item = this.item;

        // 0x80b covers everything the audio controller drives: playing (0x1), the controller
        // itself (0x2), loading (0x8) and full invalidation.
        if ((dirtyFlags & 0x80bL) != 0) {
            if ((dirtyFlags & 0x803L) != 0) {
                if (audioItem != null) {
                    // read audioItem.playing
                    audioItemPlayingObservable = audioItem.playing;
                }
                // Re-registering slot 0 on each pass moves the observer from the previous
                // controller's playing flag to the current one. With a null controller it
                // registers null, and the button gets the idle drawable.
                updateRegistration(0, audioItemPlayingObservable);

                if (audioItemPlayingObservable != null) {
                    AudioItemPlaying = audioItemPlayingObservable.get();
                }

                if ((dirtyFlags & 0x803L) != 0) {
                    if (AudioItemPlaying) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // drawable for the playing state : drawable for the idle state
                buttonAndroidDrawableIcPlaybackStop24dpButtonContextGetDrawableR = AppCompatResources.getDrawable(button.getContext(), AudioItemPlaying ? 2131232714 : 2131232715);
            }
            if ((dirtyFlags & 0x80aL) != 0) {
                if (audioItem != null) {
                    // read audioItem.loading
                    audioItemLoadingObservable = audioItem.loading;
                }
                // This is the same re-registration for the loading flag in slot 3. A null
                // controller or a false flag gives View.GONE for the progress bar.
                updateRegistration(3, audioItemLoadingObservable);

                if (audioItemLoadingObservable != null) {
                    AudioItemLoadingGet = audioItemLoadingObservable.get();
                }

                if ((dirtyFlags & 0x80aL) != 0) {
                    if (AudioItemLoadingGet) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }

                // read AudioItemLoadingGet ? View.VISIBLE : View.GONE
                audioItemLoadingViewGONEViewVISIBLE = AudioItemLoadingGet ? View.VISIBLE : View.GONE;
            }
        }
        // 0xfe4 is the union of the item bit, every presenter property bit and 0x800. When item is
        // null, each value below keeps its default, so the views are reset rather than skipped.
        if ((dirtyFlags & 0xfe4L) != 0) {

            // This mask reacts to property 38 (0x80) as well as 526 (0x40), and its result drives
            // only audioRoot's visibility.
            if ((dirtyFlags & 0x8c4L) != 0) {
                if (item != null) {
                    // read item.isAttachmentPreview()
                    roidMessageTitleModelShowMembers = item.isAttachmentPreview();
                }
                if ((dirtyFlags & 0x8c4L) != 0) {
                    if (roidMessageTitleModelShowMembers) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }

                // read item.isAttachmentPreview() ? View.VISIBLE : View.GONE
                roidMessageTitleModelShowPlayButtonViewGONEViewVISIBLE = roidMessageTitleModelShowMembers ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x904L) != 0) {
                if (item != null) {
                    // read item.message.body
                    roidMessageTitleModelText1JavaLangString = EmojiFixUtils.fixEmojiSurrogates(item.message.body);
                }
                // A missing item leaves the text null, which TextUtils.isEmpty treats as empty, so
                // the title is hidden in that case too.
                roidMessageTitleModelText1Empty = TextUtils.isEmpty(roidMessageTitleModelText1JavaLangString);
                if ((dirtyFlags & 0x904L) != 0) {
                    if (roidMessageTitleModelText1Empty) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // the title is hidden when there is no text
                titleVisibility = roidMessageTitleModelText1Empty ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x824L) != 0) {
                if (item != null) {
                    // read item.message.attachment.uri
                    MessageAttachment attachment = item.message.attachment;
                    // A message without an attachment leaves the uri null, and that null is still
                    // handed to loadImage below.
                    if (attachment != null) {
                        roidMessageTitleModelImagePathJavaNetUri = attachment.uri;
                    }
                }
            }

            if ((dirtyFlags & 0xc04L) != 0) {
                if (item != null) {
                    // one entry for every member except the current user
                    List<String> members = item.conversation.members;
                    // A new adapter is built on every pass matching 0xc04: a full rebind, an item
                    // swap or property 344. For example, members [A, B, own id] give two entries,
                    // and a list holding only the own id gives an empty adapter.
                    ArrayList<MessageDetailsPresenter.MemberItem> memberItems = new ArrayList<>();
                    String ownId = item.session.chatSession.user.id;
                    for (String member : members) {
                        if (!member.equals(ownId)) {
                            Contact contact = item.conversation.getContact(member);
                            memberItems.add(new MessageDetailsPresenter.MemberItem(contact, item.session, item.conversation, item.message));
                        }
                    }
                    membersListAdapter = new MemberListAdapter(memberItems);
                }
            }

            // This reads the same presenter value as the 0x8c4 block, but reacts to 526 without
            // 38, and its result drives only the icon's visibility.
            if ((dirtyFlags & 0x844L) != 0) {
                if (item != null) {
                    // read item.isAttachmentPreview() (property 526, as the context menu's binding reads it for its icon)
                    roidMessageTitleModelState = item.isAttachmentPreview();
                }
                if ((dirtyFlags & 0x844L) != 0) {
                    if (roidMessageTitleModelState) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                // read item.isAttachmentPreview() ? View.VISIBLE : View.GONE
                roidMessageTitleModelStateViewGONEViewVISIBLE = roidMessageTitleModelState ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0xa04L) != 0) {
                if (item != null) {
                    // read item.getStatusText()
                    roidMessageTitleModelButtonSubtitleJavaLangString = item.getStatusText();
                }
            }
        }
        // View updates run after all values are computed, each under the mask that produced its
        // value, so a view is touched only when its inputs changed.
        if ((dirtyFlags & 0x824L) != 0) {
            ConversationDialog.loadImage(this.icon, roidMessageTitleModelImagePathJavaNetUri);
        }
        if ((dirtyFlags & 0x844L) != 0) {
            this.icon.setVisibility(roidMessageTitleModelStateViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x8c4L) != 0) {
            this.audioRoot.setVisibility(roidMessageTitleModelShowPlayButtonViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x80aL) != 0) {
            this.loadingProgress.setVisibility(audioItemLoadingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            this.membersList.setAdapter(membersListAdapter);
        }
        // The listeners are final fields, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x800L) != 0) {
            this.primaryButton.setOnClickListener(this.secondaryClickListener);
            this.secondaryButton.setOnClickListener(this.dismissClickListener);
            this.button.setOnClickListener(this.playClickListener);
        }
        if ((dirtyFlags & 0x904L) != 0) {
            TextViewBindingAdapter.setText(this.title, roidMessageTitleModelText1JavaLangString);
            this.title.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.button, buttonAndroidDrawableIcPlaybackStop24dpButtonContextGetDrawableR);
        }
        if ((dirtyFlags & 0xa04L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, roidMessageTitleModelButtonSubtitleJavaLangString);
        }
    }

    @Override
    public final void onPositionClick(int position, android.view.View view) {
        // localize variables for thread safety
        // audioData != null
        boolean aud2 = false;
        // item != null
        boolean itemJavaLangObjectNull = false;
        AudioPlayerManager audioData = this.audioData;
        WaveformAudioController audioItem = this.audioItem;
        MessageDetailsPresenter item = this.item;

        // position is the id a PositionClickListener was created with. When the presenter or
        // manager is null, that case does nothing.
        switch (position) {
            case 2: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.confirmDialog.dismiss();
                }
                break;
            }
            case 3: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {

                    item.confirmDialog.dismiss();
                    item.parentDialog.dismiss();
                }
                break;
            }
            case 1: {
                aud2 = (audioData) != (null);
                if (aud2) {
                    // Only audioData is checked; audioItem is passed along even when null.
                    audioData.togglePlayback(audioItem);
                }
                break;
            }
        }
    }
}
