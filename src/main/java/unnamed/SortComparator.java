/*
 * Comparator with two fixed orderings chosen by mode: mode 0 orders Braze content cards, and any
 * other mode orders AdModel objects. Passing the other type throws ClassCastException. Two shared
 * instances cover both modes.
 */
package unnamed;

import android.text.TextUtils;

import com.braze.models.cards.Card;
import com.obnezo.app.ads.models.AdModel;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public static final SortComparator CONTENT_CARDS = new SortComparator(0);
    public static final SortComparator AD_MODELS = new SortComparator(1);

    public final int mode;
    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch (mode) {
            case 0:
                // The order of the Braze handler's own lambda (DefaultContentCardsUpdateHandler):
                // pinned cards first, then the most recently updated.
                final Card c1 = (Card) left, c2 = (Card) right;
                // When two cards have equal pinning, the update times are compared with their
                // arguments swapped, giving descending order. For example, updated 200 versus 100
                // returns a negative value, so the card updated at 200 comes first.
                result = c1.isPinned() && !c2.isPinned() ? -1 : !c1.isPinned() && c2.isPinned() ? 1
                        : Long.compare(c2.getUpdated(), c1.getUpdated());
                break;
            default:
                final AdModel m1 = (AdModel) left, m2 = (AdModel) right;
                // Ads sort by ascending initialIndex. Ties fall back to the ad id, where a null or
                // empty id comes before any non-empty one and two non-empty ids use String order.
                result = Integer.compare(m1.initialIndex, m2.initialIndex);
                if (result==0) {
                    if (!TextUtils.isEmpty(m1.getAdId())) {
                        result = TextUtils.isEmpty(m2.getAdId()) ? 1 : m1.getAdId().compareTo(m2.getAdId());
                    } else if (!TextUtils.isEmpty(m2.getAdId())) {
                        result = -1;
                    } else {
                        // Two empty ids count as equal, which keeps the result symmetric.
                        result = 0;
                    }
                }
                break;
        }
        return result;
    }
}
