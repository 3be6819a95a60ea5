package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Locale;

/**
 * A location message's map image: opens the shared place in a maps app (a geo: link with the card's coordinates,
 * labelled with the message text); a card without coordinates opens its map image.
 */
public final class LocationImageClickListener implements View.OnClickListener {
    private final LocationMessageViewHolder holder;
    private final Message message;
    private final Message.Meta.CardData.Value location;

    public LocationImageClickListener(LocationMessageViewHolder holder, Message message, Message.Meta.CardData.Value location) {
        this.holder = holder;
        this.message = message;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        Context context = holder.itemView.getContext();
        Uri uri;
        if (location.getLat() != null && location.getLng() != null) {
            String label = message.getMessage() != null ? "(" + Uri.encode(message.getMessage()) + ")" : "";
            uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f%s", location.getLat(), location.getLng(), location.getLat(), location.getLng(), label));
        } else if (location.getImage() != null) {
            uri = Uri.parse(location.getImage());
        } else {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
