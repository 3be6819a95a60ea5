package unnamed;

import com.obnezo.app.mw.data.ScrollResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Flattens a hub search response into its cards, scroll by scroll. */
public final class ScrollResponseMapper implements Function<ScrollResponse, List<Map>> {
    public static final ScrollResponseMapper INSTANCE = new ScrollResponseMapper();

    @Override
    public List<Map> apply(ScrollResponse response) {
        List<Map> cards = new ArrayList<>();
        if (response.scrolls != null) {
            for (ScrollResponse.Scroll scroll : response.scrolls) {
                if (scroll != null && scroll.cards != null) {
                    cards.addAll(scroll.cards);
                }
            }
        }
        return cards;
    }
}
