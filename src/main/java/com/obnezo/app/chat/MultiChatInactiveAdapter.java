/*
 * Binds chat messages to list rows for a multi-participant conversation, using one layout and
 * holder per message kind (text, system, image, audio, video, place, sticker, popper), each split
 * by whether the current user sent it. getItemType picks the kind from the message and attachment;
 * getView and updateView work out whether to show the header and date from the previous item, then
 * fillChatMessageView sends the holder to the matching fill method. The fill methods share the
 * small setters for date, unread banner, sender header and top space, and load attachment images
 * through Picasso with grayscale and rounding transforms. Clicks and long clicks go to the owning
 * ChatFragment along with the chat id.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.audio.AudioClipItem;
import com.obnezo.app.audio.AudioClipView;
import com.obnezo.app.emojis.EmojiHandler;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.app.util.GrayscaleTransformation;
import com.obnezo.app.util.MultilineAwareMovementMethod;
import com.obnezo.app.util.RoundedTransformation;
import com.obnezo.app.util.VideoRequestHandler;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

/**
 * Adapter for a multi-participant chat that picks one of fifteen row kinds per message and fills
 * recycled rows through ViewHolder subclasses kept in each row's tag.
 */
public final class MultiChatInactiveAdapter extends ChatAdapter {

	/**
	 * Row kinds come in other/user pairs; all fifteen values, 0 to 14, must stay below
	 * VIEW_TYPE_COUNT, because list adapters require each view type to be in the range from 0 up
	 * to the type count.
	 */
	private static final int VIEW_TEXT_OTHER = 0;
	private static final int VIEW_TEXT_USER = 1;
	private static final int VIEW_IMAGE_OTHER = 2;
	private static final int VIEW_IMAGE_USER = 3;
	private static final int VIEW_SYSTEM_MESSAGE = 4;
	private static final int VIEW_AUDIO_OTHER = 5;
	private static final int VIEW_AUDIO_USER = 6;
	private static final int VIEW_VIDEO_OTHER = 7;
	private static final int VIEW_VIDEO_USER = 8;
	private static final int VIEW_PLACE_OTHER = 9;
	private static final int VIEW_PLACE_USER = 10;
	private static final int VIEW_STICKER_OTHER = 11;
	private static final int VIEW_STICKER_USER = 12;
	private static final int VIEW_POPPER_OTHER = 13;
	private static final int VIEW_POPPER_USER = 14;

	private static final String TAG = "app_MultiChatInactiveAdapter";
	/**
	 * Passed to the superclass as the number of row kinds; it must equal the number of VIEW_
	 * constants above.
	 */
	protected static final int VIEW_TYPE_COUNT = 15;

	/**
	 * Link colour for rows sent by the current user; rows from others use the inherited
	 * internalLinkColor (see getInternalLinkColor).
	 */
	private int userLinkColor;

	/**
	 * Fills the inherited internalLinkColor and emojiSize from resources, so later text binding
	 * can use them without further lookups.
	 */
	public MultiChatInactiveAdapter(int id, Context ctx, ChatFragment p, MimeTypeHandler mp, ChatConvHandler cph) {
		super(id, ctx, p,mp, cph, VIEW_TYPE_COUNT);
		internalLinkColor = ctx.getResources().getColor(R.color.app_message_inactive);
		userLinkColor = ctx.getResources().getColor(R.color.app_font_primary);
		emojiSize = ctx.getResources().getDimension(R.dimen.multichat_inactive_emoji_size);
	}

	@Override
	public final int getItemType(ChatItem item) {
		int id = VIEW_TEXT_OTHER;
		ChatMessage message = item.message;
		String userId = convHandler.getUserId();
		boolean isUserMessage = userId != null && userId.equals(message.senderId);
		switch(message.type) {
		case SYSTEM:
			id = VIEW_SYSTEM_MESSAGE;
			break;
		case ATTACHMENT:
			MessageAttachment mt = message.attachment;
			switch(mt.type) {
				case PLACE:
					id = isUserMessage ? VIEW_PLACE_USER : VIEW_PLACE_OTHER;
					break;
				case STICKER:
					id = isUserMessage ? VIEW_STICKER_USER : VIEW_STICKER_OTHER;
					break;
				case POPPER:
					id = isUserMessage ? VIEW_POPPER_USER : VIEW_POPPER_OTHER;
					break;
				case CALL:
				case CONTACT:
					// Rewrites the message body to the attachment URL so the text row shows it;
					// the call mutates the message, so the body is replaced each time the type is
					// computed.
					message.body = mt.getUrl();
					id = isUserMessage ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
					break;
				default:
					if (mtHandler.isAudioMimeType(mt.getMimeType())) {
						id = isUserMessage ? VIEW_AUDIO_USER : VIEW_AUDIO_OTHER;
					} else if (mtHandler.isVideoMimeType(mt.getMimeType())) {
						id = isUserMessage ? VIEW_VIDEO_USER : VIEW_VIDEO_OTHER;
					} else if (mtHandler.isImageMimeType(mt.getMimeType())) {
						id = isUserMessage ? VIEW_IMAGE_USER : VIEW_IMAGE_OTHER;
					} else {
						// Attachments whose MIME type is not audio, video or image fall back to a
						// text row that shows their URL.
						message.body = mt.getUrl();
						id = isUserMessage ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
					}
					break;
			}
			break;
		case CONTROL:
			// Control messages also show their attachment URL as text; this assumes the attachment
			// is present.
			message.body = message.attachment.getUrl();
			id = isUserMessage ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
			break;
		default:
			id = isUserMessage ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
			break;
		}
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		boolean showDate = false;
		boolean showTop = false;
		// The last row gets isLast true, which is passed on as the showLine flag.
		boolean isLast = position +1 == getCount() ? true : false;

		ChatItem item = getItem(position);
		// With position 3, DATE_HIDE, no banner and the same sender as position 2, both flags end
		// up false, so the row joins the group above it with no header or date.
		if (position > 0) {
			ChatItem previousItem = getItem(position - 1);
			showDate = item.dateState != ChatItem.DATE_HIDE ? true : false;
			showTop = showDate || item.showBanner || !item.message.sameSender(previousItem.message);
		} else {
			// The first row has no previous item to compare against, so it always shows its header
			// and date.
			showTop = showDate = true;
		}

		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater =  fragment.getActivity().getLayoutInflater();
			switch (type) {
			case VIEW_AUDIO_OTHER:
				view = inflater.inflate(R.layout.multichat_inactive_audio_other, parent, false);
				holder = new AudioViewHolder(VIEW_AUDIO_OTHER, view);
				break;
			case VIEW_AUDIO_USER:
				view = inflater.inflate(R.layout.multichat_inactive_audio_user, parent, false);
				holder = new AudioViewHolder(VIEW_AUDIO_USER, view);
				break;
			case VIEW_VIDEO_OTHER:
				view = inflater.inflate(R.layout.multichat_inactive_video_other, parent, false);
				holder = new VideoViewHolder(VIEW_VIDEO_OTHER, view);
				break;
			case VIEW_VIDEO_USER:
				view = inflater.inflate(R.layout.multichat_inactive_video_user, parent, false);
				holder = new VideoViewHolder(VIEW_VIDEO_USER, view);
				break;
			case VIEW_IMAGE_OTHER:
				view = inflater.inflate(R.layout.multichat_inactive_image_other, parent, false);
				holder = new ImageViewHolder(VIEW_IMAGE_OTHER, view);
				break;
			case VIEW_IMAGE_USER:
				view = inflater.inflate(R.layout.multichat_inactive_image_user, parent, false);
				holder = new ImageViewHolder(VIEW_IMAGE_USER, view);
				break;
			case VIEW_TEXT_OTHER:
				view = inflater.inflate(R.layout.multichat_inactive_text_other, parent, false);
				holder = new TextViewHolder(VIEW_TEXT_OTHER, view);
				break;
			case VIEW_TEXT_USER:
				view = inflater.inflate(R.layout.multichat_inactive_text_user, parent, false);
				holder = new TextViewHolder(VIEW_TEXT_USER, view);
				break;
			case VIEW_SYSTEM_MESSAGE:
				view = inflater.inflate(R.layout.multichat_inactive_system_message, parent, false);
				holder = new SystemMessageHolder(VIEW_SYSTEM_MESSAGE, view);
				break;
			case VIEW_PLACE_OTHER:
				view = inflater.inflate(R.layout.multichat_inactive_place_other, parent, false);
				holder = new PlaceViewHolder(VIEW_PLACE_OTHER, view);
				break;
			case VIEW_PLACE_USER:
				view = inflater.inflate(R.layout.multichat_inactive_place_user, parent, false);
				holder = new PlaceViewHolder(VIEW_PLACE_USER, view);
				break;
			case VIEW_STICKER_OTHER:
				view = inflater.inflate(R.layout.multichat_inactive_sticker_other, parent, false);
				holder = new StickerViewHolder(VIEW_STICKER_OTHER, view);
				break;
			case VIEW_STICKER_USER:
				view = inflater.inflate(R.layout.multichat_inactive_sticker_user, parent, false);
				holder = new StickerViewHolder(VIEW_STICKER_USER, view);
				break;
			case VIEW_POPPER_OTHER:
				// Popper rows reuse the plain text layouts and differ only in their holder and
				// fill method.
				view = inflater.inflate(R.layout.multichat_inactive_text_other, parent, false);
				holder = new PopperViewHolder(VIEW_POPPER_OTHER, view);
				break;
			case VIEW_POPPER_USER:
				view = inflater.inflate(R.layout.multichat_inactive_text_user, parent, false);
				holder = new PopperViewHolder(VIEW_POPPER_USER, view);
				break;
			default:
				break;
			}
			// Stores the holder in the tag so later calls with this view as convertView can find
			// its child views again without a lookup.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if (item != null && holder != null) {
			fillChatMessageView(type, holder, item, showTop, showDate, isLast);
			// Records which message the holder now shows; it is set after the fill, so it reflects
			// the last bind.
			holder.messageId = item.message.id;
		}
		return view;
	}

	@Override
	public final void updateView(View v, ChatItem item, int position) {
		boolean isLast = position +1 == getCount() ? true : false;
		boolean showTop = false;
		boolean showDate = false;
		if (position > 0) {
			ChatItem previousItem = getItem(position - 1);
			showDate = item.dateState != ChatItem.DATE_HIDE ? true : false;
			showTop = showDate || item.showBanner || !item.message.sameSender(previousItem.message);
		} else {
			showTop = showDate = true;
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		if(holder != null) {
			int type = getItemType(item);
			if(type == holder.type) {
				holder.messageId = item.message.id;
				fillChatMessageView(type, holder, item, showTop, showDate, isLast);
			}
		}
	}


	private void setBodyText(ChatItem item, TextView textView) {
		// System messages and empty bodies are set as plain text. All other bodies go through the
		// item's spannable string.
		if (!item.message.isSystemMessage() && !TextUtils.isEmpty(item.message.body)) {
			SpannableString ss = item.getSpannableString();
			// The emojiAdded flag on the item ensures emoji spans are added once per item, even
			// though rows are rebound many times.
			if (!item.emojiAdded) {
				EmojiHandler.addEmojis(getContext(), ss, emojiSize);
				item.emojiAdded = true;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				textView.setText(item.spanString);
			} else {
				textView.setText(item.spanString);
			}
		} else {
			textView.setText(item.message.body);
		}
	}

	/**
	 * Forwards a row tap to the fragment with this adapter's chat id.
	 */
	final void handleItemClicked(ChatItem item) {
		fragment.onItemClicked(chatId, item);
	}

	/**
	 * Sets the shared row click and long-click handlers, then sends the holder to the fill method
	 * for its kind. Listeners are created on each bind and capture the current item, so a recycled
	 * row never acts on the message it showed before. The casts rely on holder.type and the passed
	 * type agreeing.
	 */
	private void fillChatMessageView(int type, ViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		if(holder.layout != null) {
			// Holders whose layout has no R.id.layout view get no row-level listeners.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handleItemClicked(item);
				}
			});
			holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					fragment.onMessageLongClicked(chatId, item.message);
					// Returning true marks the long press as handled, so a plain click is not also
					// delivered.
					return true;
				}
			});
		}
		switch (type) {
			case VIEW_AUDIO_OTHER:
			case VIEW_AUDIO_USER:
				fillAudio(type, (AudioViewHolder) holder, item, showTop, showDate, showLine);
				break;
			case VIEW_VIDEO_OTHER:
			case VIEW_VIDEO_USER:
				fillVideo(type, (VideoViewHolder) holder, item, showTop, showDate, showLine);
				break;
			case VIEW_IMAGE_OTHER:
			case VIEW_IMAGE_USER:
				fillImage(type, (ImageViewHolder) holder, item, showTop, showDate, showLine);
				break;
			case VIEW_PLACE_OTHER:
			case VIEW_PLACE_USER:
				fillPlace(type, (PlaceViewHolder) holder, item, showTop, showDate, showLine);
				break;
			case VIEW_TEXT_OTHER:
			case VIEW_TEXT_USER:
				fillText(type, (TextViewHolder) holder, item, showTop, showDate, showLine);
				break;
			case VIEW_SYSTEM_MESSAGE:
				fillSystemMessage((SystemMessageHolder) holder, item, showTop, showDate);
				break;
			case VIEW_STICKER_OTHER:
			case VIEW_STICKER_USER:
				fillSticker(type, (StickerViewHolder) holder, item, showTop, showDate, showLine);
				break;
			case VIEW_POPPER_OTHER:
			case VIEW_POPPER_USER:
				fillPopper(type, (PopperViewHolder) holder, item, showTop, showDate, showLine);
				break;
		}
	}
	
	/**
	 * Holders whose layout lacks the banner view are skipped; otherwise the banner follows
	 * item.showBanner on every bind, which clears the state left by a recycled row.
	 */
	private void setUnreadBanner(ViewHolder vh, ChatItem item) {
		if (vh.unreadBanner != null) {
			if (item.showBanner) {
				vh.unreadBanner.setVisibility(View.VISIBLE);
			} else {
				vh.unreadBanner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When showTop is false this hides the top space, the layout and the line together. When it is
	 * true it shows the layout and line and lets setTopSpace show the top space.
	 */
	private void fillUser(int type, UserViewHolder holder, ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		setDate(holder, item, showDate);

		if (showTop) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			setTopSpace(holder, showTop);
		} else {
			holder.top.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the contact's initials, or the empty-initials string resource when the contact is null
	 * or has no initials, and shows the result upper-cased.
	 */
	private void setInitials(Contact contact, TextView senderInitials) {
		String human = null;
		if (contact != null) {
			human = contact.getInitials();
		}
		Resources res = getContext().getResources();
		String unknown = human;
		if (TextUtils.isEmpty(human)) {
			unknown = res.getString(R.string.app_initials_title_empty);
		}
		senderInitials.setText(unknown.toUpperCase());
	}

	/**
	 * Same sender test as getItemType: only a non-null user id that equals fromId selects
	 * userLinkColor.
	 */
	private int getInternalLinkColor(String fromId) {
		String userId = convHandler.getUserId();
		return userId != null && userId.equals(fromId) ? userLinkColor : internalLinkColor;
	}

	/**
	 * Clears the image and cancels any pending Picasso load for this ImageView first. Without
	 * that, a recycled row could keep showing the previous sender's avatar or receive a late
	 * result for it. A contact without an avatar URL is left with an empty image.
	 */
	private void setAvatar(Contact contact, Conversation conversation, ImageView senderAvatar) {
		Picasso picasso = Picasso.with(fragment.getActivity());
		senderAvatar.setImageDrawable(null);
		picasso.cancelRequest(senderAvatar);
		if (contact != null && !TextUtils.isEmpty(contact.getAvatarUrl())) {
			picasso.load(SdkUtils.createImageURL(contact.getAvatarUrl(), 2)).noPlaceholder()
					.resizeDimen(R.dimen.multichat_inactive_avatar_dimen, R.dimen.multichat_inactive_avatar_dimen).centerCrop().transform(new CircleTransform()).into(senderAvatar);
		}
	}

	/**
	 * Does nothing without a conversation, or when the layout lacks a sender block or avatar view.
	 * Otherwise it hides the block for grouped rows and fills initials and avatar only for rows
	 * that show their header.
	 */
	private void setSender(ViewHolder vh, ChatItem i, boolean showTop) {
		Conversation conversation = convHandler.getConversation();
		if (conversation != null) {
			String senderId = i.message.senderId;
			if (vh.senderLayout != null && vh.senderAvatar != null) {
				if (!showTop) {
					vh.senderLayout.setVisibility(View.GONE);
				} else {
					vh.senderLayout.setVisibility(View.VISIBLE);
					Contact sender = conversation.getContact(senderId);
					setInitials(sender, vh.senderInitials);
					setAvatar(sender, conversation, vh.senderAvatar);
				}
			}
		}
	}

	/**
	 * System rows show the raw body with no sender, banner or click handling beyond the shared row
	 * listeners.
	 */
	private void fillSystemMessage(SystemMessageHolder holder, ChatItem item, boolean showTop, boolean showDate) {
		holder.body.setText(item.message.body);
		setDate(holder, item, showDate);
		setTopSpace(holder, showTop);
	}
	/**
	 * Order matters here: Linkify works on the text already in the view, so it must come after
	 * setBodyText. The link colour then depends on who sent the message.
	 */
	private void fillText(int type, TextViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		setDate(holder, item, showDate);
		setUnreadBanner(holder, item);
		setBodyText(item, holder.body);
		Linkify.addLinks(holder.body, Linkify.ALL);
		holder.body.setMovementMethod(MultilineAwareMovementMethod.getInstance());
		setURLSpans(holder.body, getInternalLinkColor(item.message.senderId));
		setSender(holder, item, showTop);
		setTopSpace(holder, showTop);

		holder.body.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Tags the body view when it is long-pressed before notifying the fragment.
				view.setTag("idt_long_click_tag");
				fragment.onMessageLongClicked(chatId, item.message);
				return true;
			}
		});

		// The body gets its own click listener, as well as the row's, so taps on the text still
		// reach the fragment as item clicks.
		holder.body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fragment.onItemClicked(chatId, item);
			}
		});
	}
	/**
	 * Builds a fresh spannable on each bind from an escaped character prefix and the popper string
	 * resource, so emoji spans are added every time rather than cached on the item. The whole text
	 * is underlined only on API 16 and above.
	 */
	private void fillPopper(int type, PopperViewHolder holder, ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		setDate(holder, item, showDate);
		setUnreadBanner(holder, item);
		Resources res = getContext().getResources();
		String popper = res.getString(R.string.app_attachment_popper);
		SpannableString ss = new SpannableString("\ud83c\udf89" + " " + popper);
		EmojiHandler.addEmojis(getContext(), ss, emojiSize);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		holder.body.setText(ss);
		// Clicks on the popper text are consumed without action
		holder.body.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		setSender(holder, item, showTop);
		setTopSpace(holder, showTop);
	}

	/**
	 * Holders without a top_space view are ignored.
	 */
	private void setTopSpace(ViewHolder vh, boolean showTop) {
		if (vh.top != null) {
			vh.top.setVisibility(showTop ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * All binding here depends on a conversation existing; without one the recycled row keeps
	 * whatever it showed before. The sender's avatar URL goes to the clip view only when the
	 * sender is known to the conversation.
	 */
	private void fillAudio(int type, AudioViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		Conversation c = convHandler.getConversation();
		if (c != null) {
			String fromId = item.message.senderId;
			Contact sender = c.getContact(fromId);
			if (sender != null) {
				holder.audio.setAvatar(sender.getAvatarUrl());
			}
			setSender(holder, item, showTop);
			setDate(holder, item, showDate);
			setUnreadBanner(holder, item);
			setTopSpace(holder, showTop);
			// Creates the clip item lazily and keeps it on the ChatItem, so its state outlives row
			// recycling and is given back to whichever row shows the item next.
			if (item.audioClipItem == null) {
				item.audioClipItem = new AudioClipItem();
			}
			holder.audio.setAudioClipItem(item.audioClipItem);
			// Audio taps go to onAudioAttachmentClick instead of the fragment's item click.
			holder.audio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onAudioAttachmentClick(item);
				}
			});

			holder.audio.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					fragment.onMessageLongClicked(chatId, item.message);
					return true;
				}
			});
		}
	}

	/**
	 * Loads the sticker URL into a square of the attachment width with centerInside, so the whole
	 * sticker fits inside. Camera drawable on error, grayscale transform applied.
	 */
	private void fillSticker(int type, StickerViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		MessageAttachment mt = item.message.attachment;
		Picasso pi = Picasso.with(getContext());
		int size = R.dimen.multichat_inactive_attachment_width;
		int placeHolder = R.drawable.multichat_inactive_attachment_empty;
		int errorHolder = R.drawable.multichat_inactive_attachment_camera;
		pi.load(mt.getUrl())
				.placeholder(placeHolder)
				.resizeDimen(size, size)
				.centerInside()
				.error(errorHolder)
				.transform(new GrayscaleTransformation(pi))
				.into(holder.sticker);
		setSender(holder, item, showTop);
		setDate(holder, item, showDate);
		setUnreadBanner(holder, item);
		setTopSpace(holder, showTop);
		holder.sticker.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				fragment.onMessageLongClicked(chatId, item.message);
				return true;
			}
		});
		holder.sticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fragment.onItemClicked(chatId, item);
			}
		});
	}

	/**
	 * Loads a square centre-cropped thumbnail with no fade, then applies rounded corners and
	 * grayscale in that order.
	 */
	private void fillImage(int type, ImageViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		MessageAttachment mt = item.message.attachment;
		Context ctx = getContext();
		Picasso pi = Picasso.with(ctx);
		Resources res = ctx.getResources();
		int size = R.dimen.multichat_inactive_attachment_width;
		int placeHolder = R.drawable.multichat_inactive_attachment_empty;
		int errorHolder = R.drawable.multichat_inactive_attachment_camera;
		int radius = R.dimen.multichat_inactive_round_corner_radius;
		String thumbnailUrl = mt.getThumbnailUrl();
		// Without a thumbnail, fall back to the full url unless preprocessing is still busy
		if (TextUtils.isEmpty(thumbnailUrl)
				&& mt.preprocessorState != MessageAttachment.PreprocessorState.BUSY) {
			thumbnailUrl = mt.getUrl();
		}
		// While preprocessing is BUSY and no thumbnail exists, thumbnailUrl stays empty or null.
		pi.load(thumbnailUrl)
				.placeholder(placeHolder)
				.resizeDimen(size, size)
				.centerCrop()
				.noFade()
				.error(errorHolder)
				.transform(new RoundedTransformation(res.getColor(R.color.app_attachment_overlay), res.getDimensionPixelSize(radius), false))
				.transform(new GrayscaleTransformation(pi))
				.into(holder.image);
		setSender(holder, item, showTop);
		setDate(holder, item, showDate);
		setUnreadBanner(holder, item);
		setTopSpace(holder, showTop);
		// The click reads the attachment from the item again when tapped, rather than using the
		// one captured at bind time.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageAttachment mt = item.message.attachment;
				onImageAttachmentClick(mt);
			}
		});
		holder.image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				fragment.onMessageLongClicked(chatId, item.message);
				return true;
			}
		});
	}

	/**
	 * Video rows use the place drawable for both placeholder and error, and pass true as the last
	 * rounding argument where images pass false.
	 */
	private void fillVideo(int type, VideoViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		setDate(holder, item, showDate);
		setUnreadBanner(holder, item);
		MessageAttachment mt = item.message.attachment;
		Context ctx = getContext();
		Picasso pi = Picasso.with(ctx);
		Resources res = ctx.getResources();
		int size = R.dimen.multichat_inactive_attachment_width;
		int placeHolder = R.drawable.multichat_inactive_attachment_place;
		int errorHolder = R.drawable.multichat_inactive_attachment_place;
		int radius = R.dimen.multichat_inactive_round_corner_radius;
		String thumbnailUrl = mt.getThumbnailUrl();
		// Without a thumbnail but with a URL, a thumbnail URL is built from the resolved local
		// path. For example, an empty thumbnail and URL "x" load
		// createVideoThumbnailUrl(getRealPath("x")).
		if (TextUtils.isEmpty(thumbnailUrl)
				&& !TextUtils.isEmpty(mt.getUrl())) {
			thumbnailUrl = VideoRequestHandler.createVideoThumbnailUrl(getRealPath(mt.getUrl()));
		}
						pi.load(thumbnailUrl)
								.placeholder(placeHolder)
								.resizeDimen(size, size)
								.centerCrop()
								.noFade()
								.error(errorHolder)
								.transform(new RoundedTransformation(res.getColor(R.color.app_attachment_overlay), res.getDimensionPixelSize(radius), true))
								.transform(new GrayscaleTransformation(pi))
								.into(holder.video);
		setSender(holder, item, showTop);
		setTopSpace(holder, showTop);
		holder.video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageAttachment ma = item.message.attachment;
				onVideoAttachmentClick(ma);
			}
		});
		holder.video.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				fragment.onMessageLongClicked(chatId, item.message);
				return true;
			}
		});
	}

	/**
	 * Place rows load only the attachment's thumbnail URL, with no fallback to the full URL. They
	 * use centerInside, so the whole preview fits in the square.
	 */
	private void fillPlace(int type, PlaceViewHolder holder, final ChatItem item, boolean showTop, boolean showDate, boolean showLine) {
		Context ctx = getContext();
		Picasso pi = Picasso.with(ctx);
		Resources res = ctx.getResources();
		int size = R.dimen.multichat_inactive_attachment_width;
		int placeHolder = R.drawable.multichat_inactive_attachment_place;
		int errorHolder = R.drawable.multichat_inactive_attachment_place;
		int radius = R.dimen.multichat_inactive_round_corner_radius;
		pi.load(item.message.attachment.getThumbnailUrl())
				.placeholder(placeHolder)
				.resizeDimen(size, size)
				.centerInside()
				.error(errorHolder)
				.transform(new RoundedTransformation(res.getColor(R.color.app_attachment_overlay), res.getDimensionPixelSize(radius), false))
				.transform(new GrayscaleTransformation(pi))
				.into(holder.place);
		setSender(holder, item, showTop);
		setDate(holder, item, showDate);
		setUnreadBanner(holder, item);
		setTopSpace(holder, showTop);

		holder.place.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageAttachment mt = item.message.attachment;
				onPlaceAttachmentClick(mt);
			}
		});
		holder.place.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				fragment.onMessageLongClicked(chatId, item.message);
				return true;
			}
		});
	}

	/**
	 * The check is keyed only on the date view existing, but both the date and its layout are
	 * toggled, so a layout with a date must also have date_layout. The text is produced from the
	 * message's createdOn.
	 */
	private void setDate(ViewHolder vh, ChatItem item, boolean showDate) {
		if (vh.date != null) {
			if (showDate) {
				vh.dateLayout.setVisibility(View.VISIBLE);
				vh.date.setVisibility(View.VISIBLE);
				String d = AppUtils.getChatDateString(item.message.createdOn, fragment.getResources(), getContext());
				vh.date.setText(d);
			} else {
				vh.dateLayout.setVisibility(View.GONE);
				vh.date.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Views shared by every row kind, looked up once per inflated row. findViewById returns null
	 * for ids a layout lacks, which is why the setters check these fields before use. The type
	 * field lets updateView reject a row of another kind.
	 */
	class ViewHolder {
		int type;
		String messageId;
		View layout;
		View top;
		View senderLayout;
		ImageView senderAvatar;
		TextView senderInitials;
		TextView date;
		View dateLayout;
		View unreadBanner;

		ViewHolder(int type, View parent) {
			this.type = type;
			layout = parent.findViewById(R.id.layout);
			top = parent.findViewById(R.id.top_space);
			senderLayout = parent.findViewById(R.id.sender_layout);
			senderAvatar = (ImageView) parent.findViewById(R.id.sender_avatar);
			date = (TextView) parent.findViewById(R.id.date);
			dateLayout = parent.findViewById(R.id.date_layout);
			senderInitials = (TextView) parent.findViewById(R.id.sender_initials);
			unreadBanner = parent.findViewById(R.id.unread_banner);
		}
	}

	/**
	 * Adds the separator line used by fillUser.
	 */
	class UserViewHolder extends ViewHolder {
		View line;
		UserViewHolder(int type,View parent) {
			super(type, parent);
			line = parent.findViewById(R.id.line);
		}
	}

	/**
	 * Holder for text rows; body holds the message text, and textLayout is not assigned here.
	 */
	class TextViewHolder extends ViewHolder {
		View textLayout;
		TextView body;
		TextViewHolder(int type, View parent) {
			super(type, parent);
			body = (TextView) parent.findViewById(R.id.body);
		}
	}

	/**
	 * Same shape as TextViewHolder, but a distinct class, so popper rows are filled by fillPopper.
	 */
	class PopperViewHolder extends ViewHolder {
		View textLayout;
		TextView body;
		PopperViewHolder(int type, View parent) {
			super(type, parent);
			body = (TextView) parent.findViewById(R.id.body);
		}
	}

	/**
	 * Holder for system rows; body shows the raw message text.
	 */
	class SystemMessageHolder extends ViewHolder {
		TextView body;

		SystemMessageHolder(int type, View parent) {
			super(type, parent);
			body = (TextView) parent.findViewById(R.id.body);
		}
	}

	/**
	 * Holder for place rows; place shows the location preview.
	 */
	class PlaceViewHolder extends ViewHolder {
		ImageView place;

		PlaceViewHolder(int type, View parent) {
			super(type, parent);
			place = (ImageView) parent.findViewById(R.id.place);
		}
	}

	/**
	 * Holds the custom clip view that receives the item's AudioClipItem.
	 */
	class AudioViewHolder extends ViewHolder {
		AudioClipView audio;
		AudioViewHolder(int type, View parent) {
			super(type, parent);
			audio = (AudioClipView) parent.findViewById(R.id.audionote);
		}
	}

	/**
	 * Holder for video rows; video shows the video thumbnail.
	 */
	class VideoViewHolder extends ViewHolder {
		ImageView video;
		VideoViewHolder(int type, View parent) {
			super(type, parent);
			video = (ImageView) parent.findViewById(R.id.video);
		}
	}

	/**
	 * Holder for image rows; image shows the picture thumbnail.
	 */
	class ImageViewHolder extends ViewHolder {
		ImageView image;

		ImageViewHolder(int type, View parent) {
			super(type, parent);
			image = (ImageView) parent.findViewById(R.id.image);
		}
	}

	/**
	 * Holder for sticker rows; sticker shows the sticker image.
	 */
	class StickerViewHolder extends ViewHolder {
		ImageView sticker;

		StickerViewHolder(int type, View parent) {
			super(type, parent);
			sticker = (ImageView) parent.findViewById(R.id.sticker);
		}
	}
}
