/*
 * Binds a chat message that carries a display card: card text, an optional description, a list of
 * article links, an optional image, a list of action buttons and the send time. bindMessage shows
 * or hides each section from the message's meta, then hands articles to ArticlesAdapter and
 * actions to ActionsAdapter. Client actions share state with other cards through the static
 * RequestQueueHolder.pendingRequests list, whose entries are tables keyed by message id.
 * ActionsAdapter reads that list to show progress or results and runs countdowns for pending
 * requests. updateCache and onFinish replace or drop entries in it and refresh the action list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ArticleCardViewHolder extends BaseMessageViewHolder {
    public ImageView cardImage;
    public TextView cardText;
    public TextView cardDescription;
    public LinearLayout articlesListParent;
    public TextView articlesTitle;
    public RecyclerView articlesList;
    public LinearLayout actionsListParent;
    public RecyclerView actionsList;
    public LinearLayoutManager articlesLayoutManager;
    public LinearLayoutManager actionsLayoutManager;
    public ConstraintLayout articlesCard;
    /**
     * Set on each bind that has actions; updateActionState and onFinish refresh this adapter, not
     * the one they were called on.
     */
    public ActionsAdapter actionsAdapter;
    public TextView timeText;
    public MessageActionListener listener;

    /**
     * Looks up every view once and applies the theme typefaces and tints, so bindMessage only has
     * to set content and visibility.
     */
    public ArticleCardViewHolder(View view, boolean isAvatarRequired, MessageActionListener listener) {
        super(view, isAvatarRequired);
        this.listener = listener;
        articlesCard = view.findViewById(R.id.siq_chat_card_type_articles);
        // The cast requires the card's parent to be a ConstraintLayout; width is fixed to
        // maxWidth() and height follows the content.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) articlesCard.getLayoutParams();
        layoutParams.width = maxWidth();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        articlesCard.setLayoutParams(layoutParams);
        cardImage = view.findViewById(R.id.siq_chat_card_image);
        cardText = view.findViewById(R.id.siq_chat_card_text);
        cardText.setTypeface(AppTheme.primaryTypeface);
        setupMessageTextView(cardText);
        cardDescription = view.findViewById(R.id.siq_chat_card_description);
        cardDescription.setTypeface(AppTheme.secondaryTypeface);
        articlesListParent = view.findViewById(R.id.siq_chat_card_articles_list_parent);
        articlesTitle = view.findViewById(R.id.siq_chat_card_articles_title);
        articlesTitle.setTypeface(AppTheme.primaryTypeface);
        articlesList = view.findViewById(R.id.siq_chat_card_articles_list);
        // Both layout managers are created here but attached in bindMessage only when their list
        // is shown.
        articlesLayoutManager = new LinearLayoutManager(articlesList.getContext());
        actionsListParent = view.findViewById(R.id.siq_chat_card_links_actionlist_parent);
        Drawable actionsListBg = actionsListParent.getBackground();
        // Tints the actions section background with the theme's card button colour; SRC_ATOP keeps
        // the drawable's shape and alpha and replaces its colour. The list below gets the same
        // tint.
        actionsListBg.setColorFilter(ThemeUtils.resolveColor(actionsListParent.getContext(), R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        actionsList = view.findViewById(R.id.siq_chat_card_links_actionlist);
        actionsListBg = actionsList.getBackground();
        actionsListBg.setColorFilter(ThemeUtils.resolveColor(actionsList.getContext(), R.attr.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());
        setupMessageTextView(cardDescription);
        timeText = view.findViewById(R.id.siq_article_widget_timetextview);
        // This second call wins, so the articles title ends up in the secondary typeface rather
        // than the primary one set earlier.
        articlesTitle.setTypeface(AppTheme.secondaryTypeface);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        ChatListState.TextFormatter textFormatter = null;
        textFormatter.setFormattedText(cardText, message.getMessage(), isOperator);
        // Without a meta or display card the method stops here, so the description, articles,
        // image, actions, time and image click listener keep whatever an earlier bind of this
        // holder set.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null) {
            return;
        }
        String description = message.getMeta().getDisplayCard().getDescription();
        // Only a null description hides the view; an empty string still shows it. HTML entities
        // are unescaped before formatting.
        if (description != null) {
            cardDescription.setVisibility(View.VISIBLE);
            textFormatter.setFormattedText(cardDescription, LiveChatUtil.unescapeHtml(description), true);
        } else {
            cardDescription.setVisibility(View.GONE);
        }
        List<Object> articles = message.getMeta().getDisplayCard().getArticles();
        // A null or empty article list hides the whole articles section, title included.
        if (articles != null && articles.size() > 0) {
            articlesListParent.setVisibility(View.VISIBLE);
            // Only an explicit TRUE hides the title; null or false shows it.
            Boolean isHideLabel = message.getMeta().getDisplayCard().isHideLabel();
            if (Boolean.TRUE.equals(isHideLabel)) {
                articlesTitle.setVisibility(View.GONE);
            } else {
                articlesTitle.setVisibility(View.VISIBLE);
            }
            articlesList.setLayoutManager(articlesLayoutManager);
            // A new adapter is made on each bind; the raw cast treats each article as a Gson
            // LinkedTreeMap from link to title.
            articlesList.setAdapter(new ArticlesAdapter((List) articles));
        } else {
            articlesListParent.setVisibility(View.GONE);
        }

        // The card image is looked up twice, once to decide visibility and once to load it with
        // 12f passed as the size.
        if (MessageUtils.getDisplayCardImage(message) != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithSize(cardImage, MessageUtils.getDisplayCardImage(message), 12f);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        if (message.getMeta().getDisplayCard().getActions() != null) {
            List<Message.Meta.DisplayCard.Action> actions = message.getMeta().getDisplayCard().getActions();
            // Drop client actions that are not registered
            for (int i = actions.size() - 1; i >= 0; i--) {
                Message.Meta.DisplayCard.Action action = actions.get(i);
                if (action == null) {
                    continue;
                }
                String type = LiveChatUtil.getString(action.getType());
                if ("client_action".equalsIgnoreCase(type)) {
                    String clientActionName = LiveChatUtil.getString(action.getClientActionName());
                    if (!ZohoLiveChat.c.b.contains(clientActionName)) {
                        // Walking from the end means removing index i never shifts an element that
                        // has not been visited yet. Null entries and types other than
                        // client_action are kept.
                        actions.remove(i);
                    }
                }
            }
            // If every action was filtered out, the section is hidden just as when there were
            // none.
            if (actions.size() > 0) {
                actionsListParent.setVisibility(View.VISIBLE);
                actionsList.setLayoutManager(actionsLayoutManager);
                actionsAdapter = new ActionsAdapter(actions, message);
                actionsList.setAdapter(actionsAdapter);
            } else {
                actionsListParent.setVisibility(View.GONE);
            }
        } else {
            actionsListParent.setVisibility(View.GONE);
        }
        timeText.setText(message.getFormattedClientTime());
        // Set on every bind that gets this far, so the listener always carries the current
        // message.
        cardImage.setOnClickListener(new CardImageClickListener(this, message, 1));
    }

    /**
     * Shows one row per article map, reading the map's first key as the link and its value as the
     * row title.
     */
    public class ArticlesAdapter extends RecyclerView.Adapter {
        public List<LinkedTreeMap<String, Object>> items;
        /** The card showing this list. */
        public final ArticleCardViewHolder holder = ArticleCardViewHolder.this;

        public ArticlesAdapter(List<LinkedTreeMap<String, Object>> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ArticleViewHolder h = (ArticleViewHolder) holder;
            LinkedTreeMap<String, Object> item = items.get(position);
            Iterator<String> keysIterator = item.keySet().iterator();
            // An empty map binds nothing, so the row keeps the title and click listener it showed
            // before. For a map with one key u and value "Setup guide", the row reads "Setup
            // guide" and a click goes to ArticleLinkClickListener with u and kind 1.
            if (keysIterator.hasNext()) {
                String url = keysIterator.next();
                String text = (String) item.get(url);
                h.title.setText(text);
                h.parent.setOnClickListener(new ArticleLinkClickListener(this, url, 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new ArticleViewHolder(MiscHelper.inflateView(viewGroup, R.layout.siq_widget_articles_item, viewGroup, false));
        }

        public class ArticleViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public RelativeLayout parent;

            public ArticleViewHolder(View v) {
                super(v);
                parent = v.findViewById(R.id.siq_chat_card_article_item_parent);
                ImageView logoView = v.findViewById(R.id.siq_chat_card_article_image);
                // The article icon and accent title colour are set once per created row, not on
                // each bind.
                logoView.setImageDrawable(logoView.getContext().getResources().getDrawable(R.drawable.ic_article_outline));
                title = v.findViewById(R.id.siq_chat_card_article_name);
                title.setTypeface(AppTheme.secondaryTypeface);
                MixedHelpers.setTextColorRes(title, com.hbb20.R.attr.colorAccent);
            }
        }
    }

    /**
     * Lists the card's action buttons and, as a LoaderTimerListener, is told when a countdown it
     * started for a pending client action ends.
     */
    public class ActionsAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        public List<Message.Meta.DisplayCard.Action> actions;
        public Message message;
        /**
         * Holds the timer of the most recently bound pending row and is shared by all rows of this
         * adapter.
         */
        public ActionCountdownTimer timer;

        public ActionsAdapter(List<Message.Meta.DisplayCard.Action> actions, Message message) {
            this.actions = actions;
            this.message = message;
        }

        /**
         * Builds an ActionRecord from pr with the given status and message and keys it by the
         * message id. It then calls updateCache with isRemove false, so a matching queued entry is
         * swapped for this one; pr's title, subtitle and url are passed as the url, action value
         * and client action name to match. Finally it refreshes the outer holder's current
         * actionsAdapter.
         */
        public static void updateActionState(ActionsAdapter adapter, Message currentMessage, PhoneRecord pr, String status, String message) {
            ActionRecord record = new ActionRecord(LiveChatUtil.getString(currentMessage.getId()), pr.code, pr.title, pr.subtitle, pr.url, false, status, message, 0L, null);
            Hashtable<String, ActionRecord> action = new Hashtable<>();
            action.put(LiveChatUtil.getString(currentMessage.getId()), record);
            adapter.updateCache(action, currentMessage, pr.title, pr.subtitle, pr.url, false);
            adapter.getOuter().actionsAdapter.notifyDataSetChanged();
        }

        /**
         * Scans the shared queue for the first table whose record under this message id matches
         * clientActionName, label and actionName. That entry is removed, and unless isRemove is
         * set, the new table is appended at the end. Breaking right after the removal keeps the
         * loop from reading shifted indices. With no match the queue is unchanged.
         */
        public final void updateCache(Hashtable<String, ActionRecord> action, Message currentMessage, String url, String actionValue, String clientActionName, boolean isRemove) {
            ArrayList<Hashtable> pendingRequests = RequestQueueHolder.pendingRequests;
            for (int i = 0; i < pendingRequests.size(); i++) {
                Hashtable item = pendingRequests.get(i);
                if (item != null) {
                    ActionRecord ar = (ActionRecord) item.get(currentMessage.getId());
                    if (ar != null && ar.clientActionName.equals(clientActionName) && ar.label.equals(actionValue) && ar.actionName.equals(url)) {
                        pendingRequests.remove(i);
                        if (!isRemove) {
                            pendingRequests.add(action);
                        }
                        break;
                    }
                }
            }
            // Writes the same list object back; the changes above were already made in place.
            RequestQueueHolder.pendingRequests = pendingRequests;
        }

        @Override
        public int getItemCount() {
            if (actions == null)
                return 0;
            return actions.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Each bind first resets the row to a visible accent-coloured label with no progress
            // bar, because a row view can be reused for another action.
            final ActionViewHolder h = (ActionViewHolder) holder;
            try {
                final Message.Meta.DisplayCard.Action action = actions.get(position);
                final String title = action.getLabel();
                final String url = action.getName();
                h.label.setText(title);
                h.label.setVisibility(View.VISIBLE);
                h.label.setTextColor(ThemeUtils.resolveColor(h.label.getContext(), com.hbb20.R.attr.colorAccent));
                h.progress.setVisibility(View.GONE);
                // url actions get an ActionClickListener; client actions also consult the shared
                // queue; any other type gets no new click listener.
                if ("url".equalsIgnoreCase(action.getType())) {
                    h.container.setOnClickListener(new ActionClickListener(this, action));
                } else if (action.getType().equalsIgnoreCase("client_action")) {
                    String clientActionName = action.getClientActionName();
                    ArrayList<Hashtable> pendingRequests = RequestQueueHolder.pendingRequests;
                    // Looks for the queued request made from this button: same message id, client
                    // action name, label and name. Entries that do not match hide the progress
                    // bar, and the first match ends the loop.
                    if (pendingRequests != null && pendingRequests.size() > 0) {
                        for (int i = 0; i < pendingRequests.size(); i++) {
                            Hashtable item = pendingRequests.get(i);
                            if (item != null) {
                                ActionRecord pr = (ActionRecord) item.get(message.getId());
                                if (pr != null && pr.clientActionName.equals(clientActionName) && pr.label.equals(title) && pr.actionName.equals(url)) {
                                    timer = pr.timer;
                                    boolean attachTimer = false;
                                    // A startTime of 0 means no countdown is attached, so the
                                    // timer is left alone.
                                    if (pr.startTime != 0L) {
                                        // The timeout preference is in milliseconds (default
                                        // 30000) and becomes whole seconds, 30 by default. If the
                                        // request started 12 s ago, currentTimeout is 30 - 12 =
                                        // 18, and a timer runs for 18000 ms with 1000 ms ticks. A
                                        // startTime below zero leaves currentTimeout at 0.
                                        int timeout = (int) AppTheme.getPreferences().getLong("timeout", 30000L) / 1000;
                                        int currentTimeout = 0;
                                        if (pr.startTime > 0L) {
                                            currentTimeout = timeout - (int) ((TimeUtil.getCurrentTime() - pr.startTime) / 1000L);
                                        }
                                        // Restart the countdown for the time that is left
                                        if (currentTimeout != 0) {
                                            // The old timer is cancelled first so only one
                                            // countdown per record reaches onFinish; the new one
                                            // is kept on the record and in the adapter.
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                            timer = new ActionCountdownTimer(currentTimeout * 1000, 1000L, pr);
                                            timer.listeners.add(this);
                                            timer.start();
                                            pr.timer = timer;
                                            attachTimer = true;
                                        }
                                    }
                                    // A status means the request has an outcome. The label shows
                                    // the status message, or the timed-out string for "Timeout",
                                    // in green for success and red for failure or timeout; other
                                    // statuses keep the accent colour. The entry is then removed
                                    // from the queue, so a later bind shows the plain label again.
                                    if (pr.status != null) {
                                        h.label.setVisibility(View.VISIBLE);
                                        if (pr.statusMessage != null) {
                                            if (pr.statusMessage.equalsIgnoreCase("Timeout")) {
                                                h.label.setText(h.label.getContext().getResources().getString(R.string.livechat_message_timedout));
                                            } else {
                                                h.label.setText(pr.statusMessage);
                                            }
                                            if (pr.status.equalsIgnoreCase("success")) {
                                                h.label.setTextColor(Color.GREEN);
                                            } else if (pr.status.equalsIgnoreCase("failure") || pr.status.equalsIgnoreCase("timeout")) {
                                                h.label.setTextColor(Color.RED);
                                            }
                                        }
                                        // This record only fills the table passed along; with
                                        // isRemove true nothing is queued, and matching uses the
                                        // url, title and clientActionName arguments.
                                        pr = new ActionRecord(message.getId(), message.getId(), url, title, clientActionName, false, null, null, 0L, attachTimer ? timer : null);
                                        Hashtable<String, ActionRecord> updateAction = new Hashtable<>();
                                        updateAction.put(message.getId(), pr);
                                        updateCache(updateAction, message, url, title, clientActionName, true);
                                    } else {
                                        // No status yet means the request is still pending, so the
                                        // progress bar takes the label's place.
                                        h.progress.setVisibility(View.VISIBLE);
                                        h.label.setVisibility(View.GONE);
                                    }
                                    break;
                                } else {
                                    h.progress.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The click listener is set whether or not a queued entry was found.
                    h.container.setOnClickListener(new CustomActionClickListener(this, clientActionName, title, url));
                }
                // The last row hides its divider so no line is drawn below the final button.
                if (position == getItemCount() - 1) {
                    h.divider.setVisibility(View.GONE);
                } else {
                    h.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while binding a row is logged, and the row stays as far as it had
                // been set.
                LiveChatUtil.log(e);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new ActionViewHolder(MiscHelper.inflateView(viewGroup, R.layout.siq_widget_actions_item, viewGroup, false));
        }

        /**
         * Lets the static updateActionState reach the enclosing holder's actionsAdapter.
         */
        public ArticleCardViewHolder getOuter() {
            return ArticleCardViewHolder.this;
        }

        /**
         * Called when a countdown ends. It marks the record as timed out and zeroes startTime, so
         * a rebind starts no new timer. The matching queued entry is replaced by a table holding
         * this record, which moves it to the end of the queue. Refreshing the holder's
         * actionsAdapter rebinds the rows, which then show the timed-out text in red.
         */
        @Override
        public void onFinish(ActionRecord pr) {
            pr.status = "timeout";
            pr.statusMessage = "Timeout";
            pr.startTime = 0L;
            Hashtable<String, ActionRecord> action = new Hashtable<>();
            action.put(pr.messageId, pr);
            ArrayList<Hashtable> pendingRequests = RequestQueueHolder.pendingRequests;
            if (pendingRequests != null) {
                for (int i = 0; i < pendingRequests.size(); i++) {
                    Hashtable item = pendingRequests.get(i);
                    if (item != null) {
                        ActionRecord ar = (ActionRecord) item.get(LiveChatUtil.getString(pr.messageId));
                        if (ar != null && ar.clientActionName.equals(pr.clientActionName) && ar.label.equals(pr.label) && ar.actionName.equals(pr.actionName)) {
                            pendingRequests.remove(i);
                            pendingRequests.add(action);
                            break;
                        }
                    }
                }
            }
            RequestQueueHolder.pendingRequests = pendingRequests;
            if (actionsAdapter != null) {
                actionsAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Ticks are ignored; a row changes only when its countdown finishes.
         */
        @Override
        public void onTick(int timeRemaining) {
        }

        public class ActionViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public LinearLayout container;
            public View divider;
            public ProgressBar progress;

            /**
             * Finds the row views once and sets the label typeface; colour, text and visibility
             * are set on each bind.
             */
            public ActionViewHolder(View v) {
                super(v);
                container = v.findViewById(R.id.siq_chat_card_actions_parent);
                label = v.findViewById(R.id.siq_chat_card_action_label);
                label.setTypeface(AppTheme.primaryTypeface);
                divider = v.findViewById(R.id.siq_chat_card_actions_divider);
                progress = v.findViewById(R.id.siq_chat_card_action_progressbar);
            }
        }
    }
}
