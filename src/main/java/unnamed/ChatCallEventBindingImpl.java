/*
 * Binds a call-event chat message to a row layout. executeBindings turns the CallEventChatMessage
 * view model into the following: an icon and its background, a timestamp title, an outcome label,
 * a duration-and-cost status line, hidden debug text, a sender caption and drag listeners. Changes
 * come in through setViewModel and through onFieldChange for three observed objects: the included
 * read-marker binding, the message's chat context and the message itself. Each of these sets bits
 * in mDirtyFlags under the object lock. executeBindings takes and clears those bits, updates only
 * the view groups whose mask overlaps them, and then runs the included binding's pending bindings.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.sdk.data.CallEvent;

import net.synovo.um.android.bossrevapp.R;

public class ChatCallEventBindingImpl extends ChatCallEventBinding {
    //region IncludeFields
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    static {
        // Ten slots match the count passed to mapBindings; chat_read_upto is included inside the
        // view at index 6 and its binding lands in slot 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(10);
        INCLUDES.setIncludes(6, new String[]{"chat_read_upto"},
                new int[]{8}, new int[]{R.layout.chat_read_upto});
    }
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // call_entry_container has an id but no binding expression, so it is located by id into
        // slot 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.call_entry_container, 9);
    }
    //endregion IncludeFields

    public long mDirtyFlags = -1L;

    public ChatCallEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into the ten-slot array and passes it to the private constructor,
        // which casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, sViewsWithIds));
    }

    private ChatCallEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        // The 3 is the number of observed local fields, matching localFieldId 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3,
                (ConstraintLayout) bindings[9],
                (ImageView) bindings[2],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (TextView) bindings[5],
                (ChatReadUptoBinding) bindings[8],
                (LinearLayout) bindings[6],
                (TextView) bindings[1],
                (LinearLayout) bindings[0],
                (TextView) bindings[3]);
        // Clears the tags that mapBindings used to find these views, now that they are held in
        // fields.
        this.icon.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.status.setTag(null);
        // Makes this binding the parent of the included one, so the two work as one binding.
        setContainedBinding(this.includedBinding);
        this.container.setTag(null);
        this.caption.setTag(null);
        this.footer.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are read under the lock; the included binding is asked only when none are set.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x40 is part of every mask tested in executeBindings, so
            // this bit alone forces a full rebind. It also replaces the -1 start value.
            mDirtyFlags = 64L;
        }
        // Invalidated separately because bit 0x40 is not seen by the included binding.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the included binding, 1 the chat context registered in executeBindings, and 2
        // the view model registered in setViewModel; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return includedLayoutOnFieldChange((ChatReadUptoBinding) object, fieldId);
            case 1 :
                return onChangeViewModelChatViewModel((ConversationChatViewModel) object, fieldId);
            case 2 :
                return onChangeViewModel((CallEventChatMessage) object, fieldId);
        }
        return false;
    }
    private boolean includedLayoutOnFieldChange(ChatReadUptoBinding ChatReadUptoBinding, int fieldId) {
        // Bit 0x1 lies outside every mask in executeBindings, so such a change only leads to
        // executeBindingsOn for the included binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChatViewModel(ConversationChatViewModel viewModelChatViewModel, int fieldId) {
        // A new chat context sets 0x2 and its field 396 sets 0x8; both bits fall only in mask
        // 0x4e, so they refresh just the drag listeners.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 396) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(CallEventChatMessage viewModel, int fieldId) {
        // A whole-message change sets 0x4, which every mask includes. Field 519 (0x10) refreshes
        // only the caption text and visibility through mask 0x54. Field 124 (0x20) refreshes only
        // the caption color through mask 0x64.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 519) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    //region setters
    @Override
    public void setViewModel(@Nullable CallEventChatMessage viewModel) {
        // Registering as local field 2 moves observation to the new object, so its later property
        // changes reach onChangeViewModel.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // 622 is the same id that setVariable accepts for this view model.
        notifyPropertyChanged(622);
        super.requestRebind();
    }
    //endregion setters

    //region executeBindings
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen together under the lock, so a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost. Bits: 0x1
            // included binding, 0x2 chat context replaced, 0x4 view model, 0x8 chat context field
            // 396, 0x10 message field 519, 0x20 message field 124, 0x40 full invalidation.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallEventChatMessage viewModel = this.viewModel;
        Drawable viewModelIconBackground = null;
        int viewModelCaptionVisibility;
        String viewModelSubtitle;
        Drawable viewModelIcon;
        String viewModelTitle;
        int viewModelSubtitleVisibility;
        View.OnDragListener viewModelDragListener;
        String viewModelCaption;
        int viewModelCaptionColor;
        String viewModelStatus;
        String viewModelFooter;

        // 0x7e covers every bit except 0x1, so values are read only when something beyond the
        // included binding changed.
        if ((dirtyFlags & 0x7eL) != 0) {
            // 0x54 means the view model changed, field 519 changed or a full rebind was requested.
            long captionDirtyFlags = dirtyFlags & 0x54L;
            if (captionDirtyFlags != 0) {
                // read viewModel.getSenderName()
                if (viewModel != null) {
                    viewModelCaption = viewModel.getSenderName();
                } else {
                    viewModelCaption = null;
                }
                boolean viewModelCaptionEmpty = TextUtils.isEmpty(viewModelCaption);
                if (captionDirtyFlags != 0) {
                    dirtyFlags |= viewModelCaptionEmpty ? 256L : 128L;
                }
                if (viewModelCaptionEmpty) {
                    // A null or empty sender name hides the caption.
                    viewModelCaptionVisibility = View.GONE;
                } else {
                    viewModelCaptionVisibility = View.VISIBLE;
                }
            } else {
                viewModelCaption = null;
                viewModelCaptionVisibility = 0;
            }
            // 0x4e means the view model changed, the chat context was replaced, context field 396
            // changed or a full rebind was requested.
            if ((dirtyFlags & 0x4eL) != 0) {
                // read viewModel.chatContext.dragHandler.dragListener
                ConversationChatViewModel viewModelChatViewModel;
                if (viewModel != null) {
                    viewModelChatViewModel = viewModel.chatContext;
                } else {
                    viewModelChatViewModel = null;
                }
                // Re-registering on each pass follows whichever chat context the message holds
                // now; a null context ends observation.
                updateRegistration(1, viewModelChatViewModel);
                if (viewModelChatViewModel != null) {
                    viewModelDragListener = viewModelChatViewModel.chatSession.dragListener;
                } else {
                    viewModelDragListener = null;
                }
            } else {
                viewModelDragListener = null;
            }
            // With a null view model this block is skipped and the else branch gives null texts
            // and a visible subtitle. The 0x44 block below then applies those values.
            if ((dirtyFlags & 0x44L) != 0 && viewModel != null) {
                // icon background follows the call outcome
                CallEvent callEvent = viewModel.getCallEvent();
                // Only a SUCCESS status gets the success background; a null event and every other
                // status get the failed one.
                viewModelIconBackground = callEvent != null && callEvent.status == CallEvent.Status.SUCCESS
                        ? ContextCompat.getDrawable(viewModel.activity, R.drawable.chat_call_icon_bg_success)
                        : ContextCompat.getDrawable(viewModel.activity, R.drawable.chat_call_icon_bg_failed);

                // call label
                CallEvent labelCallEvent = viewModel.getCallEvent();
                // Conference calls get the group-call label whatever their status or direction.
                if (labelCallEvent != null && labelCallEvent.callType == CallEvent.CallType.CONFERENCE) {
                    viewModelFooter = viewModel.activity.getString(R.string.call_label_group_call);
                } else {
                    boolean outgoing = viewModel.isSentByMe();
                    // Default by direction, kept for a null event and for statuses the switch
                    // leaves alone.
                    int labelRes = outgoing
                            ? R.string.call_status_success_outgoing_unknown
                            : R.string.call_status_success_incoming;
                    if (labelCallEvent != null) {
                        // paidMinutes keeps a zero-length successful MINUTES call from being
                        // relabelled as missed or unanswered.
                        boolean paidMinutes = labelCallEvent.callType == CallEvent.CallType.MINUTES
                                && AppUtils.isMidnight(viewModel.chatMessage.createdOn);
                        switch (labelCallEvent.status) {
                            case SUCCESS:
                                // Example: a SUCCESS call with duration 0 that is not paidMinutes
                                // ends as call_status_missed if incoming, or call_status_no_answer
                                // if outgoing.
                                if (labelCallEvent.duration <= 0 && !paidMinutes) {
                                    labelRes = outgoing ? R.string.call_status_no_answer : R.string.call_status_missed;
                                }
                                break;
                            case BUSY:
                                // For incoming calls BUSY and NO_ANSWER both read as missed; only
                                // FAILED has its own label in both directions.
                                labelRes = outgoing ? R.string.call_failed_reason_busy : R.string.call_status_missed;
                                break;
                            case NO_ANSWER:
                                labelRes = outgoing ? R.string.call_status_no_answer : R.string.call_status_missed;
                                break;
                            case FAILED:
                                labelRes = R.string.call_status_failed;
                                break;
                            default:
                                break;
                        }
                    }
                    viewModelFooter = viewModel.activity.getString(labelRes);
                }

                // call duration
                CallEvent durationCallEvent = viewModel.getCallEvent();
                String viewModelCost = "";
                if (durationCallEvent != null) {
                    int duration = durationCallEvent.duration;
                    // Conference calls and durations of zero or less leave the duration text
                    // empty.
                    if (duration > 0 && durationCallEvent.callType != CallEvent.CallType.CONFERENCE) {
                        // Example: 3725 s gives hours 1, minutes 2, seconds 5, so the
                        // hours-minutes string gets (1, 2) and the seconds are dropped. 125 s uses
                        // the minutes-seconds string with (2, 5), and 45 s the seconds-only
                        // string.
                        int hours = duration / 3600;
                        int minutes = duration % 3600 / 60;
                        int seconds = duration % 60;
                        if (hours > 0) {
                            viewModelStatus = viewModel.activity.getString(R.string.call_duration_chat_hours_minutes,
                                    hours, minutes);
                        } else if (minutes > 0) {
                            viewModelStatus = viewModel.activity.getString(R.string.call_duration_chat_minutes_seconds,
                                    minutes, seconds);
                        } else {
                            viewModelStatus = viewModel.activity.getString(R.string.call_duration_chat_seconds,
                                    seconds);
                        }
                    } else {
                        viewModelStatus = "";
                    }
                } else {
                    viewModelStatus = "";
                }

                // call cost, only for outgoing paid calls
                if (viewModel.isSentByMe()) {
                    CallEvent costCallEvent = viewModel.getCallEvent();
                    if (costCallEvent != null) {
                        CallEvent.CallType callType = costCallEvent.callType;
                        if (callType != CallEvent.CallType.P2P && callType != CallEvent.CallType.CONFERENCE
                                && costCallEvent.status == CallEvent.Status.SUCCESS) {
                            // The MINUTES-at-midnight case shows the paid label. Otherwise an
                            // amount is shown only when minutes is 0 and the duration is positive,
                            // taken from costObject first, then the raw cost string, and falling
                            // back to the paid label.
                            if (callType == CallEvent.CallType.MINUTES
                                    && AppUtils.isMidnight(viewModel.chatMessage.createdOn)) {
                                viewModelCost = viewModel.activity.getString(R.string.call_label_paid);
                            } else if (costCallEvent.minutes == 0 && costCallEvent.duration > 0) {
                                CurrencyAmount costObject = costCallEvent.costObject;
                                if (costObject != null) {
                                    viewModelCost = costObject.getDisplayAmount();
                                } else if (!TextUtils.isEmpty(costCallEvent.cost)) {
                                    viewModelCost = costCallEvent.cost;
                                } else {
                                    viewModelCost = viewModel.activity.getString(R.string.call_label_paid);
                                }
                            }
                            // Example: minutes 5 and duration 60 leave the cost empty above, so
                            // the in-plan label stands alone. A costObject with inPlan true,
                            // minutes 0 and duration 60 gives the amount followed by the in-plan
                            // label in parentheses.
                            if ((costCallEvent.inPlan || costCallEvent.minutes > 0) && costCallEvent.duration > 0) {
                                if (TextUtils.isEmpty(viewModelCost)) {
                                    viewModelCost = viewModel.activity.getString(R.string.call_rate_in_plan);
                                } else {
                                    viewModelCost = StringBuilderFactory.create(viewModelCost, " (")
                                            .append(viewModel.activity.getString(R.string.call_rate_in_plan))
                                            .append(")").toString();
                                }
                            }
                        }
                    }
                }
                // When both parts exist they go to RatesConfigMapper.concat with a " | "
                // separator. With no duration the cost alone, possibly empty, becomes the status.
                // With no cost the duration is kept as is.
                if (!viewModelStatus.isEmpty() && !viewModelCost.isEmpty()) {
                    viewModelStatus = RatesConfigMapper.concat(viewModelStatus, " | ", viewModelCost);
                } else if (viewModelStatus.isEmpty()) {
                    viewModelStatus = viewModelCost;
                }

                // debug info
                CallEvent debugCallEvent = viewModel.getCallEvent();
                // Without an event the debug text says so, and appends the attachment's data0 when
                // the message has an attachment.
                if (debugCallEvent == null) {
                    viewModelSubtitle = "Call debug info:\n  invalid call event received";
                    if (viewModel.chatMessage.attachment != null) {
                        viewModelSubtitle = StringBuilderFactory.create("Call debug info:\n  invalid call event received", ":\n")
                                .append(viewModel.chatMessage.attachment.data0).toString();
                    }
                } else {
                    // The call ID line appears only for a non-empty remoteCallId; the lines after
                    // it list the event's fields, printing "null" for missing amounts.
                    String debugInfo = !TextUtils.isEmpty(debugCallEvent.remoteCallId)
                            ? TextBuilderUtil.appendStrings(StringBuilderFactory.create("Call debug info:\n", "  call ID = "),
                                    debugCallEvent.remoteCallId, "\n")
                            : "Call debug info:\n";
                    debugInfo = StringBuilderFactory.create(debugInfo, "  type = ").append(debugCallEvent.callType)
                            .toString();
                    debugInfo = StringBuilderFactory.create(debugInfo, ", status = ").append(debugCallEvent.status)
                            .append("\n").toString();
                    debugInfo = StringBuilderFactory.create(debugInfo, "  duration = ").append(debugCallEvent.duration)
                            .toString();
                    debugInfo = StringBuilderFactory.create(debugInfo, ", cost = ").append(debugCallEvent.cost)
                            .toString();
                    StringBuilder costObjectBuilder = StringBuilderFactory.create(debugInfo, ", costObject = ");
                    CurrencyAmount debugCostObject = debugCallEvent.costObject;
                    debugInfo = costObjectBuilder.append(debugCostObject == null ? "null"
                            : debugCostObject.getDisplayAmount()).toString();
                    debugInfo = StringBuilderFactory.create(debugInfo, ", minutes = ").append(debugCallEvent.minutes)
                            .toString();
                    debugInfo = StringBuilderFactory.create(debugInfo, ", isVideo = ").append(debugCallEvent.video)
                            .toString();
                    debugInfo = StringBuilderFactory.create(debugInfo, ", inPlan = ").append(debugCallEvent.inPlan)
                            .toString();
                    StringBuilder balanceBuilder = StringBuilderFactory.create(debugInfo, ", balanceAfterCall = ");
                    CurrencyAmount balanceAfterCall = debugCallEvent.balanceAfterCall;
                    viewModelSubtitle = balanceBuilder.append(balanceAfterCall != null
                            ? balanceAfterCall.getDisplayAmount() : "null").toString();
                }

                // call icon by direction, outcome and video
                CallEvent iconCallEvent = viewModel.getCallEvent();
                boolean outgoingIcon = viewModel.isSentByMe();
                // The icon is a fixed drawable id chosen by direction, status group and video
                // flag. A null event or an unlisted status keeps this direction default, which is
                // the same id as the non-video entry of the failure group.
                int iconRes = outgoingIcon ? 2131232479 : 2131232475;
                if (iconCallEvent != null) {
                    switch (iconCallEvent.status) {
                        case SUCCESS:
                            iconRes = outgoingIcon
                                    ? iconCallEvent.video ? 2131232482 : 2131232480
                                    : iconCallEvent.video ? 2131232478 : 2131232476;
                            break;
                        case BUSY:
                        case NO_ANSWER:
                        case FAILED:
                            iconRes = outgoingIcon
                                    ? iconCallEvent.video ? 2131232481 : 2131232479
                                    : iconCallEvent.video ? 2131232477 : 2131232475;
                            break;
                        default:
                            break;
                    }
                }
                viewModelIcon = ContextCompat.getDrawable(viewModel.activity, iconRes);
                viewModelTitle = AppUtils.formatCallTimestamp(viewModel.chatMessage.createdOn, true, viewModel.activity);
                // The subtitle carrying the debug text is hidden whenever a view model is present.
                viewModelSubtitleVisibility = View.GONE;
            } else {
                viewModelSubtitleVisibility = View.VISIBLE;
                viewModelStatus = null;
                viewModelFooter = null;
                viewModelIcon = null;
                viewModelSubtitle = null;
                viewModelTitle = null;
            }
            // The color is read when the view model changed, field 124 changed or a full rebind
            // was requested; otherwise, or with no view model, it is 0.
            viewModelCaptionColor = (dirtyFlags & 0x64L) != 0 && viewModel != null ? viewModel.getChatColor() : 0;
        } else {
            viewModelCaptionVisibility = 0;
            viewModelSubtitleVisibility = 0;
            viewModelCaptionColor = 0;
            viewModelStatus = null;
            viewModelIcon = null;
            viewModelFooter = null;
            viewModelSubtitle = null;
            viewModelTitle = null;
            viewModelDragListener = null;
            viewModelCaption = null;
        }

        // Mask 0x44 (view model set or full rebind) drives every view derived from the call event,
        // and also hands the view model to the included binding.
        if((dirtyFlags & 0x44L) != 0) {
            ViewBindingAdapter.setBackground(this.icon, viewModelIconBackground);
            ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIcon);
            TextViewBindingAdapter.setText(this.title, viewModelTitle);
            TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
            this.subtitle.setVisibility(viewModelSubtitleVisibility);
            TextViewBindingAdapter.setText(this.status, viewModelStatus);
            this.includedBinding.setViewModel(viewModel);
            TextViewBindingAdapter.setText(this.badge, viewModelFooter);
        }
        if((dirtyFlags & 0x4eL) != 0) {
            this.title.setOnDragListener(viewModelDragListener);
            this.subtitle.setOnDragListener(viewModelDragListener);
            this.status.setOnDragListener(viewModelDragListener);
            this.badge.setOnDragListener(viewModelDragListener);
        }
        if((dirtyFlags & 0x54L) != 0) {
            TextViewBindingAdapter.setText(this.caption, viewModelCaption);
            this.caption.setVisibility(viewModelCaptionVisibility);
        }
        if((dirtyFlags & 0x64L) != 0) {
            this.caption.setTextColor(viewModelCaptionColor);
        }
        // Runs on every pass, after the included binding has received the view model above, so its
        // pending changes are applied in the same pass.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }
    //endregion executeBindings

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included binding gets the same owner so that its lifecycle-aware updates follow this
        // binding's.
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Any other variable id returns false, which tells the caller this layout has no such
        // variable.
        if (622 == variableId) {
            setViewModel((CallEventChatMessage) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
