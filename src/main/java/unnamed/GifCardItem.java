/*
 * A hub card item for GIF messages. Each bind starts a background load and cancels any load still
 * pending from an earlier bind, and unbinding cancels it too. The load runs on the IO scheduler,
 * its result is delivered on the main thread, and any failure goes to the stack-trace consumer.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class GifCardItem extends BaseCardItem {
	/**
	 * Not set by the code shown here.
	 */
	public pl.droidsonroids.gif.GifDrawable gifDrawable;
	/**
	 * The GIF load in progress for this item, or null when none is pending.
	 */
	public Disposable subscription;

	public GifCardItem(@NonNull DisplayDetails displayDetails, @Nullable ChatCardContext eventsHandler, @NonNull AttachmentCache thumbnailsCache, @NonNull ConversationController conversationController, @NonNull CallButtonViewModel viewModel, @NonNull User user, @NonNull BaseActivity activity, @Nullable Pattern urlRegex) {
		super(displayDetails, eventsHandler, thumbnailsCache, conversationController, viewModel, user, activity, urlRegex);
	}

	@Override
	public void bindViewHolder(FlexibleAdapter adapter, HubSwipeViewHolder DoorHubViewHolder, int position, List payloads) {
		DoorHubViewHolder.bind((BaseFlexibleItem) adapter.getItem(position));

		// Disposing first means at most one load per item is running, so a quick rebind cannot let
		// a stale result arrive after a newer one.
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}

		GifLoadCallable callable = new GifLoadCallable(this);
		// The callable and the success consumer both receive this item, so the loaded GIF is
		// handed back to the same item whose bind started it.
		subscription = new SingleFromCallable<>(callable)
				.subscribeOn(AppSchedulers.io)
				.observeOn(MainThreadSchedulers.mainThread())
				.subscribe(new GifLoadConsumer(this), StackTraceConsumer.INSTANCE);
	}

	@Override
	public void unbindViewHolder(FlexibleAdapter adapter, HubSwipeViewHolder VideoHubViewHolder, int position) {
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
		KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
		return new RichCardMediaHolder(binding, adapter);
	}

	@Override
	@Bindable
	public Uri getThumbnailUri() {
		// The thumbnail URI is preferred and the full attachment URI is the fallback. The result
		// is null if the conversation, its last message or its attachment is missing.
		Uri imageURI = null;
		Conversation conversation = displayDetails.conversation;
		if (conversation != null) {
			ChatMessage lastMessage = conversation.lastMessage;
			if (lastMessage != null) {
				MessageAttachment attachment = lastMessage.attachment;
				if (attachment != null) {
					imageURI = attachment.thumbnailUri;
					if (imageURI == null) {
						imageURI = attachment.uri;
					}
				}
			}
		}
		return imageURI;
	}

	@Override
	public void unbindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder richCardViewHolder, int position) {
		HubSwipeViewHolder DoorHubViewHolder = (HubSwipeViewHolder)richCardViewHolder;
		if (subscription != null) {
			subscription.dispose();
			subscription = null;
		}
	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.card_hub_gif;
	}

	@Override
	public int getType() {
		// Type code 7 identifies this card kind.
		return 7;
	}
}
