package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * A banner content card (from the CRM cards, ContentCardsManager): its image, the link it opens,
 * and the image's aspect ratio (width / height) that the card layout keeps.
 */
public class BannerInfo extends CardClickAction {
    public final boolean viewed;
    public final long createdAt;
    public final long expiresAt;
    @Nullable
    public final String imageUrl;
    @Nullable
    public final String domain;
    public final float aspectRatio;

    public BannerInfo(@NonNull String id, boolean viewed, long createdAt, long expiresAt, long updatedAt,
                      @Nullable String imageUrl, @Nullable String url, @Nullable String domain, float aspectRatio,
                      @Nullable Map<String, String> extras, CardClickAction.CardRegistry registry) {
        super(id, viewed, createdAt, expiresAt, updatedAt, url, extras, registry);
        this.viewed = viewed;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.imageUrl = imageUrl;
        this.domain = domain;
        this.aspectRatio = aspectRatio;
    }
}
