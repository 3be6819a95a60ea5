/*
 * Base for a card click that stores the card id, timestamp, target URL, optional extras and a card
 * registry. open() looks the card up in the registry, which must be a ContentCardsManager or the
 * cast fails, logs the click on the Braze card when it is found, and then tries to view the URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braze.models.cards.Card;

import java.util.Map;

public abstract class CardClickAction {
    public long timestamp;
    @NonNull
    public String cardId;
    @Nullable
    public Map<String, String> extras;
    public String url;
    public CardRegistry registry;

    public CardClickAction(@NonNull String id, boolean isTestSend, long campaignId, long messageVariationId, long timestamp, String url, @Nullable Map<String, String> extras, CardRegistry registry) {
        this.cardId = id;
        this.timestamp = timestamp;
        this.url = url;
        this.extras = extras;
        this.registry = registry;
    }

    public void open(Context context) {
        Card card = ((ContentCardsManager) registry).cardsById.get(cardId);
        // A card missing from cardsById gets no click logged, but the URL is still opened.
        if (card != null) {
            card.logClick();
        }
        // A null or empty URL skips the launch; any exception from parsing or starting the
        // activity is caught and dropped.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception exception) {
            }
        }
    }

    public interface CardRegistry {

    }
}
