package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A short news content card. It carries the same parts as a captioned image card (image, link,
 * description, title) and is shown like one; only the order in which ContentCardsManager hands
 * them over differs (image first, then link and domain).
 */
public class ShortNewsCardItem extends ExtendedRequest {

    public ShortNewsCardItem(@NonNull String uniqueId, boolean isActive, long startTime, long endTime,
                             long lastImpressionTime, @NonNull String imageUrl, @NonNull String url,
                             @NonNull String domain, @NonNull String description, @NonNull String title,
                             float imageToTextRatio, Map<String, String> extras,
                             CardClickAction.CardRegistry cardRegistry) {
        super(uniqueId, isActive, startTime, endTime, lastImpressionTime, domain, url, imageUrl, description, title,
                imageToTextRatio, extras, cardRegistry);
    }
}
