package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * chats starts null and holds rows only once it is assigned. getItemCount treats null as an empty
 * list.
 */
public class ConversationListAdapter extends RecyclerView.Adapter {
    public List<SalesIQChat> chats;
    public ChatFragment3.ChatSelectionListener listener;

    public ConversationListAdapter(ArrayList<SalesIQChat> conversations, ChatFragment3.ChatSelectionListener chatCallback) {
        this.chats = null;
        this.listener = chatCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = MiscHelper.inflateView(viewGroup, R.layout.siq_item_conversation, viewGroup, false);
        return new ConversationViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int itemCount = 0;
        if (this.chats != null) {
            itemCount = this.chats.size();
        }
        return itemCount;
    }

    /**
     * Holders are recycled, so every view whose state depends on the chat must be set or reset on
     * each bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ConversationViewHolder holder = (ConversationViewHolder) viewHolder;
        SalesIQChat chatObject = this.chats.get(position);
        holder.chat = chatObject;
        GradientDrawable shapeDrawable;
        Drawable defaultAvtar;
        // Bot attenders always get the bot drawable. Otherwise the default avatar follows the
        // theme name, compared case-insensitively with DARK.
        if (chatObject.isBotAttender()) {
            defaultAvtar = AppCompatResources.getDrawable(holder.avatar.getContext(), R.drawable.salesiq_vector_bot);
        } else if ("DARK".equalsIgnoreCase(ThemeUtils.getThemeName(holder.avatar.getContext()))) {
            defaultAvtar = AppCompatResources.getDrawable(holder.avatar.getContext(), R.drawable.salesiq_operator_default_dark);
        } else {
            defaultAvtar = AppCompatResources.getDrawable(holder.avatar.getContext(), R.drawable.salesiq_operator_default_light);
        }

        // The oval background and default image show until the loader replaces them, and they stay
        // if no image key is found.
        shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        ViewCompat.setBackground(holder.avatar, shapeDrawable);
        holder.avatar.setImageDrawable(defaultAvtar);


        String attenderImgkey = "";

        // A non-empty attender image key wins. Otherwise the attender id is used. If both are
        // missing, no load starts.
        String tmpImgkey = chatObject.getAttenderImgkey();
        if (null != tmpImgkey && !tmpImgkey.isEmpty()) {
            attenderImgkey = chatObject.getAttenderImgkey();
        } else if (null != chatObject.getAttenderid()) {
            attenderImgkey = chatObject.getAttenderid();
        }
        if (null != attenderImgkey && !attenderImgkey.isEmpty()) {
            String imgUrl = ApiEndpoints.getUserImageUrl(attenderImgkey, chatObject.isBotAttender());
            ImageLoader.loadImageWithOptions(holder.avatar,
                    imgUrl,
                    null,
                    false,
                    true,
                    new GlideImageLoadListener(holder, imgUrl, defaultAvtar),
                    defaultAvtar,
                    attenderImgkey);
        }
        // These views may still hold a previous chat's state, so they are cleared before the
        // status branches set them.
        holder.subtitle.setText(null);
        holder.waitingLabel.setVisibility(View.GONE);
        holder.extraView.setVisibility(View.GONE);

        // Statuses 3 and 4 take the else branch, which hides the status label and titles the row
        // with the question. Every other status shows the label.
        boolean showLabel = (chatObject.getStatus() != 4 && chatObject.getStatus() != 3);
        if (showLabel) {
            holder.statusLabel.setVisibility(View.VISIBLE);
            holder.statusLabel.setBackground(ThemeUtils.createStyledDrawable(0, ThemeUtils.resolveColor(holder.statusLabel.getContext(), R.attr.siq_conversation_status_backgroundcolor), AppFonts.dpToPx(10.0F), 0, 0));
            holder.statusLabel.setText(R.string.livechat_conversation_status);
            if (chatObject.getStatus() == 2) {
                holder.title.setText(LiveChatUtil.unescapeHtml(chatObject.getAttenderName()));
                holder.bindText(holder.subtitle, chatObject);
            } else if (chatObject.getStatus() == 1 || chatObject.getStatus() == 5) {
                holder.bindText(holder.title, chatObject);
                String proactiveChid = AppFonts.getPreferences().getString("proactive_chid", null);
                // The waiting label shows for the two temporary chat ids, or for the stored
                // proactive chid while the proactive form context is started.
                if (((chatObject.getChid() != null) && (chatObject.getChid().equalsIgnoreCase("temp_chid") || chatObject.getChid().equalsIgnoreCase("trigger_temp_chid"))) || (proactiveChid != null && chatObject.getChid().equalsIgnoreCase(proactiveChid) && LiveChatUtil.isProActiveFormContextStarted())) {
                    holder.waitingLabel.setVisibility(View.VISIBLE);
                    holder.subtitle.setText(holder.subtitle.getContext().getString(R.string.livechat_conversation_subtitle_waiting_details));
                } else {
                    holder.subtitle.setText(holder.subtitle.getContext().getString(R.string.livechat_operator_waiting_response));
                }
            } else {
                holder.bindText(holder.subtitle, chatObject);
                if (chatObject.getAttenderName() != null && chatObject.getAttenderName().length() > 0) {
                    holder.title.setText(LiveChatUtil.unescapeHtml(chatObject.getAttenderName()));
                } else if (chatObject.getDepartmentName() != null && chatObject.getDepartmentName().length() > 0) {
                    // Each bold span covers the last n characters of the text. It lines up with
                    // the name only when the localized string ends with it. For example, a
                    // 14-character label ending in the 5-character name gets a span of 9 to 14.
                    TextView target = holder.title;
                    String departmentName = chatObject.getDepartmentName();
                    int departmentNameLength = departmentName != null ? departmentName.length() : 0;
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    if (departmentNameLength > 0) {
                        String localisedLabel = target.getContext().getString(R.string.livechat_conversation_in_dept, departmentName);
                        text.append(localisedLabel);
                        text.setSpan(new StyleSpan(Typeface.BOLD), (text.length() - departmentNameLength), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(chatObject.getAttenderName())) {
                        String localisedLabel = target.getContext().getString(R.string.livechat_conversation_with_attender, chatObject.getAttenderName());
                        text.append(localisedLabel);
                        text.setSpan(new StyleSpan(Typeface.BOLD), (text.length() - chatObject.getAttenderName().length()), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    target.setText(text);
                } else {
                    holder.bindText(holder.subtitle, chatObject);
                }
            }
            // For status 2 with time remaining, the countdown replaces the subtitle and hides the
            // unread badge, so the timer takes precedence over the unread count.
            if (chatObject.getStatus() == 2 && LiveChatUtil.getremainingtime(chatObject.getChid()) > 0) {
                holder.timerIcon.setVisibility(View.VISIBLE);
                holder.timerIcon.setColorFilter(ThemeUtils.resolveColor(holder.timerIcon.getContext(), R.attr.siq_conversation_timer_iconcolor));
                // The outer trim removes the trailing space that a blank label would leave.
                holder.subtitle.setText(holder.subtitle.getContext().getString(R.string.livechat_conversation_endchat_timer, (LiveChatUtil.getremainingtime(chatObject.getChid()) + " " + TimeLabels.labels[12].trim()).trim()));
                MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_timer_textcolor);
                holder.unreadBadge.setVisibility(View.GONE);
            } else if (chatObject.getUnreadCount() > 0) {
                holder.timerIcon.setVisibility(View.GONE);
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText(String.valueOf(chatObject.getUnreadCount()));
                MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_subtitle_textcolor);
            } else {
                holder.timerIcon.setVisibility(View.GONE);
                holder.unreadBadge.setVisibility(View.GONE);
                MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_subtitle_textcolor);
            }
            // Queue position, when shown, overwrites any subtitle set above for statuses 1, 2 and
            // 5.
            if (chatObject.getStatus() == 1 || chatObject.getStatus() == 5 || chatObject.getStatus() == 2) {
                if (chatObject.canShowQueue() && (chatObject.getQueuePosition() > 0)) {
                    // Pads to at least two digits: 3 becomes "03", 12 stays "12", 123 stays "123".
                    DecimalFormat df = new DecimalFormat("00");
                    int deptCount = DepartmentRepository.filterDepartments(chatObject.getStatus() == 5, null).size();
                    if (deptCount > 1) {
                        String text = chatObject.getDepartmentName() + " | " + holder.subtitle.getContext().getResources().getString(R.string.livechat_conversation_subtitle_queue_position, df.format(chatObject.getQueuePosition()));
                        SpannableStringBuilder sb = new SpannableStringBuilder(text);
                        // Bold starts after the department name plus the 3 characters of " | ".
                        // For "Sales" it starts at index 8.
                        sb.setSpan(new StyleSpan(Typeface.BOLD), chatObject.getDepartmentName().length() + 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.subtitle.setText(sb);
                        MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_subtitle_textcolor);

                    } else {
                        holder.subtitle.setText(holder.subtitle.getContext().getResources().getString(R.string.livechat_conversation_subtitle_queue_position, df.format(chatObject.getQueuePosition())));
                        MixedHelpers.setTextColorRes(holder.subtitle, com.hbb20.R.attr.colorAccent);

                    }
                } else if ((LiveChatUtil.getEmbedWaitingTime() > 0 && chatObject.getStatus() == 1) || chatObject.getStatus() == 5) {
                    // The value from getTimeRemaining is multiplied by 1000 below, so it is
                    // treated as seconds. 30 gives a 30000 ms timer ticking every second.
                    long waitingStartTime = chatObject.getWaitingTimerStartTime();
                    long embedWaitingTimerStartTime = LiveChatUtil.getEmbedWaitingTime();
                    int remainingTimeInMs = LiveChatUtil.getTimeRemaining(waitingStartTime, LiveChatUtil.getInteger(embedWaitingTimerStartTime));
                    // The recycled holder may already run a timer for another chat. It is
                    // cancelled first so two timers never update the same row.
                    if (holder.timer != null) {
                        holder.timer.cancel();
                    }
                    if (remainingTimeInMs > 0) {
                        holder.timer = new WaitingCountDownTimer(holder.chat.getChid(), remainingTimeInMs * 1000, 1000L);
                        holder.timer.listeners.add(holder);
                        holder.timer.start();
                    }
                }
                // Status 2 never keeps a waiting countdown running.
                if (chatObject.getStatus() == 2) {
                    if (holder.timer != null) {
                        holder.timer.cancel();
                    }
                }
            }
        } else {
            holder.statusLabel.setVisibility(View.GONE);
            Spannable spannableQuestion = EmojiHelper.getInstance().toSpannable(LiveChatUtil.unescapeHtml(chatObject.getQuestion()));
            String title = "";
            // With a visit id the title reads "#id | question". Otherwise it is the question
            // alone.
            if (chatObject.getVisitid() != null && chatObject.getVisitid().length() > 0) {
                title = StringBuilderFactory.startBuilder("#").append(chatObject.getVisitid()).append(" | ").append((Object) spannableQuestion).toString();
            } else {
                title = "" + spannableQuestion;
            }
            holder.title.setText(title);
            if (chatObject.getStatus() == 3) {
                // Status 3, and any chat without an attender name, shows the missed subtitle.
                holder.subtitle.setText(holder.subtitle.getContext().getString(R.string.livechat_conversation_subtitle_missed));
                MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_subtitle_textcolor);
            } else if (chatObject.getAttenderName() != null && chatObject.getAttenderName().length() > 0) {
                Spannable spannableQuestion1 = EmojiHelper.getInstance().toSpannable(LiveChatUtil.unescapeHtml(chatObject.getAttenderName()));
                holder.subtitle.setText(LiveChatUtil.getString(spannableQuestion1));
                MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_subtitle_textcolor);
            } else {
                holder.subtitle.setText(holder.subtitle.getContext().getString(R.string.livechat_conversation_subtitle_missed));
                MixedHelpers.setTextColorRes(holder.subtitle, R.attr.siq_conversation_subtitle_textcolor);
            }
            holder.unreadBadge.setVisibility(View.GONE);
            holder.timerIcon.setVisibility(View.GONE);
        }
        // A last message time of zero or less leaves the time view unchanged.
        if (chatObject.getLastmsgtime() > 0) {
            TextView target = holder.timeView;
            String text = "";
            long timeStamp = chatObject.getLastmsgtime();
            // A negative value means the timestamp is in the future.
            long secondsAgo = (TimeUtil.now() - timeStamp) / 1000;
            String sameDay = "Just now";
            // Intervals come in pairs. An even index bounds a counted unit such as "N minutes",
            // divided by divider[j]. The odd index after it bounds the single-unit label. For
            // example, 90 s stops at index 1, giving labels[1]. 300 s stops at index 2, giving 300
            // / 60 = 5 followed by labels[2] and "ago".
            long[] intervals = new long[]{60, 2 * 60, 60 * 60, 2 * 60 * 60, 60 * 60 * 24, 60 * 60 * 24 * 2, 60 * 60 * 24 * 7, 60 * 60 * 24 * 7 * 2, 60 * 60 * 24 * 7 * 4, 60 * 60 * 24 * 7 * 4 * 2, 60 * 60 * 24 * 7 * 4 * 12, 60 * 60 * 24 * 7 * 4 * 12 * 2};
            String[] suffixes = new String[]{"", "1 minute from now", "", "1 hour from now", "", "Tomorrow", "", "Next week", "", "Next month", "", "Next year"};
            long[] divider = new long[]{1, 0, 60, 0, 3600, 0, 86400, 0, 604800, 0, 2419200, 0};
            // Past times under 60 seconds show "just now". Future times always take the interval
            // walk.
            if ((secondsAgo < 0) || (secondsAgo >= 60)) {
                int type = 1;
                String isAgo = "ago";
                if (secondsAgo < 0) {
                    isAgo = "from now";
                    // A future time 30 s away becomes 30 and stops at index 0, giving "30"
                    // followed by labels[0] and "from now".
                    secondsAgo = Math.abs(secondsAgo);
                    type = 2;
                }
                for (int j = 0; j < intervals.length; j++) {
                    if (secondsAgo < intervals[j]) {
                        if (j % 2 == 0) {
                            // Indices 8 and 10, four weeks and beyond, switch to an absolute date
                            // difference.
                            if (j >= 7) {
                                text = LiveChatUtil.getDateDiff(MobilistenInitProvider.a(), timeStamp);
                                break;
                            }
                            String unitOfTime = TimeLabels.labels[j];
                            int value = (int) Math.floor((double) secondsAgo / divider[j]);
                            text = value + unitOfTime + " " + isAgo;
                        } else {
                            // Future single-unit steps use the fixed English strings in suffixes.
                            if (type == 2) {
                                text = suffixes[j];
                            } else {
                                if (j >= 7) {
                                    text = LiveChatUtil.getDateDiff(MobilistenInitProvider.a(), Long.valueOf(timeStamp));
                                } else {
                                    text = TimeLabels.labels[j];
                                }
                            }
                        }
                        // Past 58,060,800 seconds no interval matches and the text stays empty.
                        break;
                    }
                }
            } else {
                // Without a context the English fallback is used.
                if (MobilistenInitProvider.a() != null) {
                    text = MobilistenInitProvider.a().getString(R.string.livechat_message_time_justnow);
                } else {
                    text = sameDay;
                }
            }
            target.setText(text.trim());
        }
        holder.itemView.setOnClickListener(new ChatClickListener(holder, chatObject));
        // This must run after all visibility changes above. The subtext starts after the progress
        // bar when the waiting label or timer icon shows, and at the title's start otherwise.
        final ConstraintSet constraints = new ConstraintSet();
        constraints.clone(holder.container);
        if (holder.waitingLabel.getVisibility() == View.VISIBLE || holder.timerIcon.getVisibility() == View.VISIBLE) {
            constraints.connect(R.id.siq_conversation_subtext, ConstraintSet.START, R.id.siq_conversation_progressbar, ConstraintSet.END);
        } else {
            constraints.connect(R.id.siq_conversation_subtext, ConstraintSet.START, R.id.siq_conversation_title, ConstraintSet.START);
        }
        constraints.applyTo(holder.container);
    }
}
