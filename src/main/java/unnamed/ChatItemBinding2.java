/*
 * Binds a ChatMessageViewModel2 to one chat message row: a status icon, an edited marker, an
 * action button, the message text and an included read-up-to layout. Setters and change callbacks
 * only OR bits into dirtyFlags under the object lock and request a rebind. executeBindings later
 * takes and clears those bits, reads only the values whose bit groups are set, and writes only
 * those views. Three observed slots feed the callbacks: 0 is the included binding, 1 the view
 * model, and 2 the model's chat context, which is re-registered on each pass. A tap on the action
 * button ends in the model's deleteMessage.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class ChatItemBinding2 extends BaseChatBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    @Nullable
    public static final SparseIntArray VIEWS_ID_MAP;
    @Nullable
    public final View.OnClickListener clickListener;
    public long dirtyFlags;

    static {
        // Eight slots in total; the root layout in slot 0 includes chat_read_upto, whose binding
        // goes into slot 5.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        INCLUDED_LAYOUTS = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"chat_read_upto"}, new int[]{5}, new int[]{R.layout.chat_read_upto});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_ID_MAP = sparseIntArray;
        // Views with ids but no binding expressions still get fixed slots, 6 and 7, so mapBindings
        // can hand them to the base class as the barrier and guideline.
        sparseIntArray.put(R.id.barrier_readup_top, 6);
        sparseIntArray.put(R.id.start_margin, 7);
    }

    public ChatItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDED_LAYOUTS, VIEWS_ID_MAP));
    }

    private ChatItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices are cast to the base class's fields: 1 status icon, 2 message text, 3
        // edited marker, 4 action button, 5 included binding; the 3 is the number of observed
        // slots used with updateRegistration.
        super(bindingComponent, root, 3, (Barrier) bindings[6], (ImageView) bindings[1], (ImageView) bindings[3], (ChatReadUptoBinding) bindings[5], (Button) bindings[4], (Guideline) bindings[7], (TextView) bindings[2]);
        // The -1 is replaced by invalidateAll at the end of the constructor, which sets only bit
        // 512.
        this.dirtyFlags = -1;
        this.iconImage.setTag(null);
        this.editedImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Makes the included binding a child of this one, so it is refreshed within this binding's
        // rebind cycle.
        setContainedBinding(this.readUpto);
        this.actionButton.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Built once with this object as callback and id 1; onPositionClick ignores the id.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ChatMessageViewModel2 viewModel) {
        // Moving slot 1's observation to the new model before storing it routes that model's later
        // notifications to onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 2 is in every group mask except the click-listener test, so a new model
            // refreshes all model-driven views on the next pass.
            this.dirtyFlags |= 2;

        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // Taking and zeroing the flags inside the lock keeps a change that arrives during this
            // pass as fresh bits for the next pass instead of losing it.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChatMessageViewModel2 viewModel = this.viewModel;
        int i = 0;
        View.OnDragListener onDragListener;
        int i2;
        int statusVisibility;
        Spannable spannableText;
        MovementMethod movementMethod;
        Drawable statusIcon;
        // 1022 is every bit from 2 through 512; a change only inside the included binding (bit 1)
        // skips all value reads here and only reaches executeBindingsOn at the end.
        if ((1022 & dirtyFlags2) != 0) {
            if ((dirtyFlags2 & 514) != 0 && viewModel != null) {
                movementMethod = viewModel.movementMethod;
            } else {
                movementMethod = null;
            }
            // Each group mask is 512 | 2 | its own property bit. For example, a notification for
            // field 220 sets bit 64: 64 & 578 is non-zero, so isEdited is read, while 64 & 514 is
            // zero, so the movement method stays null and is never applied.
            long editedFlags = dirtyFlags2 & 578;
            if (editedFlags != 0) {
                boolean isEdited;
                if (viewModel != null) {
                    isEdited = viewModel.isEdited();
                } else {
                    isEdited = false;
                }
                if (editedFlags != 0) {
                    dirtyFlags2 |= isEdited ? 8192 : 4096;
                }
                if (!isEdited) {
                    i2 = View.GONE;
                } else {
                    i2 = View.VISIBLE;
                }
            } else {
                i2 = 0;
            }
            if ((dirtyFlags2 & 642) != 0 && viewModel != null) {
                statusVisibility = viewModel.getStatusVisibility();
            } else {
                statusVisibility = 0;
            }
            long emptyFlags = dirtyFlags2 & 530;
            if (emptyFlags != 0) {
                boolean isEmpty;
                if (viewModel != null) {
                    isEmpty = viewModel.isShowingEmptyReaders();
                } else {
                    isEmpty = false;
                }
                if (emptyFlags != 0) {
                    dirtyFlags2 |= isEmpty ? 2048 : 1024;
                }
                // i starts at 0, which is View.VISIBLE, so the status icon shows only while
                // isShowingEmptyReaders is true, and stays hidden with no model.
                if (!isEmpty) {
                    i = View.GONE;
                }
            }
            if ((dirtyFlags2 & 522) != 0 && viewModel != null) {
                statusIcon = viewModel.getStatusIcon();
            } else {
                statusIcon = null;
            }
            if ((dirtyFlags2 & 546) != 0 && viewModel != null) {
                spannableText = viewModel.getSpannableText();
            } else {
                spannableText = null;
            }
            // 774 adds bit 4 (context replaced) and bit 256 (its field 396), so the drag listener
            // is re-read when the model, its context or that field changes.
            if ((dirtyFlags2 & 774) != 0) {
                ConversationChatViewModel chatContext;
                if (viewModel != null) {
                    chatContext = viewModel.chatContext;
                } else {
                    chatContext = null;
                }
                // Re-registering on each pass keeps slot 2 on the current model's context, so an
                // earlier context no longer drives this row.
                updateRegistration(2, chatContext);
                if (chatContext != null) {
                    onDragListener = chatContext.chatSession.dragListener;
                } else {
                    onDragListener = null;
                }
            } else {
                onDragListener = null;
            }
        } else {
            // These defaults only satisfy definite assignment; none reaches a view, because
            // without bit 512 or any model bit every write test below is zero.
            statusIcon = null;
            movementMethod = null;
            spannableText = null;
            onDragListener = null;
            i = 0;
            i2 = 0;
            statusVisibility = 0;
        }
        if ((dirtyFlags2 & 522) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, statusIcon);
        }
        if ((dirtyFlags2 & 530) != 0) {
            this.iconImage.setVisibility(i);
        }
        if ((dirtyFlags2 & 578) != 0) {
            this.editedImage.setVisibility(i2);
        }
        if ((dirtyFlags2 & 514) != 0) {
            // The included binding gets the same model whenever the model is replaced or
            // everything is invalidated.
            this.readUpto.setViewModel(viewModel);
            this.messageText.setMovementMethod(movementMethod);
        }
        if ((dirtyFlags2 & 512) != 0) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags2 & 642) != 0) {
            this.actionButton.setVisibility(statusVisibility);
        }
        if ((dirtyFlags2 & 546) != 0) {
            TextViewBindingAdapter.setText(this.messageText, spannableText);
        }
        if ((dirtyFlags2 & 774) != 0) {
            this.messageText.setOnDragListener(onDragListener);
        }
        // Runs on every pass, whatever the flags, so changes pending inside the included binding
        // are flushed with this row.
        ViewDataBinding.executeBindingsOn(this.readUpto);
    }

    @Override
    public final void onPositionClick(int i, View view) {
        ChatMessageViewModel2 viewModel = this.viewModel;
        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            viewModel.deleteMessage();
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.readUpto.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning the single bit 512 is enough, because every write test in executeBindings
            // includes it.
            this.dirtyFlags = 512;
        }
        this.readUpto.invalidateAll();
        requestRebind();
    }

    /**
     * Dispatches by observed slot: 0 included binding, 1 view model, 2 chat context. Any other
     * slot or untracked field returns false, which reports no change.
     */
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                return onChangeChatContext((ConversationChatViewModel) object, fieldId);
            } else if (!onChangeViewModel((ChatMessageViewModel2) object, fieldId)) {
                return false;
            } else {
                return true;
            }
        } else if (!onChangeReadUptoContainer((ChatReadUptoBinding) object, fieldId)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean onChangeReadUptoContainer(ChatReadUptoBinding readUptoContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatContext(ConversationChatViewModel chatContext, int fieldId) {
        // Field 0 is the whole-object notification; only it and field 396 are tracked.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 396) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    private boolean onChangeViewModel(ChatMessageViewModel2 viewModel, int fieldId) {
        // Field ids map one-to-one onto bits: 0 to 2 (all model views), 361 to 8 (icon image), 551
        // to 16 (icon visibility), 72 to 32 (text), 220 to 64 (edited marker), 486 to 128 (action
        // button visibility).
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 361) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 551) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 72) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 220) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 486) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.readUpto.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id is refused with false and no change; a value of the wrong type under 622
        // fails the cast.
        if (622 != variableId) {
            return false;
        }
        setViewModel((ChatMessageViewModel2) variable);
        return true;
    }
}
