/*
 * Banner info that also carries a source id and a target id. The constructor passes the shared
 * fields to BannerInfo and keeps the two ids itself. It reorders text, textUrl and imageUrl from
 * its own parameter order into the order the parent expects.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public class ExtendedRequest extends BannerInfo {

    @NonNull
    public String sourceId;
    @NonNull
    public String targetId;

    public ExtendedRequest(@NonNull String uniqueId, boolean isActive, long startTime,
        long endTime, long lastImpressionTime, @NonNull String imageUrl,
        @NonNull String textUrl, @NonNull String text, @NonNull String sourceId,
        @NonNull String targetId, float imageToTextRatio, Map<String, String> ctas,
        CardClickAction.CardRegistry cardRegistry) {
        super(uniqueId, isActive, startTime, endTime, lastImpressionTime, text, textUrl, imageUrl, imageToTextRatio, ctas, cardRegistry);
        this.sourceId = sourceId;
        this.targetId = targetId;
    }
}
