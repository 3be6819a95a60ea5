/*
 * Chat view holder for location messages. The constructor finds the location views once, fixes the
 * container width to maxWidth(), tints its background with the accent color and sets fonts.
 * bindMessage then fills those views from the message's card value, or clears them when there is
 * none. Both branches set the image, click listener, text, time and status icon, so a holder bound
 * again keeps nothing from an earlier message.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import net.synovo.um.android.bossrevapp.R;

public class LocationMessageViewHolder extends BaseMessageViewHolder {
    public ConstraintLayout locationContainer;
    public ImageView locationImage;
    public TextView locationText;
    public TextView locationTimeText;
    public ImageView flexStatusIcon;

    public LocationMessageViewHolder(View view, boolean isOperator) {
        super(view, isOperator);
        locationContainer = (ConstraintLayout) view.findViewById(R.id.siq_msg_location);
        // The cast assumes the container's parent gives ConstraintLayout params; params of another
        // type throw ClassCastException.
        ConstraintLayout.LayoutParams layoutparams = (ConstraintLayout.LayoutParams) locationContainer.getLayoutParams();
        layoutparams.width = maxWidth();
        // The width is fixed to maxWidth(), while the height follows the content.
        layoutparams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        // setLayoutParams is called so the changed params take effect.
        locationContainer.setLayoutParams(layoutparams);
        ConstraintLayout myLocationContainer = (ConstraintLayout) view.findViewById(R.id.siq_msg_location_bg);
        myLocationContainer.setBackgroundColor(ThemeUtils.getAccentColor(view.getContext()));
        locationImage = (ImageView) view.findViewById(R.id.siq_location_image);
        locationText = (TextView) view.findViewById(R.id.siq_location_text);
        locationText.setTypeface(AppFonts.regular);
        locationTimeText = (TextView) view.findViewById(R.id.siq_location_timetextview);
        locationTimeText.setTypeface(AppFonts.regular);
        flexStatusIcon = (ImageView) view.findViewById(R.id.siq_location_flex_status_icon);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // Applied again on each bind as a maximum width, on top of the fixed width set in the
        // constructor.
        locationContainer.setMaxWidth(maxWidth());


        // The card value is read only when meta, card data and value are all non-null. Otherwise
        // bind clears the views below.
        Message.Meta.CardData.Value actions = null;
        if (message.getMeta() != null && message.getMeta().getCardData() != null && message.getMeta().getCardData().getValue() != null) {
            actions = message.getMeta().getCardData().getValue();
        }
        if (actions != null) {
            String url = actions.getImage();
            ImageLoader.loadImageWithSize(locationImage, url, 12.0F);
            locationText.setText(message.getMessage());
            // The time color follows isOperator: the operator attribute when it is set, the visitor
            // attribute otherwise.
            if (isOperator) {
                MixedHelpers.setTextColorRes(locationTimeText, R.attr.siq_chat_message_time_textcolor_operator);
            } else {
                MixedHelpers.setTextColorRes(locationTimeText, R.attr.siq_chat_message_time_textcolor_visitor);
            }

            // The listener gets this holder, the message and the card value, so a tap acts on the
            // message bound now.
            locationImage.setOnClickListener(new LocationImageClickListener(this, message, actions));
            locationTimeText.setText(message.getFormattedClientTime());
            // isRead may be null; Boolean.TRUE.equals treats null as unread instead of throwing
            // during unboxing.
            updateStatusIcon(flexStatusIcon, message.getStatus(), Boolean.TRUE.equals(message.isRead()));
        } else {
            // Cancels a load still running for the previous message, so it cannot land later.
            Glide.with(locationImage.getContext().getApplicationContext()).clear(locationImage);
            // Cleared after the Glide clear, so the image view is left showing nothing.
            locationImage.setImageDrawable(null);
            locationImage.setOnClickListener(null);
            locationText.setText(null);
            locationTimeText.setText(null);
            flexStatusIcon.setImageDrawable(null);
        }
    }
}
