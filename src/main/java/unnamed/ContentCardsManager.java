package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.braze.Braze;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.cards.BannerImageCard;
import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.ShortNewsCard;
import com.obnezo.common.tracking.TrackingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Single instance that subscribes to Braze content card updates when it is built. It republishes
 * each update as two streams: general cards and screen-specific cards.
 */
@Singleton
public class ContentCardsManager implements IEventSubscriber, CardClickAction.CardRegistry {
    public Map<String, Card> cardsById = new HashMap<>();
    public ValueSubject<List<CardClickAction>> cards = new ValueSubject<>();
    public ValueSubject<List<CardClickAction>> screenCards = new ValueSubject<>();
    @NonNull
    public Context context;
    public TrackingManager tracker;

    @Inject
    public ContentCardsManager(@NonNull Context context2, @NonNull TrackingManager trackingManager) {
        this.context = context2;
        this.tracker = trackingManager;
        Braze.getInstance(context2).subscribeToContentCardsUpdates(this);
    }

    public boolean isCrmMigrationNeeded() {
        // True while the stored crm_version is below 5799. A missing value counts as 0, so an
        // install with no stored version needs migration.
        return PreferenceManager.getDefaultSharedPreferences(this.context).getInt("crm_version", 0) < 5799;
    }

    @Override
    public void trigger(Object obj) {
        ContentCardsUpdatedEvent contentCardsUpdatedEvent = (ContentCardsUpdatedEvent) obj;
        ArrayList<CardClickAction> apiCards = new ArrayList<>();
        ArrayList<CardClickAction> screenCards2 = new ArrayList<>();
        List<Card> cards2 = contentCardsUpdatedEvent.getAllCards();
        // Cards are sorted with CardComparator before conversion, so both streams keep that order.
        Collections.sort(cards2, CardComparator.INSTANCE);
        for (Card card : cards2) {
            CardClickAction cardItem = null;
            // Every card is indexed by id, including types that are not converted. Entries are
            // replaced by id but never removed here, so cards missing from later updates stay in
            // the map.
            this.cardsById.put(card.getId(), card);
            if (card instanceof CaptionedImageCard) {
                CaptionedImageCard imageCard = (CaptionedImageCard) card;
                // Times are multiplied by 1000L, from seconds to milliseconds, in long arithmetic.
                // For example, 1,700,000,000 becomes 1,700,000,000,000.
                cardItem = new ExtendedRequest(imageCard.getId(), imageCard.getViewed(), imageCard.getCreated() * 1000L, imageCard.getExpiresAt() * 1000L, imageCard.getUpdated() * 1000L, imageCard.getDomain(), imageCard.getUrl(), imageCard.getImageUrl(), imageCard.getDescription(), imageCard.getTitle(), imageCard.getAspectRatio(), imageCard.getExtras(), this);
            } else if (card instanceof ShortNewsCard) {
                ShortNewsCard shortNewsCard = (ShortNewsCard) card;
                // Short news cards pass a fixed aspect ratio of 1.0f.
                cardItem = new ShortNewsCardItem(shortNewsCard.getId(), shortNewsCard.getViewed(), shortNewsCard.getCreated() * 1000L, shortNewsCard.getExpiresAt() * 1000L, shortNewsCard.getUpdated() * 1000L, shortNewsCard.getImageUrl(), shortNewsCard.getUrl(), shortNewsCard.getDomain(), shortNewsCard.getDescription(), shortNewsCard.getTitle(), 1.0f, shortNewsCard.getExtras(), this);
            } else if (card instanceof BannerImageCard) {
                BannerImageCard bannerImageCard = (BannerImageCard) card;
                cardItem = new BannerInfo(bannerImageCard.getId(), bannerImageCard.getViewed(), bannerImageCard.getCreated() * 1000L, bannerImageCard.getExpiresAt() * 1000L, bannerImageCard.getUpdated() * 1000L, bannerImageCard.getImageUrl(), bannerImageCard.getUrl(), bannerImageCard.getDomain(), bannerImageCard.getAspectRatio(), bannerImageCard.getExtras(), this);
            }
            // Card types other than these three produce no item and live only in cardsById.
            if (cardItem != null) {
                // Cards tagged with a "screen" extra go to the screen-specific stream
                if (card.getExtras() == null || !card.getExtras().containsKey("screen")) {
                    apiCards.add(cardItem);
                } else {
                    screenCards2.add(cardItem);
                }
            }
        }
        // Both streams emit on every update, even when empty, so observers drop stale cards.
        // Screen cards emit first.
        this.screenCards.onNext(screenCards2);
        this.cards.onNext(apiCards);
    }
}
