/*
 * Shows a shared resource message as a card with a type, title, creator name, avatar and time. The
 * constructor looks up and styles the views once. bindMessage fills them from the message meta for
 * each message and attaches an ArticleClickListener to the card. loadCreatorIcon shows a
 * theme-based placeholder avatar, then loads the creator's image from the user image URL.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import net.synovo.um.android.bossrevapp.R;

public class ResourceViewHolder extends BaseMessageViewHolder implements View.OnClickListener {

    public LinearLayout parentLayout;
    public TextView typeText;
    public TextView timeText;
    public TextView titleText,creatorNameText;
    public ImageView creatorIcon;
    public MessageActionListener listener;


    public ResourceViewHolder(View itemView, boolean isConversation, MessageActionListener actionListener) {
        super(itemView, isConversation);
        listener = actionListener;
        parentLayout = (LinearLayout) itemView.findViewById(R.id.resourceview_parent);

        // The card's parent must be a ConstraintLayout, because its layout params are cast to
        // ConstraintLayout.LayoutParams. The width is pinned to maxWidth() and the height wraps
        // its content.
        ConstraintLayout.LayoutParams lparams = (ConstraintLayout.LayoutParams) parentLayout.getLayoutParams();
        lparams.width = maxWidth();
        lparams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        parentLayout.setLayoutParams(lparams);

        typeText = (TextView) itemView.findViewById(R.id.resource_type);


        LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.resourceview_layout);
        // The inner layout's background is built from a transparent colour and the theme's
        // siq_backgroundcolor, resolved from this view's context.
        layout.setBackground(ThemeUtils.createStyledDrawable(Color.TRANSPARENT, ThemeUtils.resolveColor(layout.getContext(), R.attr.siq_backgroundcolor), AppFonts.dpToPx(12f), 0, -1));

        MixedHelpers.setTextColorRes(typeText, com.hbb20.R.attr.colorAccent);
        typeText.setTypeface(AppFonts.titleTypeface);

        titleText = (TextView) itemView.findViewById(R.id.resource_title);

        MixedHelpers.setTextColorRes(titleText, android.R.attr.textColorPrimary);
        titleText.setTypeface(AppFonts.titleTypeface);

        creatorIcon = itemView.findViewById(R.id.creator_profile_icon);

        creatorNameText = itemView.findViewById(R.id.creator_name);
        MixedHelpers.setTextColorRes(creatorNameText, android.R.attr.textColorSecondary);
        creatorNameText.setTypeface(AppFonts.bodyTypeface);

        timeText = itemView.findViewById(R.id.siq_resource_sharing_timetextview);
        MixedHelpers.setTextColorRes(timeText, R.attr.siq_chat_message_time_textcolor_operator);
        timeText.setTypeface(AppFonts.bodyTypeface);
    }


    @Override
    public void bindMessage(SalesIQChat chat, final Message message) {
        super.bindMessage(chat, message);

        // Views are filled only when the meta has a resource type. Otherwise they keep what they
        // held before, and only the click listener below is updated.
        if (message.getMeta() != null && message.getMeta().getResourceType() != null) {

            // The last modifier is shown in preference to the creator. With neither, the name and
            // icon are left untouched.
            if (message.getMeta().getLastModifier() != null) {
                Message.User operator = message.getMeta().getLastModifier();
                creatorNameText.setText(operator.getName());
                loadCreatorIcon(LiveChatUtil.getString(operator.getId()));
            }else if (message.getMeta().getCreator() != null) {
                Message.User operator = message.getMeta().getCreator();
                creatorNameText.setText(operator.getName());
                loadCreatorIcon(LiveChatUtil.getString(operator.getId()));
            }

            String resourceType = message.getMeta().getResourceType();

            // Only the type "article", in any letter case, sets the type text; other types leave
            // it unchanged.
            if (resourceType != null && resourceType.equalsIgnoreCase("article"))
                typeText.setText(typeText.getContext().getResources().getString(R.string.livechat_common_article));

            titleText.setText(message.getMeta().getResourceTitle());

            String formattedClientTime = message.getFormattedClientTime();
            timeText.setText(formattedClientTime);
        }
        // Set on every bind, with or without meta, so a click always refers to the current
        // message.
        parentLayout.setOnClickListener(new ArticleClickListener(this, message));

    }

    public final void loadCreatorIcon(String operatorId) {
        // Needs the icon to have a background drawable, which is tinted with the theme's
        // siq_backgroundcolor.
        creatorIcon.getBackground().setColorFilter(ThemeUtils.resolveColor(creatorIcon.getContext(), R.attr.siq_backgroundcolor), PorterDuff.Mode.SRC_ATOP);

        Drawable placeHolder;
        // A theme named "DARK", in any letter case, gets the dark default avatar; every other
        // theme gets the light one.
        if ("DARK".equalsIgnoreCase(ThemeUtils.getThemeName(creatorIcon.getContext()))) {
            placeHolder = AppCompatResources.getDrawable(creatorIcon.getContext(), R.drawable.salesiq_operator_default_dark);
        } else {
            placeHolder = AppCompatResources.getDrawable(creatorIcon.getContext(), R.drawable.salesiq_operator_default_light);
        }

        // Shown first so an earlier avatar does not linger. It stays when operatorId is null,
        // since no load starts then, and the failure callback puts it back.
        creatorIcon.setImageDrawable(placeHolder);

        if (operatorId != null) {
            ImageLoader.loadImageWithOptions(creatorIcon, ApiEndpoints.getUserImageUrl(operatorId, false), null, true, true, new ResourceRequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Fall back to the default operator image
                    creatorIcon.setImageDrawable(placeHolder);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable1 = resource;
                    return false;
                }
            }, placeHolder, operatorId);
        }
    }

    /**
     * Does nothing; taps on the card go to the ArticleClickListener set in bindMessage.
     */
    @Override
    public void onClick(View v) {

    }

}
