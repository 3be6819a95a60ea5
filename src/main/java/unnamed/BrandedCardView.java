/*
 * Shows one chat message as a branded card with its text, a horizontally snapping image carousel
 * with a page indicator, an optional title and subtitle, the message time and a vertical list of
 * action rows. bindMessage fills these from the message's display card. It filters client actions
 * and builds a fresh ElementsAdapter or ActionsAdapter whenever there are elements or actions to
 * show. Client-action rows take their progress or result from the shared
 * RequestQueueHolder.pendingRequests list, where each entry maps a message id to an ActionRecord
 * matched by code, label and name. Rows resume countdown timers for requests still pending, and
 * timer expiry or storeActionResult rewrite the matching entry and then rebind the card's current
 * actionsAdapter.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.MobilistenUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * One holder is reused across messages, so each bind resets the views it touches and replaces the
 * image scroll listener and the action adapter it last installed.
 */
public class BrandedCardView extends BaseMessageViewHolder {


    /**
     * Index into the card's elements. Its element id is recorded when a client action result is
     * shown. When it is not below the element count, no element is looked up and none is recorded.
     */
    public int elementIndex = 0;
    public ConstraintLayout productCard;
    public LinearLayout imagesParent;
    public RecyclerView actionsList,imagesList;
    public LinearLayoutManager actionsLayoutManager,imagesLayoutManager;
    public TextView productText, subtitleText, titleText, timeText,descriptionTimeText;
    /**
     * Replaced by each bind that leaves at least one action. A bind with none clears the list's
     * adapter but keeps this field, and onFinish and storeActionResult notify whatever it holds.
     */
    public ActionsAdapter actionsAdapter;
    public MobilistenFlexboxLayout descriptionLayout;

    public MessageActionListener3 listener;

    /**
     * At most one such listener is attached to imagesList, because each image bind removes the
     * previous one before adding its own.
     */
    private RecyclerView.OnScrollListener imagesScrollListener;

    /**
     * Runs once per holder: finds the views, fixes the card width and applies themed backgrounds
     * and fonts, leaving all message content to bindMessage.
     */
    public BrandedCardView(View view, boolean bNonTextMode, MessageActionListener3 listener) {
        super(view, bNonTextMode);
        this.listener = listener;
        productCard = view.findViewById(R.id.siq_chat_card_type_single_product);
        // The card width is forced to maxWidth() from the base holder, whatever the layout file
        // says.
        ConstraintLayout.LayoutParams slt = (ConstraintLayout.LayoutParams) productCard.getLayoutParams();
        slt.width = maxWidth();
        productCard.setLayoutParams(slt);
        ConstraintLayout textParent = (ConstraintLayout)view.findViewById(R.id.siq_chat_card_text_parent);
        // The text area, the images area and the indicator strip each get a rounded 12 dp
        // background built the same way, the first two in the operator message colour.
        Drawable roundbackground = ThemeUtils.createStyledDrawable(Color.TRANSPARENT, ThemeUtils.resolveColor(textParent.getContext(), R.attr.siq_chat_message_backgroundcolor_operator), AppFonts.dpToPx(12), 0, Color.TRANSPARENT);
        textParent.setBackground(roundbackground);

        imagesParent = view.findViewById(R.id.siq_chat_card_images_list_parent);
        Drawable roundbackground2 = ThemeUtils.createStyledDrawable(Color.TRANSPARENT, ThemeUtils.resolveColor(imagesParent.getContext(), R.attr.siq_chat_message_backgroundcolor_operator), AppFonts.dpToPx(12), 0, Color.TRANSPARENT);
        imagesParent.setBackground(roundbackground2);

        descriptionLayout = (MobilistenFlexboxLayout) view.findViewById(R.id.siq_single_product_flex_description_layout);
        LinearLayout s = view.findViewById(R.id.scrollingIndicatorParent);
        Drawable roundbackground1 = ThemeUtils.createStyledDrawable(Color.TRANSPARENT, ThemeUtils.resolveColor(s.getContext(), R.attr.siq_scrollingindicator_backgroundcolor), AppFonts.dpToPx(12), 0, Color.TRANSPARENT);
        s.setBackground(roundbackground1);

        imagesList =imagesParent.findViewById(R.id.siq_chat_card_images_list);
        // The horizontal layout manager is attached only in bindMessage, when the card has
        // elements. The snap helper makes each fling settle on a single image.
        imagesLayoutManager = new LinearLayoutManager(imagesList.getContext(),LinearLayoutManager.HORIZONTAL,false);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(imagesList);


        productText = (TextView) view.findViewById(R.id.siq_single_product_card_text);
        productText.setTypeface(AppFonts.bodyTypeface);
        setupMessageTextView(productText);
        titleText = (TextView) view.findViewById(R.id.siq_chat_card_title_text);
        titleText.setTypeface(AppFonts.titleTypeface);

        subtitleText = (TextView) view.findViewById(R.id.siq_chat_card_subtitle_text);
        subtitleText.setTypeface(AppFonts.bodyTypeface);

        actionsList = view.findViewById(R.id.siq_chat_card_actions_list);
        // SRC_ATOP keeps the background's shape and alpha but paints it in the theme's card button
        // colour.
        actionsList.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsList.getContext(), R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());
        setupMessageTextView(productText);
        setupMessageTextView(subtitleText);
        timeText = (TextView) view.findViewById(R.id.siq_single_product_flex_timetextview);
        timeText.setTypeface(AppFonts.bodyTypeface);

        descriptionTimeText = (TextView) view.findViewById(R.id.siq_single_product_flex_description_timetextview);
        descriptionTimeText.setTypeface(AppFonts.bodyTypeface);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);

        ((ChatListState.TextFormatter) null).setFormattedText(productText, message.getMessage(), isOperator);

        // Without a display card the whole block is skipped and only the time text is set.
        if(message.getMeta()!=null && message.getMeta().getDisplayCard()!=null){
            List<Message.Meta.DisplayCard.Element> elements = message.getMeta().getDisplayCard().getElements();
            // A null or empty element list leaves the image list without a new adapter.
            if(elements!=null && elements.size()>0){
                imagesList.setLayoutManager(imagesLayoutManager);
                ElementsAdapter elementsAdapter = new ElementsAdapter(message.getMeta().getDisplayCard(), message);
                imagesList.setAdapter(elementsAdapter);
                // A recycled holder may have been scrolled, so the carousel is reset to its first
                // image.
                imagesList.scrollToPosition(0);
                PagerScrollingIndicator pagerScrollingIndicator = ((PagerScrollingIndicator) (itemView.findViewById(R.id.scrollingIndicator)));
                // When MobilistenUtil.b() is true, the indicator is mirrored by a 180 degree turn
                // about its vertical axis. The else branch resets it because a recycled holder may
                // still be turned.
                if (MobilistenUtil.b()) {
                    pagerScrollingIndicator.setRotationY(180);
                } else {
                    pagerScrollingIndicator.setRotationY(0);
                }
                pagerScrollingIndicator.b(imagesList, new com.zoho.commons.a());
            }

            String title = message.getMeta().getDisplayCard().getTitle();
            // A null title clears the text so a recycled holder does not keep the last card's
            // title.
            if(title != null) {
                ((ChatListState.TextFormatter) null).setFormattedText(titleText, title, true);
            } else {
                titleText.setText(null);
            }

            String subTitle = message.getMeta().getDisplayCard().getSubTitle();
            // The description block gets a 10 dp top margin only when a subtitle is shown, and
            // none when the subtitle is gone.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) descriptionLayout.getLayoutParams();
            if(subTitle != null){
                subtitleText.setVisibility(View.VISIBLE);
                ((ChatListState.TextFormatter) null).setFormattedText(subtitleText, subTitle, true);
                lp.topMargin = AppFonts.dpToPx(10);
            }else{
                subtitleText.setVisibility(View.GONE);
                lp.topMargin = 0;
            }

            descriptionLayout.setLayoutParams(lp);

            // The time sits in timeText only when the card has neither title nor subtitle;
            // otherwise it moves to descriptionTimeText. Both get the same text at the end of the
            // method.
            if(title==null && subTitle==null){
                timeText.setVisibility(View.VISIBLE);
                descriptionTimeText.setVisibility(View.GONE);
            }else {
                timeText.setVisibility(View.GONE);
                descriptionTimeText.setVisibility(View.VISIBLE);
            }


            List<Message.Meta.DisplayCard.Action> actions = message.getMeta().getDisplayCard().getActions();
            // Cleared first so a recycled row never shows the previous message's actions when this
            // one has none or all are filtered out.
            actionsList.setAdapter(null);
            if (actions != null) {
                ArrayList<Message.Meta.DisplayCard.Action> finalActions = new ArrayList<>(actions);
                // drop client actions that are not registered with the SDK
                for (int j = actions.size() - 1; j >= 0; j--) {
                    // Walking backwards and removing by index from a same-order copy keeps the
                    // indices of both lists aligned. For example, take actions [url, client X,
                    // client Y] where only X's name is absent from ZohoLiveChat.c.b: j = 2 keeps
                    // Y, j = 1 removes X, and the result is [url, Y].
                    Message.Meta.DisplayCard.Action a = actions.get(j);
                    if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(a.getType()))) {
                        // A client action whose name is null is kept.
                        String clientActionName = a.getClientActionName();
                        if (clientActionName != null && !(ZohoLiveChat.c.b.contains(a.getClientActionName()))) {
                            finalActions.remove(j);
                        }
                    }
                }
                // An adapter is made only when something is left, and it runs over the filtered
                // copy rather than the message's own list.
                if (finalActions.size() > 0) {
                    actionsList.setLayoutManager(actionsLayoutManager);
                    actionsAdapter = new ActionsAdapter(finalActions, message.getMeta().getDisplayCard(), message);
                    actionsList.setAdapter(actionsAdapter);
                }
            }
        }

        // Set outside the card check, so every bind writes the time into both time views.
        String time = message.getFormattedClientTime();
        timeText.setText(time);
        descriptionTimeText.setText(time);
    }

    /**
     * Lists the card's element images, one row per element, read from the display card passed in.
     */
    public class ElementsAdapter extends RecyclerView.Adapter {

        /** The card this adapter lists the images of. */
        public final BrandedCardView owner = BrandedCardView.this;

        public Message message;
        public List<Message.Meta.DisplayCard.Element> elements;

        public ElementsAdapter(Message.Meta.DisplayCard displayCard, Message message) {
            this.elements = displayCard.getElements();
            this.message = message;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            return new ElementsAdapter.ImageViewHolder(MiscHelper.inflateView(parent, R.layout.siq_widget_images_item,parent,false));
        }

        @Override
        public int getItemCount() {
            // A null element list counts as no rows.
            if(elements == null)
                return 0;
            return elements.size();
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ElementsAdapter.ImageViewHolder rh = (ElementsAdapter.ImageViewHolder) holder;
            try {
                // The element is looked up by the holder's adapter position rather than the
                // position argument. Any exception here, including a bad index, is caught and
                // logged.
                final Message.Meta.DisplayCard.Element element = elements.get(rh.getAdapterPosition());

                rh.image.setVisibility(View.VISIBLE);

                // An element without an image skips loading.
                if(element.getImage()!=null)
                    ImageLoader.loadImage(rh.image, element.getImage());
                // Each image bind swaps in a new ScrollPositionListener for this adapter, so only
                // the latest one stays attached to imagesList.
                if (imagesScrollListener != null) {
                    imagesList.removeOnScrollListener(imagesScrollListener);
                }
                imagesScrollListener = new ScrollPositionListener(this);
                imagesList.addOnScrollListener(imagesScrollListener);

            } catch (Exception e) {
                LiveChatUtil.log(e);
            }

            // Attached after the try so the image gets a click listener even when loading failed.
            rh.image.setOnClickListener(new BrandedCardImageClickListener(this, rh));
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public CardView cardView;

            public ImageViewHolder(View itemView) {
                super(itemView);

                LinearLayout imageParent = itemView.findViewById(R.id.siq_chat_card_type_image);
                // The row background uses the theme background colour, and the card is tinted with
                // the operator message colour.
                imageParent.setBackgroundColor(ThemeUtils.resolveColor(imageParent.getContext(), R.attr.siq_backgroundcolor));

                cardView = itemView.findViewById(R.id.siq_chat_card_type_image_layout);
                cardView.getBackground().setColorFilter(ThemeUtils.resolveColor(cardView.getContext(), R.attr.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
                ProgressBar mProgressBar = itemView.findViewById(R.id.siq_chat_card_image_progressBar);
                image = itemView.findViewById(R.id.siq_chat_card_image);
            }
        }

    }

    /**
     * Shows one row per action. It implements LoaderTimerListener so the countdowns it starts for
     * client actions report back through onFinish.
     */
    public class ActionsAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        public List<Message.Meta.DisplayCard.Action> actions;
        public Message.Meta.DisplayCard displayCard;
        public Message message;
        /**
         * Most recent countdown resumed by a bind. Its record keeps it, and the next bind of that
         * action cancels it before resuming, so two timers never run for one request at once.
         */
        public ActionCountdownTimer timer;

        /** The card this adapter lists the actions of. */
        public final BrandedCardView brandedCardView = BrandedCardView.this;

        public class ActionViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout actionsParent;
            public View divider;
            public TextView labelText;
            public ProgressBar progressBar;

            public ActionViewHolder(View itemView) {
                super(itemView);
                actionsParent = itemView.findViewById(R.id.siq_chat_card_actions_parent);
                labelText = (TextView) itemView.findViewById(R.id.siq_chat_card_action_label);
                labelText.setTypeface(AppFonts.titleTypeface);
                divider = itemView.findViewById(R.id.siq_chat_card_actions_divider);
                progressBar = itemView.findViewById(R.id.siq_chat_card_action_progressbar);
            }
        }

        public ActionsAdapter(List<Message.Meta.DisplayCard.Action> actions, Message.Meta.DisplayCard displayCard, Message message) {
            this.actions = actions;
            this.displayCard = displayCard;
            this.message = message;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ActionViewHolder(MiscHelper.inflateView(parent, R.layout.siq_widget_actions_item,parent,false));
        }

        @Override
        public int getItemCount() {
            // A null action list counts as no rows.
            if (actions == null)
                return 0;
            return actions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            ActionViewHolder ra = (ActionViewHolder) holder;
            try {
                // The label and name, together with the client action name, identify the matching
                // pending request below.
                final Message.Meta.DisplayCard.Action a = actions.get(position);
                final String label = a.getLabel();
                final String name = a.getName();
                Message.Meta.DisplayCard.Element element = null;
                // The element at elementIndex is used only when the list exists and the index is
                // in range. Otherwise element stays null and a finished result stays in the queue
                // below.
                if (displayCard.getElements() != null && elementIndex < displayCard.getElements().size()) {
                    element = displayCard.getElements().get(elementIndex);
                }
                // Visibility, colour and progress are reset on every bind because rows are
                // recycled between actions.
                ra.labelText.setText(label);

                ra.labelText.setVisibility(View.VISIBLE);
                ra.labelText.setTextColor(ThemeUtils.resolveColor(ra.labelText.getContext(), R.attr.colorAccent));
                ra.progressBar.setVisibility(View.GONE);

                // URL rows open their link. Rows of any type other than url or client_action get
                // no click listener here.
                if (a.getType().equalsIgnoreCase("url")) {
                    final String link = a.getLink();
                    ra.actionsParent.setOnClickListener(new UriClickListener(this,link));
                } else if (a.getType().equalsIgnoreCase("client_action")) {
                    final String clientActionName = a.getClientActionName();

                    // Each entry is a Hashtable keyed by message id whose value is an
                    // ActionRecord. An entry matches this row when its code, view id and id equal
                    // the client action name, label and name.
                    ArrayList<Hashtable> s = RequestQueueHolder.pendingRequests;
                    if (s != null && s.size() > 0) {
                        for (int j = 0; j < s.size(); j++) {
                            Hashtable h = s.get(j);
                            if (h != null) {
                                ActionRecord hashtable=(ActionRecord) h.get(message.getId());
                                if (hashtable != null && hashtable.getCode().equals(clientActionName) && hashtable.getView_id().equals(label) && hashtable.getId().equals(name)) {
                                    timer = hashtable.getTimer();
                                    boolean retrying = false;
                                    // A start time of 0 means there is no countdown to resume;
                                    // onFinish sets it to 0 when a request times out.
                                    if (hashtable.getStartTime() != 0) {
                                        // The stored timeout in milliseconds becomes whole
                                        // seconds, 30 by default. A start time 12000 ms before
                                        // TimeUtil.currentTime() gives retry = 30 - 12 = 18, so a
                                        // new timer runs 18000 ms in 1000 ms ticks. A negative
                                        // start time gives retry = 0 and no timer.
                                        int timeout = (int) AppFonts.getPreferences().getLong("timeout", 30000) / 1000;
                                        int retry =  hashtable.getStartTime() > 0 ? timeout - (int) ((TimeUtil.currentTime() - hashtable.getStartTime()) / 1000) : 0;
                                        // resume the countdown for a request that is still pending
                                        if (retry != 0) {
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                            // The new timer is written back into the record so the
                                            // next bind of this action finds it and cancels it
                                            // first.
                                            timer = new ActionCountdownTimer(retry * 1000, 1000, hashtable);
                                            timer.listeners.add(this);
                                            timer.start();
                                            hashtable.timer = timer;
                                            retrying = true;
                                        }
                                    }
                                    // A non-null state marks a finished request whose result
                                    // replaces the label. A null state means the request is still
                                    // in flight, so the row shows only the progress bar.
                                    if (hashtable.getState() != null) {
                                        ra.labelText.setVisibility(View.VISIBLE);
                                        if (hashtable.getMessage() != null) {
                                            // The "Timeout" message set by onFinish is shown as
                                            // the localized timed-out string. The text colour
                                            // changes only when the record has a message: green
                                            // for success, red for failure or timeout.
                                            if (hashtable.getMessage().equalsIgnoreCase("Timeout")) {
                                                ra.labelText.setText(ra.labelText.getContext().getResources().getString(R.string.livechat_message_timedout));
                                            } else
                                                ra.labelText.setText(hashtable.getMessage());
                                            if (hashtable.getState().equalsIgnoreCase("success")) {
                                                ra.labelText.setTextColor(Color.GREEN);
                                            } else if (hashtable.getState().equalsIgnoreCase("failure") || hashtable.getState().equalsIgnoreCase("timeout")) {
                                                ra.labelText.setTextColor(Color.RED);
                                            }
                                        }
                                        // updateCachedEntry is called with delete true, so the
                                        // matching entry is only removed and the record built here
                                        // is not stored. A finished result is shown once and then
                                        // leaves the queue.
                                        if (element != null) {
                                            String id = element.getId();
                                            hashtable = new ActionRecord(message.getId(), id, name, label, clientActionName, false, null, null, 0, retrying ? timer : null);
                                            Hashtable<String, ActionRecord> tableToStore = new Hashtable<>();
                                            tableToStore.put(message.getId(), hashtable);
                                            updateCachedEntry(tableToStore, message, name, label, clientActionName, true);
                                        }
                                        // Only the first matching entry is used.
                                        break;
                                    } else {
                                        ra.progressBar.setVisibility(View.VISIBLE);
                                        ra.labelText.setVisibility(View.GONE);
                                        break;
                                    }
                                }
                                // Reached only for entries that do not match, since a match breaks
                                // out first.
                                ra.progressBar.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Every client action row gets this click listener, whatever state its request
                    // is in.
                    ra.actionsParent.setOnClickListener(new CardActionClickListener(this, clientActionName, label, name));
                }

                // The last row hides its divider.
                if (position == getItemCount() - 1) {
                    ra.divider.setVisibility(View.GONE);
                } else {
                    ra.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception during binding is logged, and the row keeps whatever was set
                // before it.
                LiveChatUtil.log(e);
            }
        }

        /**
         * Builds a record from the click result for this message and passes it to
         * updateCachedEntry with the result's title, subtitle and url in the name, label and
         * client action name places. It therefore replaces an entry only when those three equal
         * the stored record's id, view id and code. The card's current actionsAdapter is then
         * rebound.
         */
        public static void storeActionResult(ActionsAdapter actionsAdapter, Message message, PhoneRecord actionsClickResultHolder, String label, String code) {
            ActionRecord hashtable = new ActionRecord(LiveChatUtil.getString(message.getId()), actionsClickResultHolder.code, actionsClickResultHolder.title, actionsClickResultHolder.subtitle, actionsClickResultHolder.url, false, label, code, 0, null);
            Hashtable<String, ActionRecord> tableToStore = new Hashtable<>();
            tableToStore.put(LiveChatUtil.getString(message.getId()), hashtable);
            actionsAdapter.updateCachedEntry(tableToStore, message, actionsClickResultHolder.title, actionsClickResultHolder.subtitle, actionsClickResultHolder.url, false);
            actionsAdapter.getOuter().actionsAdapter.notifyDataSetChanged();
        }

        /**
         * Finds the first entry whose record for this message has code, view id and id equal to
         * clientActionName, label and name, and removes it. With delete false, tableToStore is
         * appended at the end instead, so a replaced entry moves to the back of the list. If
         * nothing matches, the list is left as it is.
         */
        public final void updateCachedEntry(Hashtable<String, ActionRecord> tableToStore, Message message, String name, String label, String clientActionName, boolean delete) {
            ArrayList<Hashtable> s = RequestQueueHolder.pendingRequests;
            for (int i = 0; i < s.size(); i++) {
                Hashtable h = s.get(i);
                if (h != null) {
                    ActionRecord hashtable = (ActionRecord) h.get(message.getId());
                    if (hashtable != null && hashtable.getCode().equals(clientActionName) && hashtable.getView_id().equals(label) && hashtable.getId().equals(name)) {
                        s.remove(i);
                        if (!delete) {
                            s.add(tableToStore);
                        }
                        RequestQueueHolder.pendingRequests = s;
                        break;
                    }
                }
            }
        }

        /**
         * Lets the static storeActionResult reach the enclosing card.
         */
        private BrandedCardView getOuter() {
            return BrandedCardView.this;
        }

        /**
         * Ticks are ignored; only expiry changes the stored state.
         */
        @Override
        public void onTick(int timeLeft) {
        }

        /**
         * Called when a countdown expires. It marks the record as timed out with message "Timeout"
         * and start time 0, so the next bind shows the timed-out text in red and starts no new
         * timer.
         */
        @Override
        public void onFinish(ActionRecord clientActionState) {
            clientActionState.setState("timeout");
            clientActionState.setMessage("Timeout");
            clientActionState.setStartTime(0);
            Hashtable<String, ActionRecord> tableToStore = new Hashtable<>();
            tableToStore.put(clientActionState.getMessage_id(), clientActionState);
            // The matching entry is replaced by a new table holding this record, appended at the
            // end of the list.
            ArrayList<Hashtable> s = RequestQueueHolder.pendingRequests;
            if (s != null) {
                for (int i = 0; i < s.size(); i++) {
                    Hashtable h = s.get(i);
                    if (h != null) {
                        ActionRecord hashtable =(ActionRecord)  h.get(clientActionState.getMessage_id());
                        if (hashtable != null && hashtable.getCode().equals(clientActionState.getCode()) && hashtable.getView_id().equals(clientActionState.getView_id()) && hashtable.getId().equals(clientActionState.getId())) {
                            s.remove(i);
                            s.add(tableToStore);
                            break;
                        }
                    }
                }
            }
            RequestQueueHolder.pendingRequests = s;
            // actionsAdapter here is the enclosing card's field, since this class declares none.
            // The adapter currently bound on the card is refreshed, which is not necessarily this
            // one.
            actionsAdapter.notifyDataSetChanged();
        }


    }
}
